/*
 * Gives callers the four ImageViews of the horizontal_level_meter layout and the ways to obtain a
 * binding for it. The inflate overloads create the layout, and the bind overloads wrap an existing
 * view from it. Each path reaches the data binding library with this layout's id. The image fields
 * are set once, by the constructor that the subclass calls with views found in the tree, and stay
 * fixed after that.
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
 * Base type for horizontal_level_meter: the level meter view and the four images it draws with.
 * It declares no bindable variables.
 */
public abstract class HorizontalLevelMeterBinding extends ViewDataBinding {
  /**
   * Taken from the view with id adjusting_line, which the subclass finds in slot 3.
   */
  @NonNull
  public final android.widget.ImageView adjustingLine;

  /**
   * From id base_line, slot 2 in the subclass's table.
   */
  @NonNull
  public final android.widget.ImageView baseLine;

  /**
   * From id frame, slot 1.
   */
  @NonNull
  public final android.widget.ImageView frame;

  /**
   * From id horizontal_line, slot 4.
   */
  @NonNull
  public final android.widget.ImageView horizontalLine;

  /**
   * Parameters follow the field names alphabetically. The subclass reorders its slots to match, so
   * a change here must be mirrored in its call.
   */
  protected HorizontalLevelMeterBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageView adjustingLine
      , android.widget.ImageView baseLine
      , android.widget.ImageView frame
      , android.widget.ImageView horizontalLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adjustingLine = adjustingLine;
    this.baseLine = baseLine;
    this.frame = frame;
    this.horizontalLine = horizontalLine;
  }

  @NonNull
  public static HorizontalLevelMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorizontalLevelMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks the binding that is built, so the result can be cast to this type.
    return ViewDataBinding.<HorizontalLevelMeterBinding>inflateInternal(inflater, R.layout.horizontal_level_meter, root, attachToRoot, component);
  }

  @NonNull
  public static HorizontalLevelMeterBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the parentless overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorizontalLevelMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so layout parameters on the meter's root are not resolved
    // against a container.
    return ViewDataBinding.<HorizontalLevelMeterBinding>inflateInternal(inflater, R.layout.horizontal_level_meter, null, false, component);
  }

  public static HorizontalLevelMeterBinding bind(@NonNull View view) {
    // For a view already inflated from horizontal_level_meter; the default component is used.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorizontalLevelMeterBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from this layout, because the layout id decides which binding is built.
    return (HorizontalLevelMeterBinding)bind(component, view, R.layout.horizontal_level_meter);
  }
}
