/*
 * Concrete binding for the ctrl_1 pane: it maps the inflated tree into a seven-slot array, takes
 * the three included control bindings (two dials and a slider) as children, and keeps a dirty-bit
 * word that drives rebinding. Invalidation, pending checks, lifecycle ownership and execution all
 * fan out from this binding to the three children, so one pass on the parent also refreshes them.
 * The view-model setters only store references, and executeBindings evaluates no expressions of
 * its own; it clears its flags and then runs the children's bindings.
 */
package com.velnenor.photopro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.velnenor.photopro.R;

public class FragmentOperationRightPaneCtrl1BindingImpl extends FragmentOperationRightPaneCtrl1Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot plan for mapBindings, 7 slots in all: slot 0 is the FrameLayout root, slots 1 to 3
        // are the included layouts listed below in order (dial, dial, slider), and slots 4 to 6
        // are the ID-tagged views.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The leading 0 names the slot that contains these includes, so all three sit under the
        // root view.
        sIncludes.setIncludes(0, 
            new String[] {"fragment_operation_view_dial", "fragment_operation_view_dial", "fragment_operation_view_slider"},
            new int[] {1, 2, 3},
            new int[] {R.layout.fragment_operation_view_dial,
                R.layout.fragment_operation_view_dial,
                R.layout.fragment_operation_view_slider});
        // Maps view resource IDs to array slots; for example the divider ImageView lands in
        // bindings[4], which the constructor passes on as the divider field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_operation_right_pane_ctrl_divider, 4);
        sViewsWithIds.put(R.id.fragment_operation_right_pane_ctrl_bg, 5);
        sViewsWithIds.put(R.id.fragment_operation_right_pane_ctrl_auto, 6);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentOperationRightPaneCtrl1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and fills the array from the include and ID tables above
        // before the private constructor reads it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentOperationRightPaneCtrl1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the local field count, matching observed slots 0 to 2 in onFieldChange; the
        // casts reorder the array, so SS comes from bindings[1], ISO from bindings[2] and EV from
        // bindings[3].
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (com.velnenor.photopro.databinding.FragmentOperationViewSliderBinding) bindings[3]
            , (com.velnenor.photopro.databinding.FragmentOperationViewDialBinding) bindings[2]
            , (com.velnenor.photopro.databinding.FragmentOperationViewDialBinding) bindings[1]
            );
        // Registers each included binding as contained in this one, so a rebind a child requests
        // is routed through this parent.
        setContainedBinding(this.fragmentOperationRightPaneCtrlEv);
        setContainedBinding(this.fragmentOperationRightPaneCtrlIso);
        setContainedBinding(this.fragmentOperationRightPaneCtrlSs);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root's tag held a marker read during mapping and is cleared once mapping is done;
        // setRootTag then records this binding on root so it can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Construction ends with a full invalidation, so the first pass runs this binding and all
        // three children.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 sets bit 6 alone, apart from the child-change bits 0x1, 0x2 and 0x4, and
                // replaces whatever the word held, including its all-ones starting value.
                mDirtyFlags = 0x40L;
        }
        // The children are invalidated outside the lock, after this binding's own flag is already
        // set.
        fragmentOperationRightPaneCtrlSs.invalidateAll();
        fragmentOperationRightPaneCtrlIso.invalidateAll();
        fragmentOperationRightPaneCtrlEv.invalidateAll();
        // Schedules the pass; hasPendingBindings already answers true here because mDirtyFlags is
        // 0x40.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Answers true if this binding or any child still has work; the checks stop at the first
        // hit, in the order own flags, then SS, ISO and EV.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (fragmentOperationRightPaneCtrlSs.hasPendingBindings()) {
            return true;
        }
        if (fragmentOperationRightPaneCtrlIso.hasPendingBindings()) {
            return true;
        }
        if (fragmentOperationRightPaneCtrlEv.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an ID outside the three listed so the caller can tell the variable was
        // not applied; an object of the wrong type under a known ID fails at its cast.
        boolean variableSet = true;
        // 15: modeVm, 14: manualControlVm, 18: submenuTransModel
        if (15 == variableId) {
            setModeVm((com.velnenor.photopro.view.viewmodel.ModeViewModel) variable);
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
     * Stores the reference only: no dirty bit is set and no rebind is requested, which matches
     * executeBindings reading none of the three variables.
     */
    @Override
    public void setModeVm(@Nullable com.velnenor.photopro.view.viewmodel.ModeViewModel ModeVm) {
        this.mModeVm = ModeVm;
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Gives all three children the same owner as this binding, so the included layouts are
        // tied to the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        fragmentOperationRightPaneCtrlSs.setLifecycleOwner(lifecycleOwner);
        fragmentOperationRightPaneCtrlIso.setLifecycleOwner(lifecycleOwner);
        fragmentOperationRightPaneCtrlEv.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field IDs map as 0 to SS, 1 to EV and 2 to ISO, an order unlike the 1-2-3 slot
        // order in the bindings array; any other ID reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeFragmentOperationRightPaneCtrlSs((com.velnenor.photopro.databinding.FragmentOperationViewDialBinding) object, fieldId);
            case 1 :
                return onChangeFragmentOperationRightPaneCtrlEv((com.velnenor.photopro.databinding.FragmentOperationViewSliderBinding) object, fieldId);
            case 2 :
                return onChangeFragmentOperationRightPaneCtrlIso((com.velnenor.photopro.databinding.FragmentOperationViewDialBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFragmentOperationRightPaneCtrlSs(com.velnenor.photopro.databinding.FragmentOperationViewDialBinding FragmentOperationRightPaneCtrlSs, int fieldId) {
        // A fieldId of 0 means the whole child changed; its bit is OR-ed in (an SS change gives
        // mDirtyFlags |= 0x1) and true asks for a rebind, while any other field ID is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentOperationRightPaneCtrlEv(com.velnenor.photopro.databinding.FragmentOperationViewSliderBinding FragmentOperationRightPaneCtrlEv, int fieldId) {
        // Same rule as for SS, with EV owning bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentOperationRightPaneCtrlIso(com.velnenor.photopro.databinding.FragmentOperationViewDialBinding FragmentOperationRightPaneCtrlIso, int fieldId) {
        // Same rule again, with ISO owning bit 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the children run, so a change raised while they execute
            // sets a fresh bit and is not wiped.
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs each child's pending work in the order SS, ISO, EV.
        executeBindingsOn(fragmentOperationRightPaneCtrlSs);
        executeBindingsOn(fragmentOperationRightPaneCtrlIso);
        executeBindingsOn(fragmentOperationRightPaneCtrlEv);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
