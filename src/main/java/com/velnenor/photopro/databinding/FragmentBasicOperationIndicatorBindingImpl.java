/*
 * Binds the indicator fragment layout to an activity view model and an indicator view model. It
 * applies one orientation to seven views and passes boolean flags to setInvisible and setGone for
 * the remote, endurance, root, HDR and bokeh views. Each setter and each of the seven LiveData
 * slots ORs its own bit into mDirtyFlags and requests a rebind. executeBindings re-reads only the
 * sources whose masks match and moves observers to the current LiveData. Bits 10–17 are ORed only
 * into the local copy, recording branch outcomes so that camera id and the partner visibility are
 * read only when the HDR/bokeh rule needs them.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnenor.photopro.R;

public class FragmentBasicOperationIndicatorBindingImpl extends FragmentBasicOperationIndicatorBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The guideline and the four anchors are found by id into slots 8–12. Slots 0–7 are tagged
        // views, whose tags the constructor clears after mapping.
        sViewsWithIds.put(R.id.guide, 8);
        sViewsWithIds.put(R.id.bokeh_port_anchor, 9);
        sViewsWithIds.put(R.id.bokeh_land_anchor, 10);
        sViewsWithIds.put(R.id.hdr_port_anchor, 11);
        sViewsWithIds.put(R.id.hdr_land_anchor, 12);
    }

    public FragmentBasicOperationIndicatorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentBasicOperationIndicatorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the count of LiveData slots, ids 0–6, matching the switch in onFieldChange. The
        // casts follow the base constructor's parameter order, so bindings[0] is the root layout,
        // bindings[1] thermal, and bindings[6] and [7] are bokeh and hdr.
        super(bindingComponent, root, 7
            , (android.widget.TextView) bindings[6]
            , (android.widget.Space) bindings[10]
            , (android.widget.Space) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Space) bindings[12]
            , (android.widget.Space) bindings[11]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            );
        this.bokeh.setTag(null);
        this.enduranceMode.setTag(null);
        this.geotag.setTag(null);
        this.hdr.setTag(null);
        this.remotecontrol.setTag(null);
        this.root.setTag(null);
        this.thermal.setTag(null);
        this.zoom.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is the catch-all bit and sits in every top-level mask of executeBindings
                // (0x2a0, 0x35f, 0x301, 0x302, 0x308, 0x354). The first pass therefore reads every
                // source and sets every view; assigning also discards the all-ones starting value.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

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
        // Id 1 routes to setActivityVm and id 10 to setIndicatorVm. Any other id returns false.
        if (1 == variableId) {
            setActivityVm((com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel) variable);
        }
        else if (10 == variableId) {
            setIndicatorVm((com.velnenor.photopro.view.viewmodel.IndicatorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivityVm(@Nullable com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel ActivityVm) {
        this.mActivityVm = ActivityVm;
        synchronized(this) {
            // 0x80 appears only in the orientation mask 0x2a0, so replacing activityVm re-reads
            // orientation without touching any indicator source.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setIndicatorVm(@Nullable com.velnenor.photopro.view.viewmodel.IndicatorViewModel IndicatorVm) {
        this.mIndicatorVm = IndicatorVm;
        synchronized(this) {
            // 0x100 is in every indicator mask. A new indicatorVm therefore re-reads remote,
            // endurance, initializing, HDR and bokeh; camera id is read only if HDR or bokeh turns
            // out visible.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, and slot n maps to dirty
        // bit 1<<n. For example, slot 5 (orientation) maps to 0x20 and slot 6 (bokeh) to 0x40.
        switch (localFieldId) {
            case 0 :
                return onChangeIndicatorVmRemoteVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeIndicatorVmEnduranceMode((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeIndicatorVmCameraId((androidx.lifecycle.LiveData<com.velnenor.photopro.device.CameraInfo.CameraId>) object, fieldId);
            case 3 :
                return onChangeIndicatorVmInitializing((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeIndicatorVmHdrVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeActivityVmOrientation((androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation>) object, fieldId);
            case 6 :
                return onChangeIndicatorVmBokehVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIndicatorVmRemoteVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> IndicatorVmRemoteVisibility, int fieldId) {
        // LiveData observers report changes with field id 0, and every handler below follows this
        // pattern. Other ids return false without marking anything, so no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIndicatorVmEnduranceMode(androidx.lifecycle.LiveData<java.lang.Boolean> IndicatorVmEnduranceMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x4 falls only in mask 0x354, so a camera change re-runs the HDR/bokeh rule and sets no view
     * directly.
     */
    private boolean onChangeIndicatorVmCameraId(androidx.lifecycle.LiveData<com.velnenor.photopro.device.CameraInfo.CameraId> IndicatorVmCameraId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x8 falls only in mask 0x308, which drives the root view alone.
     */
    private boolean onChangeIndicatorVmInitializing(androidx.lifecycle.LiveData<java.lang.Boolean> IndicatorVmInitializing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIndicatorVmHdrVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> IndicatorVmHdrVisibility, int fieldId) {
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
    private boolean onChangeIndicatorVmBokehVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> IndicatorVmBokehVisibility, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. Bits set by a change that arrives
            // mid-pass stay for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel activityVm = mActivityVm;
        com.velnenor.photopro.view.viewmodel.IndicatorViewModel indicatorVm = mIndicatorVm;
        androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation> activityVmOrientation = null;
        com.velnenor.photopro.OrientationService.LayoutOrientation activityVmOrientationGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> indicatorVmRemoteVisibility = null;
        java.lang.Boolean indicatorVmRemoteVisibilityGetValue = null;
        boolean indicatorVmRemoteVisibilityGetValueBoolean = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> indicatorVmEnduranceMode = null;
        java.lang.Boolean indicatorVmEnduranceModeGetValue = null;
        boolean indicatorVmEnduranceModeGetValueBoolean = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> indicatorVmInitializing = null;
        java.lang.Boolean indicatorVmInitializingGetValue = null;
        boolean indicatorVmInitializingGetValueBoolean = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> indicatorVmHdrVisibility = null;
        java.lang.Boolean indicatorVmHdrVisibilityGetValue = null;
        boolean indicatorVmHdrVisibilityGetValueBoolean = false;
        boolean indicatorVmHdrVisibilityGetValueBooleanNot = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> indicatorVmBokehVisibility = null;
        java.lang.Boolean indicatorVmBokehVisibilityGetValue = null;
        boolean indicatorVmBokehVisibilityGetValueBoolean = false;
        boolean indicatorVmBokehVisibilityGetValueBooleanNot = false;
        androidx.lifecycle.LiveData<com.velnenor.photopro.device.CameraInfo.CameraId> indicatorVmCameraId = null;
        com.velnenor.photopro.device.CameraInfo.CameraId indicatorVmCameraIdGetValue = null;
        boolean indicatorVmCameraIdGetValueCameraIdFRONT = false;
        boolean indicatorVmCameraIdGetValueNotCameraIdFRONT = false;
        boolean cameraIdFRONTAndHdrVisibility = false;
        boolean cameraIdNotFRONTAndBokehVisibility = false;
        boolean bokehGone = false;
        boolean hdrGone = false;

        // Mask 0x2a0 is catch-all, activityVm and orientation. With activityVm null, null is
        // registered in slot 5 and all seven setOrientation calls receive null.
        if ((dirtyFlags & 0x2a0L) != 0) {


                if (activityVm != null) {
                    // read activityVm.orientation
                    activityVmOrientation = activityVm.getOrientation();
                }
                updateLiveDataRegistration(5, activityVmOrientation);


                if (activityVmOrientation != null) {
                    // read activityVm.orientation.getValue()
                    activityVmOrientationGetValue = activityVmOrientation.getValue();
                }
        }
        // 0x35f is every bit derived from indicatorVm, and each inner block tests a narrower mask.
        // For example, dirty 0x2 (endurance) passes 0x35f and 0x302 but misses 0x301, 0x308 and
        // 0x354, so only enduranceMode is re-read.
        if ((dirtyFlags & 0x35fL) != 0) {


            // The remote value is negated before reaching setInvisible. A LiveData holding false,
            // or a missing value that safeUnbox turns into false, gives true; a true value gives
            // false. The endurance block below works the same way.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (indicatorVm != null) {
                        // read indicatorVm.remoteVisibility
                        indicatorVmRemoteVisibility = indicatorVm.getRemoteVisibility();
                    }
                    updateLiveDataRegistration(0, indicatorVmRemoteVisibility);


                    if (indicatorVmRemoteVisibility != null) {
                        // read indicatorVm.remoteVisibility.getValue()
                        indicatorVmRemoteVisibilityGetValue = indicatorVmRemoteVisibility.getValue();
                    }


                    // read !indicatorVm.remoteVisibility.getValue()
                    indicatorVmRemoteVisibilityGetValueBoolean = !androidx.databinding.ViewDataBinding.safeUnbox(indicatorVmRemoteVisibilityGetValue);
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    if (indicatorVm != null) {
                        // read indicatorVm.enduranceMode
                        indicatorVmEnduranceMode = indicatorVm.getEnduranceMode();
                    }
                    updateLiveDataRegistration(1, indicatorVmEnduranceMode);


                    if (indicatorVmEnduranceMode != null) {
                        // read indicatorVm.enduranceMode.getValue()
                        indicatorVmEnduranceModeGetValue = indicatorVmEnduranceMode.getValue();
                    }


                    // read !indicatorVm.enduranceMode.getValue()
                    indicatorVmEnduranceModeGetValueBoolean = !androidx.databinding.ViewDataBinding.safeUnbox(indicatorVmEnduranceModeGetValue);
            }
            // Unlike remote and endurance, initializing is passed un-negated. A null value unboxes
            // to false.
            if ((dirtyFlags & 0x308L) != 0) {

                    if (indicatorVm != null) {
                        // read indicatorVm.initializing
                        indicatorVmInitializing = indicatorVm.getInitializing();
                    }
                    updateLiveDataRegistration(3, indicatorVmInitializing);


                    if (indicatorVmInitializing != null) {
                        // read indicatorVm.initializing.getValue()
                        indicatorVmInitializingGetValue = indicatorVmInitializing.getValue();
                    }


                    indicatorVmInitializingGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(indicatorVmInitializingGetValue);
            }
            // HDR and bokeh are read together because each one's gone flag depends on the other.
            // Their observers are re-registered on a change to either, to camera id, or to
            // indicatorVm.
            if ((dirtyFlags & 0x354L) != 0) {

                    if (indicatorVm != null) {
                        // read indicatorVm.hdrVisibility
                        indicatorVmHdrVisibility = indicatorVm.getHdrVisibility();
                        // read indicatorVm.bokehVisibility
                        indicatorVmBokehVisibility = indicatorVm.getBokehVisibility();
                    }
                    updateLiveDataRegistration(4, indicatorVmHdrVisibility);
                    updateLiveDataRegistration(6, indicatorVmBokehVisibility);


                    if (indicatorVmHdrVisibility != null) {
                        // read indicatorVm.hdrVisibility.getValue()
                        indicatorVmHdrVisibilityGetValue = indicatorVmHdrVisibility.getValue();
                    }
                    if (indicatorVmBokehVisibility != null) {
                        // read indicatorVm.bokehVisibility.getValue()
                        indicatorVmBokehVisibilityGetValue = indicatorVmBokehVisibility.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(indicatorVm.hdrVisibility.getValue())
                    indicatorVmHdrVisibilityGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(indicatorVmHdrVisibilityGetValue);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(indicatorVm.bokehVisibility.getValue())
                    indicatorVmBokehVisibilityGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(indicatorVmBokehVisibilityGetValue);


                    // read !androidx.databinding.ViewDataBinding.safeUnbox(indicatorVm.hdrVisibility.getValue())
                    indicatorVmHdrVisibilityGetValueBooleanNot = !indicatorVmHdrVisibilityGetValueBoolean;
                    // read !androidx.databinding.ViewDataBinding.safeUnbox(indicatorVm.bokehVisibility.getValue())
                    indicatorVmBokehVisibilityGetValueBooleanNot = !indicatorVmBokehVisibilityGetValueBoolean;
                // Records the HDR branch on the local copy. 0x2000 means HDR is not visible, so
                // hdrGone ends true with no further reads. 0x1000 means visible, which enables the
                // camera id read below.
                if((dirtyFlags & 0x354L) != 0) {
                    if(indicatorVmHdrVisibilityGetValueBooleanNot) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // The bokeh branch works the same way: 0x20000 when not visible, so bokehGone is
                // true; 0x10000 when visible.
                if((dirtyFlags & 0x354L) != 0) {
                    if(indicatorVmBokehVisibilityGetValueBooleanNot) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
            }
        }
        // the camera id is only needed when hdr or bokeh is visible
        if ((dirtyFlags & 0x11000L) != 0) {

                if (indicatorVm != null) {
                    // read indicatorVm.cameraId
                    indicatorVmCameraId = indicatorVm.getCameraId();
                }
                updateLiveDataRegistration(2, indicatorVmCameraId);


                if (indicatorVmCameraId != null) {
                    // read indicatorVm.cameraId.getValue()
                    indicatorVmCameraIdGetValue = indicatorVmCameraId.getValue();
                }
            // This block runs only when HDR is visible. A camera other than FRONT (null included)
            // sets 0x8000, which triggers the bokeh read below. FRONT sets 0x4000, which leaves
            // cameraIdNotFRONTAndBokehVisibility false and so hdrGone false.
            if ((dirtyFlags & 0x1000L) != 0) {

                    // read indicatorVm.cameraId.getValue() != com.velnenor.photopro.device.CameraInfo.CameraId.FRONT
                    indicatorVmCameraIdGetValueNotCameraIdFRONT = (indicatorVmCameraIdGetValue) != (com.velnenor.photopro.device.CameraInfo.CameraId.FRONT);
                if((dirtyFlags & 0x1000L) != 0) {
                    if(indicatorVmCameraIdGetValueNotCameraIdFRONT) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }
            // This block runs only when bokeh is visible. The FRONT camera sets 0x800, which
            // triggers the HDR read below. Any other camera, or null, sets 0x400, which leaves
            // cameraIdFRONTAndHdrVisibility false and so bokehGone false.
            if ((dirtyFlags & 0x10000L) != 0) {

                    // read indicatorVm.cameraId.getValue() == com.velnenor.photopro.device.CameraInfo.CameraId.FRONT
                    indicatorVmCameraIdGetValueCameraIdFRONT = (indicatorVmCameraIdGetValue) == (com.velnenor.photopro.device.CameraInfo.CameraId.FRONT);
                if((dirtyFlags & 0x10000L) != 0) {
                    if(indicatorVmCameraIdGetValueCameraIdFRONT) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
        }
        // Reached only through 0x800, meaning bokeh is visible on the FRONT camera. The HDR value
        // read here decides cameraIdFRONTAndHdrVisibility.
        if ((dirtyFlags & 0x800L) != 0) {

                if (indicatorVm != null) {
                    // read indicatorVm.hdrVisibility
                    indicatorVmHdrVisibility = indicatorVm.getHdrVisibility();
                }
                updateLiveDataRegistration(4, indicatorVmHdrVisibility);


                if (indicatorVmHdrVisibility != null) {
                    // read indicatorVm.hdrVisibility.getValue()
                    indicatorVmHdrVisibilityGetValue = indicatorVmHdrVisibility.getValue();
                }


                indicatorVmHdrVisibilityGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(indicatorVmHdrVisibilityGetValue);
        }
        // Reached only through 0x8000, meaning HDR is visible on a camera other than FRONT. The
        // bokeh value read here decides cameraIdNotFRONTAndBokehVisibility.
        if ((dirtyFlags & 0x8000L) != 0) {

                if (indicatorVm != null) {
                    // read indicatorVm.bokehVisibility
                    indicatorVmBokehVisibility = indicatorVm.getBokehVisibility();
                }
                updateLiveDataRegistration(6, indicatorVmBokehVisibility);


                if (indicatorVmBokehVisibility != null) {
                    // read indicatorVm.bokehVisibility.getValue()
                    indicatorVmBokehVisibilityGetValue = indicatorVmBokehVisibility.getValue();
                }


                indicatorVmBokehVisibilityGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(indicatorVmBokehVisibilityGetValue);
        }

        // read indicatorVm.cameraId.getValue() == FRONT ? indicatorVm.hdrVisibility.getValue() : false
        cameraIdFRONTAndHdrVisibility = ((dirtyFlags & 0x10000L) != 0) ? ((indicatorVmCameraIdGetValueCameraIdFRONT) ? (indicatorVmHdrVisibilityGetValueBoolean) : (false)) : false;
        // read indicatorVm.cameraId.getValue() != FRONT ? indicatorVm.bokehVisibility.getValue() : false
        cameraIdNotFRONTAndBokehVisibility = ((dirtyFlags & 0x1000L) != 0) ? ((indicatorVmCameraIdGetValueNotCameraIdFRONT) ? (indicatorVmBokehVisibilityGetValueBoolean) : (false)) : false;

        // Worked case with both HDR and bokeh visible. On FRONT the bits 0x1000, 0x10000, 0x4000
        // and 0x800 give cameraIdFRONTAndHdrVisibility true, so bokehGone is true and hdrGone
        // false. On any other camera, 0x8000 and 0x400 flip this to hdrGone true and bokehGone
        // false, so at most one of the two gone flags is false.
        if ((dirtyFlags & 0x354L) != 0) {

                // bokeh is hidden when not visible or when hdr is shown on the front camera
                bokehGone = ((indicatorVmBokehVisibilityGetValueBooleanNot) ? (true) : (cameraIdFRONTAndHdrVisibility));
                // hdr is hidden when not visible or when bokeh is shown on another camera
                hdrGone = ((indicatorVmHdrVisibilityGetValueBooleanNot) ? (true) : (cameraIdNotFRONTAndBokehVisibility));
        }
        // If indicatorVm is null, both visibilities unbox to false, so bokehGone and hdrGone are
        // both true.
        if ((dirtyFlags & 0x354L) != 0) {

            com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.bokeh, bokehGone);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.hdr, hdrGone);
        }
        // All seven views share one orientation value. geotag, thermal and zoom receive no other
        // binding.
        if ((dirtyFlags & 0x2a0L) != 0) {

            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.bokeh, activityVmOrientationGetValue);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.enduranceMode, activityVmOrientationGetValue);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.geotag, activityVmOrientationGetValue);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.hdr, activityVmOrientationGetValue);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.remotecontrol, activityVmOrientationGetValue);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.thermal, activityVmOrientationGetValue);
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.zoom, activityVmOrientationGetValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // setInvisible receives true when enduranceMode holds false or has no value.
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setInvisible(this.enduranceMode, indicatorVmEnduranceModeGetValueBoolean);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            com.velnenor.photopro.view.viewbinder.BindingAdapters.setInvisible(this.remotecontrol, indicatorVmRemoteVisibilityGetValueBoolean);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            // The root view receives the initializing value itself, so a true value reaches the
            // layout that contains every indicator above.
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setInvisible(this.root, indicatorVmInitializingGetValueBoolean);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): indicatorVm.remoteVisibility
        flag 1 (0x2L): indicatorVm.enduranceMode
        flag 2 (0x4L): indicatorVm.cameraId
        flag 3 (0x8L): indicatorVm.initializing
        flag 4 (0x10L): indicatorVm.hdrVisibility
        flag 5 (0x20L): activityVm.orientation
        flag 6 (0x40L): indicatorVm.bokehVisibility
        flag 7 (0x80L): activityVm
        flag 8 (0x100L): indicatorVm
        flag 9 (0x200L): null
        flag 10 (0x400L): indicatorVm.cameraId.getValue() == FRONT is false
        flag 11 (0x800L): indicatorVm.cameraId.getValue() == FRONT is true
        flag 12 (0x1000L): indicatorVm.hdrVisibility.getValue() is true
        flag 13 (0x2000L): indicatorVm.hdrVisibility.getValue() is false
        flag 14 (0x4000L): indicatorVm.cameraId.getValue() != FRONT is false
        flag 15 (0x8000L): indicatorVm.cameraId.getValue() != FRONT is true
        flag 16 (0x10000L): indicatorVm.bokehVisibility.getValue() is true
        flag 17 (0x20000L): indicatorVm.bokehVisibility.getValue() is false
    flag mapping end*/
}
