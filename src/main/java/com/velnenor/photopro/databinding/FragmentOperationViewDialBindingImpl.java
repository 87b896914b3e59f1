/*
 * Concrete binding for the dial layout, which locates the nine views once at construction and
 * hands them to the parent's fields, with no variables and no observed data. The dirty-flag cycle
 * still runs, but executeBindings only clears the single flag, so a rebind changes no view.
 */
package com.velnenor.photopro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

public class FragmentOperationViewDialBindingImpl extends FragmentOperationViewDialBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views found by id rather than by binding tag, each at a fixed slot of the array; the
        // constructor reads them back by these same indices.
        sViewsWithIds.put(R.id.dial_base_area, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.picker, 3);
        sViewsWithIds.put(R.id.arrow_left_button, 4);
        sViewsWithIds.put(R.id.arrow_left_icon, 5);
        sViewsWithIds.put(R.id.arrow_right_button, 6);
        sViewsWithIds.put(R.id.arrow_right_icon, 7);
        sViewsWithIds.put(R.id.close, 8);
    }
    // bit set of bindings waiting to be refreshed
    private long mDirtyFlags = -1L;

    public FragmentOperationViewDialBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size: the root at index 0 plus the eight ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentOperationViewDialBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            , (android.view.View) bindings[7]
            , (android.widget.ImageButton) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Space) bindings[1]
            , (com.velnenor.photopro.view.widget.DialPicker) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Only the root carried a binding tag, so only its tag is cleared before invalidateAll
        // schedules the first pass.
        this.constraintLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit stands for a full refresh; hasPendingBindings stays true until
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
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
        // The layout declares no variables, so nothing is stored and true is returned for every
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots were registered (count 0), so no field change can trigger a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no bound expressions the pass consists only of clearing the flags.
            mDirtyFlags = 0;
        }
        // batch finished
    }
}
