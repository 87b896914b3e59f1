/*
 * Offers the item layout list_item_basic_dial_fn_picker as a binding that exposes one view, an
 * FnButton found by id icon. The inflate overloads create the layout, with or without a parent,
 * and the bind overloads wrap a view already inflated from it. All of them reach the data binding
 * library with this layout's id. The button field is set once by the constructor and read directly
 * by callers.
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
 * Base type for an Fn button item of the basic dial picker. It declares no bindable variables.
 */
public abstract class ListItemBasicDialFnPickerBinding extends ViewDataBinding {
  /**
   * Taken from the view with id icon, slot 1 in the subclass's table.
   */
  @NonNull
  public final com.velnenor.photopro.view.widget.FnButton icon;

  /**
   * Receives the button from the subclass, which casts slot 1 to FnButton.
   */
  protected ListItemBasicDialFnPickerBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.velnenor.photopro.view.widget.FnButton icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
  }

  @NonNull
  public static ListItemBasicDialFnPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemBasicDialFnPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides the binding built, so the result can be cast to this type.
    return ViewDataBinding.<ListItemBasicDialFnPickerBinding>inflateInternal(inflater, R.layout.list_item_basic_dial_fn_picker, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemBasicDialFnPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the overload without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemBasicDialFnPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent or attaching, so layout parameters on the item root are not
    // resolved against a container.
    return ViewDataBinding.<ListItemBasicDialFnPickerBinding>inflateInternal(inflater, R.layout.list_item_basic_dial_fn_picker, null, false, component);
  }

  public static ListItemBasicDialFnPickerBinding bind(@NonNull View view) {
    // Wraps an existing item view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemBasicDialFnPickerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must have been inflated from list_item_basic_dial_fn_picker for this cast to hold.
    return (ListItemBasicDialFnPickerBinding)bind(component, view, R.layout.list_item_basic_dial_fn_picker);
  }
}
