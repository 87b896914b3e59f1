/*
 * Declares the binding type for the dial title layout, which exposes a close ImageButton and a
 * title TextView. The static inflate and bind factories load or attach
 * fragment_basic_operation_view_dial_title. It declares no bindable variables, so it carries only
 * view references.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

/**
 * Used as the titleArea child of the dial binding, which rebinds it as part of its own pass.
 */
public abstract class FragmentBasicOperationViewDialTitleBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageButton close;
    @NonNull
    public final android.widget.TextView title;

    /**
     * The subclass passes the located views and its observed-slot count, which is 0 for this
     * layout.
     */
    protected FragmentBasicOperationViewDialTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton close
        , android.widget.TextView title
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.title = title;
    }

    @NonNull
    public static FragmentBasicOperationViewDialTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentBasicOperationViewDialTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (FragmentBasicOperationViewDialTitleBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_basic_operation_view_dial_title, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentBasicOperationViewDialTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentBasicOperationViewDialTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FragmentBasicOperationViewDialTitleBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_basic_operation_view_dial_title, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentBasicOperationViewDialTitleBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentBasicOperationViewDialTitleBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The layout id lets the inherited bind match the view to this binding type.
        return (FragmentBasicOperationViewDialTitleBinding)bind(bindingComponent, view, R.layout.fragment_basic_operation_view_dial_title);
    }
}
