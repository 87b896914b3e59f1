/*
 * Declares the typed view holder for the fragment_basic_operation_thumbnail_picker_value layout.
 * It exposes two arrow buttons, their two icons and a DialPicker as final fields, set once by the
 * constructor. The static inflate overloads build the view tree from that layout and return the
 * binding. bind wraps a view that is already inflated. The overloads without a component argument
 * pass DataBindingUtil's default component to the deprecated ones.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.widget.DialPicker;

abstract public class FragmentBasicOperationThumbnailPickerValueBinding extends ViewDataBinding {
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
   * Receives views that the concrete subclass has already located and stores them.
   * _localFieldCount is the number of observed fields the subclass tracks, and it goes straight to
   * ViewDataBinding.
   */
  protected FragmentBasicOperationThumbnailPickerValueBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton arrowLeftButton, View arrowLeftIcon,
      ImageButton arrowRightButton, View arrowRightIcon, DialPicker picker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowLeftButton = arrowLeftButton;
    this.arrowLeftIcon = arrowLeftIcon;
    this.arrowRightButton = arrowRightButton;
    this.arrowRightIcon = arrowRightIcon;
    this.picker = picker;
  }

  @NonNull
  public static FragmentBasicOperationThumbnailPickerValueBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationThumbnailPickerValueBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the caller adds the
    // returned binding's root view itself.
    return ViewDataBinding.<FragmentBasicOperationThumbnailPickerValueBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_thumbnail_picker_value, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasicOperationThumbnailPickerValueBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationThumbnailPickerValueBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the inflated root gets no container layout parameters until it is
    // added somewhere.
    return ViewDataBinding.<FragmentBasicOperationThumbnailPickerValueBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_thumbnail_picker_value, null, false, component);
  }

  public static FragmentBasicOperationThumbnailPickerValueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBasicOperationThumbnailPickerValueBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view is expected to be the root of a tree inflated from this same layout, because the
    // lookup is keyed by that layout id.
    return (FragmentBasicOperationThumbnailPickerValueBinding)bind(component, view, R.layout.fragment_basic_operation_thumbnail_picker_value);
  }
}
