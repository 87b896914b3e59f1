/*
 * Binds the right-pane layout, which holds five included sub-layouts, and decides from two view
 * models whether the manual-focus slider is shown. Setting either model, or a change in one of
 * three observed LiveData values, sets bits in mDirtyFlags. executeBindings then takes those bits
 * and evaluates three things: manual focus mode, whether the Fn submenu is open, and which Fn type
 * it shows. From these it hides or shows the slider root. Invalidation, pending-work checks, the
 * lifecycle owner and each binding pass are passed on to the five included bindings, which keeps
 * them in step with this one.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnenor.photopro.R;

public class FragmentOperationRightPaneBindingImpl extends FragmentOperationRightPaneBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The table size 15 equals the slot count given to mapBindings. The five includes sit
        // under the root in slot 0 and take slots 1 to 5.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new String[] {"fragment_operation_right_pane_ctrl_1", "fragment_operation_right_pane_ctrl_2", "fragment_operation_right_pane_fn", "fragment_operation_right_pane_lock_slider", "fragment_operation_overlay_mf_slider"},
            new int[] {1, 2, 3, 4, 5},
            new int[] {R.layout.fragment_operation_right_pane_ctrl_1, R.layout.fragment_operation_right_pane_ctrl_2,
                R.layout.fragment_operation_right_pane_fn, R.layout.fragment_operation_right_pane_lock_slider, R.layout.fragment_operation_overlay_mf_slider});
        // Views with no bindings are found by id and placed in slots 6 to 14. The constructor
        // reads each guideline and space from the slot given here, so changing this table means
        // changing the cast list to match.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guide_1_12, 6);
        sViewsWithIds.put(R.id.guide_1_6, 7);
        sViewsWithIds.put(R.id.guide_7_12, 8);
        sViewsWithIds.put(R.id.guide_4_6, 9);
        sViewsWithIds.put(R.id.guide_5_6, 10);
        sViewsWithIds.put(R.id.bottom_space, 11);
        sViewsWithIds.put(R.id.mf_slider_near_space, 12);
        sViewsWithIds.put(R.id.mf_slider_far_space, 13);
        sViewsWithIds.put(R.id.right_pane_overlay_except_first_dial, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentOperationRightPaneBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentOperationRightPaneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 8 observed local fields, ids 0 to 7, as dispatched in onFieldChange. The slots
        // follow the id table, not field order: guide712 takes slot 8 (guide_7_12), while guide46
        // and guide56 take slots 9 and 10.
        super(bindingComponent, root, 8
            , (android.widget.Space) bindings[11]
            , (com.velnenor.photopro.databinding.FragmentOperationRightPaneCtrl1Binding) bindings[1]
            , (com.velnenor.photopro.databinding.FragmentOperationRightPaneCtrl2Binding) bindings[2]
            , (com.velnenor.photopro.databinding.FragmentOperationRightPaneFnBinding) bindings[3]
            , (com.velnenor.photopro.databinding.FragmentOperationRightPaneLockSliderBinding) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (com.velnenor.photopro.databinding.FragmentOperationOverlayMfSliderBinding) bindings[5]
            , (android.widget.Space) bindings[13]
            , (android.widget.Space) bindings[12]
            , (android.view.View) bindings[14]
            );
        // Marks each included binding as contained in this one, so a rebind that any of them
        // requests is routed through this binding.
        setContainedBinding(this.fragmentOperationRightPaneCtrl1);
        setContainedBinding(this.fragmentOperationRightPaneCtrl2);
        setContainedBinding(this.fragmentOperationRightPaneFn);
        setContainedBinding(this.fragmentOperationRightPaneLockSlider);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.mfSlider);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 is the full-invalidation bit and lies inside the 0x786 mask, so the first
                // pass computes slider visibility. The children are invalidated too, because every
                // pass runs their bindings at the end.
                mDirtyFlags = 0x400L;
        }
        fragmentOperationRightPaneCtrl1.invalidateAll();
        fragmentOperationRightPaneCtrl2.invalidateAll();
        fragmentOperationRightPaneFn.invalidateAll();
        fragmentOperationRightPaneLockSlider.invalidateAll();
        mfSlider.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (fragmentOperationRightPaneCtrl1.hasPendingBindings()) {
            return true;
        }
        if (fragmentOperationRightPaneCtrl2.hasPendingBindings()) {
            return true;
        }
        if (fragmentOperationRightPaneFn.hasPendingBindings()) {
            return true;
        }
        if (fragmentOperationRightPaneLockSlider.hasPendingBindings()) {
            return true;
        }
        if (mfSlider.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (18 == variableId) {
                setSubmenuTransModel((com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel) variable);
            }
            else if (14 == variableId) {
                setManualControlVm((com.velnenor.photopro.view.viewmodel.ManualControlViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setSubmenuTransModel(@Nullable com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel SubmenuTransModel) {
        this.mSubmenuTransModel = SubmenuTransModel;
        synchronized(this) {
            // Bit 0x100 is inside the 0x786 mask, so the next pass recomputes visibility against
            // the new submenu model.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public void setManualControlVm(@Nullable com.velnenor.photopro.view.viewmodel.ManualControlViewModel ManualControlVm) {
        this.mManualControlVm = ManualControlVm;
        synchronized(this) {
            // Bit 0x200 makes the next pass reread isManualFocusMode from the new model and move
            // its observer there.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        fragmentOperationRightPaneCtrl1.setLifecycleOwner(lifecycleOwner);
        fragmentOperationRightPaneCtrl2.setLifecycleOwner(lifecycleOwner);
        fragmentOperationRightPaneFn.setLifecycleOwner(lifecycleOwner);
        fragmentOperationRightPaneLockSlider.setLifecycleOwner(lifecycleOwner);
        mfSlider.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 1, 2 and 7 are the LiveData registered in executeBindings, and ids 0, 3, 4, 5 and 6
        // name the included bindings. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeFragmentOperationRightPaneCtrl1((com.velnenor.photopro.databinding.FragmentOperationRightPaneCtrl1Binding) object, fieldId);
            case 1 :
                return onChangeManualControlVmIsManualFocusMode((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeSubmenuTransModelFnSubmenu((androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.ManualFnViewModel.FnType>) object, fieldId);
            case 3 :
                return onChangeFragmentOperationRightPaneFn((com.velnenor.photopro.databinding.FragmentOperationRightPaneFnBinding) object, fieldId);
            case 4 :
                return onChangeMfSlider((com.velnenor.photopro.databinding.FragmentOperationOverlayMfSliderBinding) object, fieldId);
            case 5 :
                return onChangeFragmentOperationRightPaneCtrl2((com.velnenor.photopro.databinding.FragmentOperationRightPaneCtrl2Binding) object, fieldId);
            case 6 :
                return onChangeFragmentOperationRightPaneLockSlider((com.velnenor.photopro.databinding.FragmentOperationRightPaneLockSliderBinding) object, fieldId);
            case 7 :
                return onChangeSubmenuTransModelIsFnSubmenuOpened((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFragmentOperationRightPaneCtrl1(com.velnenor.photopro.databinding.FragmentOperationRightPaneCtrl1Binding FragmentOperationRightPaneCtrl1, int fieldId) {
        // Each handler sets one bit for field id 0 and returns true so that a rebind follows, and
        // it ignores other field ids. The bits for included bindings (0x1, 0x8, 0x10, 0x20, 0x40)
        // lie outside 0x786, so they trigger a pass without recomputing the slider.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeManualControlVmIsManualFocusMode(androidx.lifecycle.LiveData<java.lang.Boolean> ManualControlVmIsManualFocusMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubmenuTransModelFnSubmenu(androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.ManualFnViewModel.FnType> SubmenuTransModelFnSubmenu, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentOperationRightPaneFn(com.velnenor.photopro.databinding.FragmentOperationRightPaneFnBinding FragmentOperationRightPaneFn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMfSlider(com.velnenor.photopro.databinding.FragmentOperationOverlayMfSliderBinding MfSlider, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentOperationRightPaneCtrl2(com.velnenor.photopro.databinding.FragmentOperationRightPaneCtrl2Binding FragmentOperationRightPaneCtrl2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentOperationRightPaneLockSlider(com.velnenor.photopro.databinding.FragmentOperationRightPaneLockSliderBinding FragmentOperationRightPaneLockSlider, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubmenuTransModelIsFnSubmenuOpened(androidx.lifecycle.LiveData<java.lang.Boolean> SubmenuTransModelIsFnSubmenuOpened, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared under the lock, so a change made during this pass is kept
        // for the next one. Bits from 0x800 upward are never stored in mDirtyFlags; they are set
        // only on the local copy to choose which blocks run.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel submenuTransModel = mSubmenuTransModel;
        com.velnenor.photopro.view.viewmodel.ManualControlViewModel manualControlVm = mManualControlVm;
        boolean notManualControlVmIsManualFocusMode = false;
        boolean submenuTransModelIsFnSubmenuOpenedGetValue = false;
        com.velnenor.photopro.view.viewmodel.ManualFnViewModel.FnType submenuTransModelFnSubmenuGetValue = null;
        androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.ManualFnViewModel.FnType> submenuTransModelFnSubmenu = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> submenuTransModelIsFnSubmenuOpened = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> manualControlVmIsManualFocusMode = null;
        boolean submenuTransModelFnSubmenuNotIso = false;
        boolean fnSubmenuOpenedAndNotIso = false;
        boolean submenuTransModelFnSubmenuNotEv = false;
        boolean mfSliderGone = false;

        // 0x786 covers full invalidation, replacement of either model, and the three LiveData
        // values. A null model or a null value unboxes to false, so without a
        // ManualControlViewModel the pane counts as not being in manual focus mode.
        if ((dirtyFlags & 0x786L) != 0) {
                if (manualControlVm != null) {
                    manualControlVmIsManualFocusMode = manualControlVm.isManualFocusMode();
                }
                updateLiveDataRegistration(1, manualControlVmIsManualFocusMode);
                notManualControlVmIsManualFocusMode = !androidx.databinding.ViewDataBinding.safeUnbox(manualControlVmIsManualFocusMode != null ? manualControlVmIsManualFocusMode.getValue() : null);
                // the Fn submenu state is only read in manual focus mode
                if (notManualControlVmIsManualFocusMode) {
                    // Exactly one of 0x4000 and 0x2000 is set on each run of this block. 0x2000
                    // marks manual focus mode and is the bit the later blocks test.
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
        }
        if ((dirtyFlags & 0x2000L) != 0) {
                if (submenuTransModel != null) {
                    submenuTransModelIsFnSubmenuOpened = submenuTransModel.isFnSubmenuOpened();
                }
                // Registers the open-state LiveData under id 7, which onFieldChange maps to bit
                // 0x80.
                updateLiveDataRegistration(7, submenuTransModelIsFnSubmenuOpened);
                submenuTransModelIsFnSubmenuOpenedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(submenuTransModelIsFnSubmenuOpened != null ? submenuTransModelIsFnSubmenuOpened.getValue() : null);
                // 0x10000 marks an open submenu and leads to reading its FnType, while 0x8000
                // marks a closed one.
                if (submenuTransModelIsFnSubmenuOpenedGetValue) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
        }
        if ((dirtyFlags & 0x10000L) != 0) {
                if (submenuTransModel != null) {
                    submenuTransModelFnSubmenu = submenuTransModel.getFnSubmenu();
                }
                // Registered under id 2, which maps to bit 0x4. A null model or a null value
                // leaves the FnType null, and null counts as not ISO.
                updateLiveDataRegistration(2, submenuTransModelFnSubmenu);
                if (submenuTransModelFnSubmenu != null) {
                    submenuTransModelFnSubmenuGetValue = submenuTransModelFnSubmenu.getValue();
                }
                submenuTransModelFnSubmenuNotIso = submenuTransModelFnSubmenuGetValue != com.velnenor.photopro.view.viewmodel.ManualFnViewModel.FnType.ISO;
        }
        if ((dirtyFlags & 0x2000L) != 0) {
                // This is true only when the submenu is open and its type is not ISO. 0x1000 then
                // enables the EV test below, and 0x800 skips it.
                fnSubmenuOpenedAndNotIso = submenuTransModelIsFnSubmenuOpenedGetValue ? submenuTransModelFnSubmenuNotIso : false;
                if (fnSubmenuOpenedAndNotIso) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
        }
        // Reached only through the open and not-ISO path. The same LiveData is read again and
        // registered again under id 2.
        if ((dirtyFlags & 0x1000L) != 0) {
                if (submenuTransModel != null) {
                    submenuTransModelFnSubmenu = submenuTransModel.getFnSubmenu();
                }
                updateLiveDataRegistration(2, submenuTransModelFnSubmenu);
                if (submenuTransModelFnSubmenu != null) {
                    submenuTransModelFnSubmenuGetValue = submenuTransModelFnSubmenu.getValue();
                }
                submenuTransModelFnSubmenuNotEv = submenuTransModelFnSubmenuGetValue != com.velnenor.photopro.view.viewmodel.ManualFnViewModel.FnType.EV;
        }
        // Example with manual focus on and the submenu open. For EV, notIso is true, so 0x1000 is
        // set, notEv is false and the slider stays visible. For ISO, the combined test is false,
        // 0x800 is set and the slider is also visible. For any other type, or a null value, the
        // slider is hidden.
        if ((dirtyFlags & 0x786L) != 0) {
                // the MF slider is hidden outside manual focus mode and while an Fn submenu other than ISO or EV is open
                mfSliderGone = notManualControlVmIsManualFocusMode ? true : (((dirtyFlags & 0x2000L) != 0 && fnSubmenuOpenedAndNotIso) ? submenuTransModelFnSubmenuNotEv : false);
        }
        if ((dirtyFlags & 0x786L) != 0) {
            // Visibility is applied only when this pass recomputed it, so passes triggered only by
            // child changes leave it as it was.
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(mfSlider.getRoot(), mfSliderGone);
        }
        // Each included binding runs its own pending bindings at the end of every pass, whatever
        // bits were set here.
        androidx.databinding.ViewDataBinding.executeBindingsOn(fragmentOperationRightPaneCtrl1);
        androidx.databinding.ViewDataBinding.executeBindingsOn(fragmentOperationRightPaneCtrl2);
        androidx.databinding.ViewDataBinding.executeBindingsOn(fragmentOperationRightPaneFn);
        androidx.databinding.ViewDataBinding.executeBindingsOn(fragmentOperationRightPaneLockSlider);
        androidx.databinding.ViewDataBinding.executeBindingsOn(mfSlider);
    }
}
