/*
 * Keeps the add-on overlay in step with the add-on view model. Changes to that view model, or to
 * its dial-visibility LiveData, set bits in a dirty mask. executeBindings later reads and clears
 * the mask, updates the overlay, then runs the two included bindings. Only setAddOnVm, the
 * LiveData observer, the include observers and invalidateAll mark work; the other three view-model
 * setters just store their value. The mask is only read or written inside synchronized blocks, and
 * a click on the overlay comes back through _internalCallbackOnClick, which asks the add-on view
 * model to hide the dial.
 */
package com.velnenor.photopro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.AddonViewModel;
import com.velnenor.photopro.view.viewmodel.LauncherViewModel;
import com.velnenor.photopro.view.viewmodel.ModeViewModel;
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel;

@SuppressWarnings("unchecked")
public class FragmentBasicOperationAddOnBindingImpl extends FragmentBasicOperationAddOnBinding implements com.velnenor.photopro.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The six binding slots are 0 root, 1 overlay, 2 portrait frame, 3 landscape frame, 4
        // portrait include and 5 landscape include; slot 2 hosts the include in slot 4, and slot 3
        // hosts the one in slot 5.
        sIncludes = new IncludedLayouts(6);
        sIncludes.setIncludes(2, 
            new String[] {"fragment_basic_operation_add_on_port"},
            new int[] {4},
            new int[] { R.layout.fragment_basic_operation_add_on_port});
        sIncludes.setIncludes(3, 
            new String[] {"fragment_basic_operation_add_on_land"},
            new int[] {5},
            new int[] { R.layout.fragment_basic_operation_add_on_land});
        // No id map is used, since all six slots come from the bound views and the includes.
        sViewsWithIds = null;
    }
    // dirty flags
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView2;
    @NonNull
    private final com.velnenor.photopro.view.widget.SwapAxisFrameLayout mboundView3;
    // listeners
    private final View.OnClickListener mCallback17;

    /**
     * Resolves the six slots of the root view and hands them to the private constructor.
     */
    public FragmentBasicOperationAddOnBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentBasicOperationAddOnBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 observed local fields are the dial LiveData (0), addonLand (1) and addonPort (2),
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (com.velnenor.photopro.databinding.FragmentBasicOperationAddOnLandBinding) bindings[5]
            , (com.velnenor.photopro.databinding.FragmentBasicOperationAddOnPortBinding) bindings[4]
            , (android.view.View) bindings[1]
            );
        // Makes this binding the container of each include, so the includes' rebind requests are
        // handled through this binding.
        setContainedBinding(this.addonLand);
        setContainedBinding(this.addonPort);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The views were located through their layout tags; those tags are cleared once the views
        // are resolved.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.velnenor.photopro.view.widget.SwapAxisFrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.overlay.setTag(null);
        // Records this binding on the root view so a later bind(view) can find it.
        setRootTag(root);
        // listeners
        mCallback17 = new com.velnenor.photopro.generated.callback.OnClickListener(this, 1);
        // Schedules the first full bind, which attaches the overlay click listener and sets its
        // visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 7, which executeBindings treats as a full refresh; the includes
                // keep their own masks, so they are invalidated separately.
                mDirtyFlags = 0x80L;
        }
        addonPort.invalidateAll();
        addonLand.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists if this mask or either include's mask is non-zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (addonPort.hasPendingBindings()) {
            return true;
        }
        if (addonLand.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The variable ids are 1 activityVm, 2 addOnVm, 15 modeVm and 12 launcherVm; any other id
        // returns false, so the caller knows the variable was not taken.
        if (1 == variableId) {
            setActivityVm((com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel) variable);
        }
        else if (2 == variableId) {
            setAddOnVm((com.velnenor.photopro.view.viewmodel.AddonViewModel) variable);
        }
        else if (15 == variableId) {
            setModeVm((com.velnenor.photopro.view.viewmodel.ModeViewModel) variable);
        }
        else if (12 == variableId) {
            setLauncherVm((com.velnenor.photopro.view.viewmodel.LauncherViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value without marking anything dirty, since executeBindings reads only mAddOnVm.
     */
    public void setActivityVm(@Nullable PhotoProActivityViewModel ActivityVm) {
        this.mActivityVm = ActivityVm;
    }
    public void setAddOnVm(@Nullable AddonViewModel AddOnVm) {
        this.mAddOnVm = AddOnVm;
        synchronized(this) {
            // Flag 4 falls under the 0x91 mask, so the next executeBindings re-reads the dial
            // LiveData from the new view model and re-registers it.
            mDirtyFlags |= 0x10L;
        }
        // 2 is the property id of addOnVm, the same id that setVariable accepts for it.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setModeVm(@Nullable ModeViewModel ModeVm) {
        this.mModeVm = ModeVm;
    }
    public void setLauncherVm(@Nullable LauncherViewModel LauncherVm) {
        this.mLauncherVm = LauncherVm;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passes the same owner to both includes.
        super.setLifecycleOwner(lifecycleOwner);
        addonPort.setLifecycleOwner(lifecycleOwner);
        addonLand.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the dial LiveData registered in executeBindings, and 1 and 2 are the
        // includes; returning true means a rebind is needed, while an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeAddOnVmDialVisibility((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeAddonLand((com.velnenor.photopro.databinding.FragmentBasicOperationAddOnLandBinding) object, fieldId);
            case 2 :
                return onChangeAddonPort((com.velnenor.photopro.databinding.FragmentBasicOperationAddOnPortBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAddOnVmDialVisibility(LiveData<Boolean> AddOnVmDialVisibility, int fieldId) {
        // fieldId 0 is a change of the observed value itself; any other id is ignored and reported
        // as no change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAddonLand(com.velnenor.photopro.databinding.FragmentBasicOperationAddOnLandBinding AddonLand, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAddonPort(com.velnenor.photopro.databinding.FragmentBasicOperationAddOnPortBinding AddonPort, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the mask under the lock, so a change that arrives during the
            // bind sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> addOnVmDialVisibility = null;
        boolean aBooleanGone = false;
        com.velnenor.photopro.view.viewmodel.AddonViewModel addOnVm = mAddOnVm;
        java.lang.Boolean addOnVmDialVisibility1 = null;

        // 0x91 combines flag 0 (dial value changed), flag 4 (new addOnVm) and flag 7 (full
        // refresh); any of them makes the overlay visibility be evaluated again.
        if ((dirtyFlags & 0x91L) != 0) {

                if (addOnVm != null) {
                    // read addOnVm.dialVisibility
                    addOnVmDialVisibility = addOnVm.getDialVisibility();
                }
                // Observes this LiveData under local field 0 and replaces any earlier one; with no
                // view model, null is passed and the old observation is dropped.
                updateLiveDataRegistration(0, addOnVmDialVisibility);

                if (addOnVmDialVisibility != null) {
                    // read addOnVm.dialVisibility.getValue()
                    addOnVmDialVisibility1 = addOnVmDialVisibility.getValue();
                }

                // read safeUnbox(addOnVm.dialVisibility.getValue())
                aBooleanGone = androidx.databinding.ViewDataBinding.safeUnbox(addOnVmDialVisibility1);
                // read !safeUnbox(addOnVm.dialVisibility.getValue())
                aBooleanGone = !aBooleanGone;
        }
        // The click listener never changes, so it is attached only on a full refresh.
        if ((dirtyFlags & 0x80L) != 0) {
            this.overlay.setOnClickListener(mCallback17);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            com.velnenor.photopro.view.viewbinder.BindingAdapters.setGone(this.overlay, aBooleanGone);
        }
        // The includes are bound after this layout on every pass, even when none of this binding's
        // flags were set.
        executeBindingsOn(addonPort);
        executeBindingsOn(addonLand);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // addOnVm
        com.velnenor.photopro.view.viewmodel.AddonViewModel addOnVm = mAddOnVm;
        // addOnVm != null
        boolean addOnVmJavaLangObjectNull = false;

        addOnVmJavaLangObjectNull = (addOnVm) != (null);
        // When no add-on view model is set, a click on the overlay does nothing.
        if (addOnVmJavaLangObjectNull) {
            addOnVm.hideDial();
        }
    }
    /* flag mapping
        flag 0 (0x1L): addOnVm.dialVisibility
        flag 1 (0x2L): addonLand
        flag 2 (0x4L): addonPort
        flag 3 (0x8L): activityVm
        flag 4 (0x10L): addOnVm
        flag 5 (0x20L): modeVm
        flag 6 (0x40L): launcherVm
        flag 7 (0x80L): null
        flag mapping end*/
}
