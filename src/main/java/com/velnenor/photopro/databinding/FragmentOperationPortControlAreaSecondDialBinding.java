/*
 * Gives typed access to the fragment_operation_port_control_area_second_dial layout: a button, two
 * text views, a linear layout and a nested binding for an included pane. It carries the same three
 * view-model variables as the lens area. Instances come from the static inflate and bind
 * factories, and the view models are then passed in through abstract setters that the implementing
 * subclass defines. The getters return the last stored value.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.LensViewModel;
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel;
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel;

public abstract class FragmentOperationPortControlAreaSecondDialBinding extends ViewDataBinding {
  /**
   * afAel is a binding object rather than a view, so the included pane's own variables and pending
   * bindings live inside it.
   */
  @NonNull
  public final FragmentOperationRightPaneCtrl2Binding afAel;

  /**
   * These are plain view references, each assigned once in the constructor from the mapped layout.
   */
  @NonNull
  public final Button disp;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout lens;

  @NonNull
  public final TextView mm;

  /**
   * The bindable variables stay null until a setter stores a value, and the getters below read
   * them directly.
   */
  @Bindable
  protected ManualControlViewModel mManualControlVm;

  @Bindable
  protected SubmenuTransactionModel mSubmenuTransModel;

  @Bindable
  protected LensViewModel mLensVm;

  /**
   * The subclass passes in views already mapped from the inflated layout; the count tells the base
   * class how many observable local fields it watches.
   */
  protected FragmentOperationPortControlAreaSecondDialBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentOperationRightPaneCtrl2Binding afAel, Button disp,
      TextView label, LinearLayout lens, TextView mm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.afAel = afAel;
    this.disp = disp;
    this.label = label;
    this.lens = lens;
    this.mm = mm;
  }

  /**
   * The implementing class decides what the setter does beyond storing, including whether a rebind
   * follows.
   */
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

  public abstract void setLensVm(@Nullable LensViewModel lensVm);

  @Nullable
  public LensViewModel getLensVm() {
    return mLensVm;
  }

  /**
   * Supplies the default binding component; the deprecated overload accepts a custom component and
   * a nullable parent.
   */
  @NonNull
  public static FragmentOperationPortControlAreaSecondDialBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOperationPortControlAreaSecondDialBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates this layout resource and returns it wrapped in the binding type registered for that
    // resource.
    return ViewDataBinding.<FragmentOperationPortControlAreaSecondDialBinding>inflateInternal(inflater, R.layout.fragment_operation_port_control_area_second_dial, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent, using the default component.
   */
  @NonNull
  public static FragmentOperationPortControlAreaSecondDialBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOperationPortControlAreaSecondDialBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentOperationPortControlAreaSecondDialBinding>inflateInternal(inflater, R.layout.fragment_operation_port_control_area_second_dial, null, false, component);
  }

  /**
   * Binds a root view already inflated from this layout instead of inflating a new one.
   */
  public static FragmentOperationPortControlAreaSecondDialBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOperationPortControlAreaSecondDialBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view's layout resolving to this binding type.
    return (FragmentOperationPortControlAreaSecondDialBinding)bind(component, view, R.layout.fragment_operation_port_control_area_second_dial);
  }
}
