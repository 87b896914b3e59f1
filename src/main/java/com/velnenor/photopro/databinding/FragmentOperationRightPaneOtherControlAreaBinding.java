/*
 * Exposes the other-controls area of the right pane. It holds two included child bindings, one for
 * the lock slider layout and one for the overlay slider layout, plus an orientation lock
 * ImageButton, all as final fields. The manual-control and submenu models live in protected fields
 * that the subclass updates through the abstract setters. Instances come from inflate, which
 * builds the tree from R.layout.fragment_operation_right_pane_other_control_area, or from bind on
 * a tree that already exists.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel;
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel;

public abstract class FragmentOperationRightPaneOtherControlAreaBinding extends ViewDataBinding {
  /**
   * This child binding, and mfSliderPort below, give access to the included layout's own views and
   * models through that child object.
   */
  @NonNull
  public final FragmentOperationRightPaneLockSliderBinding lockSliderPort;

  @NonNull
  public final FragmentOperationOverlayMfSliderBinding mfSliderPort;

  @NonNull
  public final ImageButton orientationLock;

  @Bindable
  protected ManualControlViewModel mManualControlVm;

  @Bindable
  protected SubmenuTransactionModel mSubmenuTransModel;

  /**
   * The child bindings arrive already built by the subclass from its bindings array, together with
   * the button.
   */
  protected FragmentOperationRightPaneOtherControlAreaBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentOperationRightPaneLockSliderBinding lockSliderPort,
      FragmentOperationOverlayMfSliderBinding mfSliderPort, ImageButton orientationLock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lockSliderPort = lockSliderPort;
    this.mfSliderPort = mfSliderPort;
    this.orientationLock = orientationLock;
  }

  public abstract void setManualControlVm(@Nullable ManualControlViewModel manualControlVm);

  @Nullable
  public ManualControlViewModel getManualControlVm() {
    return mManualControlVm;
  }

  public abstract void setSubmenuTransModel(@Nullable SubmenuTransactionModel submenuTransModel);

  @Nullable
  public SubmenuTransactionModel getSubmenuTransModel() {
    return mSubmenuTransModel;
  }

  @NonNull
  public static FragmentOperationRightPaneOtherControlAreaBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload uses the default component from DataBindingUtil, like every other overload
    // here that takes no component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOperationRightPaneOtherControlAreaBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOperationRightPaneOtherControlAreaBinding>inflateInternal(inflater, R.layout.fragment_operation_right_pane_other_control_area, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOperationRightPaneOtherControlAreaBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOperationRightPaneOtherControlAreaBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller has to attach the returned root view
    // itself.
    return ViewDataBinding.<FragmentOperationRightPaneOtherControlAreaBinding>inflateInternal(inflater, R.layout.fragment_operation_right_pane_other_control_area, null, false, component);
  }

  public static FragmentOperationRightPaneOtherControlAreaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOperationRightPaneOtherControlAreaBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout, because the lookup is keyed by the layout id and
    // the result is then cast to this type.
    return (FragmentOperationRightPaneOtherControlAreaBinding)bind(component, view, R.layout.fragment_operation_right_pane_other_control_area);
  }
}
