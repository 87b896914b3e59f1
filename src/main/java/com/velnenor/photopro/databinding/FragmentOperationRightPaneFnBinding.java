/*
 * Declares typed handles for the fragment_operation_right_pane_fn layout, which is a root
 * LinearLayout and two row LinearLayouts, together with three bindable view-model slots. A
 * subclass passes the views through the protected constructor and implements the three setters;
 * the getters return what those setters stored. The static inflate and bind methods supply this
 * layout's ID to the AndroidX data binding runtime, and the overloads without a component fill in
 * DataBindingUtil.getDefaultComponent().
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel;
import com.velnenor.photopro.view.viewmodel.ManualFnViewModel;
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel;

public abstract class FragmentOperationRightPaneFnBinding extends ViewDataBinding {
  /**
   * fnRoot is the layout's root view, while fnRow1 and fnRow2 are reached by ID and exposed so
   * callers can work with each row directly.
   */
  @NonNull
  public final LinearLayout fnRoot;

  @NonNull
  public final LinearLayout fnRow1;

  @NonNull
  public final LinearLayout fnRow2;

  /**
   * The three model slots start null, so each getter returns null until the matching setter or
   * setVariable runs.
   */
  @Bindable
  protected ManualFnViewModel mFnMenuVm;

  @Bindable
  protected ManualControlViewModel mManualControlVm;

  @Bindable
  protected SubmenuTransactionModel mSubmenuTransModel;

  /**
   * _localFieldCount sizes the base class's observable slots; the three views arrive already
   * resolved from the mapped tree.
   */
  protected FragmentOperationRightPaneFnBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout fnRoot, LinearLayout fnRow1, LinearLayout fnRow2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fnRoot = fnRoot;
    this.fnRow1 = fnRow1;
    this.fnRow2 = fnRow2;
  }

  public abstract void setFnMenuVm(@Nullable ManualFnViewModel fnMenuVm);

  @Nullable
  public ManualFnViewModel getFnMenuVm() {
    return mFnMenuVm;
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
   * Default-component inflate; attachToRoot true adds the layout to root, and a non-null root
   * supplies its layout parameters.
   */
  @NonNull
  public static FragmentOperationRightPaneFnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated explicit-component form, forwarding a possibly null component with this layout's ID
   * to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static FragmentOperationRightPaneFnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOperationRightPaneFnBinding>inflateInternal(inflater, R.layout.fragment_operation_right_pane_fn, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, leaving the root unattached and without parent-derived layout
   * parameters.
   */
  @NonNull
  public static FragmentOperationRightPaneFnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOperationRightPaneFnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOperationRightPaneFnBinding>inflateInternal(inflater, R.layout.fragment_operation_right_pane_fn, null, false, component);
  }

  /**
   * Binds a view already inflated from fragment_operation_right_pane_fn, casting the result to
   * this type.
   */
  public static FragmentOperationRightPaneFnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOperationRightPaneFnBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentOperationRightPaneFnBinding)bind(component, view, R.layout.fragment_operation_right_pane_fn);
  }
}
