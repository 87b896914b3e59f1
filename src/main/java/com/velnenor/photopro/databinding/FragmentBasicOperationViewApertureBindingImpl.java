/*
 * Drives a single button from three view models: it shows the current aperture's text and fades to
 * 0.4 alpha unless the lens is previewing and not post-processing a burst. It hides when an Fn
 * item is selected, when the aperture can't be switched, or when recording is on; it also follows
 * the activity's layout orientation and is clickable only while the lens is ready. Setters and
 * LiveData change callbacks only set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes a snapshot of those bits, clears them and recomputes just the outputs whose inputs
 * changed, and a click calls switchAperture on the lens view model. The slot numbers 0 to 7 passed
 * to updateLiveDataRegistration must match the cases in onFieldChange and the low flag bits.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velnenor.photopro.OrientationService;
import com.velnenor.photopro.configuration.parameters.Aperture;
import com.velnenor.photopro.view.viewbinder.BindingAdapters;
import com.velnenor.photopro.view.viewmodel.FnViewModel;
import com.velnenor.photopro.view.viewmodel.LensViewModel;
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel;

public class FragmentBasicOperationViewApertureBindingImpl extends FragmentBasicOperationViewApertureBinding implements com.velnenor.photopro.generated.callback.OnClickListener.Listener {

    /**
     * Both stay null, so mapBindings gets no included layouts and no id table and fills only slot
     * 0 with the root view.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.Button mboundView0;
    /**
     * One listener instance, created in the constructor and reattached whenever executeBindings
     * recomputes the ready value; it forwards to _internalCallbackOnClick with source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback32;

    /**
     * mapBindings walks root and returns an array sized for one view, which the private
     * constructor casts to the root Button.
     */
    public FragmentBasicOperationViewApertureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentBasicOperationViewApertureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of LiveData slots the base class tracks, one for each localFieldId
        // handled in onFieldChange.
        super(bindingComponent, root, 8
            );
        this.mboundView0 = (android.widget.Button) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag attaches this binding to the root view.
        setRootTag(root);
        // listeners
        mCallback32 = new com.velnenor.photopro.generated.callback.OnClickListener(this, 1);
        // Forces the first pass to evaluate every expression; this replaces the all-ones field
        // initializer with bit 0x800 alone.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x800 alone is enough because each output mask at the end of executeBindings
                // (0x980, 0xe64, 0xc10, 0xc0a, 0xc01) contains it.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, whether from a setter, a LiveData change or invalidateAll, has not yet been
        // consumed by executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 1, 9 and 13 are the variable ids the typed setters also pass to
        // notifyPropertyChanged; any other id is reported back as not handled instead of throwing.
        boolean variableSet = true;
        if (1 == variableId) {
            setActivityVm((com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel) variable);
        }
        else if (9 == variableId) {
            setFnVm((com.velnenor.photopro.view.viewmodel.FnViewModel) variable);
        }
        else if (13 == variableId) {
            setLensVm((com.velnenor.photopro.view.viewmodel.LensViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter keeps the same order: store the model, set its own bit under the lock, notify
     * observers of that variable id, then schedule a rebind, during which executeBindings moves
     * the LiveData registrations over to the new model.
     */
    public void setActivityVm(@Nullable com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel ActivityVm) {
        this.mActivityVm = ActivityVm;
        synchronized(this) {
            // 0x100 appears only in mask 0x980, so replacing the activity model recomputes just
            // the orientation.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setFnVm(@Nullable com.velnenor.photopro.view.viewmodel.FnViewModel FnVm) {
        this.mFnVm = FnVm;
        synchronized(this) {
            // 0x200 is in mask 0xe64, so a new Fn model re-reads the selected item, the visibility
            // chain and recording.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public void setLensVm(@Nullable com.velnenor.photopro.view.viewmodel.LensViewModel LensVm) {
        this.mLensVm = LensVm;
        synchronized(this) {
            // 0x400 is in every lens mask (0xe64, 0xc01, 0xc0a, 0xc10), so a new lens model
            // refreshes text, alpha, visibility and click state.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration for that LiveData;
        // an unknown slot returns false and leaves the flags untouched.
        switch (localFieldId) {
            case 0 :
                return onChangeLensVmReady((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeLensVmIsBurstPostProcessing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeFnVmSelectedFnItem((androidx.lifecycle.LiveData<com.velnenor.photopro.view.viewmodel.FnViewModel.FnItem>) object, fieldId);
            case 3 :
                return onChangeLensVmPreviewing((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeLensVmAperture((androidx.lifecycle.MutableLiveData<com.velnenor.photopro.configuration.parameters.Aperture>) object, fieldId);
            case 5 :
                return onChangeLensVmApertureSwitchable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeFnVmRecording((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeActivityVmOrientation((androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the LiveData's value changed; each handler below sets the bit for its slot
     * (0x1 for slot 0 up to 0x80 for slot 7) and returns true so the base class schedules
     * executeBindings.
     */
    private boolean onChangeLensVmReady(androidx.lifecycle.LiveData<java.lang.Boolean> Ready, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLensVmIsBurstPostProcessing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsBurstPostProcessing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFnVmSelectedFnItem(androidx.lifecycle.LiveData<com.velnenor.photopro.view.viewmodel.FnViewModel.FnItem> SelectedFnItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLensVmPreviewing(androidx.lifecycle.LiveData<java.lang.Boolean> Previewing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLensVmAperture(androidx.lifecycle.MutableLiveData<com.velnenor.photopro.configuration.parameters.Aperture> Aperture, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLensVmApertureSwitchable(androidx.lifecycle.LiveData<java.lang.Boolean> ApertureSwitchable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFnVmRecording(androidx.lifecycle.LiveData<java.lang.Boolean> Recording, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityVmOrientation(androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation> Orientation, int fieldId) {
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
        // Copying and clearing under the lock means a change arriving during the rest of this pass
        // sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Models are read once into locals so a setter on another thread cannot swap them partway
        // through the pass.
        PhotoProActivityViewModel activityVm = mActivityVm;
        FnViewModel fnVm = mFnVm;
        LensViewModel lensVm = mLensVm;
        LiveData<OrientationService.LayoutOrientation> activityVmOrientation = null;
        OrientationService.LayoutOrientation activityVmOrientationGet = null;
        LiveData<FnViewModel.FnItem> fnVmSelectedFnItem = null;
        FnViewModel.FnItem fnVmSelectedFnItemGet = null;
        boolean fnVmSelectedFnItemGetNotNone = false;
        LiveData<Boolean> lensVmReady = null;
        boolean lensVmReadyGetBoolean = false;
        LiveData<Boolean> lensVmPreviewing = null;
        boolean lensVmPreviewingGetBoolean = false;
        MutableLiveData<Aperture> lensVmAperture = null;
        Aperture lensVmApertureGet = null;
        int lensVmApertureGetTextId = 0;
        MutableLiveData<Boolean> lensVmIsBurstPostProcessing = null;
        boolean lensVmIsBurstPostProcessingGetBooleanBooleanTrue = false;
        LiveData<Boolean> lensVmApertureSwitchable = null;
        boolean lensVmApertureSwitchableGetBooleanBooleanTrue = false;
        boolean fnVmSelectedFnItemGetNotNoneOrApertureNotSwitchable = false;
        boolean lensVmPreviewingAndNotBurstPostProcessing = false;
        float mboundView0Alpha = 0;
        LiveData<Boolean> fnVmRecording = null;
        boolean fnVmRecordingGetBoolean = false;
        boolean mboundView0Gone = false;

        // 0x980 covers invalidate-all, activityVm and its orientation LiveData; slot 7 is
        // re-registered each time so the observer follows whichever LiveData the current model
        // returns.
        if ((dirtyFlags & 0x980L) != 0) {
            if (activityVm != null) {
                // read activityVm.orientation
                activityVmOrientation = activityVm.getOrientation();
            }
            updateLiveDataRegistration(7, activityVmOrientation);

            if (activityVmOrientation != null) {
                // read activityVm.orientation.getValue()
                activityVmOrientationGet = activityVmOrientation.getValue();
            }
        }
        // A null fnVm or null selected item compares as not None, so the button ends up hidden.
        // The result sets one local bit: 0x2000 when the item is not None, or 0x1000 when it is
        // None, which later gates reading apertureSwitchable.
        if ((dirtyFlags & 0xe64L) != 0) {
            if (fnVm != null) {
                // read fnVm.selectedFnItem
                fnVmSelectedFnItem = fnVm.getSelectedFnItem();
            }
            updateLiveDataRegistration(2, fnVmSelectedFnItem);

            if (fnVmSelectedFnItem != null) {
                // read fnVm.selectedFnItem.getValue()
                fnVmSelectedFnItemGet = fnVmSelectedFnItem.getValue();
            }

            // read fnVm.selectedFnItem.getValue() != FnViewModel.FnItem.None
            fnVmSelectedFnItemGetNotNone = (fnVmSelectedFnItemGet) != (FnViewModel.FnItem.None);
            if(fnVmSelectedFnItemGetNotNone) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
        }
        // 0xc1b groups every lens input; each nested mask adds one LiveData bit to invalidate-all
        // and lensVm so only affected values are re-read.
        if ((dirtyFlags & 0xc1bL) != 0) {
            if ((dirtyFlags & 0xc01L) != 0) {
                    if (lensVm != null) {
                        // read lensVm.ready
                        lensVmReady = lensVm.getReady();
                    }
                    // safeUnbox turns a missing or null value into false, so a null lens model or
                    // unset ready leaves the button not clickable.
                    updateLiveDataRegistration(0, lensVmReady);

                    // read safeUnbox(lensVm.ready.getValue())
                    lensVmReadyGetBoolean = ViewDataBinding.safeUnbox(lensVmReady != null ? lensVmReady.getValue() : null);
            }
            if ((dirtyFlags & 0xc0aL) != 0) {
                    if (lensVm != null) {
                        // read lensVm.previewing
                        lensVmPreviewing = lensVm.getPreviewing();
                    }
                    updateLiveDataRegistration(3, lensVmPreviewing);

                    // read safeUnbox(lensVm.previewing.getValue())
                    lensVmPreviewingGetBoolean = ViewDataBinding.safeUnbox(lensVmPreviewing != null ? lensVmPreviewing.getValue() : null);
                // Local bit 0x8000 records previewing true so isBurstPostProcessing is read and
                // observed only then, following the short-circuit in the alpha expression.
                if(lensVmPreviewingGetBoolean) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                    if (lensVm != null) {
                        // read lensVm.aperture
                        lensVmAperture = lensVm.getAperture();
                    }
                    updateLiveDataRegistration(4, lensVmAperture);

                    if (lensVmAperture != null) {
                        // read lensVm.aperture.getValue()
                        lensVmApertureGet = lensVmAperture.getValue();
                    }

                // With no aperture value the text id stays 0.
                if (lensVmApertureGet != null) {
                    // read lensVm.aperture.getValue().getTextId()
                    lensVmApertureGetTextId = lensVmApertureGet.getTextId();
                }
            }
        }
        // The local bits choose which dependent LiveData are read: burst post-processing only
        // while previewing, aperture switchability only when the item is None. A value left unread
        // keeps its false default without changing the result, e.g. not previewing already makes
        // the alpha condition false.
        if ((dirtyFlags & 0x9000L) != 0) {
                if ((dirtyFlags & 0x8000L) != 0) {
                        if (lensVm != null) {
                            // read lensVm.isBurstPostProcessing
                            lensVmIsBurstPostProcessing = lensVm.isBurstPostProcessing();
                        }
                        updateLiveDataRegistration(1, lensVmIsBurstPostProcessing);

                        // read !safeUnbox(lensVm.isBurstPostProcessing.getValue())
                        lensVmIsBurstPostProcessingGetBooleanBooleanTrue = !ViewDataBinding.safeUnbox(lensVmIsBurstPostProcessing != null ? lensVmIsBurstPostProcessing.getValue() : null);
                }
                if ((dirtyFlags & 0x1000L) != 0) {
                        if (lensVm != null) {
                            // read lensVm.apertureSwitchable
                            lensVmApertureSwitchable = lensVm.getApertureSwitchable();
                        }
                        updateLiveDataRegistration(5, lensVmApertureSwitchable);

                        // read !safeUnbox(lensVm.apertureSwitchable.getValue())
                        lensVmApertureSwitchableGetBooleanBooleanTrue = !ViewDataBinding.safeUnbox(lensVmApertureSwitchable != null ? lensVmApertureSwitchable.getValue() : null);
                }
        }
        // Example: item None and apertureSwitchable true give false || false = false, setting
        // 0x40000 so recording is read next; a selected item gives true and 0x80000, and recording
        // is not read.
        if ((dirtyFlags & 0xe64L) != 0) {
            // read fnVm.selectedFnItem.getValue() != FnViewModel.FnItem.None || !lensVm.apertureSwitchable.getValue()
            fnVmSelectedFnItemGetNotNoneOrApertureNotSwitchable = (fnVmSelectedFnItemGetNotNone) || (lensVmApertureSwitchableGetBooleanBooleanTrue);
            if(fnVmSelectedFnItemGetNotNoneOrApertureNotSwitchable) {
                    dirtyFlags |= 0x80000L;
            }
            else {
                    dirtyFlags |= 0x40000L;
            }
        }
        // Example: previewing true and burst post-processing false give 1f; previewing false, or
        // burst post-processing true, give 0.4f.
        if ((dirtyFlags & 0xc0aL) != 0) {
            // read lensVm.previewing.getValue() && !lensVm.isBurstPostProcessing.getValue()
            lensVmPreviewingAndNotBurstPostProcessing = (lensVmPreviewingGetBoolean) && (lensVmIsBurstPostProcessingGetBooleanBooleanTrue);
            if(lensVmPreviewingAndNotBurstPostProcessing) {
                    dirtyFlags |= 0x20000L;
            }
            else {
                    dirtyFlags |= 0x10000L;
            }
            // read lensVm.previewing.getValue() && !lensVm.isBurstPostProcessing.getValue() ? 1f : .4f
            mboundView0Alpha = ((lensVmPreviewingAndNotBurstPostProcessing) ? (1f) : (.4f));
        }
        // Recording decides visibility only when the condition above is false, so its LiveData is
        // read and observed only in that case.
        if ((dirtyFlags & 0x40000L) != 0) {
            if (fnVm != null) {
                // read fnVm.recording
                fnVmRecording = fnVm.getRecording();
            }
            updateLiveDataRegistration(6, fnVmRecording);

            // read safeUnbox(fnVm.recording.getValue())
            fnVmRecordingGetBoolean = ViewDataBinding.safeUnbox(fnVmRecording != null ? fnVmRecording.getValue() : null);
        }
        // Example: item None, switchable true and recording true give gone true; recording false
        // or null gives gone false and the button shows.
        if ((dirtyFlags & 0xe64L) != 0) {
            // read fnVm.selectedFnItem.getValue() != FnViewModel.FnItem.None || !lensVm.apertureSwitchable.getValue() ? true : fnVm.recording.getValue()
            mboundView0Gone = ((fnVmSelectedFnItemGetNotNoneOrApertureNotSwitchable) ? (true) : (fnVmRecordingGetBoolean));
        }

        // Each view update runs only when its mask meets the snapshot, the same mask that guarded
        // computing its value above.
        if ((dirtyFlags & 0xc10L) != 0) {
            this.mboundView0.setText(lensVmApertureGetTextId);
        }
        if ((dirtyFlags & 0xc0aL) != 0) {
            BindingAdapters.setAlpha(this.mboundView0, mboundView0Alpha);
        }
        if ((dirtyFlags & 0xe64L) != 0) {
            BindingAdapters.setGone(this.mboundView0, mboundView0Gone);
        }
        if ((dirtyFlags & 0x980L) != 0) {
            BindingAdapters.setOrientation(this.mboundView0, activityVmOrientationGet);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            // The listener is set each time, while the clickable argument follows ready and is
            // false when ready is unset or null.
            ViewBindingAdapter.setOnClick(this.mboundView0, mCallback32, lensVmReadyGetBoolean);
        }
    }
    /**
     * sourceId is not checked because this binding creates a single callback. mLensVm is copied
     * once so it can't turn null between the check and switchAperture, and a click with no lens
     * model does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // lensVm
        com.velnenor.photopro.view.viewmodel.LensViewModel lensVm = mLensVm;
        // lensVm != null
        boolean lensVmJavaLangObjectNull = false;



        lensVmJavaLangObjectNull = (lensVm) != (null);
        if (lensVmJavaLangObjectNull) {


            lensVm.switchAperture();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lensVm.ready
        flag 1 (0x2L): lensVm.isBurstPostProcessing
        flag 2 (0x4L): fnVm.selectedFnItem
        flag 3 (0x8L): lensVm.previewing
        flag 4 (0x10L): lensVm.aperture
        flag 5 (0x20L): lensVm.apertureSwitchable
        flag 6 (0x40L): fnVm.recording
        flag 7 (0x80L): activityVm.orientation
        flag 8 (0x100L): activityVm
        flag 9 (0x200L): fnVm
        flag 10 (0x400L): lensVm
        flag 11 (0x800L): null
        flag 12 (0x1000L): fnVm.selectedFnItem.getValue() != FnViewModel.FnItem.None is false
        flag 13 (0x2000L): fnVm.selectedFnItem.getValue() != FnViewModel.FnItem.None is true
        flag 14 (0x4000L): safeUnbox(lensVm.previewing.getValue()) is false
        flag 15 (0x8000L): safeUnbox(lensVm.previewing.getValue()) is true
        flag 16 (0x10000L): lensVm.previewing.getValue() && !lensVm.isBurstPostProcessing.getValue() is false
        flag 17 (0x20000L): lensVm.previewing.getValue() && !lensVm.isBurstPostProcessing.getValue() is true
        flag 18 (0x40000L): fnVm.selectedFnItem.getValue() != FnViewModel.FnItem.None || !lensVm.apertureSwitchable.getValue() is false
        flag 19 (0x80000L): fnVm.selectedFnItem.getValue() != FnViewModel.FnItem.None || !lensVm.apertureSwitchable.getValue() is true
    */
}
