/*
 * Fills the thumbnail picker binding by locating the root ConstraintLayout, the picker and the
 * four arrow views in one pass. On the first rebind it pushes a fixed count of 5 into the picker
 * through BindingAdapters.setCount. The layout has no variables and no observed fields, so after
 * construction only invalidateAll triggers work.
 */
package com.velnenor.photopro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.widget.DialPicker;

public class FragmentBasicOperationThumbnailPickerValueBindingImpl extends FragmentBasicOperationThumbnailPickerValueBinding {
  
  
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the four arrow view ids to slots 2 to 5 of the bindings array. Slot 0 is the root and
   * slot 1 the picker, which mapBindings finds by its binding tag rather than by id.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
      sViewsWithIds.put(R.id.arrow_left_button, 2);
      sViewsWithIds.put(R.id.arrow_left_icon, 3);
      sViewsWithIds.put(R.id.arrow_right_button, 4);
      sViewsWithIds.put(R.id.arrow_right_icon, 5);
  }
  
  /**
   * Starts with every bit set, so the binding counts as pending until the constructor's
   * invalidateAll narrows it to bit 0x1.
   */
  private long mDirtyFlags = -1L;
  
  private final ConstraintLayout mboundView0;
  
  public FragmentBasicOperationThumbnailPickerValueBindingImpl(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private FragmentBasicOperationThumbnailPickerValueBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
          , (ImageButton) bindings[2]
          , (View) bindings[3]
          , (ImageButton) bindings[4]
          , (View) bindings[5]
          , (DialPicker) bindings[1]
          );
      this.mboundView0 = (ConstraintLayout) bindings[0];
      // Clears the tags that mapBindings used to locate these two views.
      this.mboundView0.setTag(null);
      this.picker.setTag(null);
      setRootTag(root);
      invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
      synchronized(this) {
          mDirtyFlags = 0x1L;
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
      // Accepts every id without storing anything, since executeBindings reads no variables.
      return true;
  }
  
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
  }
  
  @Override
  protected void executeBindings() {
      long dirtyFlags = 0;
      synchronized(this) {
          dirtyFlags = mDirtyFlags;
          mDirtyFlags = 0;
      }
      // Only invalidateAll sets bit 0x1, so setCount runs once per full invalidation, always with
      // the constant 5.
      if ((dirtyFlags & 0x1L) != 0) {
      
              com.velnenor.photopro.view.viewbinder.BindingAdapters.setCount(this.picker, 5);
      }
  }
}
