/*
 * Declares the binding for the landscape add-on layout. It exposes that layout's LinearLayout and
 * RecyclerView and offers static entry points to inflate the layout or bind an existing view of
 * it. It holds no variables. The overloads without a component use DataBindingUtil's default
 * component and call their deprecated twins, which pass the landscape layout id to the
 * ViewDataBinding base.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velnenor.photopro.R;

public abstract class FragmentBasicOperationAddOnLandBinding extends ViewDataBinding {
  /**
   * The container and list view of the landscape layout, set once by the constructor and never
   * reassigned.
   */
  @NonNull
  public final LinearLayout land;

  @NonNull
  public final RecyclerView landRecycler;

  /**
   * _localFieldCount goes straight to the base; the concrete binding passes 0 because nothing in
   * it is observed.
   */
  protected FragmentBasicOperationAddOnLandBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout land, RecyclerView landRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.land = land;
    this.landRecycler = landRecycler;
  }

  @NonNull
  public static FragmentBasicOperationAddOnLandBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentBasicOperationAddOnLandBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates fragment_basic_operation_add_on_land under root and attaches it only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentBasicOperationAddOnLandBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_add_on_land, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasicOperationAddOnLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentBasicOperationAddOnLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates the same layout with no parent and without attaching.
    return ViewDataBinding.<FragmentBasicOperationAddOnLandBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_add_on_land, null, false, component);
  }

  @NonNull
  public static FragmentBasicOperationAddOnLandBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static FragmentBasicOperationAddOnLandBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from the landscape add-on layout.
    return (FragmentBasicOperationAddOnLandBinding)bind(component, view, R.layout.fragment_basic_operation_add_on_land);
  }
}
