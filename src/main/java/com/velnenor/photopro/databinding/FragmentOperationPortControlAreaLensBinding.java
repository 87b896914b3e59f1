/*
 * Gives typed access to the views and view-model variables of the
 * fragment_operation_port_control_area_lens layout. A caller gets an instance from one of the
 * static inflate or bind factories. It then passes in the manual-control, submenu-transaction and
 * lens view models through the abstract setters, and the implementing subclass decides whether a
 * new value triggers a rebind. The constructor fills the public view fields once, and the getters
 * return whatever a setter last stored.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.LensViewModel;
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel;
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel;
import com.velnenor.photopro.view.widget.StraightZoomRuler;

public abstract class FragmentOperationPortControlAreaLensBinding extends ViewDataBinding {
  /**
   * The view references below are set once in the constructor from the mapped layout and are
   * marked non-null, so callers can use them without null checks.
   */
  @NonNull
  public final LinearLayout lensContainer;

  @NonNull
  public final ConstraintLayout lensSelector;

  @NonNull
  public final StraightZoomRuler zoomRuler;

  @NonNull
  public final FrameLayout zoomRulerContainer;

  /**
   * Only the subclass setters write these bindable variables, and the getters below read them
   * back; each stays null until a setter runs.
   */
  @Bindable
  protected ManualControlViewModel mManualControlVm;

  @Bindable
  protected SubmenuTransactionModel mSubmenuTransModel;

  @Bindable
  protected LensViewModel mLensVm;

  /**
   * Only a subclass calls this, with the views already looked up; _localFieldCount tells the base
   * class how many observable local fields to track.
   */
  protected FragmentOperationPortControlAreaLensBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout lensContainer, ConstraintLayout lensSelector,
      StraightZoomRuler zoomRuler, FrameLayout zoomRulerContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lensContainer = lensContainer;
    this.lensSelector = lensSelector;
    this.zoomRuler = zoomRuler;
    this.zoomRulerContainer = zoomRulerContainer;
  }

  /**
   * The subclass implements this setter and chooses whether storing a value also marks bindings
   * dirty and schedules a rebind.
   */
  public abstract void setManualControlVm(@Nullable ManualControlViewModel manualControlVm);

  @Nullable
  public ManualControlViewModel getManualControlVm() {
    return mManualControlVm;
  }

  public abstract void setSubmenuTransModel(@Nullable SubmenuTransactionModel submenuTransModel);

  @Nullable
  public SubmenuTransactionModel getSubmenuTransModel() {
    return mSubmenuTransModel;
  }

  public abstract void setLensVm(@Nullable LensViewModel lensVm);

  @Nullable
  public LensViewModel getLensVm() {
    return mLensVm;
  }

  /**
   * This convenience form supplies the default binding component, and unlike the deprecated
   * overload it requires a non-null parent.
   */
  @NonNull
  public static FragmentOperationPortControlAreaLensBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This is the shared end point for inflating with a parent: it inflates the layout resource and
   * wraps the result in the matching binding class.
   */
  @NonNull
  @Deprecated
  public static FragmentOperationPortControlAreaLensBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOperationPortControlAreaLensBinding>inflateInternal(inflater, R.layout.fragment_operation_port_control_area_lens, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is detached and gets no layout params from a
   * parent.
   */
  @NonNull
  public static FragmentOperationPortControlAreaLensBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOperationPortControlAreaLensBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentOperationPortControlAreaLensBinding>inflateInternal(inflater, R.layout.fragment_operation_port_control_area_lens, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one, using the
   * default component.
   */
  public static FragmentOperationPortControlAreaLensBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOperationPortControlAreaLensBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view's layout resolves to this binding type.
    return (FragmentOperationPortControlAreaLensBinding)bind(component, view, R.layout.fragment_operation_port_control_area_lens);
  }
}
