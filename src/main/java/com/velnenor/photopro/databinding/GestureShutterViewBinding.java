/*
 * Entry points for getting a binding of the gesture_shutter_view layout. A caller can inflate the
 * layout or wrap a view already inflated from it. Every overload ends in the data binding library
 * with this layout's id. The overloads without a component argument pass the component returned by
 * DataBindingUtil.getDefaultComponent. The type has no view fields, so a caller gets only the root
 * from it.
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
 * Base type for gesture_shutter_view, the gesture shutter overlay. It has no bound views and no
 * bindable variables.
 */
public abstract class GestureShutterViewBinding extends ViewDataBinding {
  /**
   * Passes the local field count through unchanged; the subclass passes 0.
   */
  protected GestureShutterViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static GestureShutterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless one has been set on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GestureShutterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root as part of inflation.
    return ViewDataBinding.<GestureShutterViewBinding>inflateInternal(inflater, R.layout.gesture_shutter_view, root, attachToRoot, component);
  }

  @NonNull
  public static GestureShutterViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the unparented overload below, again with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GestureShutterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root's layout parameters are not
    // resolved against a container.
    return ViewDataBinding.<GestureShutterViewBinding>inflateInternal(inflater, R.layout.gesture_shutter_view, null, false, component);
  }

  public static GestureShutterViewBinding bind(@NonNull View view) {
    // Wraps a view that already exists instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GestureShutterViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects which binding is built for the view, so the view must come from
    // gesture_shutter_view for the cast to hold.
    return (GestureShutterViewBinding)bind(component, view, R.layout.gesture_shutter_view);
  }
}
