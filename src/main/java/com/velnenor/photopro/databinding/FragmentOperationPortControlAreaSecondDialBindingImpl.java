/*
 * Concrete binding for the second-dial area: it routes clicks on the lens row to the submenu model
 * and manages a nested binding for the included right-pane control. The included binding is both
 * observable local field 0 and a contained binding. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each forward to it, so parent and child stay in step. One
 * mask under this object's monitor holds the dirty bits: 0x1 for a child change, 0x8 for a new
 * submenu model and 0x10 for a full invalidation.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnenor.photopro.R;

public class FragmentOperationPortControlAreaSecondDialBindingImpl extends FragmentOperationPortControlAreaSecondDialBinding implements com.velnenor.photopro.generated.callback.OnClickListener.Listener {

    /**
     * The root in slot 0 includes one layout whose binding goes to slot 2; views with ids take
     * slots 3 to 5, and the id-less lens row takes slot 1.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"fragment_operation_right_pane_ctrl_2"},
            new int[] {2},
            new int[] { com.velnenor.photopro.R.layout.fragment_operation_right_pane_ctrl_2});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.disp, 3);
        sViewsWithIds.put(R.id.label, 4);
        sViewsWithIds.put(R.id.mm, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // runtime flags
    private long mDirtyFlags = -1L;
    // OnClickListener for SubmenuTransactionModel.onLensButtonClicked()
    private final android.view.View.OnClickListener mCallback18;

    /**
     * Six slots are mapped, matching the IncludedLayouts size and indices 0 to 5.
     */
    public FragmentOperationPortControlAreaSecondDialBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentOperationPortControlAreaSecondDialBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared: the included binding, which onFieldChange watches as field
        // 0.
        super(bindingComponent, root, 1
            , (com.velnenor.photopro.databinding.FragmentOperationRightPaneCtrl2Binding) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        // Links the child to this binding, so the child's rebind requests go through this one.
        setContainedBinding(this.afAel);
        this.lens.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback18 = new com.velnenor.photopro.generated.callback.OnClickListener(this, 1);
        // Sets 0x10 and requests a rebind, so the first pass attaches the lens click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        // Also invalidates the child, so both rerun fully on the next pass.
        afAel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings count as pending if this mask is non-zero or the child still has unapplied
        // work.
        if (afAel.hasPendingBindings()) {
            return true;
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
     * executeBindings does not read these fields.
     */
    @Override
    public void setLensVm(@Nullable com.velnenor.photopro.view.viewmodel.LensViewModel LensVm) {
        this.mLensVm = LensVm;
    }
    @Override
    public void setManualControlVm(@Nullable com.velnenor.photopro.view.viewmodel.ManualControlViewModel ManualControlVm) {
        this.mManualControlVm = ManualControlVm;
    }
    @Override
    public void setSubmenuTransModel(@Nullable com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel SubmenuTransModel) {
        // Marks 0x8 and notifies id 18; because executeBindings only tests 0x10, a pass with mask
        // 0x8 reruns the child but leaves the listener as it is.
        this.mSubmenuTransModel = SubmenuTransModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passing the same owner to the child makes the included binding observe under the same
        // lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        afAel.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included binding; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeAfAel((com.velnenor.photopro.databinding.FragmentOperationRightPaneCtrl2Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAfAel(com.velnenor.photopro.databinding.FragmentOperationRightPaneCtrl2Binding AfAel, int fieldId) {
        // Field id 0 sets 0x1 and returns true, which tells the base class to schedule a rebind;
        // other field ids are ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared under the lock, so bits set during this pass wait for the
        // next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel submenuTransModel = mSubmenuTransModel;

        // Example: after construction the mask is 0x10 and the listener is set; after only a model
        // change the mask is 0x8, 0x8 & 0x10 is zero, and the listener is left alone.
        if ((dirtyFlags & 0x10L) != 0) {

            this.lens.setOnClickListener(mCallback18);
        }
        // This runs on every pass regardless of the mask, so the child applies its own pending
        // bindings after this binding's work.
        executeBindingsOn(afAel);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel submenuTransModel = mSubmenuTransModel;


        boolean callbackArg_0_ = false;

        // submenuTransModel != null
        callbackArg_0_ = submenuTransModel != null;
        // With no model set, the click does nothing; sourceId is not checked because only callback
        // 1 exists here.
        if (callbackArg_0_) {


            submenuTransModel.onLensButtonClicked();
        }
    }
}
