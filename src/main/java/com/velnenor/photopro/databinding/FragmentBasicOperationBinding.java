/*
 * Declares the public face of the main basic-operation screen binding: ten included sub-layout
 * bindings and two Space views, all passed in once through the constructor and held in final
 * fields. The static inflate overloads build the binding from the fragment_basic_operation layout.
 * The bind overloads attach it to a view that was already inflated from that layout. Overloads
 * without a component argument pass the default DataBindingComponent on to their deprecated
 * counterparts, so each path ends in inflateInternal or the inherited bind. A subclass supplies
 * the mapped views and the local field count.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

public abstract class FragmentBasicOperationBinding extends ViewDataBinding {
  @NonNull
  public final FragmentBasicOperationAddOnBinding addOnSelector;

  @NonNull
  public final FragmentBasicOperationCaptureStateBinding captureProgressOverlay;

  @NonNull
  public final FragmentBasicOperationThumbnailPickerBinding dialCreativeLook;

  /**
   * The two Space fields are the only plain views here; every other field is the binding of an
   * included layout.
   */
  @NonNull
  public final Space finderArea34;

  @NonNull
  public final Space finderArea916;

  @NonNull
  public final FragmentBasicOperationRightPaneFnBinding fn;

  @NonNull
  public final FragmentBasicOperationIndicatorBinding indicator;

  @NonNull
  public final FragmentBasicOperationLeftPaneBinding leftPane;

  @NonNull
  public final FragmentBasicOperationRightPaneBinding rightPane;

  @NonNull
  public final FragmentBasicOperationSubmenuBinding submenuOverlay;

  @NonNull
  public final FragmentOperationThermalNoticeBinding thermalNotice;

  @NonNull
  public final FragmentBasicOperationVideoSlowSwitchBinding videoSlowSwitch;

  /**
   * Each included binding must already exist when it is passed in, because the fields are final
   * and marked non-null. _localFieldCount goes to ViewDataBinding and sets how many observable
   * slots the subclass may register.
   */
  protected FragmentBasicOperationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentBasicOperationAddOnBinding addOnSelector,
      FragmentBasicOperationCaptureStateBinding captureProgressOverlay,
      FragmentBasicOperationThumbnailPickerBinding dialCreativeLook, Space finderArea34,
      Space finderArea916, FragmentBasicOperationRightPaneFnBinding fn,
      FragmentBasicOperationIndicatorBinding indicator,
      FragmentBasicOperationLeftPaneBinding leftPane,
      FragmentBasicOperationRightPaneBinding rightPane,
      FragmentBasicOperationSubmenuBinding submenuOverlay,
      FragmentOperationThermalNoticeBinding thermalNotice,
      FragmentBasicOperationVideoSlowSwitchBinding videoSlowSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addOnSelector = addOnSelector;
    this.captureProgressOverlay = captureProgressOverlay;
    this.dialCreativeLook = dialCreativeLook;
    this.finderArea34 = finderArea34;
    this.finderArea916 = finderArea916;
    this.fn = fn;
    this.indicator = indicator;
    this.leftPane = leftPane;
    this.rightPane = rightPane;
    this.submenuOverlay = submenuOverlay;
    this.thermalNotice = thermalNotice;
    this.videoSlowSwitch = videoSlowSwitch;
  }

  @NonNull
  public static FragmentBasicOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form, using the component registered through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root, when given, supplies layout parameters to the inflated view. The view is added to
    // root only when attachToRoot is true.
    return ViewDataBinding.<FragmentBasicOperationBinding>inflateInternal(inflater, R.layout.fragment_basic_operation, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasicOperationBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the parentless two-argument form with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the inflated root gets no layout parameters from a container and is left
    // unattached.
    return ViewDataBinding.<FragmentBasicOperationBinding>inflateInternal(inflater, R.layout.fragment_basic_operation, null, false, component);
  }

  public static FragmentBasicOperationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBasicOperationBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for a view that was already inflated from this layout id. The
    // cast relies on that id mapping to this binding type.
    return (FragmentBasicOperationBinding)bind(component, view, R.layout.fragment_basic_operation);
  }
}
