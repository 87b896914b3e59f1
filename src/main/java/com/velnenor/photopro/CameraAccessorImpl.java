/*
 * Gives callers one camera control interface and forwards its calls to two collaborators. Listener
 * setters hand each listener to a CameraStatusNotifierImpl. Camera operations go to a StateMachine
 * in one of three ways. Most become TransitterEvent values sent through sendEvent, with the call's
 * arguments appended in parameter order. Some become StaticEvent values sent through
 * sendStaticEvent, and a few are direct StateMachine method calls. The class keeps no state beyond
 * the two references and checks nothing, so any ordering or validity rules are whatever the
 * StateMachine applies when it handles the requests. setFocusDistanceListener is the one method
 * that touches both collaborators.
 */
package com.velnenor.photopro;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Size;
import android.view.Surface;

import com.velnenor.photopro.configuration.parameters.FaceDetection;
import com.velnenor.photopro.configuration.parameters.FocusArea;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.configuration.parameters.Metering;
import com.velnenor.photopro.controller.StateMachine;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.setting.CameraSettingsHolder;

import java.util.List;

/**
 * Each override passes its arguments through unchanged, with no null or range checks, so bad
 * values reach the StateMachine or the notifier as given.
 */
public final class CameraAccessorImpl implements CameraAccessor {

    /**
     * Receives the camera operations, either as events or as direct calls. It is supplied by the
     * constructor's caller, so its lifetime is not managed here.
     */
    private final StateMachine mStateMachine;
    /**
     * Stores the listeners passed to the set...Listener methods. The StateMachine is not told
     * about these registrations, except for the focus-distance listener.
     */
    private final CameraStatusNotifierImpl mCameraStatusNotifier;

    /**
     * Package-private, so only code in com.velnenor.photopro can build an accessor. Neither
     * argument is checked; a null would surface as a NullPointerException on the first call
     * forwarded to it.
     */
    CameraAccessorImpl(StateMachine stateMachine, CameraStatusNotifierImpl cameraStatusNotifier) {
        mStateMachine = stateMachine;
        mCameraStatusNotifier = cameraStatusNotifier;
    }

    @Override
    public void setDetectSceneListener(CameraStatusNotifier.DetectSceneListener listener) {
        mCameraStatusNotifier.setDetectSceneListener(listener);
    }

    @Override
    public void setFaceDetectListener(CameraStatusNotifier.FaceDetectListener listener) {
        mCameraStatusNotifier.setFaceDetectListener(listener);
    }

    @Override
    public void setBokehResultListener(CameraStatusNotifier.BokehResultListener listener) {
        mCameraStatusNotifier.setBokehResultListener(listener);
    }

    @Override
    public void setSessionParameterChangingListener(
            CameraStatusNotifier.SessionParameterChangingListener listener) {
        mCameraStatusNotifier.setSessionParameterChangingListener(listener);
    }

    @Override
    public void setHandShutterDetectionListener(
            CameraStatusNotifier.HandShutterDetectionListener listener) {
        mCameraStatusNotifier.setHandShutterDetectionListener(listener);
    }

    @Override
    public void setDeviceListener(CameraStatusNotifier.DeviceListener listener) {
        mCameraStatusNotifier.setDeviceListener(listener);
    }

    @Override
    public void setSsIsoEvDetectListener(CameraStatusNotifier.SsIsoEvDetectListener listener) {
        mCameraStatusNotifier.setSsIsoEvDetectListener(listener);
    }

    @Override
    public void setApertureDetectListener(CameraStatusNotifier.ApertureDetectListener listener) {
        mCameraStatusNotifier.setApertureDetectListener(listener);
    }

    @Override
    public void setFocusDistanceListener(CameraStatusNotifier.FocusDistanceListener listener) {
        // The listener is stored first, and monitoring is then switched to match it: a non-null
        // listener starts auto-focus distance monitoring and null stops it. Passing null therefore
        // both unregisters and ends monitoring. Registering a second non-null listener calls start
        // again.
        mCameraStatusNotifier.setFocusDistanceListener(listener);
        if (listener != null) {
            mStateMachine.startAutoFocusDistanceMonitoring();
        } else {
            mStateMachine.stopAutoFocusDistanceMonitoring();
        }
    }

    @Override
    public void setFocusMagnificationResultListener(
            CameraStatusNotifier.FocusMagnificationResultListener listener) {
        mCameraStatusNotifier.setFocusMagnificationResultListener(listener);
    }

    @Override
    public void setAeAwbLockStateListener(CameraStatusNotifier.AeAwbLockStateListener listener) {
        mCameraStatusNotifier.setAeAwbLockStateListener(listener);
    }

    @Override
    public void setHistogramUpdateListener(CameraStatusNotifier.HistogramUpdateListener listener) {
        mCameraStatusNotifier.setHistogramUpdateListener(listener);
    }

    @Override
    public void setAutoFlashListener(CameraStatusNotifier.AutoFlashListener listener) {
        mCameraStatusNotifier.setAutoFlashListener(listener);
    }

    @Override
    public void setAutoHdrListener(CameraStatusNotifier.AutoHdrListener listener) {
        mCameraStatusNotifier.setAutoHdrListener(listener);
    }

    @Override
    public void setCropRegionListener(CameraStatusNotifier.CropRegionListener listener) {
        mCameraStatusNotifier.setCropRegionListener(listener);
    }

    @Override
    public void setPoseRotationListener(CameraStatusNotifier.PoseRotationResultListener listener) {
        mCameraStatusNotifier.setPoseRotationResultListener(listener);
    }

    @Override
    public void setQrDetectListener(CameraStatusNotifier.QrCodeDetectListener listener) {
        mCameraStatusNotifier.setQrCodeDetectListener(listener);
    }

    @Override
    public void setRecordingProgressListener(
            CameraStatusNotifier.RecordingProgressListener listener) {
        mCameraStatusNotifier.setRecordingProgressListener(listener);
    }

    @Override
    public void setBurstQueueingCountUpdatedListener(
            CameraStatusNotifier.BurstQueueingCountUpdatedListener listener) {
        mCameraStatusNotifier.setBurstQueueingCountUpdatedListener(listener);
    }

    @Override
    public void setLowLightStateListener(CameraStatusNotifier.LowLightStateListener listener) {
        mCameraStatusNotifier.setLowLightStateListener(listener);
    }

    @Override
    public void startMonitorPoseRotation() {
        // setPoseRotationListener only stores the callback and sends no event, so pose monitoring
        // is started only by this method.
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_START_MONITOR_POSEROTATION);
    }

    @Override
    public void stopMonitorPoseRotation() {
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_STOP_MONITOR_POSEROTATION);
    }

    @Override
    public void setSurface(Surface surface, Size previewSize) {
        // The surface and then the preview size follow the event as its two arguments, in
        // parameter order.
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_ON_SURFACE_PREPARED, surface,
                previewSize);
    }

    @Override
    public void restartPreviewSession(CameraSettingsHolder cameraSettingsHolder,
                                      PreviewCallback previewCallback) {
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_RESTART_PREVIEW_SESSION,
                cameraSettingsHolder, previewCallback);
    }

    @Override
    public void stopPreview() {
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_REQUEST_STOP_PREVIEW);
    }

    @Override
    public void applyChangedSetting(List<String> changedEvents,
                                    CameraSettingsHolder cameraSettingsHolder,
                                    PreviewCallback previewCallback) {
        // The changed-setting keys, the full settings holder and the preview callback travel
        // together in one event. The handler therefore gets the list of what changed alongside the
        // complete settings.
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_APPLY_CHANGED_SETTING,
                changedEvents,
                cameraSettingsHolder,
                previewCallback);
    }

    @Override
    public void applyShutterSoundSetting(boolean changed, boolean isShutterSoundOn) {
        // Unlike most operations here, the shutter sound setting is applied by a direct
        // StateMachine call rather than an event. Both flags pass through as given.
        mStateMachine.setShutterSoundSetting(changed, isShutterSoundOn);
    }

    @Override
    public void switchModeAndCamera(CameraSettingsHolder cameraSettingsHolder,
                                    ModeAndCameraSwitchCallback callback) {
        // The new settings and the completion callback are sent together as a single switch
        // request.
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_REQUEST_SWITCH_MODE_AND_CAMERA,
                cameraSettingsHolder, callback);
    }

    @Override
    public void setFocusPosition(Rect cropRegion, boolean removeMeteringAreas,
                                 boolean removeFocusAreas, Metering metering,
                                 FocusArea focusArea, AutoFocusCallback callback) {
        // Six arguments follow the event in the same order as this method's parameters: crop
        // region, the two remove flags, metering, focus area, then the callback.
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_SET_TOUCHED_POSITION,
                cropRegion, removeMeteringAreas, removeFocusAreas, metering, focusArea, callback);
    }

    @Override
    public void clearFocus() {

    }

    @Override
    public void clearTouchFocus(FocusArea fallbackFocusArea, Metering metering,
                                boolean disableMetering) {
        // Touch focus is cleared through this event. The fallback focus area, metering and disable
        // flag go with it, in parameter order.
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_CLEAR_FOCUS, fallbackFocusArea,
                metering, disableMetering);
    }

    @Override
    public void selectFace(Point indices) {
        // The Point is sent with the event as is; this class does not read its x or y.
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_CHANGE_SELECTED_FACE, indices);
    }

    @Override
    public void lockAutoFocus(AutoFocusCallback callback) {
        // The AF lock request carries its callback, while unlockAutoFocus sends its event with no
        // arguments.
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_REQUEST_AF_LOCK, callback);
    }

    @Override
    public void unlockAutoFocus() {
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_REQUEST_AF_UNLOCK);
    }

    @Override
    public void prepareCapture(AutoFocusCallback callback) {
        // Preparing a capture and cancelling that preparation are separate events. The cancel
        // forwards the activity-destroyed flag unchanged.
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_CAPTURE_READY, callback);
    }

    @Override
    public void cancelPrepareCapture(boolean isActivityBeingDestroyed) {
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_CANCEL_PREPARE_CAPTURE,
                isActivityBeingDestroyed);
    }

    @Override
    public void startCapture(RequestCaptureParam param, CaptureCallback callback) {
        // Single and burst capture take the same parameter and callback types. They differ only in
        // the event sent: EVENT_CAPTURE versus EVENT_CAPTURE_BURST.
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_CAPTURE, param, callback);
    }

    @Override
    public void cancelCapture() {
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_CAPTURE_CANCEL);
    }

    @Override
    public void startBurstCaptures(RequestCaptureParam param, CaptureCallback callback) {
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_CAPTURE_BURST, param, callback);
    }

    @Override
    public void prepareRecording() {
        // The recording calls below send events without arguments, except startRecording, which
        // carries its parameter object.
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_RECORD_READY);
    }

    @Override
    public void startRecording(RequestRecordingParam param) {
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_START_RECORDING, param);
    }

    @Override
    public void stopRecording() {
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_STOP_RECORDING);
    }

    @Override
    public void resumeRecording() {
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_RESUME_RECORDING);
    }

    @Override
    public void pauseRecording() {
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_PAUSE_RECORDING);
    }

    @Override
    public void registerRecordingCallback(RecordingCallback callback) {
        // Callback registrations go straight to StateMachine methods rather than through events.
        mStateMachine.registerRecordingCallback(callback);
    }

    @Override
    public void registerPrepareCaptureCallback(PrepareCaptureCallback prepareCaptureCallback) {
        mStateMachine.registerPrepareCaptureCallback(prepareCaptureCallback);
    }

    @Override
    public void startObjectTracking(Rect rect, FocusMode afMode,
                                    ObjectTrackingCallback callback) {
        // Starting object tracking sends the rectangle, focus mode and callback with the event,
        // while stopObjectTracking sends none.
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_SET_SELECTED_OBJECT_POSITION,
                rect, afMode, callback);
    }

    @Override
    public void stopObjectTracking() {
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_STOP_OBJECT_TRACKING);
    }

    @Override
    public void startFaceDetection(FaceDetection faceDetection) {
        // Face detection is started and stopped by direct StateMachine calls, not events.
        mStateMachine.startFaceDetection(faceDetection);
    }

    @Override
    public void stopFaceDetection() {
        mStateMachine.stopFaceDetection();
    }

    @Override
    public void setRecordingProfile(RecordingProfile recordingProfile) {
        mStateMachine.setRecordingProfile(recordingProfile);
    }

    @Override
    public void setTorch(boolean torch) {
        // setTorchAndCommit receives the torch flag unchanged.
        mStateMachine.setTorchAndCommit(torch);
    }

    @Override
    public void closeCamera() {
        // This overload passes no callback. The other overload hands its
        // CameraDeviceClosedCallback to the StateMachine's matching method.
        mStateMachine.closeCamera();
    }

    @Override
    public void closeCamera(final CameraDeviceClosedCallback callback) {
        mStateMachine.closeCamera(callback);
    }

    @Override
    public void startWbCustom(WbCustomStateChangedCallback wbCustomStateChangedCallback) {
        // Starting custom white balance carries the state-change callback, while stopWbCustom
        // sends no arguments.
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_START_WB_CUSTOM_TRIGGER,
                wbCustomStateChangedCallback);
    }

    @Override
    public void stopWbCustom() {
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_STOP_WB_CUSTOM_TRIGGER);
    }

    @Override
    public void requestStartHistogramMonitoring() {
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_START_MONITOR_HISTOGRAM);
    }

    @Override
    public void requestStopHistogramMonitoring() {
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_STOP_MONITOR_HISTOGRAM);
    }

    @Override
    public void prepareSurfaceSwitch(SurfaceSwitchCallback surfaceSwitchCallback) {
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_PREPARE_SURFACE_SWITCH,
                surfaceSwitchCallback);
    }

    @Override
    public void startQrScan() {
        // QR scanning, hand detection and the high-performance request use StaticEvent values
        // through sendStaticEvent instead of TransitterEvent values. The high-performance flag is
        // that event's one argument.
        mStateMachine.sendStaticEvent(StateMachine.StaticEvent.EVENT_START_QR_SCANNING);
    }

    @Override
    public void stopQrScan() {
        mStateMachine.sendStaticEvent(StateMachine.StaticEvent.EVENT_STOP_QR_SCANNING);
    }

    @Override
    public void setUltraLowPowerMode() {
        // The two thermal power levels map to two distinct events, ultra-low and low, and neither
        // takes arguments.
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_ON_HEATED_OVER_COOLING_ULTRA_LOW);
    }

    @Override
    public void setLowPowerMode() {
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_ON_HEATED_OVER_COOLING_LOW);
    }

    @Override
    public void startHandDetection() {
        mStateMachine.sendStaticEvent(StateMachine.StaticEvent.EVENT_START_HAND_SHUTTER);
    }

    @Override
    public void stopHandDetection() {
        mStateMachine.sendStaticEvent(StateMachine.StaticEvent.EVENT_STOP_HAND_SHUTTER);
    }

    @Override
    public void requestHighPerformanceMode(boolean request) {
        mStateMachine.sendStaticEvent(StateMachine.StaticEvent.EVENT_REQUEST_HIGH_PERFORMANCE_MODE,
                request);
    }

    @Override
    public void lockAutoWhiteBalance() {
        // AWB lock, focus magnification monitoring and AE/AWB lock-state monitoring are direct
        // StateMachine calls. Their listeners are stored separately in the notifier by the
        // matching setters.
        mStateMachine.lockAutoWhiteBalance();
    }

    @Override
    public void unlockAutoWhiteBalance() {
        mStateMachine.unlockAutoWhiteBalance();
    }

    @Override
    public void startFocusMagnificationResultMonitoring() {
        mStateMachine.startFocusMagnificationResultMonitoring();
    }

    @Override
    public void stopFocusMagnificationResultMonitoring() {
        mStateMachine.stopFocusMagnificationResultMonitoring();
    }

    @Override
    public void startAeAwbLockStateDetection() {
        mStateMachine.startAeAwbLockStateMonitoring();
    }

    @Override
    public void stopAeAwbLockStateDetection() {
        mStateMachine.stopAeAwbLockStateMonitoring();
    }

    @Override
    public void startMonitorLowLightState() {
        // Like histogram monitoring, low-light monitoring uses start and stop events without
        // arguments. Its listener is stored separately by setLowLightStateListener.
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_START_MONITOR_LOW_LIGHT_STATE);
    }

    @Override
    public void stopMonitorLowLightState() {
        mStateMachine.sendEvent(StateMachine.TransitterEvent.EVENT_STOP_MONITOR_LOW_LIGHT_STATE);
    }
}
