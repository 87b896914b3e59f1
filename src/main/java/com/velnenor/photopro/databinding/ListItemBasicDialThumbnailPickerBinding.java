/*
 * Gives typed access to the single ImageView in the list_item_basic_dial_thumbnail_picker layout,
 * plus static factories that produce the binding. Each overload that takes no component argument
 * passes DataBindingUtil's default component to its deprecated counterpart. That counterpart then
 * casts whatever ViewDataBinding builds for this layout id.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

/**
 * DataBinding class for the 'R.layout.list_item_basic_dial_thumbnail_picker' layout file.
 *
 * Normally you wont need to create instances of this type by yourself. You can create instances
 * by using the inflate or bind methods on this type.
 */
public abstract class ListItemBasicDialThumbnailPickerBinding extends ViewDataBinding {
  /**
   * Assigned once by the constructor from the view that the subclass maps to the icon id.
   */
  public final ImageView icon;

  protected ListItemBasicDialThumbnailPickerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller must add the
   * returned root view itself.
   */
  public static ListItemBasicDialThumbnailPickerBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemBasicDialThumbnailPickerBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return (ListItemBasicDialThumbnailPickerBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.list_item_basic_dial_thumbnail_picker, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no layout parameters from a parent are applied to the root.
   */
  public static ListItemBasicDialThumbnailPickerBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemBasicDialThumbnailPickerBinding inflate(
      LayoutInflater inflater, Object component) {
    return (ListItemBasicDialThumbnailPickerBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.list_item_basic_dial_thumbnail_picker, null, false, component);
  }

  /**
   * The view should be the root of an inflated list_item_basic_dial_thumbnail_picker layout,
   * because the result is cast to this type.
   */
  public static ListItemBasicDialThumbnailPickerBinding bind(
      View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemBasicDialThumbnailPickerBinding bind(
      View view, Object component) {
    return (ListItemBasicDialThumbnailPickerBinding) bind(component, view,
        R.layout.list_item_basic_dial_thumbnail_picker);
  }
}
