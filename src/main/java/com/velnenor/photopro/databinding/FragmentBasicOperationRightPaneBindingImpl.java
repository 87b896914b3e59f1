/*
 * Implements the right-pane binding by mapping the root ConstraintLayout and the included capture
 * layout. After that it only relays: invalidation, pending-state checks, the lifecycle owner and
 * execution are all passed on to the capture binding. The pane has no expressions of its own, so
 * its dirty bits only decide whether a pass is pending.
 */
package com.velnenor.photopro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnenor.photopro.R;

public class FragmentBasicOperationRightPaneBindingImpl extends FragmentBasicOperationRightPaneBinding  {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
      // Slot 0 holds the root and slot 1 holds the included capture layout's binding, which is
      // attached under view index 0.
      sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(2);
      sIncludes.setIncludes(0, 
          new String[] {"fragment_basic_operation_right_pane_capture"},
          new int[] {1},
          new int[] {R.layout.fragment_basic_operation_right_pane_capture});
      sViewsWithIds = null;
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout boundRoot;

  public FragmentBasicOperationRightPaneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private FragmentBasicOperationRightPaneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // One local field is observed, id 0, which is the capture binding registered just below.
      super(bindingComponent, root, 1
          , (com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneCaptureBinding) bindings[1]
          );
      setContainedBinding(this.capture);
      this.boundRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
      this.boundRoot.setTag(null);
      setRootTag(root);
      // Sets the invalidate-all bit so the first pass also runs the capture binding's pending
      // work.
      invalidateAll();
  }

  @Override
  public void invalidateAll() {
      synchronized(this) {
          // 0x2 is the invalidate-all bit; no individual bit is read here, so any nonzero value
          // only means a pass is pending.
          mDirtyFlags = 0x2L;
      }
      capture.invalidateAll();
      requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
      synchronized(this) {
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      // Pending work in the capture binding alone makes this binding report pending too.
      if (capture.hasPendingBindings()) {
          return true;
      }
      return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
          return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
      super.setLifecycleOwner(lifecycleOwner);
      // Forwarded so LiveData observed by the capture binding follows the same lifecycle owner.
      capture.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch (localFieldId) {
          case 0 :
              return onChangeCapture((com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneCaptureBinding) object, fieldId);
      }
      return false;
  }
  private boolean onChangeCapture(com.velnenor.photopro.databinding.FragmentBasicOperationRightPaneCaptureBinding Capture, int fieldId) {
      // Only fieldId 0 from the capture binding sets bit 0x1; other field ids return false.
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
      synchronized(this) {
          // Clearing under the lock lets changes that arrive during the pass schedule another one.
          mDirtyFlags = 0;
      }
      // The whole pass consists of running the capture binding's pending bindings.
      executeBindingsOn(capture);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): capture
      flag 1 (0x2L): null
  flag mapping end*/
}
