/*
 * Declares typed references to the slider layout's views (an EvSlider with its separate touch
 * area, minus and plus labels, title, arrow buttons with icons, close button and root
 * ConstraintLayout) and the static factories that inflate fragment_operation_view_slider or bind a
 * view already inflated from it. Factories without a component argument forward
 * DataBindingUtil.getDefaultComponent() to their deprecated twins. Those twins ask the data
 * binding base class for the binding of that layout id and cast it to this type.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.widget.EvSlider;

public abstract class FragmentOperationViewSliderBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton arrowLeftButton;

  @NonNull
  public final View arrowLeftIcon;

  @NonNull
  public final ImageButton arrowRightButton;

  @NonNull
  public final View arrowRightIcon;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView minus;

  @NonNull
  public final TextView plus;

  @NonNull
  public final EvSlider slider;

  @NonNull
  public final View sliderTouchArea;

  @NonNull
  public final TextView title;

  /**
   * Each view is stored once in a final field; _localFieldCount tells the base class how many
   * observable slots the concrete class uses.
   */
  protected FragmentOperationViewSliderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton arrowLeftButton, View arrowLeftIcon,
      ImageButton arrowRightButton, View arrowRightIcon, ImageButton close,
      ConstraintLayout constraintLayout, TextView minus, TextView plus, EvSlider slider,
      View sliderTouchArea, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowLeftButton = arrowLeftButton;
    this.arrowLeftIcon = arrowLeftIcon;
    this.arrowRightButton = arrowRightButton;
    this.arrowRightIcon = arrowRightIcon;
    this.close = close;
    this.constraintLayout = constraintLayout;
    this.minus = minus;
    this.plus = plus;
    this.slider = slider;
    this.sliderTouchArea = sliderTouchArea;
    this.title = title;
  }

  @NonNull
  public static FragmentOperationViewSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; with attachToRoot false it only provides layout parameters, and adding the
    // view is left to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentOperationViewSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentOperationViewSliderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_operation_view_slider, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOperationViewSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentOperationViewSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no parent layout parameters and stays
    // detached.
    return (FragmentOperationViewSliderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_operation_view_slider, null, false, component);
  }

  @NonNull
  public static FragmentOperationViewSliderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static FragmentOperationViewSliderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from fragment_operation_view_slider; the layout id selects
    // which binding the base class builds.
    return (FragmentOperationViewSliderBinding)bind(component, view, R.layout.fragment_operation_view_slider);
  }
}
