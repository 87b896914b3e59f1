/*
 * Abstract binding for the capture-button layout. It exposes four push buttons and three bindable
 * model slots, for capture control, mode and submenu transactions. Implementations supply the
 * setters that fill the protected fields the getters return. The static inflate and bind methods
 * create or attach a binding for R.layout.fragment_basic_operation_right_pane_capture_button.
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
import com.velnenor.photopro.view.viewmodel.CaptureControlViewModel;
import com.velnenor.photopro.view.viewmodel.ModeViewModel;
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel;
import com.velnenor.photopro.view.widget.PushImageButton;

public abstract class FragmentBasicOperationRightPaneCaptureButtonBinding extends ViewDataBinding {
  /**
   * Each button field is set once in the constructor and is non-null, so callers can attach
   * listeners to it directly.
   */
  @NonNull
  public final PushImageButton continuousShooting;

  @NonNull
  public final PushImageButton recording;

  @NonNull
  public final PushImageButton selfTimer;

  @NonNull
  public final PushImageButton singleShooting;

  @Bindable
  protected CaptureControlViewModel mCtrlVm;

  @Bindable
  protected ModeViewModel mModeVm;

  /**
   * A submenu model held alongside the two view models that the enclosing capture binding also
   * holds.
   */
  @Bindable
  protected SubmenuTransactionModel mSubmenuTransModel;

  /**
   * The buttons arrive already located in the inflated view tree; _localFieldCount sizes the table
   * of observed fields.
   */
  protected FragmentBasicOperationRightPaneCaptureButtonBinding(Object _bindingComponent,
      View _root, int _localFieldCount, PushImageButton continuousShooting, PushImageButton recording,
      PushImageButton selfTimer, PushImageButton singleShooting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continuousShooting = continuousShooting;
    this.recording = recording;
    this.selfTimer = selfTimer;
    this.singleShooting = singleShooting;
  }

  /**
   * The implementation stores the value and decides how the rebind is scheduled; the same holds
   * for the other two setters.
   */
  public abstract void setCtrlVm(CaptureControlViewModel ctrlVm);

  public abstract void setModeVm(ModeViewModel modeVm);

  public abstract void setSubmenuTransModel(SubmenuTransactionModel submenuTransModel);

  /**
   * Returns null until setCtrlVm has run.
   */
  public CaptureControlViewModel getCtrlVm() {
    return mCtrlVm;
  }

  public ModeViewModel getModeVm() {
    return mModeVm;
  }

  public SubmenuTransactionModel getSubmenuTransModel() {
    return mSubmenuTransModel;
  }

  @NonNull
  public static FragmentBasicOperationRightPaneCaptureButtonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationRightPaneCaptureButtonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding matched to this layout id.
    return ViewDataBinding.<FragmentBasicOperationRightPaneCaptureButtonBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_right_pane_capture_button, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasicOperationRightPaneCaptureButtonBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationRightPaneCaptureButtonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated with no parent and not attached to any container.
    return ViewDataBinding.<FragmentBasicOperationRightPaneCaptureButtonBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_right_pane_capture_button, null, false, component);
  }

  @NonNull
  public static FragmentBasicOperationRightPaneCaptureButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationRightPaneCaptureButtonBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view is the root of this layout.
    return (FragmentBasicOperationRightPaneCaptureButtonBinding)bind(component, view, R.layout.fragment_basic_operation_right_pane_capture_button);
  }
}
