/*
 * Concrete binding for the ctrl_2 pane: it maps four views into an array, stores the two view
 * models when asked and tracks pending work in one dirty-bit word. There are no included layouts
 * and no observed fields, so onFieldChange never reports a change and a binding pass only clears
 * the flags.
 */
package com.velnenor.photopro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;

public class FragmentOperationRightPaneCtrl2BindingImpl extends FragmentOperationRightPaneCtrl2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no includes, every slot comes from the root or from the ID table below; for example
        // afon is slot 1 and custom_ael_key slot 3.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.afon, 1);
        sViewsWithIds.put(R.id.focus_magnification, 2);
        sViewsWithIds.put(R.id.custom_ael_key, 3);
    }

    public FragmentOperationRightPaneCtrl2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root LinearLayout at index 0 plus the three ID-tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentOperationRightPaneCtrl2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, so nothing is observed; the casts reorder slots to the parameter list:
        // afon from 1, customAelKey from 3, focusMagnification from 2 and the root from 0.
        super(bindingComponent, root, 0
            , (android.widget.ToggleButton) bindings[1]
            , (com.velnenor.photopro.view.widget.ToggleImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            );
        // The marker tag read during mapping is cleared from the root, then setRootTag records
        // this binding on it.
        this.fragmentOperationRightPaneCtrl2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 sets bit 2; any nonzero value keeps hasPendingBindings true until
                // executeBindings clears the word.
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
        // Returns false for any ID other than the two listed; a wrong object type under a known ID
        // fails at the cast.
        boolean variableSet = true;
        // 14: manualControlVm, 18: submenuTransModel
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

    /**
     * The setters only store the model: neither marks a bit dirty nor schedules a pass.
     */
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
        // With no local fields registered there is nothing to react to, so every change report is
        // declined.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the word is the whole pass, because no view property here depends on either
            // model.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
