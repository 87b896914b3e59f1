/*
 * Pushes the label count into the memory recall picker's item count; the other views are only held
 * as references. setLabelCount marks a dirty bit and requests a rebind. executeBindings then
 * unboxes the count, with null becoming 0, and calls BindingAdapters.setItemCount. No LiveData is
 * watched, so the local field count is 0 and onFieldChange never asks for a rebind.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnenor.photopro.R;

public class FragmentMemoryRecallBindingImpl extends FragmentMemoryRecallBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The six views with only ids fill slots 2 to 7; the picker holds slot 1 and the root slot
        // 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header_background, 2);
        sViewsWithIds.put(R.id.header_text, 3);
        sViewsWithIds.put(R.id.header_divider, 4);
        sViewsWithIds.put(R.id.memory_recall_view_page, 5);
        sViewsWithIds.put(R.id.memory_recall_button_cancel, 6);
        sViewsWithIds.put(R.id.memory_recall_button_save_set, 7);
    }
    // views
    @NonNull
    private final com.velnenor.photopro.view.widget.TextWidthAlignConstraintLayout mboundView0;

    public FragmentMemoryRecallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 8 slots, one for each view the layout exposes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentMemoryRecallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (com.velnenor.photopro.view.memoryrecall.widget.MemoryRecallPicker) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            );
        // The root is kept here; its tag and the picker's are cleared, the two views in slots 0
        // and 1.
        this.mboundView0 = (com.velnenor.photopro.view.widget.TextWidthAlignConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.memoryRecallLabelPicker.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2, which the 0x3 mask includes, so the first pass
                // sets the picker count even if labelCount was never set, giving 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 11 maps to this layout; any other id returns false.
        boolean variableSet = true;
        // 11: labelCount
        if (11 == variableId) {
            setLabelCount((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLabelCount(@Nullable java.lang.Integer LabelCount) {
        // Marks 0x1 so the next pass reapplies the count, then notifies listeners of property 11.
        this.mLabelCount = LabelCount;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, as no observable fields are registered.
        return false;
    }


    @Override
    protected void executeBindings() {
        // Example: labelCount 5 gives the picker 5 items; null gives 0.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer labelCount = mLabelCount;
        int androidxDatabindingViewDataBindingSafeUnboxLabelCount = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(labelCount)
                androidxDatabindingViewDataBindingSafeUnboxLabelCount = androidx.databinding.ViewDataBinding.safeUnbox(labelCount);
        }
        if ((dirtyFlags & 0x3L) != 0) {
                com.velnenor.photopro.view.viewbinder.BindingAdapters.setItemCount(this.memoryRecallLabelPicker, androidxDatabindingViewDataBindingSafeUnboxLabelCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): labelCount
        flag 1 (0x2L): null
    flag mapping end*/
}
