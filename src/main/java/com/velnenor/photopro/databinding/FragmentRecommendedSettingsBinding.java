/*
 * Keeps final references to the confirm button, the two description texts and the list of
 * recommended settings, set once by the constructor from views the subclass has located. The
 * static factories inflate fragment_recommended_settings through inflateInternal or wrap an
 * already inflated view with bind. Overloads without a component pass DataBindingUtil's default
 * component.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

/**
 * Base type for fragment_recommended_settings, in portrait and landscape: the descriptions, the
 * list of recommended settings and the confirm button. It declares no bindable variables.
 */
public abstract class FragmentRecommendedSettingsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button confirm;

  @NonNull
  public final android.widget.TextView mainDescription;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recommendedSettingsList;

  @NonNull
  public final android.widget.TextView subDescription;

  protected FragmentRecommendedSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.Button confirm
      , android.widget.TextView mainDescription
      , androidx.recyclerview.widget.RecyclerView recommendedSettingsList
      , android.widget.TextView subDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirm = confirm;
    this.mainDescription = mainDescription;
    this.recommendedSettingsList = recommendedSettingsList;
    this.subDescription = subDescription;
  }

  /**
   * When attachToRoot is true the inflated screen is added to root; otherwise root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentRecommendedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRecommendedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_recommended_settings. The current resources
    // decide which orientation variant is used.
    return ViewDataBinding.<FragmentRecommendedSettingsBinding>inflateInternal(inflater, R.layout.fragment_recommended_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRecommendedSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRecommendedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the inflated screen detached.
    return ViewDataBinding.<FragmentRecommendedSettingsBinding>inflateInternal(inflater, R.layout.fragment_recommended_settings, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_recommended_settings instead of inflating it
   * again.
   */
  public static FragmentRecommendedSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecommendedSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentRecommendedSettingsBinding)bind(component, view, R.layout.fragment_recommended_settings);
  }
}
