/*
 * Declares the bound views and the bindable view-model fields for
 * R.layout.fragment_basic_operation_right_pane_fn, plus static inflate and bind entry points that
 * build the binding with the default or a given component, while the concrete subclass supplies
 * the setters.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.FnViewModel;
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel;
import com.velnenor.photopro.view.widget.DialPicker;

/**
 * The five view fields are assigned once in the constructor, from the slots the subclass maps, and
 * hold the same views for the life of the binding.
 */
public abstract class FragmentBasicOperationRightPaneFnBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton arrowLeftButton;

  @NonNull
  public final View arrowLeftIcon;

  @NonNull
  public final ImageButton arrowRightButton;

  @NonNull
  public final View arrowRightIcon;

  @NonNull
  public final DialPicker picker;

  /**
   * Written by the subclass setter and read back through getActivityVm; mFnVm below follows the
   * same pattern.
   */
  @Bindable
  protected PhotoProActivityViewModel mActivityVm;

  @Bindable
  protected FnViewModel mFnVm;

  /**
   * Forwards the local field count, the number of LiveData fields the subclass observes, to
   * ViewDataBinding, and then stores the mapped views.
   */
  protected FragmentBasicOperationRightPaneFnBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton arrowLeftButton, View arrowLeftIcon,
      ImageButton arrowRightButton, View arrowRightIcon, DialPicker picker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowLeftButton = arrowLeftButton;
    this.arrowLeftIcon = arrowLeftIcon;
    this.arrowRightButton = arrowRightButton;
    this.arrowRightIcon = arrowRightIcon;
    this.picker = picker;
  }

  public abstract void setActivityVm(@Nullable PhotoProActivityViewModel activityVm);

  @Nullable
  public PhotoProActivityViewModel getActivityVm() {
    return mActivityVm;
  }

  public abstract void setFnVm(@Nullable FnViewModel fnVm);

  @Nullable
  public FnViewModel getFnVm() {
    return mFnVm;
  }

  /**
   * Inflates with the default component; when attachToRoot is true the inflated layout is added to
   * root.
   */
  @NonNull
  public static FragmentBasicOperationRightPaneFnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationRightPaneFnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBasicOperationRightPaneFnBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_right_pane_fn, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so no parent supplies layout parameters for the
   * root.
   */
  @NonNull
  public static FragmentBasicOperationRightPaneFnBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationRightPaneFnBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentBasicOperationRightPaneFnBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_right_pane_fn, null, false, component);
  }

  /**
   * Builds the binding for a view that has already been inflated from this layout, using the
   * default component.
   */
  @NonNull
  public static FragmentBasicOperationRightPaneFnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationRightPaneFnBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The lookup is keyed by this layout id, so the view passed in must be the root of this
    // layout.
    return (FragmentBasicOperationRightPaneFnBinding)bind(component, view, R.layout.fragment_basic_operation_right_pane_fn);
  }
}
