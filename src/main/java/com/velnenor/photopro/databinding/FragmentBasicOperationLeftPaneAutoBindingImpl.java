/*
 * Keeps the left-pane views (`addOn`, `googleLens`, `googleLensArea`, `menu`, `mode`) in step with
 * LiveData exposed by several view models. Setters and LiveData observers only record what changed
 * as bits in mDirtyFlags and then ask for a rebind. executeBindings later takes those bits,
 * re-reads only the LiveData whose inputs changed, works out enabled, clickable, alpha, gone and
 * orientation values, and writes them to the views. Clicks on `googleLensArea` and `menu` come
 * back through _internalCallbackOnClick and go to the current LauncherViewModel. mDirtyFlags is
 * shared by the setter, observer and rebind paths and is only touched under the instance lock.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implements the click-listener callback interface so both listeners created in the constructor
 * report back to _internalCallbackOnClick, each with its own source id.
 */
public class FragmentBasicOperationLeftPaneAutoBindingImpl extends FragmentBasicOperationLeftPaneAutoBinding implements com.velnenor.photopro.generated.callback.OnClickListener.Listener {

    /**
     * Both stay null because the layout declares no included layouts and no extra id-only views
     * for mapBindings to collect.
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
     * Created once in the constructor with source ids 2 and 1; executeBindings attaches them to
     * `menu` and `googleLensArea`, and the id picks the branch in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Root layout taken from bindings[0]; it carries no bound values and is used only to clear its
     * tag.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Bits 0x1 to 0x1000 stand for the thirteen observed LiveData slots 0 to 12, and 0x2000,
     * 0x4000, 0x10000 and 0x20000 for the addOn, mode, activity and launcher view models. 0x40000
     * marks a full invalidation. Starting at -1 leaves every bit set, so nothing counts as clean
     * before the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentBasicOperationLeftPaneAutoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six views are mapped, bindings[0] to bindings[5], and handed to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentBasicOperationLeftPaneAutoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the number of LiveData slots this binding observes, matching cases 0 to 12 in
        // onFieldChange; each cast relies on the layout placing that view at the listed index.
        super(bindingComponent, root, 13
            , (com.velnenor.photopro.view.widget.OutlinedButton) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (com.velnenor.photopro.view.widget.OutlinedButton) bindings[1]
            , (com.velnenor.photopro.view.widget.OutlinedButton) bindings[4]
            , (android.widget.ImageButton) bindings[5]
            );
        // Clears the binding tags that were used to locate each view.
        this.addOn.setTag(null);
        this.googleLens.setTag(null);
        this.googleLensArea.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.menu.setTag(null);
        this.mode.setTag(null);
        // Stores this binding on the root view so a later lookup on the same root finds it.
        setRootTag(root);
        // listeners
        mCallback2 = new com.velnenor.photopro.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.velnenor.photopro.generated.callback.OnClickListener(this, 1);
        // Forces the first pass to evaluate and apply every bound value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40000 appears in every mask tested by executeBindings, so the next pass
                // recomputes everything; assigning rather than OR-ing replaces any other pending
                // bits.
                mDirtyFlags = 0x40000L;
        }
        // The bits are set before the rebind is requested, so the scheduled pass sees them.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-invalidation bit, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The ids match the ones each setter passes to notifyPropertyChanged. An unknown id returns
     * false and leaves every field unchanged. A variable of the wrong type for a known id fails
     * with ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setAddOnVm((com.velnenor.photopro.view.viewmodel.AddonViewModel) variable);
        }
        else if (15 == variableId) {
            setModeVm((com.velnenor.photopro.view.viewmodel.ModeViewModel) variable);
        }
        else if (9 == variableId) {
            setFnVm((com.velnenor.photopro.view.viewmodel.FnViewModel) variable);
        }
        else if (1 == variableId) {
            setActivityVm((com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel) variable);
        }
        else if (12 == variableId) {
            setLauncherVm((com.velnenor.photopro.view.viewmodel.LauncherViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Like the mode, activity and launcher setters below, stores the reference, sets its bit under
     * the lock, notifies property observers, then requests a rebind. A null view model is allowed
     * and makes every value read from it fall back to false, 0 or null.
     */
    public void setAddOnVm(@Nullable com.velnenor.photopro.view.viewmodel.AddonViewModel AddOnVm) {
        this.mAddOnVm = AddOnVm;
        synchronized(this) {
            // 0x2000 sits in the `addOn` visibility mask and in both clickable masks, since the
            // addOn dial state feeds the clickable results.
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setModeVm(@Nullable com.velnenor.photopro.view.viewmodel.ModeViewModel ModeVm) {
        this.mModeVm = ModeVm;
        synchronized(this) {
            // 0x4000 reaches every mode-derived mask and also launcher clickable (0x66890),
            // because that result reads the mode dial visibility.
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public void setFnVm(@Nullable com.velnenor.photopro.view.viewmodel.FnViewModel FnVm) {
        this.mFnVm = FnVm;
    }
    public void setActivityVm(@Nullable com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel ActivityVm) {
        this.mActivityVm = ActivityVm;
        synchronized(this) {
            // 0x10000 affects only the orientation mask 0x50400.
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setLauncherVm(@Nullable com.velnenor.photopro.view.viewmodel.LauncherViewModel LauncherVm) {
        this.mLauncherVm = LauncherVm;
        synchronized(this) {
            // 0x20000 reaches each launcher mask: enabled and alpha, clickable, and the
            // `googleLens` gone state.
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, so
        // each case must cast to the LiveData type registered in that slot. An unknown slot
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeModeVmPreviewing((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeModeVmOneShot((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeLauncherVmIsBurstPostProcessing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeModeVmReady((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeLauncherVmReady((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeAddOnVmMoreVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeLauncherVmAvailableGoogleLens((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeAddOnVmDialVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeLauncherVmPreviewing((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeModeVmIsBurstPostProcessing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeActivityVmOrientation((androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation>) object, fieldId);
            case 11 :
                return onChangeModeVmDialVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 12 :
                return onChangeLauncherVmOneShot((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below sets one bit, 0x1 for slot 0 up to 0x1000 for slot 12, and returns true
     * so the base binding schedules a rebind. fieldId 0 is the whole-value change that a LiveData
     * reports; any other id is ignored.
     */
    private boolean onChangeModeVmPreviewing(androidx.lifecycle.LiveData<java.lang.Boolean> ModeVmPreviewing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModeVmOneShot(androidx.lifecycle.LiveData<java.lang.Boolean> ModeVmOneShot, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLauncherVmIsBurstPostProcessing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LauncherVmIsBurstPostProcessing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModeVmReady(androidx.lifecycle.LiveData<java.lang.Boolean> ModeVmReady, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLauncherVmReady(androidx.lifecycle.LiveData<java.lang.Boolean> LauncherVmReady, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAddOnVmMoreVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> AddOnVmMoreVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x40 is part of the gone mask 0x61040, so oneShot is re-read and availability is read again
     * only when oneShot is false.
     */
    private boolean onChangeLauncherVmAvailableGoogleLens(androidx.lifecycle.LiveData<java.lang.Boolean> LauncherVmAvailableGoogleLens, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x80 is in both clickable masks; it makes the pass re-read both ready values, and the dial
     * visibility itself is read only when one of them is true.
     */
    private boolean onChangeAddOnVmDialVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> AddOnVmDialVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLauncherVmPreviewing(androidx.lifecycle.LiveData<java.lang.Boolean> LauncherVmPreviewing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModeVmIsBurstPostProcessing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ModeVmIsBurstPostProcessing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityVmOrientation(androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation> ActivityVmOrientation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModeVmDialVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> ModeVmDialVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLauncherVmOneShot(androidx.lifecycle.LiveData<java.lang.Boolean> LauncherVmOneShot, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in three stages: read the LiveData whose bits are set, combine those values, then
     * write to the views. Bits above 0x40000 are added only to the local dirtyFlags and record
     * which branch a value took, so later values are read only when that branch needs them.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the pending bits and resets mDirtyFlags in one locked step, so a change arriving
        // during this pass sets a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies keep one consistent set of view models for the whole pass, even if a setter
        // runs meanwhile.
        com.velnenor.photopro.view.viewmodel.AddonViewModel addOnVm = mAddOnVm;
        com.velnenor.photopro.view.viewmodel.ModeViewModel modeVm = mModeVm;
        com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel activityVm = mActivityVm;
        com.velnenor.photopro.view.viewmodel.LauncherViewModel launcherVm = mLauncherVm;

        int addOnVmMoreVisibilityValue = 0;
        // 0x42020 covers full invalidation, a new addOn view model and a slot 5 change.
        if ((dirtyFlags & 0x42020L) != 0) {
            androidx.lifecycle.MutableLiveData<java.lang.Integer> addOnVmMoreVisibility = null;
            if (addOnVm != null) {
                // read addOnVm.moreVisibility
                addOnVmMoreVisibility = addOnVm.getMoreVisibility();
            }
            // Observes the current moreVisibility in slot 5. With no view model the LiveData is
            // null and the value unboxes to 0, which is View.VISIBLE.
            updateLiveDataRegistration(5, addOnVmMoreVisibility);
            // read safeUnbox(addOnVm.moreVisibility.getValue())
            addOnVmMoreVisibilityValue = androidx.databinding.ViewDataBinding.safeUnbox(addOnVmMoreVisibility != null ? addOnVmMoreVisibility.getValue() : null);
        }

        boolean modeVmPreviewingValue = false;
        boolean modeVmOneShotValue = false;
        boolean modeVmReadyValue = false;
        // Union of the three mode masks below, so the whole block is skipped when nothing
        // mode-related changed.
        if ((dirtyFlags & 0x46a8bL) != 0) {
            if ((dirtyFlags & 0x44201L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> modeVmPreviewing = null;
                if (modeVm != null) {
                    // read modeVm.previewing
                    modeVmPreviewing = modeVm.getPreviewing();
                }
                updateLiveDataRegistration(0, modeVmPreviewing);
                // read safeUnbox(modeVm.previewing.getValue())
                modeVmPreviewingValue = androidx.databinding.ViewDataBinding.safeUnbox(modeVmPreviewing != null ? modeVmPreviewing.getValue() : null);
                // Records the branch: 0x100000000 (previewing) later allows isBurstPostProcessing
                // to be read, while 0x80000000 skips it.
                if (modeVmPreviewingValue) {
                        dirtyFlags |= 0x100000000L;
                }
                else {
                        dirtyFlags |= 0x80000000L;
                }
            }
            if ((dirtyFlags & 0x44002L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> modeVmOneShot = null;
                if (modeVm != null) {
                    // read modeVm.oneShot
                    modeVmOneShot = modeVm.getOneShot();
                }
                updateLiveDataRegistration(1, modeVmOneShot);
                // read safeUnbox(modeVm.oneShot.getValue())
                modeVmOneShotValue = androidx.databinding.ViewDataBinding.safeUnbox(modeVmOneShot != null ? modeVmOneShot.getValue() : null);
            }
            if ((dirtyFlags & 0x46888L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> modeVmReady = null;
                if (modeVm != null) {
                    // read modeVm.ready
                    modeVmReady = modeVm.getReady();
                }
                updateLiveDataRegistration(3, modeVmReady);
                // read safeUnbox(modeVm.ready.getValue())
                modeVmReadyValue = androidx.databinding.ViewDataBinding.safeUnbox(modeVmReady != null ? modeVmReady.getValue() : null);
                // 0x40000000 (ready) is one of the two bits that make the pass read addOn
                // dialVisibility.
                if (modeVmReadyValue) {
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x20000000L;
                }
            }
        }

        // Unlike the Boolean values this one is not unboxed, so a missing view model or an unset
        // LiveData passes null to setOrientation.
        com.velnenor.photopro.OrientationService.LayoutOrientation activityVmOrientationValue = null;
        if ((dirtyFlags & 0x50400L) != 0) {
            androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation> activityVmOrientation = null;
            if (activityVm != null) {
                // read activityVm.orientation
                activityVmOrientation = activityVm.getOrientation();
            }
            updateLiveDataRegistration(10, activityVmOrientation);
            if (activityVmOrientation != null) {
                // read activityVm.orientation.getValue()
                activityVmOrientationValue = activityVmOrientation.getValue();
            }
        }

        boolean launcherVmReadyValue = false;
        boolean launcherVmPreviewingValue = false;
        boolean launcherVmOneShotValue = false;
        // Union of the three launcher masks below.
        if ((dirtyFlags & 0x679d4L) != 0) {
            if ((dirtyFlags & 0x66890L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> launcherVmReady = null;
                if (launcherVm != null) {
                    // read launcherVm.ready
                    launcherVmReady = launcherVm.getReady();
                }
                updateLiveDataRegistration(4, launcherVmReady);
                // read safeUnbox(launcherVm.ready.getValue())
                launcherVmReadyValue = androidx.databinding.ViewDataBinding.safeUnbox(launcherVmReady != null ? launcherVmReady.getValue() : null);
                // 0x10000000 (ready) is the other bit that makes the pass read addOn
                // dialVisibility.
                if (launcherVmReadyValue) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }
            if ((dirtyFlags & 0x60104L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> launcherVmPreviewing = null;
                if (launcherVm != null) {
                    // read launcherVm.previewing
                    launcherVmPreviewing = launcherVm.getPreviewing();
                }
                updateLiveDataRegistration(8, launcherVmPreviewing);
                // read safeUnbox(launcherVm.previewing.getValue())
                launcherVmPreviewingValue = androidx.databinding.ViewDataBinding.safeUnbox(launcherVmPreviewing != null ? launcherVmPreviewing.getValue() : null);
                // 0x400000000 (previewing) is what makes the pass read the launcher's
                // isBurstPostProcessing.
                if (launcherVmPreviewingValue) {
                        dirtyFlags |= 0x400000000L;
                }
                else {
                        dirtyFlags |= 0x200000000L;
                }
            }
            if ((dirtyFlags & 0x61040L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> launcherVmOneShot = null;
                if (launcherVm != null) {
                    // read launcherVm.oneShot
                    launcherVmOneShot = launcherVm.getOneShot();
                }
                updateLiveDataRegistration(12, launcherVmOneShot);
                // read safeUnbox(launcherVm.oneShot.getValue())
                launcherVmOneShotValue = androidx.databinding.ViewDataBinding.safeUnbox(launcherVmOneShot != null ? launcherVmOneShot.getValue() : null);
                // 0x80000 (not oneShot) is the only case in which availableGoogleLens is read;
                // when oneShot is true the gone state is settled without it.
                if (launcherVmOneShotValue) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
        }
        // batch finished

        boolean addOnVmDialVisibilityInverse = false;
        // 0x50000000 means mode ready or launcher ready is true. When both are false, dial
        // visibility cannot change any result, so the read is skipped and the inverse stays false.
        if ((dirtyFlags & 0x50000000L) != 0) {
            androidx.lifecycle.LiveData<java.lang.Boolean> addOnVmDialVisibility = null;
            if (addOnVm != null) {
                // read addOnVm.dialVisibility
                addOnVmDialVisibility = addOnVm.getDialVisibility();
            }
            updateLiveDataRegistration(7, addOnVmDialVisibility);
            // read !addOnVm.dialVisibility.getValue()
            addOnVmDialVisibilityInverse = !androidx.databinding.ViewDataBinding.safeUnbox(addOnVmDialVisibility != null ? addOnVmDialVisibility.getValue() : null);
        }
        boolean modeVmIsBurstPostProcessingInverse = false;
        // Read only when mode previewing is true, the one case where it decides modeEnabled.
        if ((dirtyFlags & 0x100000000L) != 0) {
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> modeVmIsBurstPostProcessing = null;
            if (modeVm != null) {
                // read modeVm.isBurstPostProcessing
                modeVmIsBurstPostProcessing = modeVm.isBurstPostProcessing();
            }
            updateLiveDataRegistration(9, modeVmIsBurstPostProcessing);
            // read !modeVm.isBurstPostProcessing.getValue()
            modeVmIsBurstPostProcessingInverse = !androidx.databinding.ViewDataBinding.safeUnbox(modeVmIsBurstPostProcessing != null ? modeVmIsBurstPostProcessing.getValue() : null);
        }
        boolean launcherVmIsBurstPostProcessingInverse = false;
        // Read only when launcher previewing is true, the one case where it decides
        // launcherEnabled.
        if ((dirtyFlags & 0x400000000L) != 0) {
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> launcherVmIsBurstPostProcessing = null;
            if (launcherVm != null) {
                // read launcherVm.isBurstPostProcessing
                launcherVmIsBurstPostProcessing = launcherVm.isBurstPostProcessing();
            }
            updateLiveDataRegistration(2, launcherVmIsBurstPostProcessing);
            // read !launcherVm.isBurstPostProcessing.getValue()
            launcherVmIsBurstPostProcessingInverse = !androidx.databinding.ViewDataBinding.safeUnbox(launcherVmIsBurstPostProcessing != null ? launcherVmIsBurstPostProcessing.getValue() : null);
        }
        boolean launcherVmAvailableGoogleLensInverse = false;
        // Read only on the not-oneShot branch marked by 0x80000.
        if ((dirtyFlags & 0x80000L) != 0) {
            androidx.lifecycle.LiveData<java.lang.Boolean> launcherVmAvailableGoogleLens = null;
            if (launcherVm != null) {
                // read launcherVm.availableGoogleLens
                launcherVmAvailableGoogleLens = launcherVm.getAvailableGoogleLens();
            }
            updateLiveDataRegistration(6, launcherVmAvailableGoogleLens);
            // read !launcherVm.availableGoogleLens.getValue()
            launcherVmAvailableGoogleLensInverse = !androidx.databinding.ViewDataBinding.safeUnbox(launcherVmAvailableGoogleLens != null ? launcherVmAvailableGoogleLens.getValue() : null);
        }

        // Google Lens is hidden during one-shot, otherwise when it is unavailable
        boolean googleLensGone = false;
        // Example: oneShot false and availableGoogleLens false give gone true. oneShot true gives
        // gone true without reading availability. oneShot false and availability true give false.
        // A null availability unboxes to false and hides the views.
        if ((dirtyFlags & 0x61040L) != 0) {
            googleLensGone = ((launcherVmOneShotValue) ? (true) : (launcherVmAvailableGoogleLensInverse));
        }
        boolean launcherVmReadyAndAddOnDialHidden = false;
        if ((dirtyFlags & 0x66890L) != 0) {
            // True only when the launcher is ready and the addOn dial is hidden; the branch bit
            // set next decides whether the mode dial visibility is read.
            launcherVmReadyAndAddOnDialHidden = ((launcherVmReadyValue) ? (addOnVmDialVisibilityInverse) : (false));
            if (launcherVmReadyAndAddOnDialHidden) {
                    dirtyFlags |= 0x1000000L;
            }
            else {
                    dirtyFlags |= 0x800000L;
            }
        }
        boolean modeVmReadyAndAddOnDialHidden = false;
        if ((dirtyFlags & 0x46888L) != 0) {
            modeVmReadyAndAddOnDialHidden = ((modeVmReadyValue) ? (addOnVmDialVisibilityInverse) : (false));
            if (modeVmReadyAndAddOnDialHidden) {
                    dirtyFlags |= 0x400000L;
            }
            else {
                    dirtyFlags |= 0x200000L;
            }
        }
        boolean modeEnabled = false;
        if ((dirtyFlags & 0x44201L) != 0) {
            // Enabled only while previewing and not burst post-processing; a null value for either
            // unboxes to false.
            modeEnabled = ((modeVmPreviewingValue) ? (modeVmIsBurstPostProcessingInverse) : (false));
        }
        boolean launcherEnabled = false;
        float launcherAlpha = 0.0f;
        if ((dirtyFlags & 0x60104L) != 0) {
            // Example: previewing true and burst false give enabled true and alpha 1.0. Previewing
            // false gives enabled false and alpha 0.4 without reading burst.
            launcherEnabled = ((launcherVmPreviewingValue) ? (launcherVmIsBurstPostProcessingInverse) : (false));
            if (launcherEnabled) {
                    dirtyFlags |= 0x4000000L;
            }
            else {
                    dirtyFlags |= 0x2000000L;
            }
            // dimmed while disabled
            launcherAlpha = ((launcherEnabled) ? (1.0f) : (0.4f));
        }
        boolean modeVmDialVisibilityInverse = false;
        // 0x1400000 means either ready-and-addOn-dial-hidden result is true. Otherwise both
        // clickable results are false whatever the mode dial says, so it is not read.
        if ((dirtyFlags & 0x1400000L) != 0) {
            androidx.lifecycle.LiveData<java.lang.Boolean> modeVmDialVisibility = null;
            if (modeVm != null) {
                // read modeVm.dialVisibility
                modeVmDialVisibility = modeVm.getDialVisibility();
            }
            updateLiveDataRegistration(11, modeVmDialVisibility);
            // read !modeVm.dialVisibility.getValue()
            modeVmDialVisibilityInverse = !androidx.databinding.ViewDataBinding.safeUnbox(modeVmDialVisibility != null ? modeVmDialVisibility.getValue() : null);
        }
        boolean modeClickable = false;
        if ((dirtyFlags & 0x46888L) != 0) {
            // Example: mode ready true, addOn dial false and mode dial false give clickable true.
            // Any of ready false, addOn dial true or mode dial true gives false.
            modeClickable = ((modeVmReadyAndAddOnDialHidden) ? (modeVmDialVisibilityInverse) : (false));
        }
        boolean launcherClickable = false;
        if ((dirtyFlags & 0x66890L) != 0) {
            // Launcher clickable also needs the mode dial hidden, which is why a new mode view
            // model (0x4000) is in this mask.
            launcherClickable = ((launcherVmReadyAndAddOnDialHidden) ? (modeVmDialVisibilityInverse) : (false));
        }
        // batch finished

        if ((dirtyFlags & 0x42020L) != 0) {
            // api target 1

            this.addOn.setVisibility(addOnVmMoreVisibilityValue);
        }
        // The launcher's enabled state and alpha drive the launcher-side views; only `mode` uses
        // the mode view model's enabled state.
        if ((dirtyFlags & 0x60104L) != 0) {
            // api target 1

            this.addOn.setEnabled(launcherEnabled);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setAlpha(this.addOn, launcherAlpha);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setAlpha(this.googleLens, launcherAlpha);
            this.googleLensArea.setEnabled(launcherEnabled);
            this.menu.setEnabled(launcherEnabled);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setAlpha(this.menu, launcherAlpha);
        }
        if ((dirtyFlags & 0x66890L) != 0) {
            // api target 1

            this.addOn.setClickable(launcherClickable);
            // setOnClick attaches the listener and also applies launcherClickable as the view's
            // clickable state.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.googleLensArea, mCallback1, launcherClickable);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.menu, mCallback2, launcherClickable);
        }
        if ((dirtyFlags & 0x50400L) != 0) {
            // api target 1

            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.addOn, activityVmOrientationValue);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.googleLens, activityVmOrientationValue);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.menu, activityVmOrientationValue);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.mode, activityVmOrientationValue);
        }
        if ((dirtyFlags & 0x61040L) != 0) {
            // api target 1

            com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.googleLens, googleLensGone);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.googleLensArea, googleLensGone);
        }
        if ((dirtyFlags & 0x44201L) != 0) {
            // api target 1

            this.mode.setEnabled(modeEnabled);
        }
        if ((dirtyFlags & 0x46888L) != 0) {
            // api target 1

            this.mode.setClickable(modeClickable);
        }
        // A one-shot mode hides `mode`.
        if ((dirtyFlags & 0x44002L) != 0) {
            // api target 1

            com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.mode, modeVmOneShotValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each listener in the constructor: 1 for `googleLensArea`, 2
        // for `menu`.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.velnenor.photopro.view.viewmodel.LauncherViewModel launcherVm = mLauncherVm;
                // The view model is read once into a local, so a concurrent setter cannot null it
                // between the check and the call. With no launcher view model, the click does
                // nothing.
                if (launcherVm != null) {
                    launcherVm.showGoogleLens();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.velnenor.photopro.view.viewmodel.LauncherViewModel launcherVm = mLauncherVm;
                if (launcherVm != null) {
                    launcherVm.showDetailSettings();
                }
                break;
            }
        }
    }
}
