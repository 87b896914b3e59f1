/*
 * Connects the capture-state fragment layout to its view models: it finds the layout's views,
 * follows the activity view model's orientation LiveData and applies that orientation to the burst
 * counter. Setting activityVm, or a change in orientation, ORs a bit into mDirtyFlags and requests
 * a rebind. executeBindings then snapshots and clears those bits, re-registers the observer and
 * applies the value. Once the capture-progress stub has inflated, it also runs that stub's child
 * binding.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnenor.photopro.R;

public class FragmentBasicOperationCaptureStateBindingImpl extends FragmentBasicOperationCaptureStateBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.capture_progress, 6);
        sViewsWithIds.put(R.id.anchor, 7);
        sViewsWithIds.put(R.id.anchor_9_16, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentBasicOperationCaptureStateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 9-slot array. Slots 0–5 hold views found by their binding tags, and
        // slots 6–8 hold the views listed by id in sViewsWithIds: the progress stub, then the two
        // anchors.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentBasicOperationCaptureStateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, matching the single orientation registration in
        // slot 0. Each cast reads the array index of one view, in the order of the base
        // constructor's parameters. The indexes here, in sViewsWithIds and in the layout tags must
        // therefore agree.
        super(bindingComponent, root, 1
            , (android.widget.Space) bindings[7]
            , (android.widget.Space) bindings[8]
            , (com.velnenor.photopro.view.BurstCountView) bindings[1]
            , (com.velnenor.photopro.view.widget.SwapAxisFrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6])
            , (com.velnenor.photopro.view.widget.SwapAxisFrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[4]
            );
        this.burstCount.setTag(null);
        this.burstProgressLand.setTag(null);
        this.burstProgressPort.setTag(null);
        // Links the stub proxy to this binding. Once the stub inflates, its child binding can be
        // reached through getBinding and run from executeBindings.
        this.captureProgress.setContainingBinding(this);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recordingLand.setTag(null);
        this.recordingPort.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x8 is the catch-all bit inside mask 0xb, so the next
                // pass rebinds everything, and the assignment also replaces the all-ones starting
                // value.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setActivityVm((com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel) variable);
        }
        else if (17 == variableId) {
            setStatVm((com.velnenor.photopro.view.viewmodel.CaptureStateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivityVm(@Nullable com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel ActivityVm) {
        this.mActivityVm = ActivityVm;
        synchronized(this) {
            // 0x2 makes executeBindings fetch the orientation LiveData from the new activityVm and
            // move the slot-0 observer onto it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setStatVm(@Nullable com.velnenor.photopro.view.viewmodel.CaptureStateViewModel StatVm) {
        this.mStatVm = StatVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActivityVmOrientation((androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivityVmOrientation(androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation> ActivityVmOrientation, int fieldId) {
        // LiveData observers report changes with field id 0. Any other id returns false and leaves
        // the flags unchanged, so no rebind follows.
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
            // The flags are copied and cleared under the lock. A change that arrives during the
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation> activityVmOrientation = null;
        com.velnenor.photopro.OrientationService.LayoutOrientation activityVmOrientationGetValue = null;
        com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel activityVm = mActivityVm;

        // Mask 0xb is orientation 0x1, activityVm 0x2 and the catch-all 0x8. If activityVm is
        // null, null is registered in slot 0 and setOrientation receives null.
        if ((dirtyFlags & 0xbL) != 0) {



                if (activityVm != null) {
                    // read activityVm.orientation
                    activityVmOrientation = activityVm.getOrientation();
                }
                updateLiveDataRegistration(0, activityVmOrientation);


                if (activityVmOrientation != null) {
                    // read activityVm.orientation.getValue()
                    activityVmOrientationGetValue = activityVmOrientation.getValue();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.burstCount, activityVmOrientationGetValue);
        }
        // getBinding stays null until the capture-progress stub inflates. After that, the child's
        // pending bindings run in this same pass.
        if (this.captureProgress.getBinding() != null) {
            executeBindingsOn(this.captureProgress.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activityVm.orientation
        flag 1 (0x2L): activityVm
        flag 3 (0x8L): null
    flag mapping end*/
}
