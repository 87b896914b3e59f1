/*
 * Holds the picker and the two pairs of arrow button and icon of the dial value layout as final
 * view references, set once by the constructor from views the subclass has already located. The
 * static factories either inflate fragment_basic_operation_view_dial_value through inflateInternal
 * or wrap a view already inflated from it with bind. Each overload without a component passes
 * DataBindingUtil's default component.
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

/**
 * Base type for the value area of a basic dial: the picker and the arrows on each side of it. It
 * declares no bindable variables.
 */
public abstract class FragmentBasicOperationViewDialValueBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageButton arrowLeftButton;

  @NonNull
  public final View arrowLeftIcon;

  @NonNull
  public final android.widget.ImageButton arrowRightButton;

  @NonNull
  public final View arrowRightIcon;

  @NonNull
  public final com.velnenor.photopro.view.widget.DialPicker picker;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. The arrow icons are
   * typed as plain View, so only View methods are available on them.
   */
  protected FragmentBasicOperationViewDialValueBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageButton arrowLeftButton
      , View arrowLeftIcon
      , android.widget.ImageButton arrowRightButton
      , View arrowRightIcon
      , com.velnenor.photopro.view.widget.DialPicker picker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowLeftButton = arrowLeftButton;
    this.arrowLeftIcon = arrowLeftIcon;
    this.arrowRightButton = arrowRightButton;
    this.arrowRightIcon = arrowRightIcon;
    this.picker = picker;
  }

  /**
   * When attachToRoot is true the inflated layout is added to root; otherwise root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentBasicOperationViewDialValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBasicOperationViewDialValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBasicOperationViewDialValueBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_view_dial_value, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasicOperationViewDialValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBasicOperationViewDialValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, null and false are passed. The returned root view stays detached, and its
    // XML layout parameters are not resolved against a parent.
    return ViewDataBinding.<FragmentBasicOperationViewDialValueBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_view_dial_value, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout instead of inflating a new one.
   */
  public static FragmentBasicOperationViewDialValueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBasicOperationViewDialValueBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentBasicOperationViewDialValueBinding)bind(component, view, R.layout.fragment_basic_operation_view_dial_value);
  }
}
