/*
 * Gives typed access to the single view of the fragment_basic_operation_seamless_line layout and
 * static inflate and bind entry points for it. The layout declares no variables, so this binding
 * carries no view models and no getters or setters. The overloads without a component pass
 * DataBindingUtil's default component on to the ones that take one, which pass this layout's id to
 * ViewDataBinding.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

public abstract class FragmentBasicOperationSeamlessLineBinding extends ViewDataBinding {
  @NonNull
  public final View line;

  /**
   * The line view is final and must be supplied by the subclass once it has been found in the
   * inflated hierarchy.
   */
  protected FragmentBasicOperationSeamlessLineBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View line) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
  }

  @NonNull
  public static FragmentBasicOperationSeamlessLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationSeamlessLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBasicOperationSeamlessLineBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_seamless_line, root, attachToRoot, component);
  }

  /**
   * With no parent given, the inflated view comes back detached and without parent layout
   * parameters.
   */
  @NonNull
  public static FragmentBasicOperationSeamlessLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationSeamlessLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBasicOperationSeamlessLineBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_seamless_line, null, false, component);
  }

  /**
   * The view must be the root of an already inflated line layout.
   */
  public static FragmentBasicOperationSeamlessLineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBasicOperationSeamlessLineBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the lookup is keyed to the line layout's id.
    return (FragmentBasicOperationSeamlessLineBinding)bind(component, view, R.layout.fragment_basic_operation_seamless_line);
  }
}
