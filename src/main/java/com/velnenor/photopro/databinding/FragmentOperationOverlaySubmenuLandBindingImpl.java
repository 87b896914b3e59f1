/*
 * Builds the landscape overlay submenu binding: one walk of the inflated tree fills seven slots,
 * and these are cast into the parent's fields. The layout declares no variables, so all binding
 * work passes to the three included child bindings: invalidation, the pending check, the lifecycle
 * owner and executeBindings. mDirtyFlags is the state these methods share. It starts with every
 * bit set and becomes 0x8 on invalidateAll. It gains one bit when a child reports a change and
 * returns to zero when bindings execute.
 */
package com.velnenor.photopro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

public class FragmentOperationOverlaySubmenuLandBindingImpl extends FragmentOperationOverlaySubmenuLandBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 (container) includes the fn submenu layout as slot 2. Slot 1 (guidelineCtrlArea)
        // includes the dial and slider layouts as slots 3 and 4. The size 7 equals the slot count.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"fragment_operation_overlay_submenu_fn"},
            new int[] {2},
            new int[] {R.layout.fragment_operation_overlay_submenu_fn});
        sIncludes.setIncludes(1, 
            new String[] {"fragment_operation_view_dial", "fragment_operation_view_slider"},
            new int[] {3, 4},
            new int[] {R.layout.fragment_operation_view_dial,
                R.layout.fragment_operation_view_slider});
        // Views found by resource id rather than by binding tag take the last two slots, 5 and 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline_preview_area, 5);
        sViewsWithIds.put(R.id.guideline_fn_area, 6);
    }

    public FragmentOperationOverlaySubmenuLandBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentOperationOverlaySubmenuLandBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not in parameter order: the Space comes from slot 6 and the preview View from
        // slot 5. Any change to the static tables must be matched here.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.Space) bindings[6]
            , (android.view.View) bindings[5]
            , (com.velnenor.photopro.databinding.FragmentOperationOverlaySubmenuFnBinding) bindings[2]
            , (com.velnenor.photopro.databinding.FragmentOperationViewSliderBinding) bindings[4]
            , (com.velnenor.photopro.databinding.FragmentOperationViewDialBinding) bindings[3]
            );
        this.container.setTag(null);
        this.guidelineCtrlArea.setTag(null);
        // Registers this binding as each child's container, so a child's rebind requests go
        // through this binding.
        setContainedBinding(this.submenuArea);
        setContainedBinding(this.submenuEvContainer);
        setContainedBinding(this.submenuIsoContainer);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 has no variable behind it; any nonzero value keeps hasPendingBindings
                // true until executeBindings runs. The children are invalidated too, so each is
                // redrawn in the next pass, and requestRebind schedules that pass.
                mDirtyFlags = 0x8L;
        }
        submenuArea.invalidateAll();
        submenuIsoContainer.invalidateAll();
        submenuEvContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (submenuArea.hasPendingBindings()) {
            return true;
        }
        if (submenuIsoContainer.hasPendingBindings()) {
            return true;
        }
        if (submenuEvContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables to store, so any id is ignored and true is returned.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        submenuArea.setLifecycleOwner(lifecycleOwner);
        submenuIsoContainer.setLifecycleOwner(lifecycleOwner);
        submenuEvContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0, 1 and 2 stand for the slider, dial and fn children. Any other id
        // marks nothing, and false means the base class does not rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeSubmenuEvContainer((com.velnenor.photopro.databinding.FragmentOperationViewSliderBinding) object, fieldId);
            case 1 :
                return onChangeSubmenuIsoContainer((com.velnenor.photopro.databinding.FragmentOperationViewDialBinding) object, fieldId);
            case 2 :
                return onChangeSubmenuArea((com.velnenor.photopro.databinding.FragmentOperationOverlaySubmenuFnBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSubmenuEvContainer(com.velnenor.photopro.databinding.FragmentOperationViewSliderBinding SubmenuEvContainer, int fieldId) {
        // 0 is BR._all
        if (fieldId == 0) {
            // Setting the slider bit makes a pass pending; returning true lets the base class
            // schedule the rebind.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubmenuIsoContainer(com.velnenor.photopro.databinding.FragmentOperationViewDialBinding SubmenuIsoContainer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubmenuArea(com.velnenor.photopro.databinding.FragmentOperationOverlaySubmenuFnBinding SubmenuArea, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the children run, so a change reported during the pass sets
            // its bit again instead of being lost. The children then execute in the fixed order
            // fn, dial, slider.
            mDirtyFlags = 0;
        }
        executeBindingsOn(submenuArea);
        executeBindingsOn(submenuIsoContainer);
        executeBindingsOn(submenuEvContainer);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): SubmenuEvContainer
        flag 1 (0x2L): SubmenuIsoContainer
        flag 2 (0x4L): SubmenuArea
        flag 3 (0x8L): null
    flag mapping end*/
}
