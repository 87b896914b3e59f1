/*
 * Declares typed handles for the fragment_operation_right_pane_ctrl_2 layout: the afon
 * ToggleButton, the customAelKey ToggleImageButton, the focusMagnification ImageButton and the
 * root LinearLayout, plus two bindable view-model slots. A subclass supplies the views through the
 * protected constructor and implements both setters; the getters read back what those setters
 * stored. The static inflate and bind methods hand this layout's ID to the AndroidX data binding
 * runtime, and the overloads without a component fill in DataBindingUtil.getDefaultComponent().
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel;
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel;
import com.velnenor.photopro.view.widget.ToggleImageButton;

public abstract class FragmentOperationRightPaneCtrl2Binding extends ViewDataBinding {
  /**
   * The checked state of afon and customAelKey lives in the widgets themselves; the binding only
   * exposes the references.
   */
  @NonNull
  public final ToggleButton afon;

  @NonNull
  public final ToggleImageButton customAelKey;

  @NonNull
  public final ImageButton focusMagnification;

  /**
   * The layout's root LinearLayout, exposed as a named field as well as through the base class's
   * root view.
   */
  @NonNull
  public final LinearLayout fragmentOperationRightPaneCtrl2;

  /**
   * Each model slot stays null until the subclass setter or setVariable stores a model into it.
   */
  @Bindable
  protected ManualControlViewModel mManualControlVm;

  @Bindable
  protected SubmenuTransactionModel mSubmenuTransModel;

  /**
   * _localFieldCount is the number of observable slots the base class allocates; the concrete
   * class passes 0 because it observes nothing.
   */
  protected FragmentOperationRightPaneCtrl2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ToggleButton afon, ToggleImageButton customAelKey,
      ImageButton focusMagnification, LinearLayout fragmentOperationRightPaneCtrl2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.afon = afon;
    this.customAelKey = customAelKey;
    this.focusMagnification = focusMagnification;
    this.fragmentOperationRightPaneCtrl2 = fragmentOperationRightPaneCtrl2;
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

  /**
   * Default-component inflate; with attachToRoot true the layout is added to root, and a non-null
   * root supplies the layout parameters.
   */
  @NonNull
  public static FragmentOperationRightPaneCtrl2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated explicit-component form; the component may be null and is forwarded unchanged with
   * this layout's ID.
   */
  @NonNull
  @Deprecated
  public static FragmentOperationRightPaneCtrl2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOperationRightPaneCtrl2Binding>inflateInternal(inflater, R.layout.fragment_operation_right_pane_ctrl_2, root, attachToRoot, component);
  }

  /**
   * Parentless inflate, so the root LinearLayout is attached to nothing and gets no parent-derived
   * layout parameters.
   */
  @NonNull
  public static FragmentOperationRightPaneCtrl2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOperationRightPaneCtrl2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOperationRightPaneCtrl2Binding>inflateInternal(inflater, R.layout.fragment_operation_right_pane_ctrl_2, null, false, component);
  }

  /**
   * Binds a view already inflated from fragment_operation_right_pane_ctrl_2, casting the result to
   * this type.
   */
  public static FragmentOperationRightPaneCtrl2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated explicit-component bind, passing the component, the view and the layout ID to the
   * base class's static bind.
   */
  @Deprecated
  public static FragmentOperationRightPaneCtrl2Binding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentOperationRightPaneCtrl2Binding)bind(component, view, R.layout.fragment_operation_right_pane_ctrl_2);
  }
}
