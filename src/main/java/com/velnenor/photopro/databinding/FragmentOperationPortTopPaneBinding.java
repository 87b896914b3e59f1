/*
 * Gives typed access to the fragment_operation_port_top_pane layout: a menu button, a mode image
 * button and four bindable view-model variables for mode, launcher, manual control and submenu
 * transactions. A caller gets an instance from inflate or bind, passes in the view models through
 * abstract setters that a subclass implements, and reads them back through the getters.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.LauncherViewModel;
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel;
import com.velnenor.photopro.view.viewmodel.ModeViewModel;
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel;

public abstract class FragmentOperationPortTopPaneBinding extends ViewDataBinding {
  /**
   * These non-null view references are set once by the constructor.
   */
  @NonNull
  public final Button menu;

  @NonNull
  public final ImageButton mode;

  /**
   * Each variable stays null until its setter runs; the matching getter returns the stored
   * reference as it is.
   */
  @Bindable
  protected ModeViewModel mModeVm;

  @Bindable
  protected LauncherViewModel mLauncherVm;

  @Bindable
  protected ManualControlViewModel mManualControlVm;

  @Bindable
  protected SubmenuTransactionModel mSubmenuTransModel;

  /**
   * The count tells the base class how many observable local fields the subclass watches.
   */
  protected FragmentOperationPortTopPaneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button menu, ImageButton mode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menu = menu;
    this.mode = mode;
  }

  /**
   * The implementing class decides whether setting a model schedules a rebind.
   */
  public abstract void setModeVm(@Nullable ModeViewModel modeVm);

  @Nullable
  public ModeViewModel getModeVm() {
    return mModeVm;
  }

  public abstract void setLauncherVm(@Nullable LauncherViewModel launcherVm);

  @Nullable
  public LauncherViewModel getLauncherVm() {
    return mLauncherVm;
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
   * Requires a parent and supplies the default component; the inflated view joins the parent only
   * when attachToRoot is true.
   */
  @NonNull
  public static FragmentOperationPortTopPaneBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOperationPortTopPaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout resource and wraps it in the binding type registered for it.
    return ViewDataBinding.<FragmentOperationPortTopPaneBinding>inflateInternal(inflater, R.layout.fragment_operation_port_top_pane, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, using the default component.
   */
  @NonNull
  public static FragmentOperationPortTopPaneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOperationPortTopPaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOperationPortTopPaneBinding>inflateInternal(inflater, R.layout.fragment_operation_port_top_pane, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of creating one.
   */
  public static FragmentOperationPortTopPaneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOperationPortTopPaneBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view's layout resolving to this binding type.
    return (FragmentOperationPortTopPaneBinding)bind(component, view, R.layout.fragment_operation_port_top_pane);
  }
}
