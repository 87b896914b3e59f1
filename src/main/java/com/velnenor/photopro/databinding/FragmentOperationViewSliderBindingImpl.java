/*
 * Concrete binding for the slider layout, which finds its ten views by id once at construction and
 * hands them to the parent's fields. It holds no variables and observes no data. invalidateAll,
 * hasPendingBindings and executeBindings still share one dirty flag, but a pass only clears it and
 * changes no view.
 */
package com.velnenor.photopro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

public class FragmentOperationViewSliderBindingImpl extends FragmentOperationViewSliderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets its own slot in an eleven-slot array whose index 0 is the root; the
        // constructor casts the views back by these indices, so the two lists must agree.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.slider, 2);
        sViewsWithIds.put(R.id.minus, 3);
        sViewsWithIds.put(R.id.plus, 4);
        sViewsWithIds.put(R.id.arrow_left_button, 5);
        sViewsWithIds.put(R.id.arrow_left_icon, 6);
        sViewsWithIds.put(R.id.arrow_right_button, 7);
        sViewsWithIds.put(R.id.arrow_right_icon, 8);
        sViewsWithIds.put(R.id.slider_touch_area, 9);
        sViewsWithIds.put(R.id.close, 10);
    }
    // bit set of bindings waiting to be refreshed
    private long mDirtyFlags = -1L;

    public FragmentOperationViewSliderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 covers the root plus the ten ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentOperationViewSliderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.ImageButton) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.ImageButton) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.velnenor.photopro.view.widget.EvSlider) bindings[2]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[1]
            );
        // Only the root carried a binding tag, so it alone is cleared before the first pass is
        // scheduled.
        this.constraintLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit stands for a full refresh and keeps hasPendingBindings true until
                // the next pass.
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
        // No variables exist in this layout, so nothing is kept and every id yields true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed value can reach this switch and the result is
        // always false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so the pass only clears the full-refresh bit.
            mDirtyFlags = 0;
        }
        // batch finished
    }
}
