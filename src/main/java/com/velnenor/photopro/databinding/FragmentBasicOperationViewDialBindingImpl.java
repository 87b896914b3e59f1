/*
 * Concrete dial binding that locates the panel's views and wraps its two included layouts as child
 * bindings. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each act on
 * this binding and then on titleArea and valueArea. The view model setters only store the
 * reference, set no flag and request no rebind, since no view in this binding reads either model.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentBasicOperationViewDialBindingImpl extends FragmentBasicOperationViewDialBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five binding slots are used. The root in slot 0 includes the title layout into slot 1
        // and the value layout into slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"fragment_basic_operation_view_dial_title", "fragment_basic_operation_view_dial_value"},
            new int[] {1, 2},
            new int[] {com.velnenor.photopro.R.layout.fragment_basic_operation_view_dial_title,
                com.velnenor.photopro.R.layout.fragment_basic_operation_view_dial_value});
        sViewsWithIds = new android.util.SparseIntArray();
        // The background and divider are found by id and placed in slots 3 and 4.
        sViewsWithIds.put(com.velnenor.photopro.R.id.fragment_operation_right_pane_ctrl_bg, 3);
        sViewsWithIds.put(com.velnenor.photopro.R.id.fragment_operation_right_pane_ctrl_divider, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentBasicOperationViewDialBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentBasicOperationViewDialBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots hold the child bindings: slot 0 for valueArea and slot 1 for
        // titleArea, as onFieldChange shows.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationViewDialTitleBinding) bindings[1]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationViewDialValueBinding) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers each child with this parent, so the child rebinds as part of this binding's
        // pass.
        setContainedBinding(this.titleArea);
        setContainedBinding(this.valueArea);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 marks a full refresh. The children are invalidated too, so the whole
                // panel is redrawn.
                mDirtyFlags = 0x10L;
        }
        titleArea.invalidateAll();
        valueArea.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work when this binding or either child still has dirty flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleArea.hasPendingBindings()) {
            return true;
        }
        if (valueArea.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1 and 9 match the ids used by the color-and-brightness binding. Any other id returns
        // false.
        if (1 == variableId) {
            setActivityVm((com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel) variable);
        }
        else if (9 == variableId) {
            setFnVm((com.velnenor.photopro.view.viewmodel.FnViewModel) variable);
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
        this.mFnVm = FnVm;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleArea.setLifecycleOwner(lifecycleOwner);
        valueArea.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeValueArea((com.velnenor.photopro.databinding.FragmentBasicOperationViewDialValueBinding) object, fieldId);
            case 1 :
                return onChangeTitleArea((com.velnenor.photopro.databinding.FragmentBasicOperationViewDialTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeValueArea(com.velnenor.photopro.databinding.FragmentBasicOperationViewDialValueBinding ValueArea, int fieldId) {
        // Bit 0x1 records a value-area change, and bit 0x2 below records a title-area change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleArea(com.velnenor.photopro.databinding.FragmentBasicOperationViewDialTitleBinding TitleArea, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view here reads a model, so the flags are simply cleared. The title area then rebinds
        // first, followed by the value area.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleArea);
        executeBindingsOn(valueArea);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
