/*
 * Binds the Fn submenu panel. The panel nests the right-pane Fn binding inside its root and wires
 * the close button to the SubmenuTransactionModel. Invalidation, pending-binding checks and the
 * lifecycle owner are all forwarded to the nested binding. Each executeBindings pass ends by
 * running the nested binding's own pending work. The close button's listener is attached only on a
 * full invalidate. A click asks the model to close the second-layer menu.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnenor.photopro.R;

public class FragmentOperationPortControlAreaFnSubmenuBindingImpl extends FragmentOperationPortControlAreaFnSubmenuBinding implements com.velnenor.photopro.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Index 0 (the root) includes fragment_operation_right_pane_fn, whose binding goes to slot
        // 2 of the three-slot array. With no id map, slot 1 holds the tagged close button.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"fragment_operation_right_pane_fn"},
            new int[] {2},
            new int[] {R.layout.fragment_operation_right_pane_fn});
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.view.View.OnClickListener mCallback21;

    public FragmentOperationPortControlAreaFnSubmenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentOperationPortControlAreaFnSubmenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved, and onFieldChange case 0 handles the included binding
        // in it.
        super(bindingComponent, root, 1
            , (com.velnenor.photopro.databinding.FragmentOperationRightPaneFnBinding) bindings[2]
            , (android.widget.ImageButton) bindings[1]
            );
        // Links the nested binding to this one so the two are bound as a pair.
        setContainedBinding(this.fnSubmenu);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.submenuCloseBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new com.velnenor.photopro.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 forces the listener branch. The nested binding is invalidated too, so
                // both refresh together.
                mDirtyFlags = 0x8L;
        }
        fnSubmenu.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The panel counts as pending if either it or the nested binding still has work.
        if (fnSubmenu.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 14 only stores a reference. Id 18 also marks dirty state and requests a rebind. Any
        // other id returns false.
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

    public void setManualControlVm(@Nullable com.velnenor.photopro.view.viewmodel.ManualControlViewModel ManualControlVm) {
        // Stores the reference only, with no dirty bit or rebind, and it is not passed on to the
        // nested binding.
        this.mManualControlVm = ManualControlVm;
    }
    public void setSubmenuTransModel(@Nullable com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel SubmenuTransModel) {
        this.mSubmenuTransModel = SubmenuTransModel;
        synchronized(this) {
            // Sets 0x4 so the next pass runs, although executeBindings only acts on 0x8 itself and
            // then runs the nested binding.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the nested binding so its LiveData observers follow this
        // panel's lifecycle.
        fnSubmenu.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFnSubmenu((com.velnenor.photopro.databinding.FragmentOperationRightPaneFnBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFnSubmenu(com.velnenor.photopro.databinding.FragmentOperationRightPaneFnBinding FnSubmenu, int fieldId) {
        // A change reported with fieldId 0 sets 0x1 and returns true to request a rebind. Any
        // other field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is taken and cleared under the lock, so bits set during this pass wait for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel submenuTransModel = mSubmenuTransModel;

        if ((dirtyFlags & 0x8L) != 0) {

            this.submenuCloseBtn.setOnClickListener(mCallback21);
        }
        // Runs the nested binding's pending work on every pass, after this panel's own updates.
        executeBindingsOn(fnSubmenu);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // submenuTransModel
        com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel submenuTransModel = mSubmenuTransModel;
        // submenuTransModel != null
        boolean submenuTransModelJavaLangObjectNull = false;



        // The model is read into a local once, so the null check and the call use the same
        // reference. With no model, the click does nothing.
        submenuTransModelJavaLangObjectNull = (submenuTransModel) != (null);
        if (submenuTransModelJavaLangObjectNull) {


            submenuTransModel.closeSecondLayerMenu();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: fnSubmenu
        0x4L: submenuTransModel
        0x8L: invalidate all
    flag mapping end*/
}
