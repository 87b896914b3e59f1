/*
 * Keeps the bottom control area in step with a SubmenuTransactionModel through a bitmask of dirty
 * flags. Setters and LiveData observers set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes the whole mask under the lock and updates only the views whose inputs
 * changed. Those updates are the click listener, the checked state of the Fn toggle and the root's
 * gone state. Three LiveData values feed these results: the opened state, the second-layer menu
 * and the Fn submenu. The opened state decides whether the Fn submenu is read at all, which is why
 * extra branch bits are added to the local mask during a pass. A click on the toggle calls back
 * into the model.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnenor.photopro.R;

public class FragmentOperationPortControlAreaBottomAreaBindingImpl extends FragmentOperationPortControlAreaBottomAreaBinding implements com.velnenor.photopro.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The view at contents_container goes to bindings slot 2 and the one at
        // capture_button_space to slot 3. Slot 0 is the root and slot 1 is the tagged toggle, so
        // the four slots match the count passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.contents_container, 2);
        sViewsWithIds.put(R.id.capture_button_space, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.view.View.OnClickListener mCallback20;

    public FragmentOperationPortControlAreaBottomAreaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentOperationPortControlAreaBottomAreaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots, one for each LiveData watched through
        // onFieldChange cases 0 to 2.
        super(bindingComponent, root, 3
            , (android.view.View) bindings[3]
            , (com.velnenor.photopro.view.contentsview.ContentsContainer) bindings[2]
            , (android.widget.ToggleButton) bindings[1]
            );
        // Clears the tags left on the layout views so they are not mapped again by a later bind.
        this.fnButtonPort.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback20 = new com.velnenor.photopro.generated.callback.OnClickListener(this, 1);
        // The first pass binds everything, including the click listener, which is attached only
        // when the 0x80 bit is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the mask. The single 0x80 bit is part of every branch
                // mask (0x97, 0x93, 0x94), so it forces every branch to run.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one set by an observer after the last pass, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 15, 3 and 14 reach setters that only store the reference. Only id 18 leads to a
        // setter that marks dirty state.
        if (15 == variableId) {
            setModeVm((com.velnenor.photopro.view.viewmodel.ModeViewModel) variable);
        }
        else if (18 == variableId) {
            setSubmenuTransModel((com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel) variable);
        }
        else if (3 == variableId) {
            setCaptureCtrlVm((com.velnenor.photopro.view.viewmodel.CaptureControlViewModel) variable);
        }
        else if (14 == variableId) {
            setManualControlVm((com.velnenor.photopro.view.viewmodel.ManualControlViewModel) variable);
        }
        else {
            // An unknown id reports false so the caller can tell this binding has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setModeVm(@Nullable com.velnenor.photopro.view.viewmodel.ModeViewModel ModeVm) {
        // Stores the reference only. No dirty bit is set and no rebind is requested, so the views
        // do not change on this call.
        this.mModeVm = ModeVm;
    }
    public void setSubmenuTransModel(@Nullable com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel SubmenuTransModel) {
        this.mSubmenuTransModel = SubmenuTransModel;
        synchronized(this) {
            // Bit 0x10 is in both 0x93 and 0x94, so a new model re-reads the opened state, the
            // second-layer menu and, when opened, the Fn submenu.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(18);
        // The rebind is requested after notifyPropertyChanged, so listeners on this binding hear
        // about the change before the views are updated.
        super.requestRebind();
    }
    public void setCaptureCtrlVm(@Nullable com.velnenor.photopro.view.viewmodel.CaptureControlViewModel CaptureCtrlVm) {
        this.mCaptureCtrlVm = CaptureCtrlVm;
    }
    public void setManualControlVm(@Nullable com.velnenor.photopro.view.viewmodel.ManualControlViewModel ManualControlVm) {
        this.mManualControlVm = ManualControlVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local field id matches the slot passed to updateLiveDataRegistration in
        // executeBindings: 0 is the Fn submenu, 1 is the opened state and 2 is the second-layer
        // menu.
        switch (localFieldId) {
            case 0 :
                return onChangeSubmenuTransModelFnSubmenu((androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.ManualFnViewModel.FnType>) object, fieldId);
            case 1 :
                return onChangeSubmenuTransModelIsFnSubmenuOpened((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeSubmenuTransModelSecondLayerMenu((androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSubmenuTransModelFnSubmenu(androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.ManualFnViewModel.FnType> SubmenuTransModelFnSubmenu, int fieldId) {
        // A LiveData change arrives with fieldId 0. Returning true tells the base class a rebind
        // is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubmenuTransModelIsFnSubmenuOpened(androidx.lifecycle.LiveData<java.lang.Boolean> SubmenuTransModelIsFnSubmenuOpened, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubmenuTransModelSecondLayerMenu(androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType> SubmenuTransModelSecondLayerMenu, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the mask and clearing it under the lock means bits set by observers during
            // this pass go to the next pass and are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isFnSubmenuOpenedGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> SubmenuTransModelIsFnSubmenuOpened = null;
        boolean boolVmIsPortFnButtonCheckedIsFnSubmenuOpenedSecondLayerMenuPortSecondLayerMenuTypeFN = false;
        java.lang.Boolean BooleanGone = false;
        boolean propSecondLayerMenuNull = false;
        boolean SubmenuTransModelFnSubmenuValueInverse = false;
        com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType SubmenuTransModelSecondLayerMenuGetValue = null;
        androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType> SubmenuTransModelSecondLayerMenu = null;
        com.velnenor.photopro.view.viewmodel.ManualFnViewModel.FnType SubmenuTransModelFnSubmenuValue = null;
        androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.ManualFnViewModel.FnType> SubmenuTransModelFnSubmenu = null;
        boolean SubmenuTransModelFnSubmenuValueEv = false;
        com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel submenuTransModel = mSubmenuTransModel;

        // 0x97 is the union of every input bit, so when nothing relevant changed the whole read
        // block is skipped.
        if ((dirtyFlags & 0x97L) != 0) {


            if ((dirtyFlags & 0x93L) != 0) {
                    // read submenuTransModel.isFnSubmenuOpened()
                    SubmenuTransModelIsFnSubmenuOpened = (submenuTransModel != null) ? submenuTransModel.isFnSubmenuOpened() : null;
                    // Re-registers slot 1 against whatever LiveData the current model returns, so
                    // replacing the model moves the observer to the new instance.
                    updateLiveDataRegistration(1, SubmenuTransModelIsFnSubmenuOpened);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(submenuTransModel.isFnSubmenuOpened().getValue())
                    isFnSubmenuOpenedGetValue = androidx.databinding.ViewDataBinding.safeUnbox((SubmenuTransModelIsFnSubmenuOpened != null) ? SubmenuTransModelIsFnSubmenuOpened.getValue() : null);
                    if (isFnSubmenuOpenedGetValue) {
                        // Branch bits 0x800 and 0x400 are added only to the local copy and decide
                        // whether the Fn submenu is read further down.
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
            }
            if ((dirtyFlags & 0x94L) != 0) {

                    // read submenuTransModel.secondLayerMenu
                    SubmenuTransModelSecondLayerMenu = (submenuTransModel != null) ? submenuTransModel.getSecondLayerMenu() : null;
                    // Slot 2 is re-registered here, so later changes to the second-layer menu set
                    // 0x4 and rerun only this branch and the setChecked step.
                    updateLiveDataRegistration(2, SubmenuTransModelSecondLayerMenu);


                    // read submenuTransModel.secondLayerMenu.getValue()
                    SubmenuTransModelSecondLayerMenuGetValue = (SubmenuTransModelSecondLayerMenu != null) ? SubmenuTransModelSecondLayerMenu.getValue() : null;


                    // read submenuTransModel.secondLayerMenu.getValue() == com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType.FN
                    propSecondLayerMenuNull = (SubmenuTransModelSecondLayerMenuGetValue) == (com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType.FN);
            }

            if ((dirtyFlags & 0x93L) != 0) {

                    boolVmIsPortFnButtonCheckedIsFnSubmenuOpenedSecondLayerMenuPortSecondLayerMenuTypeFN = isFnSubmenuOpenedGetValue;
            }
        }



        // The Fn submenu is read and slot 0 registered only on the opened path. While closed, its
        // observer is not refreshed in this pass.
        if ((dirtyFlags & 0x800L) != 0) {



                    // read submenuTransModel.fnSubmenu
                    SubmenuTransModelFnSubmenu = (submenuTransModel != null) ? submenuTransModel.getFnSubmenu() : null;
                    updateLiveDataRegistration(0, SubmenuTransModelFnSubmenu);


                    // read submenuTransModel.fnSubmenu.getValue()
                    SubmenuTransModelFnSubmenuValue = (SubmenuTransModelFnSubmenu != null) ? SubmenuTransModelFnSubmenu.getValue() : null;


                    // read submenuTransModel.fnSubmenu.getValue() != com.velnenor.photopro.view.viewmodel.ManualFnViewModel.FnType.ISO
                    SubmenuTransModelFnSubmenuValueInverse = (SubmenuTransModelFnSubmenuValue) != (com.velnenor.photopro.view.viewmodel.ManualFnViewModel.FnType.ISO);
        }
        if ((dirtyFlags & 0x93L) != 0) {



                // submenu opened and fnSubmenu != ISO
                BooleanGone = (boolVmIsPortFnButtonCheckedIsFnSubmenuOpenedSecondLayerMenuPortSecondLayerMenuTypeFN) ? (SubmenuTransModelFnSubmenuValueInverse) : (false);
                if (BooleanGone) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
        }
        if ((dirtyFlags & 0x200L) != 0) {



                    // read submenuTransModel.fnSubmenu
                    SubmenuTransModelFnSubmenu = (submenuTransModel != null) ? submenuTransModel.getFnSubmenu() : null;
                    updateLiveDataRegistration(0, SubmenuTransModelFnSubmenu);


                    // read submenuTransModel.fnSubmenu.getValue()
                    SubmenuTransModelFnSubmenuValue = (SubmenuTransModelFnSubmenu != null) ? SubmenuTransModelFnSubmenu.getValue() : null;


                    // read submenuTransModel.fnSubmenu.getValue() != com.velnenor.photopro.view.viewmodel.ManualFnViewModel.FnType.EV
                    SubmenuTransModelFnSubmenuValueEv = (SubmenuTransModelFnSubmenuValue) != (com.velnenor.photopro.view.viewmodel.ManualFnViewModel.FnType.EV);
        }

        if ((dirtyFlags & 0x93L) != 0) {

                // gone while the submenu is opened with a type other than ISO and EV
                SubmenuTransModelFnSubmenuValueInverse = ((BooleanGone) ? (SubmenuTransModelFnSubmenuValueEv) : (false));
        }
        if ((dirtyFlags & 0x80L) != 0) {

                // Attached only on a full invalidate, because the callback object itself never
                // changes.
                this.fnButtonPort.setOnClickListener(mCallback20);
        }
        if ((dirtyFlags & 0x94L) != 0) {

                // The toggle's checked state follows whether the second-layer menu equals FN, so a
                // null value leaves it unchecked.
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fnButtonPort, propSecondLayerMenuNull);
        }
        if ((dirtyFlags & 0x93L) != 0) {

                // Runs whenever any input of the opened, ISO or EV chain changed, using the value
                // computed in this pass.
                com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.mboundView0, SubmenuTransModelFnSubmenuValueInverse);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // submenuTransModel
        com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel submenuTransModel = mSubmenuTransModel;
        // submenuTransModel != null
        boolean submenuTransModelJavaLangObjectNull = false;



        // The model is read into a local once, so the null check and the call use the same
        // reference even if the setter runs in between.
        submenuTransModelJavaLangObjectNull = (submenuTransModel) != (null);
        if (submenuTransModelJavaLangObjectNull) {


            // Closing the submenu is left to the model. This binding sees the result only through
            // the LiveData it observes.
            submenuTransModel.onFnMenuButtonClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: submenuTransModel.fnSubmenu
        0x2L: submenuTransModel.isFnSubmenuOpened()
        0x4L: submenuTransModel.secondLayerMenu
        0x10L: submenuTransModel
        0x80L: invalidate all
        0x100L / 0x200L: opened with type other than ISO false / true
        0x400L / 0x800L: isFnSubmenuOpened false / true
    flag mapping end*/
}
