/*
 * Gives typed access to the views of one recommended_setting_item row: a check box, a key label,
 * current and recommended value labels with their captions, a divider, and the row container. Each
 * factory overload without a component argument passes DataBindingUtil's default component to its
 * deprecated counterpart. That counterpart casts the binding that ViewDataBinding creates for this
 * layout id. The fields are assigned only in the constructor, whose parameters arrive in
 * alphabetical order rather than layout order.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

/**
 * DataBinding class for the 'R.layout.recommended_setting_item' layout file.
 *
 * Normally you wont need to create instances of this type by yourself. You can create instances
 * by using the inflate or bind methods on this type.
 */
public abstract class RecommendedSettingItemBinding extends ViewDataBinding {
  public final TextView currentSetting;

  public final TextView currentSettingText;

  /**
   * Typed as a plain View, so only View methods are available on this divider without a cast.
   */
  public final View descriptionSplitLine;

  public final TextView recommendedSetting;

  public final TextView recommendedSettingText;

  /**
   * The row's check box; any listener or checked state is set by callers, since this class binds
   * no data to it.
   */
  public final CheckBox settingCheckBox;

  /**
   * The root view of the layout, held here rather than in a private field as the other layouts do.
   */
  public final ConstraintLayout settingItem;

  public final TextView settingKey;

  protected RecommendedSettingItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView currentSetting, TextView currentSettingText,
      View descriptionSplitLine, TextView recommendedSetting, TextView recommendedSettingText,
      CheckBox settingCheckBox, ConstraintLayout settingItem, TextView settingKey) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentSetting = currentSetting;
    this.currentSettingText = currentSettingText;
    this.descriptionSplitLine = descriptionSplitLine;
    this.recommendedSetting = recommendedSetting;
    this.recommendedSettingText = recommendedSettingText;
    this.settingCheckBox = settingCheckBox;
    this.settingItem = settingItem;
    this.settingKey = settingKey;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller must add the
   * returned row itself.
   */
  public static RecommendedSettingItemBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecommendedSettingItemBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return (RecommendedSettingItemBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.recommended_setting_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no layout parameters from a parent are applied.
   */
  public static RecommendedSettingItemBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecommendedSettingItemBinding inflate(
      LayoutInflater inflater, Object component) {
    return (RecommendedSettingItemBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.recommended_setting_item, null, false, component);
  }

  /**
   * The view should be the root of a recommended_setting_item layout, because the result is cast
   * to this type.
   */
  public static RecommendedSettingItemBinding bind(
      View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecommendedSettingItemBinding bind(
      View view, Object component) {
    return (RecommendedSettingItemBinding) bind(component, view, R.layout.recommended_setting_item);
  }
}
