/*
 * Binds the item layout for the Fn picker: a FrameLayout root with one FnButton by id icon. The
 * constructor walks the tree into a two-slot array, passes the button to the base type, tags the
 * root and schedules one rebind. That pass only clears the dirty flag, and because neither a
 * variable nor an observed field ever sets the flag, a later pass happens only through
 * invalidateAll.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnenor.photopro.R;

/**
 * Evaluates no expressions. It only locates the Fn button for callers.
 */
public class ListItemBasicDialFnPickerBindingImpl extends ListItemBasicDialFnPickerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, and the icon id takes slot 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.icon, 1);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ListItemBasicDialFnPickerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root and the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListItemBasicDialFnPickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The FnButton in slot 1 is the only view the base keeps; the 0 means nothing is observed.
        super(bindingComponent, root, 0
            , (com.velnenor.photopro.view.widget.FnButton) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's marker tag once the walk has found it; setRootTag stores this binding
        // in its place.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single bit and schedules a pass that only resets it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while the flag is nonzero, from construction or invalidateAll until the pass
            // runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Says yes to any id without storing anything, as the layout has no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no rebind is requested from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view depends on a variable here, so a pass only clears the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
