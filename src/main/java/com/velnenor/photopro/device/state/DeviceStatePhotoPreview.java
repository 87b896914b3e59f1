/*
 * Handles camera-device events while a photo preview is running, as one state of a state machine
 * that shares a DeviceStateContext. Each handler either acts on the context (repeating or one-time
 * capture requests, result checkers, snapshot info) and stays in this state, or picks the next
 * state through setNextState. On entry it can stop object tracking, restart the repeating request,
 * stop the preview, clear pending snapshot info and set up histogram frames, in that order.
 * Session creation starts at once, except for 120 fps video without a valid preview surface, which
 * is parked in two fields until handleEvfPrepared supplies the surface. Autofocus, snapshot
 * preparation, tracked-object capture and bokeh switching each hand over to a dedicated state.
 */
package com.velnenor.photopro.device.state;

import android.graphics.Rect;
import android.view.Surface;

import com.velnenor.camera.device.SomcCaptureRequestKeys;
import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.device.CaptureRequestHolder;
import com.velnenor.photopro.device.SnapshotRequest;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.PlatformCapability;

public class DeviceStatePhotoPreview extends DeviceStatePhotoBase {

    /**
     * Session request parked by handleCreateSession when a 120 fps video session has no valid
     * preview surface yet; handleEvfPrepared creates the session from it. Null means nothing is
     * waiting.
     */
    private CameraDeviceHandler.PreviewSessionRequest mSavingPreviewSessionRequest = null;
    /**
     * Profile parked with the request; null here makes handleEvfPrepared create a photo session,
     * anything else a video session.
     */
    private RecordingProfile mSavingRecordingProfile = null;
    /**
     * When true, entry() restarts the repeating request; the bokeh handlers also pass it on to the
     * session-parameter-changing state.
     */
    private boolean mNeedRepeatingRequestInEntry;
    /**
     * When true, entry() stops the preview after any restart.
     */
    private boolean mIsPreviewStopRequested;

    DeviceStatePhotoPreview() {
        this(false, false);
    }

    DeviceStatePhotoPreview(boolean needRepeatingRequestInEntry) {
        this("StatePhotoPreview", needRepeatingRequestInEntry, false);
    }

    DeviceStatePhotoPreview(boolean needRepeatingRequestInEntry, boolean isPreviewStopRequested) {
        this("StatePhotoPreview", needRepeatingRequestInEntry, isPreviewStopRequested);
    }

    /**
     * Subclasses pass their own state name through this constructor.
     */
    DeviceStatePhotoPreview(String name, boolean needRepeatingRequestInEntry,
            boolean isPreviewStopRequested) {
        super(name);
        mNeedRepeatingRequestInEntry = needRepeatingRequestInEntry;
        mIsPreviewStopRequested = isPreviewStopRequested;
    }

    @Override
    public void entry(DeviceStateContext context) {
        // Tracking is stopped first, and the flag is cleared so a later entry does not send the
        // stop trigger again.
        if (context.needStopObjectTracking()) {
            handleStopObjectTracking(context);
            context.setNeedStopObjectTracking(false);
        }
        if (mNeedRepeatingRequestInEntry) {
            handleStartPreview(context);
        }
        // Checked after the restart, so a state built with both flags starts and then stops the
        // preview within the same entry.
        if (mIsPreviewStopRequested) {
            context.removePreviewResultChecker();
            stopPreview(context, null);
        }
        // Drops any snapshot request info left over from an earlier capture flow.
        context.clearSnapshotRequestInfo();

        // With histogram on but no platform histogram support for this camera, one preview frame
        // is requested for the histogram listener. With histogram off, its result checker is
        // removed.
        if (context.isHistogramEnabled()) {
            if (!PlatformCapability.isHistogramSupported(
                    context.getCameraInfo().getCameraId())) {
                setOneTimePreviewFrameRequest(context,
                        context.copyCaptureRequestHolder(),
                        context.getCaptureSessionInfo().getHistogramImageAvailableListener());
            }
        } else {
            context.removeHistogramResultChecker();
        }

    }

    @Override
    public void handleCameraClose(DeviceStateContext context, Object... args) {
        setNextState(new DeviceStateCameraClosing());
    }

    /**
     * args are the session id, the Surface and a retry-resume flag. Only if the context accepts
     * the surface and a request was parked is the session created, after which the state waits for
     * its configuration with retryResume.
     */
    @Override
    public void handleEvfPrepared(DeviceStateContext context, Object... args) {
        CameraDeviceHandler.CameraSessionId cameraSessionId =
                (CameraDeviceHandler.CameraSessionId) args[0];
        Surface surface = (Surface) args[1];
        boolean retryResume = (boolean) args[2];

        // A false return means the surface was not taken for this session id; only a debug log
        // follows.
        if (context.getSurfaceInfo().setPreviewSurface(cameraSessionId, surface)) {
            if (mSavingPreviewSessionRequest != null) {
                if (mSavingRecordingProfile == null) {
                    createPhotoPreviewSession(context, mSavingPreviewSessionRequest);
                } else {
                    createVideoPreviewSession(context, mSavingPreviewSessionRequest, mSavingRecordingProfile);
                }
                setNextState(new DeviceStateWaitingSessionConfigured(retryResume));
            }
        } else {
            if (CamLog.DEBUG) {
                CamLog.d("not set surface. id=" + cameraSessionId.toString());
            }
        }
    }

    /**
     * args are a preview session request and a recording profile, which is null for photo.
     * Example: a 60 fps profile creates the video session at once and waits for deferred
     * configuration; a 120 fps profile with no valid surface parks both values and stays in this
     * state.
     */
    @Override
    public void handleCreateSession(DeviceStateContext context, Object... args) {
        CameraDeviceHandler.PreviewSessionRequest previewSessionRequest =
                (CameraDeviceHandler.PreviewSessionRequest) args[0];
        RecordingProfile recordingProfile = (RecordingProfile) args[1];
        boolean isVideoRecording = recordingProfile != null;
        if (!isVideoRecording) {
            createPhotoPreviewSession(context, previewSessionRequest);
            // isVideoRecording is always false on this branch.
            setNextState(new DeviceStateWaitingDeferredSessionConfigured(isVideoRecording));
        } else if (recordingProfile.getVideoFrameRate() != 120) {
            createVideoPreviewSession(context, previewSessionRequest, recordingProfile);
            setNextState(new DeviceStateWaitingDeferredSessionConfigured(isVideoRecording));
        } else {
            // A 120fps session needs a valid preview surface; otherwise wait for the EVF.
            Surface surface = context.getSurfaceInfo().getPreviewSurface();
            // With a valid surface the 120 fps session uses the plain configured-wait state rather
            // than the deferred one.
            if (surface != null && surface.isValid()) {
                createVideoPreviewSession(context, previewSessionRequest, recordingProfile);
                setNextState(new DeviceStateWaitingSessionConfigured(isVideoRecording));
            } else {
                mSavingPreviewSessionRequest = previewSessionRequest;
                mSavingRecordingProfile = recordingProfile;
            }

        }
    }

    @Override
    public void handleStopPreview(DeviceStateContext context, Object... args) {
        // The preview result checker is removed before stopping, as in entry(); args[0] is passed
        // through to stopPreview.
        context.removePreviewResultChecker();
        stopPreview(context, args[0]);
    }

    @Override
    public void handleStartPreview(DeviceStateContext context, Object... args) {
        // Start and update both just re-issue the repeating request.
        repeatingRequest(context);
    }

    @Override
    public void handleUpdateRequest(DeviceStateContext context, Object... args) {
        repeatingRequest(context);
    }

    @Override
    public void handleRequestAutoFocus(DeviceStateContext context, Object... args) {
        requestAutoFocus(context);
        setNextState(new DeviceStateAfModeChanging(true));
    }

    /**
     * Cancel is ignored here; the AF-locked subclass overrides it.
     */
    @Override
    public void handleCancelAutoFocus(DeviceStateContext context, Object... args) {
    }

    /**
     * args[0] is a tag. Prepare-snapshot is requested with true and the next state gets false, the
     * reverse of the AF-locked subclass.
     */
    @Override
    public void handleRequestPrepareSnapshot(DeviceStateContext context, Object... args) {
        String tag = (String) args[0];
        requestPrepareSnapshot(context, tag, true);
        setNextState(new DeviceStatePhotoPrepareSnapshot(false));
    }

    @Override
    public void handlePrepareSnapshotCanceled(DeviceStateContext context, Object... args) {
        // The callback fires only when a cancel checker was registered and is now removed.
        if (context.removePrepareSnapshotCancelChecker()) {
            context.getCameraDeviceHandlerCallback().onPrepareSnapshotCanceled();
        }
    }

    /**
     * args are the snapshot request, a tag and a flash-required flag. The request is stored in the
     * context before the move, with false where the AF-locked subclass passes true.
     */
    @Override
    public void handleCaptureAfterObjectTracked(DeviceStateContext context, Object... args) {
        SnapshotRequest snapshotRequest = (SnapshotRequest) args[0];
        String tag = (String) args[1];
        boolean isFlashRequired = (boolean) args[2];

        context.setSnapshotRequestInfo(snapshotRequest, isFlashRequired);
        setNextState(new DeviceStatePhotoCaptureWaitingTrackedObject(tag, false));
    }

    @Override
    public void handleCaptureSessionReady(DeviceStateContext context, Object... args) {
    }

    @Override
    public void handleOnAutoFocusDone(DeviceStateContext context, Object... args) {
    }

    /**
     * Same as the single-capture case, plus an AF-locked flag in args[3] that is passed on to the
     * burst waiting state.
     */
    @Override
    public void handleBurstCaptureAfterObjectTracked(DeviceStateContext context, Object... args) {
        SnapshotRequest snapshotRequest = (SnapshotRequest) args[0];
        String tag = (String) args[1];
        boolean isFlashRequired = (boolean) args[2];
        boolean isAfLocked = (boolean) args[3];

        context.setSnapshotRequestInfo(snapshotRequest, isFlashRequired);
        setNextState(new DeviceStateBurstWaitingTrackedObject(tag, isAfLocked, false));
    }

    /**
     * args are x and y. The point becomes a 1x1 rect in the current camera's active-array
     * coordinates and is sent once as {left, top, right, bottom} with the face-select trigger at
     * 1. No key is passed to setOneTimeRequest here.
     */
    @Override
    public void handleChangeSelectedFace(DeviceStateContext context, Object... args) {
        int x = (int) args[0];
        int y = (int) args[1];
        CameraInfo.CameraId cameraId = context.getCameraInfo().getCameraId();
        CaptureRequestHolder holder = context.copyCaptureRequestHolder();

        Rect cropRegion = get1x1RectOnActiveArrayCoordinate(cameraId, x, y);
        int[] area = {cropRegion.left, cropRegion.top, cropRegion.right, cropRegion.bottom};
        holder.set(SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_FACE_SELECT_TRIGGER, 1);
        holder.set(SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_FACE_SELECT_TRIGGER_AREA, area);

        setOneTimeRequest(context, holder, null, 1);
    }

    /**
     * Uses the same area conversion as face selection, but registers the object-tracking checker
     * before the request and passes the object-select trigger key to setOneTimeRequest.
     */
    @Override
    public void handleStartObjectTracking(DeviceStateContext context, Object... args) {
        int x = (int) args[0];
        int y = (int) args[1];

        CameraInfo.CameraId cameraId = context.getCameraInfo().getCameraId();
        CaptureRequestHolder holder = context.copyCaptureRequestHolder();

        context.setObjectTrackingResultChecker();

        Rect cropRegion = get1x1RectOnActiveArrayCoordinate(cameraId, x, y);
        holder.set(SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_OBJECT_SELECT_TRIGGER, 1);
        int[] area = {cropRegion.left, cropRegion.top, cropRegion.right, cropRegion.bottom};
        holder.set(SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_OBJECT_SELECT_TRIGGER_AREA,
                area);

        setOneTimeRequest(context, holder,
                SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_OBJECT_SELECT_TRIGGER, 1);
    }

    @Override
    public void handleStopObjectTracking(DeviceStateContext context, Object... args) {
        // Trigger 2 is sent only when a tracking checker was actually removed; otherwise tracking
        // is already stopped and nothing is sent.
        if (!context.removeObjectTrackingResultChecker()) {
            if (CamLog.DEBUG) {
                CamLog.d("ObjectTracking is already stopped.");
            }
            return;
        }
        CaptureRequestHolder holder = context.copyCaptureRequestHolder();
        holder.set(SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_OBJECT_SELECT_TRIGGER, 2);
        setOneTimeRequest(context, holder,
                SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_OBJECT_SELECT_TRIGGER, 1);
    }

    @Override
    public void handleOnObjectTracked(DeviceStateContext context, Object... args) {
    }

    @Override
    public void handleOnObjectTrackingLost(DeviceStateContext context, Object... args) {
    }

    /**
     * Face detection only registers a result checker, with no request sent. A false return means
     * it was already registered and is only logged.
     */
    @Override
    public void handleStartFaceDetection(DeviceStateContext context, Object... args) {
        if (!context.setFaceDetectionResultChecker()) {
            if (CamLog.DEBUG) {
                CamLog.d("FaceDetection is already running.");
            }
        }
    }

    @Override
    public void handleStopFaceDetection(DeviceStateContext context, Object... args) {
        if (!context.removeFaceDetectionResultChecker()) {
            if (CamLog.DEBUG) {
                CamLog.d("FaceDetection is already stopped.");
            }
        }
    }

    /**
     * Pose rotation follows the same checker-only pattern as face detection.
     */
    @Override
    public void handleStartMonitorPoseRotation(DeviceStateContext context, Object... args) {
        if (!context.setPoseRotationResultChecker()) {
            if (CamLog.DEBUG) {
                CamLog.d("PoseRotation is already running.");
            }
        }
    }

    @Override
    public void handleStopMonitorPoseRotation(DeviceStateContext context, Object... args) {
        if (!context.removePoseRotationResultChecker()) {
            if (CamLog.DEBUG) {
                CamLog.d("PoseRotation is already stopped.");
            }
        }
    }

    /**
     * Auto flash and fusion monitoring toggle checkers and ignore the return value.
     */
    @Override
    public void handleStartAutoFlashMonitoring(DeviceStateContext context, Object... args) {
        context.setAutoFlashResultChecker();
    }

    @Override
    public void handleStopAutoFlashMonitoring(DeviceStateContext context, Object... args) {
        context.removeAutoFlashResultChecker();
    }

    @Override
    public void handleStartFusionMonitoring(DeviceStateContext context, Object... args) {
        context.setFusionResultChecker();
    }

    @Override
    public void handleStopFusionMonitoring(DeviceStateContext context, Object... args) {
        context.removeFusionResultChecker();
    }

    /**
     * args[0] is a state value for the session-parameter-changing state. The bokeh checker is set
     * before the switch and the entry flag is carried over.
     */
    @Override
    public void handleOnBokehEnable(DeviceStateContext context, Object... args) {
        context.setBokehResultChecker();
        int state = (int) args[0];
        setNextState(new DeviceStatePhotoChangingSessionParameter(
                mNeedRepeatingRequestInEntry,
                state));
    }

    @Override
    public void handleOnBokehDisable(DeviceStateContext context, Object... args) {
        context.removeBokehResultChecker();
        int state = (int) args[0];
        setNextState(new DeviceStatePhotoChangingSessionParameter(
                mNeedRepeatingRequestInEntry,
                state));
    }

    @Override
    public void handleOnRequestPreviewFrameProvider(DeviceStateContext context, Object... args) {
        // The provider is granted only when the capture session has one; otherwise the request
        // gets no callback.
        if (context.getCaptureSessionInfo().previewFrameProvider != null) {
            context.getCameraDeviceHandlerCallback().onRequestPreviewFrameGranted(
                    context.getCaptureSessionInfo().previewFrameProvider);
        }
    }

    @Override
    public void handleOnRequestHistogramPreviewFrame(DeviceStateContext context, Object... args) {
        setOneTimePreviewFrameRequest(context,
                context.copyCaptureRequestHolder(),
                context.getCaptureSessionInfo().getHistogramImageAvailableListener());
    }

    @Override
    public void handleStartHistogramMonitoring(DeviceStateContext context, Object... args) {
        // The enabled flag is set in both cases. With platform support a result checker drives the
        // histogram; without it any checker is removed and a single preview frame is requested
        // instead.
        context.setHistogramEnabled(true);
        if (PlatformCapability.isHistogramSupported(context.getCameraInfo().getCameraId())) {
            if (!context.setHistogramResultChecker()) {
                if (CamLog.DEBUG) {
                    CamLog.d("Histogram monitor is already running.");
                }
            }
        } else {
            context.removeHistogramResultChecker();
            setOneTimePreviewFrameRequest(context,
                    context.copyCaptureRequestHolder(),
                    context.getCaptureSessionInfo().getHistogramImageAvailableListener());
        }
    }

    @Override
    public void handleStopHistogramMonitoring(DeviceStateContext context, Object... args) {
        // Clearing the flag also keeps entry() from requesting histogram frames.
        context.setHistogramEnabled(false);
        context.removeHistogramResultChecker();
    }

    @Override
    public void handleStartWbCustom(DeviceStateContext context, Object... args) {
        // Custom white balance uses trigger 1 to start and 2 to stop. The checker is registered
        // before the start request and removed before the stop request.
        CaptureRequestHolder holder = context.copyCaptureRequestHolder();
        context.setCustomWbResultChecker();
        holder.set(SomcCaptureRequestKeys.SONYMOBILE_CONTROL_WB_CUSTOM_TRIGGER, 1);
        setOneTimeRequest(context, holder, null, 1);
    }

    @Override
    public void handleStopWbCustom(DeviceStateContext context, Object... args) {
        CaptureRequestHolder holder = context.copyCaptureRequestHolder();
        context.removeCustomWbResultChecker();
        holder.set(SomcCaptureRequestKeys.SONYMOBILE_CONTROL_WB_CUSTOM_TRIGGER, 2);
        setOneTimeRequest(context, holder, null, 1);
    }

    @Override
    public void handleChangeLens(DeviceStateContext context, Object... args) {
        // Only the camera id in the context changes; no request is sent here.
        context.updateCameraId((CameraInfo.CameraId) args[0]);
    }
}
