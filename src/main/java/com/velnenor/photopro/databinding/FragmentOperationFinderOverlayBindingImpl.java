/*
 * Concrete binding for the finder overlay: it finds ten child views by id, takes the root from
 * slot 0, and hands them to the base constructor. Its five setters store view models for the base
 * class getters. setVariable routes numeric variable ids to those setters. executeBindings clears
 * the dirty flags and, once the capture-progress stub has inflated, runs the pending bindings of
 * the stub's nested binding.
 */
package com.velnenor.photopro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.CaptureStateViewModel;
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel;
import com.velnenor.photopro.view.viewmodel.ManualFinderOverlayViewModel;
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel;
import com.velnenor.photopro.view.viewmodel.WbViewModel;

public class FragmentOperationFinderOverlayBindingImpl extends FragmentOperationFinderOverlayBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ids map to slots 1 through 10, and slot 0 holds the root, which is found without an id
        // entry.
        sViewsWithIds.put(R.id.system_status_bar, 1);
        sViewsWithIds.put(R.id.capture_progress, 2);
        sViewsWithIds.put(R.id.focus_zoom_info, 3);
        sViewsWithIds.put(R.id.focus_zoom_info_text, 4);
        sViewsWithIds.put(R.id.focus_magnification_minimap, 5);
        sViewsWithIds.put(R.id.zoom_icon, 6);
        sViewsWithIds.put(R.id.saving_process_text, 7);
        sViewsWithIds.put(R.id.burst_queueing_text, 8);
        sViewsWithIds.put(R.id.burst_queueing_progress_container, 9);
        sViewsWithIds.put(R.id.burst_queueing_progress, 10);
    }

    public FragmentOperationFinderOverlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots are needed to cover indexes 0 through 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentOperationFinderOverlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (com.velnenor.photopro.view.widget.OutlineTextView) bindings[8]
            , new ViewStubProxy((ViewStub) bindings[2])
            , (com.velnenor.photopro.view.widget.CustomConstraintLayout) bindings[0]
            , (com.velnenor.photopro.view.widget.FocusMagnificationMiniMap) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (com.velnenor.photopro.view.widget.OutlineTextView) bindings[4]
            , (com.velnenor.photopro.view.widget.OutlineTextView) bindings[7]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[6]
            );
        // Links the proxy to this binding, so that a binding created when the stub inflates is
        // tied to this one.
        this.captureProgress.setContainingBinding(this);
        this.finderOverlayRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value is enough for hasPendingBindings to report true and for
                // requestRebind to schedule a pass.
                mDirtyFlags = 0x20L;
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
        // Ids 1, 5, 7, 21 and 4 select the five view models. Any other id returns false, and a
        // value of the wrong type makes the cast throw.
        if (1 == variableId) {
            setActivityVm((PhotoProActivityViewModel) variable);
        }
        else if (5 == variableId) {
            setControlVm((ManualControlViewModel) variable);
        }
        else if (7 == variableId) {
            setFinderOverLayVm((ManualFinderOverlayViewModel) variable);
        }
        else if (21 == variableId) {
            setWbVm((WbViewModel) variable);
        }
        else if (4 == variableId) {
            setCaptureStateVm((CaptureStateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivityVm(@Nullable PhotoProActivityViewModel ActivityVm) {
        // Stores the reference for getActivityVm in the base class, and the same holds for the
        // other four setters below.
        this.mActivityVm = ActivityVm;
    }
    @Override
    public void setControlVm(@Nullable ManualControlViewModel ControlVm) {
        this.mControlVm = ControlVm;
    }
    @Override
    public void setFinderOverLayVm(@Nullable ManualFinderOverlayViewModel FinderOverLayVm) {
        this.mFinderOverLayVm = FinderOverLayVm;
    }
    @Override
    public void setWbVm(@Nullable WbViewModel WbVm) {
        this.mWbVm = WbVm;
    }
    @Override
    public void setCaptureStateVm(@Nullable com.velnenor.photopro.view.viewmodel.CaptureStateViewModel CaptureStateVm) {
        this.mCaptureStateVm = CaptureStateVm;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flags are reset, because no view in this layout has an expression bound
            // directly to this binding.
            mDirtyFlags = 0;
        }
        // the capture progress stub may not be inflated yet
        if (captureProgress.getBinding() != null) {
            // executeBindingsOn runs the nested binding's pending work now, in the same pass as
            // this one.
            executeBindingsOn(captureProgress.getBinding());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered, as the constructor passes a
        // local field count of 0.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
