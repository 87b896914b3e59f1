/*
 * Abstract binding for the right-pane layout, whose only exposed child is the included capture
 * layout's binding. The static inflate and bind methods build or attach an implementation for
 * R.layout.fragment_basic_operation_right_pane, using either the default binding component or one
 * passed in.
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

public abstract class FragmentBasicOperationRightPaneBinding extends ViewDataBinding {
  /**
   * Binding of the included capture layout, assigned once in the constructor and non-null.
   */
  @NonNull
  public final FragmentBasicOperationRightPaneCaptureBinding capture;

  protected FragmentBasicOperationRightPaneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentBasicOperationRightPaneCaptureBinding capture) {
    super(_bindingComponent, _root, _localFieldCount);
    this.capture = capture;
  }

  @NonNull
  public static FragmentBasicOperationRightPaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationRightPaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated root to root; false uses root, when non-null, only to
    // build layout parameters.
    return ViewDataBinding.<FragmentBasicOperationRightPaneBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_right_pane, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasicOperationRightPaneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationRightPaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout is inflated detached and its root's layout parameters are
    // not resolved against a container.
    return ViewDataBinding.<FragmentBasicOperationRightPaneBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_right_pane, null, false, component);
  }

  @NonNull
  public static FragmentBasicOperationRightPaneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationRightPaneBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout; the cast relies on the binding matched to that
    // layout id.
    return (FragmentBasicOperationRightPaneBinding)bind(component, view, R.layout.fragment_basic_operation_right_pane);
  }
}
