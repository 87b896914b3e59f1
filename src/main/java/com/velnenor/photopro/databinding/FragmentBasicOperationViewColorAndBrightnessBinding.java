/*
 * Declares the typed base binding for the color and brightness layout. It holds its brightness and
 * color sliders, close button and reset button as final fields, and protected fnVm and activityVm
 * references whose setters are left to a subclass. The static inflate and bind methods all resolve
 * to the fragment_basic_operation_view_color_and_brightness layout through ViewDataBinding. The
 * overloads without a component use DataBindingUtil's default component.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.FnViewModel;
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel;

public abstract class FragmentBasicOperationViewColorAndBrightnessBinding extends ViewDataBinding {
  @NonNull
  public final SeekBar brightness;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final SeekBar color;

  @NonNull
  public final Button reset;

  @Bindable
  protected FnViewModel mFnVm;

  @Bindable
  protected PhotoProActivityViewModel mActivityVm;

  /**
   * _localFieldCount is passed straight to ViewDataBinding; the four view arguments are stored as
   * given.
   */
  protected FragmentBasicOperationViewColorAndBrightnessBinding(Object _bindingComponent,
      View _root, int _localFieldCount, SeekBar brightness, ImageButton close, SeekBar color,
      Button reset) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brightness = brightness;
    this.close = close;
    this.color = color;
    this.reset = reset;
  }

  /**
   * Abstract because the concrete binding must also mark its own dirty state and request a rebind.
   */
  public abstract void setFnVm(@Nullable FnViewModel fnVm);

  @Nullable
  public FnViewModel getFnVm() {
    return mFnVm;
  }

  public abstract void setActivityVm(@Nullable PhotoProActivityViewModel activityVm);

  @Nullable
  public PhotoProActivityViewModel getActivityVm() {
    return mActivityVm;
  }

  @NonNull
  public static FragmentBasicOperationViewColorAndBrightnessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the caller's parent and attach flag through with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationViewColorAndBrightnessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBasicOperationViewColorAndBrightnessBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_view_color_and_brightness, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasicOperationViewColorAndBrightnessBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationViewColorAndBrightnessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and never attaches, so the caller must add the root view itself.
    return ViewDataBinding.<FragmentBasicOperationViewColorAndBrightnessBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_view_color_and_brightness, null, false, component);
  }

  public static FragmentBasicOperationViewColorAndBrightnessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBasicOperationViewColorAndBrightnessBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view of this layout; the result is cast to this type.
    return (FragmentBasicOperationViewColorAndBrightnessBinding)bind(component, view, R.layout.fragment_basic_operation_view_color_and_brightness);
  }
}
