/*
 * Keeps the color-and-brightness panel's views in step with two view models,
 * PhotoProActivityViewModel and FnViewModel. Setters and LiveData change callbacks each set a bit
 * in mDirtyFlags and request a rebind. executeBindings then takes a snapshot of the mask, clears
 * it, and updates only the views whose inputs changed. The previewing flag drives the enabled
 * state of eight views. Orientation is passed to five views, and the portrait flag picks the reset
 * button's bottom margin. A click on the close button goes through _internalCallbackOnClick, which
 * selects FnItem.None on the current FnViewModel.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnenor.photopro.R;

/**
 * The dirty-flag bits are: 0x1 portrait, 0x2 orientation, 0x4 previewing, 0x8 activity view model,
 * 0x10 Fn view model and 0x20 full refresh. Each update mask in executeBindings includes 0x20.
 */
public class FragmentBasicOperationViewColorAndBrightnessBindingImpl extends FragmentBasicOperationViewColorAndBrightnessBinding implements com.velnenor.photopro.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts and no id lookup table, so mapBindings locates all nine views
     * through their binding tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView7;
    @NonNull
    private final android.widget.ImageView mboundView8;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback16;

    /**
     * The count of 9 sizes the bindings array for slots 0 through 8, which the private constructor
     * reads by index.
     */
    public FragmentBasicOperationViewColorAndBrightnessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentBasicOperationViewColorAndBrightnessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed LiveData slots: 0 portrait, 1 orientation, 2 previewing.
        // Slots 6, 1, 3 and 2 become brightness, close, color and reset.
        super(bindingComponent, root, 3
            , (android.widget.SeekBar) bindings[6]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.SeekBar) bindings[3]
            , (android.widget.Button) bindings[2]
            );
        // Each view's tag is cleared once that view has been found through it.
        this.brightness.setTag(null);
        this.close.setTag(null);
        this.color.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.reset.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new com.velnenor.photopro.generated.callback.OnClickListener(this, 1);
        // Schedules the first bind, so the views pick up their initial state and the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x20 is enough for a full refresh, because 0x20 appears in every
                // mask that executeBindings tests.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own mask is checked; no child bindings exist here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the activity view model and id 9 is the Fn view model. Any other id is
        // rejected with false.
        if (1 == variableId) {
            setActivityVm((com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel) variable);
        }
        else if (9 == variableId) {
            setFnVm((com.velnenor.photopro.view.viewmodel.FnViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 belongs to masks 0x29 and 0x2a, so a new activity view model re-reads portrait and
     * orientation but leaves the enabled states alone.
     */
    public void setActivityVm(@Nullable com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel ActivityVm) {
        this.mActivityVm = ActivityVm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Bit 0x10 belongs only to mask 0x34, so a new Fn view model refreshes only the enabled state
     * of the controls.
     */
    public void setFnVm(@Nullable com.velnenor.photopro.view.viewmodel.FnViewModel FnVm) {
        this.mFnVm = FnVm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index passed to updateLiveDataRegistration, so each case must
        // match the order used in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeActivityVmPortrait((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeActivityVmOrientation((androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation>) object, fieldId);
            case 2 :
                return onChangeFnVmPreviewing((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivityVmPortrait(androidx.lifecycle.LiveData<java.lang.Boolean> ActivityVmPortrait, int fieldId) {
        // Only fieldId 0, a change of the LiveData's value, marks portrait dirty. Returning true
        // tells the caller that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityVmOrientation(androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation> ActivityVmOrientation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFnVmPreviewing(androidx.lifecycle.LiveData<java.lang.Boolean> FnVmPreviewing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock. Changes that arrive while views are
        // updating set fresh bits and are picked up on the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> activityVmPortrait = null;
        androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation> activityVmOrientation = null;
        com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel activityVm = mActivityVm;
        java.lang.Boolean activityVmPortraitGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxActivityVmPortraitGetValue = false;
        float activityVmPortraitBooleanValueInt64ResourcesReset = 0f;
        com.velnenor.photopro.view.viewmodel.FnViewModel fnVm = mFnVm;
        com.velnenor.photopro.OrientationService.LayoutOrientation activityVmOrientationGetValue = null;
        boolean fnVmPreviewingGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> fnVmPreviewing = null;

        // Mask 0x34 (full refresh, Fn view model, previewing) decides whether the previewing value
        // is re-read.
        if ((dirtyFlags & 0x34L) != 0) {


                if (fnVm != null) {
                    // read fnVm.previewing
                    fnVmPreviewing = fnVm.getPreviewing();
                }
            // Re-registers slot 2 on the current LiveData, or drops the observation when it is
            // null, so later value changes reach onChangeFnVmPreviewing.
            updateLiveDataRegistration(2, fnVmPreviewing);


                // With no view model or LiveData, or with a null value, safeUnbox leaves
                // previewing false, and every control below ends up disabled.
                if (fnVmPreviewing != null) {
                    // read fnVm.previewing.getValue()
                    fnVmPreviewingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(fnVmPreviewing.getValue());
                }
        }
        if ((dirtyFlags & 0x2bL) != 0) {

            // Mask 0x29 (full refresh, activity view model, portrait) decides whether the margin
            // is recomputed.
            if ((dirtyFlags & 0x29L) != 0) {

                    if (activityVm != null) {
                        // read activityVm.portrait
                        activityVmPortrait = activityVm.getPortrait();
                    }
                // Slot 0 must be re-pointed before the value is read, so observation follows
                // whichever portrait LiveData the current view model returns.
                updateLiveDataRegistration(0, activityVmPortrait);


                    if (activityVmPortrait != null) {
                        // read activityVm.portrait.getValue()
                        activityVmPortraitGetValue = activityVmPortrait.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(activityVm.portrait.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxActivityVmPortraitGetValue = androidx.databinding.ViewDataBinding.safeUnbox(activityVmPortraitGetValue);
                if((dirtyFlags & 0x29L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxActivityVmPortraitGetValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                        // read activityVm.portrait ? @dimen/auto_mode_shortcut_color_and_brightness_button_margin : @dimen/auto_mode_shortcut_fn_button_margin_land
                        activityVmPortraitBooleanValueInt64ResourcesReset = androidxDatabindingViewDataBindingSafeUnboxActivityVmPortraitGetValue ? reset.getResources().getDimension(R.dimen.auto_mode_shortcut_color_and_brightness_button_margin) : reset.getResources().getDimension(R.dimen.auto_mode_shortcut_fn_button_margin_land);
            }
            // Mask 0x2a (full refresh, activity view model, orientation) decides whether
            // orientation is re-read and pushed to the views.
            if ((dirtyFlags & 0x2aL) != 0) {

                    if (activityVm != null) {
                        // read activityVm.orientation
                        activityVmOrientation = activityVm.getOrientation();
                    }
                updateLiveDataRegistration(1, activityVmOrientation);


                    // A missing view model or LiveData leaves orientation null, and null is then
                    // passed to setOrientation.
                    if (activityVmOrientation != null) {
                        // read activityVm.orientation.getValue()
                        activityVmOrientationGetValue = activityVmOrientation.getValue();
                    }
            }
        }
        // All eight controls share one enabled state, so none of them can be used while previewing
        // is false.
        if ((dirtyFlags & 0x34L) != 0) {

            this.brightness.setEnabled(fnVmPreviewingGetValue);
            this.close.setEnabled(fnVmPreviewingGetValue);
            this.color.setEnabled(fnVmPreviewingGetValue);
            this.mboundView4.setEnabled(fnVmPreviewingGetValue);
            this.mboundView5.setEnabled(fnVmPreviewingGetValue);
            this.mboundView7.setEnabled(fnVmPreviewingGetValue);
            this.mboundView8.setEnabled(fnVmPreviewingGetValue);
            this.reset.setEnabled(fnVmPreviewingGetValue);
        }
        // The listener object never changes, so it is attached only on a full refresh (0x20), not
        // on every value change.
        if ((dirtyFlags & 0x20L) != 0) {

            this.close.setOnClickListener(mCallback16);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            // setOrientation receives the same value for the four image views and the reset
            // button.
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.mboundView4, activityVmOrientationGetValue);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.mboundView5, activityVmOrientationGetValue);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.mboundView7, activityVmOrientationGetValue);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.mboundView8, activityVmOrientationGetValue);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.reset, activityVmOrientationGetValue);
        }
        // For example, portrait true gives the
        // auto_mode_shortcut_color_and_brightness_button_margin dimension. Portrait false or null
        // gives auto_mode_shortcut_fn_button_margin_land.
        if ((dirtyFlags & 0x29L) != 0) {

            com.velnenor.photopro.view.viewbinder.BindingAdapters.setMarginBottom(this.reset, activityVmPortraitBooleanValueInt64ResourcesReset);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // fnVm
        com.velnenor.photopro.view.viewmodel.FnViewModel fnVm = mFnVm;
        // fnVm != null
        boolean fnVmJavaLangObjectNull = false;



        // The field is read into a local once, so a view model swapped mid-click is not read
        // twice. With no Fn view model the click is ignored.
        fnVmJavaLangObjectNull = (fnVm) != (null);
        if (fnVmJavaLangObjectNull) {


            fnVm.selectFnItem(com.velnenor.photopro.view.viewmodel.FnViewModel.FnItem.None);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
