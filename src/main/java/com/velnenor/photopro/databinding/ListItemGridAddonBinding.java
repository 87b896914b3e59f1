/*
 * Gives typed access to the image and name views of the list_item_grid_addon layout, plus static
 * factories that produce the binding. Each overload without a component argument passes
 * DataBindingUtil's default component to its deprecated counterpart. That counterpart casts the
 * binding ViewDataBinding creates for this layout id, so callers get both views without looking
 * them up by id.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

/**
 * DataBinding class for the 'R.layout.list_item_grid_addon' layout file.
 *
 * Normally you wont need to create instances of this type by yourself. You can create instances
 * by using the inflate or bind methods on this type.
 */
public abstract class ListItemGridAddonBinding extends ViewDataBinding {
  /**
   * Assigned once by the constructor from the view the subclass maps to the addon_image id.
   */
  public final ImageView addonImage;

  /**
   * Assigned once by the constructor from the view the subclass maps to the addon_name id.
   */
  public final TextView addonName;

  protected ListItemGridAddonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addonImage, TextView addonName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addonImage = addonImage;
    this.addonName = addonName;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller must add the
   * returned root view itself.
   */
  public static ListItemGridAddonBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemGridAddonBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return (ListItemGridAddonBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.list_item_grid_addon, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no layout parameters from a parent are applied.
   */
  public static ListItemGridAddonBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemGridAddonBinding inflate(
      LayoutInflater inflater, Object component) {
    return (ListItemGridAddonBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.list_item_grid_addon, null, false, component);
  }

  /**
   * The view should be the root of a list_item_grid_addon layout, because the result is cast to
   * this type.
   */
  public static ListItemGridAddonBinding bind(
      View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemGridAddonBinding bind(
      View view, Object component) {
    return (ListItemGridAddonBinding) bind(component, view, R.layout.list_item_grid_addon);
  }
}
