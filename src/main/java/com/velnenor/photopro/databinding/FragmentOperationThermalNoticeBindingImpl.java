/*
 * Drives the visibility of three notice views from four Boolean LiveData values held by three view
 * models: orientation from the activity model, manual mode and dial visibility from the mode
 * model, and a hint switch from the thermal model. Setters and LiveData callbacks only set bits in
 * mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits under the
 * object lock, reads only the values the set bits call for, and registers observers on the
 * LiveData it reads. It then passes each result to BindingAdapters.setGone. The low eight bits are
 * pending state shared between calls; higher bits live only inside one pass.
 */
package com.velnenor.photopro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

public class FragmentOperationThermalNoticeBindingImpl extends FragmentOperationThermalNoticeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views reached by id rather than by binding tag; scene_name takes index 4 of the array
        // that mapBindings fills, which is why that array is sized 5.
        sViewsWithIds.put(R.id.scene_name, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // bit set of bindings waiting to be refreshed
    private long mDirtyFlags = -1L;

    public FragmentOperationThermalNoticeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a five-slot array: index 0 is the root, 1
        // to 3 are the three notice views and 4 is the scene_name view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentOperationThermalNoticeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of LiveData slots this binding observes: 0 hint, 1 portrait, 2
        // manual, 3 dial visibility; the same numbers must be used in updateLiveDataRegistration
        // and onFieldChange.
        super(bindingComponent, root, 4
            , (com.velnenor.photopro.view.widget.SwapAxisFrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            );
        // The layout tags served only to let mapBindings find these views, so they are cleared
        // once the views are held in fields.
        this.basicNoticeLand.setTag(null);
        this.basicNoticePort.setTag(null);
        this.manualNotice.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 flags with the full-refresh bit, so the first pass computes
        // every visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 hint value, 0x2 portrait value, 0x4 manual value, 0x8 dial visibility
                // value, 0x10 activity model, 0x20 mode model, 0x40 thermal model, 0x80
                // everything; 0x80 alone passes every 0xff and 0xed test in executeBindings, so
                // overwriting instead of OR-ing loses nothing.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter, LiveData change or invalidateAll until executeBindings clears
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The numbers match those passed to notifyPropertyChanged by the three setters; any other
        // id returns false, so the caller learns the variable is not part of this layout.
        if (1 == variableId) {
            setActivityVm((com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel) variable);
        }
        else if (15 == variableId) {
            setModeVm((com.velnenor.photopro.view.viewmodel.ModeViewModel) variable);
        }
        else if (19 == variableId) {
            setThermalVm((com.velnenor.photopro.view.viewmodel.ThermalViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivityVm(@Nullable com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel ActivityVm) {
        // A null model is accepted; executeBindings then reads each of its values as false and
        // drops its LiveData observer.
        this.mActivityVm = ActivityVm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // notifyPropertyChanged informs observers of this binding, and requestRebind schedules
        // executeBindings, where bit 0x10 forces orientation and every result built on it to be
        // recomputed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setModeVm(@Nullable com.velnenor.photopro.view.viewmodel.ModeViewModel ModeVm) {
        this.mModeVm = ModeVm;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setThermalVm(@Nullable com.velnenor.photopro.view.viewmodel.ThermalViewModel ThermalVm) {
        this.mThermalVm = ThermalVm;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; returning true makes the
        // base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeThermalVmEnableHint((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeActivityVmPortrait((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeModeVmManual((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeModeVmDialVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeThermalVmEnableHint(androidx.lifecycle.LiveData<java.lang.Boolean> ThermalVmEnableHint, int fieldId) {
        // fieldId 0 stands for a change of the whole value; other ids are ignored and trigger no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityVmPortrait(androidx.lifecycle.LiveData<java.lang.Boolean> ActivityVmPortrait, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModeVmManual(androidx.lifecycle.LiveData<java.lang.Boolean> ModeVmManual, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModeVmDialVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> ModeVmDialVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a change arriving during this pass
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel activityVm = mActivityVm;
        com.velnenor.photopro.view.viewmodel.ModeViewModel modeVm = mModeVm;
        com.velnenor.photopro.view.viewmodel.ThermalViewModel thermalVm = mThermalVm;
        boolean activityVmPortraitGetValue = false;
        boolean activityVmPortraitNot = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> thermalVmEnableHint = null;
        java.lang.Boolean thermalVmEnableHintGetValue = null;
        boolean thermalVmEnableHintNot = false;
        boolean notPortraitOrNoHint = false;
        boolean portraitOrNoHint = false;
        boolean modeVmDialVisibilityGetValue = false;
        boolean notPortraitOrNoHintOrDial = false;
        boolean portraitOrNoHintOrDial = false;
        boolean noHintOrDial = false;
        boolean modeVmManualGetValue = false;
        boolean manualNoticeGone = false;
        boolean basicNoticePortGone = false;
        boolean basicNoticeLandGone = false;

        // Orientation is read on any pending bit. Bits from 0x4000 up exist only in this pass and
        // record which way each test went, so later blocks read a LiveData only when its value can
        // still change a result.
        if ((dirtyFlags & 0xffL) != 0) {
            androidx.lifecycle.LiveData<java.lang.Boolean> activityVmPortrait = null;
            if (activityVm != null) {
                // read activityVm.portrait
                activityVmPortrait = activityVm.getPortrait();
            }
            // Registering slot 1 on every pass moves the observer to the current model's LiveData;
            // a null argument drops the old registration.
            updateLiveDataRegistration(1, activityVmPortrait);

            // read activityVm.portrait.getValue()
            activityVmPortraitGetValue = ViewDataBinding.safeUnbox(activityVmPortrait != null ? activityVmPortrait.getValue() : null);
            if (activityVmPortraitGetValue) {
                    dirtyFlags |= 0x20000L;
            }
            else {
                    dirtyFlags |= 0x10000L;
            }

            // read !activityVm.portrait.getValue()
            activityVmPortraitNot = !activityVmPortraitGetValue;
            if (activityVmPortraitNot) {
                    dirtyFlags |= 0x8000L;
            }
            else {
                    dirtyFlags |= 0x4000L;
            }
        }
        // Mask 0xed is every bit except the two orientation inputs 0x2 and 0x10, so the hint is
        // read here for any change other than orientation alone.
        if ((dirtyFlags & 0xedL) != 0) {
            if (thermalVm != null) {
                // read thermalVm.enableHint
                thermalVmEnableHint = thermalVm.getEnableHint();
            }
            updateLiveDataRegistration(0, thermalVmEnableHint);

            if (thermalVmEnableHint != null) {
                // read thermalVm.enableHint.getValue()
                thermalVmEnableHintGetValue = thermalVmEnableHint.getValue();
            }
            // read !thermalVm.enableHint.getValue()
            thermalVmEnableHintNot = !ViewDataBinding.safeUnbox(thermalVmEnableHintGetValue);
            if (thermalVmEnableHintNot) {
                    dirtyFlags |= 0x800000L;
            }
            else {
                    dirtyFlags |= 0x400000L;
            }
        }
        // 0x14000 is set by every pass that reached the orientation block, because portrait is
        // either false (0x10000) or true (0x4000); this re-reads the hint when only orientation
        // changed and the block above was skipped, and a missing LiveData counts as false.
        if ((dirtyFlags & 0x14000L) != 0) {
            if (thermalVm != null) {
                // read thermalVm.enableHint
                thermalVmEnableHint = thermalVm.getEnableHint();
            }
            updateLiveDataRegistration(0, thermalVmEnableHint);

            // read !thermalVm.enableHint.getValue()
            thermalVmEnableHintNot = !ViewDataBinding.safeUnbox(thermalVmEnableHint != null ? thermalVmEnableHint.getValue() : thermalVmEnableHintGetValue);
            if ((dirtyFlags & 0xedL) != 0) {
                if (thermalVmEnableHintNot) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
        }
        // Example: portrait true and hint on give notPortraitOrNoHint false (bit 0x40000) and
        // portraitOrNoHint true (bit 0x200000).
        if ((dirtyFlags & 0xffL) != 0) {
            // read !activityVm.portrait.getValue() ? true : !thermalVm.enableHint.getValue()
            notPortraitOrNoHint = activityVmPortraitNot || thermalVmEnableHintNot;
            // read activityVm.portrait.getValue() ? true : !thermalVm.enableHint.getValue()
            portraitOrNoHint = activityVmPortraitGetValue || thermalVmEnableHintNot;
            if (notPortraitOrNoHint) {
                    dirtyFlags |= 0x80000L;
            }
            else {
                    dirtyFlags |= 0x40000L;
            }
            if (portraitOrNoHint) {
                    dirtyFlags |= 0x200000L;
            }
            else {
                    dirtyFlags |= 0x100000L;
            }
        }
        // 0x540000 holds only while the hint is on, through bit 0x400000 or one of the two
        // orientation-and-hint results being false; with the hint off every notice is gone anyway,
        // so dial visibility stays unread and false.
        if ((dirtyFlags & 0x540000L) != 0) {
            androidx.lifecycle.LiveData<java.lang.Boolean> modeVmDialVisibility = null;
            if (modeVm != null) {
                // read modeVm.dialVisibility
                modeVmDialVisibility = modeVm.getDialVisibility();
            }
            updateLiveDataRegistration(3, modeVmDialVisibility);

            // read modeVm.dialVisibility.getValue()
            modeVmDialVisibilityGetValue = ViewDataBinding.safeUnbox(modeVmDialVisibility != null ? modeVmDialVisibility.getValue() : null);
        }
        // A basic notice can show only if its combined result is false; bits 0x400 and 0x1000 mark
        // those cases for the manual read below.
        if ((dirtyFlags & 0xffL) != 0) {
            notPortraitOrNoHintOrDial = notPortraitOrNoHint || modeVmDialVisibilityGetValue;
            portraitOrNoHintOrDial = portraitOrNoHint || modeVmDialVisibilityGetValue;
            if (notPortraitOrNoHintOrDial) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
            if (portraitOrNoHintOrDial) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
        }
        // noHintOrDial decides the manual notice and is computed only when an input other than
        // orientation changed.
        if ((dirtyFlags & 0xedL) != 0) {
            noHintOrDial = thermalVmEnableHintNot || modeVmDialVisibilityGetValue;
            if (noHintOrDial) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
        // 0x1500 means at least one notice may still show, so manual mode is read only then; the
        // manual notice uses !manual only when bit 0x100 says the hint is on and the dial hidden.
        if ((dirtyFlags & 0x1500L) != 0) {
            androidx.lifecycle.LiveData<java.lang.Boolean> modeVmManual = null;
            if (modeVm != null) {
                // read modeVm.manual
                modeVmManual = modeVm.getManual();
            }
            updateLiveDataRegistration(2, modeVmManual);

            // read modeVm.manual.getValue()
            modeVmManualGetValue = ViewDataBinding.safeUnbox(modeVmManual != null ? modeVmManual.getValue() : null);
            // read !modeVm.manual.getValue()
            manualNoticeGone = (dirtyFlags & 0x100L) != 0 ? !modeVmManualGetValue : false;
        }
        // Outside mask 0xed the manual notice is not rebound, so the false set in the else branch
        // is never applied.
        if ((dirtyFlags & 0xedL) != 0) {
            manualNoticeGone = noHintOrDial || manualNoticeGone;
        }
        else {
            manualNoticeGone = false;
        }
        // Worked case: portrait true, hint on, dial hidden, manual off gives basicNoticePort gone
        // false and basicNoticeLand gone true; the manual notice is gone because !manual is true.
        if ((dirtyFlags & 0xffL) != 0) {
            basicNoticePortGone = notPortraitOrNoHintOrDial || modeVmManualGetValue;
            basicNoticeLandGone = portraitOrNoHintOrDial || modeVmManualGetValue;
        }
        // batch finished
        if ((dirtyFlags & 0xffL) != 0) {
            // The basic notices depend on orientation, so they are updated on any pending bit; the
            // manual notice ignores orientation and is updated only under 0xed.
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.basicNoticeLand, basicNoticeLandGone);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.basicNoticePort, basicNoticePortGone);
        }
        if ((dirtyFlags & 0xedL) != 0) {
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.manualNotice, manualNoticeGone);
        }
    }
}
