/*
 * Declares the typed views of the submenu fn layout as public final fields that callers use
 * directly, plus static factories that produce an instance. The inflate overloads inflate
 * R.layout.fragment_operation_overlay_submenu_fn through ViewDataBinding.inflateInternal, and the
 * bind overloads wrap a view tree already inflated from that layout. The forms without a component
 * argument pass DataBindingUtil.getDefaultComponent() to the deprecated forms that take one. The
 * constructor is protected and only stores views it is given, so a subclass such as
 * FragmentOperationOverlaySubmenuFnBindingImpl does the view lookup and the dirty-flag handling.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.widget.TextWidthAlignConstraintLayout;

/**
 * Abstract so that each instance comes from a subclass that supplies every view in its
 * constructor; the fields are final and never reassigned.
 */
public abstract class FragmentOperationOverlaySubmenuFnBinding extends ViewDataBinding {
  /**
   * Each field is set exactly once, in the constructor below, from the argument of the same name;
   * NonNull is an annotation only and nothing here checks it.
   */
  @NonNull
  public final LinearLayout abgmText;

  @NonNull
  public final ImageView backgroundImage1;

  @NonNull
  public final ImageView backgroundImage2;

  @NonNull
  public final LinearLayout bottomInfoContainer;

  @NonNull
  public final TextView explainText;

  @NonNull
  public final TextView focusMagnificationText;

  /**
   * TextWidthAlignConstraintLayout is the app's own widget, and exposing it with that type lets
   * callers use its own methods without a cast; the same holds for the other fields of this type.
   */
  @NonNull
  public final TextWidthAlignConstraintLayout manualFocusControlContainer;

  @NonNull
  public final Button startFocusMagnification;

  @NonNull
  public final ImageButton submenuBackBtn;

  @NonNull
  public final ImageButton submenuCloseBtn;

  @NonNull
  public final ConstraintLayout submenuCustomWhiteBalance;

  @NonNull
  public final ImageButton submenuInfoBtn;

  @NonNull
  public final FrameLayout submenuMainArea;

  /**
   * A nested binding, not a View: its views sit behind its own fields and getRoot(), and the
   * subclass forwards invalidation, pending checks and the lifecycle owner to it.
   */
  @NonNull
  public final FragmentOperationOverlayMfSliderBinding submenuMfSlider;

  @NonNull
  public final RecyclerView submenuRecyclerView;

  @NonNull
  public final TextView submenuTitleText;

  @NonNull
  public final TextWidthAlignConstraintLayout submenuWhiteBalanceSettingBar;

  @NonNull
  public final ConstraintLayout submenuWhiteBalanceTemperature;

  /**
   * Typed as plain View, so only the View API is available on it without a cast.
   */
  @NonNull
  public final View wbPalette;

  @NonNull
  public final LinearLayout wbPaletteContainer;

  @NonNull
  public final LinearLayout wbTemperatureAbGmContainer;

  /**
   * Also a nested binding; like submenuMfSlider, the subclass runs its pending pass each time this
   * binding executes.
   */
  @NonNull
  public final FragmentOperationViewDialBinding wbTemperaturePicker;

  @NonNull
  public final Button whiteBalanceBottomButtonAdjust;

  @NonNull
  public final Button whiteBalanceBottomButtonSet;

  @NonNull
  public final TextView whiteBalanceBottomTemperature;

  @NonNull
  public final TextView whiteBalanceCustomAb;

  @NonNull
  public final Button whiteBalanceCustomBottomButtonCancel;

  @NonNull
  public final TextWidthAlignConstraintLayout whiteBalanceCustomBottomButtonCancelAndSet;

  @NonNull
  public final Button whiteBalanceCustomBottomButtonDone;

  @NonNull
  public final Button whiteBalanceCustomBottomButtonRetry;

  @NonNull
  public final TextWidthAlignConstraintLayout whiteBalanceCustomBottomButtonRetryAndDone;

  @NonNull
  public final Button whiteBalanceCustomBottomButtonSet;

  @NonNull
  public final TextView whiteBalanceCustomConfirmAb;

  @NonNull
  public final ConstraintLayout whiteBalanceCustomConfirmAbgmAdjust;

  @NonNull
  public final LinearLayout whiteBalanceCustomConfirmAbgmText;

  @NonNull
  public final Button whiteBalanceCustomConfirmButtonAdjust;

  @NonNull
  public final TextView whiteBalanceCustomConfirmGm;

  @NonNull
  public final TextView whiteBalanceCustomConfirmTemperature;

  @NonNull
  public final TextView whiteBalanceCustomGm;

  @NonNull
  public final TextView whiteBalanceTemperatureAb;

  @NonNull
  public final Button whiteBalanceTemperatureButtonAdjust;

  @NonNull
  public final TextView whiteBalanceTemperatureGm;

  /**
   * _localFieldCount sizes the base class's table of observed fields, and the subclass passes 2,
   * one per nested binding. The subclass passes its cast slots by position, so the argument order
   * must match this list exactly; swapping two arguments of the same type would still compile but
   * store the wrong view in each field.
   */
  protected FragmentOperationOverlaySubmenuFnBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout abgmText, ImageView backgroundImage1,
      ImageView backgroundImage2, LinearLayout bottomInfoContainer, TextView explainText,
      TextView focusMagnificationText,
      TextWidthAlignConstraintLayout manualFocusControlContainer, Button startFocusMagnification,
      ImageButton submenuBackBtn, ImageButton submenuCloseBtn,
      ConstraintLayout submenuCustomWhiteBalance, ImageButton submenuInfoBtn,
      FrameLayout submenuMainArea, FragmentOperationOverlayMfSliderBinding submenuMfSlider,
      RecyclerView submenuRecyclerView, TextView submenuTitleText,
      TextWidthAlignConstraintLayout submenuWhiteBalanceSettingBar,
      ConstraintLayout submenuWhiteBalanceTemperature, View wbPalette,
      LinearLayout wbPaletteContainer, LinearLayout wbTemperatureAbGmContainer,
      FragmentOperationViewDialBinding wbTemperaturePicker, Button whiteBalanceBottomButtonAdjust,
      Button whiteBalanceBottomButtonSet, TextView whiteBalanceBottomTemperature,
      TextView whiteBalanceCustomAb, Button whiteBalanceCustomBottomButtonCancel,
      TextWidthAlignConstraintLayout whiteBalanceCustomBottomButtonCancelAndSet,
      Button whiteBalanceCustomBottomButtonDone, Button whiteBalanceCustomBottomButtonRetry,
      TextWidthAlignConstraintLayout whiteBalanceCustomBottomButtonRetryAndDone,
      Button whiteBalanceCustomBottomButtonSet, TextView whiteBalanceCustomConfirmAb,
      ConstraintLayout whiteBalanceCustomConfirmAbgmAdjust,
      LinearLayout whiteBalanceCustomConfirmAbgmText,
      Button whiteBalanceCustomConfirmButtonAdjust, TextView whiteBalanceCustomConfirmGm,
      TextView whiteBalanceCustomConfirmTemperature, TextView whiteBalanceCustomGm,
      TextView whiteBalanceTemperatureAb, Button whiteBalanceTemperatureButtonAdjust,
      TextView whiteBalanceTemperatureGm) {
    // The base constructor runs first, storing the component and root before any field here is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.abgmText = abgmText;
    this.backgroundImage1 = backgroundImage1;
    this.backgroundImage2 = backgroundImage2;
    this.bottomInfoContainer = bottomInfoContainer;
    this.explainText = explainText;
    this.focusMagnificationText = focusMagnificationText;
    this.manualFocusControlContainer = manualFocusControlContainer;
    this.startFocusMagnification = startFocusMagnification;
    this.submenuBackBtn = submenuBackBtn;
    this.submenuCloseBtn = submenuCloseBtn;
    this.submenuCustomWhiteBalance = submenuCustomWhiteBalance;
    this.submenuInfoBtn = submenuInfoBtn;
    this.submenuMainArea = submenuMainArea;
    this.submenuMfSlider = submenuMfSlider;
    this.submenuRecyclerView = submenuRecyclerView;
    this.submenuTitleText = submenuTitleText;
    this.submenuWhiteBalanceSettingBar = submenuWhiteBalanceSettingBar;
    this.submenuWhiteBalanceTemperature = submenuWhiteBalanceTemperature;
    this.wbPalette = wbPalette;
    this.wbPaletteContainer = wbPaletteContainer;
    this.wbTemperatureAbGmContainer = wbTemperatureAbGmContainer;
    this.wbTemperaturePicker = wbTemperaturePicker;
    this.whiteBalanceBottomButtonAdjust = whiteBalanceBottomButtonAdjust;
    this.whiteBalanceBottomButtonSet = whiteBalanceBottomButtonSet;
    this.whiteBalanceBottomTemperature = whiteBalanceBottomTemperature;
    this.whiteBalanceCustomAb = whiteBalanceCustomAb;
    this.whiteBalanceCustomBottomButtonCancel = whiteBalanceCustomBottomButtonCancel;
    this.whiteBalanceCustomBottomButtonCancelAndSet = whiteBalanceCustomBottomButtonCancelAndSet;
    this.whiteBalanceCustomBottomButtonDone = whiteBalanceCustomBottomButtonDone;
    this.whiteBalanceCustomBottomButtonRetry = whiteBalanceCustomBottomButtonRetry;
    this.whiteBalanceCustomBottomButtonRetryAndDone = whiteBalanceCustomBottomButtonRetryAndDone;
    this.whiteBalanceCustomBottomButtonSet = whiteBalanceCustomBottomButtonSet;
    this.whiteBalanceCustomConfirmAb = whiteBalanceCustomConfirmAb;
    this.whiteBalanceCustomConfirmAbgmAdjust = whiteBalanceCustomConfirmAbgmAdjust;
    this.whiteBalanceCustomConfirmAbgmText = whiteBalanceCustomConfirmAbgmText;
    this.whiteBalanceCustomConfirmButtonAdjust = whiteBalanceCustomConfirmButtonAdjust;
    this.whiteBalanceCustomConfirmGm = whiteBalanceCustomConfirmGm;
    this.whiteBalanceCustomConfirmTemperature = whiteBalanceCustomConfirmTemperature;
    this.whiteBalanceCustomGm = whiteBalanceCustomGm;
    this.whiteBalanceTemperatureAb = whiteBalanceTemperatureAb;
    this.whiteBalanceTemperatureButtonAdjust = whiteBalanceTemperatureButtonAdjust;
    this.whiteBalanceTemperatureGm = whiteBalanceTemperatureGm;
  }

  @NonNull
  public static FragmentOperationOverlaySubmenuFnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; when attachToRoot is true and root is non-null, the inflated
    // tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOperationOverlaySubmenuFnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource and binds the resulting tree, so the returned
    // object must be a binding of this class for the layout.
    return ViewDataBinding.<FragmentOperationOverlaySubmenuFnBinding>inflateInternal(inflater, R.layout.fragment_operation_overlay_submenu_fn, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOperationOverlaySubmenuFnBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and attachToRoot false: the caller must add getRoot() to a parent itself, and the
    // layout's top-level layout params are not resolved against any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOperationOverlaySubmenuFnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOperationOverlaySubmenuFnBinding>inflateInternal(inflater, R.layout.fragment_operation_overlay_submenu_fn, null, false, component);
  }

  /**
   * Binds an existing view tree, which must have been inflated from this layout, because the
   * result is cast to this class.
   */
  public static FragmentOperationOverlaySubmenuFnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOperationOverlaySubmenuFnBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast throws ClassCastException if the binding found for the view is of another class.
    return (FragmentOperationOverlaySubmenuFnBinding)bind(component, view, R.layout.fragment_operation_overlay_submenu_fn);
  }
}
