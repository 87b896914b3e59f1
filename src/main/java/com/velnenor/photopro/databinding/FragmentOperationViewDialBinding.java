/*
 * Declares typed references to the dial layout's views (title, DialPicker, arrow buttons with
 * their icons, close button, base space and root ConstraintLayout) and the static factories that
 * inflate fragment_operation_view_dial or bind a view already inflated from it. Each factory
 * without a component argument forwards DataBindingUtil.getDefaultComponent() to its deprecated
 * twin. The twins ask the data binding base class for the binding of that layout id and cast the
 * result to this type.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.widget.DialPicker;

public abstract class FragmentOperationViewDialBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton arrowLeftButton;

  @NonNull
  public final View arrowLeftIcon;

  @NonNull
  public final ImageButton arrowRightButton;

  @NonNull
  public final View arrowRightIcon;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Space dialBaseArea;

  @NonNull
  public final DialPicker picker;

  @NonNull
  public final TextView title;

  /**
   * _localFieldCount tells the base class how many observable slots the concrete class uses; the
   * views arrive already located and are stored once in final fields.
   */
  protected FragmentOperationViewDialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton arrowLeftButton, View arrowLeftIcon, ImageButton arrowRightButton,
      View arrowRightIcon, ImageButton close, ConstraintLayout constraintLayout,
      Space dialBaseArea, DialPicker picker, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowLeftButton = arrowLeftButton;
    this.arrowLeftIcon = arrowLeftIcon;
    this.arrowRightButton = arrowRightButton;
    this.arrowRightIcon = arrowRightIcon;
    this.close = close;
    this.constraintLayout = constraintLayout;
    this.dialBaseArea = dialBaseArea;
    this.picker = picker;
    this.title = title;
  }

  @NonNull
  public static FragmentOperationViewDialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; when attachToRoot is false it only supplies layout parameters and the
    // caller adds the view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentOperationViewDialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentOperationViewDialBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_operation_view_dial, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOperationViewDialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentOperationViewDialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no parent layout parameters and is not attached
    // anywhere.
    return (FragmentOperationViewDialBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_operation_view_dial, null, false, component);
  }

  @NonNull
  public static FragmentOperationViewDialBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static FragmentOperationViewDialBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from fragment_operation_view_dial; the layout id tells the
    // base class which binding to build.
    return (FragmentOperationViewDialBinding)bind(component, view, R.layout.fragment_operation_view_dial);
  }
}
