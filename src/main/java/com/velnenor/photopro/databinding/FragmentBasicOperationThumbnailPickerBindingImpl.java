/*
 * Shows or hides the thumbnail picker's root ConstraintLayout according to
 * FnViewModel.selectedFnItem, and passes lifecycle, invalidation and rebinding on to the included
 * titleArea and valueArea. Setting FnVm, or a change in the observed selectedFnItem LiveData, sets
 * a dirty bit and requests a rebind. executeBindings takes the bits and recomputes whether the
 * selected item differs from FnItem.CreativeLook. It passes that flag to BindingAdapters.setGone
 * and then runs both child bindings. ActivityVm is stored but read by no binding here.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.viewbinder.BindingAdapters;
import com.velnenor.photopro.view.viewmodel.FnViewModel;
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel;

public class FragmentBasicOperationThumbnailPickerBindingImpl extends FragmentBasicOperationThumbnailPickerBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // There are four slots. Slot 0, the root, includes the two named layouts into slots 1 and 2;
    // the strings, slot indices and layout ids are matched by position.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, 
        new String[] {"fragment_basic_operation_view_dial_title_with_info", "fragment_basic_operation_thumbnail_picker_value"},
        new int[] {1, 2},
        new int[] {com.velnenor.photopro.R.layout.fragment_basic_operation_view_dial_title_with_info,
            com.velnenor.photopro.R.layout.fragment_basic_operation_thumbnail_picker_value});
    sViewsWithIds = new android.util.SparseIntArray();
    // background has an id but no expression, so it is mapped to slot 3 by id.
    sViewsWithIds.put(R.id.background, 3);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // Dirty flags: 0x1 valueArea, 0x2 titleArea, 0x4 FnVm.selectedFnItem, 0x10 FnVm, 0x20 full invalidation
  private long mDirtyFlags = -1L;

  public FragmentBasicOperationThumbnailPickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FragmentBasicOperationThumbnailPickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // There are three local fields: 0 valueArea, 1 titleArea and 2 the selectedFnItem LiveData,
    // matching the cases in onFieldChange.
    super(bindingComponent, root, 3
        , (View) bindings[3]
        , (com.velnenor.photopro.databinding.FragmentBasicOperationViewDialTitleWithInfoBinding) bindings[1]
        , (com.velnenor.photopro.databinding.FragmentBasicOperationThumbnailPickerValueBinding) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Registering the children as contained bindings routes their rebind requests through this
    // binding.
    setContainedBinding(this.titleArea);
    setContainedBinding(this.valueArea);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment drops pending bits; 0x20 alone passes the 0x34 test in executeBindings.
        mDirtyFlags = 0x20L;
    }
    // The children are invalidated too, so a full refresh reaches the included layouts and not
    // only the root's visibility.
    titleArea.invalidateAll();
    valueArea.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in either child counts, since executeBindings runs both children.
    if (titleArea.hasPendingBindings()) {
        return true;
    }
    if (valueArea.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Ids 1 (ActivityVm) and 9 (FnVm) are accepted; 9 matches the notifyPropertyChanged call in
      // setFnVm. Anything else returns false.
      if (1 == variableId) {
        setActivityVm((PhotoProActivityViewModel) variable);
      }
      else if (9 == variableId) {
        setFnVm((FnViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  /**
   * Only stores the value. It sets no dirty bit, sends no notification and requests no rebind, so
   * replacing ActivityVm alone changes nothing on screen.
   */
  public void setActivityVm(@Nullable PhotoProActivityViewModel ActivityVm) {
    this.mActivityVm = ActivityVm;
  }
  /**
   * There is no equality check: the same view model set twice still marks 0x10 and schedules a
   * rebind.
   */
  public void setFnVm(@Nullable FnViewModel FnVm) {
    this.mFnVm = FnVm;
    synchronized(this) {
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // The children get the same owner, so their LiveData observation follows the same lifecycle as
    // this binding's.
    super.setLifecycleOwner(lifecycleOwner);
    titleArea.setLifecycleOwner(lifecycleOwner);
    valueArea.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning true tells ViewDataBinding that the change needs a rebind. Unknown slots return
    // false.
    switch (localFieldId) {
        case 0 :
            return onChangeValueArea((com.velnenor.photopro.databinding.FragmentBasicOperationThumbnailPickerValueBinding) object, fieldId);
        case 1 :
            return onChangeTitleArea((com.velnenor.photopro.databinding.FragmentBasicOperationViewDialTitleWithInfoBinding) object, fieldId);
        case 2 :
            return onChangeFnVmSelectedFnItem((androidx.lifecycle.LiveData<com.velnenor.photopro.view.viewmodel.FnViewModel.FnItem>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeValueArea(com.velnenor.photopro.databinding.FragmentBasicOperationThumbnailPickerValueBinding ValueArea, int fieldId) {
    // fieldId 0 is what a whole-object change reports; any other id is ignored here and in the two
    // handlers below.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeTitleArea(com.velnenor.photopro.databinding.FragmentBasicOperationViewDialTitleWithInfoBinding TitleArea, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeFnVmSelectedFnItem(androidx.lifecycle.LiveData<com.velnenor.photopro.view.viewmodel.FnViewModel.FnItem> FnVmSelectedFnItem, int fieldId) {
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
    // Copying and clearing under the lock keeps changes made during the pass for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.lifecycle.LiveData<com.velnenor.photopro.view.viewmodel.FnViewModel.FnItem> androidxLifecycleLiveDataFnVmSelectedFnItem = null;
    boolean javaLangBooleanFnItemCreativeLook = false;
    com.velnenor.photopro.view.viewmodel.FnViewModel.FnItem javaLangObjectFnVmSelectedFnItemAndroidxLifecycleLiveData = null;
    com.velnenor.photopro.view.viewmodel.FnViewModel fnVm = mFnVm;

    // 0x34 is 0x4 | 0x10 | 0x20: selectedFnItem, FnVm or a full invalidation. A change only in a
    // child skips this block, for example 0x2 & 0x34 = 0; that case is covered by
    // executeBindingsOn below.
    if ((dirtyFlags & 0x34L) != 0) {



            if (fnVm != null) {
              // read FnVm.selectedFnItem
              androidxLifecycleLiveDataFnVmSelectedFnItem = fnVm.getSelectedFnItem();
            }
            // This runs even when the LiveData is null, so a replaced view model's LiveData stops
            // being observed in slot 2.
            updateLiveDataRegistration(2, androidxLifecycleLiveDataFnVmSelectedFnItem);




            if (androidxLifecycleLiveDataFnVmSelectedFnItem != null) {
              // read FnVm.selectedFnItem.getValue()
              javaLangObjectFnVmSelectedFnItemAndroidxLifecycleLiveData = androidxLifecycleLiveDataFnVmSelectedFnItem.getValue();
            }


            // read (FnVm.selectedFnItem.getValue()) != (FnViewModel.FnItem.CreativeLook)
            javaLangBooleanFnItemCreativeLook = (javaLangObjectFnVmSelectedFnItemAndroidxLifecycleLiveData) != (com.velnenor.photopro.view.viewmodel.FnViewModel.FnItem.CreativeLook);
    }
    if ((dirtyFlags & 0x34L) != 0) {

      // setGone receives true for every case except a selected CreativeLook.
      BindingAdapters.setGone(this.mboundView0, javaLangBooleanFnItemCreativeLook);
    }
    // The children run after the root update, each applying its own pending bits.
    executeBindingsOn(titleArea);
    executeBindingsOn(valueArea);
  }
}
