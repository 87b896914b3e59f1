/*
 * Declares the notifications a camera device state machine sends out: camera open and close
 * transitions, capture session configuration, preview frames and crop regions, capture and 3A
 * results, snapshot and burst shutter progress, video recording progress and errors, and device
 * errors or disconnects. Many camera-side calls carry a CameraSessionId so an implementer can tell
 * which opened camera an event concerns. The interface itself fixes no threading or call order;
 * those rules belong to whoever calls it.
 */
package com.velnenor.photopro.device.state;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;

import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.CameraDeviceHandler.CameraSessionId;
import com.velnenor.photopro.device.CaptureResultNotifier;
import com.velnenor.photopro.device.FaceDetectionResultChecker;
import com.velnenor.photopro.device.PreviewFrameProvider;
import com.velnenor.photopro.device.SnapshotRequest;
import com.velnenor.photopro.recorder.RecorderController;
import com.velnenor.photopro.storage.RequestFactory;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Receives camera device callbacks from the device state machine.
 */
public interface IDeviceStateMachineCallback {

    /**
     * Preview frame access: a PreviewFrameProvider is passed when a request is granted, and each
     * update names a destination buffer, an offset into it and a preview region rectangle.
     */
    void onRequestPreviewFrameGranted(PreviewFrameProvider provider);
    void onPreviewFrameUpdated(CameraSessionId cameraId, ByteBuffer destination,
            int offset, Rect previewRegion);

    /**
     * Open and close transitions are split into an in-progress call and a finished call for the
     * same session id.
     */
    void onOpening(CameraSessionId cameraId);
    void onOpened(CameraSessionId cameraId);
    void onClosing(CameraSessionId cameraId);
    void onClosed(CameraSessionId cameraId);

    /**
     * The parameters match the platform CameraCaptureSession.StateCallback pair, with the session
     * id added to say which camera the session belongs to.
     */
    void onConfigured(CameraSessionId cameraId, CameraCaptureSession session);
    void onConfigureFailed(CameraSessionId cameraId, CameraCaptureSession session);

    /**
     * These exposure and lens values carry no session id, so on their own they cannot say which
     * camera produced them.
     */
    void onApertureReceived(float aperture);
    void onSsIsoEvReceived(long nanoSecond, int iso, int exposureMode);
    void onFocusDistanceChanged(float focusDistanceDiopters);

    /**
     * Session parameter and capture request changes; in the generic update method the type
     * parameter ties the value to the key's type, so a mismatched value fails to compile.
     */
    void onSessionParameterChangingStarted();
    void onSessionParameterChanged();
    <T> void onUpdatedCaptureRequestHolder(CaptureRequest.Key<T> key, T value);
    void onCancelCaptureRequest();

    void onPreviewStarted(CameraSessionId cameraSessionId);
    void onCropRegionReady();
    void onCropRegionChanged(Rect region);

    /**
     * The error here is a plain int, while onCameraOtherErrorDetected further down reports a typed
     * ErrorCode.
     */
    void onError(CameraSessionId cameraSessionId, int error);
    void onDisconnected(CameraSessionId cameraSessionId, boolean byError);

    void onCaptureDone(CameraSessionId cameraSessionId, List<CameraDeviceHandler.ImageDataInfo> imageDataInfo,
            SnapshotRequest request);
    /**
     * These take the same session, request, timestamp, frame number and result arguments as the
     * platform CaptureCallback methods of the same names, plus the session id.
     */
    void onCaptureStarted(CameraSessionId cameraSessionId, CameraCaptureSession session, CaptureRequest request,
                          long timestamp, long frameNumber);
    void onCaptureCompleted(CameraSessionId cameraSessionId, CameraCaptureSession session, CaptureRequest request,
                            TotalCaptureResult result);

    /**
     * Autofocus outcome: a finished focus with success false and a canceled focus are reported
     * through separate calls.
     */
    void onAutoFocusDone(CameraSessionId cameraSessionId, boolean success);
    void onAutoFocusCanceled(CameraSessionId cameraSessionId);

    void onFocusStateChanged(boolean focus);
    void onAeAwbLockStateChanged(boolean hasChangedToLock, boolean awbIsLocked);
    void onFocusAreaUpdated(boolean isAfRegionUpdating, MeteringRectangle[] afRegions);
    /**
     * The result is typed as Object, so an implementer must check its runtime type before using
     * it.
     */
    void onPreviewStopped(Object result);
    void onSnapshotRequestFailed();

    /**
     * Shutter sequence for a snapshot; most of these calls carry the SnapshotRequest so progress
     * can be matched to the request that started it.
     */
    void onShutterStart(SnapshotRequest request);
    void onShutterProgress(int requestId, int shutterId, int progress, boolean isLast,
            SnapshotRequest request);
    void onSnapshotRequestDone(int requestId, SnapshotRequest request);
    void onShutterDone(int requestId, int userTag, boolean isLast, SnapshotRequest request);
    /**
     * Receives both the requested and completed counts of the canceled burst, alongside the
     * saveImageIfPossible flag.
     */
    void onShutterBurstCancel(int requestId, int requested, int completed,
            boolean saveImageIfPossible, SnapshotRequest request);
    void onShutterProcessFail(SnapshotRequest request);

    void onObjectTrackingRunning(boolean isTracking);

    /**
     * Analysis results, most wrapped in a nested result type of CaptureResultNotifier;
     * onObjectTracked also gets a restart flag.
     */
    void onBokehResultChanged(CaptureResultNotifier.BokehResult result);
    void onFusionResultChanged(CaptureResultNotifier.FusionResult result);
    void onFocusMagnificationResultChanged(CaptureResultNotifier.FocusMagnificationResult result);
    void onPoseRotationResultChanged(CaptureResultNotifier.PoseRotationResult result);
    void onWbStatusChanged(CaptureResultNotifier.WbCustomStatusResult result);
    void onSceneModeChanged(CaptureResultNotifier.SceneRecognitionResult result);
    void onLowLightStateChanged(boolean isLowLight);
    void onObjectTracked(CaptureResultNotifier.ObjectTrackingResult result, boolean restart);
    void onFaceDetectionStarted(FaceDetectionResultChecker checker);
    void onFaceDetectionStopped();
    void onHistogramChanged(CaptureResultNotifier.HistogramResult histogramResult);

    void onTemporaryThumbnailPrepared(int index, Bitmap tempThumbnail);
    /**
     * One face result comes with four independent flags, so several face conditions can be
     * reported in a single call.
     */
    void onFaceDetected(CaptureResultNotifier.FaceDetectionResult result, boolean isSmile,
            boolean isDelayShutter, boolean isMouthOpen, boolean isFire);
    void onBurstShutterDone();
    void onAutoFlashResultChanged(boolean isAutoFlash);
    void onAutoHdrResultChanged(boolean isAutoHdr);
    /**
     * Pre-capture and prepare-snapshot reports both carry a CaptureStartPoint; the prepare report
     * also gives sensitivity, exposure mode and white balance mode values.
     */
    void onPreCaptureDone(CameraDeviceHandler.CameraSessionId cameraSessionId,
            SnapshotRequest snapshotRequest,
            CameraDeviceHandler.CaptureStartPoint captureStartPoint,
            int width);
    void onPrepareSnapshotDone(CameraDeviceHandler.CameraSessionId cameraSessionId, boolean success,
            CameraDeviceHandler.CaptureStartPoint point, int sensitivity, int exposureMode,
            int whiteBalanceMode, boolean focusArea);
    void onBurstCaptureDone(CameraDeviceHandler.CameraSessionId cameraSessionId);
    void onRecordProgress(long duration);
    /**
     * The what and extra ints have the same shape as the arguments of the platform MediaRecorder
     * error listener.
     */
    void onRecordError(int what, int extra);
    void onRecordFinished(RecorderController.Result result, RequestFactory.VideoSavingRequestBuilder videoSavingRequestBuilder);
    void onStartRecordingFailed();
    void onCameraOtherErrorDetected(CameraDeviceHandler.CameraSessionId sessionId,
                                    CameraDeviceHandler.ErrorCode type);
    void onBurstQueueingCountChanged(int queuingCount);
    void onPrepareBurstDone(CameraDeviceHandler.CameraSessionId cameraSessionId,
                            boolean processBurstStart);
    void onPrepareSnapshotCanceled();
}
