/*
 * Concrete binding for the lens control area: it maps six views from the inflated layout and wires
 * one id-less image button to close the second-layer submenu. Pending work is tracked in a
 * dirty-bit mask guarded by this object's monitor. The constructor creates the click callback and
 * then calls invalidateAll, so the first executeBindings pass attaches the listener. Setting the
 * submenu model marks a bit and requests a rebind. The click handler reads the current model at
 * click time, so the listener never has to be reattached when the model changes.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnenor.photopro.R;

public class FragmentOperationPortControlAreaLensBindingImpl extends FragmentOperationPortControlAreaLensBinding implements com.velnenor.photopro.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts; sViewsWithIds puts views that have ids in slots 2 to 5 of the
     * bindings array, while slot 0 holds the root and slot 1 the id-less button.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.zoom_ruler_container, 2);
        sViewsWithIds.put(R.id.zoom_ruler, 3);
        sViewsWithIds.put(R.id.lens_selector, 4);
        sViewsWithIds.put(R.id.lens_container, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageButton mboundView1;
    // runtime flags
    private long mDirtyFlags = -1L;
    // OnClickListener for SubmenuTransactionModel.closeSecondLayerMenu()
    private final android.view.View.OnClickListener mCallback19;

    /**
     * The bindings array has six slots, one per mapped view index from 0 to 5.
     */
    public FragmentOperationPortControlAreaLensBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentOperationPortControlAreaLensBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.velnenor.photopro.view.widget.StraightZoomRuler) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            );
        // These views were found through their layout tags, so clearing the tags leaves them free
        // for other use.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageButton) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new com.velnenor.photopro.generated.callback.OnClickListener(this, 1);
        // Sets the 0x8 bit and requests a rebind, so the first executeBindings pass attaches the
        // click listener to the button.
        invalidateAll();
    }

    /**
     * Replaces the mask with 0x8 instead of OR-ing it in, because 0x8 alone is enough to rerun
     * every binding in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        if (13 == variableId) {
            setLensVm((com.velnenor.photopro.view.viewmodel.LensViewModel) variable);
        }
        else if (14 == variableId) {
            setManualControlVm((com.velnenor.photopro.view.viewmodel.ManualControlViewModel) variable);
        }
        else if (18 == variableId) {
            setSubmenuTransModel((com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * This setter and setManualControlVm only store the value: no dirty bit is set and
     * executeBindings never reads either field, so no rebind follows.
     */
    @Override
    public void setLensVm(@Nullable com.velnenor.photopro.view.viewmodel.LensViewModel LensVm) {
        this.mLensVm = LensVm;
    }
    @Override
    public void setManualControlVm(@Nullable com.velnenor.photopro.view.viewmodel.ManualControlViewModel ManualControlVm) {
        this.mManualControlVm = ManualControlVm;
    }
    /**
     * Marks 0x4, notifies id 18 (the same id setVariable routes here) and requests a rebind;
     * executeBindings only tests 0x8, so a pass with mask 0x4 leaves the listener in place.
     */
    @Override
    public void setSubmenuTransModel(@Nullable com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel SubmenuTransModel) {
        this.mSubmenuTransModel = SubmenuTransModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared under the lock, so a setter that runs during this pass
        // sets a fresh bit for the next pass instead of having it lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel submenuTransModel = mSubmenuTransModel;

        // Example: right after construction the mask is 0x8, 0x8 & 0x8 is non-zero, and the
        // listener is attached once.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView1.setOnClickListener(mCallback19);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel submenuTransModel = mSubmenuTransModel;


        boolean callbackArg_0_ = false;

        // submenuTransModel != null
        callbackArg_0_ = submenuTransModel != null;
        // With no model set, a click does nothing; sourceId is not checked because this binding
        // creates only callback 1.
        if (callbackArg_0_) {


            submenuTransModel.closeSecondLayerMenu();
        }
    }

    /**
     * The constructor registers zero local fields, so there is no observed field to react to and
     * this always reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
