package com.velnenor.photopro.view;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.util.Size;
import android.view.Surface;
import androidx.fragment.app.FragmentManager;

import com.velnenor.camera.bleremotecontrol.RemoconManager;
import com.velnenor.photopro.CameraAccessor;
import com.velnenor.photopro.CameraStatusNotifier;
import com.velnenor.photopro.PhotoProActivity;
import com.velnenor.photopro.configuration.parameters.AspectRatio;
import com.velnenor.photopro.configuration.parameters.AutoExposureLock;
import com.velnenor.photopro.configuration.parameters.AutoFocusLock;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.FocusMagnification;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.configuration.parameters.HybridZoom;
import com.velnenor.photopro.configuration.parameters.Iso;
import com.velnenor.photopro.configuration.parameters.PhotoFormat;
import com.velnenor.photopro.configuration.parameters.Resolution;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.VideoMfHdr;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.configuration.parameters.ZoomRatio;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.device.PlatformDependencyResolver;
import com.velnenor.photopro.mediasaving.StoreDataResult;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.PositionConverter;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.fragment.ExternalDisplayCallBack;
import com.velnenor.photopro.view.fragment.ViewFinderFragment;
import com.velnenor.photopro.view.messagedialog.DialogId;
import java.util.Collections;
import java.util.Objects;

/**
 * Controller Class to manipulate every view on UI(camera activity)
 */
public class FragmentController implements PreferenceManager.OnActivityResultListener {

    /**
     * Capture pipeline state. setLens acts only in PREVIEWING.
     */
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

        /** Recording */
        RECORDING,

        /** Pause recording */
        PAUSE_RECORDING,

        WAITING_STOP_RECORD,

        /** Bokeh changing */
        BOKEH_CHANGING,

        /** Focus magnification changing */
        FOCUS_MAGNIFICATION_CHANGING,
    }

    private enum EnduranceMode {

        DEACTIVATE,

        ACTIVATE,

        TEMP_ACTIVATE
    }

    /**
     * Passed to switchModeAndCamera to tell which path started the switch. setLens uses
     * LENS_CHANGE.
     */
    private enum CallbackType {
        RESUME_PROCESS,
        MODE_CHANGE,
        LENS_CHANGE,
        SIZE_CHANGE
    }

    private boolean mIsExtDispConnected = false;

    private boolean mIsRemoconConnected;

    private boolean mIsPaused;

    private boolean mIsPreviewInitialized = false;

    private final PhotoProActivity mActivity;

    private final CameraAccessor mCameraAccessor;

    private CameraEventListener mCameraEventNotifier;

    private DisplayFlashController mDisplayFlashController;

    private RemoconManager mRemoconManager;

    private static class DeviceListenerImpl implements CameraStatusNotifier.DeviceListener {

        private final FragmentController mController;

        DeviceListenerImpl(FragmentController controller) {

            mController = controller;
        }

        @Override
        public void onDeviceError() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            // Called directly on the callback thread, not posted through runOnUiThread.
            mController.showMessageDialog(DialogId.ERROR_IN_USE_BY_ANOTHER_APPLICATION);
        }

    }

    private static class DetectSceneListenerImpl implements CameraStatusNotifier.DetectSceneListener {

        private final FragmentController mController;

        DetectSceneListenerImpl(FragmentController controller) {

            mController = controller;
        }

        @Override
        public void onDetectedSceneChanged(final CameraStatusNotifier.DetectedScene scene) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            mController.mActivity.runOnUiThread(() -> {
                // Validity is checked when the task runs on the UI thread, against the settings
                // current at that moment.
                if (isSceneRecognitionValid()) {
                    mController.mCameraEventNotifier.onDetectedSceneChanged(scene);
                } else {

                    // An invalid scene is still delivered, as a scene built from null, so the
                    // listener always gets an update instead of keeping the last scene.
                    mController.mCameraEventNotifier.onDetectedSceneChanged(
                            new CameraStatusNotifier.DetectedScene(null));
                }
            });
        }

        /**
         * Valid only in a scene recognition mode. In video, only FULL_HD with video HDR not HDR_ON
         * qualifies.
         */
        private boolean isSceneRecognitionValid() {

            CameraProSetting setting = CameraProSetting.getInstance();
            CapturingMode capturingMode = setting.get(CommonSettings.CAPTURING_MODE);
            if (capturingMode.isSceneRecognitionMode()) {
                if (capturingMode.isVideo()) {
                    VideoSize videoSize = setting.get(CameraSettings.VIDEO_SIZE);
                    VideoHdr videoHdr = setting.get(CameraSettings.VIDEO_HDR);
                    return VideoSize.FULL_HD == videoSize
                            && videoHdr != VideoHdr.HDR_ON;
                }
                return true;
            }
            return false;
        }
    }

    private static class CropRegionListenerImpl implements CameraStatusNotifier.CropRegionListener {

        @Override
        public void onCropRegionChanged(Rect cropRegion) {
            // Runs on the thread that delivers the callback, not on the UI thread.
            PositionConverter.getInstance().setCropRegion(cropRegion);
        }
    }

    private static class CaptureCallbackImpl implements CameraAccessor.CaptureCallback {
        private final FragmentController mController;

        /**
         * Reset in onPrepareBurstDone and incremented on the callback thread. The posted runnable
         * reads the field when it runs, not when it was posted.
         */
        private int mBurstCount;

        CaptureCallbackImpl(FragmentController controller) {

            mController = controller;
        }

        @Override
        public void onSnapshotRequestDone(final int requestId, final Bitmap thumbnail) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke: requestId = " + requestId);
            }
            mController.mActivity.runOnUiThread(() -> {
                // Internal request handling runs before the listener is notified, in the same
                // UI-thread task.
                mController.handleCaptureRequestDone(requestId);
                mController.mCameraEventNotifier.onSnapshotRequestDone(requestId, thumbnail);
            });
        }

        @Override
        public void onShutterAction(final int requestId) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            mController.mActivity.runOnUiThread(() -> {
                mController.mCameraEventNotifier.onShutterAction(requestId);
            });
        }

        @Override
        public void onDiscardedSnapshotRequest(final int requestId) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
        }

        @Override
        public void onPrepareBurstDone(final int requestId) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            mBurstCount = 0;
            mController.mActivity.runOnUiThread(() -> {
                mController.mCameraEventNotifier.onPrepareBurstDone(requestId);
            });
        }

        @Override
        public void onBurstShutterAction(final int requestId) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            mBurstCount++;
            mController.mActivity.runOnUiThread(() -> {
                mController.mCameraEventNotifier.onBurstShutterAction(requestId, mBurstCount);
            });
        }

        @Override
        public void onBurstShutterDone(final int requestId) {
            mController.mActivity.runOnUiThread(() -> {

                mController.mCameraEventNotifier.onBurstShutterDone(requestId);
            });
        }

        @Override
        public void onBurstCaptureDone(final int requestId) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            mController.mActivity.runOnUiThread(() -> {
                mController.handleCaptureRequestDone(requestId);
                mController.mCameraEventNotifier.onBurstCaptureDone(requestId);
            });
        }

        @Override
        public void onBurstCaptureRejected(final int requestId, final int reason) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            mController.mActivity.runOnUiThread(() -> {
                mController.mCameraEventNotifier.onBurstCaptureRejected(requestId);
            });
        }

        @Override
        public void onStoreFinished(final int requestId, final StoreDataResult result) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke requestId = " + result.getRequestedId());
            }
            mController.mActivity.runOnUiThread(() -> {
                // handleStoreFinished runs only for the last result of a saving group. The
                // listener is told about every result.
                if (result.isFinalInSavingGroup()) {
                    mController.handleStoreFinished(requestId);
                }
                mController.mCameraEventNotifier.onStoreFinished(requestId, result);
            });
        }

        @Override
        public void onStoreError(final int requestId) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            // The dialog is requested on the callback thread before posting. handleStoreFinished
            // runs for every error, with no group check.
            mController.showMessageDialog(DialogId.COULD_NOT_SAVE_PHOTO);
            mController.mActivity.runOnUiThread(() -> {
                mController.handleStoreFinished(requestId);
                mController.mCameraEventNotifier.onStoreError(requestId);

            });
        }

        @Override
        public void onExposureStarted(final int requestId, final int duration,
                final boolean isSoundDivided, final boolean isLongExposure) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke shutter duration = " + duration);
            }
            mController.mActivity.runOnUiThread(() -> {
                mController.mCameraEventNotifier
                        .onExposureStarted(requestId, duration, isSoundDivided, isLongExposure);
            });
        }

        @Override
        public void onExposureDone(final int requestId) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            mController.mActivity.runOnUiThread(() -> {
                mController.handleExposureDone(requestId);
                mController.mCameraEventNotifier.onExposureDone(requestId);
            });
        }

        @Override
        public void onChangeToReady() {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            mController.mActivity.runOnUiThread(() -> {
                // The settings holder is built inside the UI-thread task, from the settings at run
                // time.
                mController.handleChangeToReady(
                        CameraProSetting.getInstance().createCameraSettingsHolder());
            });
        }

        @Override
        public void onPreCaptureRequested(final int requestId) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }

            // Display flash calls here and in onCapturingFinished run on the callback thread.
            mController.mDisplayFlashController.show(
                    CameraProSetting.getInstance().getCurrentCameraId());
        }

        @Override
        public void onCapturingFinished(final int requestId) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke");
            }
            mController.mDisplayFlashController.enable(false);
            mController.mDisplayFlashController.hide();
            // Shutter feedback is cleared only while a remote is connected.
            if (mController.mIsRemoconConnected) {
                mController.mRemoconManager.setShutterFeedback(false);
            }
        }
    }

    private class ExternalDisplayCallBackImpl implements ExternalDisplayCallBack {

        private FragmentController mController;

        ExternalDisplayCallBackImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onExternalDisplayConnected() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A connect while paused is ignored. A disconnect below has no pause check, so
                    // the flag is always cleared.
                    if (mIsPaused) {
                        return;
                    }
                    if (CamLog.DEBUG) {
                        CamLog.d("External display connected");
                    }
                    mIsExtDispConnected = true;
                    // Surfaces are switched only after preview is initialized. Before that, only
                    // the flag is updated.
                    if (mController.mIsPreviewInitialized) {
                        mController.switchSurfaceForExternalDisplay();
                    }
                }
            });
        }

        @Override
        public void onExternalDisplayDisconnected() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (CamLog.DEBUG) {
                        CamLog.d("External display disconnected");
                    }
                    mIsExtDispConnected = false;
                    if (mController.mIsPreviewInitialized) {
                        mController.switchSurfaceForExternalDisplay();
                    }
                }
            });
        }

        @Override
        public void onExternalDisplaySurfaceChanged(final Surface surface, final Size surfaceSize) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mIsPaused) {
                        return;
                    }
                    if (CamLog.DEBUG) {
                        CamLog.d("External display surface changed");
                    }
                    // A surface is forwarded only while the display is marked connected.
                    if (mIsExtDispConnected) {
                        mCameraAccessor.setSurface(surface, surfaceSize);
                    }
                }
            });
        }
    }

    private static class CameraOperatorImpl implements CameraOperator {

        private final FragmentController mController;

        private final CameraAccessor mCameraAccessor;

        private final FragmentManager mFragmentManager;

        public CameraOperatorImpl(FragmentController controller, CameraAccessor cameraAccessor,
                FragmentManager fragmentManager) {
            mController = controller;
            mCameraAccessor = cameraAccessor;
            mFragmentManager = fragmentManager;
        }

        @Override
        public void setCameraKeyEnabled(final boolean enabled) {

            // The key state goes both to the user event checker and to the BLE remote key
            // callback.
            if (enabled) {
                mController.mUserEventAcceptChecker
                        .occurEvent(UserEventKind.ENABLE_CAMERA_KEY);
            } else {
                mController.mUserEventAcceptChecker.occurEvent(UserEventKind.DISABLE_CAMERA_KEY);
            }
            mController.mBleRemoteKeyCallback.setKeyEnabled(enabled);
        }

        @Override
        public boolean setLens(Pair<CameraInfo.CameraId, Float> lens, Float zoomRatio) {

            // Lens changes are accepted only in PREVIEWING. Otherwise this returns false and no
            // setting is touched.
            if (mController.mCameraState != CameraState.PREVIEWING) {
                return false;
            }

            CameraProSetting setting = CameraProSetting.getInstance();
            CapturingMode currentMode = setting.get(CommonSettings.CAPTURING_MODE);
            CameraInfo.CameraId currentId = setting.get(CommonSettings.CAMERA_ID);
            VideoSize currentVideoSize = setting.get(CameraSettings.VIDEO_SIZE);

            mController.stopObjectTracking();
            // Camera settings are switched to lens.first first, so VIDEO_SIZE and VIDEO_MF_HDR
            // below are read after the camera change.
            setting.changeCameraSetting(currentMode, lens.first);
            // lens.second is a base zoom ratio when zoom ratio control is supported and a focal
            // length otherwise. The same value is also passed to the hybrid zoom range check.
            if (PlatformCapability.isZoomRatioControlSupported()) {
                setting.set(CameraSettings.BASE_ZOOM_RATIO, lens.second);
            } else {
                setting.set(CameraSettings.FOCAL_LENGTH, lens.second);
            }
            VideoSize videoSize = setting.get(CameraSettings.VIDEO_SIZE);
            boolean isSpecialMode = (currentMode.isSlowMotion() || videoSize.isHfrVideo());
            VideoMfHdr videoMfhdr = setting.get(CameraSettings.VIDEO_MF_HDR);
            // Hybrid zoom is AUTO only inside the hybrid zoom range and outside slow motion and
            // HFR video, with MF HDR off. In every other case it is OFF.
            if (ZoomRatio.isInHybridZoomRange(lens.first, lens.second)
                    && !isSpecialMode
                    && !videoMfhdr.getBooleanValue()) {
                setting.set(CameraSettings.HYBRID_ZOOM, HybridZoom.AUTO);
            } else {
                setting.set(CameraSettings.HYBRID_ZOOM, HybridZoom.OFF);
            }

            // The requested zoomRatio is passed as an override in the holder rather than stored
            // through setting.set.
            CameraSettingsHolder newSettings =
                    setting.createCameraSettingsHolder(
                            Collections.singletonList(Pair.create(CameraSettings.ZOOM_RATIO,
                                    zoomRatio)));
            // The state moves to OPENING before the switch starts, so a second setLens returns
            // false until preview resumes.
            mController.changeCameraStateTo(CameraState.OPENING);
            mController.switchModeAndCamera(newSettings, CallbackType.LENS_CHANGE, null);

            return true;
        }

        @Override
        public <T> void setSetting(final SettingKey.Key<T> key, final T value) {
            CameraProSetting setting = CameraProSetting.getInstance();

            // A null value or one equal to the stored value does nothing: no event, no state
            // change, no side effects.
            if (value == null || value.equals(setting.get(key))) {
                return; // nothing to do
            }

            T currentValue = CameraProSetting.getInstance().get(key);

            // VIDEO_SIZE goes entirely through setVideoSize. None of the capture checks or state
            // changes below apply to it.
            if (key == CameraSettings.VIDEO_SIZE) {
                mController.setVideoSize((VideoSize) value);
                return;
            }

            if (key == CameraSettings.ISO) {
                boolean isCurrentAuto = (setting.get(CameraSettings.ISO) == Iso.ISO_AUTO);
                boolean isNewAuto = (value == Iso.ISO_AUTO);
                // True exactly when switching between auto and a manual ISO, for example ISO_AUTO
                // to a manual ISO. A change from one manual ISO to another keeps the AE lock.
                if (isCurrentAuto == !isNewAuto) {
                    mController.changeAeLockState(AutoExposureLock.OFF);
                }
            } else if (key == CameraSettings.PHOTO_FORMAT) {
                // Any format other than JPEG resets the zoom ratio.
                if (value != PhotoFormat.JPEG) {
                    mController.resetZoomRatio();
                }
            } else if (key == CameraSettings.FOCUS_MODE) {
                // A focus mode change always clears touch focus and releases AF lock if it is on.
                // Switching to MF also stops object tracking.
                ViewFinderFragment fragment = mController.getViewFinderFragment(mFragmentManager);
                fragment.clearTouchFocus();
                if (setting.get(CameraSettings.AUTO_FOCUS_LOCK) == AutoFocusLock.ON) {
                    mController.changeAfLockState(AutoFocusLock.OFF, true);
                }
                if (value == FocusMode.MF) {
                    mController.stopObjectTracking();
                }
            } else if (key == CameraSettings.METERING) {
                mController.changeAeLockState(AutoExposureLock.OFF);
            } else if (key == CameraSettings.ASPECT_RATIO) {
                // An aspect ratio change also stops the gesture shutter.
                mController.stopObjectTracking();
                mController.mGestureShutter.stopGestureShutter();
            } else if (key == CameraSettings.TOUCH_INTENTION) {
                mController.stopObjectTracking();
                mController.clearTouchFocus();
            } else if (key == CameraSettings.VIDEO_HDR) {
                mController.stopObjectTracking();
            } else if (key == CameraSettings.PRODUCT_SHOWCASE) {
                mController.stopObjectTracking();
            } else if (key == CameraSettings.VIDEO_MF_HDR) {
                mController.stopObjectTracking();
            } else if (key == CameraSettings.S_CINETONE) {
                mController.stopObjectTracking();
            }

            // Computed before setting.set, because the check substitutes the pending value for its
            // key and compares against the stored preview size.
            boolean isPreviewChange = isPreviewChangeSetting(key, value);
            // The key-specific steps above have already run when this returns. The value itself is
            // not stored and no CHANGE_CAMERA_SETTING event is raised.
            if (mController.isInSingleCapture()
                    || mController.isInBurstCapture()
                    || (mController.isCaptureReadyWorking() && isPreviewChange)) {
                return;
            }

            mController.mUserEventAcceptChecker.occurEvent(UserEventKind.CHANGE_CAMERA_SETTING);

            // BOKEH and FOCUS_MAGNIFICATION get their own states instead of OPENING, even when the
            // preview size would change. The state is set before the value is stored.
            if (CameraSettings.BOKEH.getName().equals(key.getName())) {
                mController.changeCameraStateTo(CameraState.BOKEH_CHANGING);
                mController.stopObjectTracking();
                mController.clearTouchFocus();
            } else if (CameraSettings.FOCUS_MAGNIFICATION.getName().equals(key.getName())) {
                mController.changeCameraStateTo(CameraState.FOCUS_MAGNIFICATION_CHANGING);
            } else if (isPreviewChange) {
                mController.changeCameraStateTo(CameraState.OPENING);
            }

            setting.set(key, value);

            // Runs after the value is stored. The face detection switch and the view finder
            // updates follow the store.
            if (CameraSettings.FOCUS_AREA.getName().equals(key.getName())) {
                mController.switchFaceDetection();
                ViewFinderFragment fragmentViewFinder =
                        mController.getViewFinderFragment(mFragmentManager);
                fragmentViewFinder.onFocusAreaChanged();
                fragmentViewFinder.clearTouchFocus();
                mController.stopObjectTracking();
            }
            if (CameraSettings.FACE_DETECTION.getName().equals(key.getName())
                    || CameraSettings.PRODUCT_SHOWCASE.getName().equals(key.getName())) {
                mController.switchFaceDetection();
                mController.getViewFinderFragment(mFragmentManager).clearTouchFocus();
            }
        }

        /**
         * True when the pending value would give a different preview size. The value is not stored
         * yet, so it stands in for its own key in the lookups below, and every other input comes
         * from the stored settings.
         */
        private <T> boolean isPreviewChangeSetting(final SettingKey.Key<T> key, final T value) {
            final CameraProSetting setting = CameraProSetting.getInstance();

            final CameraInfo.CameraId currentId = setting.get(CommonSettings.CAMERA_ID);
            final CapturingMode currentMode = setting.get(CommonSettings.CAPTURING_MODE);

            final VideoSize currentvideoSize = key == CameraSettings.VIDEO_SIZE
                    ? (VideoSize) value
                    : setting.get(CameraSettings.VIDEO_SIZE);
            final VideoHdr videoHdr = key == CameraSettings.VIDEO_HDR
                    ? (VideoHdr) value
                    : setting.get(CameraSettings.VIDEO_HDR);
            final FocusMagnification focusMagnification =
                    key == CameraSettings.FOCUS_MAGNIFICATION
                            ? (FocusMagnification) value :
                            setting.get(CameraSettings.FOCUS_MAGNIFICATION);
            // A pending ASPECT_RATIO has no resolution of its own, so it is mapped through
            // Resolution.getValueFromAspectRatio for the current mode and camera. A pending
            // RESOLUTION is used as is.
            final Resolution currentResolution = key == CameraSettings.RESOLUTION
                    ? (Resolution) value
                    : key == CameraSettings.ASPECT_RATIO
                            ? Resolution.getValueFromAspectRatio(
                                currentMode,
                                currentId,
                                (AspectRatio) value)
                            : setting.get(CameraSettings.RESOLUTION);

            Rect currentPreviewSize = setting.get(CameraSettings.PREVIEW_SIZE);
            Rect optimalPreviewSize = PlatformDependencyResolver.getOptimalPreviewSize(
                    currentId,
                    currentMode.isVideo()
                            ? currentvideoSize.getVideoRect()
                            : currentResolution.getPictureRect(),
                    currentMode.isVideo(),
                    videoHdr,
                    focusMagnification.getBooleanValue()
                    );

            // Rect equality compares the four edges, so only a real change in size or position
            // counts.
            return !Objects.equals(currentPreviewSize, optimalPreviewSize);
        }

    }
}
