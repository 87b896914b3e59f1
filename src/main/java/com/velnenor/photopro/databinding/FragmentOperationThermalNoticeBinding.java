/*
 * Exposes the four frames of the thermal notice layout, basicNoticeLand as a SwapAxisFrameLayout
 * and basicNoticePort, manualNotice and sceneName as FrameLayouts, and holds the activity, thermal
 * and mode view models that the layout can use. The three setters are abstract, so the subclass
 * decides how assigning a model marks or observes anything, while the getters only return the
 * protected fields. Instances come from inflate, which builds a tree from
 * R.layout.fragment_operation_thermal_notice, or from bind, which wraps an existing tree whose
 * root belongs to that layout.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.ModeViewModel;
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel;
import com.velnenor.photopro.view.viewmodel.ThermalViewModel;
import com.velnenor.photopro.view.widget.SwapAxisFrameLayout;

public abstract class FragmentOperationThermalNoticeBinding extends ViewDataBinding {
  @NonNull
  public final SwapAxisFrameLayout basicNoticeLand;

  @NonNull
  public final FrameLayout basicNoticePort;

  @NonNull
  public final FrameLayout manualNotice;

  @NonNull
  public final FrameLayout sceneName;

  @Bindable
  protected PhotoProActivityViewModel mActivityVm;

  @Bindable
  protected ThermalViewModel mThermalVm;

  @Bindable
  protected ModeViewModel mModeVm;

  /**
   * Stores the four views the subclass located. _localFieldCount tells the base class how many
   * observable slots to reserve.
   */
  protected FragmentOperationThermalNoticeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwapAxisFrameLayout basicNoticeLand, FrameLayout basicNoticePort,
      FrameLayout manualNotice, FrameLayout sceneName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.basicNoticeLand = basicNoticeLand;
    this.basicNoticePort = basicNoticePort;
    this.manualNotice = manualNotice;
    this.sceneName = sceneName;
  }

  public abstract void setActivityVm(@Nullable PhotoProActivityViewModel activityVm);

  @Nullable
  public PhotoProActivityViewModel getActivityVm() {
    return mActivityVm;
  }

  public abstract void setThermalVm(@Nullable ThermalViewModel thermalVm);

  @Nullable
  public ThermalViewModel getThermalVm() {
    return mThermalVm;
  }

  public abstract void setModeVm(@Nullable ModeViewModel modeVm);

  @Nullable
  public ModeViewModel getModeVm() {
    return mModeVm;
  }

  @NonNull
  public static FragmentOperationThermalNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload uses the default component from DataBindingUtil, like the other overloads that
    // take no component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOperationThermalNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters for the inflated root view, and attachToRoot decides whether
    // the tree is also added to it.
    return ViewDataBinding.<FragmentOperationThermalNoticeBinding>inflateInternal(inflater, R.layout.fragment_operation_thermal_notice, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOperationThermalNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOperationThermalNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the tree comes back detached, so the caller has to add the root view to a
    // container.
    return ViewDataBinding.<FragmentOperationThermalNoticeBinding>inflateInternal(inflater, R.layout.fragment_operation_thermal_notice, null, false, component);
  }

  public static FragmentOperationThermalNoticeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOperationThermalNoticeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view passed in must be the root of this layout, because the shared bind call is keyed by
    // that layout id before the result is cast.
    return (FragmentOperationThermalNoticeBinding)bind(component, view, R.layout.fragment_operation_thermal_notice);
  }
}
