/*
 * Declares the view references and the label-count slot for the fragment_memory_recall layout,
 * along with static factories that inflate or attach to that layout. A subclass fills the seven
 * view fields through the protected constructor and implements setLabelCount. getLabelCount
 * returns whatever that setter last stored.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.velnenor.photopro.R;

public abstract class FragmentMemoryRecallBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.view.View headerBackground;
    @NonNull
    public final android.view.View headerDivider;
    @NonNull
    public final android.widget.TextView headerText;
    @NonNull
    public final android.widget.Button memoryRecallButtonCancel;
    @NonNull
    public final android.widget.Button memoryRecallButtonSaveSet;
    @NonNull
    public final com.velnenor.photopro.view.memoryrecall.widget.MemoryRecallPicker memoryRecallLabelPicker;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 memoryRecallViewPage;
    /**
     * Boxed, so it is null until set; the implementing class turns null into 0 when it binds.
     */
    @Bindable
    protected Integer mLabelCount;
    /**
     * Receives the seven views already cast from the bindings array; the local field count is
     * passed on for the base class to reserve observable slots.
     */
    protected FragmentMemoryRecallBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View headerBackground
        , android.view.View headerDivider
        , android.widget.TextView headerText
        , android.widget.Button memoryRecallButtonCancel
        , android.widget.Button memoryRecallButtonSaveSet
        , com.velnenor.photopro.view.memoryrecall.widget.MemoryRecallPicker memoryRecallLabelPicker
        , androidx.viewpager2.widget.ViewPager2 memoryRecallViewPage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerBackground = headerBackground;
        this.headerDivider = headerDivider;
        this.headerText = headerText;
        this.memoryRecallButtonCancel = memoryRecallButtonCancel;
        this.memoryRecallButtonSaveSet = memoryRecallButtonSaveSet;
        this.memoryRecallLabelPicker = memoryRecallLabelPicker;
        this.memoryRecallViewPage = memoryRecallViewPage;
    }
    public abstract void setLabelCount(@Nullable Integer labelCount);
    @Nullable
    public Integer getLabelCount() {
        return mLabelCount;
    }
    @NonNull
    public static FragmentMemoryRecallBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the four-argument overload is deprecated but still
        // does the work.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMemoryRecallBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.fragment_memory_recall, optionally into root; the cast
        // assumes that layout maps to this class.
        return (FragmentMemoryRecallBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_memory_recall, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentMemoryRecallBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller places the root view.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMemoryRecallBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return (FragmentMemoryRecallBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_memory_recall, null, false, component);
    }
    @NonNull
    public static FragmentMemoryRecallBinding bind(@NonNull android.view.View view) {
        // Binds a view already inflated from fragment_memory_recall, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMemoryRecallBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (FragmentMemoryRecallBinding)bind(component, view, R.layout.fragment_memory_recall);
    }
}
