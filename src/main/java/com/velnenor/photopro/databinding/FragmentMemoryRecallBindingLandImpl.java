/*
 * Binds the landscape memory-recall layout to its views and keeps the label picker's item count in
 * step with the labelCount variable. The constructor collects the views, clears their binding tags
 * and marks everything dirty. setLabelCount then records a change in a bit of mDirtyFlags and asks
 * for a rebind. executeBindings later reads and clears those bits and pushes the unboxed count
 * into the picker through a binding adapter. The dirty bits are shared by the setter and
 * executeBindings, so they are only read or written while holding this object's lock.
 */
package com.velnenor.photopro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

public class FragmentMemoryRecallBindingLandImpl extends FragmentMemoryRecallBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.header_background, 2);
        sViewsWithIds.put(R.id.header_text, 3);
        sViewsWithIds.put(R.id.memory_recall_button_cancel, 4);
        sViewsWithIds.put(R.id.memory_recall_button_save_set, 5);
        sViewsWithIds.put(R.id.header_divider, 6);
        sViewsWithIds.put(R.id.memory_recall_view_page, 7);
    }
    @NonNull
    private final com.velnenor.photopro.view.widget.TextWidthAlignConstraintLayout mboundView0;

    public FragmentMemoryRecallBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots cover indexes 0 through 7, the highest index used in the id map and in the
        // casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentMemoryRecallBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (com.velnenor.photopro.view.memoryrecall.widget.MemoryRecallPicker) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[7]
            );
        this.mboundView0 = (com.velnenor.photopro.view.widget.TextWidthAlignConstraintLayout) bindings[0];
        // Clearing the tag on the root and the picker removes the marker used to find them, so a
        // later bind of the same views does not pick it up again.
        this.mboundView0.setTag(null);
        this.memoryRecallLabelPicker.setTag(null);
        setRootTag(root);
        // The first pass runs with bit 0x2 set, so the picker gets a count even if setLabelCount
        // is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough here, because 0x2 falls inside the 0x3 mask that
                // executeBindings tests, so the full rebind also covers labelCount.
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
        boolean variableSet = true;
        if (11 == variableId) {
            // A variable that is not an Integer makes this cast throw ClassCastException, and null
            // is passed through to the setter.
            setLabelCount((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLabelCount(@Nullable java.lang.Integer LabelCount) {
        this.mLabelCount = LabelCount;
        synchronized(this) {
            // Bit 0x1 records that labelCount changed since the last executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and reset under the lock, so a setter call made during the rest
            // of this pass sets fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.Integer labelCount = mLabelCount;
        int labelCountUnboxed = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                // safeUnbox turns a null count into 0. For example, right after construction the
                // flags are 0x2 and mLabelCount is null, so the picker is given 0.
                labelCountUnboxed = ViewDataBinding.safeUnbox(labelCount);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setItemCount(this.memoryRecallLabelPicker, labelCountUnboxed);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): labelCount
        flag 1 (0x2L): null
    flag mapping end*/
}
