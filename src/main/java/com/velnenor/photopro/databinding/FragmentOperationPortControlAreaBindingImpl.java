/*
 * Binds the portrait control area and shows or hides its five included panes from three LiveData
 * values of a SubmenuTransactionModel. setSubmenuTransModel stores the model and marks bit 0x100.
 * executeBindings snapshots the flags, re-registers each LiveData it reads under a local field id,
 * derives visibility booleans, passes them to BindingAdapters and then runs the children's passes.
 * When an observed LiveData or child binding changes, onFieldChange sets the matching bit, and the
 * masks in executeBindings decide what is re-read and rebound. Bits 0x400 and 0x800 live only in
 * the pass's local copy and pick a branch within that pass.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnenor.photopro.R;

public class FragmentOperationPortControlAreaBindingImpl extends FragmentOperationPortControlAreaBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots: 0 is the root ConstraintLayout, 1 to 5 are the includes in the order
        // listed, and 6 and 7 are the plain views found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"fragment_operation_right_pane_other_control_area", "fragment_operation_right_pane_ctrl_1", "fragment_operation_port_control_area_second_dial", "fragment_operation_port_control_area_lens", "fragment_operation_port_control_area_fn_submenu"},
            new int[] {1, 2, 3, 4, 5},
            new int[] {com.velnenor.photopro.R.layout.fragment_operation_right_pane_other_control_area, com.velnenor.photopro.R.layout.fragment_operation_right_pane_ctrl_1, com.velnenor.photopro.R.layout.fragment_operation_port_control_area_second_dial, com.velnenor.photopro.R.layout.fragment_operation_port_control_area_lens, com.velnenor.photopro.R.layout.fragment_operation_port_control_area_fn_submenu});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.check_main_dial_release_view_2, 6);
        sViewsWithIds.put(R.id.check_main_dial_release_view_3, 7);
    }
    /**
     * Kept only so its tag can be cleared; no expression is bound to it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentOperationPortControlAreaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentOperationPortControlAreaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 8 covers ids 0 to 7 in onFieldChange: five child bindings and
        // three LiveData of the model.
        super(bindingComponent, root, 8
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (com.velnenor.photopro.databinding.FragmentOperationPortControlAreaFnSubmenuBinding) bindings[5]
            , (com.velnenor.photopro.databinding.FragmentOperationPortControlAreaLensBinding) bindings[4]
            , (com.velnenor.photopro.databinding.FragmentOperationRightPaneCtrl1Binding) bindings[2]
            , (com.velnenor.photopro.databinding.FragmentOperationPortControlAreaSecondDialBinding) bindings[3]
            , (com.velnenor.photopro.databinding.FragmentOperationRightPaneOtherControlAreaBinding) bindings[1]
            );
        setContainedBinding(this.fnSubmenuPort);
        setContainedBinding(this.lensSubmenu);
        setContainedBinding(this.mailDial);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.secondDial);
        setContainedBinding(this.topArea);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x200 is in every mask executeBindings tests (0x362, 0x302, 0x360 and 0x340), so a full
     * invalidation re-reads all three LiveData and rebinds every visibility.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        topArea.invalidateAll();
        mailDial.invalidateAll();
        secondDial.invalidateAll();
        lensSubmenu.invalidateAll();
        fnSubmenuPort.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (topArea.hasPendingBindings()) {
            return true;
        }
        if (mailDial.hasPendingBindings()) {
            return true;
        }
        if (secondDial.hasPendingBindings()) {
            return true;
        }
        if (lensSubmenu.hasPendingBindings()) {
            return true;
        }
        if (fnSubmenuPort.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Variable id 18 is the same id that setSubmenuTransModel reports through
     * notifyPropertyChanged. Any other id returns false. A value that is not a
     * SubmenuTransactionModel fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (18 == variableId) {
            setSubmenuTransModel((com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x100 is in the 0x302, 0x360 and 0x340 masks, so swapping the model, even to null,
     * recomputes every derived visibility. The bit is set under the lock before the rebind is
     * requested.
     */
    @Override
    public void setSubmenuTransModel(@Nullable com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel SubmenuTransModel) {
        this.mSubmenuTransModel = SubmenuTransModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        topArea.setLifecycleOwner(lifecycleOwner);
        mailDial.setLifecycleOwner(lifecycleOwner);
        secondDial.setLifecycleOwner(lifecycleOwner);
        lensSubmenu.setLifecycleOwner(lifecycleOwner);
        fnSubmenuPort.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Child bindings and model LiveData share one id space that matches the flag mapping, where id
     * n sets bit 1 << n. The LiveData casts rely on updateLiveDataRegistration having used ids 1,
     * 5 and 6.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMailDial((com.velnenor.photopro.databinding.FragmentOperationRightPaneCtrl1Binding) object, fieldId);
            case 1 :
                return onChangeSubmenuTransModelMenuLayer((androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortModeSubmenuLayer>) object, fieldId);
            case 2 :
                return onChangeLensSubmenu((com.velnenor.photopro.databinding.FragmentOperationPortControlAreaLensBinding) object, fieldId);
            case 3 :
                return onChangeFnSubmenuPort((com.velnenor.photopro.databinding.FragmentOperationPortControlAreaFnSubmenuBinding) object, fieldId);
            case 4 :
                return onChangeSecondDial((com.velnenor.photopro.databinding.FragmentOperationPortControlAreaSecondDialBinding) object, fieldId);
            case 5 :
                return onChangeSubmenuTransModelIsFnSubmenuOpened((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeSubmenuTransModelSecondLayerMenu((androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType>) object, fieldId);
            case 7 :
                return onChangeTopArea((com.velnenor.photopro.databinding.FragmentOperationRightPaneOtherControlAreaBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Bits set by the child handlers (0x1, 0x4, 0x8, 0x10 and 0x80) are tested by no mask in
     * executeBindings. They only keep hasPendingBindings true until the next pass, which reruns
     * the child passes.
     */
    private boolean onChangeMailDial(com.velnenor.photopro.databinding.FragmentOperationRightPaneCtrl1Binding MailDial, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 falls only in the 0x362 and 0x302 masks, so a menuLayer change recomputes only the
     * mailDial visibility.
     */
    private boolean onChangeSubmenuTransModelMenuLayer(androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortModeSubmenuLayer> SubmenuTransModelMenuLayer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLensSubmenu(com.velnenor.photopro.databinding.FragmentOperationPortControlAreaLensBinding LensSubmenu, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFnSubmenuPort(com.velnenor.photopro.databinding.FragmentOperationPortControlAreaFnSubmenuBinding FnSubmenuPort, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondDial(com.velnenor.photopro.databinding.FragmentOperationPortControlAreaSecondDialBinding SecondDial, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 is in 0x360 but not in 0x340, so an isFnSubmenuOpened change recomputes the Fn
     * submenu visibility and leaves lensSubmenu and topArea untouched.
     */
    private boolean onChangeSubmenuTransModelIsFnSubmenuOpened(androidx.lifecycle.LiveData<java.lang.Boolean> SubmenuTransModelIsFnSubmenuOpened, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 is in both 0x360 and 0x340, so a secondLayerMenu change rebinds fnSubmenuPort,
     * lensSubmenu and topArea.
     */
    private boolean onChangeSubmenuTransModelSecondLayerMenu(androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType> SubmenuTransModelSecondLayerMenu, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopArea(com.velnenor.photopro.databinding.FragmentOperationRightPaneOtherControlAreaBinding TopArea, int fieldId) {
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
        // Flags are copied and cleared under the lock, so changes that arrive while this pass runs
        // set fresh bits and schedule another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean mailDialInvisible0 = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> submenuTransModelIsFnSubmenuOpened = null;
        com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel submenuTransModel = mSubmenuTransModel;
        androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType> submenuTransModelSecondLayerMenu = null;
        boolean submenuTransModelSecondLayerMenuIsNotFn = false;
        com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType submenuTransModelSecondLayerMenuGetValue = null;
        androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortModeSubmenuLayer> submenuTransModelMenuLayer = null;
        java.lang.Boolean isFnSubmenuOpenedGetValue = null;
        boolean submenuTransModelSecondLayerMenuIsNotLens = false;
        boolean submenuTransModelSecondLayerMenuIsFn = false;
        com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortModeSubmenuLayer submenuTransModelMenuLayerGetValue = null;
        boolean fnSubmenuPortGone = false;

        // 0x362 is the union of the model, menuLayer, isFnSubmenuOpened, secondLayerMenu and
        // full-invalidation bits; outside it nothing derived from the model needs reading.
        if ((dirtyFlags & 0x362L) != 0) {


            if ((dirtyFlags & 0x302L) != 0) {

                    if (submenuTransModel != null) {
                        // read submenuTransModel.menuLayer
                        submenuTransModelMenuLayer = submenuTransModel.getMenuLayer();
                    }
                    // Registering under id 1 observes the current LiveData in place of any earlier
                    // one; with a null model it is called with null.
                    updateLiveDataRegistration(1, submenuTransModelMenuLayer);


                    // With a null model or a null value, the comparison below yields true, so only
                    // a value of exactly STANDBY makes mailDialInvisible0 false.
                    if (submenuTransModelMenuLayer != null) {
                        // read submenuTransModel.menuLayer.getValue()
                        submenuTransModelMenuLayerGetValue = submenuTransModelMenuLayer.getValue();
                    }


                    // read (submenuTransModel.menuLayer.getValue()) != (com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortModeSubmenuLayer.STANDBY)
                    mailDialInvisible0 = (submenuTransModelMenuLayerGetValue) != (com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortModeSubmenuLayer.STANDBY);
                }
            // Bit 0x20 is in this mask, so an isFnSubmenuOpened change also re-reads
            // secondLayerMenu, whose FN test decides at 0x400 whether isFnSubmenuOpened is read.
            if ((dirtyFlags & 0x360L) != 0) {

                    if (submenuTransModel != null) {
                        // read submenuTransModel.secondLayerMenu
                        submenuTransModelSecondLayerMenu = submenuTransModel.getSecondLayerMenu();
                    }
                    updateLiveDataRegistration(6, submenuTransModelSecondLayerMenu);


                    if (submenuTransModelSecondLayerMenu != null) {
                        // read submenuTransModel.secondLayerMenu.getValue()
                        submenuTransModelSecondLayerMenuGetValue = submenuTransModelSecondLayerMenu.getValue();
                    }


                    // read (submenuTransModel.secondLayerMenu.getValue()) != (com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType.FN)
                    submenuTransModelSecondLayerMenuIsNotFn = (submenuTransModelSecondLayerMenuGetValue) != (com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType.FN);
                    // The local bits record the FN test for the rest of the pass; only 0x400 is
                    // tested later, to decide whether isFnSubmenuOpened is read.
                    if(submenuTransModelSecondLayerMenuIsNotFn) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                // A null secondLayerMenu value gives isFn false and isNotLens true, so lensSubmenu
                // gets gone true and topArea gone false.
                if ((dirtyFlags & 0x340L) != 0) {
                    // read (submenuTransModel.secondLayerMenu.getValue()) == (com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType.FN)
                    submenuTransModelSecondLayerMenuIsFn = (submenuTransModelSecondLayerMenuGetValue) == (com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType.FN);
                    // read (submenuTransModel.secondLayerMenu.getValue()) != (com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType.LENS)
                    submenuTransModelSecondLayerMenuIsNotLens = (submenuTransModelSecondLayerMenuGetValue) != (com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel.PortSecondLayerMenuType.LENS);
                }
            }
        }

        // isFnSubmenuOpened is read and registered under id 5 only when secondLayerMenu is FN in
        // this pass; safeUnbox turns a null value into false.
        if ((dirtyFlags & 0x400L) != 0) {

                if (submenuTransModel != null) {
                    // read submenuTransModel.isFnSubmenuOpened
                    submenuTransModelIsFnSubmenuOpened = submenuTransModel.isFnSubmenuOpened();
                }
                updateLiveDataRegistration(5, submenuTransModelIsFnSubmenuOpened);


                if (submenuTransModelIsFnSubmenuOpened != null) {
                    // read submenuTransModel.isFnSubmenuOpened.getValue()
                    isFnSubmenuOpenedGetValue = submenuTransModelIsFnSubmenuOpened.getValue();
                }

                    // read safeUnbox(submenuTransModel.isFnSubmenuOpened.getValue())
                    fnSubmenuPortGone = androidx.databinding.ViewDataBinding.safeUnbox(isFnSubmenuOpenedGetValue);
        }
        // Example: FN with isFnSubmenuOpened false gives false || false, so fnSubmenuPort is not
        // gone, while LENS gives true without reading isFnSubmenuOpened. The else value is never
        // used, because setGone below is guarded by the same mask.
        if((dirtyFlags & 0x360L) != 0) {
                // gone unless the second layer menu is FN, otherwise gone while the Fn submenu is opened
                fnSubmenuPortGone = submenuTransModelSecondLayerMenuIsNotFn || fnSubmenuPortGone;
        }
        else {
                fnSubmenuPortGone = false;
        }
        if ((dirtyFlags & 0x360L) != 0) {

            com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.fnSubmenuPort.getRoot(), fnSubmenuPortGone);
        }
        // Example: FN sets both gone flags true, for lensSubmenu through isNotLens and for topArea
        // through isFn; LENS sets both false.
        if ((dirtyFlags & 0x340L) != 0) {

            com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.lensSubmenu.getRoot(), submenuTransModelSecondLayerMenuIsNotLens);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.topArea.getRoot(), submenuTransModelSecondLayerMenuIsFn);
        }
        // mailDialInvisible0 is true for any menuLayer value other than STANDBY, null included.
        if ((dirtyFlags & 0x302L) != 0) {

            com.velnenor.photopro.view.viewbinder.BindingAdapters.setInvisible(this.mailDial.getRoot(), mailDialInvisible0);
        }
        // The children rebind after this level's visibility calls, in include order.
        executeBindingsOn(topArea);
        executeBindingsOn(mailDial);
        executeBindingsOn(secondDial);
        executeBindingsOn(lensSubmenu);
        executeBindingsOn(fnSubmenuPort);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mailDial
        flag 1 (0x2L): submenuTransModel.menuLayer
        flag 2 (0x4L): lensSubmenu
        flag 3 (0x8L): fnSubmenuPort
        flag 4 (0x10L): secondDial
        flag 5 (0x20L): submenuTransModel.isFnSubmenuOpened
        flag 6 (0x40L): submenuTransModel.secondLayerMenu
        flag 7 (0x80L): topArea
        flag 8 (0x100L): submenuTransModel
        flag 9 (0x200L): null
        flag 10 (0x400L): submenuTransModel.secondLayerMenu is FN
        flag 11 (0x800L): submenuTransModel.secondLayerMenu is not FN
    flag mapping end*/
}
