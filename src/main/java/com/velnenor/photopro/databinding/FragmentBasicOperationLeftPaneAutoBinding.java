/*
 * Abstract binding for the fragment_basic_operation_left_pane_auto layout. It keeps typed
 * references to five views of that layout, plus five bindable view-model slots that the layout's
 * expressions read. Callers get an instance from the static inflate or bind factories, which pass
 * the layout id to the ViewDataBinding base. They then supply view models through the abstract
 * setters, and the getters return the protected fields directly.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.AddonViewModel;
import com.velnenor.photopro.view.viewmodel.FnViewModel;
import com.velnenor.photopro.view.viewmodel.LauncherViewModel;
import com.velnenor.photopro.view.viewmodel.ModeViewModel;
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel;
import com.velnenor.photopro.view.widget.OutlinedButton;

public abstract class FragmentBasicOperationLeftPaneAutoBinding extends ViewDataBinding {
  @NonNull
  public final OutlinedButton addOn;

  @NonNull
  public final ImageView googleLens;

  @NonNull
  public final OutlinedButton googleLensArea;

  @NonNull
  public final OutlinedButton menu;

  @NonNull
  public final ImageButton mode;

  /**
   * Each getter returns its field as is, so a slot reads as null until something assigns it.
   */
  @Bindable
  protected PhotoProActivityViewModel mActivityVm;

  @Bindable
  protected ModeViewModel mModeVm;

  @Bindable
  protected LauncherViewModel mLauncherVm;

  @Bindable
  protected AddonViewModel mAddOnVm;

  @Bindable
  protected FnViewModel mFnVm;

  protected FragmentBasicOperationLeftPaneAutoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, OutlinedButton addOn, ImageView googleLens,
      OutlinedButton googleLensArea, OutlinedButton menu, ImageButton mode) {
    // The root view and local field count go unchanged to the ViewDataBinding constructor. The
    // view arguments are then stored as given, so the @NonNull fields rely on the caller passing
    // non-null views.
    super(_bindingComponent, _root, _localFieldCount);
    this.addOn = addOn;
    this.googleLens = googleLens;
    this.googleLensArea = googleLensArea;
    this.menu = menu;
    this.mode = mode;
  }

  public abstract void setActivityVm(@Nullable PhotoProActivityViewModel activityVm);

  @Nullable
  public PhotoProActivityViewModel getActivityVm() {
    return mActivityVm;
  }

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

  public abstract void setAddOnVm(@Nullable AddonViewModel addOnVm);

  @Nullable
  public AddonViewModel getAddOnVm() {
    return mAddOnVm;
  }

  public abstract void setFnVm(@Nullable FnViewModel fnVm);

  @Nullable
  public FnViewModel getFnVm() {
    return mFnVm;
  }

  @NonNull
  public static FragmentBasicOperationLeftPaneAutoBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Fills in the default component from DataBindingUtil and delegates, so the four-argument
    // overload does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationLeftPaneAutoBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root. With false, root, when not null,
    // still supplies layout params.
    return ViewDataBinding.<FragmentBasicOperationLeftPaneAutoBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_left_pane_auto, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasicOperationLeftPaneAutoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationLeftPaneAutoBinding inflate(LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and false, so the view has no parent and no parent layout params;
    // the caller must attach it.
    return ViewDataBinding.<FragmentBasicOperationLeftPaneAutoBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_left_pane_auto, null, false, component);
  }

  public static FragmentBasicOperationLeftPaneAutoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBasicOperationLeftPaneAutoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind call returns a general ViewDataBinding, and this cast holds only for a view
    // inflated from this layout.
    return (FragmentBasicOperationLeftPaneAutoBinding)bind(component, view, R.layout.fragment_basic_operation_left_pane_auto);
  }
}
