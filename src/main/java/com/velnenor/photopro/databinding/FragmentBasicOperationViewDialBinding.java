/*
 * Declares the binding type for the dial panel layout. It exposes the background and divider image
 * views and the bindings of the nested title and value areas. It also stores the activity and Fn
 * view models. The static inflate and bind factories load or attach
 * fragment_basic_operation_view_dial, and a subclass supplies the abstract setters.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

/**
 * Callers hold this type, while the concrete subclass carries the dirty-flag and rebind logic.
 */
public abstract class FragmentBasicOperationViewDialBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView fragmentOperationRightPaneCtrlBg;
    @NonNull
    public final android.widget.ImageView fragmentOperationRightPaneCtrlDivider;
    /**
     * These are bindings of separate layouts, not plain views, so each one keeps its own rebind
     * state.
     */
    @NonNull
    public final com.velnenor.photopro.databinding.FragmentBasicOperationViewDialTitleBinding titleArea;
    @NonNull
    public final com.velnenor.photopro.databinding.FragmentBasicOperationViewDialValueBinding valueArea;
    @Bindable
    protected com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel mActivityVm;
    @Bindable
    protected com.velnenor.photopro.view.viewmodel.FnViewModel mFnVm;

    /**
     * _localFieldCount is the number of observable slots the subclass tracks, and it is passed
     * straight to ViewDataBinding.
     */
    protected FragmentBasicOperationViewDialBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView fragmentOperationRightPaneCtrlBg
        , android.widget.ImageView fragmentOperationRightPaneCtrlDivider
        , com.velnenor.photopro.databinding.FragmentBasicOperationViewDialTitleBinding titleArea
        , com.velnenor.photopro.databinding.FragmentBasicOperationViewDialValueBinding valueArea
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentOperationRightPaneCtrlBg = fragmentOperationRightPaneCtrlBg;
        this.fragmentOperationRightPaneCtrlDivider = fragmentOperationRightPaneCtrlDivider;
        this.titleArea = titleArea;
        this.valueArea = valueArea;
    }

    /**
     * The subclass decides whether storing a view model also triggers a rebind.
     */
    public abstract void setActivityVm(@Nullable com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel ActivityVm);
    @Nullable
    public com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel getActivityVm() {
        return mActivityVm;
    }

    public abstract void setFnVm(@Nullable com.velnenor.photopro.view.viewmodel.FnViewModel FnVm);
    @Nullable
    public com.velnenor.photopro.view.viewmodel.FnViewModel getFnVm() {
        return mFnVm;
    }

    /**
     * Uses the default binding component, which keeps callers off the deprecated overload.
     */
    @NonNull
    public static FragmentBasicOperationViewDialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentBasicOperationViewDialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is false, the root only supplies layout parameters and the view is not
        // added to it.
        return (FragmentBasicOperationViewDialBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_basic_operation_view_dial, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentBasicOperationViewDialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentBasicOperationViewDialBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FragmentBasicOperationViewDialBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_basic_operation_view_dial, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentBasicOperationViewDialBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentBasicOperationViewDialBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The inherited bind checks the view against the dial layout id before returning its
        // binding.
        return (FragmentBasicOperationViewDialBinding)bind(bindingComponent, view, R.layout.fragment_basic_operation_view_dial);
    }
}
