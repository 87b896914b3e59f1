/*
 * Declares the typed binding for the slider layout: seven non-null view references set once in the
 * constructor, two bindable view model fields with getters and abstract setters, and static
 * factories that inflate or bind the layout. The inflate and bind overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent() to their deprecated counterparts, which do
 * the actual work through ViewDataBinding.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.LensViewModel;
import com.velnenor.photopro.view.viewmodel.SingleLensViewModel;
import com.velnenor.photopro.view.widget.DragOnlySeekBar;
import com.velnenor.photopro.view.widget.InterceptDragEventLayout;
import com.velnenor.photopro.view.widget.TransparentAreaImageView;

public abstract class FragmentBasicOperationViewLensSliderBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final InterceptDragEventLayout interceptDrag;

  @NonNull
  public final TransparentAreaImageView line;

  @NonNull
  public final ListView listviewForTalkback;

  @NonNull
  public final View mainCircle;

  @NonNull
  public final TextView mainLabel;

  @NonNull
  public final DragOnlySeekBar seekBar;

  /**
   * getSingleLensVm returns this field as last written, possibly null, so a setSingleLensVm
   * implementation must store its value here for the getter to see it.
   */
  @Bindable
  protected SingleLensViewModel mSingleLensVm;

  @Bindable
  protected LensViewModel mLensVm;

  /**
   * _localFieldCount is handed to ViewDataBinding to size its table of observed fields; the view
   * references are supplied by the caller after it maps the inflated layout.
   */
  protected FragmentBasicOperationViewLensSliderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout contentContainer, InterceptDragEventLayout interceptDrag,
      TransparentAreaImageView line, ListView listviewForTalkback, View mainCircle,
      TextView mainLabel, DragOnlySeekBar seekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentContainer = contentContainer;
    this.interceptDrag = interceptDrag;
    this.line = line;
    this.listviewForTalkback = listviewForTalkback;
    this.mainCircle = mainCircle;
    this.mainLabel = mainLabel;
    this.seekBar = seekBar;
  }

  /**
   * Implemented by a subclass, which decides how a new value is stored and when views are rebound.
   */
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

  @NonNull
  public static FragmentBasicOperationViewLensSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; otherwise root, when non-null,
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationViewLensSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBasicOperationViewLensSliderBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_view_lens_slider, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasicOperationViewLensSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicOperationViewLensSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return ViewDataBinding.<FragmentBasicOperationViewLensSliderBinding>inflateInternal(inflater, R.layout.fragment_basic_operation_view_lens_slider, null, false, component);
  }

  public static FragmentBasicOperationViewLensSliderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBasicOperationViewLensSliderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout instead of inflating a new one; the
    // ViewDataBinding result is cast to this type.
    return (FragmentBasicOperationViewLensSliderBinding)bind(component, view, R.layout.fragment_basic_operation_view_lens_slider);
  }
}
