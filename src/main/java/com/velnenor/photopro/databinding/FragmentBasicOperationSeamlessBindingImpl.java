/*
 * Keeps the seamless fragment's views in step with a LensViewModel and a SingleLensViewModel
 * through a dirty-bit scheme. Setters and LiveData callbacks OR bits into mDirtyFlags and ask for
 * a rebind; executeBindings then takes and clears those bits under a lock. For each set bit it
 * reads and re-registers only the LiveData that depends on it and pushes the values through
 * BindingAdapters. The activity and Fn view models are only stored: their setters set no bit and
 * executeBindings never reads them. The flag mapping at the end names each bit.
 */
package com.velnenor.photopro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewbinder.BindingAdapters;

public class FragmentBasicOperationSeamlessBindingImpl extends FragmentBasicOperationSeamlessBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These are views that have ids but no binding expressions; mapBindings puts them at array
        // slots 4 to 8, after the tagged views with expressions at slots 0 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.listview_for_talkback, 4);
        sViewsWithIds.put(R.id.scroll_view, 5);
        sViewsWithIds.put(R.id.scroll_content, 6);
        sViewsWithIds.put(R.id.scroll_content_space, 7);
        sViewsWithIds.put(R.id.line, 8);
    }

    public FragmentBasicOperationSeamlessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a 9-slot array, one slot for each view handed to
        // the superclass below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentBasicOperationSeamlessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed LiveData slots: 0 zoomEnabled, 1 selected, 2
        // backgroundVisibility, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (android.view.View) bindings[1]
            , (com.velnenor.photopro.view.widget.TransparentAreaImageView) bindings[8]
            , (android.widget.ListView) bindings[4]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.Space) bindings[7]
            , (com.velnenor.photopro.view.widget.FlingLimitedHorizontalScrollView) bindings[5]
            );
        // The views with expressions carried tags so mapBindings could find them; the tags are
        // cleared once those views are mapped.
        this.background.setTag(null);
        this.mainCircle.setTag(null);
        this.mainLabel.setTag(null);
        this.rootContainer.setTag(null);
        setRootTag(root);
        // The first full bind is scheduled before any view model is set, so every view gets its
        // null-model defaults: disabled, not activated, alpha 0.4, background gone.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the catch-all bit; every mask tested in executeBindings (0xa5, 0xa1,
                // 0xa4, 0xc2) includes it, so a full invalidation reruns every block.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any flag being set until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1, 9, 13 and 16 are the ids of the activityVm, fnVm, lensVm and singleLensVm variables;
        // any other id is reported as not set by returning false.
        if (1 == variableId) {
            setActivityVm((com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel) variable);
        }
        else if (9 == variableId) {
            setFnVm((com.velnenor.photopro.view.viewmodel.FnViewModel) variable);
        }
        else if (13 == variableId) {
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
    public void setActivityVm(@Nullable com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel ActivityVm) {
        // Only stored: no dirty bit and no notification, so changing the activity or Fn view model
        // never reruns executeBindings.
        this.mActivityVm = ActivityVm;
    }
    @Override
    public void setFnVm(@Nullable com.velnenor.photopro.view.viewmodel.FnViewModel FnVm) {
        this.mFnVm = FnVm;
    }
    @Override
    public void setLensVm(@Nullable com.velnenor.photopro.view.viewmodel.LensViewModel LensVm) {
        this.mLensVm = LensVm;
        synchronized(this) {
            // 0x20 is in masks 0xa1 and 0xa4 but not 0xc2, so a new LensViewModel rereads
            // zoomEnabled and backgroundVisibility and leaves the selected state alone.
            mDirtyFlags |= 0x20L;
        }
        // 13 is this property's id, so observers of lensVm are told; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setSingleLensVm(@Nullable com.velnenor.photopro.view.viewmodel.SingleLensViewModel SingleLensVm) {
        this.mSingleLensVm = SingleLensVm;
        synchronized(this) {
            // 0x40 appears only in mask 0xc2, so a new SingleLensViewModel updates only the
            // activated state of mainCircle and mainLabel.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings;
        // returning true asks the framework for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLensVmZoomEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeSingleLensVmSelected((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeLensVmBackgroundVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLensVmZoomEnabled(LiveData<Boolean> LensVmZoomEnabled, int fieldId) {
        // A LiveData change is reported with fieldId 0; any other id leaves the flags untouched
        // and returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSingleLensVmSelected(LiveData<Boolean> SingleLensVmSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLensVmBackgroundVisibility(LiveData<Boolean> LensVmBackgroundVisibility, int fieldId) {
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
        synchronized(this) {
            // The flags are copied and zeroed under the lock, so a change that arrives while views
            // are being updated sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean LensVmBackgroundVisibilityBackgroundGone = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> LensVmZoomEnabled = null;
        com.velnenor.photopro.view.viewmodel.LensViewModel LensVm = mLensVm;
        androidx.lifecycle.LiveData<java.lang.Boolean> SingleLensVmSelected = null;
        boolean SingleLensVmSelectedValue = false;
        java.lang.Boolean LensVmZoomEnabledGetValue = null;
        float LensVmZoomEnabledAlpha10poF = 0f;
        androidx.lifecycle.LiveData<java.lang.Boolean> LensVmBackgroundVisibility = null;
        java.lang.Boolean LensVmBackgroundVisibilityValueInverted = null;
        com.velnenor.photopro.view.viewmodel.SingleLensViewModel SingleLensVm = mSingleLensVm;
        java.lang.Boolean SingleLensVmSelectedGetValue = null;
        boolean LensVmZoomEnabledValue = false;
        java.lang.Boolean LensVmBackgroundVisibilityValue = null;

        // 0xa5 is 0x80 | 0x20 | 0x4 | 0x1, the union of the two LensVm sub-blocks below.
        if ((dirtyFlags & 0xa5L) != 0) {


            if ((dirtyFlags & 0xa1L) != 0) {
                    if (LensVm != null) {
                        // read LensVm.zoomEnabled
                        LensVmZoomEnabled = LensVm.getZoomEnabled();
                    }
                    // Registration runs even when LensVm is null, so a replaced or cleared view
                    // model stops being observed and slot 0 is registered with null.
                    updateLiveDataRegistration(0, LensVmZoomEnabled);


                    if (LensVmZoomEnabled != null) {
                        // read LensVm.zoomEnabled.getValue()
                        LensVmZoomEnabledGetValue = LensVmZoomEnabled.getValue();
                    }


                    // read safeUnbox(LensVm.zoomEnabled.getValue())
                    LensVmZoomEnabledValue = androidx.databinding.ViewDataBinding.safeUnbox(LensVmZoomEnabledGetValue);
                if((dirtyFlags & 0xa1L) != 0) {
                    if(LensVmZoomEnabledValue) {
                            // These bits are set only in the local copy, to record which branch of
                            // the alpha choice was taken; nothing after this reads them.
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                    // read safeUnbox(LensVm.zoomEnabled.getValue()) ? 1.0f : 0.4f
                    LensVmZoomEnabledAlpha10poF = ((LensVmZoomEnabledValue) ? (1.0f) : (0.4f));
            }
            if ((dirtyFlags & 0xa4L) != 0) {

                    if (LensVm != null) {
                        // read LensVm.backgroundVisibility
                        LensVmBackgroundVisibility = LensVm.getBackgroundVisibility();
                    }
                    // Slot 2 is re-registered the same way as slot 0, so a missing LensVm clears
                    // the observer.
                    updateLiveDataRegistration(2, LensVmBackgroundVisibility);


                    if (LensVmBackgroundVisibility != null) {
                        // read LensVm.backgroundVisibility.getValue()
                        LensVmBackgroundVisibilityValue = LensVmBackgroundVisibility.getValue();
                    }


                    // read ! safeUnbox(LensVm.backgroundVisibility.getValue())
                    LensVmBackgroundVisibilityValueInverted = (!androidx.databinding.ViewDataBinding.safeUnbox(LensVmBackgroundVisibilityValue));
                    // read safeUnbox(! safeUnbox(LensVm.backgroundVisibility.getValue()))
                    LensVmBackgroundVisibilityBackgroundGone = androidx.databinding.ViewDataBinding.safeUnbox(LensVmBackgroundVisibilityValueInverted);
            }
        }
        // 0xc2 is 0x80 | 0x40 | 0x2, covering a full invalidation, a new SingleLensViewModel, or a
        // change of selected.
        if ((dirtyFlags & 0xc2L) != 0) {

                    if (SingleLensVm != null) {
                        // read SingleLensVm.selected
                        SingleLensVmSelected = SingleLensVm.getSelected();
                    }
                    updateLiveDataRegistration(1, SingleLensVmSelected);


                    if (SingleLensVmSelected != null) {
                        // read SingleLensVm.selected.getValue()
                        SingleLensVmSelectedGetValue = SingleLensVmSelected.getValue();
                    }


                    // read safeUnbox(SingleLensVm.selected.getValue())
                    SingleLensVmSelectedValue = androidx.databinding.ViewDataBinding.safeUnbox(SingleLensVmSelectedGetValue);
        }
        // Each write uses the same mask as its read, so a view is touched only when its source
        // changed; a change of selected alone (0x2) updates just the activated state below.
        if ((dirtyFlags & 0xa4L) != 0) {

            BindingAdapters.setGone(this.background, LensVmBackgroundVisibilityBackgroundGone);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            BindingAdapters.setActivated(this.mainCircle, SingleLensVmSelectedValue);
            BindingAdapters.setActivated(this.mainLabel, SingleLensVmSelectedValue);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            BindingAdapters.setEnabled(this.mainCircle, LensVmZoomEnabledValue);
            BindingAdapters.setEnabled(this.mainLabel, LensVmZoomEnabledValue);
            BindingAdapters.setAlpha(this.rootContainer, LensVmZoomEnabledAlpha10poF);
        }
    }
    /**
     * Starts as all ones until the constructor's invalidateAll replaces it with 0x80; bits 3 and 4
     * are not used.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lensVm.zoomEnabled
        flag 1 (0x2L): singleLensVm.selected
        flag 2 (0x4L): lensVm.backgroundVisibility
        flag 5 (0x20L): lensVm
        flag 6 (0x40L): singleLensVm
        flag 7 (0x80L): null
        flag 8 (0x100L): lensVm.zoomEnabled == false ? 1.0f : 0.4f
        flag 9 (0x200L): lensVm.zoomEnabled == true ? 1.0f : 0.4f
    flag mapping end*/
}
