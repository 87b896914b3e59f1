/*
 * Holds the views of the mf slider layout: three views located by id plus the root
 * ConstraintLayout, which construction maps into four slots. Two view-model variables can be set
 * through setVariable or the typed setters, but executeBindings only clears the dirty flags and
 * writes nothing to any view, so the binding's work is finished once construction has located the
 * views.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

public class FragmentOperationOverlayMfSliderBindingImpl extends FragmentOperationOverlayMfSliderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the
        // array needs four entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mf_slider_near, 1);
        sViewsWithIds.put(R.id.mf_slider_far, 2);
        sViewsWithIds.put(R.id.mf_slider_seek_bar, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentOperationOverlayMfSliderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills a four-slot array using sViewsWithIds;
        // sIncludes is null because this layout holds no include.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentOperationOverlayMfSliderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed fields; slots 2, 1 and 3 are passed in the order the
        // parent constructor declares its views, not in slot order.
        super(bindingComponent, root, 0
            , (com.velnenor.photopro.view.widget.PressButton) bindings[2]
            , (com.velnenor.photopro.view.widget.PressButton) bindings[1]
            , (com.velnenor.photopro.view.widget.SliderView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the root's tag removes the binding tag that mapping used; setRootTag then links
        // the root view back to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the only flag this binding sets, and any non-zero value keeps
                // hasPendingBindings true until executeBindings runs.
                mDirtyFlags = 0x4L;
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
        // Only ids 14 and 18 are accepted; for any other id the variable is dropped and false is
        // returned.
        if (14 == variableId) {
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

    @Override
    public void setManualControlVm(@Nullable com.velnenor.photopro.view.viewmodel.ManualControlViewModel ManualControlVm) {
        // Only stores the reference: no flag is set, no rebind is requested, and executeBindings
        // never reads it.
        this.mManualControlVm = ManualControlVm;
    }
    @Override
    public void setSubmenuTransModel(@Nullable com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel SubmenuTransModel) {
        this.mSubmenuTransModel = SubmenuTransModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
