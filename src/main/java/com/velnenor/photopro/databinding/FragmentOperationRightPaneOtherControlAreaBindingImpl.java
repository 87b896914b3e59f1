/*
 * Binds the right pane's other-controls area, and itself decides only one thing: whether the root
 * view of the included overlay slider is hidden. Setting either model stores it, marks a dirty
 * bit, notifies listeners and requests a rebind. executeBindings then reads the manual focus flag,
 * the Fn submenu flag and the second layer menu from LiveData, and registers an observer on each
 * value it reads, so that a later change sets that value's dirty bit through onFieldChange. Both
 * child bindings are linked to this one, share its lifecycle owner, are invalidated and checked
 * for pending work along with it, and run their own bindings at the end of each pass.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

public class FragmentOperationRightPaneOtherControlAreaBindingImpl extends FragmentOperationRightPaneOtherControlAreaBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are four slots, and both includes sit inside slot 0, the root. The overlay slider
        // layout fills slot 1 and the lock slider layout fills slot 2, which matches the indices
        // cast in the private constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"fragment_operation_overlay_mf_slider", "fragment_operation_right_pane_lock_slider"},
            new int[] {1, 2},
            new int[] {R.layout.fragment_operation_overlay_mf_slider, R.layout.fragment_operation_right_pane_lock_slider});
        // The orientation button is the only view found by id, and it lands in slot 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.orientation_lock, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentOperationRightPaneOtherControlAreaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentOperationRightPaneOtherControlAreaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observable slots are reserved, 0 to 4, one for each case in onFieldChange: the
        // manual focus LiveData, the two child bindings, the Fn submenu LiveData and the second
        // layer LiveData.
        super(bindingComponent, root, 5
            , (FragmentOperationRightPaneLockSliderBinding) bindings[2]
            , (FragmentOperationOverlayMfSliderBinding) bindings[1]
            , (android.widget.ImageButton) bindings[3]
            );
        // Links the included lock slider binding to this one as a contained child; the overlay
        // slider child gets the same call further down.
        setContainedBinding(this.lockSliderPort);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.mfSliderPort);
        setRootTag(root);
        // This runs after the field initializer has set every dirty bit, and replaces them with
        // 0x80 so the first pass still falls inside mask 0xf9 and computes everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 lies inside mask 0xf9, so a full invalidation recomputes the visibility.
                // The children keep their own flags, so they are invalidated separately.
                mDirtyFlags = 0x80L;
        }
        mfSliderPort.invalidateAll();
        lockSliderPort.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child counts as pending here, because executeBindings also runs
        // both children.
        if (mfSliderPort.hasPendingBindings()) {
            return true;
        }
        if (lockSliderPort.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 14 and 18 are the same ids that the setters pass to notifyPropertyChanged. Any other id
        // leaves both models untouched and returns false.
        if (14 == variableId) {
            setManualControlVm((com.velnenor.photopro.view.viewmodel.ManualControlViewModel) variable);
        }
        else if (18 == variableId) {
            setSubmenuTransModel((com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setManualControlVm(@Nullable com.velnenor.photopro.view.viewmodel.ManualControlViewModel ManualControlVm) {
        // Bit 0x20 lies inside mask 0xf9, so replacing this model makes the next pass read its
        // manual focus LiveData again and move the slot 0 observer to it.
        this.mManualControlVm = ManualControlVm;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public void setSubmenuTransModel(@Nullable com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel SubmenuTransModel) {
        // Bit 0x40 also lies inside mask 0xf9. The submenu model's two LiveData sources are then
        // read again only on the branches that need them.
        this.mSubmenuTransModel = SubmenuTransModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the owner down so that LiveData observed by the children follows the same
        // lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.mfSliderPort.setLifecycleOwner(lifecycleOwner);
        this.lockSliderPort.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This is called when an observed slot changes. Each handler reacts only to fieldId 0,
        // sets the dirty bit for its slot and returns true; any other fieldId returns false and
        // changes nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeManualControlVmIsManualFocusMode((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeMfSliderPort((FragmentOperationOverlayMfSliderBinding) object, fieldId);
            case 2 :
                return onChangeLockSliderPort((FragmentOperationRightPaneLockSliderBinding) object, fieldId);
            case 3 :
                return onChangeSubmenuTransModelIsFnSubmenuOpened((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeSubmenuTransModelSecondLayerMenu((androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeManualControlVmIsManualFocusMode(androidx.lifecycle.LiveData<java.lang.Boolean> ManualControlVmIsManualFocusMode, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    /**
     * Sets 0x2, which lies outside mask 0xf9, so a change reported by the child does not recompute
     * the visibility. The child updates itself when executeBindingsOn runs it.
     */
    private boolean onChangeMfSliderPort(FragmentOperationOverlayMfSliderBinding MfSliderPort, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    /**
     * Sets 0x4, which likewise lies outside mask 0xf9.
     */
    private boolean onChangeLockSliderPort(FragmentOperationRightPaneLockSliderBinding LockSliderPort, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeSubmenuTransModelIsFnSubmenuOpened(androidx.lifecycle.LiveData<java.lang.Boolean> SubmenuTransModelIsFnSubmenuOpened, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeSubmenuTransModelSecondLayerMenu(androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType> SubmenuTransModelSecondLayerMenu, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the dirty word under the lock, so bits set during this pass stay in
        // the field for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> manualControlVmIsManualFocusMode = null;
        com.velnenor.photopro.view.viewmodel.ManualControlViewModel manualControlVm = mManualControlVm;
        com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel submenuTransModel = mSubmenuTransModel;
        java.lang.Boolean manualControlVmIsManualFocusModeGetValue = null;
        androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType> submenuTransModelSecondLayerMenu = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> submenuTransModelIsFnSubmenuOpened = null;
        boolean viewVisibilityBooleanSecondLayerMenuFn = false;
        com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType submenuTransModelSecondLayerMenuGetValue = null;
        boolean safeUnboxModeVmIsManualFocusMode = false;
        boolean viewVisibilityBooleanSecondLayerMenuFnOrModeVmIsManualFocusModeNotModeManualFocusMode = false;
        boolean modeVmIsManualFocusMode = false;
        java.lang.Boolean submenuTransModelIsFnSubmenuOpenedGetValue = null;
        boolean mfSliderPortGone = false;

        // Mask 0xf9 covers bits 0, 3, 4, 5, 6 and 7: a change to either model, a change to any
        // observed LiveData, or a full invalidation. The child bits 0x2 and 0x4 are left out.
        if ((dirtyFlags & 0xf9L) != 0) {

                if (manualControlVm != null) {
                    // read manualControlVm.isManualFocusMode()
                    manualControlVmIsManualFocusMode = manualControlVm.isManualFocusMode();
                }
                // Points slot 0 at the current LiveData, or at null when the model or its LiveData
                // is null. In that case the value stays null and safeUnbox turns it into false.
                updateLiveDataRegistration(0, manualControlVmIsManualFocusMode);

                if (manualControlVmIsManualFocusMode != null) {
                    // read manualControlVm.isManualFocusMode().getValue()
                    manualControlVmIsManualFocusModeGetValue = manualControlVmIsManualFocusMode.getValue();
                }

                // read safeUnbox(manualControlVm.isManualFocusMode().getValue())
                modeVmIsManualFocusMode = androidx.databinding.ViewDataBinding.safeUnbox(manualControlVmIsManualFocusModeGetValue);

            // Bits 0x400 and 0x800 exist only in the local copy. They select the branches below,
            // with 0x400 set when manual focus mode is on.
            if((dirtyFlags & 0xf9L) != 0) {
                if(!modeVmIsManualFocusMode) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

                // read !safeUnbox(manualControlVm.isManualFocusMode().getValue())
                safeUnboxModeVmIsManualFocusMode = !modeVmIsManualFocusMode;
        }
        // The Fn submenu flag is read and observed only in manual focus mode. When this branch is
        // skipped, slot 3 keeps whatever registration it already had, and the flag counts as
        // false.
        if ((dirtyFlags & 0x400L) != 0) {
                if (submenuTransModel != null) {
                    // read submenuTransModel.isFnSubmenuOpened()
                    submenuTransModelIsFnSubmenuOpened = submenuTransModel.isFnSubmenuOpened();
                }
                updateLiveDataRegistration(3, submenuTransModelIsFnSubmenuOpened);

                if (submenuTransModelIsFnSubmenuOpened != null) {
                    // read submenuTransModel.isFnSubmenuOpened().getValue()
                    submenuTransModelIsFnSubmenuOpenedGetValue = submenuTransModelIsFnSubmenuOpened.getValue();
                }

                // read safeUnbox(submenuTransModel.isFnSubmenuOpened().getValue())
                viewVisibilityBooleanSecondLayerMenuFn = androidx.databinding.ViewDataBinding.safeUnbox(submenuTransModelIsFnSubmenuOpenedGetValue);
        }
        if ((dirtyFlags & 0xf9L) != 0) {

                // The first operand is true when manual focus is off and otherwise holds the Fn
                // submenu flag. For example, with the mode on and the Fn submenu closed it is
                // false, which sets 0x100.
                if (safeUnboxModeVmIsManualFocusMode) {
                    viewVisibilityBooleanSecondLayerMenuFnOrModeVmIsManualFocusModeNotModeManualFocusMode = safeUnboxModeVmIsManualFocusMode;
                }
                else {
                    viewVisibilityBooleanSecondLayerMenuFnOrModeVmIsManualFocusModeNotModeManualFocusMode = viewVisibilityBooleanSecondLayerMenuFn;
                }
            if((dirtyFlags & 0xf9L) != 0) {
                if(viewVisibilityBooleanSecondLayerMenuFnOrModeVmIsManualFocusModeNotModeManualFocusMode) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        // The second layer menu is read and observed in slot 4 only when that first operand is
        // false. viewVisibilityBooleanSecondLayerMenuFn is reused here to hold whether the menu
        // equals FN.
        if ((dirtyFlags & 0x100L) != 0) {
                if (submenuTransModel != null) {
                    // read submenuTransModel.getSecondLayerMenu()
                    submenuTransModelSecondLayerMenu = submenuTransModel.getSecondLayerMenu();
                }
                updateLiveDataRegistration(4, submenuTransModelSecondLayerMenu);

                if (submenuTransModelSecondLayerMenu != null) {
                    // read submenuTransModel.getSecondLayerMenu().getValue()
                    submenuTransModelSecondLayerMenuGetValue = submenuTransModelSecondLayerMenu.getValue();
                }

                // read submenuTransModel.getSecondLayerMenu().getValue() == SubmenuTransactionModel.PortSecondLayerMenuType.FN
                viewVisibilityBooleanSecondLayerMenuFn = (submenuTransModelSecondLayerMenuGetValue) == (com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType.FN);
        }
        if ((dirtyFlags & 0xf9L) != 0) {
            // the MF slider is shown only in manual focus mode while neither the Fn submenu nor its second layer is open
            mfSliderPortGone = viewVisibilityBooleanSecondLayerMenuFnOrModeVmIsManualFocusModeNotModeManualFocusMode ? true : viewVisibilityBooleanSecondLayerMenuFn;

            // Worked case: with the mode on, the Fn submenu closed and the second layer set to FN,
            // the first operand is false and the second is true, so the overlay slider root is
            // hidden. With the mode off, the first operand is already true and the second layer is
            // never read.
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.mfSliderPort.getRoot(), mfSliderPortGone);
        }
        // The children run their bindings after this binding's own visibility update.
        executeBindingsOn(mfSliderPort);
        executeBindingsOn(lockSliderPort);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): manualControlVm.isManualFocusMode()
        flag 1 (0x2L): mfSliderPort
        flag 2 (0x4L): lockSliderPort
        flag 3 (0x8L): submenuTransModel.isFnSubmenuOpened()
        flag 4 (0x10L): submenuTransModel.secondLayerMenu
        flag 5 (0x20L): manualControlVm
        flag 6 (0x40L): submenuTransModel
        flag 7 (0x80L): null
        flag 8 (0x100L): !safeUnbox(manualControlVm.isManualFocusMode().getValue()) || Fn submenu opened is false
        flag 9 (0x200L): !safeUnbox(manualControlVm.isManualFocusMode().getValue()) || Fn submenu opened is true
        flag 10 (0x400L): safeUnbox(manualControlVm.isManualFocusMode().getValue()) is true
        flag 11 (0x800L): safeUnbox(manualControlVm.isManualFocusMode().getValue()) is false
    flag mapping end*/
}
