/*
 * Typed handle on the fragment_basic_operation_submenu layout. It holds one ConstraintLayout,
 * nineteen child bindings and two bindable view models, FnViewModel and LensViewModel. A subclass
 * locates the children, passes them to the constructor in the declared order and implements both
 * setters. Every inflate and bind overload targets the same layout id. The overloads without a
 * component argument use DataBindingUtil.getDefaultComponent().
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.FnViewModel;
import com.velnenor.photopro.view.viewmodel.LensViewModel;

public abstract class FragmentBasicOperationSubmenuBinding extends ViewDataBinding {
  /**
   * This and the other child-binding fields are whole bindings, not views. Their layouts and
   * variables belong to their own binding classes, and this class only holds the references.
   */
  @NonNull
  public final FragmentBasicOperationViewApertureBinding aperture;

  @NonNull
  public final FragmentBasicOperationViewColorAndBrightnessBinding colorAndBrightness;

  /**
   * Twelve of the dial fields share FragmentBasicOperationViewDialBinding, so a change to that
   * binding type reaches all of them at once.
   */
  @NonNull
  public final FragmentBasicOperationViewDialBinding dialAspect;

  /**
   * dialBokeh is the only dial field with its own binding type,
   * FragmentBasicOperationViewBokehBinding.
   */
  @NonNull
  public final FragmentBasicOperationViewBokehBinding dialBokeh;

  @NonNull
  public final FragmentBasicOperationViewDialBinding dialDisplayFlash;

  @NonNull
  public final FragmentBasicOperationViewDialBinding dialDriveMode;

  @NonNull
  public final FragmentBasicOperationViewDialBinding dialFlash;

  @NonNull
  public final FragmentBasicOperationViewDialBinding dialFlashlight;

  @NonNull
  public final FragmentBasicOperationViewDialBinding dialLowLightMode;

  @NonNull
  public final FragmentBasicOperationViewDialBinding dialMic;

  @NonNull
  public final FragmentBasicOperationViewDialBinding dialProductShowcase;

  @NonNull
  public final FragmentBasicOperationViewDialBinding dialSCinetone;

  @NonNull
  public final FragmentBasicOperationViewDialBinding dialSelfTimer;

  @NonNull
  public final FragmentBasicOperationViewDialBinding dialVideoMfHdr;

  @NonNull
  public final FragmentBasicOperationViewDialBinding dialVideoSize;

  /**
   * The lens child has its own binding type, separate from the seamless lens children below.
   */
  @NonNull
  public final FragmentBasicOperationViewLensBinding lens;

  /**
   * The three seamless fields share FragmentBasicOperationSeamlessBinding, so that layout's
   * variables are set on each instance separately.
   */
  @NonNull
  public final FragmentBasicOperationSeamlessBinding seamlessLensBokeh;

  @NonNull
  public final FragmentBasicOperationSeamlessBinding seamlessLensNorm;

  @NonNull
  public final FragmentBasicOperationSeamlessBinding seamlessLensVideoMfHdr;

  /**
   * The only plain view held here; every other view field is a child binding.
   */
  @NonNull
  public final ConstraintLayout submenu;

  /**
   * Both view models are written only through the abstract setters. Whether and how a new value
   * reaches the child bindings depends on the subclass's setter.
   */
  @Bindable
  protected FnViewModel mFnVm;

  @Bindable
  protected LensViewModel mLensVm;

  /**
   * The argument order must match the subclass's call. Many arguments share one type, so two
   * swapped dials would still compile and put each binding in the other's field.
   */
  protected FragmentBasicOperationSubmenuBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentBasicOperationViewApertureBinding aperture,
      FragmentBasicOperationViewColorAndBrightnessBinding colorAndBrightness,
      FragmentBasicOperationViewDialBinding dialAspect,
      FragmentBasicOperationViewBokehBinding dialBokeh,
      FragmentBasicOperationViewDialBinding dialDisplayFlash,
      FragmentBasicOperationViewDialBinding dialDriveMode,
      FragmentBasicOperationViewDialBinding dialFlash,
      FragmentBasicOperationViewDialBinding dialFlashlight,
      FragmentBasicOperationViewDialBinding dialLowLightMode,
      FragmentBasicOperationViewDialBinding dialMic,
      FragmentBasicOperationViewDialBinding dialProductShowcase,
      FragmentBasicOperationViewDialBinding dialSCinetone,
      FragmentBasicOperationViewDialBinding dialSelfTimer,
      FragmentBasicOperationViewDialBinding dialVideoMfHdr,
      FragmentBasicOperationViewDialBinding dialVideoSize, FragmentBasicOperationViewLensBinding lens,
      FragmentBasicOperationSeamlessBinding seamlessLensBokeh,
      FragmentBasicOperationSeamlessBinding seamlessLensNorm,
      FragmentBasicOperationSeamlessBinding seamlessLensVideoMfHdr,
      ConstraintLayout submenu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aperture = aperture;
    this.colorAndBrightness = colorAndBrightness;
    this.dialAspect = dialAspect;
    this.dialBokeh = dialBokeh;
    this.dialDisplayFlash = dialDisplayFlash;
    this.dialDriveMode = dialDriveMode;
    this.dialFlash = dialFlash;
    this.dialFlashlight = dialFlashlight;
    this.dialLowLightMode = dialLowLightMode;
    this.dialMic = dialMic;
    this.dialProductShowcase = dialProductShowcase;
    this.dialSCinetone = dialSCinetone;
    this.dialSelfTimer = dialSelfTimer;
    this.dialVideoMfHdr = dialVideoMfHdr;
    this.dialVideoSize = dialVideoSize;
    this.lens = lens;
    this.seamlessLensBokeh = seamlessLensBokeh;
    this.seamlessLensNorm = seamlessLensNorm;
    this.seamlessLensVideoMfHdr = seamlessLensVideoMfHdr;
    this.submenu = submenu;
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
  public static FragmentBasicOperationSubmenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationSubmenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot has the LayoutInflater meaning: when true the inflated view is added to root.
    return ViewDataBinding.<FragmentBasicOperationSubmenuBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_submenu, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasicOperationSubmenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationSubmenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false the view comes back detached, and the root element's
    // layout_ attributes have no parent to be resolved against.
    return ViewDataBinding.<FragmentBasicOperationSubmenuBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_submenu, null, false, component);
  }

  public static FragmentBasicOperationSubmenuBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout, using the default binding
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBasicOperationSubmenuBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the base bind returns a plain ViewDataBinding for this layout id.
    return (FragmentBasicOperationSubmenuBinding)bind(component, view, R.layout.fragment_basic_operation_submenu);
  }
}
