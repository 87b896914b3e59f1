/*
 * Concrete binding for the lens overlay: it maps twelve ids to array slots, casts each slot to its
 * view type, and passes them up to the base constructor. It keeps the root in a private field.
 * With no variables to bind, executeBindings only clears the single dirty bit that the
 * constructor's invalidateAll sets.
 */
package com.velnenor.photopro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

public class FragmentOperationOverlayLensBindingImpl extends FragmentOperationOverlayLensBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ids take slots 1 through 12, and slot 0 is the root, found without an id entry.
        sViewsWithIds.put(R.id.left_guideline, 1);
        sViewsWithIds.put(R.id.camera_status_bar_area, 2);
        sViewsWithIds.put(R.id.preview_area, 3);
        sViewsWithIds.put(R.id.right_pane_area, 4);
        sViewsWithIds.put(R.id.zoom_ruler_container, 5);
        sViewsWithIds.put(R.id.zoom_ruler, 6);
        sViewsWithIds.put(R.id.open_close, 7);
        sViewsWithIds.put(R.id.close, 8);
        sViewsWithIds.put(R.id.space, 9);
        sViewsWithIds.put(R.id.bottom_space, 10);
        sViewsWithIds.put(R.id.lens_selector, 11);
        sViewsWithIds.put(R.id.lens_container, 12);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentOperationOverlayLensBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots cover indexes 0 through 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentOperationOverlayLensBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Space) bindings[10]
            , (android.widget.Space) bindings[2]
            , (android.widget.ImageButton) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.ToggleButton) bindings[7]
            , (android.widget.Space) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.Space) bindings[9]
            , (com.velnenor.photopro.view.widget.ArcZoomRuler) bindings[6]
            , (android.widget.FrameLayout) bindings[5]
            );
        // The root is kept privately, since the base class exposes no field for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the root's tag removes the marker used to find it, so a later bind does not
        // pick it up again.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag, so it serves as the full-rebind marker.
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
                // Returns true for every id without storing anything, since the base class
                // declares no bindable fields.
                return true;
    }


    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass only resets the flags and hasPendingBindings becomes false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are tracked, as the constructor passes a
        // local field count of 0.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
