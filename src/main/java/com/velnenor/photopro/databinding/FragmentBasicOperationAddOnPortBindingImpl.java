/*
 * Binds a layout made of a coordinator root that holds a linear layout and a recycler view, and it
 * declares no variables. The constructor maps the inflated views into a three-slot array and keeps
 * the root from slot 0. A single dirty bit marks the layout as needing a rebind until
 * executeBindings clears it.
 */
package com.velnenor.photopro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.velnenor.photopro.R;

public class FragmentBasicOperationAddOnPortBindingImpl extends FragmentBasicOperationAddOnPortBinding  {

    @SuppressWarnings("unused")
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.port, 1);
        sViewsWithIds.put(R.id.port_recycler, 2);
    }
    // views
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

    public FragmentBasicOperationAddOnPortBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the root, and slots 1 and 2 are the views with ids port and port_recycler, as
        // numbered in sViewsWithIds. No layouts are included here, so sIncludes stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentBasicOperationAddOnPortBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is ever tracked, which is why onFieldChange
        // can always return false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with the single bit 0x1, then
        // requests a rebind.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports any variable id as set without storing anything, since this layout has no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
