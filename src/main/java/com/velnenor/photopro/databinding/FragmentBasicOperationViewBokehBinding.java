/*
 * Declares the bokeh panel's views and typed view-model accessors, leaving the three setters to a
 * subclass, and offers factory methods that inflate or bind its layout. Each inflate and bind
 * overload ends in the base class with R.layout.fragment_basic_operation_view_bokeh, and the
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.FnViewModel;
import com.velnenor.photopro.view.viewmodel.LensViewModel;
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel;

public abstract class FragmentBasicOperationViewBokehBinding extends ViewDataBinding {
  /**
   * View references passed in by the subclass constructor and never reassigned.
   */
  @NonNull
  public final Button bokehOff;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final SeekBar strength;

  @NonNull
  public final TextView titleBokeh;

  /**
   * Model fields written by the subclass setters and returned by the getters; each may be null
   * until set.
   */
  @Bindable
  protected PhotoProActivityViewModel mActivityVm;

  @Bindable
  protected FnViewModel mFnVm;

  @Bindable
  protected LensViewModel mLensVm;

  protected FragmentBasicOperationViewBokehBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bokehOff, ImageButton close, SeekBar strength,
      TextView titleBokeh) {
    // _localFieldCount is the number of observable slots the subclass tracks, forwarded to the
    // base class unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.bokehOff = bokehOff;
    this.close = close;
    this.strength = strength;
    this.titleBokeh = titleBokeh;
  }

  public abstract void setActivityVm(@Nullable PhotoProActivityViewModel activityVm);

  @Nullable
  public PhotoProActivityViewModel getActivityVm() {
    return mActivityVm;
  }

  public abstract void setFnVm(@Nullable FnViewModel fnVm);

  @Nullable
  public FnViewModel getFnVm() {
    return mFnVm;
  }

  public abstract void setLensVm(@Nullable LensViewModel lensVm);

  @Nullable
  public LensViewModel getLensVm() {
    return mLensVm;
  }

  @NonNull
  public static FragmentBasicOperationViewBokehBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters and, when attachToRoot is true, receives the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationViewBokehBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBasicOperationViewBokehBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_view_bokeh, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasicOperationViewBokehBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationViewBokehBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the inflated view stays detached and receives no parent layout parameters.
    return ViewDataBinding.<FragmentBasicOperationViewBokehBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_view_bokeh, null, false, component);
  }

  public static FragmentBasicOperationViewBokehBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBasicOperationViewBokehBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view was laid out from the bokeh layout whose id is passed to the base
    // class.
    return (FragmentBasicOperationViewBokehBinding)bind(component, view, R.layout.fragment_basic_operation_view_bokeh);
  }
}
