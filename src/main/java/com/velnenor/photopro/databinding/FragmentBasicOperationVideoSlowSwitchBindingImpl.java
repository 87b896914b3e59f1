/*
 * Shows the VideoSlowSwitch only when the mode view model reports slow or video, not one-shot and
 * not recording, and the current lens is not front-facing. It also passes the activity's layout
 * orientation to the switch. Setters and LiveData callbacks only OR bits into mDirtyFlags under
 * the object's lock and request a rebind. executeBindings later snapshots those bits, re-reads the
 * needed LiveData values, re-registers observers and writes the view. Bits 0x1 to 0x20 are the six
 * observed LiveData slots; 0x40, 0x80 and 0x400 are the activity, mode and lens variables; 0x1000
 * is a full invalidation.
 */
package com.velnenor.photopro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velnenor.photopro.BR;
import com.velnenor.photopro.view.widget.VideoSlowSwitch;

public class FragmentBasicOperationVideoSlowSwitchBindingImpl extends FragmentBasicOperationVideoSlowSwitchBinding {
  
  
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * No views are looked up by id; mapBindings finds the root and the switch through their binding
   * tags.
   */
  private static final SparseIntArray sViewsWithIds = null;
  
  /**
   * Pending-work bit field. -1 marks everything dirty until the constructor's invalidateAll
   * replaces it.
   */
  private long mDirtyFlags = -1L;
  
  private final LinearLayout mboundView0;
  
  public FragmentBasicOperationVideoSlowSwitchBindingImpl(DataBindingComponent bindingComponent, View root) {
      // Two slots are used: index 0 is the root LinearLayout and index 1 the VideoSlowSwitch.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private FragmentBasicOperationVideoSlowSwitchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // 6 is the count of observed LiveData slots, matching cases 0 to 5 in onFieldChange.
      super(bindingComponent, root, 6
          , (VideoSlowSwitch) bindings[1]
          );
      this.mboundView0 = (LinearLayout) bindings[0];
      this.mboundView0.setTag(null);
      this.videoSlowSwitch.setTag(null);
      setRootTag(root);
      // The first executeBindings evaluates both the visibility and the orientation paths, because
      // 0x1000 lies in both masks, 0x149f and 0x1060.
      invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
      synchronized(this) {
          // This assigns rather than ORs, so earlier bits are dropped. That is harmless, because
          // 0x1000 alone already passes every mask check in executeBindings.
          mDirtyFlags = 0x1000L;
      }
      requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
      synchronized(this) {
          // Any set bit counts as pending, including bits from setters whose values
          // executeBindings never reads.
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      return false;
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      // Dispatches by variable id to the typed setter. A value of the wrong class fails its cast
      // with ClassCastException. An unknown id returns false and changes nothing.
      boolean variableSet = true;
      if (BR.activityVm == variableId) {
          setActivityVm((com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel) variable);
      }
      else if (BR.modeVm == variableId) {
          setModeVm((com.velnenor.photopro.view.viewmodel.ModeViewModel) variable);
      }
      else if (BR.launcherVm == variableId) {
          setLauncherVm((com.velnenor.photopro.view.viewmodel.LauncherViewModel) variable);
      }
      else if (BR.fnVm == variableId) {
          setFnVm((com.velnenor.photopro.view.viewmodel.FnViewModel) variable);
      }
      else if (BR.lensVm == variableId) {
          setLensVm((com.velnenor.photopro.view.viewmodel.LensViewModel) variable);
      }
      else if (BR.videoSlowSwitchVm == variableId) {
          setVideoSlowSwitchVm((com.velnenor.photopro.view.viewmodel.VideoSlowSwitchViewModel) variable);
      }
      else {
          variableSet = false;
      }
          return variableSet;
  }
  
  public void setActivityVm(@Nullable com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel ActivityVm) {
      this.mActivityVm = ActivityVm;
      synchronized(this) {
          // The bit is set before requestRebind so that the scheduled pass sees it. 0x40 belongs
          // only to the orientation mask 0x1060.
          mDirtyFlags |= 0x40L;
      }
      notifyPropertyChanged(BR.activityVm);
      super.requestRebind();
  }
  public void setModeVm(@Nullable com.velnenor.photopro.view.viewmodel.ModeViewModel ModeVm) {
      this.mModeVm = ModeVm;
      synchronized(this) {
          // 0x80 is in mask 0x149f, so a new mode view model recomputes visibility and
          // re-registers whichever mode LiveData that pass reads.
          mDirtyFlags |= 0x80L;
      }
      notifyPropertyChanged(BR.modeVm);
      super.requestRebind();
  }
  public void setLauncherVm(@Nullable com.velnenor.photopro.view.viewmodel.LauncherViewModel LauncherVm) {
      // Only stores the value. executeBindings never reads launcherVm, so no bit is set and no
      // rebind is requested. setFnVm and setVideoSlowSwitchVm below behave the same way.
      this.mLauncherVm = LauncherVm;
  }
  public void setFnVm(@Nullable com.velnenor.photopro.view.viewmodel.FnViewModel FnVm) {
      this.mFnVm = FnVm;
  }
  public void setLensVm(@Nullable com.velnenor.photopro.view.viewmodel.LensViewModel LensVm) {
      this.mLensVm = LensVm;
      synchronized(this) {
          // 0x400 is in mask 0x149f. The new lens LiveData is registered only if the mode
          // conditions in that pass hold.
          mDirtyFlags |= 0x400L;
      }
      notifyPropertyChanged(BR.lensVm);
      super.requestRebind();
  }
  public void setVideoSlowSwitchVm(@Nullable com.velnenor.photopro.view.viewmodel.VideoSlowSwitchViewModel VideoSlowSwitchVm) {
      this.mVideoSlowSwitchVm = VideoSlowSwitchVm;
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // localFieldId is the slot given to updateLiveDataRegistration in executeBindings, and these
      // cases must stay in step with those calls: 0 one-shot, 1 recording, 2 video, 3 slow, 4
      // lens, 5 orientation.
      switch (localFieldId) {
          case 0 :
              return onChangeModeVmOneShot((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
          case 1 :
              return onChangeModeVmRecording((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
          case 2 :
              return onChangeModeVmVideo((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
          case 3 :
              return onChangeModeVmSlow((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
          case 4 :
              return onChangeLensVmLens((androidx.lifecycle.MutableLiveData<kotlin.Pair<com.velnenor.photopro.device.CameraInfo.CameraId, java.lang.Float>>) object, fieldId);
          case 5 :
              return onChangeActivityVmOrientation((androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation>) object, fieldId);
      }
      return false;
  }
  private boolean onChangeModeVmOneShot(androidx.lifecycle.LiveData<java.lang.Boolean> ModeVmOneShot, int fieldId) {
      // Reacts only to the _all id. Returning true lets the base class schedule a rebind, while
      // false leaves the change ignored. The other five handlers have the same shape with bits 0x2
      // to 0x20.
      if (fieldId == BR._all) {
          synchronized(this) {
                  mDirtyFlags |= 0x1L;
          }
          return true;
      }
      return false;
  }
  private boolean onChangeModeVmRecording(androidx.lifecycle.LiveData<java.lang.Boolean> ModeVmRecording, int fieldId) {
      if (fieldId == BR._all) {
          synchronized(this) {
                  mDirtyFlags |= 0x2L;
          }
          return true;
      }
      return false;
  }
  private boolean onChangeModeVmVideo(androidx.lifecycle.LiveData<java.lang.Boolean> ModeVmVideo, int fieldId) {
      if (fieldId == BR._all) {
          synchronized(this) {
                  mDirtyFlags |= 0x4L;
          }
          return true;
      }
      return false;
  }
  private boolean onChangeModeVmSlow(androidx.lifecycle.LiveData<java.lang.Boolean> ModeVmSlow, int fieldId) {
      if (fieldId == BR._all) {
          synchronized(this) {
                  mDirtyFlags |= 0x8L;
          }
          return true;
      }
      return false;
  }
  private boolean onChangeLensVmLens(androidx.lifecycle.MutableLiveData<kotlin.Pair<com.velnenor.photopro.device.CameraInfo.CameraId, java.lang.Float>> LensVmLens, int fieldId) {
      if (fieldId == BR._all) {
          synchronized(this) {
                  mDirtyFlags |= 0x10L;
          }
          return true;
      }
      return false;
  }
  private boolean onChangeActivityVmOrientation(androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation> ActivityVmOrientation, int fieldId) {
      if (fieldId == BR._all) {
          synchronized(this) {
                  mDirtyFlags |= 0x20L;
          }
          return true;
      }
      return false;
  }
  
  @Override
  protected void executeBindings() {
      long dirtyFlags = 0;
      synchronized(this) {
          // Snapshot and clear under the lock, so a change arriving during this pass sets fresh
          // bits for a later pass instead of being lost.
          dirtyFlags = mDirtyFlags;
          mDirtyFlags = 0;
      }
      // Each variable is read once, so the whole pass works with one reference per view model even
      // if a setter runs meanwhile.
      com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel activityVm = mActivityVm;
      com.velnenor.photopro.view.viewmodel.ModeViewModel modeVm = mModeVm;
      com.velnenor.photopro.view.viewmodel.LensViewModel lensVm = mLensVm;
      com.velnenor.photopro.OrientationService.LayoutOrientation activityVmOrientationValue = null;
      androidx.lifecycle.LiveData<com.velnenor.photopro.OrientationService.LayoutOrientation> activityVmOrientation = null;
      androidx.lifecycle.LiveData<java.lang.Boolean> modeVmSlow = null;
      androidx.lifecycle.LiveData<java.lang.Boolean> modeVmVideo = null;
      androidx.lifecycle.LiveData<java.lang.Boolean> modeVmOneShot = null;
      androidx.lifecycle.LiveData<java.lang.Boolean> modeVmRecording = null;
      androidx.lifecycle.MutableLiveData<kotlin.Pair<com.velnenor.photopro.device.CameraInfo.CameraId, java.lang.Float>> lensVmLens = null;
      java.lang.Boolean modeVmSlowGet = null;
      java.lang.Boolean modeVmVideoGet = null;
      java.lang.Boolean modeVmOneShotGet = null;
      java.lang.Boolean modeVmRecordingGet = null;
      kotlin.Pair<com.velnenor.photopro.device.CameraInfo.CameraId, java.lang.Float> lensVmLensGetValue = null;
      com.velnenor.photopro.device.CameraInfo.CameraId lensVmLensGetValueFirst = null;
      boolean androidDatabindingViewDataBindingSafeUnboxModeVmSlowGet = false;
      boolean androidDatabindingViewDataBindingSafeUnboxModeVmVideoGet = false;
      boolean modeVmSlowGetOrModeVmVideoGet = false;
      boolean modeVmOneShotNot = false;
      boolean modeVmSlowOrVideoAndOneShotNot = false;
      boolean modeVmRecordingNot = false;
      boolean modeVmSlowOrVideoAndOneShotNotAndRecordingNot = false;
      boolean lensVmLensGetValueFirstIsFront = false;
      boolean lensVmLensGetValueFirstIsFrontNot = false;
      boolean videoSlowSwitchVisible = false;
      int videoSlowSwitchVisibility = 0;

      // Mask 0x1060 covers a full invalidation, a new activity view model and an orientation
      // change.
      if ((dirtyFlags & 0x1060L) != 0) {

              if (activityVm != null) {
                  // read activityVm.getOrientation()
                  activityVmOrientation = activityVm.getOrientation();
              }
              // Observes this LiveData under slot 5 and replaces any earlier registration there. A
              // null argument leaves the slot unregistered.
              updateLiveDataRegistration(5, activityVmOrientation);


              if (activityVmOrientation != null) {
                  // read activityVm.getOrientation().getValue()
                  activityVmOrientationValue = activityVmOrientation.getValue();
              }
      }
      // Mask 0x149f covers every input of the visibility result: full invalidation, a new mode or
      // lens view model, and the five mode and lens LiveData slots.
      if ((dirtyFlags & 0x149fL) != 0) {

              if (modeVm != null) {
                  // read modeVm.getSlow()
                  modeVmSlow = modeVm.getSlow();
              }
              updateLiveDataRegistration(3, modeVmSlow);


              if (modeVmSlow != null) {
                  // read modeVm.getSlow().getValue()
                  modeVmSlowGet = modeVmSlow.getValue();
              }


              // read androidx.databinding.ViewDataBinding.safeUnbox(modeVm.getSlow().getValue())
              androidDatabindingViewDataBindingSafeUnboxModeVmSlowGet = androidx.databinding.ViewDataBinding.safeUnbox(modeVmSlowGet);

          // safeUnbox turns a null Boolean into false, so a missing slow value counts as not slow.
          // The branch bit chosen here (0x10000 for true, 0x8000 for false) decides whether video
          // must be read.
          if (androidDatabindingViewDataBindingSafeUnboxModeVmSlowGet) {
                  dirtyFlags |= 0x10000L;
          }
          else {
                  dirtyFlags |= 0x8000L;
          }
      }
      // Video is read only when slow is false, matching the short-circuit of slow || video. When
      // slow is true, the video slot is not touched in this pass.
      if ((dirtyFlags & 0x8000L) != 0) {

              if (modeVm != null) {
                  // read modeVm.getVideo()
                  modeVmVideo = modeVm.getVideo();
              }
              updateLiveDataRegistration(2, modeVmVideo);


              if (modeVmVideo != null) {
                  // read modeVm.getVideo().getValue()
                  modeVmVideoGet = modeVmVideo.getValue();
              }


              // read androidx.databinding.ViewDataBinding.safeUnbox(modeVm.getVideo().getValue())
              androidDatabindingViewDataBindingSafeUnboxModeVmVideoGet = androidx.databinding.ViewDataBinding.safeUnbox(modeVmVideoGet);
      }
      if ((dirtyFlags & 0x149fL) != 0) {

              // read modeVm.slow || modeVm.video
              modeVmSlowGetOrModeVmVideoGet = androidDatabindingViewDataBindingSafeUnboxModeVmSlowGet || androidDatabindingViewDataBindingSafeUnboxModeVmVideoGet;

          if (modeVmSlowGetOrModeVmVideoGet) {
                  dirtyFlags |= 0x4000L;
          }
          else {
                  dirtyFlags |= 0x2000L;
          }
      }
      // One-shot is read only when slow or video holds. Otherwise modeVmOneShotNot stays false and
      // the && below is already false.
      if ((dirtyFlags & 0x4000L) != 0) {

              if (modeVm != null) {
                  // read modeVm.getOneShot()
                  modeVmOneShot = modeVm.getOneShot();
              }
              updateLiveDataRegistration(0, modeVmOneShot);


              if (modeVmOneShot != null) {
                  // read modeVm.getOneShot().getValue()
                  modeVmOneShotGet = modeVmOneShot.getValue();
              }


              // read !androidx.databinding.ViewDataBinding.safeUnbox(modeVm.getOneShot().getValue())
              modeVmOneShotNot = !androidx.databinding.ViewDataBinding.safeUnbox(modeVmOneShotGet);
      }
      if ((dirtyFlags & 0x149fL) != 0) {

              // read (modeVm.slow || modeVm.video) && !modeVm.oneShot
              modeVmSlowOrVideoAndOneShotNot = modeVmSlowGetOrModeVmVideoGet && modeVmOneShotNot;

          if (modeVmSlowOrVideoAndOneShotNot) {
                  dirtyFlags |= 0x40000L;
          }
          else {
                  dirtyFlags |= 0x20000L;
          }
      }
      // Recording is read only when the preceding conjunction is true, again following &&
      // short-circuiting.
      if ((dirtyFlags & 0x40000L) != 0) {

              if (modeVm != null) {
                  // read modeVm.getRecording()
                  modeVmRecording = modeVm.getRecording();
              }
              updateLiveDataRegistration(1, modeVmRecording);


              if (modeVmRecording != null) {
                  // read modeVm.getRecording().getValue()
                  modeVmRecordingGet = modeVmRecording.getValue();
              }


              // read !androidx.databinding.ViewDataBinding.safeUnbox(modeVm.getRecording().getValue())
              modeVmRecordingNot = !androidx.databinding.ViewDataBinding.safeUnbox(modeVmRecordingGet);
      }
      if ((dirtyFlags & 0x149fL) != 0) {

              // read (modeVm.slow || modeVm.video) && !modeVm.oneShot && !modeVm.recording
              modeVmSlowOrVideoAndOneShotNotAndRecordingNot = modeVmSlowOrVideoAndOneShotNot && modeVmRecordingNot;

          if (modeVmSlowOrVideoAndOneShotNotAndRecordingNot) {
                  dirtyFlags |= 0x100000L;
          }
          else {
                  dirtyFlags |= 0x80000L;
          }
      }
      // The lens is checked last. A null LiveData, value or CameraId leaves isFront false, so an
      // unknown lens counts as not front-facing.
      if ((dirtyFlags & 0x100000L) != 0) {

              if (lensVm != null) {
                  // read lensVm.getLens()
                  lensVmLens = lensVm.getLens();
              }
              updateLiveDataRegistration(4, lensVmLens);


              if (lensVmLens != null) {
                  // read lensVm.getLens().getValue()
                  lensVmLensGetValue = lensVmLens.getValue();
              }


              if (lensVmLensGetValue != null) {
                  // read lensVm.getLens().getValue().getFirst()
                  lensVmLensGetValueFirst = lensVmLensGetValue.getFirst();
              }


              if (lensVmLensGetValueFirst != null) {
                  // read lensVm.getLens().getValue().getFirst().isFront()
                  lensVmLensGetValueFirstIsFront = lensVmLensGetValueFirst.isFront();
              }
              // read !lensVmLensGetValueFirstIsFront
              lensVmLensGetValueFirstIsFrontNot = !lensVmLensGetValueFirstIsFront;
      }
      if ((dirtyFlags & 0x149fL) != 0) {

              // visible only in slow or video mode while idle on a non-front camera
              videoSlowSwitchVisible = modeVmSlowOrVideoAndOneShotNotAndRecordingNot && lensVmLensGetValueFirstIsFrontNot;

          if (videoSlowSwitchVisible) {
                  dirtyFlags |= 0x400000L;
          }
          else {
                  dirtyFlags |= 0x200000L;
          }

              // videoSlowSwitchVisibility starts at 0, the value of View.VISIBLE, so only the
              // hidden case needs assigning. Example: slow false, video true, oneShot false,
              // recording false and a back lens give true, and the switch stays VISIBLE. The same
              // inputs with recording true give false and GONE.
              if (!videoSlowSwitchVisible) {
                  videoSlowSwitchVisibility = android.view.View.GONE;
              }
      }
      // Visibility is written under the same mask that computed it, so an orientation-only change
      // leaves it untouched.
      if ((dirtyFlags & 0x149fL) != 0) {

              this.videoSlowSwitch.setVisibility(videoSlowSwitchVisibility);
      }
      if ((dirtyFlags & 0x1060L) != 0) {

              // The orientation value is null when activityVm, its LiveData or the LiveData's
              // value is null, and it is passed on as is.
              com.velnenor.photopro.view.viewbinder.BindingAdapters.setOrientation(this.videoSlowSwitch, activityVmOrientationValue);
      }
  }
}
