/*
 * Exposes the two views of the lock slider layout, a LockSlider and its TextView label, as final
 * fields, and holds the manual-control and submenu models that can be handed to that layout.
 * Callers get an instance from inflate, which builds a new view tree from
 * R.layout.fragment_operation_right_pane_lock_slider, or from bind, which wraps a tree that
 * already exists. The model setters are abstract, so what assigning a model does depends on the
 * subclass, while the getters only return the protected fields and may return null before a model
 * is set.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel;
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel;
import com.velnenor.photopro.view.widget.LockSlider;

public abstract class FragmentOperationRightPaneLockSliderBinding extends ViewDataBinding {
  @NonNull
  public final LockSlider lock;

  @NonNull
  public final TextView lockLabel;

  @Bindable
  protected ManualControlViewModel mManualControlVm;

  @Bindable
  protected SubmenuTransactionModel mSubmenuTransModel;

  /**
   * The subclass passes in views it has already pulled out of its bindings array; _localFieldCount
   * tells the base class how many observable slots to reserve.
   */
  protected FragmentOperationRightPaneLockSliderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LockSlider lock, TextView lockLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lock = lock;
    this.lockLabel = lockLabel;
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
  public static FragmentOperationRightPaneLockSliderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload and the other overloads without a component fall back to the default component
    // from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOperationRightPaneLockSliderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOperationRightPaneLockSliderBinding>inflateInternal(inflater, R.layout.fragment_operation_right_pane_lock_slider, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOperationRightPaneLockSliderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOperationRightPaneLockSliderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the tree is inflated detached, so the caller has to add the returned root
    // view to a container itself.
    return ViewDataBinding.<FragmentOperationRightPaneLockSliderBinding>inflateInternal(inflater, R.layout.fragment_operation_right_pane_lock_slider, null, false, component);
  }

  public static FragmentOperationRightPaneLockSliderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOperationRightPaneLockSliderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout, because the shared bind call looks the binding up
    // by that layout id before the result is cast.
    return (FragmentOperationRightPaneLockSliderBinding)bind(component, view, R.layout.fragment_operation_right_pane_lock_slider);
  }
}
