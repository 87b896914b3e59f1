/*
 * Keeps the lens-slider views in step with two view models: the lens model's zoomEnabled and
 * isSeamless LiveData and the single-lens model's selected and visible LiveData set the enabled,
 * activated and gone states of the circle, label, seek bar and drag-intercepting layout. Setters
 * and LiveData callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits, reads just the values the set bits need, and pushes the results
 * through BindingAdapters. Each LiveData is watched under a fixed local field id from 0 to 3, and
 * onFieldChange maps that id back to its dirty bit, so the ids in both places must stay in step.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnenor.photopro.R;

public class FragmentBasicOperationViewLensSliderBindingImpl extends FragmentBasicOperationViewLensSliderBinding  {

    /**
     * Null, so mapBindings resolves no included layouts in this view tree.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression, each mapped to its slot in the bindings
        // array; slots 4 to 6 come from these ids, while slots 0 to 3 hold the views that carry
        // expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.listview_for_talkback, 4);
        sViewsWithIds.put(R.id.line, 5);
        sViewsWithIds.put(R.id.content_container, 6);
    }

    /**
     * mapBindings walks the inflated tree once and returns an array of 7 views indexed by the
     * slots above.
     */
    public FragmentBasicOperationViewLensSliderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentBasicOperationViewLensSliderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 4 as the local field count, matching the four LiveData ids 0 to 3 used with
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.FrameLayout) bindings[6]
            , (com.velnenor.photopro.view.widget.InterceptDragEventLayout) bindings[0]
            , (com.velnenor.photopro.view.widget.TransparentAreaImageView) bindings[5]
            , (android.widget.ListView) bindings[4]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.velnenor.photopro.view.widget.DragOnlySeekBar) bindings[1]
            );
        // Clears the tags on the four views that carry expressions (slots 0 to 3); setRootTag then
        // records this binding on the root.
        this.interceptDrag.setTag(null);
        this.mainCircle.setTag(null);
        this.mainLabel.setTag(null);
        this.seekBar.setTag(null);
        setRootTag(root);
        // Schedules the first full bind before either model is set; with both models null every
        // Boolean unboxes to false, so interceptDrag is gone and the circle, label and seek bar
        // are disabled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs the flags with the 0x40 bit, which every top-level
                // mask in executeBindings includes, so the next pass recomputes every view; this
                // also replaces the all-ones start value of mDirtyFlags when called from the
                // constructor.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True between a setter or LiveData change and the next executeBindings, which clears the
        // field.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Lets generic code set a variable by its id: 13 and 16 go to the typed setters, and any
        // other id returns false so the caller learns this layout has no such variable; a value of
        // the wrong type fails at the cast.
        boolean variableSet = true;
        // 13: lensVm, 16: singleLensVm
        if (13 == variableId) {
            setLensVm((com.velnenor.photopro.view.viewmodel.LensViewModel) variable);
        }
        else if (16 == variableId) {
            setSingleLensVm((com.velnenor.photopro.view.viewmodel.SingleLensViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLensVm(@Nullable com.velnenor.photopro.view.viewmodel.LensViewModel LensVm) {
        // Stores the model before marking bit 0x10, so the next executeBindings reads the new
        // model and re-registers its LiveData; the bit is in the masks for zoomEnabled, the seek
        // bar and the intercept layout.
        this.mLensVm = LensVm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setSingleLensVm(@Nullable com.velnenor.photopro.view.viewmodel.SingleLensViewModel SingleLensVm) {
        // Same pattern with bit 0x20, which is in every mask that reads selected or visible, so
        // circle and label activation, the seek bar and the intercept layout are refreshed.
        this.mSingleLensVm = SingleLensVm;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id that was given to updateLiveDataRegistration: 0 is isSeamless, 1
        // zoomEnabled, 2 selected and 3 visible; an unknown id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLensVmIsSeamless((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeLensVmZoomEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeSingleLensVmSelected((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeSingleLensVmVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    // fieldId 0: the whole observable changed
    private boolean onChangeLensVmIsSeamless(androidx.lifecycle.LiveData<java.lang.Boolean> LensVmIsSeamless, int fieldId) {
        // Sets this LiveData's bit and returns true so a rebind follows; any other fieldId leaves
        // the flags untouched and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLensVmZoomEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> LensVmZoomEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSingleLensVmSelected(androidx.lifecycle.LiveData<java.lang.Boolean> SingleLensVmSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSingleLensVmVisible(androidx.lifecycle.LiveData<java.lang.Boolean> SingleLensVmVisible, int fieldId) {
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
        // Copying and clearing mDirtyFlags under the lock means a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost; the derived bits 0x80 to
        // 0x400 then record which side of each conditional is taken, so the LiveData of the unused
        // side is never read.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velnenor.photopro.view.viewmodel.LensViewModel lensVm = mLensVm;
        com.velnenor.photopro.view.viewmodel.SingleLensViewModel singleLensVm = mSingleLensVm;
        androidx.lifecycle.LiveData<java.lang.Boolean> lensVmIsSeamless = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> lensVmZoomEnabled = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> singleLensVmSelected = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> singleLensVmVisible = null;
        java.lang.Boolean lensVmIsSeamlessGetValue = null;
        java.lang.Boolean lensVmZoomEnabledGetValue = null;
        java.lang.Boolean singleLensVmSelectedGetValue = null;
        java.lang.Boolean singleLensVmVisibleGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxLensVmIsSeamlessGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxLensVmZoomEnabledGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxSingleLensVmSelectedGetValue = false;
        boolean singleLensVmNotVisible = false;
        boolean singleLensVmNotVisibleLensVmIsSeamless = false;
        boolean lensVmZoomEnabledSingleLensVmSelected = false;

        // 0x76 gathers the seek bar's inputs: zoomEnabled, selected, both models and the
        // full-refresh bit; zoomEnabled is read here because the circle and label enabled state
        // (mask 0x52, a subset) needs it too.
        if ((dirtyFlags & 0x76L) != 0) {

                if (lensVm != null) {
                    // read lensVm.zoomEnabled
                    lensVmZoomEnabled = lensVm.getZoomEnabled();
                }
                // Called even with null, so any earlier observer under id 1 is released when the
                // model or its LiveData is absent.
                updateLiveDataRegistration(1, lensVmZoomEnabled);

                if (lensVmZoomEnabled != null) {
                    // read lensVm.zoomEnabled.getValue()
                    lensVmZoomEnabledGetValue = lensVmZoomEnabled.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(lensVm.zoomEnabled.getValue())
                androidxDatabindingViewDataBindingSafeUnboxLensVmZoomEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(lensVmZoomEnabledGetValue);
            // Records which side of zoomEnabled ? selected : false applies: 0x400 when zoom is on,
            // which makes the block below read selected, and 0x200 when off, where the result is
            // false without reading selected.
            if((dirtyFlags & 0x76L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxLensVmZoomEnabledGetValue) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }
        if ((dirtyFlags & 0x7dL) != 0) {
            // Selected also drives circle and label activation directly, so it is read whenever
            // its own bit, the single-lens model or a full refresh is pending (0x64), whatever
            // zoomEnabled holds.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (singleLensVm != null) {
                        // read singleLensVm.selected
                        singleLensVmSelected = singleLensVm.getSelected();
                    }
                    updateLiveDataRegistration(2, singleLensVmSelected);

                    if (singleLensVmSelected != null) {
                        // read singleLensVm.selected.getValue()
                        singleLensVmSelectedGetValue = singleLensVmSelected.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(singleLensVm.selected.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxSingleLensVmSelectedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(singleLensVmSelectedGetValue);
            }
            // 0x79 gathers the intercept layout's inputs: visible, isSeamless, both models and the
            // full-refresh bit.
            if ((dirtyFlags & 0x79L) != 0) {

                    if (singleLensVm != null) {
                        // read singleLensVm.visible
                        singleLensVmVisible = singleLensVm.getVisible();
                    }
                    updateLiveDataRegistration(3, singleLensVmVisible);

                    if (singleLensVmVisible != null) {
                        // read singleLensVm.visible.getValue()
                        singleLensVmVisibleGetValue = singleLensVmVisible.getValue();
                    }
                    // read !androidx.databinding.ViewDataBinding.safeUnbox(singleLensVm.visible.getValue())
                    singleLensVmNotVisible = !androidx.databinding.ViewDataBinding.safeUnbox(singleLensVmVisibleGetValue);
                // 0x80 (visible) means isSeamless decides the result and must be read; 0x100 (not
                // visible) means the result is already true.
                if((dirtyFlags & 0x79L) != 0) {
                    if(singleLensVmNotVisible) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }
        }
        // Reached only when the single lens is visible, so isSeamless is registered and read only
        // then; while hidden its value is never consulted.
        if ((dirtyFlags & 0x80L) != 0) {

                if (lensVm != null) {
                    // read lensVm.isSeamless
                    lensVmIsSeamless = lensVm.isSeamless();
                }
                updateLiveDataRegistration(0, lensVmIsSeamless);

                if (lensVmIsSeamless != null) {
                    // read lensVm.isSeamless.getValue()
                    lensVmIsSeamlessGetValue = lensVmIsSeamless.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(lensVm.isSeamless.getValue())
                androidxDatabindingViewDataBindingSafeUnboxLensVmIsSeamlessGetValue = androidx.databinding.ViewDataBinding.safeUnbox(lensVmIsSeamlessGetValue);
        }
        // Reads selected when zoom is on; if 0x64 was also set this repeats the earlier read with
        // the same result.
        if((dirtyFlags & 0x400L) != 0) {

                if (singleLensVm != null) {
                    // read singleLensVm.selected
                    singleLensVmSelected = singleLensVm.getSelected();
                }
                updateLiveDataRegistration(2, singleLensVmSelected);

                if (singleLensVmSelected != null) {
                    // read singleLensVm.selected.getValue()
                    singleLensVmSelectedGetValue = singleLensVmSelected.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(singleLensVm.selected.getValue())
                androidxDatabindingViewDataBindingSafeUnboxSingleLensVmSelectedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(singleLensVmSelectedGetValue);
        }
        // Example: visible true and isSeamless false give false, so interceptDrag stays shown;
        // visible false or null gives true whatever isSeamless holds.
        if ((dirtyFlags & 0x79L) != 0) {

                // read !singleLensVm.visible.getValue() ? true : lensVm.isSeamless.getValue()
                singleLensVmNotVisibleLensVmIsSeamless = ((singleLensVmNotVisible)) ? (true) : (androidxDatabindingViewDataBindingSafeUnboxLensVmIsSeamlessGetValue);
        }
        // Example: zoomEnabled true and selected true enable the seek bar; zoomEnabled false
        // disables it even when selected is true, and a null LiveData or value counts as false.
        if ((dirtyFlags & 0x76L) != 0) {

                // read lensVm.zoomEnabled.getValue() ? singleLensVm.selected.getValue() : false
                lensVmZoomEnabledSingleLensVmSelected = ((androidxDatabindingViewDataBindingSafeUnboxLensVmZoomEnabledGetValue)) ? (androidxDatabindingViewDataBindingSafeUnboxSingleLensVmSelectedGetValue) : (false);
        }
        if ((dirtyFlags & 0x79L) != 0) {
                com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.interceptDrag, singleLensVmNotVisibleLensVmIsSeamless);
        }
        if ((dirtyFlags & 0x64L) != 0) {
                // Activation follows selected while enabling (below) follows zoomEnabled, so a
                // selected lens can look activated yet disabled while zoom is off.
                com.velnenor.photopro.view.viewbinder.BindingAdapters.setActivated(this.mainCircle, androidxDatabindingViewDataBindingSafeUnboxSingleLensVmSelectedGetValue);
                com.velnenor.photopro.view.viewbinder.BindingAdapters.setActivated(this.mainLabel, androidxDatabindingViewDataBindingSafeUnboxSingleLensVmSelectedGetValue);
        }
        if ((dirtyFlags & 0x52L) != 0) {
                // 0x52 leaves out the single-lens bits because enabling here depends only on
                // zoomEnabled and the lens model.
                com.velnenor.photopro.view.viewbinder.BindingAdapters.setEnabled(this.mainCircle, androidxDatabindingViewDataBindingSafeUnboxLensVmZoomEnabledGetValue);
                com.velnenor.photopro.view.viewbinder.BindingAdapters.setEnabled(this.mainLabel, androidxDatabindingViewDataBindingSafeUnboxLensVmZoomEnabledGetValue);
        }
        if ((dirtyFlags & 0x76L) != 0) {
                com.velnenor.photopro.view.viewbinder.BindingAdapters.setEnabled(this.seekBar, lensVmZoomEnabledSingleLensVmSelected);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lensVm.isSeamless
        flag 1 (0x2L): lensVm.zoomEnabled
        flag 2 (0x4L): singleLensVm.selected
        flag 3 (0x8L): singleLensVm.visible
        flag 4 (0x10L): lensVm
        flag 5 (0x20L): singleLensVm
        flag 6 (0x40L): null
        flag 7 (0x80L): singleLensVm.visible is true
        flag 8 (0x100L): singleLensVm.visible is false
        flag 9 (0x200L): lensVm.zoomEnabled is false
        flag 10 (0x400L): lensVm.zoomEnabled is true
    flag mapping end*/
}
