/*
 * Gives typed, final access to the views of the portrait overlay submenu layout: five plain views
 * and three nested bindings for the included fn submenu, dial and slider layouts. Here the
 * control-area guideline is a ConstraintLayout, and a separate FrameLayout, subMainDial, sits
 * beside it. The inflate overloads build a new tree with inflateInternal, and the bind overloads
 * wrap an existing one, all on the same layout resource. The overloads without a component
 * argument pass DataBindingUtil's default.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

public abstract class FragmentOperationOverlaySubmenuPortBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View finderSpace34;

  @NonNull
  public final ConstraintLayout guidelineCtrlArea;

  /**
   * In the subclass's include table, this FrameLayout is slot 1, the parent of the dial and slider
   * includes.
   */
  @NonNull
  public final FrameLayout subMainDial;

  @NonNull
  public final Space subTopArea;

  @NonNull
  public final FragmentOperationOverlaySubmenuFnBinding submenuArea;

  @NonNull
  public final FragmentOperationViewSliderBinding submenuEvContainer;

  @NonNull
  public final FragmentOperationViewDialBinding submenuIsoContainer;

  /**
   * Stores each reference once. _localFieldCount goes to the base class, which sizes its
   * observed-field table from it; the subclass passes 3.
   */
  protected FragmentOperationOverlaySubmenuPortBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout container, View finderSpace34,
      ConstraintLayout guidelineCtrlArea, FrameLayout subMainDial, Space subTopArea,
      FragmentOperationOverlaySubmenuFnBinding submenuArea,
      FragmentOperationViewSliderBinding submenuEvContainer,
      FragmentOperationViewDialBinding submenuIsoContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.finderSpace34 = finderSpace34;
    this.guidelineCtrlArea = guidelineCtrlArea;
    this.subMainDial = subMainDial;
    this.subTopArea = subTopArea;
    this.submenuArea = submenuArea;
    this.submenuEvContainer = submenuEvContainer;
    this.submenuIsoContainer = submenuIsoContainer;
  }

  @NonNull
  public static FragmentOperationOverlaySubmenuPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOperationOverlaySubmenuPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOperationOverlaySubmenuPortBinding>inflateInternal(inflater, R.layout.fragment_operation_overlay_submenu_port, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOperationOverlaySubmenuPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOperationOverlaySubmenuPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, layout params from a parent are not applied, and the caller
    // attaches getRoot() itself.
    return ViewDataBinding.<FragmentOperationOverlaySubmenuPortBinding>inflateInternal(inflater, R.layout.fragment_operation_overlay_submenu_port, null, false, component);
  }

  public static FragmentOperationOverlaySubmenuPortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOperationOverlaySubmenuPortBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns a binding for a tree already inflated from this layout; no inflation happens.
    return (FragmentOperationOverlaySubmenuPortBinding)bind(component, view, R.layout.fragment_operation_overlay_submenu_port);
  }
}
