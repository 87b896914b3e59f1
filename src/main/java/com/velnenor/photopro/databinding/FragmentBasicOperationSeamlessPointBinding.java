/*
 * Holds typed references to the circle and label views of the
 * fragment_basic_operation_seamless_point layout, plus the LensViewModel that layout binds. It
 * offers static inflate and bind entry points; the overloads without a component pass
 * DataBindingUtil's default component to those that take one, which pass this layout's id to
 * ViewDataBinding. The setter is abstract, so a subclass decides how a new view model triggers a
 * rebind, while the getter returns the stored field.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.LensViewModel;

public abstract class FragmentBasicOperationSeamlessPointBinding extends ViewDataBinding {
  @NonNull
  public final View circle;

  @NonNull
  public final TextView label;

  /**
   * Null until the subclass setter writes it; the getter returns whatever was last stored,
   * including null.
   */
  @Bindable
  protected LensViewModel mLensVm;

  /**
   * _localFieldCount sets how many observed data slots the subclass may register; both views must
   * already be found in the inflated hierarchy.
   */
  protected FragmentBasicOperationSeamlessPointBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View circle, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.circle = circle;
    this.label = label;
  }

  public abstract void setLensVm(@Nullable LensViewModel lensVm);

  @Nullable
  public LensViewModel getLensVm() {
    return mLensVm;
  }

  /**
   * attachToRoot has the usual LayoutInflater meaning: true adds the hierarchy to root, while
   * false uses root only for layout parameters.
   */
  @NonNull
  public static FragmentBasicOperationSeamlessPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationSeamlessPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBasicOperationSeamlessPointBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_seamless_point, root, attachToRoot, component);
  }

  /**
   * With no parent given, the component overload inflates with a null root and false, so the views
   * come back detached.
   */
  @NonNull
  public static FragmentBasicOperationSeamlessPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationSeamlessPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBasicOperationSeamlessPointBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_seamless_point, null, false, component);
  }

  /**
   * The view must be the root of an already inflated point layout.
   */
  public static FragmentBasicOperationSeamlessPointBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBasicOperationSeamlessPointBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the lookup is keyed to the point layout's id.
    return (FragmentBasicOperationSeamlessPointBinding)bind(component, view, R.layout.fragment_basic_operation_seamless_point);
  }
}
