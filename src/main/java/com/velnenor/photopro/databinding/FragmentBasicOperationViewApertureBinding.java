/*
 * Declares the abstract binding for the fragment_basic_operation_view_aperture layout, which holds
 * three view-model variables but no view fields. Each variable is a protected @Bindable field with
 * a plain getter and an abstract setter, so dirty marking and rebinding belong to the concrete
 * subclass. The static inflate and bind methods create or attach the binding from that layout. The
 * overloads without a component use DataBindingUtil's default one.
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
import com.velnenor.photopro.view.viewmodel.FnViewModel;
import com.velnenor.photopro.view.viewmodel.LensViewModel;
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel;

abstract public class FragmentBasicOperationViewApertureBinding extends ViewDataBinding {
  @Bindable
  protected LensViewModel mLensVm;

  @Bindable
  protected FnViewModel mFnVm;

  @Bindable
  protected PhotoProActivityViewModel mActivityVm;

  protected FragmentBasicOperationViewApertureBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // Passes only the root and the subclass's observed-field count, since this binding exposes no
    // views as fields.
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Only the concrete subclass decides whether assigning this marks the layout dirty and requests
   * a rebind.
   */
  public abstract void setLensVm(@Nullable LensViewModel lensVm);

  @Nullable
  public LensViewModel getLensVm() {
    return mLensVm;
  }

  public abstract void setFnVm(@Nullable FnViewModel fnVm);

  @Nullable
  public FnViewModel getFnVm() {
    return mFnVm;
  }

  public abstract void setActivityVm(@Nullable PhotoProActivityViewModel activityVm);

  @Nullable
  public PhotoProActivityViewModel getActivityVm() {
    // Returns the value last passed to setActivityVm, or null before any call.
    return mActivityVm;
  }

  @NonNull
  public static FragmentBasicOperationViewApertureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationViewApertureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root at once; otherwise root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentBasicOperationViewApertureBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_view_aperture, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasicOperationViewApertureBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationViewApertureBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the caller attaches the returned root view itself.
    return ViewDataBinding.<FragmentBasicOperationViewApertureBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_view_aperture, null, false, component);
  }

  public static FragmentBasicOperationViewApertureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBasicOperationViewApertureBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the binding for a view already inflated from this layout, cast to this type.
    return (FragmentBasicOperationViewApertureBinding)bind(component, view, R.layout.fragment_basic_operation_view_aperture);
  }
}
