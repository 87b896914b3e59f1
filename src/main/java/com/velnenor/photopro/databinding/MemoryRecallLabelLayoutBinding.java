/*
 * Gives typed access to the MemoryRecallTextView labelled label in the memory_recall_label_layout
 * layout, plus static factories that produce the binding. Each overload without a component
 * argument passes DataBindingUtil's default component to its deprecated counterpart. That
 * counterpart casts the binding that ViewDataBinding creates for this layout id.
 */
package com.velnenor.photopro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.memoryrecall.widget.MemoryRecallTextView;

/**
 * DataBinding class for the 'R.layout.memory_recall_label_layout' layout file.
 *
 * Normally you wont need to create instances of this type by yourself. You can create instances
 * by using the inflate or bind methods on this type.
 */
public abstract class MemoryRecallLabelLayoutBinding extends ViewDataBinding {
  /**
   * Assigned once by the constructor from the view the subclass maps to the label id; typed as the
   * app's own text view class.
   */
  public final MemoryRecallTextView label;

  protected MemoryRecallLabelLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MemoryRecallTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller must attach the
   * returned root view.
   */
  public static MemoryRecallLabelLayoutBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MemoryRecallLabelLayoutBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return (MemoryRecallLabelLayoutBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.memory_recall_label_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no layout parameters from a parent are applied.
   */
  public static MemoryRecallLabelLayoutBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MemoryRecallLabelLayoutBinding inflate(
      LayoutInflater inflater, Object component) {
    return (MemoryRecallLabelLayoutBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.memory_recall_label_layout, null, false, component);
  }

  /**
   * The view should be the root of a memory_recall_label_layout layout, because the result is cast
   * to this type.
   */
  public static MemoryRecallLabelLayoutBinding bind(
      View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MemoryRecallLabelLayoutBinding bind(
      View view, Object component) {
    return (MemoryRecallLabelLayoutBinding) bind(component, view,
        R.layout.memory_recall_label_layout);
  }
}
