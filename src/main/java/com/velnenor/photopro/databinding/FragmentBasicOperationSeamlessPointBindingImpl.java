/*
 * Binds the enabled state of the point layout's circle view to LensViewModel.zoomEnabled.
 * setLensVm and the zoomEnabled observer OR bits into mDirtyFlags and ask for a rebind;
 * executeBindings takes and clears those bits, rereads and re-registers the LiveData, and writes
 * the result through BindingAdapters. The label view only has an id, so it is referenced but never
 * written here.
 */
package com.velnenor.photopro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.velnenor.photopro.R;

public class FragmentBasicOperationSeamlessPointBindingImpl extends FragmentBasicOperationSeamlessPointBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The label has an id but no expression, so mapBindings puts it at slot 2; the root at
        // slot 0 and the circle at slot 1 are found by their tags.
        sViewsWithIds.put(R.id.label, 2);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentBasicOperationSeamlessPointBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentBasicOperationSeamlessPointBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, slot 0, for the zoomEnabled LiveData.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.circle.setTag(null);
        // The root FrameLayout gets no public field, so it is kept here only so its mapping tag
        // can be cleared.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first full bind runs with no view model set, leaving the circle disabled until a
        // LensViewModel arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the catch-all bit, which falls within mask 0x7 in executeBindings.
                mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setLensVm((com.velnenor.photopro.view.viewmodel.LensViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLensVm(@Nullable com.velnenor.photopro.view.viewmodel.LensViewModel LensVm) {
        this.mLensVm = LensVm;
        synchronized(this) {
            // 0x2 is within mask 0x7, so a new LensViewModel makes executeBindings reread
            // zoomEnabled from it.
            mDirtyFlags |= 0x2L;
        }
        // 13 is the lensVm property id, so observers of that property are told before the rebind
        // is scheduled.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLensVmZoomEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLensVmZoomEnabled(LiveData<Boolean> LensVmZoomEnabled, int fieldId) {
        // LiveData changes are reported with fieldId 0; any other id returns false, so no rebind
        // follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and zeroed under the lock, so a change that arrives during
            // binding sets new bits and gets another pass.
            mDirtyFlags = 0;
        }
        java.lang.Boolean LensVmZoomEnabled = null;
        com.velnenor.photopro.view.viewmodel.LensViewModel LensVm = mLensVm;
        boolean LensVmZoomEnabledValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> LensVmZoomEnabledLiveData = null;

        // 0x7 covers every bit in use, so any flag makes executeBindings reread zoomEnabled.
        if ((dirtyFlags & 0x7L) != 0) {



                if (LensVm != null) {
                    // read LensVm.zoomEnabled
                    LensVmZoomEnabledLiveData = LensVm.getZoomEnabled();
                }
                // Registration runs even when LensVm is null, so replacing or clearing the view
                // model stops observation of the old LiveData.
                updateLiveDataRegistration(0, LensVmZoomEnabledLiveData);


                if (LensVmZoomEnabledLiveData != null) {
                    // read LensVm.zoomEnabled.getValue()
                    LensVmZoomEnabled = LensVmZoomEnabledLiveData.getValue();
                }


                // read safeUnbox(LensVm.zoomEnabled.getValue())
                LensVmZoomEnabledValue = androidx.databinding.ViewDataBinding.safeUnbox(LensVmZoomEnabled);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Only the circle is updated; the label's state is left to other code.
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setEnabled(this.circle, LensVmZoomEnabledValue);
        }
    }
    /**
     * Starts as all ones until the constructor's invalidateAll sets it to the catch-all bit.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lensVm.zoomEnabled
        flag 1 (0x2L): lensVm
        flag 2 (0x4L): null
    flag mapping end*/
}
