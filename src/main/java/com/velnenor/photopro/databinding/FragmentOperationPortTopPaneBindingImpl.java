/*
 * Binds a top-pane layout made of a root ConstraintLayout, a menu Button and a mode ImageButton to
 * a ModeViewModel and a LauncherViewModel. Setters and a LiveData observer record pending work as
 * bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits,
 * sets the mode icon from the mode view model's resource-id LiveData and, on full invalidation
 * only, attaches the two click listeners. Clicks come back through _internalCallbackOnClick, which
 * reads the current view model at click time and forwards the click to it.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentOperationPortTopPaneBindingImpl extends FragmentOperationPortTopPaneBinding implements com.velnenor.photopro.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentOperationPortTopPaneBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array from the inflated root: slot 0 is the root layout,
        // slot 1 the menu button and slot 2 the mode button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentOperationPortTopPaneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, and the only one is id 0, the mode icon
        // LiveData.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            );
        // The tags used to locate views during mapping are cleared once the views are held in
        // fields.
        this.menu.setTag(null);
        this.mode.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback30 = new com.velnenor.photopro.generated.callback.OnClickListener(this, 1);
        mCallback31 = new com.velnenor.photopro.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones starting value of mDirtyFlags with 0x20 and schedules the first
        // binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-invalidation bit: it falls in the 0x23 icon mask and is the
                // only bit that also attaches the click listeners.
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
            if (15 == variableId) {
                setModeVm((com.velnenor.photopro.view.viewmodel.ModeViewModel) variable);
            }
            else if (12 == variableId) {
                setLauncherVm((com.velnenor.photopro.view.viewmodel.LauncherViewModel) variable);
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

    public void setModeVm(@Nullable com.velnenor.photopro.view.viewmodel.ModeViewModel ModeVm) {
        this.mModeVm = ModeVm;
        synchronized(this) {
            // Bit 0x2 is inside the 0x23 mask, so the next pass rereads the icon LiveData from the
            // new model and moves the observer to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public void setLauncherVm(@Nullable com.velnenor.photopro.view.viewmodel.LauncherViewModel LauncherVm) {
        this.mLauncherVm = LauncherVm;
        synchronized(this) {
            // Bit 0x4 is outside both masks in executeBindings, because the launcher model is read
            // only when the menu button is clicked.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * Stores the reference only, with no dirty bit, notification or rebind, and nothing in this
     * binding reads mManualControlVm.
     */
    public void setManualControlVm(@Nullable com.velnenor.photopro.view.viewmodel.ManualControlViewModel ManualControlVm) {
        this.mManualControlVm = ManualControlVm;
    }
    /**
     * Like setManualControlVm, this stores the reference without triggering a rebind.
     */
    public void setSubmenuTransModel(@Nullable com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel SubmenuTransModel) {
        this.mSubmenuTransModel = SubmenuTransModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModeVmModeIconResId((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModeVmModeIconResId(androidx.lifecycle.LiveData<java.lang.Integer> ModeVmModeIconResId, int fieldId) {
        // A LiveData change arrives with field id 0. Setting bit 0x1 makes the next pass reread
        // the icon, and returning true asks for that pass.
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
        // The bits are taken and cleared under the lock, so a change that arrives while bindings
        // run sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velnenor.photopro.view.viewmodel.ModeViewModel modeVm = mModeVm;
        com.velnenor.photopro.view.viewmodel.LauncherViewModel launcherVm = mLauncherVm;
        int modeVmModeIconResIdGetValue = 0;
        java.lang.Integer modeVmModeIconResIdGetValueJavaLangObjectNull = null;
        androidx.lifecycle.LiveData<java.lang.Integer> modeVmModeIconResId = null;

        // Example: after setModeVm(vm), dirtyFlags is 0x2, and 0x2 & 0x23 is nonzero, so the icon
        // is recomputed. The listener block is skipped because 0x20 is clear.
        if ((dirtyFlags & 0x23L) != 0) {



                    // read modeVm != null
                    boolean modeVmJavaLangObjectNull = false;
                    modeVmJavaLangObjectNull = (modeVm) != (null);
                if (modeVmJavaLangObjectNull) {




                    modeVmModeIconResId = modeVm.getModeIconResId();
                }

                // Registering under id 0 routes later LiveData changes to
                // onChangeModeVmModeIconResId. When modeVm is null, the null LiveData drops the
                // previous observer.
                updateLiveDataRegistration(0, modeVmModeIconResId);




                // A null model, a null LiveData or a null current value leaves the boxed value
                // null, which safeUnbox turns into 0. The icon is then set with resource id 0.
                if (modeVmModeIconResId != null) {
                    {
                        // read modeVm.modeIconResId.getValue()
                        modeVmModeIconResIdGetValueJavaLangObjectNull = modeVmModeIconResId.getValue();
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(modeVm.modeIconResId.getValue())
                    modeVmModeIconResIdGetValue = androidx.databinding.ViewDataBinding.safeUnbox(modeVmModeIconResIdGetValueJavaLangObjectNull);
        }
        // The callback objects never change and look up the view models at click time, so
        // attaching them once per full invalidation is enough.
        if ((dirtyFlags & 0x20L) != 0) {

            this.menu.setOnClickListener(mCallback30);
            this.mode.setOnClickListener(mCallback31);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            com.velnenor.photopro.view.viewbinder.BindingAdapters.setImageResource(this.mode, modeVmModeIconResIdGetValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case copies the view model field into a local, so one read is both null-checked and
        // used. A click while the model is null does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // launcherVm
                com.velnenor.photopro.view.viewmodel.LauncherViewModel launcherVm = mLauncherVm;
                // launcherVm != null
                boolean launcherVmJavaLangObjectNull = false;



                launcherVmJavaLangObjectNull = (launcherVm) != (null);
                if (launcherVmJavaLangObjectNull) {


                    launcherVm.showDetailSettings();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // modeVm
                com.velnenor.photopro.view.viewmodel.ModeViewModel modeVm = mModeVm;
                // modeVm != null
                boolean modeVmJavaLangObjectNull = false;



                modeVmJavaLangObjectNull = (modeVm) != (null);
                if (modeVmJavaLangObjectNull) {


                    modeVm.showDial();
                }
                break;
            }
        }
    }
    // Listeners
    private final android.view.View.OnClickListener mCallback30;
    /**
     * Both listeners are created once in the constructor and are reused for the life of the
     * binding.
     */
    private final android.view.View.OnClickListener mCallback31;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
