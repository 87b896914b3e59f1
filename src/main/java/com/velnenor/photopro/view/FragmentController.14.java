package com.velnenor.photopro.view;
import android.graphics.Point;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import androidx.fragment.app.FragmentManager;

import com.velnenor.camera.bleremotecontrol.RemoconManager;
import com.velnenor.photopro.CameraAccessor;
import com.velnenor.photopro.CameraStatusNotifier;
import com.velnenor.photopro.PhotoProActivity;
import com.velnenor.photopro.SystemEventNotifier;
import com.velnenor.photopro.configuration.parameters.AutoExposureLock;
import com.velnenor.photopro.configuration.parameters.AutoFocusLock;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.configuration.parameters.HybridZoom;
import com.velnenor.photopro.configuration.parameters.TouchIntention;
import com.velnenor.photopro.configuration.parameters.TransferAndTagging;
import com.velnenor.photopro.configuration.parameters.VideoMfHdr;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.configuration.parameters.WbExtensionData;
import com.velnenor.photopro.configuration.parameters.WhiteBalance;
import com.velnenor.photopro.configuration.parameters.ZoomStep;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.view.fragment.ViewFinderFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentController implements PreferenceManager.OnActivityResultListener {

    /** Static settings which are applied while custom WB is running. */
    private static final List<Pair> STATIC_SETTINGS_ON_CUSTOM_WB;

    private boolean mIsBurstPostProcessing;
    private CameraState mCameraState = CameraState.INIT;
    private Rect mTouchedRect = null;
    private final PhotoProActivity mActivity;
    private final CameraAccessor mCameraAccessor;
    private CameraOperatorImpl mCameraOperator;
    private CameraEventListener mCameraEventNotifier;

    /**
     * Camera lifecycle states; several operator calls act only in a specific state.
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
        RECORDING,
        PAUSE_RECORDING,
        WAITING_STOP_RECORD,
        BOKEH_CHANGING,
        FOCUS_MAGNIFICATION_CHANGING,
    }

    /**
     * Forwards UI requests to the controller or the camera accessor, gating some of them on the
     * controller's camera state.
     */
    private static class CameraOperatorImpl implements CameraOperator {

        private final FragmentController mController;
        private final CameraAccessor mCameraAccessor;
        private final FragmentManager mFragmentManager;

        @Override
        public void setCapturingMode(CapturingMode newMode) {
            if (CamLog.DEBUG) {
                CamLog.d("nextCapturingMode:" + newMode);
            }

            // Mode changes are accepted only while plain previewing; in any other state the
            // request is dropped silently.
            if (mController.mCameraState != CameraState.PREVIEWING) {
                return;
            }
            CameraProSetting setting = CameraProSetting.getInstance();
            CapturingMode prevMode = setting.get(CommonSettings.CAPTURING_MODE);
            CameraInfo.CameraId prevCameraId = setting.get(CommonSettings.CAMERA_ID);
            CameraInfo.CameraId currentCameraId = setting.getCurrentCameraId();
            CameraInfo.CameraId nextCameraId = prevCameraId;
            VideoSize prevVideoSize = setting.get(CameraSettings.VIDEO_SIZE);

            // Record the mode being left only when entering slow motion from a non-slow-motion
            // mode, so a switch between two slow-motion modes keeps the earlier value.
            if (newMode.isSlowMotion() && !prevMode.isSlowMotion()) {
                setting.set(CommonSettings.LAST_CAPTURING_MODE, prevMode, false);
            }

            ViewFinderFragment fragment = mController.getViewFinderFragment(mFragmentManager);
            // Leaving MR clears touch focus both on screen and in the camera, so the next mode
            // does not start with the old focus area.
            if (prevMode == CapturingMode.MR) {
                fragment.clearTouchFocus();
                mCameraAccessor.clearFocus();
            }
            // Tracking is stopped before the mode and camera switch below, whether or not the lens
            // changes.
            mController.stopObjectTracking();
            if (mController.isResetDefaultLens(currentCameraId, prevMode, newMode)) {
                // Video to slow motion picks the physical camera that matches the current zoom
                // step instead of the mode's default camera.
                if (prevMode == CapturingMode.VIDEO && newMode == CapturingMode.SLOW_MOTION) {
                    // special case for switching from Video to Slowmotion
                    int zoomStep = mController.getZoomStep();
                    nextCameraId = mController.getPhysicalCameraIdFromZoomRatio(
                            ZoomStep.getZoomRatio(zoomStep));
                } else {
                    nextCameraId = newMode.getDefaultCameraId();
                }
            }
            // The mode and camera are switched first; the reads below with newMode and
            // nextCameraId0 depend on this having happened.
            setting.changeCameraSetting(newMode, nextCameraId);
            CameraInfo.CameraId nextCameraId0 = nextCameraId;

            List<Pair> additionalStaticSettings = new ArrayList<>();
            // Zoom is carried over only between two video modes; in every other switch no zoom
            // ratio is added to the holder.
            if (prevMode.isVideo() && newMode.isVideo()) {
                float nextLogicalZoomRatio = ZoomStep.getZoomRatio(mController.getZoomStep());
                // The base zoom is read for the mode and camera being left, then adjusted for the
                // lens change below.
                float nextBaseZoomRatio = CameraProSetting.getInstance().
                        get(prevMode, currentCameraId, CameraSettings.BASE_ZOOM_RATIO);
                VideoSize nextVideoSize = CameraProSetting.getInstance().
                        get(newMode, nextCameraId0, CameraSettings.VIDEO_SIZE);
                VideoMfHdr nextMfHdr = CameraProSetting.getInstance().
                        get(newMode, nextCameraId0, CameraSettings.VIDEO_MF_HDR);
                // Each flag is true when that side runs at a high frame rate, either slow motion
                // or an HFR video size.
                boolean prev = prevMode.isSlowMotion()
                        || prevVideoSize.isHfrVideo();
                boolean next = newMode.isSlowMotion() || nextVideoSize.isHfrVideo();
                HybridZoom hybridZoom  = CameraProSetting.getInstance().
                        get(newMode, nextCameraId0, CameraSettings.HYBRID_ZOOM);
                nextBaseZoomRatio = mController.getBaseZoomRatioAfterLensChanged(
                        currentCameraId, nextCameraId0,
                        nextBaseZoomRatio, nextLogicalZoomRatio, hybridZoom);

                // BACK derives the logical zoom from the camera being left, TELE_PHYSICAL reuses
                // the base zoom ratio, and every other camera resets to 1.0.
                nextLogicalZoomRatio = (nextCameraId0 == CameraInfo.CameraId.BACK)
                        ? mController.getZoomRatioFromPhysicalCameraId(currentCameraId,
                        nextLogicalZoomRatio, prev, next, nextMfHdr)
                        : (nextCameraId0 == CameraInfo.CameraId.TELE_PHYSICAL)
                        ? nextBaseZoomRatio
                        : 1.0f;
                // The base zoom is stored in settings, while the zoom ratio goes only into the
                // holder built below.
                setSetting(CameraSettings.BASE_ZOOM_RATIO, nextBaseZoomRatio);
                additionalStaticSettings.add(Pair.create(
                        CameraSettings.ZOOM_RATIO, nextLogicalZoomRatio));
            }

            // The UI orientation is taken from the mode being left, not from newMode.
            additionalStaticSettings.add(Pair.create(CameraSettings.UI_ORIENTATION,
                    mController.getUiOrientation(prevMode)));
            WhiteBalance currentWhiteBalance = setting.get(CameraSettings.WHITE_BALANCE);
            WbExtensionData wbExtensionData = CameraProSetting.getInstance().
                    get(CameraSettings.WB_EXTENSION_DATA);
            // getAbGmValue yields amber-blue at index 0 and green-magenta at index 1 for the
            // current white balance value.
            additionalStaticSettings.add(Pair.create(CameraSettings.AMBER_BLUE,
                    wbExtensionData.getAbGmValue(currentWhiteBalance.getValue())[0]));
            additionalStaticSettings.add(Pair.create(CameraSettings.GREEN_MAGENTA,
                    wbExtensionData.getAbGmValue(currentWhiteBalance.getValue())[1]));

            CameraSettingsHolder holder = CameraProSetting.getInstance()
                    .createCameraSettingsHolder(additionalStaticSettings);
            mController.switchModeAndCamera(holder, CallbackType.LENS_CHANGE, null);

            mController.switchFaceDetection();

            // High-performance mode is requested for every mode except the basic layout ones.
            mCameraAccessor.requestHighPerformanceMode(!newMode.isBasicLayoutMode());

            fragment.notifyCapturingModeChanged(newMode);

            // Need to resize the SurfaceContainer when changing between Basic and non BasicModes
            if ((prevMode.isManualOperationMode() && newMode.isBasicLayoutMode())
                    || (prevMode.isBasicLayoutMode() && newMode.isManualOperationMode())) {
                fragment.resizeSurfaceContainer();
                fragment.adjustHintTextView();
                fragment.setRectanglesVisibility(View.VISIBLE);

                LayoutDependencyResolver.requestToRemoveSystemUi(
                        mController.mActivity.getWindow().getDecorView());
                // Moving to OPENING leaves PREVIEWING, so further setCapturingMode calls are
                // ignored until the state returns to PREVIEWING.
                mController.changeCameraStateTo(CameraState.OPENING);
                mController.showBlackScreen();
            }

            // Going from a manual mode to BASIC_PHOTO stops focus-distance updates and re-applies
            // the thermal state, unless ultra low power mode is already on.
            if (prevMode.isManualOperationMode() && newMode == CapturingMode.BASIC_PHOTO) {
                mController.mCameraOperator.setFocusDistanceListenerEnabled(false);

                if (!mController.mActivity.isUltraLowPowerMode()) {
                    // WARNING also switches the activity to ultra low power mode; WARNING_EXTRA is
                    // only reported.
                    if (mController.mActivity.isThermalWarningState()) {
                        mController.mCameraEventNotifier
                                .onThermalStateChanged(SystemEventNotifier.ThermalStatus.WARNING);
                        mController.mActivity.setUltraLowPowerMode(true);
                    } else if (mController.mActivity.isThermalWarningExtraState()) {
                        mController.mCameraEventNotifier
                                .onThermalStateChanged(SystemEventNotifier.ThermalStatus.WARNING_EXTRA);
                    }
                }
            } else if (newMode.isManualOperationMode()) {
                // In manual modes the focus-distance listener runs only while the focus mode is
                // AF.
                mController.mCameraOperator.setFocusDistanceListenerEnabled(
                        CameraProSetting.getInstance().get(CameraSettings.FOCUS_MODE).isAf());
            }
        }

        @Override
        public void changeWhiteBalance(WhiteBalance nextMode) {
            // Only the white balance key is applied; amber-blue and green-magenta are not re-sent
            // here.
            ArrayList<Pair> additionalSettings = new ArrayList<>();
            additionalSettings.add(Pair.create(CameraSettings.WHITE_BALANCE, nextMode));
            CameraSettingsHolder holder = CameraProSetting.getInstance()
                    .createCameraSettingsHolder(additionalSettings);

            ArrayList<String> settingsToApply = new ArrayList<>();
            settingsToApply.add(CameraSettings.WHITE_BALANCE.getName());
            mCameraAccessor.applyChangedSetting(settingsToApply, holder, null);
        }

        @Override
        public boolean isZoomSupported() {
            return mController.isZoomSupported();
        }

        @Override
        public void notifyZoomRejected() {
            mController.notifyZoomRejected();
        }

        @Override
        public void notifyZoomStart() {
            mController.prepareZoom();
        }

        @Override
        public void notifyZoomStop() {
            mController.finishZoom();
        }

        @Override
        public void changeZoomStep(int zoomStep) {
            mController.setZoomStep(zoomStep);
        }

        @Override
        public void jumpZoomStep(int zoomStepFrom, int zoomStepTo) {
            mController.mEventProcedure.getZoomJumpProcedure()
                    .onJumpZoom(zoomStepFrom, zoomStepTo);
        }

        @Override
        public void changeAbGm(float amberBlue, float greenMagenta) {
            ArrayList<Pair> additionalSettings = new ArrayList<>();
            additionalSettings.add(Pair.create(CameraSettings.AMBER_BLUE, amberBlue));
            additionalSettings.add(Pair.create(CameraSettings.GREEN_MAGENTA, greenMagenta));
            CameraSettingsHolder holder = CameraProSetting.getInstance()
                    .createCameraSettingsHolder(additionalSettings);

            ArrayList<String> settingsToApply = new ArrayList<>();
            settingsToApply.add(CameraSettings.AMBER_BLUE.getName());
            settingsToApply.add(CameraSettings.GREEN_MAGENTA.getName());
            mCameraAccessor.applyChangedSetting(settingsToApply, holder, null);
        }

        @Override
        public void prepareFetchCustomWb() {
            // apply the static custom WB settings to camera
            CameraSettingsHolder holder = CameraProSetting.getInstance().createCameraSettingsHolder(
                    STATIC_SETTINGS_ON_CUSTOM_WB);
            // Every key in the static list is applied, so the list and the applied names always
            // match.
            ArrayList<String> settingsToApply = new ArrayList<>();
            for (Pair pair : STATIC_SETTINGS_ON_CUSTOM_WB) {
                settingsToApply.add(((SettingKey.Key) pair.first).getName());
            }
            mCameraAccessor.applyChangedSetting(settingsToApply, holder, null);

            // Listeners are told custom WB started only after the static settings were sent to the
            // camera.
            mController.mCameraEventNotifier.onWbCustomStarted();
        }

        @Override
        public void fetchCustomWb() {
            mCameraAccessor.startWbCustom(new WbCustomStateChangedCallbackImpl(mController));
        }

        @Override
        public void changeAfLock(AutoFocusLock lock) {
            mController.changeAfLockState(lock, true);
        }

        @Override
        public void changeFocusDistance(float distance) {
            mController.setFocusDistance(distance);
        }

        @Override
        public void cancelSelfTimer() {
            mController.cancelSelfTimer();
        }

        @Override
        public void changeAeLock(AutoExposureLock lock) {
            mController.changeAeLockState(lock);
        }

        @Override
        public void finishCustomWb() {
            // Custom WB is stopped before the static settings are restored from a holder built
            // from the current settings.
            mCameraAccessor.stopWbCustom();

            CameraSettingsHolder holder = CameraProSetting.getInstance().createCameraSettingsHolder();
            ArrayList<String> settingsToApply = new ArrayList<>();
            for (Pair pair : STATIC_SETTINGS_ON_CUSTOM_WB) {
                boolean isTouchIntentionSet = holder.getTouchIntention()
                        == TouchIntention.FOCUS_AND_EXPOSURE;
                // If we should restore an updated metering to FocusArea we need to set it
                if (pair.first == CameraSettings.METERING
                        && isTouchIntentionSet
                        && mController.mTouchedRect != null) {
                    mCameraAccessor.setFocusPosition(mController.mTouchedRect, false, true,
                            holder.getMetering(), null, null);
                } else {
                    settingsToApply.add(((SettingKey.Key) pair.first).getName());
                }
            }
            mCameraAccessor.applyChangedSetting(settingsToApply, holder, null);
            // Finishing this way reports a zero status and no result values.
            mController.mCameraEventNotifier.onWbCustomFinished(0, null, null, null, null);
        }

        @Override
        public void changeFocusPosition(Point position) {
            mController.setTouchedPosition(position);
        }

        @Override
        public void startObjectTracking(Point position) {
            mController.startObjectTracking(position);
        }

        @Override
        public void stopObjectTracking() {
            mController.stopObjectTracking();
        }

        @Override
        public void clearTouchFocus() {
            mController.clearTouchFocus();
        }

        @Override
        public void requestCaptureReady() {
            mController.requestCaptureReady();
        }

        @Override
        public void toggleSelfTimer() {
            FocusMode mode = CameraProSetting.getInstance().get(CameraSettings.FOCUS_MODE);
            // AF_S and MF request capture readiness before toggling the timer; the result is not
            // checked, and other focus modes toggle directly.
            if (mode == FocusMode.AF_S
                    || mode == FocusMode.MF) {
                mController.requestCaptureReady();
            }

            mController.toggleSelfTimer();
        }

        @Override
        public void requestBurstCapture() {
            // Burst starts only when the capture-ready request was accepted.
            if (!mController.requestCaptureReady()) {
                return;
            }
            mController.requestBurstCapture();
        }

        @Override
        public void requestCaptureCancel() {
            mController.requestCaptureCancel();
        }

        @Override
        public void prepareRecording() {
            mController.prepareRecording();
        }

        @Override
        public void startRecording() {
            mController.startRecording();
        }

        @Override
        public void stopRecording() {
            mController.stopRecording();
        }

        @Override
        public void resumeRecording() {
            // Resume is ignored unless recording is paused, which keeps the state and the recorder
            // in step.
            if (mController.mCameraState != CameraState.PAUSE_RECORDING) {
                return;
            }
            mCameraAccessor.resumeRecording();
            mController.changeCameraStateTo(CameraState.RECORDING);
        }

        @Override
        public void pauseRecording() {
            // Pause is ignored unless recording is running.
            if (mController.mCameraState != CameraState.RECORDING) {
                return;
            }
            mCameraAccessor.pauseRecording();
            mController.changeCameraStateTo(CameraState.PAUSE_RECORDING);
        }

        @Override
        public void takeSnapshot() {
            // While recording or paused, a snapshot goes straight to the camera with a new request
            // id and skips all capture-ready checks below.
            if (mController.mCameraState == CameraState.RECORDING
                    || mController.mCameraState == CameraState.PAUSE_RECORDING) {
                int requestId = mController.mRequestIdGenerator.getNext();
                boolean needToSaveOriginal = TransferAndTagging.OFF.getBooleanValue();
                CameraAccessor.RequestCaptureParam param =
                        new CameraAccessor.RequestCaptureParam(requestId, needToSaveOriginal);
                mCameraAccessor.startCapture(param, new CaptureCallbackImpl(mController));
                mController.mCameraEventNotifier.onVideoSnapshotRequested(requestId);
                return;
            }

            // Still capture needs every check below to pass: capture accepted, a preview or
            // capture-ready or focus-search state, then an accepted capture-ready request.
            if (!mController.canCaptureAccepted()) {
                return;
            }

            boolean available = mController.isPreview()
                    || mController.isCaptureReadyWorking()
                    || mController.isInFocusSearch();

            if (!available) {
                return;
            }

            if (!mController.requestCaptureReady()) {
                return;
            }
            mController.requestCapture();
        }

        @Override
        public void setPowerSavingMode(boolean powerSaving) {
            // Power saving stops the gesture shutter before dropping to ultra low power; leaving
            // it only returns to low power mode.
            if (powerSaving) {
                mController.mGestureShutter.stopGestureShutter();
                mCameraAccessor.setUltraLowPowerMode();
            } else {
                mCameraAccessor.setLowPowerMode();
            }
        }

        @Override
        public void closeCamera(final Runnable runnable) {
            mCameraAccessor.closeCamera(new CameraAccessor.CameraDeviceClosedCallback() {
                @Override
                public void onCameraDeviceClosed() {
                    // A null runnable is allowed; the close still happens.
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
        }

        @Override
        public void setFocusDistanceListenerEnabled(boolean enabled) {
            if (enabled) {
                // The listener is created once and reused on every later enable; disabling only
                // detaches it.
                if (mController.mFocusDistanceListener == null) {
                    mController.mFocusDistanceListener = new FocusDistanceListenerImpl();
                }
                mCameraAccessor.setFocusDistanceListener(mController.mFocusDistanceListener);
            } else {
                mCameraAccessor.setFocusDistanceListener(null);
            }
        }

        @Override
        public void startHandDetection() {
            mCameraAccessor.startHandDetection();
        }

        @Override
        public void stopHandDetection() {
            mCameraAccessor.stopHandDetection();
        }

        @Override
        public void setPoseRotationListener(CameraStatusNotifier.PoseRotationResultListener listener) {
            mCameraAccessor.setPoseRotationListener(listener);
        }

        @Override
        public void startMonitorPoseRotation() {
            mCameraAccessor.startMonitorPoseRotation();
        }

        @Override
        public void stopMonitorPoseRotation() {
            mCameraAccessor.stopMonitorPoseRotation();
        }

        @Override
        public void requestStartHistogramMonitoring() {
            mCameraAccessor.requestStartHistogramMonitoring();
        }

        @Override
        public void requestStopHistogramMonitoring() {
            mCameraAccessor.requestStopHistogramMonitoring();
        }

        @Override
        public void prepareStartFocusMagnification() {
            mController.prepareStartFocusMagnification();
        }

        @Override
        public boolean isFocusMagnifying() {
            return mController.isFocusMagnifying();
        }

        @Override
        public void stopFocusMagnification() {
            mController.stopFocusMagnification();
        }

        @Override
        public void startFocusMagnificationResultMonitoring() {
            mCameraAccessor.startFocusMagnificationResultMonitoring();
        }

        @Override
        public void stopFocusMagnificationResultMonitoring() {
            mCameraAccessor.stopFocusMagnificationResultMonitoring();
        }

        @Override
        public void setFocusMagnificationPosition(Point position) {
            mController.setFocusMagnificationPosition(position);
        }

        @Override
        public void onFocusMagnificationPositionSwiped(Point position, Point direction, Point status) {
            mController.onFocusMagnificationPositionSwiped(position, direction, status);
        }

        @Override
        public void startAeAwbLockStateDetection() {
            mCameraAccessor.startAeAwbLockStateDetection();
        }

        @Override
        public void stopAeAwbLockStateDetection() {
            mCameraAccessor.stopAeAwbLockStateDetection();
        }

        @Override
        public void startMonitorLowLightState() {
            mCameraAccessor.startMonitorLowLightState();
        }

        @Override
        public void stopMonitorLowLightState() {
            mCameraAccessor.stopMonitorLowLightState();
        }
    }

    private static class BokehResultListenerImpl implements
        CameraStatusNotifier.BokehResultListener {
        private final FragmentController mController;
        /**
         * Quality below this is reported as low; for example 49 is low and 50 is not.
         */
        private static final int BOKEH_MIN_ACCEPTABLE_QUALITY = 50;

        BokehResultListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onBokehResultChanged(int status, int quality) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke: status=" + status + ", quality=" + quality);
            }

            boolean isLowQuality =
                (quality < BOKEH_MIN_ACCEPTABLE_QUALITY);

            mController.mCameraEventNotifier.onBokehResultChanged(status, isLowQuality);
        }
    }

    private class BleRemoteKeyCallbackImpl implements RemoconManager.KeyCallback {
        private RemoconManager.BleRemoteKeyEvents mCurrentKeyCode = null;
        private int mCurrentKeyLevel = 0;
        private boolean mIsKeyEnabled = true;
    }

    private static class BurstQueueingCountUpdatedListenerImpl implements
            CameraStatusNotifier.BurstQueueingCountUpdatedListener {
        private final FragmentController mController;

        public BurstQueueingCountUpdatedListenerImpl(FragmentController controller) {
            mController = controller;
        }

        @Override
        public void onBurstQueueingCountUpdated(final int queueingCount) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke: queueingCount =" + queueingCount);
            }

            // The flag is updated on the calling thread before the UI thread is notified, and
            // stays true while any queued item remains.
            mController.mIsBurstPostProcessing = queueingCount > 0;

            // Listener notification is moved to the UI thread.
            mController.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mController.mCameraEventNotifier.onBurstQueueingCountUpdated(queueingCount);
                }
            });
        }
    }

    private static class FocusDistanceListenerImpl implements CameraStatusNotifier.FocusDistanceListener {
        @Override
        public void onFocusDistanceChanged(float distance) {
            CameraProSetting setting = CameraProSetting.getInstance();
            // Focus distance is stored only in AF mode and only when it differs exactly from the
            // stored value, which avoids redundant writes.
            if (setting.get(CameraSettings.FOCUS_MODE).isAf()
                    && !setting.get(CameraSettings.FOCUS_DISTANCE).equals(distance)) {
                setting.set(CameraSettings.FOCUS_DISTANCE, distance, false);
            }
        }
    }

    private enum CallbackType {
        RESUME_PROCESS,
        MODE_CHANGE,
        LENS_CHANGE,
        SIZE_CHANGE
    }
}
