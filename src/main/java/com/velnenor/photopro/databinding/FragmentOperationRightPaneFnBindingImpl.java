/*
 * Concrete binding for the Fn pane: it maps the root and its two rows into a three-slot array,
 * keeps three view-model references and tracks pending work in one dirty-bit word. Nothing is
 * included or observed, so setting a model changes no view and a binding pass only clears the
 * flags.
 */
package com.velnenor.photopro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

public class FragmentOperationRightPaneFnBindingImpl extends FragmentOperationRightPaneFnBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No includes; fn_row_1 maps to slot 1 and fn_row_2 to slot 2, leaving slot 0 for the
        // root.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fn_row_1, 1);
        sViewsWithIds.put(R.id.fn_row_2, 2);
    }

    public FragmentOperationRightPaneFnBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus the two rows.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentOperationRightPaneFnBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields; the slots line up with the parameters in order, root 0, row 1, row 2.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            );
        // The marker tag read during mapping is removed from the root before setRootTag records
        // this binding on it.
        this.fnRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 sets bit 3; any nonzero value counts as pending until executeBindings clears
                // it.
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
        // Returns false for any other ID so the caller knows the variable was not applied; a wrong
        // object type fails at the cast.
        boolean variableSet = true;
        // 8: fnMenuVm, 14: manualControlVm, 18: submenuTransModel
        if (8 == variableId) {
            setFnMenuVm((com.velnenor.photopro.view.viewmodel.ManualFnViewModel) variable);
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
     * Each setter just stores its model, with no dirty bit and no scheduled pass.
     */
    @Override
    public void setFnMenuVm(@Nullable com.velnenor.photopro.view.viewmodel.ManualFnViewModel FnMenuVm) {
        this.mFnMenuVm = FnMenuVm;
    }
    @Override
    public void setManualControlVm(@Nullable com.velnenor.photopro.view.viewmodel.ManualControlViewModel ManualControlVm) {
        this.mManualControlVm = ManualControlVm;
    }
    @Override
    public void setSubmenuTransModel(@Nullable com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel SubmenuTransModel) {
        this.mSubmenuTransModel = SubmenuTransModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, so no change is ever accepted.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the entire pass, since no view property depends on any of the
            // three models.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
