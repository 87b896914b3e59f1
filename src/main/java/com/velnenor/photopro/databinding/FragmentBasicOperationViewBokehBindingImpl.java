/*
 * Binds the bokeh panel's views to an FnViewModel and a PhotoProActivityViewModel. Setters and
 * LiveData callbacks only set bits in mDirtyFlags under the object lock and ask for a rebind.
 * executeBindings then takes and clears those bits, reads the view-model values, and writes only
 * the view properties whose inputs changed. While it reads, it adds higher derived bits (0x800 and
 * up) so that later blocks know which branch of a conditional expression they need. A click on the
 * close button goes through mCallback15 to _internalCallbackOnClick, which asks fnVm to clear the
 * selected Fn item.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnenor.photopro.R;
import com.velnenor.photopro.configuration.parameters.Bokeh;
import com.velnenor.photopro.view.viewmodel.FnViewModel;

/**
 * Also acts as the click listener target: the callback built in the constructor forwards clicks
 * here with its source id.
 */
public class FragmentBasicOperationViewBokehBindingImpl extends FragmentBasicOperationViewBokehBinding implements com.velnenor.photopro.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null, so mapBindings looks for no included layouts and no views that have
     * only an id.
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
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The two image views at indices 5 and 6 show the low and high bokeh icons and share the
     * enabled state of the strength slider.
     */
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView6;
    // listeners
    private final android.view.View.OnClickListener mCallback15;

    /**
     * mapBindings collects the 7 tagged views of the inflated layout into an array that is indexed
     * 0 to 6.
     */
    public FragmentBasicOperationViewBokehBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentBasicOperationViewBokehBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices 2, 1, 4 and 3 go to the superclass. Index 0 (the root layout) and indices 5 and
        // 6 (the two image views) are kept in this class.
        super(bindingComponent, root, 7
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.SeekBar) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // The layout tags were only needed to find the views, so they are cleared once every view
        // is held in a field.
        this.bokehOff.setTag(null);
        this.close.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.strength.setTag(null);
        this.titleBokeh.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new com.velnenor.photopro.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings applies every expression, including
        // the one-time slider and listener setup.
        invalidateAll();
    }

    /**
     * Replaces all bits with 0x400 alone. Every mask tested in executeBindings includes 0x400, so
     * this one bit re-runs all blocks, and the derived bits are then added during that pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit, base or derived, is still set.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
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

    /**
     * Bit 0x80 is part of every fnVm mask (0x4db, 0x48a, 0x480, 0x4d3, 0x491, 0x492), so a new
     * FnViewModel re-reads all of its LiveData and the support flag.
     */
    public void setFnVm(@Nullable com.velnenor.photopro.view.viewmodel.FnViewModel FnVm) {
        this.mFnVm = FnVm;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    /**
     * Only stores the reference: no dirty bit is set and no rebind is requested, and
     * executeBindings never reads mLensVm.
     */
    public void setLensVm(@Nullable com.velnenor.photopro.view.viewmodel.LensViewModel LensVm) {
        this.mLensVm = LensVm;
    }
    /**
     * Bit 0x200 is part of the 0x620 and 0x604 masks, so orientation and portrait are re-read and
     * re-registered.
     */
    public void setActivityVm(@Nullable com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel ActivityVm) {
        this.mActivityVm = ActivityVm;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFnVmSaving((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeFnVmPreviewing((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeActivityVmPortrait((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeFnVmIsBurstPostProcessing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeFnVmInitializing((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeActivityVmOrientation((androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation>) object, fieldId);
            case 6 :
                return onChangeFnVmBokeh((androidx.lifecycle.LiveData<com.velnenor.photopro.configuration.parameters.Bokeh>) object, fieldId);
        }
        return false;
    }
    /**
     * Same pattern in all seven handlers: only fieldId 0 counts as a change. It sets one bit under
     * the lock and returns true so that a rebind follows.
     */
    private boolean onChangeFnVmSaving(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FnVmSaving, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFnVmPreviewing(androidx.lifecycle.LiveData<java.lang.Boolean> FnVmPreviewing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityVmPortrait(androidx.lifecycle.LiveData<java.lang.Boolean> ActivityVmPortrait, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFnVmIsBurstPostProcessing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FnVmIsBurstPostProcessing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFnVmInitializing(androidx.lifecycle.LiveData<java.lang.Boolean> FnVmInitializing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityVmOrientation(androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation> ActivityVmOrientation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFnVmBokeh(androidx.lifecycle.LiveData<com.velnenor.photopro.configuration.parameters.Bokeh> FnVmBokeh, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are copied and zeroed under the lock. A change that arrives while binding then sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velnenor.photopro.view.viewmodel.FnViewModel fnVm = mFnVm;
        com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel activityVm = mActivityVm;
        androidx.lifecycle.LiveData<java.lang.Boolean> fnVmInitializing = null;
        android.graphics.drawable.Drawable fnVmIsStillFrontBokehSupportedMBokehHiNewLLibAndroidxDatabindingLiveDataGet = null;
        com.velnenor.photopro.OrientationService.LayoutOrientation activityVmOrientationR = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> fnVmPreviewing = null;
        androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation> activityVmOrientation = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> activityVmPortrait = null;
        java.lang.Boolean fnVmSavingInvR = null;
        java.lang.Boolean fnVmPreviewingR = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> fnVmSavingInv = null;
        androidx.lifecycle.LiveData<com.velnenor.photopro.configuration.parameters.Bokeh> fnVmBokeh = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> fnVmIsBurstPostProcessing = null;
        boolean fnVmSavingInvBoolean = false;
        boolean activityVmPortraitGetValue = false;
        boolean fnVmSavingInv1 = false;
        boolean fnVmPreviewingMFnVmGetPreviewingLAndroidxLifecycleLiveDataLLibAndroidxLifecycleLiveDataValue = false;
        android.graphics.drawable.Drawable fnVmIsStillFrontBokehSupportedMBokehLowNewLLibAndroidxDatabindingLiveDataGet = null;
        boolean fnVmPreviewingMFnVmGetPreviewingLAndroidxLifecycleLiveDataLLibAndroidxLifecycleLiveDataValue1 = false;
        boolean fnVmInitializingInvBoolean = false;
        boolean fnVmIsBurstPostProcessingInvSafeUnboxFnVmIsBurstPostProcessing = false;
        boolean fnVmIsStillFrontBokehSupported = false;
        boolean fnVmBokehOff = false;
        boolean bokehOffEnabled = false;
        boolean bokehControlsEnabled = false;
        float activityVmPortraitMBokehOffLAndroidResourcesResourcesGetDimensionIdAuto_mode_shortcut_bokeh_button_margin = 0.0f;
        java.lang.Boolean fnVmInitializingR = null;
        java.lang.Boolean fnVmIsBurstPostProcessingInv = null;

        // 0x4db is the union of every fnVm-related base bit plus 0x400, so all fnVm reads sit
        // inside this guard.
        if ((dirtyFlags & 0x4dbL) != 0) {


            // 0x48a covers invalidateAll, fnVm, burst and previewing. Example: a burst change
            // alone (0x8) enters here and re-reads previewing, because bokehOffEnabled depends on
            // both.
            if ((dirtyFlags & 0x48aL) != 0) {

                    if (fnVm != null) {
                        // read fnVm.previewing
                        fnVmPreviewing = fnVm.getPreviewing();
                    }
                    // Registers this binding as an observer of slot 1 so that later value changes
                    // return through onFieldChange case 1. Passing null drops any earlier
                    // registration.
                    updateLiveDataRegistration(1, fnVmPreviewing);


                    if (fnVmPreviewing != null) {
                        // read fnVm.previewing.value
                        fnVmPreviewingR = fnVmPreviewing.getValue();
                    }


                    // read safeUnbox(fnVm.previewing.value)
                    fnVmPreviewingMFnVmGetPreviewingLAndroidxLifecycleLiveDataLLibAndroidxLifecycleLiveDataValue = androidx.databinding.ViewDataBinding.safeUnbox(fnVmPreviewingR);
                // Picks the branch: previewing true adds 0x1000000, which later causes
                // isBurstPostProcessing to be read. False adds 0x800000, and the burst value is
                // not needed.
                if((dirtyFlags & 0x48aL) != 0) {
                    if(fnVmPreviewingMFnVmGetPreviewingLAndroidxLifecycleLiveDataLLibAndroidxLifecycleLiveDataValue) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
            }


            // Support for still front bokeh is a plain method call, not LiveData, so it is only
            // re-read when fnVm is replaced or everything is invalidated.
            if ((dirtyFlags & 0x480L) != 0) {

                    if (fnVm != null) {
                        // read fnVm.isStillFrontBokehSupported
                        fnVmIsStillFrontBokehSupported = fnVm.isStillFrontBokehSupported();
                    }
                if((dirtyFlags & 0x480L) != 0) {
                    if(fnVmIsStillFrontBokehSupported) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                    }
                }


                    // read fnVm.isStillFrontBokehSupported ? @drawable/photopro_bokeh_hi_new_icn : @drawable/photopro_bokeh_hi_icn
                    fnVmIsStillFrontBokehSupportedMBokehHiNewLLibAndroidxDatabindingLiveDataGet = fnVmIsStillFrontBokehSupported ? androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView6.getContext(), R.drawable.photopro_bokeh_hi_new_icn) : androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView6.getContext(), R.drawable.photopro_bokeh_hi_icn);
                    // read fnVm.isStillFrontBokehSupported ? @drawable/photopro_bokeh_low_new_icn : @drawable/photopro_bokeh_low_icn
                    fnVmIsStillFrontBokehSupportedMBokehLowNewLLibAndroidxDatabindingLiveDataGet = fnVmIsStillFrontBokehSupported ? androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView5.getContext(), R.drawable.photopro_bokeh_low_new_icn) : androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView5.getContext(), R.drawable.photopro_bokeh_low_icn);
            }


            // 0x4d3 covers every input that depends on initializing: saving, previewing, bokeh and
            // initializing itself.
            if ((dirtyFlags & 0x4d3L) != 0) {


                    if (fnVm != null) {
                        // read fnVm.initializing
                        fnVmInitializing = fnVm.getInitializing();
                    }
                    updateLiveDataRegistration(4, fnVmInitializing);


                    if (fnVmInitializing != null) {
                        // read fnVm.initializing.value
                        fnVmInitializingR = fnVmInitializing.getValue();
                    }


                    // read !(fnVm.initializing.value)
                    fnVmInitializingInvBoolean = !androidx.databinding.ViewDataBinding.safeUnbox(fnVmInitializingR);
                // Only when not initializing does the previewing-and-bokeh chain need previewing,
                // so 0x1000 requests that read further down.
                if((dirtyFlags & 0x4d2L) != 0) {
                    if(fnVmInitializingInvBoolean) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                // Only when not initializing does clickability depend on saving, so 0x400000
                // requests the saving read. Otherwise saving is neither read nor observed in this
                // pass.
                if((dirtyFlags & 0x491L) != 0) {
                    if(fnVmInitializingInvBoolean) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
            }
        }
        // Orientation is read and observed only when activityVm or its orientation changes, or on
        // invalidateAll.
        if ((dirtyFlags & 0x620L) != 0) {

                    if (activityVm != null) {
                        // read activityVm.orientation
                        activityVmOrientation = activityVm.getOrientation();
                    }
                    updateLiveDataRegistration(5, activityVmOrientation);


                    if (activityVmOrientation != null) {
                        // read activityVm.orientation.value
                        activityVmOrientationR = activityVmOrientation.getValue();
                    }
        }
        // A null view model or a null value leaves portrait false, which selects the landscape
        // margin.
        if ((dirtyFlags & 0x604L) != 0) {


                    if (activityVm != null) {
                        // read activityVm.portrait
                        activityVmPortrait = activityVm.getPortrait();
                    }
                    updateLiveDataRegistration(2, activityVmPortrait);


                    if (activityVmPortrait != null) {
                        // read activityVm.portrait.value
                        activityVmPortraitGetValue = androidx.databinding.ViewDataBinding.safeUnbox(activityVmPortrait.getValue());
                    }
                if((dirtyFlags & 0x604L) != 0) {
                    if(activityVmPortraitGetValue) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read activityVmPortrait ? @dimen/auto_mode_shortcut_bokeh_button_margin : @dimen/auto_mode_shortcut_fn_button_margin_land
                    activityVmPortraitMBokehOffLAndroidResourcesResourcesGetDimensionIdAuto_mode_shortcut_bokeh_button_margin = activityVmPortraitGetValue ? bokehOff.getResources().getDimension(R.dimen.auto_mode_shortcut_bokeh_button_margin) : bokehOff.getResources().getDimension(R.dimen.auto_mode_shortcut_fn_button_margin_land);
        }
        // Runs only in the not-initializing branch, so observation of saving can lapse while
        // initializing is true.
        if ((dirtyFlags & 0x400000L) != 0) {

                    if (fnVm != null) {
                        // read fnVm.saving
                        fnVmSavingInv = fnVm.getSaving();
                    }
                    updateLiveDataRegistration(0, fnVmSavingInv);


                    if (fnVmSavingInv != null) {
                        // read fnVm.saving.value
                        fnVmSavingInvR = fnVmSavingInv.getValue();
                    }


                    // read !(fnVm.saving.value)
                    fnVmSavingInv1 = !androidx.databinding.ViewDataBinding.safeUnbox(fnVmSavingInvR);
        }
        // Reads previewing again for paths that skip the 0x48a block. Example: only bokeh changes
        // (0x40). 0x4d3 reads initializing; if it is false, 0x1000 is set, and this block supplies
        // the current previewing value for the 0x4d2 expression.
        if ((dirtyFlags & 0x1000L) != 0) {

                    if (fnVm != null) {
                        // read fnVm.previewing
                        fnVmPreviewing = fnVm.getPreviewing();
                    }
                    updateLiveDataRegistration(1, fnVmPreviewing);


                    if (fnVmPreviewing != null) {
                        // read fnVm.previewing.value
                        fnVmPreviewingR = fnVmPreviewing.getValue();
                    }


                    // read safeUnbox(fnVm.previewing.value)
                    fnVmPreviewingMFnVmGetPreviewingLAndroidxLifecycleLiveDataLLibAndroidxLifecycleLiveDataValue = androidx.databinding.ViewDataBinding.safeUnbox(fnVmPreviewingR);
                if((dirtyFlags & 0x48aL) != 0) {
                    if(fnVmPreviewingMFnVmGetPreviewingLAndroidxLifecycleLiveDataLLibAndroidxLifecycleLiveDataValue) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
        }
        // Yields true only when not initializing and previewing. 0x100000 then asks for the bokeh
        // value.
        if ((dirtyFlags & 0x4d2L) != 0) {

                    // read !(fnVm.initializing.value) ? fnVm.previewing.value : false
                    fnVmPreviewingMFnVmGetPreviewingLAndroidxLifecycleLiveDataLLibAndroidxLifecycleLiveDataValue1 = fnVmInitializingInvBoolean ? fnVmPreviewingMFnVmGetPreviewingLAndroidxLifecycleLiveDataLLibAndroidxLifecycleLiveDataValue : false;
                if((dirtyFlags & 0x4d2L) != 0) {
                    if(fnVmPreviewingMFnVmGetPreviewingLAndroidxLifecycleLiveDataLLibAndroidxLifecycleLiveDataValue1) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
        }
        // Clickable requires not initializing and not saving. fnVmSavingInv1 was only computed
        // when 0x400000 was set, which matches this branch.
        if ((dirtyFlags & 0x491L) != 0) {

                // read !(fnVm.initializing.value) ? !(fnVm.saving.value) : false
                fnVmSavingInvBoolean = fnVmInitializingInvBoolean ? fnVmSavingInv1 : false;
        }
        // Burst state is read and observed only while previewing is true.
        if ((dirtyFlags & 0x1000000L) != 0) {

                    if (fnVm != null) {
                        // read fnVm.isBurstPostProcessing
                        fnVmIsBurstPostProcessing = fnVm.isBurstPostProcessing();
                    }
                    updateLiveDataRegistration(3, fnVmIsBurstPostProcessing);


                    if (fnVmIsBurstPostProcessing != null) {
                        // read fnVm.isBurstPostProcessing.value
                        fnVmIsBurstPostProcessingInv = fnVmIsBurstPostProcessing.getValue();
                    }


                    // read !(fnVm.isBurstPostProcessing.value)
                    fnVmIsBurstPostProcessingInvSafeUnboxFnVmIsBurstPostProcessing = !androidx.databinding.ViewDataBinding.safeUnbox(fnVmIsBurstPostProcessingInv);
        }
        // Bokeh is read only when initializing is false and previewing is true. A null LiveData or
        // value makes fnVmBokehOff false, since only Bokeh.ON yields true.
        if ((dirtyFlags & 0x100000L) != 0) {


                    if (fnVm != null) {
                        // read fnVm.bokeh
                        fnVmBokeh = fnVm.getBokeh();
                    }
                    updateLiveDataRegistration(6, fnVmBokeh);




                    // read fnVm.bokeh.value == com.velnenor.photopro.configuration.parameters.Bokeh.ON
                    fnVmBokehOff = (fnVmBokeh != null ? fnVmBokeh.getValue() : null) == Bokeh.ON;
        }
        // Slider and icons are enabled only when not initializing, previewing, and bokeh equals
        // Bokeh.ON. Otherwise the unread default false applies.
        if ((dirtyFlags & 0x4d2L) != 0) {

                bokehControlsEnabled = fnVmPreviewingMFnVmGetPreviewingLAndroidxLifecycleLiveDataLLibAndroidxLifecycleLiveDataValue1 ? fnVmBokehOff : false;
        }
        // Example: previewing true with burst false gives true. Previewing false gives false
        // without reading burst.
        if ((dirtyFlags & 0x48aL) != 0) {

                bokehOffEnabled = fnVmPreviewingMFnVmGetPreviewingLAndroidxLifecycleLiveDataLLibAndroidxLifecycleLiveDataValue ? fnVmIsBurstPostProcessingInvSafeUnboxFnVmIsBurstPostProcessing : false;
        }
        // Applies the portrait-dependent margin to the bokeh-off button.
        if ((dirtyFlags & 0x604L) != 0) {

                com.velnenor.photopro.view.viewbinder.BindingAdapters.setMarginBottom(this.bokehOff, activityVmPortraitMBokehOffLAndroidResourcesResourcesGetDimensionIdAuto_mode_shortcut_bokeh_button_margin);
        }
        // Clickable and enabled on bokehOff come from different inputs: clickable from
        // initializing and saving, enabled from previewing and burst.
        if ((dirtyFlags & 0x491L) != 0) {

            this.bokehOff.setClickable(fnVmSavingInvBoolean);
        }
        if ((dirtyFlags & 0x48aL) != 0) {

            this.bokehOff.setEnabled(bokehOffEnabled);
        }
        // The same orientation value goes to the button and both icon views.
        if ((dirtyFlags & 0x620L) != 0) {

            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.bokehOff, activityVmOrientationR);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.mboundView5, activityVmOrientationR);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.mboundView6, activityVmOrientationR);
        }
        // Runs only on invalidateAll: the listener, the 0 to 100 slider range and, on API 26 or
        // newer where SeekBar.setMin exists, the minimum.
        if ((dirtyFlags & 0x400L) != 0) {

            this.close.setOnClickListener(mCallback15);
            this.strength.setMax(100);

            if(getBuildSdkInt() >= 26) {
                this.strength.setMin(0);
            }
        }
        // 0x492 leaves out the bokeh bit, so close and title follow only initializing and
        // previewing.
        if ((dirtyFlags & 0x492L) != 0) {

            this.close.setEnabled(fnVmPreviewingMFnVmGetPreviewingLAndroidxLifecycleLiveDataLLibAndroidxLifecycleLiveDataValue1);
            this.titleBokeh.setEnabled(fnVmPreviewingMFnVmGetPreviewingLAndroidxLifecycleLiveDataLLibAndroidxLifecycleLiveDataValue1);
        }
        // The icon drawables change only when the support flag is re-read.
        if ((dirtyFlags & 0x480L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView5, fnVmIsStillFrontBokehSupportedMBokehLowNewLLibAndroidxDatabindingLiveDataGet);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView6, fnVmIsStillFrontBokehSupportedMBokehHiNewLLibAndroidxDatabindingLiveDataGet);
        }
        if ((dirtyFlags & 0x4d2L) != 0) {

            this.mboundView5.setEnabled(bokehControlsEnabled);
            this.mboundView6.setEnabled(bokehControlsEnabled);
            this.strength.setEnabled(bokehControlsEnabled);
        }
    }
    /**
     * Reads mFnVm once into a local, so a concurrent setFnVm cannot swap it between the null check
     * and the call; with no view model the click does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.velnenor.photopro.view.viewmodel.FnViewModel fnVm = mFnVm;

        if (fnVm != null) {
            // fnVm.selectFnItem(FnItem.None)
            fnVm.selectFnItem(FnViewModel.FnItem.None);
        }

    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fnVm.saving
        flag 1 (0x2L): fnVm.previewing
        flag 2 (0x4L): activityVm.portrait
        flag 3 (0x8L): fnVm.isBurstPostProcessing
        flag 4 (0x10L): fnVm.initializing
        flag 5 (0x20L): activityVm.orientation
        flag 6 (0x40L): fnVm.bokeh
        flag 7 (0x80L): fnVm
        flag 9 (0x200L): activityVm
        flag 10 (0x400L): invalidateAll
        flags 11, 12 (0x800L, 0x1000L): !(fnVm.initializing.value)
        flags 13, 14 (0x2000L, 0x4000L): activityVm.portrait ? @dimen/auto_mode_shortcut_bokeh_button_margin : @dimen/auto_mode_shortcut_fn_button_margin_land
        flags 15 - 18 (0x8000L - 0x40000L): fnVm.isStillFrontBokehSupported ? new bokeh icons : bokeh icons
        flags 19, 20 (0x80000L, 0x100000L): !(fnVm.initializing.value) ? fnVm.previewing.value : false
        flags 21, 22 (0x200000L, 0x400000L): !(fnVm.initializing.value) ? !(fnVm.saving.value) : false
        flags 23, 24 (0x800000L, 0x1000000L): fnVm.previewing.value ? !(fnVm.isBurstPostProcessing.value) : false
    flag mapping end*/
}
