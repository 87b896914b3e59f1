/*
 * Binds the function-pane root and its DialPicker to an FnViewModel: the root is passed to
 * setInvisible according to whether the selected function item equals CreativeLook, and the
 * picker's count is set to 5 on a full invalidation. Setting the model, or a change to its
 * selectedFnItem LiveData, ORs a bit into mDirtyFlags and requests a rebind, and executeBindings
 * then snapshots and clears the bits and pushes the values. The activity model is stored but not
 * read here.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnenor.photopro.R;

public class FragmentBasicOperationRightPaneFnBindingImpl extends FragmentBasicOperationRightPaneFnBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * There are no included layouts. Four arrow views are found by id and placed in slots 2 to 5,
     * while the root and the picker fill slots 0 and 1 without an id entry.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.arrow_left_button, 2);
        sViewsWithIds.put(R.id.arrow_left_icon, 3);
        sViewsWithIds.put(R.id.arrow_right_button, 4);
        sViewsWithIds.put(R.id.arrow_right_icon, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // flag mapping
    //   flag bit 0 : fnVm.selectedFnItem
    //   flag bit 2 : fnVm
    //   flag bit 3 : null
    //   flag mapping end
    private long mDirtyFlags = -1L;

    /**
     * The six slots cover the root, the picker and the four arrow views.
     */
    public FragmentBasicOperationRightPaneFnBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentBasicOperationRightPaneFnBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 covers only selectedFnItem, which is registered at index 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            , (android.view.View) bindings[5]
            , (com.velnenor.photopro.view.widget.DialPicker) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.picker.setTag(null);
        setRootTag(root);
        // Sets 0x8 so that the first pass sets both the picker count and the root's visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies within both masks tested in executeBindings, 0xd and 0x8, so a full
                // invalidation runs every step.
                mDirtyFlags = 0x8L;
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

    /**
     * Id 1 maps to the activity model and id 9 to the function model; any other id returns false.
     * The casts are unchecked, so a wrong non-null type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (1 == variableId) {
                setActivityVm((com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel) variable);
            }
            else if (9 == variableId) {
                setFnVm((com.velnenor.photopro.view.viewmodel.FnViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Only stores the model, with no dirty bit and no rebind.
     */
    @Override
    public void setActivityVm(@Nullable com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel ActivityVm) {
        this.mActivityVm = ActivityVm;
    }
    /**
     * Sets bit 0x4, notifies property 9, and requests a rebind. With a null model the selected
     * item stays null, the comparison yields false, and setInvisible receives false.
     */
    @Override
    public void setFnVm(@Nullable com.velnenor.photopro.view.viewmodel.FnViewModel FnVm) {
        this.mFnVm = FnVm;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Only registration index 0 is known; any other index returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFnVmSelectedFnItem((androidx.lifecycle.LiveData<com.velnenor.photopro.view.viewmodel.FnViewModel.FnItem>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks bit 0x1 and reports the binding as stale.
     */
    private boolean onChangeFnVmSelectedFnItem(androidx.lifecycle.LiveData<com.velnenor.photopro.view.viewmodel.FnViewModel.FnItem> FnVmSelectedFnItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * The mask is copied and zeroed under the lock, so a change made during the pass schedules
     * another pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velnenor.photopro.view.viewmodel.FnViewModel fnVm = mFnVm;
        boolean fnVmSelectedFnItemCreativeLookInt = false;
        androidx.lifecycle.LiveData<com.velnenor.photopro.view.viewmodel.FnViewModel.FnItem> fnVmSelectedFnItem = null;
        com.velnenor.photopro.view.viewmodel.FnViewModel.FnItem fnVmSelectedFnItem1 = null;

        // 0xd combines bits 0, 2 and 3. For example, replacing the model gives 0x4: 0x4 & 0xd is
        // non-zero, so visibility is recomputed, but 0x4 & 0x8 is zero, so the picker count is
        // left alone.
        if ((dirtyFlags & 0xdL) != 0) {
                if (fnVm != null) {
                    // read fnVm.selectedFnItem
                    fnVmSelectedFnItem = fnVm.getSelectedFnItem();
                }
                // Swaps the observation at index 0 to the current model's LiveData, or drops it
                // when there is none.
                updateLiveDataRegistration(0, fnVmSelectedFnItem);


                if (fnVmSelectedFnItem != null) {
                    // read fnVm.selectedFnItem.getValue()
                    fnVmSelectedFnItem1 = fnVmSelectedFnItem.getValue();
                }


                // read fnVm.selectedFnItem.getValue() == com.velnenor.photopro.view.viewmodel.FnViewModel.FnItem.CreativeLook
                fnVmSelectedFnItemCreativeLookInt = (fnVmSelectedFnItem1) == (com.velnenor.photopro.view.viewmodel.FnViewModel.FnItem.CreativeLook);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setInvisible(this.mboundView0, fnVmSelectedFnItemCreativeLookInt);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Runs only on a full invalidation, so the count is set to the constant 5 once per
            // invalidateAll and not on model or item changes.
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setCount(this.picker, 5);
        }
    }
}
