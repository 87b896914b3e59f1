/*
 * Holds typed, final references to the views of the landscape overlay submenu layout, so callers
 * can reach them without findViewById. Four fields are plain views. The other three are nested
 * bindings for included layouts, and their own views are reached through them. Every static
 * factory ends in one of two base-class calls on the same layout resource: inflateInternal creates
 * a new tree, and bind wraps a tree that already exists. The overloads without a component
 * argument supply DataBindingUtil's default component.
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

/**
 * The class is abstract, so instances come from a subclass that fills each field by casting an
 * entry of the view array it maps from the inflated tree. Field types must therefore match the
 * views in the layout.
 */
public abstract class FragmentOperationOverlaySubmenuLandBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout guidelineCtrlArea;

  @NonNull
  public final Space guidelineFnArea;

  @NonNull
  public final View guidelinePreviewArea;

  @NonNull
  public final FragmentOperationOverlaySubmenuFnBinding submenuArea;

  @NonNull
  public final FragmentOperationViewSliderBinding submenuEvContainer;

  @NonNull
  public final FragmentOperationViewDialBinding submenuIsoContainer;

  /**
   * The base class uses _localFieldCount to size its table of observed fields; the subclass passes
   * 3.
   */
  protected FragmentOperationOverlaySubmenuLandBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout container, FrameLayout guidelineCtrlArea,
      Space guidelineFnArea, View guidelinePreviewArea,
      FragmentOperationOverlaySubmenuFnBinding submenuArea,
      FragmentOperationViewSliderBinding submenuEvContainer,
      FragmentOperationViewDialBinding submenuIsoContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.guidelineCtrlArea = guidelineCtrlArea;
    this.guidelineFnArea = guidelineFnArea;
    this.guidelinePreviewArea = guidelinePreviewArea;
    this.submenuArea = submenuArea;
    this.submenuEvContainer = submenuEvContainer;
    this.submenuIsoContainer = submenuIsoContainer;
  }

  @NonNull
  public static FragmentOperationOverlaySubmenuLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOperationOverlaySubmenuLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOperationOverlaySubmenuLandBinding>inflateInternal(inflater, R.layout.fragment_operation_overlay_submenu_land, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOperationOverlaySubmenuLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOperationOverlaySubmenuLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned tree is detached, and the caller
    // must add getRoot() to a parent itself.
    return ViewDataBinding.<FragmentOperationOverlaySubmenuLandBinding>inflateInternal(inflater, R.layout.fragment_operation_overlay_submenu_land, null, false, component);
  }

  public static FragmentOperationOverlaySubmenuLandBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOperationOverlaySubmenuLandBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Builds a binding over a view tree already inflated from this layout instead of inflating a
    // new one.
    return (FragmentOperationOverlaySubmenuLandBinding)bind(component, view, R.layout.fragment_operation_overlay_submenu_land);
  }
}
