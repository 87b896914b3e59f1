/*
 * Binds the fragment_operation_port_control_area_bottom_area layout to its view models. It keeps
 * the three views taken from that layout and four @Bindable model references. All of the static
 * inflate and bind factories end in ViewDataBinding.inflateInternal or the protected bind, using
 * this layout's id, and cast the result to this type. The setters are abstract, so the concrete
 * subclass decides whether an assignment marks dirty state and schedules a rebind. The getters
 * only return the protected fields.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.contentsview.ContentsContainer;
import com.velnenor.photopro.view.viewmodel.CaptureControlViewModel;
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel;
import com.velnenor.photopro.view.viewmodel.ModeViewModel;
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel;

/**
 * Callers work through this abstract type, while the concrete subclass supplies the setters and
 * the view updates.
 */
public abstract class FragmentOperationPortControlAreaBottomAreaBinding extends ViewDataBinding {
    /**
     * These view references are final and are set once in the constructor, so they point into the
     * same inflated hierarchy for the binding's whole lifetime.
     */
    @NonNull
    public final View captureButtonSpace;
    @NonNull
    public final ContentsContainer contentsContainer;
    @NonNull
    public final ToggleButton fnButtonPort;

    /**
     * The bindable model fields change only through the subclass setters, and each getter returns
     * the last value set, which may be null.
     */
    @Bindable
    protected ManualControlViewModel mManualControlVm;

    @Bindable
    protected SubmenuTransactionModel mSubmenuTransModel;

    @Bindable
    protected CaptureControlViewModel mCaptureCtrlVm;

    @Bindable
    protected ModeViewModel mModeVm;

    /**
     * _localFieldCount tells the base class how many observable slots to reserve for change
     * tracking. The views arrive already resolved from the inflated hierarchy.
     */
    protected FragmentOperationPortControlAreaBottomAreaBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View captureButtonSpace, ContentsContainer contentsContainer, ToggleButton fnButtonPort) {
        super(_bindingComponent, _root, _localFieldCount);
        this.captureButtonSpace = captureButtonSpace;
        this.contentsContainer = contentsContainer;
        this.fnButtonPort = fnButtonPort;
    }
    /**
     * Abstract so each implementation can choose whether setting this model schedules a rebind.
     */
    public abstract void setManualControlVm(@Nullable ManualControlViewModel manualControlVm);
    public ManualControlViewModel getManualControlVm() {
        return mManualControlVm;
    }
    public abstract void setSubmenuTransModel(@Nullable SubmenuTransactionModel submenuTransModel);
    public SubmenuTransactionModel getSubmenuTransModel() {
        return mSubmenuTransModel;
    }
    public abstract void setCaptureCtrlVm(@Nullable CaptureControlViewModel captureCtrlVm);
    public CaptureControlViewModel getCaptureCtrlVm() {
        return mCaptureCtrlVm;
    }
    public abstract void setModeVm(@Nullable ModeViewModel modeVm);
    public ModeViewModel getModeVm() {
        return mModeVm;
    }

    /**
     * Supplies the default binding component and delegates to the four-argument overload.
     */
    @NonNull
    public static FragmentOperationPortControlAreaBottomAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOperationPortControlAreaBottomAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because inflateInternal builds the binding registered for this exact
        // layout id.
        return (FragmentOperationPortControlAreaBottomAreaBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_operation_port_control_area_bottom_area, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and attachToRoot false, so the caller must add the returned root
     * view to a container.
     */
    @NonNull
    public static FragmentOperationPortControlAreaBottomAreaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOperationPortControlAreaBottomAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentOperationPortControlAreaBottomAreaBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_operation_port_control_area_bottom_area, null, false, component);
    }
    /**
     * Wraps a view already inflated from this layout instead of inflating a new one, using the
     * default component.
     */
    public static FragmentOperationPortControlAreaBottomAreaBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentOperationPortControlAreaBottomAreaBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentOperationPortControlAreaBottomAreaBinding)bind(component, view, R.layout.fragment_operation_port_control_area_bottom_area);
    }
}
