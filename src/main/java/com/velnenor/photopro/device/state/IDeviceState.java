/*
 * Defines the events that a camera device state machine state must handle: entry and exit hooks
 * plus one handler for each command, camera callback and monitoring switch. Each handler receives
 * the shared DeviceStateContext and untyped varargs whose layout depends on the event, so callers
 * and implementations must agree on argument order and types. The states shown switch states by
 * calling setNextState inside a handler; they can keep per-state data in fields while reaching
 * shared camera data through the context.
 */
package com.velnenor.photopro.device.state;

public interface IDeviceState {
    /**
     * Called when a state becomes current; the waiting-for-surface state uses it to start a
     * timeout, which it undoes in exit.
     */
    void entry(DeviceStateContext context);

    /**
     * Called when a state is left, for cleanup of anything entry started, such as cancelling a
     * timeout.
     */
    void exit(DeviceStateContext context);

    void handleInitialize(DeviceStateContext context, Object... args);

    void handleFinalize(DeviceStateContext context, Object... args);

    void handleCameraOpen(DeviceStateContext context, Object... args);

    void handleCameraOpened(DeviceStateContext context, Object... args);

    /**
     * The waiting states shown handle it by moving straight to the camera-closing state, whatever
     * else they have saved.
     */
    void handleCameraClose(DeviceStateContext context, Object... args);

    void handleCameraClosed(DeviceStateContext context, Object... args);

    /**
     * Implementations shown read args[0] as a PreviewSessionRequest and args[1] as a
     * RecordingProfile, which may be null for photo sessions.
     */
    void handleCreateSession(DeviceStateContext context, Object... args);

    void handleChangeLens(DeviceStateContext context, Object... args);

    void handleCapture(DeviceStateContext context, Object... args);

    void handleRequestAutoFocus(DeviceStateContext context, Object... args);

    void handleCancelAutoFocus(DeviceStateContext context, Object... args);

    void handleCancelPrepareSnapshot(DeviceStateContext context, Object... args);

    void handleChangeSelectedFace(DeviceStateContext context, Object... args);

    void handleCaptureBurst(DeviceStateContext context, Object... args);

    void handleFinishBurst(DeviceStateContext context, Object... args);

    void handleSlowDownBurstCapture(DeviceStateContext context, Object... args);

    void handleCaptureAfterObjectTracked(DeviceStateContext context, Object... args);

    void handleBurstCaptureAfterObjectTracked(DeviceStateContext context, Object... args);

    void handleStartFaceDetection(DeviceStateContext context, Object... args);

    void handleStopFaceDetection(DeviceStateContext context, Object... args);

    void handleStartObjectTracking(DeviceStateContext context, Object... args);

    void handleStopObjectTracking(DeviceStateContext context, Object... args);

    void handleRequestHighPerformanceMode(DeviceStateContext context, Object... args);

    void handleStartAutoFlashMonitoring(DeviceStateContext context, Object... args);

    void handleStopAutoFlashMonitoring(DeviceStateContext context, Object... args);

    void handleStartAeAwbLockStateMonitoring(DeviceStateContext context, Object... args);

    void handleStopAeAwbLockStateMonitoring(DeviceStateContext context, Object... args);

    void handleStartFocusMagnificationResultMonitoring(DeviceStateContext context, Object... args);

    void handleStopFocusMagnificationResultMonitoring(DeviceStateContext context, Object... args);

    void handleRequestPrepareSnapshot(DeviceStateContext context, Object... args);

    void handleStartLowLightStateMonitoring(DeviceStateContext context, Object... args);

    void handleStopLowLightStateMonitoring(DeviceStateContext context, Object... args);

    void handleStartMonitorPoseRotation(DeviceStateContext context, Object... args);

    void handleStopMonitorPoseRotation(DeviceStateContext context, Object... args);

    void handleStartAutoFocusDistanceMonitoring(DeviceStateContext context, Object... args);

    void handleStopAutoFocusDistanceMonitoring(DeviceStateContext context, Object... args);

    void handleStartWbCustom(DeviceStateContext context, Object... args);

    void handleStopWbCustom(DeviceStateContext context, Object... args);

    void handleOnShutterProcessFail(DeviceStateContext context, Object... args);

    void handleOnReleaseImage(DeviceStateContext context, Object... args);

    void handleOnAutoFocusDone(DeviceStateContext context, Object... args);

    void handleOnAutoFocusCanceled(DeviceStateContext context, Object... args);

    void handleOnAutoFocusRequested(DeviceStateContext context, Object... args);

    void handleOnExposureDone(DeviceStateContext context, Object... args);

    void handleOnTakePictureDone(DeviceStateContext context, Object... args);

    void handleOnCaptureStarted(DeviceStateContext context, Object... args);

    void handleOnCaptureCompleted(DeviceStateContext context, Object... args);

    void handleOnPreCaptureDone(DeviceStateContext context, Object... args);

    void handleOnRecordingDone(DeviceStateContext context, Object... args);

    void handleOnRecordingStopped(DeviceStateContext context, Object... args);

    void handleOnObjectTracked(DeviceStateContext context, Object... args);

    void handleOnObjectTrackingLost(DeviceStateContext context, Object... args);

    void handleOnBurstCaptureDone(DeviceStateContext context, Object... args);

    void handleOnSessionParameterChanged(DeviceStateContext context, Object... args);

    void handleOnRequestHistogramPreviewFrame(DeviceStateContext context, Object... args);

    void handleOnRequestPreviewFrameProvider(DeviceStateContext context, Object... args);

    void handleCaptureSessionReady(DeviceStateContext context, Object... args);

    /**
     * args[0] is the configured CameraCaptureSession; the states shown treat null as a configure
     * failure.
     */
    void handleCaptureSessionConfigured(DeviceStateContext context, Object... args);

    /**
     * args[0] is the session id and args[1] the preview Surface; one caller also appends a boolean
     * at args[2].
     */
    void handleEvfPrepared(DeviceStateContext context, Object... args);

    void handleStartPreview(DeviceStateContext context, Object... args);

    /**
     * args[0] is an opaque object that waiting states keep and hand to the preview state that
     * performs the stop.
     */
    void handleStopPreview(DeviceStateContext context, Object... args);

    void handleStopAudioRecording(DeviceStateContext context, Object... args);

    void handleUpdateRequest(DeviceStateContext context, Object... args);

    /**
     * The whole args array is kept by waiting video states and passed on unchanged, so its layout
     * is set between the caller and the video preview state.
     */
    void handlePrepareRecording(DeviceStateContext context, Object... args);

    /**
     * Waiting video states only set a flag here; the recording starts in the preview state.
     */
    void handleStartRecording(DeviceStateContext context, Object... args);

    void handleStopRecording(DeviceStateContext context, Object... args);

    void handlePauseRecording(DeviceStateContext context, Object... args);

    void handleResumeRecording(DeviceStateContext context, Object... args);

    /**
     * The states shown set the enabled flag first and install the result checker only where the
     * platform supports histograms.
     */
    void handleStartHistogramMonitoring(DeviceStateContext context, Object... args);

    void handleStopHistogramMonitoring(DeviceStateContext context, Object... args);

    void handleOnPrepareSnapshotDone(DeviceStateContext context, Object... args);

    void handleOnPrepareBurstDone(DeviceStateContext context, Object... args);

    void handlePrepareSnapshotCanceled(DeviceStateContext context, Object... args);

    /**
     * args[0] is a log message String and args[1] an int error type, often an ErrorCode ordinal or
     * -1.
     */
    void handleError(DeviceStateContext context, Object... args);

    void handleOnRecordSetOutputDone(DeviceStateContext context, Object... args);

    void handleStartFusionMonitoring(DeviceStateContext context, Object... args);

    void handleStopFusionMonitoring(DeviceStateContext context, Object... args);

    void handleOnBokehEnable(DeviceStateContext context, Object... args);

    void handleOnBokehDisable(DeviceStateContext context, Object... args);
}
