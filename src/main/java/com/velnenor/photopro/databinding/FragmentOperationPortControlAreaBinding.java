/*
 * Declares the typed binding for the portrait control-area layout. It holds seven final view and
 * include fields, set once in the constructor, plus the bindable SubmenuTransactionModel that the
 * generated subclass stores and applies. Static inflate and bind overloads resolve this layout
 * resource and return this type. The shorter forms pass DataBindingUtil's default component on to
 * the deprecated forms.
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

import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel;

public abstract class FragmentOperationPortControlAreaBinding extends ViewDataBinding {
    @NonNull
    public final View checkMainDialReleaseView2;
    @NonNull
    public final View checkMainDialReleaseView3;
    @NonNull
    public final FragmentOperationPortControlAreaFnSubmenuBinding fnSubmenuPort;
    @NonNull
    public final FragmentOperationPortControlAreaLensBinding lensSubmenu;
    @NonNull
    public final FragmentOperationRightPaneCtrl1Binding mailDial;
    @NonNull
    public final FragmentOperationPortControlAreaSecondDialBinding secondDial;
    @NonNull
    public final FragmentOperationRightPaneOtherControlAreaBinding topArea;
    /**
     * Written only through the subclass's setSubmenuTransModel; it may be null and is read back
     * unchanged by getSubmenuTransModel.
     */
    @Bindable
    protected SubmenuTransactionModel mSubmenuTransModel;

    /**
     * _localFieldCount sizes the superclass's slots for watched fields; the generated subclass
     * passes 8, one per local field id it uses.
     */
    protected FragmentOperationPortControlAreaBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View checkMainDialReleaseView2, View checkMainDialReleaseView3, FragmentOperationPortControlAreaFnSubmenuBinding fnSubmenuPort, FragmentOperationPortControlAreaLensBinding lensSubmenu, FragmentOperationRightPaneCtrl1Binding mailDial, FragmentOperationPortControlAreaSecondDialBinding secondDial, FragmentOperationRightPaneOtherControlAreaBinding topArea
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkMainDialReleaseView2 = checkMainDialReleaseView2;
        this.checkMainDialReleaseView3 = checkMainDialReleaseView3;
        this.fnSubmenuPort = fnSubmenuPort;
        this.lensSubmenu = lensSubmenu;
        this.mailDial = mailDial;
        this.secondDial = secondDial;
        this.topArea = topArea;
    }
    /**
     * The generated subclass stores the model, marks its dirty bit, reports the property change
     * and schedules a rebind.
     */
    public abstract void setSubmenuTransModel(@Nullable SubmenuTransactionModel SubmenuTransModel);
    @Nullable
    public SubmenuTransactionModel getSubmenuTransModel() {
        return mSubmenuTransModel;
    }
    @NonNull
    public static FragmentOperationPortControlAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOperationPortControlAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates fragment_operation_port_control_area with root as parent,
        // attaching only when attachToRoot is true, and returns the binding for the new views.
        return ViewDataBinding.<FragmentOperationPortControlAreaBinding>inflateInternal(inflater, com.velnenor.photopro.R.layout.fragment_operation_port_control_area, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentOperationPortControlAreaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOperationPortControlAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return ViewDataBinding.<FragmentOperationPortControlAreaBinding>inflateInternal(inflater, com.velnenor.photopro.R.layout.fragment_operation_port_control_area, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentOperationPortControlAreaBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOperationPortControlAreaBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds a view that was already inflated; the cast assumes the view came from
        // fragment_operation_port_control_area.
        return (FragmentOperationPortControlAreaBinding)bind(bindingComponent, view, com.velnenor.photopro.R.layout.fragment_operation_port_control_area);
    }
}
