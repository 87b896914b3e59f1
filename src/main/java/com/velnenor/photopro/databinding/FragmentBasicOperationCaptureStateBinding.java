/*
 * Declares the binding for the capture-state overlay layout. It holds eight view references and
 * two bindable view-model variables: two anchoring spaces, a burst counter, portrait and landscape
 * containers for burst progress and for recording, and a stub proxy for capture progress.
 * Subclasses implement the two setters, which is the only way the view models reach the layout.
 * The getters return whatever was last stored. The inflate and bind overloads follow the same
 * pattern as the other bindings, keyed to the fragment_basic_operation_capture_state layout.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.BurstCountView;
import com.velnenor.photopro.view.viewmodel.CaptureStateViewModel;
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel;
import com.velnenor.photopro.view.widget.SwapAxisFrameLayout;

public abstract class FragmentBasicOperationCaptureStateBinding extends ViewDataBinding {
  @NonNull
  public final Space anchor;

  @NonNull
  public final Space anchor916;

  @NonNull
  public final BurstCountView burstCount;

  /**
   * Landscape and portrait variants of the same overlays are held side by side: burst progress and
   * recording each have a SwapAxisFrameLayout and a FrameLayout.
   */
  @NonNull
  public final SwapAxisFrameLayout burstProgressLand;

  @NonNull
  public final FrameLayout burstProgressPort;

  /**
   * Holds a proxy for a ViewStub rather than a view, so the capture progress content exists only
   * once the stub has been inflated.
   */
  @NonNull
  public final ViewStubProxy captureProgress;

  @NonNull
  public final SwapAxisFrameLayout recordingLand;

  @NonNull
  public final FrameLayout recordingPort;

  @Bindable
  protected PhotoProActivityViewModel mActivityVm;

  @Bindable
  protected CaptureStateViewModel mStatVm;

  protected FragmentBasicOperationCaptureStateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Space anchor, Space anchor916, BurstCountView burstCount,
      SwapAxisFrameLayout burstProgressLand, FrameLayout burstProgressPort,
      ViewStubProxy captureProgress, SwapAxisFrameLayout recordingLand,
      FrameLayout recordingPort) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anchor = anchor;
    this.anchor916 = anchor916;
    this.burstCount = burstCount;
    this.burstProgressLand = burstProgressLand;
    this.burstProgressPort = burstProgressPort;
    this.captureProgress = captureProgress;
    this.recordingLand = recordingLand;
    this.recordingPort = recordingPort;
  }

  @Nullable
  public PhotoProActivityViewModel getActivityVm() {
    return mActivityVm;
  }

  @Nullable
  public CaptureStateViewModel getStatVm() {
    return mStatVm;
  }

  /**
   * Subclasses store the model and schedule a rebind. Null is allowed, and it clears the variable.
   */
  public abstract void setActivityVm(@Nullable PhotoProActivityViewModel activityVm);

  public abstract void setStatVm(@Nullable CaptureStateViewModel statVm);

  @NonNull
  public static FragmentBasicOperationCaptureStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form, using the component registered through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationCaptureStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout, adding it to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentBasicOperationCaptureStateBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_capture_state, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasicOperationCaptureStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationCaptureStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated overlay gets no container layout parameters and is left
    // unattached.
    return ViewDataBinding.<FragmentBasicOperationCaptureStateBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_capture_state, null, false, component);
  }

  public static FragmentBasicOperationCaptureStateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBasicOperationCaptureStateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for a view that was already inflated from this layout. The
    // cast relies on that layout id mapping to this binding type.
    return (FragmentBasicOperationCaptureStateBinding)bind(component, view, R.layout.fragment_basic_operation_capture_state);
  }
}
