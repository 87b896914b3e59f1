/*
 * Keeps final references to the lens panel's seven Space views and nine slider bindings. Each
 * slider is a FragmentBasicOperationViewLensSliderBinding of its own, and its inner views are
 * reached through it. Three view-model fields are marked @Bindable and read through getters, and
 * abstract setters leave storing them to the subclass. The static factories either inflate
 * fragment_basic_operation_view_lens through inflateInternal or wrap a view already inflated from
 * it. Overloads without a component pass DataBindingUtil's default component.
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

/**
 * Base type for fragment_basic_operation_view_lens: the lens panel with one slider per lens and
 * the spaces that the sliders overlap. Its three view models are stored through the subclass
 * setters.
 */
public abstract class FragmentBasicOperationViewLensBinding extends ViewDataBinding {
  /**
   * Every slider except the two super tele ones has a Space with the same suffix, for example
   * sliderTele and overWrapSpaceTele. The super tele pair has no Space.
   */
  @NonNull
  public final android.widget.Space overWrapSpaceTele;

  @NonNull
  public final android.widget.Space overWrapSpaceTelePhysical;

  @NonNull
  public final android.widget.Space overWrapSpaceUwide;

  @NonNull
  public final android.widget.Space overWrapSpaceUwidePhysical;

  @NonNull
  public final android.widget.Space overWrapSpaceWide;

  @NonNull
  public final android.widget.Space overWrapSpaceWidePhysical;

  @NonNull
  public final android.widget.Space overWrapSpaceWidePhysicalHybridZoom;

  /**
   * Each slider is a nested binding, so a caller reaches a slider's views through that binding's
   * own fields rather than through this class.
   */
  @NonNull
  public final FragmentBasicOperationViewLensSliderBinding sliderSuperTele;

  @NonNull
  public final FragmentBasicOperationViewLensSliderBinding sliderSuperTelePhysical;

  @NonNull
  public final FragmentBasicOperationViewLensSliderBinding sliderTele;

  @NonNull
  public final FragmentBasicOperationViewLensSliderBinding sliderTelePhysical;

  @NonNull
  public final FragmentBasicOperationViewLensSliderBinding sliderUwide;

  @NonNull
  public final FragmentBasicOperationViewLensSliderBinding sliderUwidePhysical;

  @NonNull
  public final FragmentBasicOperationViewLensSliderBinding sliderWide;

  @NonNull
  public final FragmentBasicOperationViewLensSliderBinding sliderWidePhysical;

  @NonNull
  public final FragmentBasicOperationViewLensSliderBinding sliderWidePhysicalHybridZoom;

  @Bindable
  protected com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel mActivityVm;

  @Bindable
  protected com.velnenor.photopro.view.viewmodel.FnViewModel mFnVm;

  @Bindable
  protected com.velnenor.photopro.view.viewmodel.LensViewModel mLensVm;

  protected FragmentBasicOperationViewLensBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.Space overWrapSpaceTele
      , android.widget.Space overWrapSpaceTelePhysical
      , android.widget.Space overWrapSpaceUwide
      , android.widget.Space overWrapSpaceUwidePhysical
      , android.widget.Space overWrapSpaceWide
      , android.widget.Space overWrapSpaceWidePhysical
      , android.widget.Space overWrapSpaceWidePhysicalHybridZoom
      , FragmentBasicOperationViewLensSliderBinding sliderSuperTele
      , FragmentBasicOperationViewLensSliderBinding sliderSuperTelePhysical
      , FragmentBasicOperationViewLensSliderBinding sliderTele
      , FragmentBasicOperationViewLensSliderBinding sliderTelePhysical
      , FragmentBasicOperationViewLensSliderBinding sliderUwide
      , FragmentBasicOperationViewLensSliderBinding sliderUwidePhysical
      , FragmentBasicOperationViewLensSliderBinding sliderWide
      , FragmentBasicOperationViewLensSliderBinding sliderWidePhysical
      , FragmentBasicOperationViewLensSliderBinding sliderWidePhysicalHybridZoom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.overWrapSpaceTele = overWrapSpaceTele;
    this.overWrapSpaceTelePhysical = overWrapSpaceTelePhysical;
    this.overWrapSpaceUwide = overWrapSpaceUwide;
    this.overWrapSpaceUwidePhysical = overWrapSpaceUwidePhysical;
    this.overWrapSpaceWide = overWrapSpaceWide;
    this.overWrapSpaceWidePhysical = overWrapSpaceWidePhysical;
    this.overWrapSpaceWidePhysicalHybridZoom = overWrapSpaceWidePhysicalHybridZoom;
    this.sliderSuperTele = sliderSuperTele;
    this.sliderSuperTelePhysical = sliderSuperTelePhysical;
    this.sliderTele = sliderTele;
    this.sliderTelePhysical = sliderTelePhysical;
    this.sliderUwide = sliderUwide;
    this.sliderUwidePhysical = sliderUwidePhysical;
    this.sliderWide = sliderWide;
    this.sliderWidePhysical = sliderWidePhysical;
    this.sliderWidePhysicalHybridZoom = sliderWidePhysicalHybridZoom;
  }

  /**
   * Returns null until a model has been stored in mActivityVm; the other two getters behave the
   * same for their fields.
   */
  @Nullable
  public com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel getActivityVm() {
    return mActivityVm;
  }

  /**
   * The setter is abstract, so the subclass decides how the value is stored and what rebinding
   * follows.
   */
  public abstract void setActivityVm(@Nullable com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel activityVm);

  @Nullable
  public com.velnenor.photopro.view.viewmodel.FnViewModel getFnVm() {
    return mFnVm;
  }

  public abstract void setFnVm(@Nullable com.velnenor.photopro.view.viewmodel.FnViewModel fnVm);

  @Nullable
  public com.velnenor.photopro.view.viewmodel.LensViewModel getLensVm() {
    return mLensVm;
  }

  public abstract void setLensVm(@Nullable com.velnenor.photopro.view.viewmodel.LensViewModel lensVm);

  /**
   * When attachToRoot is true the inflated panel is added to root; otherwise root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentBasicOperationViewLensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBasicOperationViewLensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_basic_operation_view_lens and returns the binding created
    // for it. The component may be null.
    return ViewDataBinding.<FragmentBasicOperationViewLensBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_view_lens, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasicOperationViewLensBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBasicOperationViewLensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the inflated panel detached.
    return ViewDataBinding.<FragmentBasicOperationViewLensBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_view_lens, null, false, component);
  }

  /**
   * Wraps a view already inflated from the lens layout, without inflating it again.
   */
  public static FragmentBasicOperationViewLensBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBasicOperationViewLensBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentBasicOperationViewLensBinding)bind(component, view, R.layout.fragment_basic_operation_view_lens);
  }
}
