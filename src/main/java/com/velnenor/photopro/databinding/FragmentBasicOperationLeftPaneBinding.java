/*
 * Declares the binding for the fragment_basic_operation_left_pane layout: the nested `auto`
 * binding for its child views and a bindable ModeViewModel, with the concrete setter left to a
 * subclass. Every inflate and bind overload funnels into ViewDataBinding.inflateInternal or bind
 * with this layout's resource id. The overloads without a component pass DataBindingUtil's default
 * component.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

public abstract class FragmentBasicOperationLeftPaneBinding extends ViewDataBinding {


    // Binding view variable
    @NonNull
    public final com.velnenor.photopro.databinding.FragmentBasicOperationLeftPaneAutoBinding auto;

    /**
     * Read back by getModeVm; it may be null until a view model is set.
     */
    @Nullable
    @Bindable
    protected com.velnenor.photopro.view.viewmodel.ModeViewModel mModeVm;

    /**
     * localFieldCount is the number of observable slots the subclass tracks; `auto` is the binding
     * of the nested views and must not be null.
     */
    protected FragmentBasicOperationLeftPaneBinding(@Nullable Object bindingComponent, @Nullable View root, int localFieldCount, @NonNull com.velnenor.photopro.databinding.FragmentBasicOperationLeftPaneAutoBinding auto) {
        super(bindingComponent, root, localFieldCount);
        this.auto = auto;

    }
    // getters
    @Nullable
    public com.velnenor.photopro.view.viewmodel.ModeViewModel getModeVm() {
        return mModeVm;
    }
    // setters
    public abstract void setModeVm(@Nullable com.velnenor.photopro.view.viewmodel.ModeViewModel ModeVm) ;

    @NonNull
    public static com.velnenor.photopro.databinding.FragmentBasicOperationLeftPaneBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The default component is fetched on each call rather than cached.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static com.velnenor.photopro.databinding.FragmentBasicOperationLeftPaneBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<FragmentBasicOperationLeftPaneBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_left_pane, root, attachToRoot, component);
    }
    @NonNull
    public static com.velnenor.photopro.databinding.FragmentBasicOperationLeftPaneBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static com.velnenor.photopro.databinding.FragmentBasicOperationLeftPaneBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Uses no parent and does not attach, so the caller must add the returned root view to a
        // hierarchy itself.
        return androidx.databinding.ViewDataBinding.<FragmentBasicOperationLeftPaneBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_left_pane, null, false, component);
    }
    public static com.velnenor.photopro.databinding.FragmentBasicOperationLeftPaneBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static com.velnenor.photopro.databinding.FragmentBasicOperationLeftPaneBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast assumes the view was inflated from fragment_basic_operation_left_pane; this
        // layout's id is passed so the view is bound as that layout.
        return (FragmentBasicOperationLeftPaneBinding)bind(component, view, R.layout.fragment_basic_operation_left_pane);
    }
}
