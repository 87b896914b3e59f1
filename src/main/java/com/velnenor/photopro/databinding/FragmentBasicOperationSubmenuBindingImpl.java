/*
 * Drives the visibility of a submenu screen built from nineteen included child layouts, using two
 * view models. The selected item in the FnViewModel decides which one of fourteen dial or panel
 * children is VISIBLE, and all the others are GONE. The LensViewModel's seamless, lens, bokeh and
 * video MF HDR values decide which of three seamless panels are hidden. Setters and onFieldChange
 * only set bits in mDirtyFlags and request a rebind; executeBindings later snapshots and clears
 * those bits, recomputes only values whose inputs are marked, applies them, then rebinds every
 * child. The lifecycle owner has to reach every child for its LiveData to be observed.
 */
package com.velnenor.photopro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velnenor.photopro.R;
import com.velnenor.photopro.configuration.parameters.Bokeh;
import com.velnenor.photopro.configuration.parameters.VideoMfHdr;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.view.viewbinder.BindingAdapters;
import com.velnenor.photopro.view.viewmodel.FnViewModel;
import com.velnenor.photopro.view.viewmodel.LensViewModel;

import kotlin.Pair;

/**
 * Binds the submenu layout; the typed child binding fields it fills (aperture, lens, the dials and
 * seamless panels, submenu) are declared in the superclass this extends.
 */
public class FragmentBasicOperationSubmenuBindingImpl extends FragmentBasicOperationSubmenuBinding  {

    /**
     * Describes where the included child layouts sit, so mapBindings can inflate-bind them into
     * the slots of the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null because no plain view beyond the root and the includes is captured by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Twenty slots: slot 0 is the root view and slots 1 to 19 hold the included bindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        // The three parallel arrays must stay aligned entry by entry: include name, binding slot,
        // layout id. For example, the fourteenth entry puts the bokeh layout in slot 14, which the
        // constructor later casts to FragmentBasicOperationViewBokehBinding; a mismatch there
        // would throw ClassCastException.
        sIncludes.setIncludes(0, 
            new String[] {"fragment_basic_operation_view_aperture", "fragment_basic_operation_view_lens", "fragment_basic_operation_seamless", "fragment_basic_operation_seamless", "fragment_basic_operation_seamless", "fragment_basic_operation_view_color_and_brightness", "fragment_basic_operation_view_dial", "fragment_basic_operation_view_dial", "fragment_basic_operation_view_dial", "fragment_basic_operation_view_dial", "fragment_basic_operation_view_dial", "fragment_basic_operation_view_dial", "fragment_basic_operation_view_dial", "fragment_basic_operation_view_bokeh", "fragment_basic_operation_view_dial", "fragment_basic_operation_view_dial", "fragment_basic_operation_view_dial", "fragment_basic_operation_view_dial", "fragment_basic_operation_view_dial"},
            new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19},
            new int[] {R.layout.fragment_basic_operation_view_aperture, R.layout.fragment_basic_operation_view_lens, R.layout.fragment_basic_operation_seamless, R.layout.fragment_basic_operation_seamless, R.layout.fragment_basic_operation_seamless, R.layout.fragment_basic_operation_view_color_and_brightness, R.layout.fragment_basic_operation_view_dial, R.layout.fragment_basic_operation_view_dial, R.layout.fragment_basic_operation_view_dial, R.layout.fragment_basic_operation_view_dial, R.layout.fragment_basic_operation_view_dial, R.layout.fragment_basic_operation_view_dial, R.layout.fragment_basic_operation_view_dial, R.layout.fragment_basic_operation_view_bokeh, R.layout.fragment_basic_operation_view_dial, R.layout.fragment_basic_operation_view_dial, R.layout.fragment_basic_operation_view_dial, R.layout.fragment_basic_operation_view_dial, R.layout.fragment_basic_operation_view_dial});
        // Without an id table, only the tagged root and the include slots get filled by
        // mapBindings.
        sViewsWithIds = null;
    }

    /**
     * Public entry point: walks the inflated hierarchy with mapBindings to fill the twenty-slot
     * array, then hands it to the private constructor.
     */
    public FragmentBasicOperationSubmenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the mapped views and child bindings and wires them into this binding before the
     * first bind.
     */
    private FragmentBasicOperationSubmenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 24 is the count of observable local field ids (0 to 23) that onFieldChange handles. The
        // casts pick slots by their position in sIncludes, not by argument order, so for example
        // the third argument, the aspect dial, comes from slot 7.
        super(bindingComponent, root, 24
            , (FragmentBasicOperationViewApertureBinding) bindings[1]
            , (FragmentBasicOperationViewColorAndBrightnessBinding) bindings[6]
            , (FragmentBasicOperationViewDialBinding) bindings[7]
            , (FragmentBasicOperationViewBokehBinding) bindings[14]
            , (FragmentBasicOperationViewDialBinding) bindings[11]
            , (FragmentBasicOperationViewDialBinding) bindings[9]
            , (FragmentBasicOperationViewDialBinding) bindings[10]
            , (FragmentBasicOperationViewDialBinding) bindings[12]
            , (FragmentBasicOperationViewDialBinding) bindings[8]
            , (FragmentBasicOperationViewDialBinding) bindings[18]
            , (FragmentBasicOperationViewDialBinding) bindings[19]
            , (FragmentBasicOperationViewDialBinding) bindings[15]
            , (FragmentBasicOperationViewDialBinding) bindings[13]
            , (FragmentBasicOperationViewDialBinding) bindings[17]
            , (FragmentBasicOperationViewDialBinding) bindings[16]
            , (FragmentBasicOperationViewLensBinding) bindings[2]
            , (FragmentBasicOperationSeamlessBinding) bindings[4]
            , (FragmentBasicOperationSeamlessBinding) bindings[3]
            , (FragmentBasicOperationSeamlessBinding) bindings[5]
            , (ConstraintLayout) bindings[0]
            );
        // Both words are marked fully dirty at first; invalidateAll at the end of this constructor
        // narrows mDirtyFlags to the single invalidateAll bit.
        this.mDirtyFlags = -1L;
        this.mDirtyFlags2 = -1L;
        // Each child is registered as contained here, so that its rebind requests are routed
        // through this parent binding instead of being scheduled alone.
        setContainedBinding(this.aperture);
        setContainedBinding(this.colorAndBrightness);
        setContainedBinding(this.dialAspect);
        setContainedBinding(this.dialBokeh);
        setContainedBinding(this.dialDisplayFlash);
        setContainedBinding(this.dialDriveMode);
        setContainedBinding(this.dialFlash);
        setContainedBinding(this.dialFlashlight);
        setContainedBinding(this.dialLowLightMode);
        setContainedBinding(this.dialMic);
        setContainedBinding(this.dialProductShowcase);
        setContainedBinding(this.dialSCinetone);
        setContainedBinding(this.dialSelfTimer);
        setContainedBinding(this.dialVideoMfHdr);
        setContainedBinding(this.dialVideoSize);
        setContainedBinding(this.lens);
        setContainedBinding(this.seamlessLensBokeh);
        setContainedBinding(this.seamlessLensNorm);
        setContainedBinding(this.seamlessLensVideoMfHdr);
        // Clears the tag that mapBindings used to find the root ConstraintLayout among the
        // inflated views.
        this.submenu.setTag(null);
        // Links the root view to this binding so the binding can be looked up later from the view.
        setRootTag(root);
        // Schedules the first full pass; until it runs, none of the visibilities below have been
        // applied.
        invalidateAll();
    }

    /**
     * Forces a full recompute on the next pass for this binding and for every child binding.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 26 is part of both masks tested in executeBindings (0x5000200 and
                // 0x780024c), so this one bit is enough to recompute every derived value in that
                // method.
                mDirtyFlags = 0x4000000L;
                mDirtyFlags2 = 0x0L;
        }
        // Each child is invalidated as well, because its own pending state is tracked separately
        // from this binding's flags.
        aperture.invalidateAll();
        lens.invalidateAll();
        seamlessLensNorm.invalidateAll();
        seamlessLensBokeh.invalidateAll();
        seamlessLensVideoMfHdr.invalidateAll();
        colorAndBrightness.invalidateAll();
        dialAspect.invalidateAll();
        dialLowLightMode.invalidateAll();
        dialDriveMode.invalidateAll();
        dialFlash.invalidateAll();
        dialDisplayFlash.invalidateAll();
        dialFlashlight.invalidateAll();
        dialSelfTimer.invalidateAll();
        dialBokeh.invalidateAll();
        dialSCinetone.invalidateAll();
        dialVideoSize.invalidateAll();
        dialVideoMfHdr.invalidateAll();
        dialMic.invalidateAll();
        dialProductShowcase.invalidateAll();
        // Asks the framework to run executeBindings on a later frame instead of binding right
        // away.
        requestRebind();
    }

    /**
     * Reports true if this binding or any child still has work pending; callers use it to decide
     * whether a pass is needed.
     */
    @Override
    public boolean hasPendingBindings() {
        // Only the flag reads are locked; the child checks run outside the lock and stop at the
        // first child that reports pending work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags2 != 0) {
                return true;
            }
        }
        if (aperture.hasPendingBindings()) {
            return true;
        }
        if (lens.hasPendingBindings()) {
            return true;
        }
        if (seamlessLensNorm.hasPendingBindings()) {
            return true;
        }
        if (seamlessLensBokeh.hasPendingBindings()) {
            return true;
        }
        if (seamlessLensVideoMfHdr.hasPendingBindings()) {
            return true;
        }
        if (colorAndBrightness.hasPendingBindings()) {
            return true;
        }
        if (dialAspect.hasPendingBindings()) {
            return true;
        }
        if (dialLowLightMode.hasPendingBindings()) {
            return true;
        }
        if (dialDriveMode.hasPendingBindings()) {
            return true;
        }
        if (dialFlash.hasPendingBindings()) {
            return true;
        }
        if (dialDisplayFlash.hasPendingBindings()) {
            return true;
        }
        if (dialFlashlight.hasPendingBindings()) {
            return true;
        }
        if (dialSelfTimer.hasPendingBindings()) {
            return true;
        }
        if (dialBokeh.hasPendingBindings()) {
            return true;
        }
        if (dialSCinetone.hasPendingBindings()) {
            return true;
        }
        if (dialVideoSize.hasPendingBindings()) {
            return true;
        }
        if (dialVideoMfHdr.hasPendingBindings()) {
            return true;
        }
        if (dialMic.hasPendingBindings()) {
            return true;
        }
        if (dialProductShowcase.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Sets a layout variable by its numeric id and reports whether this binding knows that id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 9 is the fnVm variable and id 13 is lensVm, matching the ids passed to
        // notifyPropertyChanged in the setters. Passing an object of the wrong type throws
        // ClassCastException at the cast.
        if (9 == variableId) {
            setFnVm((FnViewModel) variable);
        }
        else if (13 == variableId) {
            setLensVm((LensViewModel) variable);
        }
        else {
            // An unknown id changes nothing and returns false, so the caller can try another
            // binding.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the Fn view model and marks bit 24; a null model is accepted and leads to null reads
     * guarded in executeBindings.
     */
    @Override
    public void setFnVm(@Nullable FnViewModel FnVm) {
        this.mFnVm = FnVm;
        synchronized(this) {
            // Bit 24 (0x1000000) falls inside both masks, so swapping this model refreshes both
            // the dial visibility and the seamless panels.
            mDirtyFlags |= 0x1000000L;
        }
        // Notifies any observers of this binding that variable 9 has changed.
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    /**
     * Stores the lens view model and marks bit 25, which is part of the 0x780024c mask only, so
     * changing it recomputes the seamless panels but leaves the dial visibility alone.
     */
    @Override
    public void setLensVm(@Nullable LensViewModel LensVm) {
        this.mLensVm = LensVm;
        synchronized(this) {
            // Setting the bit inside the lock keeps it from being lost if executeBindings is
            // clearing the flags at the same moment.
            mDirtyFlags |= 0x2000000L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * LiveData-backed expressions are observed only while a lifecycle owner is set, so the owner
     * is passed on to this binding and to every child.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The parent's own LiveData (selectedFnItem, isSeamless, lens, bokeh, videoMfHdr) is tied
        // to the owner here; the child calls below do the same for each child's LiveData.
        super.setLifecycleOwner(lifecycleOwner);
        aperture.setLifecycleOwner(lifecycleOwner);
        lens.setLifecycleOwner(lifecycleOwner);
        seamlessLensNorm.setLifecycleOwner(lifecycleOwner);
        seamlessLensBokeh.setLifecycleOwner(lifecycleOwner);
        seamlessLensVideoMfHdr.setLifecycleOwner(lifecycleOwner);
        colorAndBrightness.setLifecycleOwner(lifecycleOwner);
        dialAspect.setLifecycleOwner(lifecycleOwner);
        dialLowLightMode.setLifecycleOwner(lifecycleOwner);
        dialDriveMode.setLifecycleOwner(lifecycleOwner);
        dialFlash.setLifecycleOwner(lifecycleOwner);
        dialDisplayFlash.setLifecycleOwner(lifecycleOwner);
        dialFlashlight.setLifecycleOwner(lifecycleOwner);
        dialSelfTimer.setLifecycleOwner(lifecycleOwner);
        dialBokeh.setLifecycleOwner(lifecycleOwner);
        dialSCinetone.setLifecycleOwner(lifecycleOwner);
        dialVideoSize.setLifecycleOwner(lifecycleOwner);
        dialVideoMfHdr.setLifecycleOwner(lifecycleOwner);
        dialMic.setLifecycleOwner(lifecycleOwner);
        dialProductShowcase.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when an observed object changes. Each local field id n maps to one observable and
     * sets bit 1 << n, as listed in the flag mapping at the end of the class; for example, id 23
     * is lensVm.bokeh and sets 0x800000.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Casts follow the types registered for each id; the LiveData ids (2, 3, 6, 9, 23) match
        // the first argument of updateLiveDataRegistration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeSeamlessLensVideoMfHdr((FragmentBasicOperationSeamlessBinding) object, fieldId);
            case 1 :
                return onChangeDialDriveMode((FragmentBasicOperationViewDialBinding) object, fieldId);
            case 2 :
                return onChangeLensVmIsSeamless((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeLensVmVideoMfHdr((MutableLiveData<VideoMfHdr>) object, fieldId);
            case 4 :
                return onChangeDialAspect((FragmentBasicOperationViewDialBinding) object, fieldId);
            case 5 :
                return onChangeDialSelfTimer((FragmentBasicOperationViewDialBinding) object, fieldId);
            case 6 :
                return onChangeLensVmLens((MutableLiveData<Pair<CameraInfo.CameraId, Float>>) object, fieldId);
            case 7 :
                return onChangeDialBokeh((FragmentBasicOperationViewBokehBinding) object, fieldId);
            case 8 :
                return onChangeDialVideoMfHdr((FragmentBasicOperationViewDialBinding) object, fieldId);
            case 9 :
                return onChangeFnVmSelectedFnItem((LiveData<FnViewModel.FnItem>) object, fieldId);
            case 10 :
                return onChangeDialMic((FragmentBasicOperationViewDialBinding) object, fieldId);
            case 11 :
                return onChangeAperture((FragmentBasicOperationViewApertureBinding) object, fieldId);
            case 12 :
                return onChangeDialProductShowcase((FragmentBasicOperationViewDialBinding) object, fieldId);
            case 13 :
                return onChangeSeamlessLensBokeh((FragmentBasicOperationSeamlessBinding) object, fieldId);
            case 14 :
                return onChangeSeamlessLensNorm((FragmentBasicOperationSeamlessBinding) object, fieldId);
            case 15 :
                return onChangeDialDisplayFlash((FragmentBasicOperationViewDialBinding) object, fieldId);
            case 16 :
                return onChangeDialFlashlight((FragmentBasicOperationViewDialBinding) object, fieldId);
            case 17 :
                return onChangeColorAndBrightness((FragmentBasicOperationViewColorAndBrightnessBinding) object, fieldId);
            case 18 :
                return onChangeDialSCinetone((FragmentBasicOperationViewDialBinding) object, fieldId);
            case 19 :
                return onChangeDialVideoSize((FragmentBasicOperationViewDialBinding) object, fieldId);
            case 20 :
                return onChangeLens((FragmentBasicOperationViewLensBinding) object, fieldId);
            case 21 :
                return onChangeDialLowLightMode((FragmentBasicOperationViewDialBinding) object, fieldId);
            case 22 :
                return onChangeDialFlash((FragmentBasicOperationViewDialBinding) object, fieldId);
            case 23 :
                return onChangeLensVmBokeh((MutableLiveData<Bokeh>) object, fieldId);
        }
        // An unknown id returns false, meaning no rebind is requested.
        return false;
    }
    /**
     * Each handler reacts only to field id 0, a change of the whole object, and returns true so a
     * rebind is requested; any other field id is ignored and returns false.
     */
    private boolean onChangeSeamlessLensVideoMfHdr(FragmentBasicOperationSeamlessBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialDriveMode(FragmentBasicOperationViewDialBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 feeds only the seamless-panel mask 0x780024c, so a change in isSeamless leaves the
     * dial visibility unchanged.
     */
    private boolean onChangeLensVmIsSeamless(LiveData<Boolean> LensVmIsSeamless, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLensVmVideoMfHdr(MutableLiveData<VideoMfHdr> LensVmVideoMfHdr, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialAspect(FragmentBasicOperationViewDialBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialSelfTimer(FragmentBasicOperationViewDialBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 is inside mask 0x780024c; the lens value is re-read only when the seamless branch
     * sets 0x200000000000.
     */
    private boolean onChangeLensVmLens(MutableLiveData<Pair<CameraInfo.CameraId, Float>> LensVmLens, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialBokeh(FragmentBasicOperationViewBokehBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialVideoMfHdr(FragmentBasicOperationViewDialBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 is inside both masks, because the selected item decides the dial visibility and
     * also the seamless panels.
     */
    private boolean onChangeFnVmSelectedFnItem(LiveData<FnViewModel.FnItem> FnVmSelectedFnItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialMic(FragmentBasicOperationViewDialBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAperture(FragmentBasicOperationViewApertureBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialProductShowcase(FragmentBasicOperationViewDialBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSeamlessLensBokeh(FragmentBasicOperationSeamlessBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSeamlessLensNorm(FragmentBasicOperationSeamlessBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialDisplayFlash(FragmentBasicOperationViewDialBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialFlashlight(FragmentBasicOperationViewDialBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeColorAndBrightness(FragmentBasicOperationViewColorAndBrightnessBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialSCinetone(FragmentBasicOperationViewDialBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialVideoSize(FragmentBasicOperationViewDialBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLens(FragmentBasicOperationViewLensBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialLowLightMode(FragmentBasicOperationViewDialBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialFlash(FragmentBasicOperationViewDialBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800000 is the last LiveData bit in mask 0x780024c; lensVm.bokeh is read only when the
     * branch flag 0x80008000000000 is set.
     */
    private boolean onChangeLensVmBokeh(MutableLiveData<Bokeh> LensVmBokeh, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies every pending change. The flags are copied and cleared under the lock, then values
     * are computed outside it, so a change that arrives during the pass sets fresh bits and leads
     * to another pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing before the work, not after, is what keeps a concurrent change from being wiped
        // out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            mDirtyFlags2 = 0;
        }
        // Each view model is read once into a local, so one pass uses a single consistent pair
        // even if a setter runs at the same time.
        FnViewModel fnVm = mFnVm;
        LensViewModel lensVm = mLensVm;
        LiveData<FnViewModel.FnItem> fnVmSelectedFnItem = null;
        FnViewModel.FnItem fnVmSelectedFnItemGetValue = null;
        int colorAndBrightnessRoot1Visibility = 0;
        int dialAspectRoot1Visibility = 0;
        int dialBokehRoot1Visibility = 0;
        int dialDisplayFlashRoot1Visibility = 0;
        int dialDriveModeRoot1Visibility = 0;
        int dialFlashRoot1Visibility = 0;
        int dialFlashlightRoot1Visibility = 0;
        int dialLowLightModeRoot1Visibility = 0;
        int dialMicRoot1Visibility = 0;
        int dialProductShowcaseRoot1Visibility = 0;
        int dialSCinetoneRoot1Visibility = 0;
        int dialSelfTimerRoot1Visibility = 0;
        int dialVideoMfHdrRoot2Visibility = 0;
        int dialVideoSizeRoot1Visibility = 0;
        LiveData<Boolean> lensVmIsSeamless = null;
        Boolean lensVmIsSeamlessBoxedIsSeamless = null;
        boolean lensVmIsSeamlessNotSeamless = false;
        MutableLiveData<Pair<CameraInfo.CameraId, Float>> lensVmLens = null;
        Pair<CameraInfo.CameraId, Float> lensVmLensGetValue = null;
        CameraInfo.CameraId lensVmLensGetValueFirst = null;
        boolean isFront = false;
        boolean fnVmSelectedFnItemGetValueNone = false;
        MutableLiveData<Bokeh> lensVmBokeh = null;
        Bokeh lensVmBokehValue = null;
        boolean lensVmBokehBoxedOn = false;
        boolean lensVmBokehBoxedOff = false;
        MutableLiveData<VideoMfHdr> lensVmVideoMfHdr = null;
        VideoMfHdr lensVmVideoMfHdrGetValue = null;
        boolean videoMfHdrGone = false;
        boolean normGone = false;
        boolean bokehGone = false;

        // Runs when fnVm, selectedFnItem or invalidateAll is marked. If the model or its value is
        // null, every comparison below is false and all fourteen children become GONE.
        if ((dirtyFlags & 0x5000200L) != 0) {

                // read fnVm.selectedFnItem
                fnVmSelectedFnItem = fnVm != null ? fnVm.getSelectedFnItem() : null;
                // Re-registering id 9 each pass makes onFieldChange observe the current LiveData,
                // including after fnVm has been replaced.
                updateLiveDataRegistration(9, fnVmSelectedFnItem);

                // read fnVm.selectedFnItem.getValue()
                fnVmSelectedFnItemGetValue = fnVmSelectedFnItem != null ? fnVmSelectedFnItem.getValue() : null;

                // The value can equal at most one enum constant, so at most one of these flags is
                // true and at most one dial child is shown.
                boolean fnVmSelectedFnItemGetValueAspectRatio = (fnVmSelectedFnItemGetValue) == (FnViewModel.FnItem.AspectRatio);
                boolean fnVmSelectedFnItemGetValueVideoSize = (fnVmSelectedFnItemGetValue) == (FnViewModel.FnItem.VideoSize);
                boolean fnVmSelectedFnItemGetValueSelfTimer = (fnVmSelectedFnItemGetValue) == (FnViewModel.FnItem.SelfTimer);
                boolean fnVmSelectedFnItemGetValueProductShowcase = (fnVmSelectedFnItemGetValue) == (FnViewModel.FnItem.ProductShowcase);
                boolean fnVmSelectedFnItemGetValueDisplayFlash = (fnVmSelectedFnItemGetValue) == (FnViewModel.FnItem.DisplayFlash);
                boolean fnVmSelectedFnItemGetValueDriveMode = (fnVmSelectedFnItemGetValue) == (FnViewModel.FnItem.DriveMode);
                boolean fnVmSelectedFnItemGetValueMic = (fnVmSelectedFnItemGetValue) == (FnViewModel.FnItem.Mic);
                boolean fnVmSelectedFnItemGetValueFlash = (fnVmSelectedFnItemGetValue) == (FnViewModel.FnItem.Flash);
                boolean fnVmSelectedFnItemGetValueLowLightMode = (fnVmSelectedFnItemGetValue) == (FnViewModel.FnItem.LowLightMode);
                boolean fnVmSelectedFnItemGetValueFlashlight = (fnVmSelectedFnItemGetValue) == (FnViewModel.FnItem.Flashlight);
                boolean fnVmSelectedFnItemGetValueBokeh = (fnVmSelectedFnItemGetValue) == (FnViewModel.FnItem.Bokeh);
                boolean fnVmSelectedFnItemGetValueSCinetone = (fnVmSelectedFnItemGetValue) == (FnViewModel.FnItem.SCinetone);
                boolean fnVmSelectedFnItemGetValueColorAndBrightness = (fnVmSelectedFnItemGetValue) == (FnViewModel.FnItem.ColorAndBrightness);
                boolean fnVmSelectedFnItemGetValueVideoMfHdr = (fnVmSelectedFnItemGetValue) == (FnViewModel.FnItem.VideoMfHdr);
        // Each branch records in the local dirtyFlags which outcome was taken; these bits are well
        // above bit 26 and do not overlap the branch bits tested further down, such as
        // 0x20000000000.
        if((dirtyFlags & 0x5000200L) != 0) {
            if(fnVmSelectedFnItemGetValueAspectRatio) {
                    dirtyFlags |= 0x1000000000000L;
            }
            else {
                    dirtyFlags |= 0x800000000000L;
            }
        }
        if((dirtyFlags & 0x5000200L) != 0) {
            if(fnVmSelectedFnItemGetValueVideoSize) {
                    dirtyFlags |= 0x100000000L;
            }
            else {
                    dirtyFlags |= 0x80000000L;
            }
        }
        if((dirtyFlags & 0x5000200L) != 0) {
            if(fnVmSelectedFnItemGetValueSelfTimer) {
                    dirtyFlags |= 0x10000000000000L;
            }
            else {
                    dirtyFlags |= 0x8000000000000L;
            }
        }
        if((dirtyFlags & 0x5000200L) != 0) {
            if(fnVmSelectedFnItemGetValueDisplayFlash) {
                    dirtyFlags |= 0x40000000L;
            }
            else {
                    dirtyFlags |= 0x20000000L;
            }
        }
        if((dirtyFlags & 0x5000200L) != 0) {
            if(fnVmSelectedFnItemGetValueDriveMode) {
                    dirtyFlags |= 0x4000000000000000L;
            }
            else {
                    dirtyFlags |= 0x2000000000000000L;
            }
        }
        if((dirtyFlags & 0x5000200L) != 0) {
            if(fnVmSelectedFnItemGetValueMic) {
                    dirtyFlags |= 0x1000000000L;
            }
            else {
                    dirtyFlags |= 0x800000000L;
            }
        }
        if((dirtyFlags & 0x5000200L) != 0) {
            if(fnVmSelectedFnItemGetValueFlash) {
                    dirtyFlags |= 0x4000000000000L;
            }
            else {
                    dirtyFlags |= 0x2000000000000L;
            }
        }
        if((dirtyFlags & 0x5000200L) != 0) {
            if(fnVmSelectedFnItemGetValueLowLightMode) {
                    dirtyFlags |= 0x100000000000L;
            }
            else {
                    dirtyFlags |= 0x80000000000L;
            }
        }
        if((dirtyFlags & 0x5000200L) != 0) {
            if(fnVmSelectedFnItemGetValueFlashlight) {
                    dirtyFlags |= 0x10000000L;
            }
            else {
                    dirtyFlags |= 0x8000000L;
            }
        }
        if((dirtyFlags & 0x5000200L) != 0) {
            if(fnVmSelectedFnItemGetValueSCinetone) {
                    dirtyFlags |= 0x4000000000L;
            }
            else {
                    dirtyFlags |= 0x2000000000L;
            }
        }
        if((dirtyFlags & 0x5000200L) != 0) {
            if(fnVmSelectedFnItemGetValueColorAndBrightness) {
                    dirtyFlags |= 0x400000000000000L;
            }
            else {
                    dirtyFlags |= 0x200000000000000L;
            }
        }
        if((dirtyFlags & 0x5000200L) != 0) {
            if(fnVmSelectedFnItemGetValueVideoMfHdr) {
                    dirtyFlags |= 0x400000000L;
            }
            else {
                    dirtyFlags |= 0x200000000L;
            }
        }
                // Example: with ColorAndBrightness selected, only colorAndBrightness gets VISIBLE
                // and the other thirteen get GONE.
                colorAndBrightnessRoot1Visibility = ((fnVmSelectedFnItemGetValueColorAndBrightness) ? (View.VISIBLE) : (View.GONE));
                dialAspectRoot1Visibility = ((fnVmSelectedFnItemGetValueAspectRatio) ? (View.VISIBLE) : (View.GONE));
                dialBokehRoot1Visibility = ((fnVmSelectedFnItemGetValueBokeh) ? (View.VISIBLE) : (View.GONE));
                dialDisplayFlashRoot1Visibility = ((fnVmSelectedFnItemGetValueDisplayFlash) ? (View.VISIBLE) : (View.GONE));
                dialDriveModeRoot1Visibility = ((fnVmSelectedFnItemGetValueDriveMode) ? (View.VISIBLE) : (View.GONE));
                dialFlashRoot1Visibility = ((fnVmSelectedFnItemGetValueFlash) ? (View.VISIBLE) : (View.GONE));
                dialFlashlightRoot1Visibility = ((fnVmSelectedFnItemGetValueFlashlight) ? (View.VISIBLE) : (View.GONE));
                dialLowLightModeRoot1Visibility = ((fnVmSelectedFnItemGetValueLowLightMode) ? (View.VISIBLE) : (View.GONE));
                dialMicRoot1Visibility = ((fnVmSelectedFnItemGetValueMic) ? (View.VISIBLE) : (View.GONE));
                dialProductShowcaseRoot1Visibility = ((fnVmSelectedFnItemGetValueProductShowcase) ? (View.VISIBLE) : (View.GONE));
                dialSCinetoneRoot1Visibility = ((fnVmSelectedFnItemGetValueSCinetone) ? (View.VISIBLE) : (View.GONE));
                dialSelfTimerRoot1Visibility = ((fnVmSelectedFnItemGetValueSelfTimer) ? (View.VISIBLE) : (View.GONE));
                dialVideoMfHdrRoot2Visibility = ((fnVmSelectedFnItemGetValueVideoMfHdr) ? (View.VISIBLE) : (View.GONE));
                dialVideoSizeRoot1Visibility = ((fnVmSelectedFnItemGetValueVideoSize) ? (View.VISIBLE) : (View.GONE));
        }
        // Mask 0x780024c covers isSeamless, videoMfHdr, lens, selectedFnItem, bokeh, fnVm, lensVm
        // and invalidateAll; every seamless-panel value below is derived under it.
        if ((dirtyFlags & 0x780024cL) != 0) {

            if (lensVm != null) {
                // read lensVm.isSeamless
                lensVmIsSeamless = lensVm.isSeamless();
            }
            // Registration happens even when lensVm is null, which passes null here.
            updateLiveDataRegistration(2, lensVmIsSeamless);

            // read lensVm.isSeamless.getValue()
            lensVmIsSeamlessBoxedIsSeamless = lensVmIsSeamless != null ? lensVmIsSeamless.getValue() : null;

            // read !safeUnbox(lensVm.isSeamless.getValue())
            lensVmIsSeamlessNotSeamless = !ViewDataBinding.safeUnbox(lensVmIsSeamlessBoxedIsSeamless);
        // safeUnbox turns a null value into false, so a missing isSeamless counts as not seamless.
        // Only the seamless outcome sets 0x200000000000, which is what makes the lens value be
        // read next.
        if((dirtyFlags & 0x780024cL) != 0) {
            if(lensVmIsSeamlessNotSeamless) {
                    dirtyFlags |= 0x400000000000L;
            }
            else {
                    dirtyFlags |= 0x200000000000L;
            }
        }
        }

        // The lens is read only when the screen is seamless; otherwise the three panels are hidden
        // whatever the lens is.
        if ((dirtyFlags & 0x200000000000L) != 0) {

            if (lensVm != null) {
                // read lensVm.lens
                lensVmLens = lensVm.getLens();
            }
            // Each null link (model, LiveData, pair, camera id) leaves isFront false instead of
            // throwing.
            updateLiveDataRegistration(6, lensVmLens);

            // read lensVm.lens.getValue()
            lensVmLensGetValue = lensVmLens != null ? lensVmLens.getValue() : null;

            if (lensVmLensGetValue != null) {
                // read lensVm.lens.getValue().getFirst()
                lensVmLensGetValueFirst = lensVmLensGetValue.getFirst();
            }

            if (lensVmLensGetValueFirst != null) {
                // read lensVm.lens.getValue().getFirst().isFront()
                isFront = lensVmLensGetValueFirst.isFront();
            }
        }
        // From here on isFront also covers the non-seamless case
        if((dirtyFlags & 0x780024cL) != 0) {
            // After this step isFront is true when the screen is not seamless or the current
            // camera is a front one.
            if(lensVmIsSeamlessNotSeamless) {
                    isFront = true;
            }
            if((dirtyFlags & 0x780024cL) != 0) {
                if(isFront) {
                        dirtyFlags |= 0x40000000000L;
                }
                else {
                        dirtyFlags |= 0x20000000000L;
                }
            }
        }
        else {
            isFront = false;
        }
        // Set only when isFront is false, so the selected item is read just when it can still
        // change the outcome.
        if((dirtyFlags & 0x20000000000L) != 0) {
            if (fnVm != null) {
                // read fnVm.selectedFnItem
                fnVmSelectedFnItem = fnVm.getSelectedFnItem();
            }
            // Id 9 may already be registered by the block at the top; registering the same
            // LiveData again keeps a single observer on it.
            updateLiveDataRegistration(9, fnVmSelectedFnItem);

            if (fnVmSelectedFnItem != null) {
                // read fnVm.selectedFnItem.getValue()
                fnVmSelectedFnItemGetValue = fnVmSelectedFnItem.getValue();
            }

            // read fnVm.selectedFnItem.getValue() != FnItem.None
            fnVmSelectedFnItemGetValueNone = (fnVmSelectedFnItemGetValue) != (FnViewModel.FnItem.None);
        }
        // fnVmSelectedFnItemGetValueNone: a submenu item is selected, or the front/non-seamless case applies
        if((dirtyFlags & 0x780024cL) != 0) {
            // Afterwards fnVmSelectedFnItemGetValueNone is true when isFront holds or the selected
            // item differs from FnItem.None. A null item also counts as different, because null !=
            // FnItem.None.
            if(isFront) {
                    fnVmSelectedFnItemGetValueNone = true;
            }
            if((dirtyFlags & 0x780024cL) != 0) {
                if(fnVmSelectedFnItemGetValueNone) {
                        dirtyFlags |= 0x100010000000000L;
                }
                else {
                        dirtyFlags |= 0x80008000000000L;
                }
            }
        }
        else {
            fnVmSelectedFnItemGetValueNone = false;
        }
        // Bits 0x8000000000 and 0x80000000000000 are set together only when no override applied,
        // so bokeh is read just in that case.
        if((dirtyFlags & 0x80008000000000L) != 0) {

            if (lensVm != null) {
                // read lensVm.bokeh
                lensVmBokeh = lensVm.getBokeh();
            }
            updateLiveDataRegistration(23, lensVmBokeh);

            // read lensVm.bokeh.getValue()
            lensVmBokehValue = lensVmBokeh != null ? lensVmBokeh.getValue() : null;

            // Each comparison runs only if its own bit is set; both bits come from the same
            // branch, so both run together.
            if((dirtyFlags & 0x8000000000L) != 0) {
                // read lensVm.bokeh.getValue() == Bokeh.ON
                lensVmBokehBoxedOn = (lensVmBokehValue) == (Bokeh.ON);
            }
            // A null bokeh value makes both ON and OFF false.
            if((dirtyFlags & 0x80000000000000L) != 0) {
                // read lensVm.bokeh.getValue() == Bokeh.OFF
                lensVmBokehBoxedOff = (lensVmBokehValue) == (Bokeh.OFF);
            }
        }
        // Now lensVmBokehBoxedOn means "override or bokeh is ON" and lensVmBokehBoxedOff means
        // "override or bokeh is OFF"; with the override both are true.
        if((dirtyFlags & 0x780024cL) != 0) {
            if(fnVmSelectedFnItemGetValueNone) {
                    lensVmBokehBoxedOn = true;
            }
            if(fnVmSelectedFnItemGetValueNone) {
                    lensVmBokehBoxedOff = true;
            }
            if((dirtyFlags & 0x780024cL) != 0) {
                if(lensVmBokehBoxedOn) {
                        dirtyFlags |= 0x40000000000000L;
                }
                else {
                        // When bokeh is not ON, both 0x8000000000000000 (read for normGone) and
                        // 0x20000000000000 (read for videoMfHdrGone) are requested.
                        dirtyFlags |= 0x8020000000000000L;
                }
            }
            if((dirtyFlags & 0x780024cL) != 0) {
                if(lensVmBokehBoxedOff) {
                        dirtyFlags |= 0x1000000000000000L;
                }
                else {
                        dirtyFlags |= 0x800000000000000L;
                }
            }
        }
        else {
            lensVmBokehBoxedOn = false;
            lensVmBokehBoxedOff = false;
        }
        // videoMfHdr is read only if at least one bokeh flag is false, since when both are true
        // every panel is hidden anyway.
        if ((dirtyFlags & 0x8820000000000000L) != 0) {

            if (lensVm != null) {
                // read lensVm.videoMfHdr
                lensVmVideoMfHdr = lensVm.getVideoMfHdr();
            }
            updateLiveDataRegistration(3, lensVmVideoMfHdr);

            // read lensVm.videoMfHdr.getValue()
            lensVmVideoMfHdrGetValue = lensVmVideoMfHdr != null ? lensVmVideoMfHdr.getValue() : null;

        // Runs if bokeh is not ON or not OFF; normGone is true when MF HDR is on.
        if((dirtyFlags & 0x8800000000000000L) != 0) {
            // read lensVm.videoMfHdr.getValue() == VideoMfHdr.MF_HDR_ON
            normGone = (lensVmVideoMfHdrGetValue) == (VideoMfHdr.MF_HDR_ON);
        }
        // Runs only when bokeh is not ON, because a bokeh-ON state hides the video MF HDR panel
        // whatever its value.
        if((dirtyFlags & 0x20000000000000L) != 0) {
            // read !(lensVm.videoMfHdr.getValue() == VideoMfHdr.MF_HDR_ON)
            videoMfHdrGone = (lensVmVideoMfHdrGetValue) != (VideoMfHdr.MF_HDR_ON);
        }
        }
        // Final results: bokehGone is override or bokeh OFF or HDR on; normGone is override or
        // bokeh ON or HDR on; videoMfHdrGone is override or bokeh ON or HDR not on.
        if((dirtyFlags & 0x780024cL) != 0) {
            if(lensVmBokehBoxedOn) {
                    videoMfHdrGone = true;
            }
            // Must run before normGone is forced true on the next lines. Example: seamless back
            // lens, item None, bokeh ON, HDR off gives bokehGone false, normGone true,
            // videoMfHdrGone true, so only seamlessLensBokeh shows.
            bokehGone = lensVmBokehBoxedOff ? true : normGone;
            if(lensVmBokehBoxedOn) {
                    normGone = true;
            }
        }
        else {
            // These reset values are never applied, because the block that applies them is guarded
            // by the same mask.
            bokehGone = false;
            videoMfHdrGone = false;
            normGone = false;
        }

        // Applies the dial visibilities only when their inputs were marked, so views are not
        // touched on unrelated changes.
        if ((dirtyFlags & 0x5000200L) != 0) {

                colorAndBrightness.getRoot().setVisibility(colorAndBrightnessRoot1Visibility);

                dialAspect.getRoot().setVisibility(dialAspectRoot1Visibility);

                dialBokeh.getRoot().setVisibility(dialBokehRoot1Visibility);

                dialDisplayFlash.getRoot().setVisibility(dialDisplayFlashRoot1Visibility);

                dialDriveMode.getRoot().setVisibility(dialDriveModeRoot1Visibility);

                dialFlash.getRoot().setVisibility(dialFlashRoot1Visibility);

                dialFlashlight.getRoot().setVisibility(dialFlashlightRoot1Visibility);

                dialLowLightMode.getRoot().setVisibility(dialLowLightModeRoot1Visibility);

                dialMic.getRoot().setVisibility(dialMicRoot1Visibility);

                dialProductShowcase.getRoot().setVisibility(dialProductShowcaseRoot1Visibility);

                dialSCinetone.getRoot().setVisibility(dialSCinetoneRoot1Visibility);

                dialSelfTimer.getRoot().setVisibility(dialSelfTimerRoot1Visibility);

                dialVideoMfHdr.getRoot().setVisibility(dialVideoMfHdrRoot2Visibility);

                dialVideoSize.getRoot().setVisibility(dialVideoSizeRoot1Visibility);
        }
        // BindingAdapters.setGone applies the three panel results computed above; with the
        // override (not seamless, front lens, or an item selected) all three are hidden.
        if ((dirtyFlags & 0x780024cL) != 0) {

                    BindingAdapters.setGone(seamlessLensBokeh.getRoot(), bokehGone);

                    BindingAdapters.setGone(seamlessLensNorm.getRoot(), normGone);

                    BindingAdapters.setGone(seamlessLensVideoMfHdr.getRoot(), videoMfHdrGone);
        }
        // Children are rebound after the parent has applied its visibility values, so each child's
        // own pending work runs in this same pass.
        executeBindingsOn(aperture);
        executeBindingsOn(lens);
        executeBindingsOn(seamlessLensNorm);
        executeBindingsOn(seamlessLensBokeh);
        executeBindingsOn(seamlessLensVideoMfHdr);
        executeBindingsOn(colorAndBrightness);
        executeBindingsOn(dialAspect);
        executeBindingsOn(dialLowLightMode);
        executeBindingsOn(dialDriveMode);
        executeBindingsOn(dialFlash);
        executeBindingsOn(dialDisplayFlash);
        executeBindingsOn(dialFlashlight);
        executeBindingsOn(dialSelfTimer);
        executeBindingsOn(dialBokeh);
        executeBindingsOn(dialSCinetone);
        executeBindingsOn(dialVideoSize);
        executeBindingsOn(dialVideoMfHdr);
        executeBindingsOn(dialMic);
        executeBindingsOn(dialProductShowcase);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Both words start with all bits set; only mDirtyFlags carries the mapped bits below, and this
     * second word is just cleared and checked.
     */
    private  long mDirtyFlags2 = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): seamlessLensVideoMfHdr
        flag 1 (0x2L): dialDriveMode
        flag 2 (0x4L): lensVm.isSeamless
        flag 3 (0x8L): lensVm.videoMfHdr
        flag 4 (0x10L): dialAspect
        flag 5 (0x20L): dialSelfTimer
        flag 6 (0x40L): lensVm.lens
        flag 7 (0x80L): dialBokeh
        flag 8 (0x100L): dialVideoMfHdr
        flag 9 (0x200L): fnVm.selectedFnItem
        flag 10 (0x400L): dialMic
        flag 11 (0x800L): aperture
        flag 12 (0x1000L): dialProductShowcase
        flag 13 (0x2000L): seamlessLensBokeh
        flag 14 (0x4000L): seamlessLensNorm
        flag 15 (0x8000L): dialDisplayFlash
        flag 16 (0x10000L): dialFlashlight
        flag 17 (0x20000L): colorAndBrightness
        flag 18 (0x40000L): dialSCinetone
        flag 19 (0x80000L): dialVideoSize
        flag 20 (0x100000L): lens
        flag 21 (0x200000L): dialLowLightMode
        flag 22 (0x400000L): dialFlash
        flag 23 (0x800000L): lensVm.bokeh
        flag 24 (0x1000000L): fnVm
        flag 25 (0x2000000L): lensVm
        flag 26 (0x4000000L): invalidateAll
    flag mapping end*/
}
