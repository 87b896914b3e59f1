/*
 * Offers the item layout list_item_basic_dial_picker as a binding that exposes one ImageView found
 * by id icon. Callers either inflate the layout, with or without a parent, or wrap a view already
 * inflated from it. Each overload reaches the data binding library with this layout's id. The
 * overloads without a component argument pass DataBindingUtil's default component. The image field
 * is set once by the constructor.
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
 * Base type for an icon item of the basic dial picker. It declares no bindable variables.
 */
public abstract class ListItemBasicDialPickerBinding extends ViewDataBinding {
  /**
   * Taken from id icon, which the subclass places in slot 1.
   */
  @NonNull
  public final android.widget.ImageView icon;

  /**
   * The subclass passes the image cast from slot 1 of its array.
   */
  protected ListItemBasicDialPickerBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
  }

  @NonNull
  public static ListItemBasicDialPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless one has been set on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemBasicDialPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks the binding that is built, so the result can be cast to this type.
    return ViewDataBinding.<ListItemBasicDialPickerBinding>inflateInternal(inflater, R.layout.list_item_basic_dial_picker, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemBasicDialPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the overload below, which uses no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemBasicDialPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so layout parameters on the item root are not resolved against a
    // container.
    return ViewDataBinding.<ListItemBasicDialPickerBinding>inflateInternal(inflater, R.layout.list_item_basic_dial_picker, null, false, component);
  }

  public static ListItemBasicDialPickerBinding bind(@NonNull View view) {
    // Wraps an item view that already exists, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemBasicDialPickerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from list_item_basic_dial_picker.
    return (ListItemBasicDialPickerBinding)bind(component, view, R.layout.list_item_basic_dial_picker);
  }
}
