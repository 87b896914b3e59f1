/*
 * Binds the fragment_operation_port_control_area_fn_submenu layout. It exposes an included
 * FragmentOperationRightPaneFnBinding, a close ImageButton and two @Bindable model references. The
 * static inflate and bind overloads all resolve through this layout's id and cast to this type.
 * The default-component forms delegate to the forms that take a component. The setters are
 * abstract, and the getters return the stored fields.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel;
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel;

/**
 * Callers use this type, and the concrete subclass supplies the setters, the change handling and
 * the view updates.
 */
public abstract class FragmentOperationPortControlAreaFnSubmenuBinding extends ViewDataBinding {
    /**
     * The included layout is held as its own binding, so its views and variables are reached
     * through this field, not directly.
     */
    @NonNull
    public final FragmentOperationRightPaneFnBinding fnSubmenu;
    @NonNull
    public final ImageButton submenuCloseBtn;

    /**
     * These fields change only through the subclass setters, and each getter returns the last
     * value set, which may be null.
     */
    @Bindable
    protected ManualControlViewModel mManualControlVm;

    @Bindable
    protected SubmenuTransactionModel mSubmenuTransModel;

    /**
     * _localFieldCount reserves observable slots in the base class. The included binding and the
     * button come already resolved from the inflated views.
     */
    protected FragmentOperationPortControlAreaFnSubmenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FragmentOperationRightPaneFnBinding fnSubmenu, ImageButton submenuCloseBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fnSubmenu = fnSubmenu;
        this.submenuCloseBtn = submenuCloseBtn;
    }
    public abstract void setManualControlVm(@Nullable ManualControlViewModel manualControlVm);
    public ManualControlViewModel getManualControlVm() {
        return mManualControlVm;
    }
    public abstract void setSubmenuTransModel(@Nullable SubmenuTransactionModel submenuTransModel);
    public SubmenuTransactionModel getSubmenuTransModel() {
        return mSubmenuTransModel;
    }

    @NonNull
    public static FragmentOperationPortControlAreaFnSubmenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOperationPortControlAreaFnSubmenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal builds the binding registered for this layout id, which is why the cast
        // holds.
        return (FragmentOperationPortControlAreaFnSubmenuBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_operation_port_control_area_fn_submenu, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentOperationPortControlAreaFnSubmenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOperationPortControlAreaFnSubmenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the returned root is detached until the caller adds it.
        return (FragmentOperationPortControlAreaFnSubmenuBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_operation_port_control_area_fn_submenu, null, false, component);
    }
    /**
     * Binds an existing view inflated from this layout, using the default component.
     */
    public static FragmentOperationPortControlAreaFnSubmenuBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentOperationPortControlAreaFnSubmenuBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentOperationPortControlAreaFnSubmenuBinding)bind(component, view, R.layout.fragment_operation_port_control_area_fn_submenu);
    }
}
