/*
 * Declares typed view handles and three bindable view-model slots for the
 * fragment_operation_right_pane_ctrl_1 layout, and offers static inflate and bind entry points
 * that hand that layout to the AndroidX data binding runtime. A subclass fills the final view
 * fields through the protected constructor and implements the three abstract setters; the getters
 * here only read back the protected fields those setters write. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent() to their explicit-component twins, so every path ends
 * in inflateInternal or bind with this same layout ID.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel;
import com.velnenor.photopro.view.viewmodel.ModeViewModel;
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel;

public abstract class FragmentOperationRightPaneCtrl1Binding extends ViewDataBinding {
  @NonNull
  public final TextView fragmentOperationRightPaneCtrlAuto;

  @NonNull
  public final ImageView fragmentOperationRightPaneCtrlBg;

  @NonNull
  public final ImageView fragmentOperationRightPaneCtrlDivider;

  /**
   * The EV, ISO and SS handles are bindings of included layouts, not plain views: EV is a slider
   * binding, while ISO and SS are two separate instances of the dial binding, so their inner views
   * are reached through these objects.
   */
  @NonNull
  public final FragmentOperationViewSliderBinding fragmentOperationRightPaneCtrlEv;

  @NonNull
  public final FragmentOperationViewDialBinding fragmentOperationRightPaneCtrlIso;

  @NonNull
  public final FragmentOperationViewDialBinding fragmentOperationRightPaneCtrlSs;

  /**
   * Backing fields for the bindable variables; each starts null, so its getter returns null until
   * the matching setter or setVariable has stored a model.
   */
  @Bindable
  protected ModeViewModel mModeVm;

  @Bindable
  protected ManualControlViewModel mManualControlVm;

  @Bindable
  protected SubmenuTransactionModel mSubmenuTransModel;

  /**
   * Receives view instances already resolved by the subclass from the mapped view tree;
   * _localFieldCount tells the base class how many observable slots to allocate for this binding.
   */
  protected FragmentOperationRightPaneCtrl1Binding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView fragmentOperationRightPaneCtrlAuto, ImageView fragmentOperationRightPaneCtrlBg,
      ImageView fragmentOperationRightPaneCtrlDivider,
      FragmentOperationViewSliderBinding fragmentOperationRightPaneCtrlEv,
      FragmentOperationViewDialBinding fragmentOperationRightPaneCtrlIso,
      FragmentOperationViewDialBinding fragmentOperationRightPaneCtrlSs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentOperationRightPaneCtrlAuto = fragmentOperationRightPaneCtrlAuto;
    this.fragmentOperationRightPaneCtrlBg = fragmentOperationRightPaneCtrlBg;
    this.fragmentOperationRightPaneCtrlDivider = fragmentOperationRightPaneCtrlDivider;
    this.fragmentOperationRightPaneCtrlEv = fragmentOperationRightPaneCtrlEv;
    this.fragmentOperationRightPaneCtrlIso = fragmentOperationRightPaneCtrlIso;
    this.fragmentOperationRightPaneCtrlSs = fragmentOperationRightPaneCtrlSs;
  }

  public abstract void setModeVm(@Nullable ModeViewModel modeVm);

  @Nullable
  public ModeViewModel getModeVm() {
    return mModeVm;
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
   * Inflates with the default component; when attachToRoot is true the new layout is added to
   * root, and a non-null root also supplies the layout parameters of the inflated root view.
   */
  @NonNull
  public static FragmentOperationRightPaneCtrl1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component variant, marked deprecated; the component, which may be null, goes
   * unchanged to inflateInternal together with this layout's resource ID.
   */
  @NonNull
  @Deprecated
  public static FragmentOperationRightPaneCtrl1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOperationRightPaneCtrl1Binding>inflateInternal(inflater, R.layout.fragment_operation_right_pane_ctrl_1, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view is not attached anywhere and gets no parent-derived
   * layout parameters.
   */
  @NonNull
  public static FragmentOperationRightPaneCtrl1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the parentless overload but with a caller-chosen component; it passes null and false
   * straight to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static FragmentOperationRightPaneCtrl1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOperationRightPaneCtrl1Binding>inflateInternal(inflater, R.layout.fragment_operation_right_pane_ctrl_1, null, false, component);
  }

  /**
   * Wraps a view that is already inflated; the view is expected to be the root of
   * fragment_operation_right_pane_ctrl_1, since the result is cast to this type.
   */
  public static FragmentOperationRightPaneCtrl1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated explicit-component form of bind, forwarding the component, the view and this
   * layout's ID to the base class's static bind.
   */
  @Deprecated
  public static FragmentOperationRightPaneCtrl1Binding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentOperationRightPaneCtrl1Binding)bind(component, view, R.layout.fragment_operation_right_pane_ctrl_1);
  }
}
