/*
 * Shows at most one of two mode-explanation containers, one for landscape and one for portrait,
 * and hides both whenever the mode dial is hidden. The activity model's portrait LiveData and the
 * mode model's dialVisibility LiveData are watched under local field ids 0 and 1. Their changes
 * and the two setters only set bits in mDirtyFlags and request a rebind. executeBindings then
 * clears those bits, combines the two Booleans and applies the gone states through
 * BindingAdapters.setGone.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnenor.photopro.R;

public class FragmentCommonOperationBindingImpl extends FragmentCommonOperationBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The mode dial has only an id and no expression, so it is found by id and placed in slot
        // 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mode_dial, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentCommonOperationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 4 slots: 0 the root frame, 1 the portrait container, 2 the landscape
        // container, 3 the dial.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentCommonOperationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 matches the two LiveData ids used by updateLiveDataRegistration and
        // onFieldChange.
        super(bindingComponent, root, 2
            , (com.velnenor.photopro.view.widget.ModeDial) bindings[3]
            , (com.velnenor.photopro.view.widget.SwapAxisFrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            );
        // The root has no field in the base class, so it is kept here; its tag is cleared along
        // with those of the two containers that carry expressions.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.modeExplanationLand.setTag(null);
        this.modeExplanationPort.setTag(null);
        setRootTag(root);
        // First full bind; with no models set, dialVisibility counts as false, the dial is treated
        // as hidden, and both containers are gone.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x10, which the 0x1f masks include, so the next pass
                // recomputes both containers.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True until executeBindings takes and clears the pending bits.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 1 and 15 go to the typed setters; any other id returns false to show this layout
        // lacks that variable.
        boolean variableSet = true;
        // 1: activityVm, 15: modeVm
        if (1 == variableId) {
            setActivityVm((com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel) variable);
        }
        else if (15 == variableId) {
            setModeVm((com.velnenor.photopro.view.viewmodel.ModeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivityVm(@Nullable com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel ActivityVm) {
        // Marks 0x4, so the next pass re-registers portrait on the new model; since 0x1f includes
        // this bit, both containers are recomputed.
        this.mActivityVm = ActivityVm;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setModeVm(@Nullable com.velnenor.photopro.view.viewmodel.ModeViewModel ModeVm) {
        // Marks 0x8 so dialVisibility is re-read and re-registered from the new model.
        this.mModeVm = ModeVm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is portrait and id 1 is dialVisibility, as registered in executeBindings; other ids
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeActivityVmPortrait((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeModeVmDialVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    // fieldId 0: the whole observable changed
    private boolean onChangeActivityVmPortrait(androidx.lifecycle.LiveData<java.lang.Boolean> ActivityVmPortrait, int fieldId) {
        // Sets the portrait bit and returns true so a rebind follows; any other fieldId changes
        // nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModeVmDialVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> ModeVmDialVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock lets changes that arrive during this pass
        // set bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velnenor.photopro.view.viewmodel.ModeViewModel modeVm = mModeVm;
        boolean androidxDatabindingViewDataBindingSafeUnboxModeVmDialVisibilityGetValue = false;
        com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel activityVm = mActivityVm;
        androidx.lifecycle.LiveData<java.lang.Boolean> activityVmPortrait = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> modeVmDialVisibility = null;
        java.lang.Boolean activityVmPortraitGetValue = null;
        boolean modeVmDialHiddenActivityVmPortrait = false;
        boolean modeVmDialHiddenPortActivityVmPortrait = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxActivityVmPortraitGetValue = false;
        java.lang.Boolean modeVmDialVisibilityGetValue = null;

        // Every input affects the dial state, so any pending bit re-reads dialVisibility.
        if ((dirtyFlags & 0x1fL) != 0) {

                if (modeVm != null) {
                    // read modeVm.dialVisibility
                    modeVmDialVisibility = modeVm.getDialVisibility();
                }
                // Called even with null so any earlier observer under id 1 is released.
                updateLiveDataRegistration(1, modeVmDialVisibility);

                if (modeVmDialVisibility != null) {
                    // read modeVm.dialVisibility.getValue()
                    modeVmDialVisibilityGetValue = modeVmDialVisibility.getValue();
                }
            if((dirtyFlags & 0x1fL) != 0) {
                    // read !androidx.databinding.ViewDataBinding.safeUnbox(modeVm.dialVisibility.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxModeVmDialVisibilityGetValue = !androidx.databinding.ViewDataBinding.safeUnbox(modeVmDialVisibilityGetValue);
                if((dirtyFlags & 0x1fL) != 0) {
                    // Only the dial-visible path sets a bit in 0xa0, so portrait is read only
                    // while the dial shows; when it is hidden both results are true without
                    // portrait.
                    if(androidxDatabindingViewDataBindingSafeUnboxModeVmDialVisibilityGetValue) {
                            dirtyFlags |= 0x140L;
                    }
                    else {
                            dirtyFlags |= 0xa0L;
                    }
                }
            }
        }
        if ((dirtyFlags & 0xa0L) != 0) {

                if (activityVm != null) {
                    // read activityVm.portrait
                    activityVmPortrait = activityVm.getPortrait();
                }
                updateLiveDataRegistration(0, activityVmPortrait);

                if (activityVmPortrait != null) {
                    // read activityVm.portrait.getValue()
                    activityVmPortraitGetValue = activityVmPortrait.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(activityVm.portrait.getValue())
                androidxDatabindingViewDataBindingSafeUnboxActivityVmPortraitGetValue = androidx.databinding.ViewDataBinding.safeUnbox(activityVmPortraitGetValue);
        }
        // Example: dial visible and portrait true give land gone true and port gone false, so only
        // the portrait container shows; portrait false swaps them; dial hidden makes both true.
        if ((dirtyFlags & 0x1fL) != 0) {
            // read !androidx.databinding.ViewDataBinding.safeUnbox(modeVm.dialVisibility.getValue()) ? true : androidx.databinding.ViewDataBinding.safeUnbox(activityVm?.portrait?.getValue())
            modeVmDialHiddenActivityVmPortrait = ((androidxDatabindingViewDataBindingSafeUnboxModeVmDialVisibilityGetValue)) ?
                    (true) :
                    (androidxDatabindingViewDataBindingSafeUnboxActivityVmPortraitGetValue);
            // read !androidx.databinding.ViewDataBinding.safeUnbox(modeVm.dialVisibility.getValue()) ? true : !androidx.databinding.ViewDataBinding.safeUnbox(activityVm?.portrait?.getValue())
            modeVmDialHiddenPortActivityVmPortrait = ((androidxDatabindingViewDataBindingSafeUnboxModeVmDialVisibilityGetValue)) ?
                    (true) :
                    (!androidxDatabindingViewDataBindingSafeUnboxActivityVmPortraitGetValue);
        }
        if ((dirtyFlags & 0x1fL) != 0) {
                com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.modeExplanationLand, modeVmDialHiddenActivityVmPortrait);
                com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.modeExplanationPort, modeVmDialHiddenPortActivityVmPortrait);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activityVm.portrait
        flag 1 (0x2L): modeVm.dialVisibility
        flag 2 (0x4L): activityVm
        flag 3 (0x8L): modeVm
        flag 4 (0x10L): null
    flag mapping end*/
}
