/*
 * Abstract binding type for the fragment_operation_finder_overlay layout: it holds final
 * references to eleven views and five view-model slots. The static inflate and bind factories
 * inflate or attach the layout and cast the result to this type. The concrete subclass looks the
 * views up, passes them to the constructor in parameter order, and implements the five abstract
 * setters. Callers read the views through the public fields and read each view model back through
 * the matching getter.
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
import androidx.databinding.ViewStubProxy;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel;
import com.velnenor.photopro.view.viewmodel.ManualFinderOverlayViewModel;
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel;
import com.velnenor.photopro.view.viewmodel.WbViewModel;

/**
 * Everything here is read through these fields and getters, while each setter's behaviour is left
 * to the subclass.
 */
abstract public class FragmentOperationFinderOverlayBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ProgressBar burstQueueingProgress;
    @NonNull
    public final android.widget.LinearLayout burstQueueingProgressContainer;
    @NonNull
    public final com.velnenor.photopro.view.widget.OutlineTextView burstQueueingText;
    /**
     * Wrapped in a ViewStubProxy rather than held as a plain view, because the stub is replaced by
     * its inflated layout when it inflates, and the proxy gives access to whichever one is
     * current.
     */
    @NonNull
    public final ViewStubProxy captureProgress;
    /**
     * Cast from the root slot of the bindings array, so it is the layout's top-level view.
     */
    @NonNull
    public final com.velnenor.photopro.view.widget.CustomConstraintLayout finderOverlayRoot;
    @NonNull
    public final com.velnenor.photopro.view.widget.FocusMagnificationMiniMap focusMagnificationMinimap;
    @NonNull
    public final android.widget.LinearLayout focusZoomInfo;
    @NonNull
    public final com.velnenor.photopro.view.widget.OutlineTextView focusZoomInfoText;
    @NonNull
    public final com.velnenor.photopro.view.widget.OutlineTextView savingProcessText;
    @NonNull
    public final android.view.View systemStatusBar;
    @NonNull
    public final android.widget.ImageView zoomIcon;
    /**
     * The five view-model fields are protected so that subclass setters can assign them, and each
     * getter below returns whatever was last stored, or null.
     */
    @Bindable
    protected ManualFinderOverlayViewModel mFinderOverLayVm;
    @Bindable
    protected ManualControlViewModel mControlVm;
    @Bindable
    protected WbViewModel mWbVm;
    @Bindable
    protected PhotoProActivityViewModel mActivityVm;
    @Bindable
    protected com.velnenor.photopro.view.viewmodel.CaptureStateViewModel mCaptureStateVm;

    /**
     * The views must be passed in this exact order, because the subclass maps positional array
     * slots onto these parameters. _localFieldCount is the number of observable fields that the
     * subclass tracks for change callbacks.
     */
    protected FragmentOperationFinderOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ProgressBar burstQueueingProgress
        , android.widget.LinearLayout burstQueueingProgressContainer
        , com.velnenor.photopro.view.widget.OutlineTextView burstQueueingText
        , ViewStubProxy captureProgress
        , com.velnenor.photopro.view.widget.CustomConstraintLayout finderOverlayRoot
        , com.velnenor.photopro.view.widget.FocusMagnificationMiniMap focusMagnificationMinimap
        , android.widget.LinearLayout focusZoomInfo
        , com.velnenor.photopro.view.widget.OutlineTextView focusZoomInfoText
        , com.velnenor.photopro.view.widget.OutlineTextView savingProcessText
        , android.view.View systemStatusBar
        , android.widget.ImageView zoomIcon
    ) {
        // The superclass must be built first, before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.burstQueueingProgress = burstQueueingProgress;
        this.burstQueueingProgressContainer = burstQueueingProgressContainer;
        this.burstQueueingText = burstQueueingText;
        this.captureProgress = captureProgress;
        this.finderOverlayRoot = finderOverlayRoot;
        this.focusMagnificationMinimap = focusMagnificationMinimap;
        this.focusZoomInfo = focusZoomInfo;
        this.focusZoomInfoText = focusZoomInfoText;
        this.savingProcessText = savingProcessText;
        this.systemStatusBar = systemStatusBar;
        this.zoomIcon = zoomIcon;
    }

    /**
     * Subclasses decide whether storing a view model also schedules a rebind.
     */
    public abstract void setFinderOverLayVm(@Nullable ManualFinderOverlayViewModel finderOverLayVm);

    @Nullable
    public ManualFinderOverlayViewModel getFinderOverLayVm() {
        return mFinderOverLayVm;
    }

    public abstract void setControlVm(@Nullable ManualControlViewModel controlVm);

    @Nullable
    public ManualControlViewModel getControlVm() {
        return mControlVm;
    }

    public abstract void setWbVm(@Nullable WbViewModel wbVm);

    @Nullable
    public WbViewModel getWbVm() {
        return mWbVm;
    }

    public abstract void setActivityVm(@Nullable PhotoProActivityViewModel activityVm);

    @Nullable
    public PhotoProActivityViewModel getActivityVm() {
        return mActivityVm;
    }

    public abstract void setCaptureStateVm(@Nullable com.velnenor.photopro.view.viewmodel.CaptureStateViewModel captureStateVm);

    @Nullable
    public com.velnenor.photopro.view.viewmodel.CaptureStateViewModel getCaptureStateVm() {
        return mCaptureStateVm;
    }

    @NonNull
    public static FragmentOperationFinderOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOperationFinderOverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent and attachToRoot false, the inflated root is returned on its own,
        // unattached.
        return (FragmentOperationFinderOverlayBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_operation_finder_overlay, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentOperationFinderOverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOperationFinderOverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id is fixed, so the cast holds as long as that resource maps to this binding
        // type.
        return (FragmentOperationFinderOverlayBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_operation_finder_overlay, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentOperationFinderOverlayBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOperationFinderOverlayBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id passed here tells the binding lookup which binding class to build for the
        // view.
        return (FragmentOperationFinderOverlayBinding)bind(bindingComponent, view, R.layout.fragment_operation_finder_overlay);
    }
}
