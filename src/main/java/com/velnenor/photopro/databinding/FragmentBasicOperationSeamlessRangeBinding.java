/*
 * Typed handle on the views of the fragment_basic_operation_seamless_range layout, plus one
 * bindable LensViewModel. A subclass passes in the views it has already located and implements
 * setLensVm. Each inflate overload ends in ViewDataBinding.inflateInternal with that layout id,
 * and bind wraps a view that is already inflated. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.LensViewModel;

public abstract class FragmentBasicOperationSeamlessRangeBinding extends ViewDataBinding {
  @NonNull
  public final View background;

  @NonNull
  public final View circleEnd;

  @NonNull
  public final View circleStart;

  @NonNull
  public final TextView labelEnd;

  @NonNull
  public final TextView labelStart;

  /**
   * Backing field for the lensVm layout variable. It is written only through the abstract
   * setLensVm, so the subclass decides what a change invalidates; getLensVm reads it back and may
   * return null.
   */
  @Bindable
  protected LensViewModel mLensVm;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable slots the subclass will
   * track. The view arguments are stored exactly as given, with no null checks.
   */
  protected FragmentBasicOperationSeamlessRangeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View background, View circleEnd, View circleStart, TextView labelEnd,
      TextView labelStart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.circleEnd = circleEnd;
    this.circleStart = circleStart;
    this.labelEnd = labelEnd;
    this.labelStart = labelStart;
  }

  public abstract void setLensVm(@Nullable LensViewModel lensVm);

  @Nullable
  public LensViewModel getLensVm() {
    return mLensVm;
  }

  @NonNull
  public static FragmentBasicOperationSeamlessRangeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationSeamlessRangeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBasicOperationSeamlessRangeBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_seamless_range, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasicOperationSeamlessRangeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationSeamlessRangeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null root and attachToRoot false the view comes back detached. As with
    // LayoutInflater, layout_ attributes on the layout's root element have no parent to be
    // resolved against.
    return ViewDataBinding.<FragmentBasicOperationSeamlessRangeBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_seamless_range, null, false, component);
  }

  public static FragmentBasicOperationSeamlessRangeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBasicOperationSeamlessRangeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the base bind returns a plain ViewDataBinding for this layout id.
    return (FragmentBasicOperationSeamlessRangeBinding)bind(component, view, R.layout.fragment_basic_operation_seamless_range);
  }
}
