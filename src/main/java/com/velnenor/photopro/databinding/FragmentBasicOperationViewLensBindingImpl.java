/*
 * Binds a lens panel layout to FnViewModel and LensViewModel LiveData; the layout's root holds
 * nine included slider bindings, seven Space views and a background view. Setters and LiveData
 * callbacks only set bits in mDirtyFlags under the object lock and request a rebind.
 * executeBindings later snapshots and clears those bits, reads each LiveData whose input bit is
 * set, re-registers it under a fixed local field id, and pushes the results to the views through
 * BindingAdapters. The root is hidden while an Fn item is selected or the back lens is not in use,
 * and dimmed when zoom is disabled; the background view is hidden when backgroundVisibility is
 * false or null. Invalidation, pending checks and the lifecycle owner are forwarded to every
 * included slider, and the sliders' bindings run at the end of each pass.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewbinder.BindingAdapters;
import com.velnenor.photopro.view.viewmodel.FnViewModel;
import com.velnenor.photopro.view.viewmodel.LensViewModel;

public class FragmentBasicOperationViewLensBindingImpl extends FragmentBasicOperationViewLensBinding {

    /**
     * Nine includes of the slider layout, all inside slot 0 (the root), fill binding slots 2
     * through 10 in order; each is later cast to FragmentBasicOperationViewLensSliderBinding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 18 is the total slot count: 0 is the root, 1 the background view, 2 to 10 the includes
        // and 11 to 17 the Space views. It must match the 18 passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(0, 
            new String[] {"fragment_basic_operation_view_lens_slider", "fragment_basic_operation_view_lens_slider", "fragment_basic_operation_view_lens_slider", "fragment_basic_operation_view_lens_slider", "fragment_basic_operation_view_lens_slider", "fragment_basic_operation_view_lens_slider", "fragment_basic_operation_view_lens_slider", "fragment_basic_operation_view_lens_slider", "fragment_basic_operation_view_lens_slider"},
            new int[] {2, 3, 4, 5, 6, 7, 8, 9, 10},
            new int[] {com.velnenor.photopro.R.layout.fragment_basic_operation_view_lens_slider, com.velnenor.photopro.R.layout.fragment_basic_operation_view_lens_slider, com.velnenor.photopro.R.layout.fragment_basic_operation_view_lens_slider, com.velnenor.photopro.R.layout.fragment_basic_operation_view_lens_slider, com.velnenor.photopro.R.layout.fragment_basic_operation_view_lens_slider, com.velnenor.photopro.R.layout.fragment_basic_operation_view_lens_slider, com.velnenor.photopro.R.layout.fragment_basic_operation_view_lens_slider, com.velnenor.photopro.R.layout.fragment_basic_operation_view_lens_slider, com.velnenor.photopro.R.layout.fragment_basic_operation_view_lens_slider});
        // Views that carry an id but no binding expression get a slot here so mapBindings can find
        // them by id; the seven Space views land in slots 11 to 17.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.over_wrap_space_uwide, 11);
        sViewsWithIds.put(R.id.over_wrap_space_uwide_physical, 12);
        sViewsWithIds.put(R.id.over_wrap_space_wide, 13);
        sViewsWithIds.put(R.id.over_wrap_space_wide_physical, 14);
        sViewsWithIds.put(R.id.over_wrap_space_wide_physical_hybrid_zoom, 15);
        sViewsWithIds.put(R.id.over_wrap_space_tele, 16);
        sViewsWithIds.put(R.id.over_wrap_space_tele_physical, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Slot 1 view whose visibility follows lensVm.backgroundVisibility; mboundView0 above is the
     * root, which takes both visibility and alpha.
     */
    @NonNull
    private final android.view.View mboundView1;

    /**
     * mapBindings walks the inflated hierarchy from root and returns the 18-element array
     * described by sIncludes and sViewsWithIds, which the private constructor unpacks by index.
     */
    public FragmentBasicOperationViewLensBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentBasicOperationViewLensBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the number of observed local fields, matching ids 0 to 12 dispatched in
        // onFieldChange; the slot indices cast below must line up with the superclass
        // constructor's parameter order.
        super(bindingComponent, root, 13
            , (android.widget.Space) bindings[16]
            , (android.widget.Space) bindings[17]
            , (android.widget.Space) bindings[11]
            , (android.widget.Space) bindings[12]
            , (android.widget.Space) bindings[13]
            , (android.widget.Space) bindings[14]
            , (android.widget.Space) bindings[15]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding) bindings[9]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding) bindings[10]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding) bindings[7]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding) bindings[8]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding) bindings[2]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding) bindings[3]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding) bindings[4]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding) bindings[5]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the marker tag mapBindings used to locate this view, freeing the view's tag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        // Each include is registered as contained in this binding so that rebind requests from a
        // slider reach this parent.
        setContainedBinding(this.sliderSuperTele);
        setContainedBinding(this.sliderSuperTelePhysical);
        setContainedBinding(this.sliderTele);
        setContainedBinding(this.sliderTelePhysical);
        setContainedBinding(this.sliderUwide);
        setContainedBinding(this.sliderUwidePhysical);
        setContainedBinding(this.sliderWide);
        setContainedBinding(this.sliderWidePhysical);
        setContainedBinding(this.sliderWidePhysicalHybridZoom);
        // Stores this binding as the root's tag so it can be looked up from the view later.
        setRootTag(root);
        // Marks everything dirty here and in each slider and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assignment instead of OR drops any pending bits, which loses nothing because 0x10000 is
        // part of every mask executeBindings tests (0x1d004, 0x18840, 0x18040, 0x18800), so every
        // expression is recomputed.
        synchronized(this) {
                mDirtyFlags = 0x10000L;
        }
        sliderUwide.invalidateAll();
        sliderUwidePhysical.invalidateAll();
        sliderWide.invalidateAll();
        sliderWidePhysical.invalidateAll();
        sliderWidePhysicalHybridZoom.invalidateAll();
        sliderTele.invalidateAll();
        sliderTelePhysical.invalidateAll();
        sliderSuperTele.invalidateAll();
        sliderSuperTelePhysical.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits are checked under the lock first; the sliders are then asked in turn, and the
        // first one with pending work ends the check with true.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (sliderUwide.hasPendingBindings()) {
            return true;
        }
        if (sliderUwidePhysical.hasPendingBindings()) {
            return true;
        }
        if (sliderWide.hasPendingBindings()) {
            return true;
        }
        if (sliderWidePhysical.hasPendingBindings()) {
            return true;
        }
        if (sliderWidePhysicalHybridZoom.hasPendingBindings()) {
            return true;
        }
        if (sliderTele.hasPendingBindings()) {
            return true;
        }
        if (sliderTelePhysical.hasPendingBindings()) {
            return true;
        }
        if (sliderSuperTele.hasPendingBindings()) {
            return true;
        }
        if (sliderSuperTelePhysical.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 1, 9 and 13 are the variable ids for activityVm, fnVm and lensVm. Any other id
        // returns false so the caller learns this layout has no such variable, and a value of the
        // wrong type fails the cast with ClassCastException.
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

    public void setActivityVm(@Nullable com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel ActivityVm) {
        this.mActivityVm = ActivityVm;
    }
    public void setFnVm(@Nullable com.velnenor.photopro.view.viewmodel.FnViewModel FnVm) {
        // Bit 0x4000 is part of mask 0x1d004, so the next pass re-reads selectedFnItem from the
        // new view model and recomputes root visibility; notifyPropertyChanged(9) then tells
        // listeners that the fnVm property changed.
        this.mFnVm = FnVm;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public void setLensVm(@Nullable com.velnenor.photopro.view.viewmodel.LensViewModel LensVm) {
        // Bit 0x8000 appears in masks 0x1d004, 0x18040 and 0x18800, so a new LensViewModel
        // refreshes visibility, alpha and background in one pass.
        this.mLensVm = LensVm;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded to each slider so that LiveData observed inside the includes follows the same
        // lifecycle as this binding's own observers.
        super.setLifecycleOwner(lifecycleOwner);
        sliderUwide.setLifecycleOwner(lifecycleOwner);
        sliderUwidePhysical.setLifecycleOwner(lifecycleOwner);
        sliderWide.setLifecycleOwner(lifecycleOwner);
        sliderWidePhysical.setLifecycleOwner(lifecycleOwner);
        sliderWidePhysicalHybridZoom.setLifecycleOwner(lifecycleOwner);
        sliderTele.setLifecycleOwner(lifecycleOwner);
        sliderTelePhysical.setLifecycleOwner(lifecycleOwner);
        sliderSuperTele.setLifecycleOwner(lifecycleOwner);
        sliderSuperTelePhysical.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id an object was registered under: for example 2 for selectedFnItem,
        // 6 for zoomEnabled, 11 for backgroundVisibility and 12 for usingBackLens, as passed to
        // updateLiveDataRegistration. Each case maps that id to one dirty bit, and unknown ids
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeSliderTele((com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding) object, fieldId);
            case 1 :
                return onChangeSliderWide((com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding) object, fieldId);
            case 2 :
                return onChangeFnVmSelectedFnItem((androidx.lifecycle.LiveData<com.velnenor.photopro.view.viewmodel.FnViewModel.FnItem>) object, fieldId);
            case 3 :
                return onChangeSliderUwide((com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding) object, fieldId);
            case 4 :
                return onChangeSliderWidePhysicalHybridZoom((com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding) object, fieldId);
            case 5 :
                return onChangeSliderSuperTele((com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding) object, fieldId);
            case 6 :
                return onChangeLensVmZoomEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeSliderUwidePhysical((com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding) object, fieldId);
            case 8 :
                return onChangeSliderWidePhysical((com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding) object, fieldId);
            case 9 :
                return onChangeSliderSuperTelePhysical((com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding) object, fieldId);
            case 10 :
                return onChangeSliderTelePhysical((com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding) object, fieldId);
            case 11 :
                return onChangeLensVmBackgroundVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 12 :
                return onChangeLensVmUsingBackLens((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * In this handler and the ones below, only fieldId 0, meaning the whole object changed, sets
     * the bit and returns true; any other property id is reported as irrelevant by returning
     * false.
     */
    private boolean onChangeSliderTele(com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding SliderTele, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSliderWide(com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding SliderWide, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 lies in mask 0x1d004, so a newly selected item recomputes root visibility.
     */
    private boolean onChangeFnVmSelectedFnItem(androidx.lifecycle.LiveData<com.velnenor.photopro.view.viewmodel.FnViewModel.FnItem> FnVmSelectedFnItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSliderUwide(com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding SliderUwide, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSliderWidePhysicalHybridZoom(com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding SliderWidePhysicalHybridZoom, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSliderSuperTele(com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding SliderSuperTele, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 lies in mask 0x18040, which recomputes only the root's alpha.
     */
    private boolean onChangeLensVmZoomEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> LensVmZoomEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSliderUwidePhysical(com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding SliderUwidePhysical, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSliderWidePhysical(com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding SliderWidePhysical, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSliderSuperTelePhysical(com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding SliderSuperTelePhysical, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSliderTelePhysical(com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding SliderTelePhysical, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 lies in mask 0x18800, which recomputes only the background view's visibility.
     */
    private boolean onChangeLensVmBackgroundVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> LensVmBackgroundVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 lies in mask 0x1d004, so a back lens change also re-evaluates the selected item
     * before root visibility is recomputed.
     */
    private boolean onChangeLensVmUsingBackLens(androidx.lifecycle.LiveData<java.lang.Boolean> LensVmUsingBackLens, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot-and-clear under the lock means changes arriving during this pass set fresh bits
        // for the next pass rather than being wiped afterwards; fnVm and lensVm are likewise read
        // once and fixed for the whole pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FnViewModel fnVm = mFnVm;
        LensViewModel lensVm = mLensVm;
        boolean fnItemSelected = false;
        float lensVmZoomEnabledAlpha = 0f;
        boolean lensVmBackgroundHidden = false;
        boolean lensVmNotUsingBackLens = false;
        boolean rootGone = false;

        // Runs when the selected item, the back lens, either view model or a full invalidation is
        // dirty.
        if ((dirtyFlags & 0x1d004L) != 0) {
            LiveData<FnViewModel.FnItem> fnVmSelectedFnItem = null;
            if (fnVm != null) {
                // read fnVm.selectedFnItem
                fnVmSelectedFnItem = fnVm.getSelectedFnItem();
            }
            // Re-registering under id 2 moves the observer to the current LiveData, or drops it
            // when fnVm is null, so that onFieldChange case 2 follows the right source.
            updateLiveDataRegistration(2, fnVmSelectedFnItem);

            // A missing LiveData or a null value compares as null and therefore counts as selected
            // unless FnItem.None is itself null. Example: value None gives false, which sets bit
            // 0x80000 below.
            fnItemSelected = (fnVmSelectedFnItem != null ? fnVmSelectedFnItem.getValue() : null) != FnViewModel.FnItem.None;
            if (fnItemSelected) {
                // Bits 0x100000 and 0x80000 are set only on the local copy and steer later steps
                // of this same pass.
                dirtyFlags |= 0x100000L;
            }
            else {
                // the back lens state is only needed while no Fn item is selected
                dirtyFlags |= 0x80000L;
            }
        }
        // Outer gate: 0x18840 is the union of the zoom mask 0x18040 and the background mask
        // 0x18800, so neither LiveData is read when only Fn or slider bits changed.
        if ((dirtyFlags & 0x18840L) != 0) {
            if ((dirtyFlags & 0x18040L) != 0) {
                LiveData<Boolean> lensVmZoomEnabled = null;
                if (lensVm != null) {
                    // read lensVm.zoomEnabled
                    lensVmZoomEnabled = lensVm.getZoomEnabled();
                }
                updateLiveDataRegistration(6, lensVmZoomEnabled);

                // safeUnbox turns a null Boolean, including the result for a missing LiveData,
                // into false.
                boolean zoomEnabled = ViewDataBinding.safeUnbox(lensVmZoomEnabled != null ? lensVmZoomEnabled.getValue() : null);
                if (zoomEnabled) {
                    dirtyFlags |= 0x40000L;
                }
                else {
                    dirtyFlags |= 0x20000L;
                }
                // Example: zoomEnabled true gives alpha 1, while false or null gives 0.4.
                lensVmZoomEnabledAlpha = zoomEnabled ? 1f : 0.4f;
            }
            if ((dirtyFlags & 0x18800L) != 0) {
                LiveData<Boolean> lensVmBackgroundVisibility = null;
                if (lensVm != null) {
                    // read lensVm.backgroundVisibility
                    lensVmBackgroundVisibility = lensVm.getBackgroundVisibility();
                }
                updateLiveDataRegistration(11, lensVmBackgroundVisibility);

                // Inverted: backgroundVisibility true shows the view, and false or null hides it.
                lensVmBackgroundHidden = !ViewDataBinding.safeUnbox(lensVmBackgroundVisibility != null ? lensVmBackgroundVisibility.getValue() : null);
            }
        }
        // Bit 0x80000 is set above only when no Fn item is selected, so usingBackLens is read and
        // re-registered under id 12 only in that case.
        if ((dirtyFlags & 0x80000L) != 0) {
            LiveData<Boolean> lensVmUsingBackLens = null;
            if (lensVm != null) {
                // read lensVm.usingBackLens
                lensVmUsingBackLens = lensVm.getUsingBackLens();
            }
            updateLiveDataRegistration(12, lensVmUsingBackLens);

            // A null or missing usingBackLens unboxes to false and so counts as not using the back
            // lens.
            lensVmNotUsingBackLens = !ViewDataBinding.safeUnbox(lensVmUsingBackLens != null ? lensVmUsingBackLens.getValue() : null);
        }
        // Example: item None with usingBackLens true gives false, so the root stays shown; item
        // None with usingBackLens false gives true; any other item gives true without consulting
        // the back lens.
        if ((dirtyFlags & 0x1d004L) != 0) {
            // hidden while an Fn item is selected or when the back lens is not in use
            rootGone = fnItemSelected ? true : lensVmNotUsingBackLens;
        }

        // Each view update below is gated by the same mask as the value it depends on, so views
        // whose inputs did not change are not touched.
        if ((dirtyFlags & 0x1d004L) != 0) {
            BindingAdapters.setGone(this.mboundView0, rootGone);
        }
        if ((dirtyFlags & 0x18040L) != 0) {
            BindingAdapters.setAlpha(this.mboundView0, lensVmZoomEnabledAlpha);
        }
        if ((dirtyFlags & 0x18800L) != 0) {
            BindingAdapters.setGone(this.mboundView1, lensVmBackgroundHidden);
        }
        // The included sliders run their own pending bindings after this layout's views are
        // updated, within the same pass.
        executeBindingsOn(sliderUwide);
        executeBindingsOn(sliderUwidePhysical);
        executeBindingsOn(sliderWide);
        executeBindingsOn(sliderWidePhysical);
        executeBindingsOn(sliderWidePhysicalHybridZoom);
        executeBindingsOn(sliderTele);
        executeBindingsOn(sliderTelePhysical);
        executeBindingsOn(sliderSuperTele);
        executeBindingsOn(sliderSuperTelePhysical);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
