/*
 * Wires the main basic-operation screen to ten included sub-layouts and two Space views, and keeps
 * their binding passes in step. The constructor maps the inflated hierarchy into a 13-slot array,
 * with the root at 0, the includes at 1 to 10 and the spaces at 11 and 12, then registers every
 * include as a contained binding and marks everything dirty. A long bit mask, guarded by this
 * object's monitor, records what needs rebinding: bits 0 to 9 stand for the ten includes, and bit
 * 10 stands for the layout as a whole. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each fan out to all ten includes, so callers only drive this top-level object.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnenor.photopro.R;

public class FragmentBasicOperationBindingImpl extends FragmentBasicOperationBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 13 matches the length of the bindings array that mapBindings fills.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        // Index 0 names the root as the parent of every include. The three arrays line up element
        // by element, so the first layout name goes with slot 1 and the first layout id, and the
        // thermal notice layout lands in slot 10. Reordering one array without the others would
        // put the wrong binding in a slot and make a constructor cast fail.
        sIncludes.setIncludes(0, 
            new String[] {"fragment_basic_operation_left_pane", "fragment_basic_operation_video_slow_switch", "fragment_basic_operation_indicator", "fragment_basic_operation_submenu", "fragment_basic_operation_right_pane_fn", "fragment_basic_operation_right_pane", "fragment_basic_operation_thumbnail_picker", "fragment_basic_operation_add_on", "fragment_basic_operation_capture_state", "fragment_operation_thermal_notice"},
            new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10},
            new int[] {R.layout.fragment_basic_operation_left_pane,
                R.layout.fragment_basic_operation_video_slow_switch,
                R.layout.fragment_basic_operation_indicator,
                R.layout.fragment_basic_operation_submenu,
                R.layout.fragment_basic_operation_right_pane_fn,
                R.layout.fragment_basic_operation_right_pane,
                R.layout.fragment_basic_operation_thumbnail_picker,
                R.layout.fragment_basic_operation_add_on,
                R.layout.fragment_basic_operation_capture_state,
                R.layout.fragment_operation_thermal_notice});
        // Views that have ids but no binding logic get the slots after the includes:
        // finder_area_3_4 takes 11 and finder_area_9_16 takes 12.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.finder_area_3_4, 11);
        sViewsWithIds.put(R.id.finder_area_9_16, 12);
    }
    // views
    @NonNull
    private final com.velnenor.photopro.view.widget.CustomConstraintLayout rootLayout;

    public FragmentBasicOperationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 13 is the highest index used, 12, plus one for slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentBasicOperationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 here gives one local field slot to each include, matching the ten cases in
        // onFieldChange. Slots are read out of order to match the superclass parameters:
        // addOnSelector comes from slot 8, dialCreativeLook from slot 7 and leftPane from slot 1.
        super(bindingComponent, root, 10
            , (com.velnenor.photopro.databinding.FragmentBasicOperationAddOnBinding) bindings[8]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationCaptureStateBinding) bindings[9]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationThumbnailPickerBinding) bindings[7]
            , (android.widget.Space) bindings[11]
            , (android.widget.Space) bindings[12]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneFnBinding) bindings[5]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationIndicatorBinding) bindings[3]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationLeftPaneBinding) bindings[1]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneBinding) bindings[6]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationSubmenuBinding) bindings[4]
            , (com.velnenor.photopro.databinding.FragmentOperationThermalNoticeBinding) bindings[10]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationVideoSlowSwitchBinding) bindings[2]
            );
        // Registering an include as contained links it back to this binding, so rebind requests
        // raised inside the include are passed up to this one.
        setContainedBinding(this.addOnSelector);
        setContainedBinding(this.captureProgressOverlay);
        setContainedBinding(this.dialCreativeLook);
        setContainedBinding(this.fn);
        setContainedBinding(this.indicator);
        setContainedBinding(this.leftPane);
        // Slot 0 holds the root view itself. Its tag is cleared once mapping has used it to find
        // the view.
        this.rootLayout = (com.velnenor.photopro.view.widget.CustomConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.rightPane);
        setContainedBinding(this.submenuOverlay);
        setContainedBinding(this.thermalNotice);
        setContainedBinding(this.videoSlowSwitch);
        // Stores this binding on the root so later lookups by view can find it. invalidateAll has
        // to come after every field is set, because it calls into each include.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x400, the whole-layout flag, and drops any include bits. Each
                // include is invalidated directly below rather than through its own bit.
                mDirtyFlags = 0x400L;
        }
        leftPane.invalidateAll();
        videoSlowSwitch.invalidateAll();
        indicator.invalidateAll();
        submenuOverlay.invalidateAll();
        fn.invalidateAll();
        rightPane.invalidateAll();
        dialCreativeLook.invalidateAll();
        addOnSelector.invalidateAll();
        captureProgressOverlay.invalidateAll();
        thermalNotice.invalidateAll();
        // Asks for a rebind only after every include has been marked, so one pass covers them all.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This object's own flags are read under its lock, but the includes are queried after the
        // lock is released. The first include that reports pending work ends the check with true.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The includes are checked in the same order used by invalidateAll and executeBindings.
        if (leftPane.hasPendingBindings()) {
            return true;
        }
        if (videoSlowSwitch.hasPendingBindings()) {
            return true;
        }
        if (indicator.hasPendingBindings()) {
            return true;
        }
        if (submenuOverlay.hasPendingBindings()) {
            return true;
        }
        if (fn.hasPendingBindings()) {
            return true;
        }
        if (rightPane.hasPendingBindings()) {
            return true;
        }
        if (dialCreativeLook.hasPendingBindings()) {
            return true;
        }
        if (addOnSelector.hasPendingBindings()) {
            return true;
        }
        if (captureProgressOverlay.hasPendingBindings()) {
            return true;
        }
        if (thermalNotice.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports any variable id as set without storing anything; this layout has no variables of
        // its own.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The superclass gets the owner first, then each include in the same order as
        // invalidateAll, so every part of the screen observes through the same owner. Passing null
        // reaches every include too.
        super.setLifecycleOwner(lifecycleOwner);
        leftPane.setLifecycleOwner(lifecycleOwner);
        videoSlowSwitch.setLifecycleOwner(lifecycleOwner);
        indicator.setLifecycleOwner(lifecycleOwner);
        submenuOverlay.setLifecycleOwner(lifecycleOwner);
        fn.setLifecycleOwner(lifecycleOwner);
        rightPane.setLifecycleOwner(lifecycleOwner);
        dialCreativeLook.setLifecycleOwner(lifecycleOwner);
        addOnSelector.setLifecycleOwner(lifecycleOwner);
        captureProgressOverlay.setLifecycleOwner(lifecycleOwner);
        thermalNotice.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to an include, not its index in the bindings
        // array. For example, slot 0 is leftPane (index 1), slot 1 is indicator (index 3) and slot
        // 9 is submenuOverlay (index 4). Ids outside 0 to 9 fall through and report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLeftPane((com.velnenor.photopro.databinding.FragmentBasicOperationLeftPaneBinding) object, fieldId);
            case 1 :
                return onChangeIndicator((com.velnenor.photopro.databinding.FragmentBasicOperationIndicatorBinding) object, fieldId);
            case 2 :
                return onChangeCaptureProgressOverlay((com.velnenor.photopro.databinding.FragmentBasicOperationCaptureStateBinding) object, fieldId);
            case 3 :
                return onChangeFn((com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneFnBinding) object, fieldId);
            case 4 :
                return onChangeRightPane((com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneBinding) object, fieldId);
            case 5 :
                return onChangeAddOnSelector((com.velnenor.photopro.databinding.FragmentBasicOperationAddOnBinding) object, fieldId);
            case 6 :
                return onChangeVideoSlowSwitch((com.velnenor.photopro.databinding.FragmentBasicOperationVideoSlowSwitchBinding) object, fieldId);
            case 7 :
                return onChangeDialCreativeLook((com.velnenor.photopro.databinding.FragmentBasicOperationThumbnailPickerBinding) object, fieldId);
            case 8 :
                return onChangeThermalNotice((com.velnenor.photopro.databinding.FragmentOperationThermalNoticeBinding) object, fieldId);
            case 9 :
                return onChangeSubmenuOverlay((com.velnenor.photopro.databinding.FragmentBasicOperationSubmenuBinding) object, fieldId);
        }
        return false;
    }
    // field id 0 means the included binding changed as a whole
    private boolean onChangeLeftPane(com.velnenor.photopro.databinding.FragmentBasicOperationLeftPaneBinding LeftPane, int fieldId) {
        // Only fieldId 0 sets the bit; a change to one property of the include returns false and
        // leaves the flags alone. For example, a whole-binding change on leftPane turns 0x0 into
        // 0x1, and a later one on indicator makes it 0x3.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIndicator(com.velnenor.photopro.databinding.FragmentBasicOperationIndicatorBinding Indicator, int fieldId) {
        // Uses the same pattern with bit 0x2, and each handler below moves one bit higher, up to
        // 0x200.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x4 belongs to the capture progress overlay, although that include is slot 9 in the
     * bindings array.
     */
    private boolean onChangeCaptureProgressOverlay(com.velnenor.photopro.databinding.FragmentBasicOperationCaptureStateBinding CaptureProgressOverlay, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFn(com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneFnBinding Fn, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeRightPane(com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneBinding RightPane, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeAddOnSelector(com.velnenor.photopro.databinding.FragmentBasicOperationAddOnBinding AddOnSelector, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVideoSlowSwitch(com.velnenor.photopro.databinding.FragmentBasicOperationVideoSlowSwitchBinding VideoSlowSwitch, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeDialCreativeLook(com.velnenor.photopro.databinding.FragmentBasicOperationThumbnailPickerBinding DialCreativeLook, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x100 pairs with local field 8, which holds the thermal notice binding from array slot
     * 10.
     */
    private boolean onChangeThermalNotice(com.velnenor.photopro.databinding.FragmentOperationThermalNoticeBinding ThermalNotice, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x200 is the highest include bit, so the whole-layout bit 0x400 never collides with an
     * include.
     */
    private boolean onChangeSubmenuOverlay(com.velnenor.photopro.databinding.FragmentBasicOperationSubmenuBinding SubmenuOverlay, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the includes run. Any change raised while an include is
            // executing sets its bit afresh, instead of being wiped by a reset that comes later.
            mDirtyFlags = 0;
        }
        // Runs each include's pending bindings in the same order used by invalidateAll.
        executeBindingsOn(leftPane);
        executeBindingsOn(videoSlowSwitch);
        executeBindingsOn(indicator);
        executeBindingsOn(submenuOverlay);
        executeBindingsOn(fn);
        executeBindingsOn(rightPane);
        executeBindingsOn(dialCreativeLook);
        executeBindingsOn(addOnSelector);
        executeBindingsOn(captureProgressOverlay);
        executeBindingsOn(thermalNotice);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): leftPane
        flag 1 (0x2L): indicator
        flag 2 (0x4L): captureProgressOverlay
        flag 3 (0x8L): fn
        flag 4 (0x10L): rightPane
        flag 5 (0x20L): addOnSelector
        flag 6 (0x40L): videoSlowSwitch
        flag 7 (0x80L): dialCreativeLook
        flag 8 (0x100L): thermalNotice
        flag 9 (0x200L): submenuOverlay
        flag 10 (0x400L): null
    flag mapping end*/
}
