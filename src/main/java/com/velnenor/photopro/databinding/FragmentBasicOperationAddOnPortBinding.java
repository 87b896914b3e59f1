/*
 * Declares the binding for the portrait add-on layout. It exposes that layout's LinearLayout and
 * RecyclerView and offers static entry points to inflate the layout or bind an existing view of
 * it. It holds no variables. The overloads without a component use DataBindingUtil's default
 * component and call their deprecated twins, which pass the portrait layout id to the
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

public abstract class FragmentBasicOperationAddOnPortBinding extends ViewDataBinding {
  /**
   * The container and list view of the portrait layout, set once by the constructor and never
   * reassigned.
   */
  @NonNull
  public final LinearLayout port;

  @NonNull
  public final RecyclerView portRecycler;

  /**
   * _localFieldCount is passed to the base unchanged and gives the number of observed slots the
   * subclass uses.
   */
  protected FragmentBasicOperationAddOnPortBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout port, RecyclerView portRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.port = port;
    this.portRecycler = portRecycler;
  }

  @NonNull
  public static FragmentBasicOperationAddOnPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentBasicOperationAddOnPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_basic_operation_add_on_port under root and attaches it only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentBasicOperationAddOnPortBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_add_on_port, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasicOperationAddOnPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static FragmentBasicOperationAddOnPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates the same layout with no parent and without attaching.
    return ViewDataBinding.<FragmentBasicOperationAddOnPortBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_add_on_port, null, false, component);
  }

  @NonNull
  public static FragmentBasicOperationAddOnPortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static FragmentBasicOperationAddOnPortBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from the portrait add-on layout.
    return (FragmentBasicOperationAddOnPortBinding)bind(component, view, R.layout.fragment_basic_operation_add_on_port);
  }
}
