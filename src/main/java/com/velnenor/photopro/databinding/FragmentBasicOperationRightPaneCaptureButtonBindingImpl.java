/*
 * Binds four capture buttons (single shot, self-timer, continuous shooting, recording) to a
 * CaptureControlViewModel and routes their touch events back to it. Setting the model, or a change
 * in one of its four MutableLiveData states, ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings then snapshots and clears those bits, re-reads only the affected LiveData, and
 * passes to BindingAdapters.setGone whether each state is a Disable. Press, release and click
 * events reach the model through twelve listener objects, each of which calls back into this class
 * with a numeric source id; those listeners are attached only on a full invalidation, which the
 * constructor triggers once.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implements the three callback Listener interfaces so that every listener object built in the
 * constructor can hand its event back here, tagged with its source id, to the matching
 * _internalCallback method.
 */
public class FragmentBasicOperationRightPaneCaptureButtonBindingImpl extends FragmentBasicOperationRightPaneCaptureButtonBinding implements com.velnenor.photopro.generated.callback.OnPressListener.Listener, com.velnenor.photopro.generated.callback.OnReleaseListener.Listener, com.velnenor.photopro.generated.callback.OnClickListener.Listener {

    /**
     * Both stay null because this layout maps no included layouts and no views by id alone, so
     * every view comes from the five slots that mapBindings fills.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * The root is taken from slot 0 and is used here only to clear its tag.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Each callback is built once with a fixed source id, three per button: click 1, press 2 and
     * release 3 for singleShooting; 4 to 6 for continuousShooting; 7 to 9 for selfTimer; 10 to 12
     * for recording. Each field's number is always its id plus two, for example mCallback13
     * carries id 11.
     */
    @Nullable
    private final com.velnenor.photopro.view.widget.PushImageButton.OnPressListener mCallback13;
    @Nullable
    private final com.velnenor.photopro.view.widget.PushImageButton.OnReleaseListener mCallback11;
    @Nullable
    private final com.velnenor.photopro.view.widget.PushImageButton.OnReleaseListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final com.velnenor.photopro.view.widget.PushImageButton.OnPressListener mCallback4;
    @Nullable
    private final com.velnenor.photopro.view.widget.PushImageButton.OnReleaseListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final com.velnenor.photopro.view.widget.PushImageButton.OnPressListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final com.velnenor.photopro.view.widget.PushImageButton.OnPressListener mCallback7;
    @Nullable
    private final com.velnenor.photopro.view.widget.PushImageButton.OnReleaseListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // flag mapping
    //   flag bit 0 : ctrlVm.singleShooting
    //   flag bit 1 : ctrlVm.selfTimer
    //   flag bit 2 : ctrlVm.continuousShooting
    //   flag bit 3 : ctrlVm.recording
    //   flag bit 6 : ctrlVm
    //   flag bit 7 : null
    //   flag mapping end
    private long mDirtyFlags = -1L;

    /**
     * Asks mapBindings for five slots, the root at 0 and the four buttons at 1 to 4, then passes
     * the array on to the private constructor.
     */
    public FragmentBasicOperationRightPaneCaptureButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentBasicOperationRightPaneCaptureButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the local field count, one per observed LiveData, matching registration indices
        // 0 to 3 in executeBindings and the cases in onFieldChange.
        super(bindingComponent, root, 4
            , (com.velnenor.photopro.view.widget.PushImageButton) bindings[2]
            , (com.velnenor.photopro.view.widget.PushImageButton) bindings[4]
            , (com.velnenor.photopro.view.widget.PushImageButton) bindings[3]
            , (com.velnenor.photopro.view.widget.PushImageButton) bindings[1]
            );
        // The tags on the root and the buttons are reset to null once the views have been
        // captured.
        this.continuousShooting.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recording.setTag(null);
        this.selfTimer.setTag(null);
        this.singleShooting.setTag(null);
        // Records this binding on the root view so that it can be looked up from that view later.
        setRootTag(root);
        // The listeners keep this binding and their id, and they must exist before invalidateAll
        // so that the first binding pass installs non-null listeners.
        mCallback13 = new com.velnenor.photopro.generated.callback.OnPressListener(this, 11);
        mCallback11 = new com.velnenor.photopro.generated.callback.OnReleaseListener(this, 9);
        mCallback8 = new com.velnenor.photopro.generated.callback.OnReleaseListener(this, 6);
        mCallback6 = new com.velnenor.photopro.generated.callback.OnClickListener(this, 4);
        mCallback4 = new com.velnenor.photopro.generated.callback.OnPressListener(this, 2);
        mCallback14 = new com.velnenor.photopro.generated.callback.OnReleaseListener(this, 12);
        mCallback12 = new com.velnenor.photopro.generated.callback.OnClickListener(this, 10);
        mCallback10 = new com.velnenor.photopro.generated.callback.OnPressListener(this, 8);
        mCallback9 = new com.velnenor.photopro.generated.callback.OnClickListener(this, 7);
        mCallback7 = new com.velnenor.photopro.generated.callback.OnPressListener(this, 5);
        mCallback5 = new com.velnenor.photopro.generated.callback.OnReleaseListener(this, 3);
        mCallback3 = new com.velnenor.photopro.generated.callback.OnClickListener(this, 1);
        // Sets the full-invalidation bit, so the first pass attaches all listeners and evaluates
        // every button's visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The mask is replaced rather than ORed, and 0x80 is part of every mask tested in
                // executeBindings (0xcf, 0xc1, 0xc2, 0xc4, 0xc8 and 0x80), so this single bit
                // forces every block to run.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set, that is, between a change being recorded and
     * executeBindings zeroing the mask. The read takes the same lock as the writers.
     */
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
     * Routes a variable id to its setter and reports whether the id belongs to this layout: 15 is
     * the mode model, 18 the submenu transaction model and 6 the control model. Any other id
     * returns false and changes nothing. The casts are unchecked, so a non-null value of the wrong
     * type for a known id throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (15 == variableId) {
                setModeVm((com.velnenor.photopro.view.viewmodel.ModeViewModel) variable);
            }
            else if (18 == variableId) {
                setSubmenuTransModel((com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel) variable);
            }
            else if (6 == variableId) {
                setCtrlVm((com.velnenor.photopro.view.viewmodel.CaptureControlViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Only stores the model. No dirty bit is set, no rebind is requested, and executeBindings
     * never reads it.
     */
    @Override
    public void setModeVm(@Nullable com.velnenor.photopro.view.viewmodel.ModeViewModel ModeVm) {
        this.mModeVm = ModeVm;
    }
    /**
     * Like setModeVm, this only stores the reference.
     */
    @Override
    public void setSubmenuTransModel(@Nullable com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel SubmenuTransModel) {
        this.mSubmenuTransModel = SubmenuTransModel;
    }
    /**
     * Sets bit 0x40 so the next pass re-reads all four LiveData from the new model, notifies
     * observers of property 6, and requests a rebind. A null model is accepted: the next pass then
     * registers null at each index, and no button is passed as disabled.
     */
    @Override
    public void setCtrlVm(@Nullable com.velnenor.photopro.view.viewmodel.CaptureControlViewModel CtrlVm) {
        this.mCtrlVm = CtrlVm;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * localFieldId is the index given to updateLiveDataRegistration, so 0 to 3 select single
     * shooting, self-timer, continuous shooting and recording. An unknown index returns false and
     * marks nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCtrlVmSingleShooting((androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState>) object, fieldId);
            case 1 :
                return onChangeCtrlVmSelfTimer((androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState>) object, fieldId);
            case 2 :
                return onChangeCtrlVmContinuousShooting((androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState>) object, fieldId);
            case 3 :
                return onChangeCtrlVmRecording((androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks bit 0x1; any other id returns false and leaves the flags unchanged. A
     * true result tells the base class that this binding is stale.
     */
    private boolean onChangeCtrlVmSingleShooting(androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState> CtrlVmSingleShooting, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as single shooting, for the self-timer with bit 0x2.
     */
    private boolean onChangeCtrlVmSelfTimer(androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState> CtrlVmSelfTimer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for continuous shooting, with bit 0x4.
     */
    private boolean onChangeCtrlVmContinuousShooting(androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState> CtrlVmContinuousShooting, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for recording, with bit 0x8.
     */
    private boolean onChangeCtrlVmRecording(androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState> CtrlVmRecording, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * The mask is copied and zeroed under the lock, so a change that arrives during this pass sets
     * fresh bits and leads to another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velnenor.photopro.view.viewmodel.CaptureControlViewModel ctrlVm = mCtrlVm;
        boolean ctrlVmSingleShootingIsDisable = false;
        boolean ctrlVmSelfTimerIsDisable = false;
        boolean ctrlVmContinuousShootingIsDisable = false;
        boolean ctrlVmRecordingIsDisable = false;
        androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState> ctrlVmSingleShooting = null;
        androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState> ctrlVmSelfTimer = null;
        androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState> ctrlVmContinuousShooting = null;
        androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState> ctrlVmRecording = null;
        com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState ctrlVmSingleShootingGetValue = null;
        com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState ctrlVmSelfTimerGetValue = null;
        com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState ctrlVmContinuousShootingGetValue = null;
        com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState ctrlVmRecordingGetValue = null;

        // Each inner mask combines one LiveData bit with 0x40 (model replaced) and 0x80 (full
        // invalidation). For example, after the self-timer LiveData changes, dirtyFlags is 0x2, so
        // only the 0xc2 block runs and only selfTimer's visibility is pushed further down.
        if ((dirtyFlags & 0xcfL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {
                if (ctrlVm != null) {
                    // read ctrlVm.singleShooting
                    ctrlVmSingleShooting = ctrlVm.getSingleShooting();
                }
                // Replaces the LiveData observed at index 0 with the current model's one, or stops
                // observing when it is null, so that a replaced model's old LiveData no longer
                // triggers rebinds.
                updateLiveDataRegistration(0, ctrlVmSingleShooting);

                // With no LiveData or a null value, the instanceof test below yields false, so the
                // button is passed as not disabled.
                if (ctrlVmSingleShooting != null) {
                    // read ctrlVm.singleShooting.getValue()
                    ctrlVmSingleShootingGetValue = ctrlVmSingleShooting.getValue();
                }

                // read ctrlVm.singleShooting.getValue() instanceof com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState.Disable
                ctrlVmSingleShootingIsDisable = (ctrlVmSingleShootingGetValue) instanceof com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState.Disable;
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                if (ctrlVm != null) {
                    // read ctrlVm.selfTimer
                    ctrlVmSelfTimer = ctrlVm.getSelfTimer();
                }
                updateLiveDataRegistration(1, ctrlVmSelfTimer);

                if (ctrlVmSelfTimer != null) {
                    // read ctrlVm.selfTimer.getValue()
                    ctrlVmSelfTimerGetValue = ctrlVmSelfTimer.getValue();
                }

                // read ctrlVm.selfTimer.getValue() instanceof com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState.Disable
                ctrlVmSelfTimerIsDisable = (ctrlVmSelfTimerGetValue) instanceof com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState.Disable;
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                if (ctrlVm != null) {
                    // read ctrlVm.continuousShooting
                    ctrlVmContinuousShooting = ctrlVm.getContinuousShooting();
                }
                updateLiveDataRegistration(2, ctrlVmContinuousShooting);

                if (ctrlVmContinuousShooting != null) {
                    // read ctrlVm.continuousShooting.getValue()
                    ctrlVmContinuousShootingGetValue = ctrlVmContinuousShooting.getValue();
                }

                // read ctrlVm.continuousShooting.getValue() instanceof com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState.Disable
                ctrlVmContinuousShootingIsDisable = (ctrlVmContinuousShootingGetValue) instanceof com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState.Disable;
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                if (ctrlVm != null) {
                    // read ctrlVm.recording
                    ctrlVmRecording = ctrlVm.getRecording();
                }
                updateLiveDataRegistration(3, ctrlVmRecording);

                if (ctrlVmRecording != null) {
                    // read ctrlVm.recording.getValue()
                    ctrlVmRecordingGetValue = ctrlVmRecording.getValue();
                }

                // read ctrlVm.recording.getValue() instanceof com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState.Disable
                ctrlVmRecordingIsDisable = (ctrlVmRecordingGetValue) instanceof com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState.Disable;
            }
        }

        // Listeners are attached only when 0x80 is set, so they stay in place across later passes;
        // setting a new model does not re-attach them. Because each callback reads mCtrlVm when
        // the event fires, the events still reach whichever model is current.
        if ((dirtyFlags & 0x80L) != 0) {
            this.continuousShooting.setOnClickListener(mCallback6);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOnPressListener(this.continuousShooting, mCallback7);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOnReleaseListener(this.continuousShooting, mCallback8);
            this.recording.setOnClickListener(mCallback12);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOnPressListener(this.recording, mCallback13);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOnReleaseListener(this.recording, mCallback14);
            this.selfTimer.setOnClickListener(mCallback9);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOnPressListener(this.selfTimer, mCallback10);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOnReleaseListener(this.selfTimer, mCallback11);
            this.singleShooting.setOnClickListener(mCallback3);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOnPressListener(this.singleShooting, mCallback4);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOnReleaseListener(this.singleShooting, mCallback5);
        }
        // Visibility is pushed under the same masks as the reads above, so a button is updated
        // only when its own LiveData, the model or a full invalidation changed; otherwise the
        // default false computed above is never applied.
        if ((dirtyFlags & 0xc4L) != 0) {
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.continuousShooting, ctrlVmContinuousShootingIsDisable);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.recording, ctrlVmRecordingIsDisable);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.selfTimer, ctrlVmSelfTimerIsDisable);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.singleShooting, ctrlVmSingleShootingIsDisable);
        }
    }

    /**
     * Handles presses from ids 2, 5, 8 and 11 by calling the matching hold method. callbackArg_0
     * is unused, and a press with no model set does nothing.
     */
    @Override
    public final void _internalCallbackOnPress(int sourceId , android.view.View callbackArg_0) {
        switch (sourceId) {
            case 2: {
                // ctrlVm
                com.velnenor.photopro.view.viewmodel.CaptureControlViewModel ctrlVm = mCtrlVm;
                if ((ctrlVm) != (null)) {
                    ctrlVm.holdSingleShooting();
                }
                break;
            }
            case 5: {
                // ctrlVm
                com.velnenor.photopro.view.viewmodel.CaptureControlViewModel ctrlVm = mCtrlVm;
                if ((ctrlVm) != (null)) {
                    ctrlVm.holdContinuousShooting();
                }
                break;
            }
            case 8: {
                // ctrlVm
                com.velnenor.photopro.view.viewmodel.CaptureControlViewModel ctrlVm = mCtrlVm;
                if ((ctrlVm) != (null)) {
                    ctrlVm.holdSelfTimer();
                }
                break;
            }
            case 11: {
                // ctrlVm
                com.velnenor.photopro.view.viewmodel.CaptureControlViewModel ctrlVm = mCtrlVm;
                if ((ctrlVm) != (null)) {
                    ctrlVm.holdRecording();
                }
                break;
            }
        }
    }
    /**
     * The release counterpart, for ids 3, 6, 9 and 12. It reads mCtrlVm at release time and does
     * nothing when no model is set.
     */
    @Override
    public final void _internalCallbackOnRelease(int sourceId , android.view.View callbackArg_0) {
        switch (sourceId) {
            case 3: {
                // ctrlVm
                com.velnenor.photopro.view.viewmodel.CaptureControlViewModel ctrlVm = mCtrlVm;
                if ((ctrlVm) != (null)) {
                    ctrlVm.releaseSingleShooting();
                }
                break;
            }
            case 6: {
                // ctrlVm
                com.velnenor.photopro.view.viewmodel.CaptureControlViewModel ctrlVm = mCtrlVm;
                if ((ctrlVm) != (null)) {
                    ctrlVm.releaseContinuousShooting();
                }
                break;
            }
            case 9: {
                // ctrlVm
                com.velnenor.photopro.view.viewmodel.CaptureControlViewModel ctrlVm = mCtrlVm;
                if ((ctrlVm) != (null)) {
                    ctrlVm.releaseSelfTimer();
                }
                break;
            }
            case 12: {
                // ctrlVm
                com.velnenor.photopro.view.viewmodel.CaptureControlViewModel ctrlVm = mCtrlVm;
                if ((ctrlVm) != (null)) {
                    ctrlVm.releaseRecording();
                }
                break;
            }
        }
    }
    /**
     * Handles clicks from ids 1, 4, 7 and 10. A click on continuousShooting calls
     * execShortContinuousShooting, while the other three buttons call the exec method named after
     * them.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                // ctrlVm
                com.velnenor.photopro.view.viewmodel.CaptureControlViewModel ctrlVm = mCtrlVm;
                if ((ctrlVm) != (null)) {
                    ctrlVm.execSingleShooting();
                }
                break;
            }
            case 4: {
                // ctrlVm
                com.velnenor.photopro.view.viewmodel.CaptureControlViewModel ctrlVm = mCtrlVm;
                if ((ctrlVm) != (null)) {
                    ctrlVm.execShortContinuousShooting();
                }
                break;
            }
            case 7: {
                // ctrlVm
                com.velnenor.photopro.view.viewmodel.CaptureControlViewModel ctrlVm = mCtrlVm;
                if ((ctrlVm) != (null)) {
                    ctrlVm.execSelfTimer();
                }
                break;
            }
            case 10: {
                // ctrlVm
                com.velnenor.photopro.view.viewmodel.CaptureControlViewModel ctrlVm = mCtrlVm;
                if ((ctrlVm) != (null)) {
                    ctrlVm.execRecording();
                }
                break;
            }
        }
    }
}
