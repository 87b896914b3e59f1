/*
 * Declares the binding for the add-on screen layout. It exposes the overlay view and the bindings
 * of the included portrait and landscape layouts, holds four view-model variables, and offers
 * static inflate and bind entry points. The view-model setters are abstract, so the concrete
 * subclass decides which variable changes schedule a view refresh; the getters only return the
 * stored field. Each inflate and bind overload without a component calls its deprecated twin with
 * DataBindingUtil's default component, and those twins pass the add-on layout id to the
 * ViewDataBinding base.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.AddonViewModel;
import com.velnenor.photopro.view.viewmodel.LauncherViewModel;
import com.velnenor.photopro.view.viewmodel.ModeViewModel;
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel;

public abstract class FragmentBasicOperationAddOnBinding extends ViewDataBinding {
  /**
   * Binding of the included landscape layout, set once by the constructor.
   */
  @NonNull
  public final FragmentBasicOperationAddOnLandBinding addonLand;

  /**
   * Binding of the included portrait layout; the class holds both orientation bindings at the same
   * time.
   */
  @NonNull
  public final FragmentBasicOperationAddOnPortBinding addonPort;

  /**
   * In the concrete binding, this view's visibility follows the add-on dial state, and a click on
   * it asks the add-on view model to hide the dial.
   */
  @NonNull
  public final View overlay;

  /**
   * Every setter accepts null for these view-model fields, so readers must handle a missing view
   * model.
   */
  @Bindable
  protected PhotoProActivityViewModel mActivityVm;

  @Bindable
  protected AddonViewModel mAddOnVm;

  @Bindable
  protected LauncherViewModel mLauncherVm;

  @Bindable
  protected ModeViewModel mModeVm;

  /**
   * Stores the three views resolved by the subclass; _localFieldCount is the number of observed
   * slots the base tracks, which is 3 in the concrete binding.
   */
  protected FragmentBasicOperationAddOnBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentBasicOperationAddOnLandBinding addonLand,
      FragmentBasicOperationAddOnPortBinding addonPort, View overlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addonLand = addonLand;
    this.addonPort = addonPort;
    this.overlay = overlay;
  }

  public abstract void setActivityVm(@Nullable PhotoProActivityViewModel activityVm);

  @Nullable
  public PhotoProActivityViewModel getActivityVm() {
    return mActivityVm;
  }

  public abstract void setAddOnVm(@Nullable AddonViewModel addOnVm);

  @Nullable
  public AddonViewModel getAddOnVm() {
    return mAddOnVm;
  }

  public abstract void setLauncherVm(@Nullable LauncherViewModel launcherVm);

  @Nullable
  public LauncherViewModel getLauncherVm() {
    return mLauncherVm;
  }

  public abstract void setModeVm(@Nullable ModeViewModel modeVm);

  @Nullable
  public ModeViewModel getModeVm() {
    return mModeVm;
  }

  @NonNull
  public static FragmentBasicOperationAddOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // For example, inflate(inflater, parent, false) ends in inflateInternal with the default
    // component and no attaching.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentBasicOperationAddOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the add-on layout under root and attaches it only when attachToRoot is true.
    return ViewDataBinding.<FragmentBasicOperationAddOnBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_add_on, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasicOperationAddOnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentBasicOperationAddOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates the same layout with no parent and without attaching.
    return ViewDataBinding.<FragmentBasicOperationAddOnBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_add_on, null, false, component);
  }

  @NonNull
  public static FragmentBasicOperationAddOnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static FragmentBasicOperationAddOnBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_basic_operation_add_on.
    return (FragmentBasicOperationAddOnBinding)bind(component, view, R.layout.fragment_basic_operation_add_on);
  }
}
