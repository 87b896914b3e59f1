/*
 * Concrete binding for the grid add-on item. It maps the root ConstraintLayout, the image and the
 * name into a bindings array once, then hands the two child views to the base class. No variable
 * is stored and no field is observed, so the only state is a dirty flag. invalidateAll sets that
 * flag and executeBindings clears it.
 */
package com.velnenor.photopro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

public class ListItemGridAddonBindingImpl extends ListItemGridAddonBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the image and slot 2 the name; the constructor reads them at these indices.
        sViewsWithIds.put(R.id.addon_image, 1);
        sViewsWithIds.put(R.id.addon_name, 2);
    }
    // views
    private final ConstraintLayout mboundView0;

    public ListItemGridAddonBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Array size 3 covers the root in slot 0 plus the two id slots; a new id would need its
        // own slot and a larger size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemGridAddonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the base constructor: image from slot 1, then name from
        // slot 2.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's tag after mapping, then setRootTag links the root view to this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the one bit used for the whole layout; the field's all-ones starting value
                // is replaced here when the constructor calls this method.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings through the base class instead of running it immediately.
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
        // Stores nothing and returns true for any id.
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
            // After this, hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
