/*
 * Builds the portrait overlay submenu binding: eight slots are filled by one walk of the inflated
 * tree and then cast into the parent's fields. The layout has no variables, so all binding work
 * passes to the three included children: invalidation, the pending check, the lifecycle owner and
 * executeBindings. mDirtyFlags starts fully set and becomes 0x8 on invalidateAll. It picks up bit
 * 0x1, 0x2 or 0x4 when the slider, dial or fn child reports a whole-object change, and returns to
 * zero when bindings execute.
 */
package com.velnenor.photopro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

public class FragmentOperationOverlaySubmenuPortBindingImpl extends FragmentOperationOverlaySubmenuPortBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 (container) includes the fn submenu as slot 2. Slot 1 (subMainDial) includes the
        // dial and slider as slots 3 and 4. The size 8 covers slots 0 to 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"fragment_operation_overlay_submenu_fn"},
            new int[] {2},
            new int[] {R.layout.fragment_operation_overlay_submenu_fn});
        sIncludes.setIncludes(1, 
            new String[] {"fragment_operation_view_dial", "fragment_operation_view_slider"},
            new int[] {3, 4},
            new int[] {R.layout.fragment_operation_view_dial,
                R.layout.fragment_operation_view_slider});
        // finder_space_3_4, guideline_ctrl_area and sub_top_area are located by id into slots 5, 6
        // and 7. This is why guidelineCtrlArea, unlike in the landscape binding, is not among the
        // tagged views cleared below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.finder_space_3_4, 5);
        sViewsWithIds.put(R.id.guideline_ctrl_area, 6);
        sViewsWithIds.put(R.id.sub_top_area, 7);
    }

    public FragmentOperationOverlaySubmenuPortBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 must stay one past the highest slot index used in the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentOperationOverlaySubmenuPortBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameter order is not slot order: finderSpace34 is slot 5, guidelineCtrlArea slot 6,
        // subMainDial slot 1 and subTopArea slot 7.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.Space) bindings[7]
            , (com.velnenor.photopro.databinding.FragmentOperationOverlaySubmenuFnBinding) bindings[2]
            , (com.velnenor.photopro.databinding.FragmentOperationViewSliderBinding) bindings[4]
            , (com.velnenor.photopro.databinding.FragmentOperationViewDialBinding) bindings[3]
            );
        this.container.setTag(null);
        this.subMainDial.setTag(null);
        // Each child now reports to this binding as its container, so its rebind requests route
        // through here.
        setContainedBinding(this.submenuArea);
        setContainedBinding(this.submenuEvContainer);
        setContainedBinding(this.submenuIsoContainer);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x8 bit stands for no variable, but any nonzero value keeps
                // hasPendingBindings true until executeBindings clears it. The children are
                // invalidated as well, and requestRebind schedules the pass.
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
        // No variables exist; every id is accepted without storing anything.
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
        // Ids 0 to 2 map to the slider, dial and fn children. Any other id returns false and
        // triggers no rebind.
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
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubmenuIsoContainer(com.velnenor.photopro.databinding.FragmentOperationViewDialBinding SubmenuIsoContainer, int fieldId) {
        // Only fieldId 0 marks the dial's bit; the true result asks the base class for a rebind.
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
            // Zeroing first means a child change that arrives mid-pass sets a new bit rather than
            // being wiped. executeBindingsOn then runs each child's pending work.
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
