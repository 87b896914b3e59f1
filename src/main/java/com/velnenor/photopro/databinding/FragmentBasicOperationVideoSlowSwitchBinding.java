/*
 * Declares the abstract binding for the fragment_basic_operation_video_slow_switch layout, which
 * holds one VideoSlowSwitch view and six view-model variables. Each variable has a protected
 * @Bindable field, a plain getter and an abstract setter. The concrete subclass therefore decides
 * which assignments mark the layout dirty and request a rebind. The static inflate and bind
 * methods create or attach the binding from that layout, and the shorter overloads pass
 * DataBindingUtil's default component.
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
import com.velnenor.photopro.view.viewmodel.FnViewModel;
import com.velnenor.photopro.view.viewmodel.LauncherViewModel;
import com.velnenor.photopro.view.viewmodel.LensViewModel;
import com.velnenor.photopro.view.viewmodel.ModeViewModel;
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel;
import com.velnenor.photopro.view.viewmodel.VideoSlowSwitchViewModel;
import com.velnenor.photopro.view.widget.VideoSlowSwitch;

abstract public class FragmentBasicOperationVideoSlowSwitchBinding extends ViewDataBinding {
  @NonNull
  public final VideoSlowSwitch videoSlowSwitch;

  /**
   * Assign these fields only through the subclass setters. Writing a field directly sets no dirty
   * bit, so the view would not refresh.
   */
  @Bindable
  protected PhotoProActivityViewModel mActivityVm;

  @Bindable
  protected ModeViewModel mModeVm;

  @Bindable
  protected LauncherViewModel mLauncherVm;

  @Bindable
  protected LensViewModel mLensVm;

  @Bindable
  protected VideoSlowSwitchViewModel mVideoSlowSwitchVm;

  @Bindable
  protected FnViewModel mFnVm;

  /**
   * Takes the switch already located by the subclass. _localFieldCount is the number of observed
   * LiveData slots the subclass registers.
   */
  protected FragmentBasicOperationVideoSlowSwitchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, VideoSlowSwitch videoSlowSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoSlowSwitch = videoSlowSwitch;
  }

  /**
   * Implementations store the value and, for variables the layout reads, mark it dirty so the next
   * executeBindings recomputes from it.
   */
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

  public abstract void setLensVm(@Nullable LensViewModel lensVm);

  @Nullable
  public LensViewModel getLensVm() {
    return mLensVm;
  }

  public abstract void setVideoSlowSwitchVm(@Nullable VideoSlowSwitchViewModel videoSlowSwitchVm);

  @Nullable
  public VideoSlowSwitchViewModel getVideoSlowSwitchVm() {
    return mVideoSlowSwitchVm;
  }

  public abstract void setFnVm(@Nullable FnViewModel fnVm);

  @Nullable
  public FnViewModel getFnVm() {
    return mFnVm;
  }

  @NonNull
  public static FragmentBasicOperationVideoSlowSwitchBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationVideoSlowSwitchBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root at once; otherwise root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentBasicOperationVideoSlowSwitchBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_video_slow_switch, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasicOperationVideoSlowSwitchBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationVideoSlowSwitchBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, leaving the caller to attach the root view.
    return ViewDataBinding.<FragmentBasicOperationVideoSlowSwitchBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_video_slow_switch, null, false, component);
  }

  public static FragmentBasicOperationVideoSlowSwitchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBasicOperationVideoSlowSwitchBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for a view already inflated from this layout and casts it to this type.
    return (FragmentBasicOperationVideoSlowSwitchBinding)bind(component, view, R.layout.fragment_basic_operation_video_slow_switch);
  }
}
