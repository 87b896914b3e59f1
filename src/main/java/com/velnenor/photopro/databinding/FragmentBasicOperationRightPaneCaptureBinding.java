/*
 * Abstract binding for the capture layout of the right pane. It holds the views found in that
 * layout, the binding of its nested capture-button layout, and five bindable view-model slots.
 * Subclasses supply the abstract setters, which store into the protected fields that the plain
 * getters read back. The static inflate and bind methods create or attach a binding for
 * R.layout.fragment_basic_operation_right_pane_capture. Each view field is assigned once in the
 * constructor and is non-null.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.contentsview.ContentsContainer;
import com.velnenor.photopro.view.viewmodel.CaptureControlViewModel;
import com.velnenor.photopro.view.viewmodel.FnViewModel;
import com.velnenor.photopro.view.viewmodel.LensViewModel;
import com.velnenor.photopro.view.viewmodel.ModeViewModel;
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel;
import com.velnenor.photopro.view.widget.PushImageButton;

public abstract class FragmentBasicOperationRightPaneCaptureBinding extends ViewDataBinding {
  @NonNull
  public final Space anchor;

  /**
   * Binding of the nested capture-button layout rather than a view; that binding's own setters
   * take the view models it needs.
   */
  @NonNull
  public final FragmentBasicOperationRightPaneCaptureButtonBinding captureButtons;

  /**
   * Declared as ContentsContainer, so callers reach that type's methods without a cast.
   */
  @NonNull
  public final ContentsContainer contentsContainer;

  @NonNull
  public final Space dummy;

  @NonNull
  public final ImageButton facing;

  @NonNull
  public final Space margin1;

  @NonNull
  public final Space margin2;

  @NonNull
  public final ImageButton mode;

  /**
   * Declared as PushImageButton rather than ImageButton, so callers get that type without casting;
   * the same holds for snapshot.
   */
  @NonNull
  public final PushImageButton pause;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final PushImageButton snapshot;

  @Bindable
  protected PhotoProActivityViewModel mActivityVm;

  @Bindable
  protected ModeViewModel mModeVm;

  @Bindable
  protected FnViewModel mFnVm;

  @Bindable
  protected CaptureControlViewModel mCtrlVm;

  @Bindable
  protected LensViewModel mLensVm;

  /**
   * Receives the views and nested binding already located in the inflated tree; _localFieldCount
   * sizes the superclass's table of observed fields.
   */
  protected FragmentBasicOperationRightPaneCaptureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Space anchor, FragmentBasicOperationRightPaneCaptureButtonBinding captureButtons,
      ContentsContainer contentsContainer, Space dummy, ImageButton facing, Space margin1,
      Space margin2, ImageButton mode, PushImageButton pause, ConstraintLayout root,
      PushImageButton snapshot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anchor = anchor;
    this.captureButtons = captureButtons;
    this.contentsContainer = contentsContainer;
    this.dummy = dummy;
    this.facing = facing;
    this.margin1 = margin1;
    this.margin2 = margin2;
    this.mode = mode;
    this.pause = pause;
    this.root = root;
    this.snapshot = snapshot;
  }

  /**
   * The implementation decides how storing a new view model marks bindings dirty and schedules a
   * rebind.
   */
  public abstract void setActivityVm(PhotoProActivityViewModel activityVm);

  public abstract void setModeVm(ModeViewModel modeVm);

  public abstract void setFnVm(FnViewModel fnVm);

  public abstract void setCtrlVm(CaptureControlViewModel ctrlVm);

  public abstract void setLensVm(LensViewModel lensVm);

  /**
   * Returns the last value set, or null before any setter call; the same holds for the other
   * getters.
   */
  public PhotoProActivityViewModel getActivityVm() {
    return mActivityVm;
  }

  public ModeViewModel getModeVm() {
    return mModeVm;
  }

  public FnViewModel getFnVm() {
    return mFnVm;
  }

  public CaptureControlViewModel getCtrlVm() {
    return mCtrlVm;
  }

  public LensViewModel getLensVm() {
    return mLensVm;
  }

  @NonNull
  public static FragmentBasicOperationRightPaneCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationRightPaneCaptureBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // attachToRoot true adds the inflated root to root; false uses root, when non-null, only to
    // build layout parameters.
    return ViewDataBinding.<FragmentBasicOperationRightPaneCaptureBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_right_pane_capture, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasicOperationRightPaneCaptureBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationRightPaneCaptureBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated with no parent and not attached to any container.
    return ViewDataBinding.<FragmentBasicOperationRightPaneCaptureBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_right_pane_capture, null, false, component);
  }

  @NonNull
  public static FragmentBasicOperationRightPaneCaptureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationRightPaneCaptureBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout for the cast to hold.
    return (FragmentBasicOperationRightPaneCaptureBinding)bind(component, view, R.layout.fragment_basic_operation_right_pane_capture);
  }
}
