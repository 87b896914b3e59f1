/*
 * Binds the left-pane layout to a mode view model. The pane's single included sub-layout, exposed
 * as auto, is hidden while the model's recording LiveData holds true and shown otherwise. Setting
 * the view model, or a change in that LiveData, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings later snapshots those bits, recomputes visibility when needed, and then runs the
 * included binding's own pending work. Lifecycle owner, invalidation and pending-state checks are
 * all forwarded to the included binding so the two stay in step.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnenor.photopro.R;

public class FragmentBasicOperationLeftPaneBindingImpl extends FragmentBasicOperationLeftPaneBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Two binding slots are used: slot 0 is the root ConstraintLayout and slot 1 receives the
        // binding of the layout included at the root.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(2);
        // The included layout is attached under view index 0, and its binding lands in
        // bindings[1], which the private constructor casts to the auto binding.
        sIncludes.setIncludes(0,
            new String[] {"fragment_basic_operation_left_pane_auto"},
            new int[] {1},
            new int[] {R.layout.fragment_basic_operation_left_pane_auto});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundRoot;

    public FragmentBasicOperationLeftPaneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns a 2-element array filled as sIncludes
        // describes; sViewsWithIds is null because no other views are looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentBasicOperationLeftPaneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed: id 0 is the included auto binding and id 1 is
        // modeVm.recording, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.velnenor.photopro.databinding.FragmentBasicOperationLeftPaneAutoBinding) bindings[1]
            );
        // Registers auto as a child binding so that its changes reach onFieldChange with local id
        // 0.
        setContainedBinding(this.auto);
        this.boundRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's layout tag once the root has been mapped into bindings[0].
        this.boundRoot.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings computes the pane's visibility even
        // before a view model is set; with no model the pane ends up VISIBLE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs. 0x8 is the invalidate-all bit and lies inside the
                // 0xe mask used by executeBindings, so the next pass recomputes visibility.
                mDirtyFlags = 0x8L;
        }
        auto.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included binding is checked too, so pending work there alone still makes this return
        // true.
        if (auto.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 15 is the only variable routed to setModeVm; any other id returns false so the caller
        // can tell it was not accepted.
        if (15 == variableId) {
            setModeVm((com.velnenor.photopro.view.viewmodel.ModeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModeVm(@Nullable com.velnenor.photopro.view.viewmodel.ModeViewModel ModeVm) {
        this.mModeVm = ModeVm;
        synchronized(this) {
            // Bit 0x4 marks the view model itself as replaced, which makes the next pass re-read
            // getRecording and re-register the LiveData observer.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes its own LiveData with the same owner.
        auto.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the order fixed in the constructor, 0 for the auto binding and 1 for
        // the recording LiveData; unknown ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeAuto((com.velnenor.photopro.databinding.FragmentBasicOperationLeftPaneAutoBinding) object, fieldId);
            case 1 :
                return onChangeModeVmRecording((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAuto(com.velnenor.photopro.databinding.FragmentBasicOperationLeftPaneAutoBinding Auto, int fieldId) {
        // Only fieldId 0 sets bit 0x1. Because 0x1 is outside the 0xe mask, it does not recompute
        // visibility; only the final executeBindingsOn(auto) step acts on it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModeVmRecording(androidx.lifecycle.LiveData<java.lang.Boolean> ModeVmRecording, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 is inside 0xe, so a new recording value flips the pane's visibility
                    // on the next pass.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change that arrives while bindings
            // run sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> modeVmRecording = null;
        java.lang.Boolean modeVmRecordingGetValue = null;
        com.velnenor.photopro.view.viewmodel.ModeViewModel modeVm = mModeVm;
        int modeVmRecordingAndroidDatabindingViewDataBindingSafeUnboxmodeVmRecordingGetValueViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0xeL) != 0) {



                if (modeVm != null) {
                    // read modeVm.recording
                    modeVm.getClass();
                    modeVmRecording = modeVm.getRecording();
                }
                // Called even when the LiveData is null, which drops an observer left on a
                // previous view model's LiveData; when non-null it moves observation under id 1 to
                // the current one.
                updateLiveDataRegistration(1, modeVmRecording);


                if (modeVmRecording != null) {
                    // read modeVm.recording.getValue()
                    modeVmRecordingGetValue = modeVmRecording.getValue();
                }

                // safeUnbox turns a null Boolean into false, so a missing view model, a missing
                // LiveData or an unset value all count as not recording.
                boolean safeUnboxModeVmRecordingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(modeVmRecordingGetValue);
                if((dirtyFlags & 0xeL) != 0) {
                    if(safeUnboxModeVmRecordingGetValue) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(modeVm.recording.getValue())? View.GONE: View.VISIBLE
                modeVmRecordingAndroidDatabindingViewDataBindingSafeUnboxmodeVmRecordingGetValueViewGONEViewVISIBLE = ((safeUnboxModeVmRecordingGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Example: recording holds true, so this pass yields View.GONE and the included pane
        // disappears; false or null yields View.VISIBLE.
        if ((dirtyFlags & 0xeL) != 0) {

            // Visibility is applied to the included layout's root view, not to this binding's own
            // root.
            this.auto.getRoot().setVisibility(modeVmRecordingAndroidDatabindingViewDataBindingSafeUnboxmodeVmRecordingGetValueViewGONEViewVISIBLE);
        }
        // Runs after the visibility update so the included binding's pending expressions are
        // evaluated in the same pass.
        executeBindingsOn(auto);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): auto
        flag 1 (0x2L): modeVm.recording
        flag 2 (0x4L): modeVm
        flag 3 (0x8L): null
        flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(modeVm.recording.getValue())? View.GONE: View.VISIBLE
        flag 5 (0x20L): !androidx.databinding.ViewDataBinding.safeUnbox(modeVm.recording.getValue())? View.GONE: View.VISIBLE
    flag mapping end*/
}
