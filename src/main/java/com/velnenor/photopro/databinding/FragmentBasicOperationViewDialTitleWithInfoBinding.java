/*
 * Declares the binding type for a dial title layout that adds an info button beside close. It
 * holds the close, info and title views and offers inflate and bind factories for
 * fragment_basic_operation_view_dial_title_with_info. It has no bindable variables, so callers
 * work with the exposed views directly.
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
 * It matches FragmentBasicOperationViewDialTitleBinding with one extra ImageButton, and the two
 * types are not related by inheritance.
 */
public abstract class FragmentBasicOperationViewDialTitleWithInfoBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageButton close;
    @NonNull
    public final android.widget.ImageButton info;
    @NonNull
    public final android.widget.TextView title;

    /**
     * The subclass passes the located views in the order close, info, title, along with its
     * observed-slot count.
     */
    protected FragmentBasicOperationViewDialTitleWithInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton close
        , android.widget.ImageButton info
        , android.widget.TextView title
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.info = info;
        this.title = title;
    }

    @NonNull
    public static FragmentBasicOperationViewDialTitleWithInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentBasicOperationViewDialTitleWithInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Every factory here uses the with-info layout id, so each one returns this type and not
        // the plain title binding.
        return (FragmentBasicOperationViewDialTitleWithInfoBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_basic_operation_view_dial_title_with_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentBasicOperationViewDialTitleWithInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentBasicOperationViewDialTitleWithInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FragmentBasicOperationViewDialTitleWithInfoBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_basic_operation_view_dial_title_with_info, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentBasicOperationViewDialTitleWithInfoBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentBasicOperationViewDialTitleWithInfoBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        return (FragmentBasicOperationViewDialTitleWithInfoBinding)bind(bindingComponent, view, R.layout.fragment_basic_operation_view_dial_title_with_info);
    }
}
