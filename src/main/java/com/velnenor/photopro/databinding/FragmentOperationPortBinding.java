/*
 * Holds typed, final references to the views of the portrait operation screen layout. Six fields
 * are nested bindings for included layouts: top pane, control area, its bottom area, capture
 * button, finder overlay and thermal notice. The other eight are plain views, one of them the
 * app's own CustomConstraintLayout. The static factories either inflate the layout through
 * inflateInternal or wrap an existing tree through bind. The shorter overloads fill in
 * DataBindingUtil's default binding component.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.widget.CustomConstraintLayout;

/**
 * The class is abstract, so instances come from a subclass that supplies every field through the
 * constructor below. A new or retyped field therefore also changes that constructor call.
 */
public abstract class FragmentOperationPortBinding extends ViewDataBinding {
  @NonNull
  public final FragmentOperationPortControlAreaBottomAreaBinding bottomArea;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final FragmentBasicOperationRightPaneCaptureButtonBinding captureButtonPort;

  /**
   * checkMainDialReleaseView1 is typed as a plain View and checkMainDialReleaseView4 as a Space,
   * so only View methods are common to both.
   */
  @NonNull
  public final View checkMainDialReleaseView1;

  @NonNull
  public final Space checkMainDialReleaseView4;

  @NonNull
  public final FragmentOperationPortControlAreaBinding controlArea;

  @NonNull
  public final FragmentOperationFinderOverlayBinding finderOverlayPort;

  @NonNull
  public final Space finderSpace34;

  @NonNull
  public final Space finderSpace916;

  @NonNull
  public final View fragmentOperationCameraStatusBar;

  @NonNull
  public final FrameLayout fragmentOperationOverlaySubmenuContainerPort;

  /**
   * Typed as the app's CustomConstraintLayout, so its own methods are callable without a cast.
   */
  @NonNull
  public final CustomConstraintLayout portFrameContainer;

  @NonNull
  public final FragmentOperationThermalNoticeBinding thermalNotice;

  @NonNull
  public final FragmentOperationPortTopPaneBinding topPane;

  /**
   * Every reference is assigned once here, and the fields are final, so a binding never points at
   * a different view later.
   */
  protected FragmentOperationPortBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentOperationPortControlAreaBottomAreaBinding bottomArea,
      Space bottomSpace, FragmentBasicOperationRightPaneCaptureButtonBinding captureButtonPort,
      View checkMainDialReleaseView1, Space checkMainDialReleaseView4,
      FragmentOperationPortControlAreaBinding controlArea,
      FragmentOperationFinderOverlayBinding finderOverlayPort, Space finderSpace34,
      Space finderSpace916, View fragmentOperationCameraStatusBar,
      FrameLayout fragmentOperationOverlaySubmenuContainerPort,
      CustomConstraintLayout portFrameContainer, FragmentOperationThermalNoticeBinding thermalNotice,
      FragmentOperationPortTopPaneBinding topPane) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomArea = bottomArea;
    this.bottomSpace = bottomSpace;
    this.captureButtonPort = captureButtonPort;
    this.checkMainDialReleaseView1 = checkMainDialReleaseView1;
    this.checkMainDialReleaseView4 = checkMainDialReleaseView4;
    this.controlArea = controlArea;
    this.finderOverlayPort = finderOverlayPort;
    this.finderSpace34 = finderSpace34;
    this.finderSpace916 = finderSpace916;
    this.fragmentOperationCameraStatusBar = fragmentOperationCameraStatusBar;
    this.fragmentOperationOverlaySubmenuContainerPort = fragmentOperationOverlaySubmenuContainerPort;
    this.portFrameContainer = portFrameContainer;
    this.thermalNotice = thermalNotice;
    this.topPane = topPane;
  }

  @NonNull
  public static FragmentOperationPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Routes to the four-argument overload with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOperationPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_operation_port under root; with attachToRoot true, the tree is also added
    // to root.
    return ViewDataBinding.<FragmentOperationPortBinding>inflateInternal(inflater, R.layout.fragment_operation_port, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOperationPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOperationPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the tree comes back unattached and the caller must add
    // getRoot() to a parent.
    return ViewDataBinding.<FragmentOperationPortBinding>inflateInternal(inflater, R.layout.fragment_operation_port, null, false, component);
  }

  public static FragmentOperationPortBinding bind(@NonNull View view) {
    // Uses the default component; the two-argument overload does the work.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOperationPortBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from fragment_operation_port, and the cast relies on that
    // layout.
    return (FragmentOperationPortBinding)bind(component, view, R.layout.fragment_operation_port);
  }
}
