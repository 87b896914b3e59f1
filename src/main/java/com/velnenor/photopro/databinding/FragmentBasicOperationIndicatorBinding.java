/*
 * Declares the view references and the two bindable view-model fields for the indicator fragment
 * layout, plus static factories that build a binding for it. Every factory targets
 * R.layout.fragment_basic_operation_indicator. The inflate overloads go through
 * ViewDataBinding.inflateInternal and bind goes through the base bind method; when no component is
 * given, DataBindingUtil's default one is used. The view-model setters are abstract, so the
 * subclass must flag its own changes and request a rebind; the getters only return the stored
 * fields.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.IndicatorViewModel;
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel;

public abstract class FragmentBasicOperationIndicatorBinding extends ViewDataBinding {
    @NonNull
    public final TextView bokeh;
    @NonNull
    public final Space bokehLandAnchor;
    @NonNull
    public final Space bokehPortAnchor;
    @NonNull
    public final ImageView enduranceMode;
    @NonNull
    public final ImageView geotag;
    @NonNull
    public final Guideline guide;
    @NonNull
    public final TextView hdr;
    @NonNull
    public final Space hdrLandAnchor;
    @NonNull
    public final Space hdrPortAnchor;
    @NonNull
    public final ImageView remotecontrol;
    /**
     * The layout's top-level ConstraintLayout. The subclass passes it the initializing state
     * through setInvisible.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView thermal;
    @NonNull
    public final ImageView zoom;
    @Bindable
    protected PhotoProActivityViewModel mActivityVm;
    @Bindable
    protected IndicatorViewModel mIndicatorVm;

    /**
     * _localFieldCount is the number of LiveData slots the subclass observes. Views arrive already
     * located, in this parameter order, and are stored as given.
     */
    protected FragmentBasicOperationIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView bokeh, Space bokehLandAnchor, Space bokehPortAnchor, ImageView enduranceMode
        , ImageView geotag, Guideline guide, TextView hdr, Space hdrLandAnchor
        , Space hdrPortAnchor, ImageView remotecontrol, ConstraintLayout root, ImageView thermal
        , ImageView zoom) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bokeh = bokeh;
        this.bokehLandAnchor = bokehLandAnchor;
        this.bokehPortAnchor = bokehPortAnchor;
        this.enduranceMode = enduranceMode;
        this.geotag = geotag;
        this.guide = guide;
        this.hdr = hdr;
        this.hdrLandAnchor = hdrLandAnchor;
        this.hdrPortAnchor = hdrPortAnchor;
        this.remotecontrol = remotecontrol;
        this.root = root;
        this.thermal = thermal;
        this.zoom = zoom;
    }
    public abstract void setActivityVm(@Nullable PhotoProActivityViewModel ActivityVm);
    @Nullable
    public PhotoProActivityViewModel getActivityVm() {
        return mActivityVm;
    }
    public abstract void setIndicatorVm(@Nullable IndicatorViewModel IndicatorVm);
    @Nullable
    public IndicatorViewModel getIndicatorVm() {
        return mIndicatorVm;
    }
    /**
     * With attachToRoot true, the inflated layout is added to root. With it false, root only
     * supplies layout parameters.
     */
    @NonNull
    public static FragmentBasicOperationIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentBasicOperationIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentBasicOperationIndicatorBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_indicator, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and attachToRoot false, so the caller must add the root view to a
     * hierarchy itself.
     */
    @NonNull
    public static FragmentBasicOperationIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentBasicOperationIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentBasicOperationIndicatorBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_indicator, null, false, component);
    }
    public static FragmentBasicOperationIndicatorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentBasicOperationIndicatorBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the base bind returning this binding type for this layout id.
        return (FragmentBasicOperationIndicatorBinding)bind(component, view, R.layout.fragment_basic_operation_indicator);
    }
}
