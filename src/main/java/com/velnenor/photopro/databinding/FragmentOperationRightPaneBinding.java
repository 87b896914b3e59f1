/*
 * Declares the typed view fields and the two bindable view-model slots for the right-pane layout,
 * together with static factories that inflate or bind that layout. Every factory goes through the
 * data binding library with the layout id fragment_operation_right_pane. The concrete subclass
 * supplies the setters and the binding logic. Callers reach the views, the five included-layout
 * bindings and the guidelines directly through the public final fields.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel;
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel;

public abstract class FragmentOperationRightPaneBinding extends ViewDataBinding {
  @NonNull
  public final Space bottomSpace;

  /**
   * Included layouts are held as their own binding objects rather than plain views, so their
   * contents are reached and bound through them.
   */
  @NonNull
  public final FragmentOperationRightPaneCtrl1Binding fragmentOperationRightPaneCtrl1;

  @NonNull
  public final FragmentOperationRightPaneCtrl2Binding fragmentOperationRightPaneCtrl2;

  @NonNull
  public final FragmentOperationRightPaneFnBinding fragmentOperationRightPaneFn;

  @NonNull
  public final FragmentOperationRightPaneLockSliderBinding fragmentOperationRightPaneLockSlider;

  @NonNull
  public final Guideline guide112;

  @NonNull
  public final Guideline guide16;

  @NonNull
  public final Guideline guide46;

  @NonNull
  public final Guideline guide56;

  @NonNull
  public final Guideline guide712;

  @NonNull
  public final FragmentOperationOverlayMfSliderBinding mfSlider;

  @NonNull
  public final Space mfSliderFarSpace;

  @NonNull
  public final Space mfSliderNearSpace;

  @NonNull
  public final View rightPaneOverlayExceptFirstDial;

  /**
   * These are written by the subclass setters and returned unchanged by the getters below. Both
   * are null until a model is set.
   */
  @Bindable
  protected SubmenuTransactionModel mSubmenuTransModel;

  @Bindable
  protected ManualControlViewModel mManualControlVm;

  /**
   * The views arrive already cast by the subclass constructor. _localFieldCount sizes the set of
   * observed fields that the base class tracks.
   */
  protected FragmentOperationRightPaneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Space bottomSpace,
      FragmentOperationRightPaneCtrl1Binding fragmentOperationRightPaneCtrl1,
      FragmentOperationRightPaneCtrl2Binding fragmentOperationRightPaneCtrl2,
      FragmentOperationRightPaneFnBinding fragmentOperationRightPaneFn,
      FragmentOperationRightPaneLockSliderBinding fragmentOperationRightPaneLockSlider,
      Guideline guide112, Guideline guide16, Guideline guide46, Guideline guide56,
      Guideline guide712, FragmentOperationOverlayMfSliderBinding mfSlider, Space mfSliderFarSpace,
      Space mfSliderNearSpace, View rightPaneOverlayExceptFirstDial) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSpace = bottomSpace;
    this.fragmentOperationRightPaneCtrl1 = fragmentOperationRightPaneCtrl1;
    this.fragmentOperationRightPaneCtrl2 = fragmentOperationRightPaneCtrl2;
    this.fragmentOperationRightPaneFn = fragmentOperationRightPaneFn;
    this.fragmentOperationRightPaneLockSlider = fragmentOperationRightPaneLockSlider;
    this.guide112 = guide112;
    this.guide16 = guide16;
    this.guide46 = guide46;
    this.guide56 = guide56;
    this.guide712 = guide712;
    this.mfSlider = mfSlider;
    this.mfSliderFarSpace = mfSliderFarSpace;
    this.mfSliderNearSpace = mfSliderNearSpace;
    this.rightPaneOverlayExceptFirstDial = rightPaneOverlayExceptFirstDial;
  }

  /**
   * In the subclass shown with this class, the setter also marks the binding dirty and requests a
   * rebind. The getter returns whatever was stored last, including null.
   */
  public abstract void setSubmenuTransModel(@Nullable SubmenuTransactionModel submenuTransModel);

  @Nullable
  public SubmenuTransactionModel getSubmenuTransModel() {
    return mSubmenuTransModel;
  }

  public abstract void setManualControlVm(@Nullable ManualControlViewModel manualControlVm);

  @Nullable
  public ManualControlViewModel getManualControlVm() {
    return mManualControlVm;
  }

  @NonNull
  public static FragmentOperationRightPaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Behaves the same as the four-argument form, using the default binding component held by
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root supplies the parent for resolving layout parameters, and when attachToRoot is true the
   * inflated view is also added to root.
   */
  @NonNull
  @Deprecated
  public static FragmentOperationRightPaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOperationRightPaneBinding>inflateInternal(inflater, R.layout.fragment_operation_right_pane, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOperationRightPaneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container resolves the layout parameters and the view is
    // not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOperationRightPaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOperationRightPaneBinding>inflateInternal(inflater, R.layout.fragment_operation_right_pane, null, false, component);
  }

  /**
   * Binds a view that has already been inflated instead of inflating a new one.
   */
  @NonNull
  public static FragmentOperationRightPaneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOperationRightPaneBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so the view must come from fragment_operation_right_pane.
    return (FragmentOperationRightPaneBinding)bind(component, view, R.layout.fragment_operation_right_pane);
  }
}
