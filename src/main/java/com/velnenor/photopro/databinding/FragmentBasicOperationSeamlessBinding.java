/*
 * Holds typed references to the views of the fragment_basic_operation_seamless layout and to the
 * four view models that layout binds, and offers static inflate and bind entry points for it. The
 * overloads without a component pass DataBindingUtil's default component on to the overloads that
 * take one, and those hand this layout's id to ViewDataBinding. The view fields are final and set
 * once in the constructor, so a subclass must supply every view there. The setters are abstract,
 * so a subclass decides whether setting a view model triggers a rebind; the getters return the
 * protected fields.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.FnViewModel;
import com.velnenor.photopro.view.viewmodel.LensViewModel;
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel;
import com.velnenor.photopro.view.viewmodel.SingleLensViewModel;
import com.velnenor.photopro.view.widget.FlingLimitedHorizontalScrollView;
import com.velnenor.photopro.view.widget.TransparentAreaImageView;

public abstract class FragmentBasicOperationSeamlessBinding extends ViewDataBinding {
  @NonNull
  public final View background;

  @NonNull
  public final TransparentAreaImageView line;

  @NonNull
  public final ListView listviewForTalkback;

  @NonNull
  public final View mainCircle;

  @NonNull
  public final TextView mainLabel;

  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final FrameLayout scrollContent;

  @NonNull
  public final Space scrollContentSpace;

  @NonNull
  public final FlingLimitedHorizontalScrollView scrollView;

  /**
   * The four view-model fields stay null until a subclass setter writes them, and the getters
   * return whatever was last stored, including null.
   */
  @Bindable
  protected SingleLensViewModel mSingleLensVm;

  @Bindable
  protected LensViewModel mLensVm;

  @Bindable
  protected FnViewModel mFnVm;

  @Bindable
  protected PhotoProActivityViewModel mActivityVm;

  /**
   * _localFieldCount is passed straight to ViewDataBinding and sets how many observed data slots
   * the subclass can register; the views must come already found in the inflated hierarchy.
   */
  protected FragmentBasicOperationSeamlessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View background, TransparentAreaImageView line,
      ListView listviewForTalkback, View mainCircle, TextView mainLabel, FrameLayout rootContainer,
      FrameLayout scrollContent, Space scrollContentSpace,
      FlingLimitedHorizontalScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.line = line;
    this.listviewForTalkback = listviewForTalkback;
    this.mainCircle = mainCircle;
    this.mainLabel = mainLabel;
    this.rootContainer = rootContainer;
    this.scrollContent = scrollContent;
    this.scrollContentSpace = scrollContentSpace;
    this.scrollView = scrollView;
  }

  public abstract void setSingleLensVm(@Nullable SingleLensViewModel singleLensVm);

  @Nullable
  public SingleLensViewModel getSingleLensVm() {
    return mSingleLensVm;
  }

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
    return mActivityVm;
  }

  /**
   * attachToRoot has the usual LayoutInflater meaning: when true, the new hierarchy is added to
   * root; when false, root only supplies layout parameters.
   */
  @NonNull
  public static FragmentBasicOperationSeamlessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationSeamlessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBasicOperationSeamlessBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_seamless, root, attachToRoot, component);
  }

  /**
   * With no parent given, the component overload passes a null root and false, so the views come
   * back detached and without parent layout parameters.
   */
  @NonNull
  public static FragmentBasicOperationSeamlessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationSeamlessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBasicOperationSeamlessBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_seamless, null, false, component);
  }

  /**
   * The view must be the root of an already inflated fragment_basic_operation_seamless layout,
   * since the binding is looked up by that layout id.
   */
  public static FragmentBasicOperationSeamlessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBasicOperationSeamlessBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the lookup is keyed to this layout, whose binding class extends this
    // one.
    return (FragmentBasicOperationSeamlessBinding)bind(component, view, R.layout.fragment_basic_operation_seamless);
  }
}
