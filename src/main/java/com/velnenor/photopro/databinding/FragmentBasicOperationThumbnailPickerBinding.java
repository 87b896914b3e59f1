/*
 * Typed handle on the fragment_basic_operation_thumbnail_picker layout. It holds a background
 * view, two child bindings for the title and value areas, and two bindable view models. A subclass
 * supplies these to the constructor and implements setActivityVm and setFnVm. Every inflate and
 * bind overload targets the same layout id; the ones without a component argument use
 * DataBindingUtil.getDefaultComponent().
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
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel;

public abstract class FragmentBasicOperationThumbnailPickerBinding extends ViewDataBinding {
  @NonNull
  public final View background;

  /**
   * titleArea and valueArea are whole bindings, not views, so their own variables are set through
   * them.
   */
  @NonNull
  public final FragmentBasicOperationViewDialTitleWithInfoBinding titleArea;

  @NonNull
  public final FragmentBasicOperationThumbnailPickerValueBinding valueArea;

  /**
   * The backing fields are read by the getters and stay null until a setter stores a value. The
   * subclass setter decides whether a change triggers a rebind.
   */
  @Bindable
  protected PhotoProActivityViewModel mActivityVm;

  @Bindable
  protected FnViewModel mFnVm;

  /**
   * The arguments are stored as given; the subclass must pass them in this order.
   */
  protected FragmentBasicOperationThumbnailPickerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View background, FragmentBasicOperationViewDialTitleWithInfoBinding titleArea,
      FragmentBasicOperationThumbnailPickerValueBinding valueArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.titleArea = titleArea;
    this.valueArea = valueArea;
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

  @NonNull
  public static FragmentBasicOperationThumbnailPickerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationThumbnailPickerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // attachToRoot has the LayoutInflater meaning: when true the inflated view is added to root.
    return ViewDataBinding.<FragmentBasicOperationThumbnailPickerBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_thumbnail_picker, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasicOperationThumbnailPickerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationThumbnailPickerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null root and attachToRoot false the view comes back detached, with no parent to
    // resolve the root element's layout_ attributes.
    return ViewDataBinding.<FragmentBasicOperationThumbnailPickerBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_thumbnail_picker, null, false, component);
  }

  public static FragmentBasicOperationThumbnailPickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBasicOperationThumbnailPickerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the base bind returns a plain ViewDataBinding for this layout id.
    return (FragmentBasicOperationThumbnailPickerBinding)bind(component, view, R.layout.fragment_basic_operation_thumbnail_picker);
  }
}
