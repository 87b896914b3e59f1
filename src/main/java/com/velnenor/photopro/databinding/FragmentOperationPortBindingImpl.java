/*
 * Binds the portrait operation screen's root layout by mapping fourteen view slots, six of them
 * included sub-layouts, and then drives those children instead of binding any expressions of its
 * own. The constructor resolves views through mapBindings, hands them to the superclass, registers
 * each include as a contained binding and ends with invalidateAll, so a first pass is pending.
 * Invalidation, pending checks, lifecycle owners and executeBindings all fan out to the same six
 * children. mDirtyFlags tracks this level's own state under the instance lock, and each onChange
 * handler sets one bit of it when a child reports a change to field id 0.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnenor.photopro.R;

public class FragmentOperationPortBindingImpl extends FragmentOperationPortBinding {

    /**
     * Lists the six includes hung under slot 0, the root, as layout names, the slots they fill and
     * their layout resource ids, in matching order; slots 2 to 7 go to the includes. The 14 passed
     * here must equal the count passed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Places views found by id into slots 1 and 8 to 13; with the root at slot 0 and the includes
     * at 2 to 7, all fourteen slots are covered.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"fragment_operation_port_top_pane", "fragment_operation_finder_overlay", "fragment_operation_port_control_area", "fragment_operation_port_control_area_bottom_area", "fragment_basic_operation_right_pane_capture_button", "fragment_operation_thermal_notice"},
            new int[] {2, 3, 4, 5, 6, 7},
            new int[] {com.velnenor.photopro.R.layout.fragment_operation_port_top_pane, com.velnenor.photopro.R.layout.fragment_operation_finder_overlay, com.velnenor.photopro.R.layout.fragment_operation_port_control_area, com.velnenor.photopro.R.layout.fragment_operation_port_control_area_bottom_area, com.velnenor.photopro.R.layout.fragment_basic_operation_right_pane_capture_button, com.velnenor.photopro.R.layout.fragment_operation_thermal_notice});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragment_operation_camera_status_bar, 1);
        sViewsWithIds.put(R.id.finder_space_3_4, 8);
        sViewsWithIds.put(R.id.finder_space_9_16, 9);
        sViewsWithIds.put(R.id.bottom_space, 10);
        sViewsWithIds.put(R.id.check_main_dial_release_view_4, 11);
        sViewsWithIds.put(R.id.fragment_operation_overlay_submenu_container_port, 12);
        sViewsWithIds.put(R.id.check_main_dial_release_view_1, 13);
    }

    /**
     * mapBindings walks root and fills a 14-element array by slot; the private constructor then
     * casts each slot to its field type.
     */
    public FragmentOperationPortBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentOperationPortBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the local field count, one per include, matching localFieldIds 0 to 5 in
        // onFieldChange. The argument order must follow the superclass constructor's parameters,
        // so slot numbers and casts here must stay in step with sIncludes and sViewsWithIds.
        super(bindingComponent, root, 6
            , (com.velnenor.photopro.databinding.FragmentOperationPortControlAreaBottomAreaBinding) bindings[5]
            , (android.widget.Space) bindings[10]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneCaptureButtonBinding) bindings[6]
            , (android.view.View) bindings[13]
            , (android.widget.Space) bindings[11]
            , (com.velnenor.photopro.databinding.FragmentOperationPortControlAreaBinding) bindings[4]
            , (com.velnenor.photopro.databinding.FragmentOperationFinderOverlayBinding) bindings[3]
            , (android.widget.Space) bindings[8]
            , (android.widget.Space) bindings[9]
            , (android.view.View) bindings[1]
            , (android.widget.FrameLayout) bindings[12]
            , (com.velnenor.photopro.view.widget.CustomConstraintLayout) bindings[0]
            , (com.velnenor.photopro.databinding.FragmentOperationThermalNoticeBinding) bindings[7]
            , (com.velnenor.photopro.databinding.FragmentOperationPortTopPaneBinding) bindings[2]
            );
        // Each include becomes a contained binding, so its rebind requests are routed through this
        // parent binding.
        setContainedBinding(this.bottomArea);
        setContainedBinding(this.captureButtonPort);
        setContainedBinding(this.controlArea);
        setContainedBinding(this.finderOverlayPort);
        // Clears the tag that mapBindings read from this view; the root gets its binding tag from
        // setRootTag below.
        this.portFrameContainer.setTag(null);
        setContainedBinding(this.thermalNotice);
        setContainedBinding(this.topPane);
        setRootTag(root);
        // Runs last because invalidateAll dereferences every include field; it replaces the
        // all-ones initial flags with 0x40.
        invalidateAll();
    }

    /**
     * Sets only bit 0x40, the flag with no source, which marks a full rebind. Every child is
     * invalidated too, and then one rebind is requested for the whole tree.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        topPane.invalidateAll();
        finderOverlayPort.invalidateAll();
        controlArea.invalidateAll();
        bottomArea.invalidateAll();
        captureButtonPort.invalidateAll();
        thermalNotice.invalidateAll();
        requestRebind();
    }

    /**
     * True if this level has any dirty bit, otherwise true as soon as one child reports pending
     * work, checked in include order. The read of mDirtyFlags is locked to match its writers.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (topPane.hasPendingBindings()) {
            return true;
        }
        if (finderOverlayPort.hasPendingBindings()) {
            return true;
        }
        if (controlArea.hasPendingBindings()) {
            return true;
        }
        if (bottomArea.hasPendingBindings()) {
            return true;
        }
        if (captureButtonPort.hasPendingBindings()) {
            return true;
        }
        if (thermalNotice.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // this layout declares no variables
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Forwards the owner to each include, so LiveData observed inside them follows the same
     * lifecycle as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        topPane.setLifecycleOwner(lifecycleOwner);
        finderOverlayPort.setLifecycleOwner(lifecycleOwner);
        controlArea.setLifecycleOwner(lifecycleOwner);
        bottomArea.setLifecycleOwner(lifecycleOwner);
        captureButtonPort.setLifecycleOwner(lifecycleOwner);
        thermalNotice.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId selects the child as in the flag mapping, 0 for controlArea through 5 for
     * bottomArea. An unknown id returns false, so no rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeControlArea((com.velnenor.photopro.databinding.FragmentOperationPortControlAreaBinding) object, fieldId);
            case 1 :
                return onChangeThermalNotice((com.velnenor.photopro.databinding.FragmentOperationThermalNoticeBinding) object, fieldId);
            case 2 :
                return onChangeTopPane((com.velnenor.photopro.databinding.FragmentOperationPortTopPaneBinding) object, fieldId);
            case 3 :
                return onChangeCaptureButtonPort((com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneCaptureButtonBinding) object, fieldId);
            case 4 :
                return onChangeFinderOverlayPort((com.velnenor.photopro.databinding.FragmentOperationFinderOverlayBinding) object, fieldId);
            case 5 :
                return onChangeBottomArea((com.velnenor.photopro.databinding.FragmentOperationPortControlAreaBottomAreaBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x1 and returns true; any other field id returns false and leaves
     * the flags alone. The five handlers below follow the same pattern with bits 0x2 to 0x20.
     */
    private boolean onChangeControlArea(com.velnenor.photopro.databinding.FragmentOperationPortControlAreaBinding ControlArea, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThermalNotice(com.velnenor.photopro.databinding.FragmentOperationThermalNoticeBinding ThermalNotice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopPane(com.velnenor.photopro.databinding.FragmentOperationPortTopPaneBinding TopPane, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCaptureButtonPort(com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneCaptureButtonBinding CaptureButtonPort, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFinderOverlayPort(com.velnenor.photopro.databinding.FragmentOperationFinderOverlayBinding FinderOverlayPort, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBottomArea(com.velnenor.photopro.databinding.FragmentOperationPortControlAreaBottomAreaBinding BottomArea, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags are cleared before the child passes, so a change reported during them sets fresh bits
     * for the next pass. No view here has expressions, so the work is only the child passes, in
     * include order.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(topPane);
        executeBindingsOn(finderOverlayPort);
        executeBindingsOn(controlArea);
        executeBindingsOn(bottomArea);
        executeBindingsOn(captureButtonPort);
        executeBindingsOn(thermalNotice);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): controlArea
        flag 1 (0x2L): thermalNotice
        flag 2 (0x4L): topPane
        flag 3 (0x8L): captureButtonPort
        flag 4 (0x10L): finderOverlayPort
        flag 5 (0x20L): bottomArea
        flag 6 (0x40L): null
    flag mapping end*/
}
