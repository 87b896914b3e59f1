/*
 * Binds a pane of capture controls to five view models. The constructor maps the inflated views
 * into fields and creates eight gesture callbacks. Setters and observed LiveData changes only set
 * bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits,
 * reads just the values whose bits are set, re-registers observers for what it read, and writes
 * enabled, clickable, visibility, selection and orientation state to the views. Taps flow the
 * other way: each callback's numeric source id picks a view-model call in one of the three
 * _internalCallback methods.
 */
package com.velnenor.photopro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velnenor.photopro.OrientationService;
import com.velnenor.photopro.R;
import com.velnenor.photopro.generated.callback.OnClickListener;
import com.velnenor.photopro.generated.callback.OnPressListener;
import com.velnenor.photopro.generated.callback.OnReleaseListener;
import com.velnenor.photopro.view.contentsview.ContentsContainer;
import com.velnenor.photopro.view.viewbinder.BindingAdapters;
import com.velnenor.photopro.view.viewmodel.CaptureControlViewModel;
import com.velnenor.photopro.view.viewmodel.FnViewModel;
import com.velnenor.photopro.view.viewmodel.LensViewModel;
import com.velnenor.photopro.view.viewmodel.ModeViewModel;
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel;
import com.velnenor.photopro.view.widget.PushImageButton;

/**
 * One dispatch method per gesture kind serves every button; each callback object built in the
 * constructor holds this binding plus a source id that selects the switch branch.
 */
public class FragmentBasicOperationRightPaneCaptureBindingImpl extends FragmentBasicOperationRightPaneCaptureBinding implements com.velnenor.photopro.generated.callback.OnClickListener.Listener, com.velnenor.photopro.generated.callback.OnPressListener.Listener, com.velnenor.photopro.generated.callback.OnReleaseListener.Listener {

    /**
     * Index 0 of the view array is the root, which includes the capture-button layout; that
     * include's binding lands in slot 6.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that carry no binding expression to their slots, so mapBindings can still
     * place them in the array.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 11 is the total number of slots, 0 to 10, that mapBindings fills and the private
        // constructor unpacks.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        // Because the include is registered at slot 6, bindings[6] is later cast to the included
        // binding type rather than to a plain view.
        sIncludes.setIncludes(0, 
            new String[] {"fragment_basic_operation_right_pane_capture_button"},
            new int[] {6},
            new int[] {com.velnenor.photopro.R.layout.fragment_basic_operation_right_pane_capture_button});
        // The dummy, margin and anchor views take slots 7 to 10, after the bound views and the
        // include.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.velnenor.photopro.R.id.dummy, 7);
        sViewsWithIds.put(com.velnenor.photopro.R.id.margin1, 8);
        sViewsWithIds.put(com.velnenor.photopro.R.id.margin2, 9);
        sViewsWithIds.put(com.velnenor.photopro.R.id.anchor, 10);
    }
    // listeners
    private final View.OnClickListener mCallback27;
    /**
     * Source ids by field: 22 is 1 (mode click), 23 is 2 (facing click), 24 is 3 (pause click), 25
     * is 4 (pause press), 26 is 5 (pause release), 27 is 6 (snapshot click), 28 is 7 (snapshot
     * press), 29 is 8 (snapshot release).
     */
    private final View.OnClickListener mCallback23;
    private final PushImageButton.OnPressListener mCallback28;
    private final View.OnClickListener mCallback24;
    private final PushImageButton.OnPressListener mCallback25;
    private final PushImageButton.OnReleaseListener mCallback29;
    private final PushImageButton.OnReleaseListener mCallback26;
    private final View.OnClickListener mCallback22;

    // OnClickListener
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids 1, 2, 3 and 6 are the click callbacks of mode, facing, pause and snapshot; any other
        // id falls through and nothing happens.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.velnenor.photopro.view.viewmodel.FnViewModel mFnVm = this.mFnVm;
                // mFnVm != null
                boolean mFnVmJavaLangObjectNull = false;

                // The field is copied to a local first, so a setFnVm running at the same time
                // cannot turn it null between the test and the call; a tap before any FnViewModel
                // is set is silently dropped.
                mFnVmJavaLangObjectNull = (mFnVm) != (null);
                if (mFnVmJavaLangObjectNull) {

                    // Reached from mCallback22, which executeBindings attaches to the mode button.
                    mFnVm.onToggleCapturingMode();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.velnenor.photopro.view.viewmodel.FnViewModel mFnVm = this.mFnVm;
                // mFnVm != null
                boolean mFnVmJavaLangObjectNull = false;

                mFnVmJavaLangObjectNull = (mFnVm) != (null);
                if (mFnVmJavaLangObjectNull) {

                    // Reached from mCallback23 on the facing button; it only fires while that
                    // button is clickable, which follows lensVm.ready.
                    mFnVm.onToggleFacing();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.velnenor.photopro.view.viewmodel.CaptureControlViewModel mCtrlVm = this.mCtrlVm;
                // mCtrlVm != null
                boolean mCtrlVmJavaLangObjectNull = false;

                // Pause and snapshot taps go to CaptureControlViewModel, so they depend on
                // setCtrlVm having been called, not on setFnVm.
                mCtrlVmJavaLangObjectNull = (mCtrlVm) != (null);
                if (mCtrlVmJavaLangObjectNull) {

                    // Plain click on pause, via mCallback24.
                    mCtrlVm.execPause();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                com.velnenor.photopro.view.viewmodel.CaptureControlViewModel mCtrlVm = this.mCtrlVm;
                // mCtrlVm != null
                boolean mCtrlVmJavaLangObjectNull = false;

                mCtrlVmJavaLangObjectNull = (mCtrlVm) != (null);
                if (mCtrlVmJavaLangObjectNull) {

                    // Plain click on snapshot, via mCallback27.
                    mCtrlVm.execSnapshot();
                }
                break;
            }
        }
    }


    // OnPressListener
    @Override
    public final void _internalCallbackOnPress(int sourceId , android.view.View callbackArg_0) {
        // Press ids 4 and 7 belong to pause and snapshot; each is paired with the release id one
        // higher, 5 and 8, handled in _internalCallbackOnRelease.
        switch(sourceId) {
            case 4: {
                // localize variables for thread safety
                com.velnenor.photopro.view.viewmodel.CaptureControlViewModel mCtrlVm = this.mCtrlVm;
                // mCtrlVm != null
                boolean mCtrlVmJavaLangObjectNull = false;

                mCtrlVmJavaLangObjectNull = (mCtrlVm) != (null);
                if (mCtrlVmJavaLangObjectNull) {

                    // Starts the pause hold; it ends only when release id 5 arrives.
                    mCtrlVm.holdPause();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                com.velnenor.photopro.view.viewmodel.CaptureControlViewModel mCtrlVm = this.mCtrlVm;
                // mCtrlVm != null
                boolean mCtrlVmJavaLangObjectNull = false;

                mCtrlVmJavaLangObjectNull = (mCtrlVm) != (null);
                if (mCtrlVmJavaLangObjectNull) {

                    // Starts the snapshot hold; release id 8 ends it.
                    mCtrlVm.holdSnapshot();
                }
                break;
            }
        }
    }


    // OnReleaseListener
    @Override
    public final void _internalCallbackOnRelease(int sourceId , android.view.View callbackArg_0) {
        // Release ids close the holds begun by presses 4 and 7; ctrlVm is read again here, so if
        // it is null at release time the release is dropped even when the press was delivered.
        switch(sourceId) {
            case 5: {
                // localize variables for thread safety
                com.velnenor.photopro.view.viewmodel.CaptureControlViewModel mCtrlVm = this.mCtrlVm;
                // mCtrlVm != null
                boolean mCtrlVmJavaLangObjectNull = false;

                mCtrlVmJavaLangObjectNull = (mCtrlVm) != (null);
                if (mCtrlVmJavaLangObjectNull) {

                    // Matches holdPause from press id 4.
                    mCtrlVm.releasePause();
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                com.velnenor.photopro.view.viewmodel.CaptureControlViewModel mCtrlVm = this.mCtrlVm;
                // mCtrlVm != null
                boolean mCtrlVmJavaLangObjectNull = false;

                mCtrlVmJavaLangObjectNull = (mCtrlVm) != (null);
                if (mCtrlVmJavaLangObjectNull) {

                    // Matches holdSnapshot from press id 7.
                    mCtrlVm.releaseSnapshot();
                }
                break;
            }
        }
    }

    /**
     * mapBindings walks the root view tree with the two static tables and returns the 11-element
     * array that the private constructor unpacks.
     */
    public FragmentBasicOperationRightPaneCaptureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentBasicOperationRightPaneCaptureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 17 is the number of observable local field ids, 0 to 16, shared by
        // updateLiveDataRegistration and onFieldChange. Argument order must match the superclass
        // constructor; positions follow the slot tables: root at 0, contentsContainer at 1, the
        // include at 6, and Space views at 7 to 10.
        super(bindingComponent, root, 17
            , (android.widget.Space) bindings[10]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneCaptureButtonBinding) bindings[6]
            , (com.velnenor.photopro.view.contentsview.ContentsContainer) bindings[1]
            , (android.widget.Space) bindings[7]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.Space) bindings[8]
            , (android.widget.Space) bindings[9]
            , (android.widget.ImageButton) bindings[2]
            , (com.velnenor.photopro.view.widget.PushImageButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.velnenor.photopro.view.widget.PushImageButton) bindings[5]
            );
        // Links the included binding to this one as its parent binding, so the two are bound and
        // invalidated together.
        setContainedBinding(this.captureButtons);
        // Removes the tags that mapBindings used to locate bound views; the views stay reachable
        // through the fields.
        this.contentsContainer.setTag(null);
        this.facing.setTag(null);
        this.mode.setTag(null);
        this.pause.setTag(null);
        this.root.setTag(null);
        this.snapshot.setTag(null);
        // Lets this binding be looked up later from the root view.
        setRootTag(root);
        // listeners
        mCallback27 = new com.velnenor.photopro.generated.callback.OnClickListener(this, 6);
        // The second argument is the source id; changing it reroutes that gesture to another
        // switch branch, not to another field.
        mCallback23 = new com.velnenor.photopro.generated.callback.OnClickListener(this, 2);
        mCallback28 = new com.velnenor.photopro.generated.callback.OnPressListener(this, 7);
        mCallback24 = new com.velnenor.photopro.generated.callback.OnClickListener(this, 3);
        mCallback25 = new com.velnenor.photopro.generated.callback.OnPressListener(this, 4);
        mCallback29 = new com.velnenor.photopro.generated.callback.OnReleaseListener(this, 8);
        mCallback26 = new com.velnenor.photopro.generated.callback.OnReleaseListener(this, 5);
        mCallback22 = new com.velnenor.photopro.generated.callback.OnClickListener(this, 1);
        // The field initializer left mDirtyFlags at all ones; this call replaces that with the
        // single full-refresh bit and schedules the first pass.
        invalidateAll();
    }

    /**
     * Bit 22 (0x400000) is part of every mask that executeBindings tests; for example 0x400000 &
     * 0x42d154 is nonzero. So this one bit makes the next pass recompute every value and attach
     * the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400000L;
        }
        // The included layout is refreshed too; without this it would keep stale values after a
        // full invalidation.
        captureButtons.invalidateAll();
        // Only schedules executeBindings; nothing is written to the views here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if any own bit is set or the include has work of its own; the lock matches every
        // writer of mDirtyFlags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (captureButtons.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 15, 6, 9, 13 and 1 select the five view models, the same ids each setter passes to
        // notifyPropertyChanged. Any other id returns false and changes nothing; a value of the
        // wrong type for a known id throws ClassCastException at the cast.
        boolean variableSet = true;
        if (15 == variableId) {
            setModeVm((com.velnenor.photopro.view.viewmodel.ModeViewModel) variable);
        }
        else if (6 == variableId) {
            setCtrlVm((com.velnenor.photopro.view.viewmodel.CaptureControlViewModel) variable);
        }
        else if (9 == variableId) {
            setFnVm((com.velnenor.photopro.view.viewmodel.FnViewModel) variable);
        }
        else if (13 == variableId) {
            setLensVm((com.velnenor.photopro.view.viewmodel.LensViewModel) variable);
        }
        else if (1 == variableId) {
            setActivityVm((com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel) variable);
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
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setCtrlVm(@Nullable com.velnenor.photopro.view.viewmodel.CaptureControlViewModel CtrlVm) {
        this.mCtrlVm = CtrlVm;
        synchronized(this) {
            mDirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setFnVm(@Nullable com.velnenor.photopro.view.viewmodel.FnViewModel FnVm) {
        this.mFnVm = FnVm;
        synchronized(this) {
            mDirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setLensVm(@Nullable com.velnenor.photopro.view.viewmodel.LensViewModel LensVm) {
        this.mLensVm = LensVm;
        synchronized(this) {
            mDirtyFlags |= 0x100000L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setActivityVm(@Nullable com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel ActivityVm) {
        this.mActivityVm = ActivityVm;
        synchronized(this) {
            mDirtyFlags |= 0x200000L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The include gets the same lifecycle owner, which its LiveData-backed bindings need in
        // order to observe.
        super.setLifecycleOwner(lifecycleOwner);
        captureButtons.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLensVmReady((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeLensVmRecording((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeModeVmPreviewing((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeLensVmIsBurstPostProcessing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeModeVmOneShot((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeLensVmPreviewing((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeModeVmVideo((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeLensVmSlow((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeModeVmReady((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeCtrlVmPause((androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState>) object, fieldId);
            case 10 :
                return onChangeCtrlVmSnapshot((androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState>) object, fieldId);
            case 11 :
                return onChangeCtrlVmInRecording((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 12 :
                return onChangeModeVmRecording((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 13 :
                return onChangeCaptureButtons((com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneCaptureButtonBinding) object, fieldId);
            case 14 :
                return onChangeModeVmSlow((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 15 :
                return onChangeModeVmIsBurstPostProcessing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 16 :
                return onChangeActivityVmOrientation((androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the whole observed object changed, which is how LiveData updates arrive; any
     * other fieldId returns false and marks nothing.
     */
    private boolean onChangeLensVmReady(androidx.lifecycle.LiveData<java.lang.Boolean> LensVmReady, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLensVmRecording(androidx.lifecycle.LiveData<java.lang.Boolean> LensVmRecording, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModeVmPreviewing(androidx.lifecycle.LiveData<java.lang.Boolean> ModeVmPreviewing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 3 sits in the lens previewing mask 0x500028, so an isBurstPostProcessing change re-reads
     * previewing and recomputes facingEnabled.
     */
    private boolean onChangeLensVmIsBurstPostProcessing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LensVmIsBurstPostProcessing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModeVmOneShot(androidx.lifecycle.LiveData<java.lang.Boolean> ModeVmOneShot, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLensVmPreviewing(androidx.lifecycle.LiveData<java.lang.Boolean> LensVmPreviewing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModeVmVideo(androidx.lifecycle.LiveData<java.lang.Boolean> ModeVmVideo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLensVmSlow(androidx.lifecycle.LiveData<java.lang.Boolean> LensVmSlow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModeVmReady(androidx.lifecycle.LiveData<java.lang.Boolean> ModeVmReady, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 9 only drives the pause button's gone state, through mask 0x440200.
     */
    private boolean onChangeCtrlVmPause(androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState> CtrlVmPause, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCtrlVmSnapshot(androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState> CtrlVmSnapshot, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 11 is in mask 0x650800, so it re-applies the pause button's orientation, which takes the
     * not-in-recording value.
     */
    private boolean onChangeCtrlVmInRecording(androidx.lifecycle.LiveData<java.lang.Boolean> CtrlVmInRecording, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModeVmRecording(androidx.lifecycle.LiveData<java.lang.Boolean> ModeVmRecording, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * No mask in executeBindings tests bit 13 (0x2000), so a change reported by the include leads
     * to a pass whose only effect here is executeBindingsOn(captureButtons).
     */
    private boolean onChangeCaptureButtons(com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneCaptureButtonBinding CaptureButtons, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModeVmSlow(androidx.lifecycle.LiveData<java.lang.Boolean> ModeVmSlow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModeVmIsBurstPostProcessing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ModeVmIsBurstPostProcessing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 16 is in both 0x610000 and 0x650800, so it re-applies orientation to contentsContainer,
     * facing, mode, snapshot and pause.
     */
    private boolean onChangeActivityVmOrientation(androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation> ActivityVmOrientation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The local long also carries bits 23 to 32, set during this pass to mark which branch of
        // a ternary was taken; those bits are never written back to mDirtyFlags.
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a change that arrives mid-pass sets a
        // fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.velnenor.photopro.view.viewmodel.ModeViewModel modeVm = mModeVm;
        // The models are copied to locals, so a setter running during the pass cannot switch
        // models halfway through.
        com.velnenor.photopro.view.viewmodel.CaptureControlViewModel ctrlVm = mCtrlVm;
        com.velnenor.photopro.view.viewmodel.FnViewModel fnVm = mFnVm;
        com.velnenor.photopro.view.viewmodel.LensViewModel lensVm = mLensVm;
        com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel activityVm = mActivityVm;
        // A skipped read leaves its default false, but the matching apply step is skipped too,
        // because both test the same mask.
        boolean modeVmPreviewingValue = false;
        boolean modeVmOneShotValue = false;
        boolean modeVmVideoValue = false;
        boolean modeVmReadyValue = false;

        // 0x42d154 is the union of the four modeVm masks below.
        if ((dirtyFlags & 0x42d154L) != 0) {
            // The mask includes the isBurstPostProcessing bit 0x8000 because modeEnabled depends
            // on it. Re-reading previewing is what sets bit 32 and lets isBurstPostProcessing be
            // read; for example, a burst change while previewing is true gives modeEnabled =
            // !isBurstPostProcessing.
            if ((dirtyFlags & 0x428004L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> modeVmPreviewing = null;
                if (modeVm != null) {
                    // read modeVm.previewing
                    modeVmPreviewing = modeVm.getPreviewing();
                }
                // Points observer slot 2 at this LiveData, or drops it when null; later changes
                // return through onFieldChange with id 2.
                updateLiveDataRegistration(2, modeVmPreviewing);
                // read modeVm.previewing ?: false
                modeVmPreviewingValue = androidx.databinding.ViewDataBinding.safeUnbox(modeVmPreviewing != null ? modeVmPreviewing.getValue() : null);
                // Bit 32 allows the isBurstPostProcessing read further down; bit 31 marks the
                // false branch, where modeEnabled stays false.
                if (modeVmPreviewingValue) {
                    dirtyFlags |= 0x100000000L;
                } else {
                    dirtyFlags |= 0x80000000L;
                }
            }
            // The mask holds the modeVm.recording bit 0x1000 because modeInvisible is oneShot ?
            // true : recording.
            if ((dirtyFlags & 0x421010L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> modeVmOneShot = null;
                if (modeVm != null) {
                    // read modeVm.oneShot
                    modeVmOneShot = modeVm.getOneShot();
                }
                updateLiveDataRegistration(4, modeVmOneShot);
                // read modeVm.oneShot ?: false
                modeVmOneShotValue = androidx.databinding.ViewDataBinding.safeUnbox(modeVmOneShot != null ? modeVmOneShot.getValue() : null);
                // Bit 27, the false case, is what allows modeVm.recording to be read below.
                if (modeVmOneShotValue) {
                    dirtyFlags |= 0x10000000L;
                } else {
                    dirtyFlags |= 0x8000000L;
                }
            }
            // The mask holds the modeVm.slow bit 0x4000 because modeSelected is video ? true :
            // slow.
            if ((dirtyFlags & 0x424040L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> modeVmVideo = null;
                if (modeVm != null) {
                    // read modeVm.video
                    modeVmVideo = modeVm.getVideo();
                }
                updateLiveDataRegistration(6, modeVmVideo);
                // read modeVm.video ?: false
                modeVmVideoValue = androidx.databinding.ViewDataBinding.safeUnbox(modeVmVideo != null ? modeVmVideo.getValue() : null);
                if (modeVmVideoValue) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
            // ready only sets whether the mode button is clickable; no flag bit depends on it.
            if ((dirtyFlags & 0x420100L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> modeVmReady = null;
                if (modeVm != null) {
                    // read modeVm.ready
                    modeVmReady = modeVm.getReady();
                }
                updateLiveDataRegistration(8, modeVmReady);
                // read modeVm.ready ?: false
                modeVmReadyValue = androidx.databinding.ViewDataBinding.safeUnbox(modeVmReady != null ? modeVmReady.getValue() : null);
            }
        }

        boolean ctrlVmPauseDisabled = false;
        boolean ctrlVmSnapshotDisabled = false;
        boolean ctrlVmNotInRecording = false;
        // 0x650e00 is the union of the three ctrlVm masks below.
        if ((dirtyFlags & 0x650e00L) != 0) {
            if ((dirtyFlags & 0x440200L) != 0) {
                androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState> ctrlVmPause = null;
                if (ctrlVm != null) {
                    // read ctrlVm.pause
                    ctrlVmPause = ctrlVm.getPause();
                }
                updateLiveDataRegistration(9, ctrlVmPause);
                // read ctrlVm.pause is Disable
                ctrlVmPauseDisabled = (ctrlVmPause != null ? ctrlVmPause.getValue() : null) instanceof com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState.Disable;
            }
            if ((dirtyFlags & 0x440400L) != 0) {
                androidx.lifecycle.MutableLiveData<com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState> ctrlVmSnapshot = null;
                if (ctrlVm != null) {
                    // read ctrlVm.snapshot
                    ctrlVmSnapshot = ctrlVm.getSnapshot();
                }
                updateLiveDataRegistration(10, ctrlVmSnapshot);
                // read ctrlVm.snapshot is Disable
                ctrlVmSnapshotDisabled = (ctrlVmSnapshot != null ? ctrlVmSnapshot.getValue() : null) instanceof com.velnenor.photopro.view.viewmodel.CaptureControlViewModel.ControlState.Disable;
            }
            // Same mask as the orientation read: the pause button's orientation call takes both
            // values, so a change in ctrlVm, inRecording, activityVm or orientation recomputes
            // both.
            if ((dirtyFlags & 0x650800L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> ctrlVmInRecording = null;
                if (ctrlVm != null) {
                    // read ctrlVm.inRecording
                    ctrlVmInRecording = ctrlVm.getInRecording();
                }
                updateLiveDataRegistration(11, ctrlVmInRecording);
                // read !(ctrlVm.inRecording ?: false)
                ctrlVmNotInRecording = androidx.databinding.ViewDataBinding.safeUnbox(!androidx.databinding.ViewDataBinding.safeUnbox(ctrlVmInRecording != null ? ctrlVmInRecording.getValue() : null));
            }
        }

        boolean lensVmPreviewingValue = false;
        boolean lensVmSlowValue = false;
        boolean lensVmReadyValue = false;
        // 0x5000ab is the union of the three lensVm masks below.
        if ((dirtyFlags & 0x5000abL) != 0) {
            if ((dirtyFlags & 0x500001L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> lensVmReady = null;
                if (lensVm != null) {
                    // read lensVm.ready
                    lensVmReady = lensVm.getReady();
                }
                updateLiveDataRegistration(0, lensVmReady);
                // read lensVm.ready ?: false
                lensVmReadyValue = androidx.databinding.ViewDataBinding.safeUnbox(lensVmReady != null ? lensVmReady.getValue() : null);
            }
            // Includes bit 0x8 for isBurstPostProcessing, which facingEnabled uses only while
            // previewing is true.
            if ((dirtyFlags & 0x500028L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> lensVmPreviewing = null;
                if (lensVm != null) {
                    // read lensVm.previewing
                    lensVmPreviewing = lensVm.getPreviewing();
                }
                updateLiveDataRegistration(5, lensVmPreviewing);
                // read lensVm.previewing ?: false
                lensVmPreviewingValue = androidx.databinding.ViewDataBinding.safeUnbox(lensVmPreviewing != null ? lensVmPreviewing.getValue() : null);
                if (lensVmPreviewingValue) {
                    dirtyFlags |= 0x40000000L;
                } else {
                    dirtyFlags |= 0x20000000L;
                }
            }
            // Includes bit 0x2 for lensVm.recording, which facingInvisible uses only while slow is
            // false.
            if ((dirtyFlags & 0x500082L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> lensVmSlow = null;
                if (lensVm != null) {
                    // read lensVm.slow
                    lensVmSlow = lensVm.getSlow();
                }
                updateLiveDataRegistration(7, lensVmSlow);
                // read lensVm.slow ?: false
                lensVmSlowValue = androidx.databinding.ViewDataBinding.safeUnbox(lensVmSlow != null ? lensVmSlow.getValue() : null);
                if (lensVmSlowValue) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000000L;
                }
            }
        }

        com.velnenor.photopro.OrientationService.LayoutOrientation activityVmOrientationValue = null;
        // Read under the wider pause mask 0x650800, which contains every bit of 0x610000, so the
        // value is ready for both orientation apply steps.
        if ((dirtyFlags & 0x650800L) != 0) {
            androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation> activityVmOrientation = null;
            if (activityVm != null) {
                // read activityVm.orientation
                activityVmOrientation = activityVm.getOrientation();
            }
            updateLiveDataRegistration(16, activityVmOrientation);
            // A null LiveData leaves the value null, and null is passed on to setOrientation.
            if (activityVmOrientation != null) {
                activityVmOrientationValue = activityVmOrientation.getValue();
            }
        }

        // only read when lensVm.slow is false
        boolean lensVmRecordingValue = false;
        // Bit 25 is set only when the slow read ran and gave false; when slow is true, recording
        // is neither read nor re-registered in this pass, and facingInvisible is true anyway.
        if ((dirtyFlags & 0x2000000L) != 0) {
            androidx.lifecycle.LiveData<java.lang.Boolean> lensVmRecording = null;
            if (lensVm != null) {
                // read lensVm.recording
                lensVmRecording = lensVm.getRecording();
            }
            updateLiveDataRegistration(1, lensVmRecording);
            lensVmRecordingValue = androidx.databinding.ViewDataBinding.safeUnbox(lensVmRecording != null ? lensVmRecording.getValue() : null);
        }

        // only read when lensVm.previewing is true
        boolean lensVmNotBurstPostProcessing = false;
        // Bit 30 means lens previewing is true; otherwise facingEnabled is false without
        // consulting this value.
        if ((dirtyFlags & 0x40000000L) != 0) {
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> lensVmIsBurstPostProcessing = null;
            if (lensVm != null) {
                // read lensVm.isBurstPostProcessing
                lensVmIsBurstPostProcessing = lensVm.isBurstPostProcessing();
            }
            updateLiveDataRegistration(3, lensVmIsBurstPostProcessing);
            // Example: previewing true and isBurstPostProcessing unset gives safeUnbox false, so
            // lensVmNotBurstPostProcessing is true and facing is enabled.
            lensVmNotBurstPostProcessing = !androidx.databinding.ViewDataBinding.safeUnbox(lensVmIsBurstPostProcessing != null ? lensVmIsBurstPostProcessing.getValue() : null);
        }

        // only read when modeVm.oneShot is false
        boolean modeVmRecordingValue = false;
        // Bit 27 means oneShot was read as false, the only case where recording decides
        // modeInvisible.
        if ((dirtyFlags & 0x8000000L) != 0) {
            androidx.lifecycle.LiveData<java.lang.Boolean> modeVmRecording = null;
            if (modeVm != null) {
                // read modeVm.recording
                modeVmRecording = modeVm.getRecording();
            }
            updateLiveDataRegistration(12, modeVmRecording);
            modeVmRecordingValue = androidx.databinding.ViewDataBinding.safeUnbox(modeVmRecording != null ? modeVmRecording.getValue() : null);
        }

        // only read when modeVm.video is false
        boolean modeVmSlowValue = false;
        // Bit 23 means video was read as false, the only case where slow decides modeSelected.
        if ((dirtyFlags & 0x800000L) != 0) {
            androidx.lifecycle.LiveData<java.lang.Boolean> modeVmSlow = null;
            if (modeVm != null) {
                // read modeVm.slow
                modeVmSlow = modeVm.getSlow();
            }
            updateLiveDataRegistration(14, modeVmSlow);
            modeVmSlowValue = androidx.databinding.ViewDataBinding.safeUnbox(modeVmSlow != null ? modeVmSlow.getValue() : null);
        }

        // only read when modeVm.previewing is true
        boolean modeVmNotBurstPostProcessing = false;
        // Bit 32 means mode previewing is true; otherwise modeEnabled stays false.
        if ((dirtyFlags & 0x100000000L) != 0) {
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> modeVmIsBurstPostProcessing = null;
            if (modeVm != null) {
                // read modeVm.isBurstPostProcessing
                modeVmIsBurstPostProcessing = modeVm.isBurstPostProcessing();
            }
            updateLiveDataRegistration(15, modeVmIsBurstPostProcessing);
            modeVmNotBurstPostProcessing = !androidx.databinding.ViewDataBinding.safeUnbox(modeVmIsBurstPostProcessing != null ? modeVmIsBurstPostProcessing.getValue() : null);
        }

        // video ? true : slow
        boolean modeSelected = false;
        if ((dirtyFlags & 0x424040L) != 0) {
            // Example: video false and slow true gives true; video true gives true without reading
            // slow.
            modeSelected = modeVmVideoValue ? true : modeVmSlowValue;
        }
        // lensVm.slow ? true : lensVm.recording
        boolean facingInvisible = false;
        if ((dirtyFlags & 0x500082L) != 0) {
            // Example: slow false and recording true hides facing; both false leaves it shown.
            facingInvisible = lensVmSlowValue ? true : lensVmRecordingValue;
        }
        // oneShot ? true : modeVm.recording
        boolean modeInvisible = false;
        if ((dirtyFlags & 0x421010L) != 0) {
            // Example: oneShot true hides the mode button whatever recording holds.
            modeInvisible = modeVmOneShotValue ? true : modeVmRecordingValue;
        }
        // lensVm.previewing ? !lensVm.isBurstPostProcessing : false
        boolean facingEnabled = false;
        // Example: previewing false leaves facingEnabled false and skips the isBurstPostProcessing
        // read entirely.
        if ((dirtyFlags & 0x500028L) != 0 && lensVmPreviewingValue) {
            facingEnabled = lensVmNotBurstPostProcessing;
        }
        // modeVm.previewing ? !modeVm.isBurstPostProcessing : false
        boolean modeEnabled = false;
        // Same rule for the mode button, using the modeVm values.
        if ((dirtyFlags & 0x428004L) != 0 && modeVmPreviewingValue) {
            modeEnabled = modeVmNotBurstPostProcessing;
        }

        // 0x610000 covers orientation, activityVm and full refresh; the pause button's orientation
        // is applied separately, because it also needs ctrlVm values.
        if ((dirtyFlags & 0x610000L) != 0) {
                com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.contentsContainer, activityVmOrientationValue);
                com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.facing, activityVmOrientationValue);
                com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.mode, activityVmOrientationValue);
                com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.snapshot, activityVmOrientationValue);
        }
        if ((dirtyFlags & 0x500028L) != 0) {
            // Runs whenever lens previewing or isBurstPostProcessing was re-read, so enabled state
            // follows both.
            this.facing.setEnabled(facingEnabled);
        }
        if ((dirtyFlags & 0x500082L) != 0) {
            // Applied through the BindingAdapters helper using the combined slow-or-recording
            // value.
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setInvisible(this.facing, facingInvisible);
        }
        if ((dirtyFlags & 0x500001L) != 0) {
            // setOnClick attaches mCallback23 and sets clickable from lensVm.ready, so taps on
            // facing do nothing while ready is false or unset.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.facing, mCallback23, lensVmReadyValue);
        }
        if ((dirtyFlags & 0x428004L) != 0) {
            // Mode enabled state tracks previewing and not isBurstPostProcessing, mirroring
            // facing.
            this.mode.setEnabled(modeEnabled);
        }
        if ((dirtyFlags & 0x421010L) != 0) {
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setInvisible(this.mode, modeInvisible);
        }
        if ((dirtyFlags & 0x424040L) != 0) {
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setSelected(this.mode, modeSelected);
        }
        if ((dirtyFlags & 0x420100L) != 0) {
            // Mode is clickable only while modeVm.ready is true.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mode, mCallback22, modeVmReadyValue);
        }
        // The callbacks are final and never replaced, so they are attached only on the
        // full-refresh bit, that is, after invalidateAll.
        if ((dirtyFlags & 0x400000L) != 0) {
            this.pause.setOnClickListener(mCallback24);
            // Press and release listeners for PushImageButton go through the BindingAdapters
            // helpers, not a View setter.
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOnPressListener(this.pause, mCallback25);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOnReleaseListener(this.pause, mCallback26);
            this.snapshot.setOnClickListener(mCallback27);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOnPressListener(this.snapshot, mCallback28);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOnReleaseListener(this.snapshot, mCallback29);
        }
        if ((dirtyFlags & 0x440200L) != 0) {
                // Hidden through setGone only when the pause state is a Disable instance.
                com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.pause, ctrlVmPauseDisabled);
        }
        if ((dirtyFlags & 0x650800L) != 0) {
                // Pause is the only view whose orientation call also receives the not-in-recording
                // flag.
                com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.pause, activityVmOrientationValue,
                ctrlVmNotInRecording);
        }
        if ((dirtyFlags & 0x440400L) != 0) {
                // Same Disable test as pause, applied to snapshot.
                com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.snapshot, ctrlVmSnapshotDisabled);
        }
        // The include's pending bindings run last, inside this pass, whichever bits were set.
        executeBindingsOn(captureButtons);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lensVm.ready
        flag 1 (0x2L): lensVm.recording
        flag 2 (0x4L): modeVm.previewing
        flag 3 (0x8L): lensVm.isBurstPostProcessing
        flag 4 (0x10L): modeVm.oneShot
        flag 5 (0x20L): lensVm.previewing
        flag 6 (0x40L): modeVm.video
        flag 7 (0x80L): lensVm.slow
        flag 8 (0x100L): modeVm.ready
        flag 9 (0x200L): ctrlVm.pause
        flag 10 (0x400L): ctrlVm.snapshot
        flag 11 (0x800L): ctrlVm.inRecording
        flag 12 (0x1000L): modeVm.recording
        flag 13 (0x2000L): captureButtons
        flag 14 (0x4000L): modeVm.slow
        flag 15 (0x8000L): modeVm.isBurstPostProcessing
        flag 16 (0x10000L): activityVm.orientation
        flag 17 (0x20000L): modeVm
        flag 18 (0x40000L): ctrlVm
        flag 19 (0x80000L): fnVm
        flag 20 (0x100000L): lensVm
        flag 21 (0x200000L): activityVm
        flag 22 (0x400000L): null
        flag 23 (0x800000L): !modeVm.video
        flag 24 (0x1000000L): modeVm.video
        flag 25 (0x2000000L): !lensVm.slow
        flag 26 (0x4000000L): lensVm.slow
        flag 27 (0x8000000L): !modeVm.oneShot
        flag 28 (0x10000000L): modeVm.oneShot
        flag 29 (0x20000000L): !lensVm.previewing
        flag 30 (0x40000000L): lensVm.previewing
        flag 31 (0x80000000L): !modeVm.previewing
        flag 32 (0x100000000L): modeVm.previewing
    flag mapping end*/
}
