/*
 * Declares the bound view references and the two view-model slots for the
 * fragment_common_operation layout, plus static factories that inflate or attach to that layout. A
 * subclass fills the three view fields through the protected constructor and implements both
 * setters, which store into the protected fields that the getters return; callers get an instance
 * through inflate or bind.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.velnenor.photopro.R;

public abstract class FragmentCommonOperationBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.velnenor.photopro.view.widget.ModeDial modeDial;
    @NonNull
    public final com.velnenor.photopro.view.widget.SwapAxisFrameLayout modeExplanationLand;
    @NonNull
    public final android.widget.FrameLayout modeExplanationPort;
    /**
     * Read back by getActivityVm; holds whatever the subclass setter last stored and stays null
     * until then.
     */
    @Bindable
    protected com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel mActivityVm;
    @Bindable
    protected com.velnenor.photopro.view.viewmodel.ModeViewModel mModeVm;
    /**
     * The local field count tells the base class how many observable slots to reserve for LiveData
     * the subclass watches.
     */
    protected FragmentCommonOperationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.velnenor.photopro.view.widget.ModeDial modeDial
        , com.velnenor.photopro.view.widget.SwapAxisFrameLayout modeExplanationLand
        , android.widget.FrameLayout modeExplanationPort
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.modeDial = modeDial;
        this.modeExplanationLand = modeExplanationLand;
        this.modeExplanationPort = modeExplanationPort;
    }
    public abstract void setActivityVm(@Nullable com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel activityVm);
    @Nullable
    public com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel getActivityVm() {
        return mActivityVm;
    }
    public abstract void setModeVm(@Nullable com.velnenor.photopro.view.viewmodel.ModeViewModel modeVm);
    @Nullable
    public com.velnenor.photopro.view.viewmodel.ModeViewModel getModeVm() {
        return mModeVm;
    }
    @NonNull
    public static FragmentCommonOperationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the four-argument overload it calls is deprecated
        // but still does the inflation.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCommonOperationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.fragment_common_operation, optionally into root, and
        // returns its binding; the cast assumes that layout maps to this class.
        return (FragmentCommonOperationBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_common_operation, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentCommonOperationBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and without attaching, leaving the caller to place the root
        // view.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCommonOperationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return (FragmentCommonOperationBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_common_operation, null, false, component);
    }
    @NonNull
    public static FragmentCommonOperationBinding bind(@NonNull android.view.View view) {
        // Binds a view already inflated from fragment_common_operation, using the default
        // component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCommonOperationBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (FragmentCommonOperationBinding)bind(component, view, R.layout.fragment_common_operation);
    }
}
