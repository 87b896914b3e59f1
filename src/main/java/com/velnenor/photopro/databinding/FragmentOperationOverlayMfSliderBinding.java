/*
 * Abstract binding type for the fragment_operation_overlay_mf_slider layout: it holds the far
 * button, the near button and the slider as final fields. It also holds two bindable slots, one
 * for a manual-control view model and one for a submenu transaction model. The subclass supplies
 * the views through the constructor and implements both setters. The static inflate and bind
 * factories create or attach the layout and cast the result to this type.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel;
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel;

abstract public class FragmentOperationOverlayMfSliderBinding extends ViewDataBinding {
    /**
     * These three views are set once in the constructor and never reassigned.
     */
    @NonNull
    public final com.velnenor.photopro.view.widget.PressButton mfSliderFar;
    @NonNull
    public final com.velnenor.photopro.view.widget.PressButton mfSliderNear;
    @NonNull
    public final com.velnenor.photopro.view.widget.SliderView mfSliderSeekBar;
    /**
     * The two bindable fields are protected so that subclass setters can assign them, and the
     * getters below return the last stored value or null.
     */
    @Bindable
    protected ManualControlViewModel mManualControlVm;
    @Bindable
    protected SubmenuTransactionModel mSubmenuTransModel;

    /**
     * The subclass passes views in this exact order, so reordering the parameters would swap which
     * view each field refers to.
     */
    protected FragmentOperationOverlayMfSliderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.velnenor.photopro.view.widget.PressButton mfSliderFar
        , com.velnenor.photopro.view.widget.PressButton mfSliderNear
        , com.velnenor.photopro.view.widget.SliderView mfSliderSeekBar
    ) {
        // The superclass must be constructed before the view fields are set.
        super(_bindingComponent, _root, _localFieldCount);
        this.mfSliderFar = mfSliderFar;
        this.mfSliderNear = mfSliderNear;
        this.mfSliderSeekBar = mfSliderSeekBar;
    }

    /**
     * The subclass decides whether storing this view model also schedules a rebind, and the same
     * holds for setSubmenuTransModel.
     */
    public abstract void setManualControlVm(@Nullable ManualControlViewModel manualControlVm);

    @Nullable
    public ManualControlViewModel getManualControlVm() {
        return mManualControlVm;
    }

    public abstract void setSubmenuTransModel(@Nullable com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel submenuTransModel);

    @Nullable
    public com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel getSubmenuTransModel() {
        return mSubmenuTransModel;
    }

    @NonNull
    public static FragmentOperationOverlayMfSliderBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component held by DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOperationOverlayMfSliderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null parent and attachToRoot false, the root comes back unattached.
        return (FragmentOperationOverlayMfSliderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_operation_overlay_mf_slider, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentOperationOverlayMfSliderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Lets the caller pick the parent and whether the layout is added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOperationOverlayMfSliderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (FragmentOperationOverlayMfSliderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_operation_overlay_mf_slider, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentOperationOverlayMfSliderBinding bind(@NonNull View view) {
        // Attaches a binding to an already inflated view of this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOperationOverlayMfSliderBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Passes the fixed layout id, so the lookup builds this binding type for the view.
        return (FragmentOperationOverlayMfSliderBinding)bind(bindingComponent, view, R.layout.fragment_operation_overlay_mf_slider);
    }
}
