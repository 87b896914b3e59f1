/*
 * Enables or disables the two circle views from LensViewModel.zoomEnabled. setLensVm, and any
 * change in the observed LiveData, only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object lock and re-reads the view
 * model. It then re-registers the LiveData in slot 0 and hands the unboxed value to
 * BindingAdapters.setEnabled for circleEnd and circleStart.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewmodel.LensViewModel;

public class FragmentBasicOperationSeamlessRangeBindingImpl extends FragmentBasicOperationSeamlessRangeBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Views that have ids but no expressions, keyed to their slot in the bindings array. The root
    // and both circles are absent here; the constructor clears their tags after mapping.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.background, 3);
    sViewsWithIds.put(R.id.label_start, 4);
    sViewsWithIds.put(R.id.label_end, 5);
  }

  @NonNull
  private final android.widget.FrameLayout mboundView0;

  // Dirty flags: 0x1 LensVm.zoomEnabled, 0x2 LensVm, 0x4 full invalidation
  private long mDirtyFlags = -1L;

  public FragmentBasicOperationSeamlessRangeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: 0 is the root FrameLayout, 1 circleStart, 2 circleEnd, 3 background, 4 labelStart
    // and 5 labelEnd, matching the casts in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private FragmentBasicOperationSeamlessRangeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (View) bindings[3]
        , (View) bindings[2]
        , (View) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        );
    this.circleEnd.setTag(null);
    this.circleStart.setTag(null);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment drops any pending bits. 0x4 alone still passes the 0x7 test in
        // executeBindings, so everything is recomputed.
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // 13 is the lensVm id, the same one setLensVm passes to notifyPropertyChanged. Any other id
      // returns false.
      if (13 == variableId) {
        setLensVm((LensViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  /**
   * There is no equality check. Setting the same view model again still marks 0x2, notifies
   * property 13 and schedules a rebind.
   */
  public void setLensVm(@Nullable LensViewModel LensVm) {
    this.mLensVm = LensVm;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            // Only slot 0 is observed. Returning true tells ViewDataBinding that the change needs
            // a rebind.
            return onChangeLensVmZoomEnabled((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLensVmZoomEnabled(androidx.lifecycle.LiveData<Boolean> LensVmZoomEnabled, int fieldId) {
    // fieldId 0 is what a LiveData change reports. Any other id leaves the flags untouched and
    // returns false.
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
      // Copying and clearing inside the lock means a change that arrives during this pass sets
      // fresh bits and gets another pass instead of being wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.lifecycle.LiveData<Boolean> androidxLifecycleLiveDataLensVmZoomEnabled = null;
    boolean javaLangBooleanLensVmZoomEnabled = false;
    java.lang.Boolean javaLangBooleanLensVmZoomEnabledGetValue = null;
    com.velnenor.photopro.view.viewmodel.LensViewModel lensVm = mLensVm;

    // 0x7 covers every flag, so a LiveData change (0x1), a new view model (0x2) or a full
    // invalidation (0x4) each rerun the whole read. For example, dirty 0x1 gives 0x1 & 0x7 = 1.
    if ((dirtyFlags & 0x7L) != 0) {



        if (lensVm != null) {
          // read LensVm.zoomEnabled
          androidxLifecycleLiveDataLensVmZoomEnabled = lensVm.getZoomEnabled();
        }
        // This runs even when the LiveData is null. Slot 0 then follows the current source and
        // stops observing the one from a replaced view model.
        updateLiveDataRegistration(0, androidxLifecycleLiveDataLensVmZoomEnabled);




        if (androidxLifecycleLiveDataLensVmZoomEnabled != null) {
          // read LensVm.zoomEnabled.getValue()
          javaLangBooleanLensVmZoomEnabledGetValue = androidxLifecycleLiveDataLensVmZoomEnabled.getValue();
        }


        // read safeUnbox(LensVm.zoomEnabled.getValue())
        javaLangBooleanLensVmZoomEnabled = androidx.databinding.ViewDataBinding.safeUnbox(javaLangBooleanLensVmZoomEnabledGetValue);
    }
    if ((dirtyFlags & 0x7L) != 0) {

      com.velnenor.photopro.view.viewbinder.BindingAdapters.setEnabled(this.circleEnd, javaLangBooleanLensVmZoomEnabled);
      com.velnenor.photopro.view.viewbinder.BindingAdapters.setEnabled(this.circleStart, javaLangBooleanLensVmZoomEnabled);
    }
  }
}
