package com.velnenor.photopro.view;

import android.content.Intent;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Pair;
import com.velnenor.photopro.BasicModeCameraSettingsActivity;
import com.velnenor.photopro.CameraAccessor;
import com.velnenor.photopro.ContextualTutorialActivity;
import com.velnenor.photopro.LaunchConditionImpl;
import com.velnenor.photopro.ManualModeCameraSettingsActivity;
import com.velnenor.photopro.MemoryRecallActivity;
import com.velnenor.photopro.PhotoProActivity;
import com.velnenor.photopro.SettingInfoActivity;
import com.velnenor.photopro.configuration.parameters.Bokeh;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.HandShutter;
import com.velnenor.photopro.configuration.parameters.HybridZoom;
import com.velnenor.photopro.configuration.parameters.SCinetone;
import com.velnenor.photopro.configuration.parameters.SlowMotion;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.VideoMfHdr;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.configuration.parameters.ZoomRatio;
import com.velnenor.photopro.configuration.parameters.ZoomStep;
import com.velnenor.photopro.device.CameraInfo.CameraId;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.tutorial.ContextualTutorialManager;
import com.velnenor.photopro.view.tutorial.TutorialController;
import com.velnenor.photopro.view.tutorial.TutorialType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentController implements PreferenceManager.OnActivityResultListener {

  private enum StartupAction {
    NONE, CAPTURE, RECORD,
  }

  private enum CameraState {
    INIT,
    OPENING,
    PREVIEWING,
    WAITING_PREPARE_CAPTURE,
    WAITING_CANCEL_PREPARE_CAPTURE,
    WAITING_AF_OM,
    PREVIEWING_WITH_AF_ON,
    WAITING_CANCEL_AF_ON,
    SNAPSHOT_CAPTURING,
    BURST_CAPTURING,
    COUNTING_SELF_TIMER,
    RECORDING,
    PAUSE_RECORDING,
    WAITING_STOP_RECORD,
    BOKEH_CHANGING,
    FOCUS_MAGNIFICATION_CHANGING
  }

  private enum CallbackType {
    RESUME_PROCESS, MODE_CHANGE, LENS_CHANGE, SIZE_CHANGE
  }

  private final PhotoProActivity mActivity;
  private GestureShutter mGestureShutter;
  private final CameraAccessor mCameraAccessor;

  private CameraState mCameraState = CameraState.INIT;
  private final ManualOrientationLockController mOrientationLockController;

  private int mZoomStep = 0;
  private final LaunchConditionImpl mLaunchCondition;
  private boolean mIsSnapshotSaving;
  private boolean mIsZooming = false;
  private boolean mIsDeviceInSecurityLock;
  private boolean mIsPendingDisplaySwitch = false;
  private CameraEventListener mCameraEventNotifier;
  private ContextualTutorialManager mContextualTutorialManager;

  private final UserEventAcceptableChecker mUserEventAcceptChecker =
      new UserEventAcceptableChecker();

  /**
   * Synchronized so the state change and its listener notifications stay together when called from
   * different threads. mCameraState is updated before the switch, so even states that hit the
   * default branch are recorded, just without notifying anyone.
   */
  private synchronized void changeCameraStateTo(CameraState nextState) {
    CamLog.d("CameraStatus change: " + mCameraState + " -> " + nextState);
    CameraState prevState = mCameraState;
    mCameraState = nextState;
    CameraProSetting cameraProSetting = CameraProSetting.getInstance();
    CameraEventListener.CameraEvent event;
    switch (nextState) {
      case INIT:
        event = CameraEventListener.CameraEvent.INIT;
        break;
      case OPENING:
        event = CameraEventListener.CameraEvent.OPEN_STARTED;
        // A new camera open clears any pending snapshot-saving flag.
        mIsSnapshotSaving = false;
        break;
      case PREVIEWING:
        event = CameraEventListener.CameraEvent.PREVIEW_STARTED;
        hideBlackScreen();
        // The gesture shutter only runs for a front camera with hand shutter ON. Bokeh ON keeps it
        // stopped even then.
        if (cameraProSetting.get(CommonSettings.CAMERA_ID).isFront()
            && cameraProSetting.get(CameraSettings.HAND_SHUTTER) == HandShutter.ON) {
          if (cameraProSetting.get(CameraSettings.BOKEH) == Bokeh.ON) {
            mGestureShutter.stopGestureShutter();
          } else {
            mGestureShutter.startGestureShutter();
          }
        }
        // A display switch requested while the preview was down is applied here, once the preview
        // is running. The flag is then cleared so it is applied only once.
        if (mIsPendingDisplaySwitch) {
          switchSurfaceForExternalDisplay();
        }
        mIsPendingDisplaySwitch = false;
        break;
      case WAITING_PREPARE_CAPTURE:
        event = CameraEventListener.CameraEvent.CAPTURE_PREPARED;
        break;
      case WAITING_AF_OM:
      case WAITING_CANCEL_AF_ON:
        event = CameraEventListener.CameraEvent.AF_ON_SWITCH_STARTED;
        break;
      case PREVIEWING_WITH_AF_ON:
        event = CameraEventListener.CameraEvent.AF_ON_SWITCHED;
        break;
      case SNAPSHOT_CAPTURING:
        event = CameraEventListener.CameraEvent.CAPTURE_STARTED;
        break;
      case BURST_CAPTURING:
        event = CameraEventListener.CameraEvent.BURST_STARTED;
        break;
      case COUNTING_SELF_TIMER:
        event = CameraEventListener.CameraEvent.SELFTIMER_STARTED;
        // The countdown already triggers a capture, so gestures are stopped for its duration.
        mGestureShutter.stopGestureShutter();
        break;
      case BOKEH_CHANGING:
        event = CameraEventListener.CameraEvent.BOKEH_SWITCH_STARTED;
        showBlackScreen();
        break;
      case WAITING_STOP_RECORD:
        event = CameraEventListener.CameraEvent.RECORDING_STOPPED;
        break;
      case RECORDING:
        // Entering RECORDING from PAUSE_RECORDING reports a resume, not a new recording.
        if (prevState == CameraState.PAUSE_RECORDING) {
          event = CameraEventListener.CameraEvent.RECORDING_RESUMED;
          break;
        }
        event = CameraEventListener.CameraEvent.RECORDING_STARTED;
        break;
      case PAUSE_RECORDING:
        event = CameraEventListener.CameraEvent.RECORDING_PAUSED;
        break;
      case FOCUS_MAGNIFICATION_CHANGING:
        hideBlackScreen();
        event = CameraEventListener.CameraEvent.FOCUS_MAGNIFICATION_SWITCH_STARTED;
        break;
      // WAITING_CANCEL_PREPARE_CAPTURE reaches this branch, so listeners and the orientation lock
      // controller see no event for it.
      default:
        // States without a notified event.
        return;
    }
    mCameraEventNotifier.onCameraEvent(event);
    mOrientationLockController.onCameraEvent(event);
  }

  boolean isResetDefaultLens(
      CameraId nextCameraId,
      CapturingMode currentMode,
      CapturingMode nextMode) {

    // A switch between basic and non-basic layout resets the lens for front cameras, for leaving a
    // video mode, and, where seamless photo zoom is supported, whenever basic photo is on either
    // side.
    if (currentMode.isBasicLayoutMode() != nextMode.isBasicLayoutMode()) {
      return nextCameraId.isFront() || currentMode.isVideo()
          || (currentMode.isBasicPhoto() || nextMode.isBasicPhoto())
              && PlatformCapability.isPhotoSeamlessZoomSupported();
    }

    if (!currentMode.isBasicLayoutMode()) {
      return false;
    }

    if (currentMode.isSlowMotion()) {
      if (nextMode.isVideo()) {
        CameraProSetting proSetting = CameraProSetting.getInstance();
        VideoSize nextVideoSize = proSetting.get(nextMode, nextCameraId, CameraSettings.VIDEO_SIZE);
        // Leaving slow motion for video resets the lens unless the next size is HFR or 4K 60fps,
        // which stay on a physical lens.
        return !nextVideoSize.isHfrVideo()
               && nextVideoSize != VideoSize.FOUR_K_UHD_60FPS;
      } else {
        return true;
      }
    } else if (nextMode.isSlowMotion()) {
      // Entering slow motion from a video mode keeps a physical lens. Any other source mode resets
      // the lens.
      return !currentMode.isVideo() || !nextCameraId.isPhysicalCameraId();
    } else {
      return !nextCameraId.isFront();
    }
  }

  /**
   * Get whether camera is previewing.
   *
   * @return true if camera is previewing
   */
  boolean isPreview() {
    // AF-on preview counts as previewing too.
    return CameraState.PREVIEWING == mCameraState
           || CameraState.PREVIEWING_WITH_AF_ON == mCameraState;
  }

  public boolean isZooming() {
    return mIsZooming;
  }

  /**
   * Get whether capture preparation or single capture is in progress.
   *
   * @return true if capture preparation or single capture is in progress.
   */
  boolean isCaptureReadyWorking() {
    return CameraState.WAITING_PREPARE_CAPTURE == mCameraState
        || CameraState.SNAPSHOT_CAPTURING == mCameraState;
  }

  boolean isCapturePrepared() {
    return isPreview() || CameraState.WAITING_PREPARE_CAPTURE == mCameraState;
  }

  /**
   * Get whether focus search action is working now.
   *
   * @return true focus search action is working
   */
  boolean isInFocusSearch() {
    return CameraState.WAITING_AF_OM == mCameraState;
  }

  /**
   * Get whether single capture action is working now.
   *
   * @return true capture action is working
   */
  boolean isInSingleCapture() {
    return CameraState.SNAPSHOT_CAPTURING == mCameraState;
  }

  /**
   * Get whether burst capture is working now.
   *
   * @return true if burst capture is performing
   */
  boolean isInBurstCapture() {
    return CameraState.BURST_CAPTURING == mCameraState;
  }

  /**
   * Get whether capture accepted.
   *
   * @return true capture action can start.
   */
  boolean canCaptureAccepted() {
    // Capture needs writable storage. It is also accepted during preparation, a snapshot, a burst
    // or a self-timer countdown, not only while idle in preview.
    return isStorageWritable()
           && (isPreview()
               || isCaptureReadyWorking()
               || CameraState.BURST_CAPTURING == mCameraState
               || CameraState.COUNTING_SELF_TIMER == mCameraState);
  }

  public boolean isInRecording() {
    return mCameraState == CameraState.RECORDING || mCameraState == CameraState.PAUSE_RECORDING;
  }

  private VideoMfHdr getNextVideoMfHdr(VideoMfHdr videoMfHdr, CameraId cameraId,
                                       VideoSize nextVideoSize,
                                       VideoHdr videoHdr,
                                       SlowMotion slowMotion,
                                       SCinetone sCinetone) {
    int frameRate = RecordingProfile.getVideoFrameRate(nextVideoSize, videoHdr, slowMotion);
    if (!PlatformCapability.isMultiFrameHdrModeSupported(cameraId, nextVideoSize, frameRate)
        || sCinetone == SCinetone.ON) {
      // When MF HDR cannot be used, ON is parked as DUMMY_OFF. The else branch turns DUMMY_OFF
      // back into ON, so the user's ON choice survives a round trip through an unsupported size.
      // An explicit OFF is never touched.
      return videoMfHdr == VideoMfHdr.MF_HDR_ON
          ? VideoMfHdr.DUMMY_OFF
          : videoMfHdr;
    } else {
      return videoMfHdr == VideoMfHdr.DUMMY_OFF
          ? VideoMfHdr.MF_HDR_ON
          : videoMfHdr;
    }
  }

  private float getBaseZoomRatioAfterLensChanged(
      CameraId prevCameraId, CameraId nextCameraId, float prevBaseZoomRatio,
      float prevZoomRatio, HybridZoom nextHybridZoom) {

    // Hybrid zoom AUTO always starts at the lowest ratio of the next camera's hybrid range,
    // whatever lens came before.
    if (nextHybridZoom == HybridZoom.AUTO) {
      return PlatformCapability.getHybridZoomRatioRange(nextCameraId).getLower();
    }

    if (nextCameraId == CameraId.TELE_PHYSICAL) {
      if (prevCameraId == CameraId.BACK) {
        List<Float> switchZoomRatios = PlatformCapability.getSwitchPointZoomRatio(
            nextCameraId, false, VideoMfHdr.MF_HDR_OFF);
        // The 0.001 margin makes a ratio that sits exactly on the switch point, give or take float
        // rounding, count as reaching it.
        if (switchZoomRatios.size() > 1
            && (prevZoomRatio + 0.001f)
               > PlatformCapability.getSwitchPointZoomRatio(
              CameraId.TELE, false, VideoMfHdr.MF_HDR_OFF).get(1)) {
          return switchZoomRatios.get(1);
        }
      } else if (prevCameraId == CameraId.TELE_PHYSICAL) {
        // Staying on the tele physical lens keeps the current base ratio. Every other case falls
        // back to 1.0.
        return prevBaseZoomRatio;
      }
    }

    return 1.0f;
  }

  private Float getZoomRatioFromPhysicalCameraId(
      CameraId cameraId, float prevZoomRatio,
      boolean hfrOn, boolean nextHfrEnable,
      VideoMfHdr videoMfHdr) {

    if (cameraId == CameraId.ULTRA_WIDE_PHYSICAL) {
      return PlatformCapability.getSwitchPointZoomRatio(
        CameraId.ULTRA_WIDE, nextHfrEnable, videoMfHdr).get(0);
    } else if (cameraId == CameraId.WIDE_PHYSICAL) {
      // Moving from the wide lens to BACK resumes at switch point 1 only if the old ratio was in
      // the hybrid range and neither HFR nor MF HDR is on next. The previous HFR state picks point
      // 0 instead.
      if (ZoomRatio.isInHybridZoomRange(cameraId, prevZoomRatio)
          && !nextHfrEnable
          && !videoMfHdr.getBooleanValue()) {
        if (hfrOn) {
          return PlatformCapability.getSwitchPointZoomRatio(
              CameraId.WIDE, nextHfrEnable, videoMfHdr).get(0);
        } else {
          return PlatformCapability.getSwitchPointZoomRatio(
              CameraId.WIDE, nextHfrEnable, videoMfHdr).get(1);
        }
      } else {
        return PlatformCapability.getSwitchPointZoomRatio(
            CameraId.WIDE, nextHfrEnable, videoMfHdr).get(0);
      }
    } else if (cameraId == CameraId.TELE_PHYSICAL) {
      // Same float margin as above. A ratio just under tele switch point 1 maps to the tele start
      // ratio, point 0.
      if (prevZoomRatio + 0.001f
          < PlatformCapability.getSwitchPointZoomRatio(
          CameraId.TELE_PHYSICAL, nextHfrEnable, videoMfHdr).get(1)) {
        return PlatformCapability.getSwitchPointZoomRatio(
            CameraId.TELE, nextHfrEnable, videoMfHdr).get(0);
      } else {
        return PlatformCapability.getSwitchPointZoomRatio(
            CameraId.TELE, nextHfrEnable, videoMfHdr).get(1);
      }
    }
    // For camera ids without a physical mapping, the current zoom step's ratio is kept.
    return ZoomStep.getZoomRatio(mZoomStep);
  }

  /**
   * Defaults to the wide physical lens when no supported lens threshold is reached.
   */
  private CameraId getPhysicalCameraIdFromZoomRatio(float zoomRatio) {
    CameraId cameraId = CameraId.WIDE_PHYSICAL;
    final List<Pair<CameraId, Float>> physicalCapabilities = new ArrayList<>();
    if (PlatformCapability.isCameraSupported(CameraId.ULTRA_WIDE)) {
      physicalCapabilities.add(
          Pair.create(
              CameraId.ULTRA_WIDE_PHYSICAL,
              PlatformCapability.getSwitchPointZoomRatio(
                  CameraId.ULTRA_WIDE, false, VideoMfHdr.MF_HDR_OFF).get(0)));
    }
    if (PlatformCapability.isCameraSupported(CameraId.WIDE)) {
      physicalCapabilities.add(
          Pair.create(
              CameraId.WIDE_PHYSICAL,
              PlatformCapability.getSwitchPointZoomRatio(
                  CameraId.WIDE, false, VideoMfHdr.MF_HDR_OFF).get(0)));
    }
    if (PlatformCapability.isCameraSupported(CameraId.TELE)) {
      physicalCapabilities.add(
          Pair.create(
              CameraId.TELE_PHYSICAL,
              PlatformCapability.getSwitchPointZoomRatio(
                  CameraId.TELE, false, VideoMfHdr.MF_HDR_OFF).get(0)));
    }

    // Picks the last lens whose threshold the ratio reaches. This relies on the list being built
    // in ascending order: ultra-wide, wide, tele. For example, with thresholds 0.6, 1.0 and 3.0, a
    // ratio of 2.0 selects WIDE_PHYSICAL.
    for (Pair<CameraId, Float> pair : physicalCapabilities) {
      if (zoomRatio >= pair.second) {
        cameraId = pair.first;
      }
    }
    return cameraId;
  }

  private void setVideoSize(VideoSize videoSize) {
    CameraProSetting cameraProSetting = CameraProSetting.getInstance();

    CapturingMode currentMode = cameraProSetting.getCurrentCapturingMode();

    stopObjectTracking();

    Rect currentPreviewSize = cameraProSetting.get(CameraSettings.PREVIEW_SIZE);
    CameraId prevCameraId = cameraProSetting.getCurrentCameraId();
    HybridZoom prevHybridZoom = cameraProSetting.get(CameraSettings.HYBRID_ZOOM);

    CameraId nextCameraId;
    HybridZoom nextHybridZoom;

    // Slow motion and front cameras keep their lens, so only the size is stored and no camera
    // switch happens here.
    if (currentMode.isSlowMotion() || prevCameraId.isFront()) {
      nextCameraId = prevCameraId;
      nextHybridZoom = prevHybridZoom;

      cameraProSetting.set(CameraSettings.VIDEO_SIZE, videoSize);
    } else {
      float prevBaseZoomRatio = cameraProSetting.get(CameraSettings.BASE_ZOOM_RATIO);
      float prevZoomRatio = ZoomStep.getZoomRatio(getZoomStep());
      VideoSize prevVideoSize = cameraProSetting.get(CameraSettings.VIDEO_SIZE);

      // 4K 60fps and HFR sizes need a physical lens, chosen from the current zoom if not already
      // physical. Every other size uses the logical BACK camera.
      if (videoSize.is4K60FpsVideo() || videoSize.isHfrVideo()) {
        nextCameraId = prevCameraId.isPhysicalCameraId()
            ? prevCameraId
            : getPhysicalCameraIdFromZoomRatio(prevZoomRatio);
      } else {
        nextCameraId = CameraId.BACK;
      }

      if (prevCameraId != nextCameraId) {
        cameraProSetting.changeCameraSetting(currentMode, nextCameraId);
      }
      // HFR sizes force hybrid zoom OFF.
      nextHybridZoom = videoSize.isHfrVideo() ? HybridZoom.OFF : prevHybridZoom;

      // Rollback applies only when neither the lens nor hybrid zoom changes.
      boolean doRollback = prevCameraId == nextCameraId
          && prevHybridZoom == nextHybridZoom;
      cameraProSetting.set(CameraSettings.VIDEO_SIZE, videoSize, doRollback);
      cameraProSetting.set(CameraSettings.HYBRID_ZOOM, nextHybridZoom, doRollback);

      float nextBaseZoomRatio = getBaseZoomRatioAfterLensChanged(prevCameraId,
          nextCameraId, prevBaseZoomRatio, prevZoomRatio, nextHybridZoom);

      cameraProSetting.set(CameraSettings.BASE_ZOOM_RATIO, nextBaseZoomRatio, doRollback);

      // A physical lens starts at its base ratio. BACK derives its ratio from the previous
      // physical lens, or keeps the old ratio if it was already logical.
      float zoomRatio = nextBaseZoomRatio;
      if (nextCameraId == CameraId.BACK) {
        if (prevCameraId.isPhysicalCameraId()) {
          VideoMfHdr videoMfHdr = cameraProSetting.get(CameraSettings.VIDEO_MF_HDR);
          zoomRatio = getZoomRatioFromPhysicalCameraId(
              prevCameraId, prevZoomRatio, prevVideoSize.isHfrVideo(),
              videoSize.isHfrVideo(), videoMfHdr);
        } else {
          zoomRatio = prevZoomRatio;
        }
      }

      if (prevCameraId != nextCameraId || prevHybridZoom != nextHybridZoom) {
        final CameraSettingsHolder holder = cameraProSetting.createCameraSettingsHolder(
            Collections.singletonList(Pair.create(CameraSettings.ZOOM_RATIO, zoomRatio)));
        // The state moves to OPENING before the asynchronous switch is requested.
        changeCameraStateTo(CameraState.OPENING);
        switchModeAndCamera(holder, CallbackType.SIZE_CHANGE, null);
      }
      // The zoom step follows the ratio chosen above, even while the switch is still in progress.
      mZoomStep = ZoomStep.getZoomStep(zoomRatio);
    }
    // If the lens or hybrid zoom changed, the switch above already reopens the camera.
    if (prevCameraId != nextCameraId || prevHybridZoom != nextHybridZoom) {
      // do nothing
    } else {
      Rect nextPreviewSize = cameraProSetting.get(CameraSettings.PREVIEW_SIZE);
      // The camera is reopened only when the stored preview size object is a different one after
      // the size change.
      if (currentPreviewSize != nextPreviewSize) {
        changeCameraStateTo(CameraState.OPENING);
      }
      mUserEventAcceptChecker.occurEvent(UserEventKind.CHANGE_CAMERA_SETTING);
      switchFaceDetection();
    }
  }

  private void switchModeAndCamera(
      final CameraSettingsHolder settings,
      CallbackType callbackType,
      StartupAction startupAction) {

    // A recording profile is built only for video modes. Photo modes pass null.
    final RecordingProfile profile =
        settings.getCapturingMode().isVideo() ? createRecordingProfile(settings) : null;

    mCameraAccessor.setRecordingProfile(profile);

    // Gestures are stopped for the switch. changeCameraStateTo(PREVIEWING) starts them again for a
    // front camera with hand shutter on.
    mGestureShutter.stopGestureShutter();
    mCameraAccessor.switchModeAndCamera(
        settings,
        new ModeAndCameraSwitchCallbackImpl(this, settings, callbackType, startupAction));
  }

  private void clearTouchFocus() {
    ViewFinderFragment vfFragment = getViewFinderFragment(getFragmentManager());
    vfFragment.clearTouchFocus();
  }

  /**
   * Launch the camera settings menu.
   *
   * @param valueSelect if specify which value is selected when camera settings menu is opened.
   */
  public void launchCameraSettings(boolean valueSelect) {

    // Only the action of the launching intent is carried over. Extras needed by the settings
    // screen are copied one by one below.
    final Intent cameraSettingsIntent = new Intent(mActivity.getIntent().getAction());
    CameraProSetting cameraProSetting = CameraProSetting.getInstance();
    CapturingMode currentCapturingMode = cameraProSetting.getCurrentCapturingMode();
    if (currentCapturingMode.isManualOperationMode()) {
      cameraSettingsIntent.setClass(
          mActivity, ManualModeCameraSettingsActivity.class);
    } else {
      cameraSettingsIntent.setClass(
          mActivity, BasicModeCameraSettingsActivity.class);
    }

    cameraSettingsIntent.putExtra(
        "extra_capturing_mode", currentCapturingMode.toString());
    cameraSettingsIntent.putExtra(
        "OneShotMode", mLaunchCondition.getOneShotMode().toString());
    cameraSettingsIntent.putExtra("DeviceInSecurityLock", mIsDeviceInSecurityLock);

    cameraSettingsIntent.putExtra("shouldNotRemainRecentTask",
        mLaunchCondition.shouldNotRemainRecentTask());
    cameraSettingsIntent.putExtra("valueSelect", Boolean.valueOf(valueSelect));
    cameraSettingsIntent.setData(mLaunchCondition.getExtraOutput());

    String action = cameraSettingsIntent.getAction();
    if (MediaStore.ACTION_VIDEO_CAPTURE.equals(action)) {
      // -1 is passed where the caller gave no limit or quality.
      cameraSettingsIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT,
          mActivity.getIntent().getLongExtra(MediaStore.EXTRA_SIZE_LIMIT, -1L));
      cameraSettingsIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,
          mActivity.getIntent().getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, -1));
      cameraSettingsIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,
          mActivity.getIntent().getIntExtra(MediaStore.EXTRA_VIDEO_QUALITY, -1));
    }

    if (mActivity.isAllowToUseLocation()) {
      cameraSettingsIntent.putExtra("allowUseLocation", true);
    } else {
      cameraSettingsIntent.putExtra("allowUseLocation", false);
    }

    // Slow motion sends no camera id or base zoom ratio.
    if (!currentCapturingMode.isSlowMotion()) {
      CameraId cameraId = cameraProSetting.getCurrentCameraId();
      cameraSettingsIntent.putExtra("extra_camera_id", cameraId.toString());

      VideoSize videoSize = cameraProSetting.get(CameraSettings.VIDEO_SIZE);
      VideoMfHdr videoMfHdr = cameraProSetting.get(CameraSettings.VIDEO_MF_HDR);
      boolean hfrOn = videoSize.isHfrVideo();
      float baseZoomRatio =
          ZoomRatio.getBaseZoomRatio(cameraId, mZoomStep, hfrOn, videoMfHdr);
      cameraSettingsIntent.putExtra("extra_base_zoom_ratio", baseZoomRatio);
    }

    // Bokeh is switched off before the settings screen opens.
    if (cameraProSetting.get(CameraSettings.BOKEH) == Bokeh.ON) {
      cameraProSetting.set(CameraSettings.BOKEH, Bokeh.OFF);
    }

    mActivity.startActivityForResult(
        cameraSettingsIntent, 22, this);
  }

  public void launchSettingInfoActivity(TutorialType tutorialType) {
    Intent intent = new Intent(mActivity, SettingInfoActivity.class);
    intent.putExtra("key_tutorial_type", tutorialType);
    mActivity.startActivityForResult(intent, 31, this);
  }

  private void launchMemoryRecall() {
    final Intent memoryRecallIntent = new Intent(mActivity.getIntent().getAction());

    memoryRecallIntent.setClass(mActivity, MemoryRecallActivity.class);
    memoryRecallIntent.putExtra("isSaveMemoryRecall", false);

    mActivity.startActivityForResult(
        memoryRecallIntent, 27, this);
  }

  private void checkAndLaunchContextualTutorial(
      TutorialController.DisplayTrigger trigger, boolean forceLaunch) {
    // Tutorials are never shown for assistant or one-shot launches. Basic layout modes show them
    // only when forced.
    if (mLaunchCondition.isGoogleAssistantLaunch()) {
      return;
    }
    if (mLaunchCondition.isOneShot()) {
      return;
    }
    CapturingMode capturingMode =
        CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE);
    if (!forceLaunch && capturingMode.isBasicLayoutMode()) {
      return;
    }
    List<TutorialType> canShowContent =
        mContextualTutorialManager.getCanShowContent(trigger);
    if (canShowContent.isEmpty()) {
      return;
    }
    final Intent intent = new Intent(mActivity.getIntent().getAction());
    intent.setClass(mActivity, ContextualTutorialActivity.class);
    intent.putExtra("contextual_tutorial_orientation_key",
        capturingMode.isBasicLayoutMode());
    // Copied into an ArrayList because putExtra accepts it as Serializable, which a plain List is
    // not.
    ArrayList<TutorialType> contentList = new ArrayList<TutorialType>(canShowContent);
    intent.putExtra("key_contextual_tutorial_type", contentList);
    mActivity.startActivityForResult(intent, 28, this);
  }

}
