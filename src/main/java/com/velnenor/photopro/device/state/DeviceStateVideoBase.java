/*
 * Builds and sends the camera2 capture requests used while a camera is in video mode. These are
 * the repeating preview request, the repeating recording burst (whose shape depends on the frame
 * rate), one-time trigger requests for object tracking, face selection and intelligent active, and
 * still captures taken during recording. Most methods follow the same order: take a holder from
 * the context, set keys on it, build requests against the preview, recording or picture surfaces,
 * finalize any deferred OutputConfiguration by attaching the preview surface, then submit. After a
 * successful submission they call validateParameter and publish per-camera status. A static flag
 * stops a second intelligent active flush from being sent before the next start.
 */
package com.velnenor.photopro.device.state;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.media.ImageReader;
import android.os.SystemClock;
import android.view.Surface;

import com.velnenor.camera.device.SomcCaptureRequestKeys;
import com.velnenor.photopro.configuration.parameters.SlowMotion;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.configuration.parameters.VideoStabilizer;
import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.device.CameraParameters;
import com.velnenor.photopro.device.CaptureRequestHolder;
import com.velnenor.photopro.device.FpsProvider;
import com.velnenor.photopro.device.FramedropProfiler;
import com.velnenor.photopro.device.SnapshotRequest;
import com.velnenor.photopro.recorder.RecorderController;
import com.velnenor.photopro.recorder.RecorderException;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.status.EachCameraStatusPublisher;
import com.velnenor.photopro.status.eachcamera.Bokeh;
import com.velnenor.photopro.status.eachcamera.DeviceStatus;
import com.velnenor.photopro.status.eachcamera.FaceDetection;
import com.velnenor.photopro.status.eachcamera.FaceIdentification;
import com.velnenor.photopro.status.eachcamera.Hdr;
import com.velnenor.photopro.status.eachcamera.ObjectTracking;
import com.velnenor.photopro.status.eachcamera.PhotoLight;
import com.velnenor.photopro.status.eachcamera.PictureResolution;
import com.velnenor.photopro.status.eachcamera.PreviewMaxFps;
import com.velnenor.photopro.status.eachcamera.PreviewResolution;
import com.velnenor.photopro.status.eachcamera.SceneRecognition;
import com.velnenor.photopro.status.eachcamera.VideoRecordingFps;
import com.velnenor.photopro.status.eachcamera.VideoResolution;
import com.velnenor.photopro.status.eachcamera.VideoStabilizerStatus;
import com.velnenor.photopro.storage.SavingTaskManager;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.PerfLog;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Abstract base for video device states. isRecording returns false here, so an override that
 * returns true switches setOneTimeRequest to record-template requests. It also lets the recording
 * and finalize error paths stop the recorder through stopOnCameraError.
 */
public abstract class DeviceStateVideoBase extends DeviceState {

    /**
     * Static, so one value is shared by every instance of every class that extends this one. It is
     * set true by the first flush trigger (2) and cleared by a start trigger (1). While it is
     * true, further flush triggers return before sending anything.
     */
    private static boolean mIntelligentActiveFlushRequested;

    /**
     * @param name State Name
     */
    DeviceStateVideoBase(String name) {
        // Only forwards the state name to DeviceState; this class adds no per-instance state.
        super(name);
    }

    /**
     * Start object tracking.
     *
     * @param objectTrackingPoint Specified point X and Y
     */
    protected void startObjectTracking(DeviceStateContext context, Object... objectTrackingPoint) {
        // The varargs must hold at least two Integer values, read as x then y. Fewer elements
        // throw ArrayIndexOutOfBoundsException, and a non-Integer element throws
        // ClassCastException from the unboxing cast.
        final int x = (int)objectTrackingPoint[0];
        final int y = (int)objectTrackingPoint[1];
        CameraInfo.CameraId cameraId = context.getCameraInfo().getCameraId();

        CaptureRequestHolder captureRequestHolder
                = context.copyCaptureRequestHolder();

        // The checker is registered before the trigger request is sent. stopObjectTracking relies
        // on removeObjectTrackingResultChecker returning false to detect that tracking is not
        // running.
        context.setObjectTrackingResultChecker();

        // The touched point becomes a 1x1 rectangle on the active array. It is sent as a
        // four-element array in left, top, right, bottom order, the same order changeSelectedFace
        // uses.
        final Rect selectRect = get1x1RectOnActiveArrayCoordinate(cameraId, x, y);
        captureRequestHolder.set(SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_OBJECT_SELECT_TRIGGER, 1);
        captureRequestHolder.set(SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_OBJECT_SELECT_TRIGGER_AREA,
                new int[]{selectRect.left, selectRect.top, selectRect.right, selectRect.bottom});
        // Passing the object select trigger key as the tag makes setOneTimeRequest publish
        // ObjectTracking status after submission. Because the value set here is 1, the published
        // status is ON.
        setOneTimeRequest(context, captureRequestHolder, SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_OBJECT_SELECT_TRIGGER);
    }

    /**
     * Stop object tracking.
     */
    protected void stopObjectTracking(DeviceStateContext context, Object... objects) {
        // If no checker was registered, or one was already removed, no request is sent. Calling
        // stop twice therefore sends the stop trigger only once.
        if (!context.removeObjectTrackingResultChecker()) {
            // ObjectTracking has been already stopped.
            if (CamLog.DEBUG) {
                CamLog.d("ObjectTracking is already stopped.");
            }
            return;
        }

        CaptureRequestHolder captureRequestHolder = context.copyCaptureRequestHolder();

        // Value 2 is sent under the same key and tag. setOneTimeRequest treats any value other
        // than 1 as OFF, so the published ObjectTracking status becomes OFF.
        captureRequestHolder.set(
                SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_OBJECT_SELECT_TRIGGER, 2);
        setOneTimeRequest(context, captureRequestHolder, SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_OBJECT_SELECT_TRIGGER);
    }

    /**
     * Sends one-time request to camera device with changing the face detection selecting state.
     *
     * @param selectedFacePoint x and y coordinate for specified point
     */
    protected void changeSelectedFace(DeviceStateContext context, Object... selectedFacePoint) {
        // Same argument rules as startObjectTracking: two Integer values, x then y, or the cast
        // and indexing throw.
        final int x = (int)selectedFacePoint[0];
        final int y = (int)selectedFacePoint[1];
        CameraInfo.CameraId cameraId = context.getCameraInfo().getCameraId();

        CaptureRequestHolder captureRequestHolder = context.copyCaptureRequestHolder();

        Rect selectedRect = get1x1RectOnActiveArrayCoordinate(cameraId, x, y);
        // The area array mirrors the rectangle as left, top, right, bottom, matching the layout
        // used for the object select area.
        int[] selectedArea = new int[4];
        selectedArea[0] = selectedRect.left;
        selectedArea[1] = selectedRect.top;
        selectedArea[2] = selectedRect.right;
        selectedArea[3] = selectedRect.bottom;

        captureRequestHolder.set(SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_FACE_SELECT_TRIGGER, 1);
        captureRequestHolder
                .set(SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_FACE_SELECT_TRIGGER_AREA, selectedArea);
        // A null tag means setOneTimeRequest publishes no ObjectTracking status, and the preview
        // request it builds carries no tag.
        setOneTimeRequest(context, captureRequestHolder, null);
    }

    /**
     * Convenience overload that always passes isPseudoSlowMotion as false to the session callback.
     */
    protected void repeatingRequestForRecording(DeviceStateContext context, RecordingProfile recProfile, boolean isHdr) {
        repeatingRequestForRecording(context, recProfile, isHdr, false);
    }

    /**
     * Replaces the repeating request with the recording configuration. It builds one request
     * targeting both the preview and recording surfaces, then shapes the burst by the profile's
     * frame rate: 60 adds a recording-only request, 120 expands through the high-speed session,
     * and any other rate sends the combined request alone. On failure it generally releases the
     * recorder and calls onStartRecordingFailed.
     */
    protected void repeatingRequestForRecording(DeviceStateContext context, RecordingProfile recProfile, boolean isHdr, boolean isPseudoSlowMotion) {
        // The profiler is chosen from the recording profile and HDR flag. It is handed to the
        // session callback with the recording flag set to true, so frame-drop measurement is tied
        // to this burst.
        FramedropProfiler framedropProfiler = context.getFramedropProfiler(recProfile, isHdr);
        Surface previewSurface = context.getSurfaceInfo().getPreviewSurface();
        Surface recordingSSurface = context.getSurfaceInfo().getRecordingSurface();
        Surface [] arrayOfSurfaces = new Surface[] {previewSurface,recordingSSurface};

        CaptureRequestHolder captureRequestHolder = context.copyCaptureRequestHolder();
        // The AE target range comes from the profile frame rate. It is set before any request is
        // created, so at 60 fps both the combined request and the recording-only request built
        // from this holder share it.
        captureRequestHolder.set(
                CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                FpsProvider.getFpsRangeForVideoRecording(recProfile.getVideoFrameRate()));

        DeviceStateContext.CameraDeviceInfo cameraInfo = context.getCameraInfo();
        CameraDevice cameraDevice = cameraInfo.getCameraDevice();
        CaptureRequest captureRequestForPreview = captureRequestHolder.createCaptureRequest(
                cameraDevice,
                null,
                CameraDevice.TEMPLATE_RECORD,
                arrayOfSurfaces);
        // This runs before the null check on the created request, so a running pose rotation
        // checker is completed against the current result holder even when request creation
        // failed.
        if (context.isPoseRotationRunning()) {
            context.getPoseRotationResultChecker().checkOnCompleted(null, context.getCaptureResultHolder());
        }

        // A null request means the combined preview and recording request could not be built. The
        // recorder is released and start failure is reported, so the caller does not wait for
        // frames.
        if (captureRequestForPreview == null) {
            CamLog.e("SetRecordingRequestTask : CaptureRequest cannot be created. mCaptureSurface is not null.");
            context.releaseRecorder();
            context.getCameraDeviceHandlerCallback().onStartRecordingFailed();
            return;
        }

        List<CaptureRequest> captureRequestList = new ArrayList<>();
        CameraCaptureSession captureSession = context.getCaptureSessionInfo().captureSession;
        // A missing session returns without releasing the recorder or calling
        // onStartRecordingFailed, which differs from the null-request path above.
        if (captureSession == null) {
            CamLog.d("CaptureSession is not set. need to create capture session.");
            return;
        }
        // Example: a 60 fps profile gives the list [preview+recording, recording]; 120 gives the
        // high-speed list built from the combined request; 30 or any other value gives
        // [preview+recording].
        switch (recProfile.getVideoFrameRate()) {
            case 60:
                CamLog.d("60FPS : ([P,V],V)");
                // This request is built from the same holder, so it carries the 60 fps range, but
                // it targets only the recording surface. This gives the encoder an extra frame
                // between combined frames.
                CaptureRequest captureRequestForRecord = captureRequestHolder.createCaptureRequest(
                        cameraDevice,
                        null,
                        CameraDevice.TEMPLATE_RECORD,
                        recordingSSurface);
                if (captureRequestForRecord == null) {
                    CamLog.i("SetRecordingRequestTask : CaptureRequest cannot be created. recordingSSurface is not null.");
                    context.releaseRecorder();
                    context.getCameraDeviceHandlerCallback().onStartRecordingFailed();
                    return;
                }
                captureRequestList.add(captureRequestForPreview);
                captureRequestList.add(captureRequestForRecord);
                break;
            case 120:
                if (CamLog.DEBUG) {
                    CamLog.d("120FPS : ([P,V],V,V,V)");
                }
                try {
                    // The cast requires the session to be a
                    // CameraConstrainedHighSpeedCaptureSession, otherwise it throws
                    // ClassCastException. The platform call expands the single combined request
                    // into the burst that high-speed sessions require.
                    captureRequestList = ((CameraConstrainedHighSpeedCaptureSession)captureSession)
                            .createHighSpeedRequestList(captureRequestForPreview);
                } catch (CameraAccessException e) {
                    CamLog.e("SetRecordingRequestTask: Failed to create high speed Request list.", e);
                    context.releaseRecorder();
                    context.getCameraDeviceHandlerCallback().onStartRecordingFailed();
                    return;
                } catch (IllegalArgumentException iae) {
                    //IAE will be get, if surface is invalid, so only preview surface is valid
                    //is verified
                    if (previewSurface.isValid()) {
                        // The IllegalArgumentException is rethrown only while the preview surface
                        // is still valid. If the preview has gone invalid, the exception is logged
                        // and execution falls through to submission with the list unchanged.
                        throw iae;
                    }
                    CamLog.w("SetRepeatingRequestTask : Preview surface is not valid, so the request is refused.");
                }
                break;
            default:
                CamLog.d("default : ([P,V])");
                captureRequestList.add(captureRequestForPreview);
                break;
        }
        // The session id is read before submission because the CAMERA_ERROR branch below needs it
        // to report the error for this session.
        CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();
        try {
            if (CamLog.VERBOSE) {
                CamLog.d("T1 setRepeatingBurst uptimeMillis:" + SystemClock.uptimeMillis());
            }
            // The session callback is asked for with the recording flag, the HDR and pseudo slow
            // motion flags, and the profiler, so results from this burst are handled as recording
            // frames.
            captureSession.setRepeatingBurstRequests(
                    captureRequestList,
                    context.getCaptureSessionCallbackExecutor(),
                    context.getCaptureSessionCallback(true, isHdr, isPseudoSlowMotion, framedropProfiler));
            // validateParameter runs only after setRepeatingBurstRequests returned without
            // throwing.
            context.validateParameter(captureRequestHolder);

            if (CamLog.DEBUG) {
                // Only the first request of the burst is passed to the dumper, which is the
                // combined request in every case except an empty list.
                context.updateCaptureRequestDumper(captureRequestList.get(0));
            }

        } catch (CameraAccessException e) {
            // The warning is logged when errors are not being ignored or an error has already been
            // recorded. The following chain then picks one action. Only a CAMERA_ERROR reason,
            // with no recorded error and both surfaces still valid, stops an active recording and
            // sends ERROR_ON_CAMERA_ERROR.
            if (!context.getDeviceHandler().isIgnoreCameraError()
                    || context.getCameraErrorStatus().isErrorCaused()) {
                CamLog.w("Failed in setRepeatingRequest", e);
            }
            if (context.getCameraErrorStatus().isErrorCaused()) {
                CamLog.w("Failed in setRepeatingRequest", e);
            } else if (!previewSurface.isValid()) {
                CamLog.d("setRepeatingRequest : mPreviewSurface is invalid."
                        + "(after performing set repeating request)");
            } else if (!recordingSSurface.isValid()) {
                CamLog.d("setRepeatingRequest : recordingSSurface is invalid."
                        + "(after performing set repeating request)");
            } else if (e.getReason() == CameraAccessException.CAMERA_ERROR) {
                CamLog.d("Failed in setRepeatingRequest "
                        + " by CameraAccessException. Reason:"
                        + e.getReason());
                if (isRecording()) {
                    stopOnCameraError(context);
                }
                sendNotifyOtherError(
                        context, sessionId,
                        CameraDeviceHandler.ErrorCode.ERROR_ON_CAMERA_ERROR);
            }
            // Every CameraAccessException case, whichever branch ran above, ends by releasing the
            // recorder and reporting that recording failed to start.
            context.releaseRecorder();
            context.getCameraDeviceHandlerCallback().onStartRecordingFailed();
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from submission is treated like a failed start: the
            // recorder is released and the failure is reported.
            context.releaseRecorder();
            context.getCameraDeviceHandlerCallback().onStartRecordingFailed();
            CamLog.w("Failed in setRepeatingRequest.", e);
        } catch (IllegalStateException e) {
            // An IllegalStateException is rethrown unless a camera error is already recorded. In
            // that case it is only logged, and the recorder is neither released nor reported as
            // failed.
            if (!context.getCameraErrorStatus().isErrorCaused()) {
                throw e;
            }
            CamLog.e("Failed in setRepeatingRequest: ", e);
        }
    }

    /**
     * Takes a still picture. The snapshot request is polled before the template is checked, so
     * with any template other than TEMPLATE_VIDEO_SNAPSHOT the polled request is logged as invalid
     * and never sent.
     */
    protected void doCapture(DeviceStateContext context, int requestTemplate) {
        final Context callerContext = context.getApplicationContext();
        final CameraInfo.CameraId cameraId = context.getCameraInfo().getCameraId();
        SnapshotRequest request = context.getSnapshotRequestInfo().pollSnapshotRequest();
        boolean isManualFocus = context.getSnapshotRequestInfo().isManualFocus;

        // The JPEG image reader from the session info supplies the picture surface;
        // setOneShotRequest calls getSurface on it without a null check.
        ImageReader imageReader = context.getCaptureSessionInfo().jpegCaptureImageReader;

        CaptureRequestHolder captureRequestHolder
                = context.copyCaptureRequestHolder();

        switch (requestTemplate) {
            case CameraDevice.TEMPLATE_VIDEO_SNAPSHOT:
                // Sends one-shot request to camera device with the specified snapshot request.
                setOneShotRequest(context, captureRequestHolder, request, CameraDevice.TEMPLATE_VIDEO_SNAPSHOT, imageReader, isManualFocus);
                // This status is published after setOneShotRequest returns, including when it
                // returned early. It is PICTURE_TAKING_DURING_VIDEO_RECORDING for PHOTO_DURING_REC
                // files and PICTURE_TAKING otherwise.
                new EachCameraStatusPublisher(callerContext, cameraId)
                        .put(new DeviceStatus(
                                (request.fileType == SavingTaskManager.SavedFileType.PHOTO_DURING_REC) ?
                                        DeviceStatus.Value.PICTURE_TAKING_DURING_VIDEO_RECORDING : DeviceStatus.Value.PICTURE_TAKING)
                        )
                        .publish();
                break;
            default:
                CamLog.w("Invalid request param. snapshot template:" + requestTemplate);
                break;
        }
    }

    /**
     * Sends one-time request to camera device.
     * @param captureRequestHolderParam Specify the capture request.
     * @param intelligentActiveTriggerKey Tag of the request, also compared with the object select trigger key.
     */
    protected void setOneTimeRequest(DeviceStateContext context, CaptureRequestHolder captureRequestHolderParam, Object intelligentActiveTriggerKey) {
        // Sends a non-repeating request. When not recording it is a single preview-template
        // request; when recording it is a record-template burst matching the repeating recording
        // shape. Each precondition that fails (parameters, preview surface, session, request
        // creation) returns silently without sending anything.
        CamLog.d("setOneTimeRequest Process [IN]");

        final Context callerContext = context.getApplicationContext();
        final CameraDevice cameraDevice = context.getCameraInfo().getCameraDevice();
        final CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();
        CameraInfo.CameraId cameraId = context.getCameraInfo().getCameraId();
        DeviceStateContext.CaptureSessionInfo captureSessionInfo = context.getCaptureSessionInfo();
        Surface previewSurface = context.getSurfaceInfo().getPreviewSurface();
        Surface recordingSurface = context.getSurfaceInfo().getRecordingSurface();
        CameraDeviceHandler.CameraDeviceHandlerInquirer deviceHandler = context.getDeviceHandler();

        // The rest of the method sets keys only on this copy() result. The holder passed in is
        // read through the copy and not modified here.
        CaptureRequestHolder captureRequestHolder = captureRequestHolderParam.copy();

        CameraParameters cameraParams = deviceHandler.getParameters(sessionId);
        if (cameraParams == null) {
            CamLog.w("CameraParameter is null.");
            return;
        }
        // Video size, HDR and slow motion together give the recording frame rate through
        // RecordingProfile.getVideoFrameRate, which the recording branch uses for the AE range and
        // the 60 fps check.
        VideoSize videoSize = cameraParams.getVideoSize();
        VideoHdr VideoHdr = cameraParams.getVideoHdr();
        SlowMotion slowMotion = cameraParams.getSlowMotion();

        if (previewSurface == null) {
            CamLog.d("mPreviewSurface is null.");
            return;
        }
        // An invalid preview surface would make request creation or submission fail, so the call
        // stops here. Validity is checked again just before submission.
        if (!previewSurface.isValid()) {
            CamLog.d("mPreviewSurface is invalid."
                    + "(before creating capture request)");
            return;
        }

        if (captureSessionInfo == null || captureSessionInfo.captureSession == null) {
            CamLog.d("CaptureSessionInfo or CaptureSession is null");
            return;
        }
        // A deferred output configuration that has no surface yet gets the preview surface and is
        // finalized once. The field is then set to null, so later calls skip this step.
        if (captureSessionInfo.outputConfiguration != null &&
                captureSessionInfo.outputConfiguration.getSurface() == null) {
            captureSessionInfo.outputConfiguration.addSurface(previewSurface);
            try {
                captureSessionInfo.captureSession.finalizeOutputConfigurations(
                        Arrays.asList(captureSessionInfo.outputConfiguration));
            } catch (CameraAccessException e) {
                // If finalizing fails with camera access, an active recording is stopped, a camera
                // error is reported for this session, and no request is sent.
                CamLog.e("finalizeOutputConfigurations failed.");
                if(isRecording()) {
                    stopOnCameraError(context);
                }
                sendNotifyOtherError(context, sessionId,
                        CameraDeviceHandler.ErrorCode.ERROR_ON_CAMERA_ERROR);
                return;
            } catch (IllegalStateException e) {
                // An IllegalStateException is tolerated only when a camera error is already
                // recorded. The method then clears the configuration and continues to build
                // requests.
                if (!context.getCameraErrorStatus().isErrorCaused()) {
                    throw e;
                }
                CamLog.e("finalizeOutputConfigurations failed. ", e);
            }
            captureSessionInfo.outputConfiguration = null;
        }

        List<CaptureRequest> captureRequestList = new ArrayList<>();

        // Not recording: a single preview-template request on the preview surface, tagged with the
        // trigger key so results can be matched to it.
        if (!isRecording()) {
            CaptureRequest captureRequestForPreview = captureRequestHolder.createCaptureRequest(
                    cameraDevice,
                    intelligentActiveTriggerKey,
                    CameraDevice.TEMPLATE_PREVIEW,
                    previewSurface);
            if (captureRequestForPreview == null) {
                CamLog.d("CaptureRequest cannot be created.");
                return;
            }
            captureRequestList.add(captureRequestForPreview);
        } else {
            // Recording: the one-time keys go on a record-template request that targets both the
            // preview and recording surfaces, with the AE range taken from the current parameters.
            // Here the request tag is null.
            Surface[] surfaceArray = new Surface[] {
                    previewSurface,
                    recordingSurface
            };
            captureRequestHolder
                    .set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                            FpsProvider.getFpsRangeForVideoRecording(RecordingProfile.getVideoFrameRate(videoSize, VideoHdr, slowMotion)));

            CaptureRequest requestForRecord = captureRequestHolder.createCaptureRequest(
                    cameraDevice,
                    null,
                    CameraDevice.TEMPLATE_RECORD,
                    surfaceArray);
            if (requestForRecord == null) {
                CamLog.d("CaptureRequest cannot be created.");
                return;
            }
            captureRequestList.add(requestForRecord);
            // At 60 fps a recording-only request is appended so the burst matches the
            // [preview+recording, recording] shape used by repeatingRequestForRecording. Example:
            // 60 gives two requests, while 30 gives only the combined one.
            if (RecordingProfile.getVideoFrameRate(videoSize, VideoHdr, slowMotion) == 60) {
                // The recording-only request is built from a holder taken from the context, not
                // from the holder carrying this call's one-time keys.
                CaptureRequestHolder captureRequestForRecord = context.copyCaptureRequestHolder();
                captureRequestForRecord.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                        FpsProvider.getFpsRangeForVideoRecording(60));
                CaptureRequest requestForOnlyVideoSurface = captureRequestForRecord.createCaptureRequest(
                        cameraDevice,
                        null,
                        CameraDevice.TEMPLATE_RECORD,
                        recordingSurface);
                if (requestForOnlyVideoSurface == null) {
                    CamLog.d("captureRequestForRecord cannot be created.");
                    return;
                }
                captureRequestList.add(requestForOnlyVideoSurface);
            }
        }

        // The surface can become invalid while requests are being built, so it is checked again
        // right before submission.
        if (!previewSurface.isValid()) {
            CamLog.d("mPreviewSurface is invalid. "
                    + "(before performing capture)");
            return;
        }

        try {
            if (CamLog.VERBOSE) {
                CamLog.d("T3 capture() uptimeMillis:" + SystemClock.uptimeMillis());
            }
            // A one-element list goes through captureSingleRequest; two elements, which only
            // happens when recording at 60 fps, go through captureBurstRequests.
            if (captureRequestList.size() == 1) {
                captureSessionInfo.captureSession.captureSingleRequest(captureRequestList.get(0),
                        context.getCaptureSessionCallbackExecutor(),
                        context.getCaptureSessionCallback());
            } else {
                captureSessionInfo.captureSession.captureBurstRequests(captureRequestList,
                        context.getCaptureSessionCallbackExecutor(),
                        context.getCaptureSessionCallback());
            }
            context.validateParameter(captureRequestHolder);
            if (CamLog.DEBUG) {
                for (int i = 0; i < captureRequestList.size(); i++) {
                    CamLog.d("updateCaptureRequest templateType : "
                            + captureRequestList.get(i).get(CaptureRequest.CONTROL_CAPTURE_INTENT));
                    context.updateCaptureRequestDumper(captureRequestList.get(i));
                }
            }

            // Status is published only when the tag is the object select trigger key. The value 1
            // set by startObjectTracking publishes ON, and any other value, such as the 2 from
            // stopObjectTracking, publishes OFF.
            if (SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_OBJECT_SELECT_TRIGGER.equals(intelligentActiveTriggerKey)) {
                ObjectTracking.Value status = (captureRequestHolder.get(
                        SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_OBJECT_SELECT_TRIGGER) == 1) ?
                    ObjectTracking.Value.ON : ObjectTracking.Value.OFF;
                new EachCameraStatusPublisher(callerContext, cameraId)
                    .put(new ObjectTracking(status))
                    .publish();
            }

        } catch (CameraAccessException e) {

            // When errors are not ignored, or a camera error is already recorded, the failure is
            // only logged. Otherwise a still-valid preview surface turns it into a
            // RuntimeException, and an invalid one is logged as expected.
            if (!deviceHandler.isIgnoreCameraError()
                    || context.getCameraErrorStatus().isErrorCaused()) {
                CamLog.w("Failed in SetOneTimeRequestTask", e);
            } else if (previewSurface.isValid()) {
                throw new RuntimeException(
                        "Failed in SetOneTimeRequestTask by CameraAccessException."
                                + " Reason:" + e.getReason());
            } else {
                CamLog.d("mPreviewSurface is invalid. (after performing capture)");
            }

        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from submission is only logged; no status is published
            // and no error is reported.
            CamLog.w("Failed in SetOneTimeRequestTask.", e);
        } catch (IllegalStateException e) {
            // The IllegalStateException is rethrown unless a camera error is already recorded, in
            // which case it is only logged.
            if (!context.getCameraErrorStatus().isErrorCaused()) {
                throw e;
            }
            CamLog.e("Failed in SetOneTimeRequestTask: ", e);
        }
        CamLog.d("setOneTimeRequest Process [OUT]");
    }

    /**
     * Sends one-shot request of 'Take still picture during video recording'.
     *
     * @param captureRequestHolderParam Specify the capture request.
     * @param snapshotRequest snapshot request.
     * @param isManualFocus True when manual focus.
     */
    private void setOneShotRequest(DeviceStateContext context, CaptureRequestHolder captureRequestHolderParam,
                SnapshotRequest snapshotRequest, int requestType,
                ImageReader imageReader,
                boolean isManualFocus) {
        // Builds one capture that writes to the preview, recording (when present) and picture
        // surfaces using the given template. At 60 fps with a recording surface it adds a
        // recording-only request. Creation failures return quietly; submission failures are logged
        // or rethrown depending on the camera error state.
        CamLog.d("setOneShotRequest Process [IN]");

        final Context callerContext = context.getApplicationContext();
        final CameraDevice cameraDevice = context.getCameraInfo().getCameraDevice();
        final CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();
        CameraInfo.CameraId cameraId = context.getCameraInfo().getCameraId();
        DeviceStateContext.CaptureSessionInfo captureSessionInfo = context.getCaptureSessionInfo();
        Surface previewSurface = context.getSurfaceInfo().getPreviewSurface();
        Surface recordingSurface = context.getSurfaceInfo().getRecordingSurface();
        Surface pictureSurface = imageReader.getSurface();
        CameraDeviceHandler.CameraDeviceHandlerInquirer deviceHandler = context.getDeviceHandler();
        // The snapshot-specific keys and AE range are set on this copy(); the holder passed in by
        // doCapture is read through it.
        CaptureRequestHolder captureRequestHolder = captureRequestHolderParam.copy();
        CameraParameters cameraParams = deviceHandler.getParameters(sessionId);
        if (cameraParams == null) {
            CamLog.w("CameraParameter is null.");
            return;
        }
        VideoSize videoSize = cameraParams.getVideoSize();
        VideoHdr videoHdr = cameraParams.getVideoHdr();
        SlowMotion slowMotion = cameraParams.getSlowMotion();
        // Unlike setOneTimeRequest, this finalizes whenever a deferred configuration exists,
        // without checking whether it already has a surface. It also dereferences
        // captureSessionInfo without a null check.
        if(captureSessionInfo.outputConfiguration != null){
            captureSessionInfo.outputConfiguration.addSurface(previewSurface);
            try {
                captureSessionInfo.captureSession.finalizeOutputConfigurations(
                        Arrays.asList(captureSessionInfo.outputConfiguration));
            } catch (CameraAccessException e) {
                CamLog.e("finalizeOutputConfigurations failed.");
                // On camera access failure the recorder is stopped without an isRecording check, a
                // camera error is reported, and no capture is sent.
                stopOnCameraError(context);
                sendNotifyOtherError(context, sessionId,
                        CameraDeviceHandler.ErrorCode.ERROR_ON_CAMERA_ERROR);
                return;
            } catch (IllegalStateException e) {
                if (!context.getCameraErrorStatus().isErrorCaused()) {
                    throw e;
                }
                CamLog.e("finalizeOutputConfigurations failed. ", e);
            }
            captureSessionInfo.outputConfiguration = null;
        }

        Surface [] surfaceArray;
        // The picture surface is always last. Example: while recording the targets are [preview,
        // recording, picture]; without a recording surface they are [preview, picture].
        if(recordingSurface != null){
            surfaceArray = new Surface[] {
                    previewSurface,
                    recordingSurface,
                    pictureSurface
            };
        }else{
            surfaceArray = new Surface[] {
                    previewSurface,
                    pictureSurface
            };
        }
        // The AE range follows the current recording frame rate, so the still capture does not
        // change the frame rate the repeating request is running at.
        captureRequestHolder
                .set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                        FpsProvider.getFpsRangeForVideoRecording(RecordingProfile.getVideoFrameRate(videoSize, videoHdr, slowMotion)));

        DeviceStateContext.CaptureProcessAdapter captureProcessAdapter = null;
        // An adapter is created only when a snapshot request was polled. It is passed as the
        // request tag and later registered against the capture sequence id.
        if (snapshotRequest != null) {
            captureProcessAdapter = context.createCaptureProcessAdapter(
                    snapshotRequest, isManualFocus);
        }

        List<CaptureRequest> captureRequestList = new ArrayList<>();

        CaptureRequest captureRequestForPreview = captureRequestHolder.createCaptureRequest(
                cameraDevice,
                captureProcessAdapter,
                requestType,
                surfaceArray);
        if (captureRequestForPreview == null) {
            CamLog.d("CaptureRequest cannot be created.");
            return;
        }
        captureRequestList.add(captureRequestForPreview);
        // Example: a 60 fps recording gives [preview+recording+picture, recording]; 30 fps gives
        // only the first request; without a recording surface no extra request is added at any
        // frame rate.
        if(recordingSurface != null && RecordingProfile.getVideoFrameRate(videoSize, videoHdr, slowMotion) == 60) {
            // The recording-only request comes from a holder taken from the context, so it does
            // not carry the snapshot keys set on this call's copy.
            CaptureRequestHolder captureRequestForRecord = context.copyCaptureRequestHolder();
            captureRequestForRecord.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                    FpsProvider.getFpsRangeForVideoRecording(60));
            CaptureRequest requestForOnlyVideoSurface = captureRequestForRecord.createCaptureRequest(
                    cameraDevice,
                    null,
                    CameraDevice.TEMPLATE_RECORD,
                    recordingSurface);
            if (requestForOnlyVideoSurface == null) {
                CamLog.d("captureRequestForRecord cannot be created.");
                return;
            }
            captureRequestList.add(requestForOnlyVideoSurface);
        }
        try {
            // The status is published before submission, so it is published even when the capture
            // call then throws.
            new EachCameraStatusPublisher(callerContext, cameraId)
                .put(new DeviceStatus(DeviceStatus.Value.PICTURE_TAKING_DURING_VIDEO_RECORDING))
                .publish();

            if (CamLog.DEBUG) {
                CamLog.d("capture()");
            }
            int sequenceId;
            if (captureRequestList.size() == 1) {
                sequenceId = captureSessionInfo.captureSession
                        .captureSingleRequest(captureRequestList.get(0),
                                context.getCaptureSessionCallbackExecutor(),
                                context.getCaptureSessionCallback());
            } else {
                sequenceId = captureSessionInfo.captureSession
                        .captureBurstRequests(captureRequestList,
                                context.getCaptureSessionCallbackExecutor(),
                                context.getCaptureSessionCallback());
            }
            // The adapter is registered with the returned sequence id and a count of 1, and only
            // after the capture call returned without throwing.
            if (captureProcessAdapter != null) {
                context.onCaptureProcessStart(sequenceId, captureProcessAdapter, 1);
            }
            context.validateParameter(captureRequestHolder);

            if (CamLog.DEBUG) {
                for(int i = 0; i <captureRequestList.size();i++) {
                    CamLog.d("updateCaptureRequest templateType : "
                            + captureRequestList.get(i).get(CaptureRequest.CONTROL_CAPTURE_INTENT));
                    context.updateCaptureRequestDumper(captureRequestList.get(i));
                }
            }
        } catch (CameraAccessException e) {
            // Unlike setOneTimeRequest, when errors are ignored and none is recorded, the
            // exception always becomes a RuntimeException, whatever the preview surface's
            // validity.
            if (!deviceHandler.isIgnoreCameraError()
                    || context.getCameraErrorStatus().isErrorCaused()) {
                CamLog.w("Failed:", e);
            } else {
                throw new RuntimeException(
                        "Failed by CameraAccessException. Reason:" + e.getReason());
            }
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException is logged, and the capture-process registration and
            // validation above are skipped.
            CamLog.w("Failed:", e);
        } catch (IllegalStateException e) {
            if (!context.getCameraErrorStatus().isErrorCaused()) {
                throw e;
            }
            CamLog.w("Failed:", e);
        }
        CamLog.d("setOneShotRequest Process [OUT]");
    }

    /**
     * Tells to HAL to flush (force output) intelligent active frame buffer.
     */
    protected void setRepeatingRequestFlushRecording(DeviceStateContext context) {
        // Sends the intelligent active flush trigger, then replaces the repeating request with a
        // record-template request on the recording surface only. This holder is taken before the
        // trigger is sent; the trigger value is set on a separate holder obtained inside
        // setIntelligentActiveTrigger.
        CaptureRequestHolder captureRequestHolder
                = context.copyCaptureRequestHolder();

        final CameraDevice cameraDevice = context.getCameraInfo().getCameraDevice();
        Surface recordingSurface = context.getSurfaceInfo().getRecordingSurface();
        CameraCaptureSession captureSession = context.getCaptureSessionInfo().captureSession;

        ArrayList<CaptureRequest> mCaptureRequestList = new ArrayList<>();
        CaptureRequest captureRequest = null;

        // Without a session no trigger and no repeating request are sent, and recording failure is
        // not reported.
        if (captureSession == null) {
            CamLog.d("CaptureSession is not set. need to create capture session.");
            return;
        }

        // Intelligent Active Trigger Flush (Restart) Request
        setIntelligentActiveTrigger(context, 2, true);

        // The flush trigger has already been sent at this point. If a flush was already requested
        // since the last start trigger, setIntelligentActiveTrigger returned early, but this
        // method still installs the recording-only repeating request.
        captureRequest = captureRequestHolder.createCaptureRequest(
                cameraDevice,
                null,
                CameraDevice.TEMPLATE_RECORD,
                recordingSurface);
        if (captureRequest == null) {
            CamLog.e("setRepeatingRequestFlushRecording : CaptureRequest cannot be created.");
            return;
        } else {
            mCaptureRequestList.add(captureRequest);
        }

        try {
            if(CamLog.DEBUG) {
                CamLog.d("setRepeatingBurstRequests for iAct: ([V])");
            }
            // The repeating burst holds one request whose only target is the recording surface, so
            // this repeating request sends no frames to the preview surface.
            captureSession.setRepeatingBurstRequests(
                    mCaptureRequestList,
                    context.getCaptureSessionCallbackExecutor(),
                    context.getCaptureSessionCallback());
            context.validateParameter(captureRequestHolder);
            if (CamLog.DEBUG) {
                context.updateCaptureRequestDumper(mCaptureRequestList.get(0));
            }
        } catch (CameraAccessException e) {
            // An invalid recording surface is only logged. A CAMERA_ERROR reason is reported as
            // ERROR_ON_CAMERA_OPEN. In every case recording failure is reported, but the recorder
            // is not released here.
            if (!recordingSurface.isValid()) {
                CamLog.d("setRepeatingRequest : mRecordingSurface is invalid."
                        + "(after performing set repeating request)");
            } else if (e.getReason() == CameraAccessException.CAMERA_ERROR) {
                CamLog.d("Failed in setRepeatingRequest "
                        + " by CameraAccessException. Reason:"
                        + e.getReason());
                sendNotifyOtherError(
                        context, context.getCameraInfo().getSessionId(),
                        CameraDeviceHandler.ErrorCode.ERROR_ON_CAMERA_OPEN);
            }
            context.getCameraDeviceHandlerCallback().onStartRecordingFailed();
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException is logged, with the message depending on recording
            // surface validity, and recording failure is reported.
            if (!recordingSurface.isValid()) {
                CamLog.d("setRepeatingRequest : mRecordingSurface is invalid."
                        + "(after performing set repeating request)");
            } else {
                CamLog.d("Failed in setRepeatingRequest.", e);
            }
            context.getCameraDeviceHandlerCallback().onStartRecordingFailed();
        } catch (IllegalStateException e) {
            // The IllegalStateException is rethrown unless a camera error is already recorded, in
            // which case it is logged without a failure report.
            if (!context.getCameraErrorStatus().isErrorCaused()) {
                throw e;
            }
            CamLog.e("Failed in setRepeatingRequest: ", e);
        }
    }

    /**
     * Asks the recorder to stop because of a camera error. A RecorderException is logged and
     * swallowed, so callers go on to report the error.
     */
    private void stopOnCameraError(DeviceStateContext context) {
        try {
            context.getVideoRecorder().stopOnCameraError();
        } catch (RecorderException e) {
            CamLog.e("Stop recording by Camera error fail." + e.getMessage());
        }
    }

    /**
     * Stops to record an audio data only.
     */
    protected void stopAudioRecording(DeviceStateContext context) {
        // Stops only the audio part through the recorder, with no null check on the recorder
        // returned by the context.
        context.getVideoRecorder().stopAudioRecording();
    }

    /**
     * Stops to record a movie.
     */
    protected void stopRecorder(DeviceStateContext context) {
        // With no recorder the request is dropped. The recorder is stopped only when it is
        // recording or paused, and after a successful stop the camera audio restriction is lifted.
        RecorderController recorder = context.getVideoRecorder();
        if (recorder == null) {
            if (CamLog.DEBUG) {
                CamLog.d("Recorder doesn't exists, so this request is refused.");
            }
            return;
        }
        if (CamLog.DEBUG) {
            CamLog.d("invoked recording:" + recorder.isRecording()
                    + " paused:" + recorder.isPaused());
        }
        if (recorder.isRecording() || recorder.isPaused()) {
            try {
                CamLog.d("invoke Recorder.stop.");
                recorder.stop();
                setCameraAudioRestriction(context.getCameraInfo().getCameraDevice(), false);
            } catch (RecorderException e) {
                // A RecorderException becomes a RuntimeException. The audio restriction reset
                // above is then skipped, because it comes after stop.
                throw new RuntimeException("stopRecording():[Failed to stop MediaRecorder.]");
            }
        }
    }

    /**
     * Sets restriction of camera audio.
     *
     * @param camera Specify the camera device.
     * @param isAudioRestricted True when restrict audio
     */
    protected void setCameraAudioRestriction(CameraDevice camera, boolean isAudioRestricted) {
        // false selects AUDIO_RESTRICTION_NONE and true selects AUDIO_RESTRICTION_VIBRATION_SOUND.
        // A CameraAccessException is only logged, so the previous restriction may stay in effect.
        int mode = CameraDevice.AUDIO_RESTRICTION_NONE;
        if (isAudioRestricted) {
            mode = CameraDevice.AUDIO_RESTRICTION_VIBRATION_SOUND;
        }
        try {
            camera.setCameraAudioRestriction(mode);
        } catch (CameraAccessException e) {
            CamLog.e("Failed in setCameraAudioRestriction.", e);
        }
    }

    /**
     * Sets trigger of intelligent active.
     * @param triggerType Specify the trigger.
     * @param isVideoSurface True when set video surface
     */
    protected void setIntelligentActiveTrigger(DeviceStateContext context, int triggerType, boolean isVideoSurface) {
        // Trigger 1 is logged as start and clears the flush flag. Trigger 2 is logged as flush and
        // is sent at most once until the next start. Any other value skips the flag logic and is
        // always sent. The flag is updated before the session check, so a flush that finds no
        // session still blocks later flushes.
        if (triggerType == 1) {
            CamLog.d("start");
            mIntelligentActiveFlushRequested = false;
        } else if (triggerType == 2) {
            CamLog.d("flush");
            if (mIntelligentActiveFlushRequested) {
                CamLog.d("already flush");
                return;
            }
            mIntelligentActiveFlushRequested = true;
        }

        CaptureRequestHolder captureRequestHolder
                = context.copyCaptureRequestHolder();

        // The trigger value is sent under the intelligent active trigger key on a one-time
        // request, not on the repeating request.
        captureRequestHolder.set(
                SomcCaptureRequestKeys.SONYMOBILE_CONTROL_INTELLIGENT_ACTIVE_TRIGGER,
                triggerType);

        CameraDevice cameraDevice = context.getCameraInfo().getCameraDevice();
        DeviceStateContext.CaptureSessionInfo captureSessionInfo = context.getCaptureSessionInfo();

        if (captureSessionInfo == null || captureSessionInfo.captureSession == null) {
            CamLog.d("CaptureSessionInfo or CaptureSession is null");
            return;
        }

        Surface previewSurface = context.getSurfaceInfo().getPreviewSurface();
        Surface recordingSurface = context.getSurfaceInfo().getRecordingSurface();
        CameraDeviceHandler.CameraDeviceHandlerInquirer deviceHandler = context.getDeviceHandler();
        CaptureRequest captureRequest = null;

        // true builds a record-template request on the recording surface only; false builds one on
        // both the preview and recording surfaces. Neither case checks surface validity before
        // creation.
        if (isVideoSurface) {
            CamLog.d("Video surface only.");

            captureRequest = captureRequestHolder.createCaptureRequest(
                    cameraDevice,
                    null,
                    CameraDevice.TEMPLATE_RECORD,
                    recordingSurface);
        } else {
            Surface[] surfaceArray = new Surface[]{
                    previewSurface,
                    recordingSurface
            };

            if (CamLog.DEBUG) {
                CamLog.d("Preview surface is valid.");
            }

            captureRequest = captureRequestHolder.createCaptureRequest(
                    cameraDevice,
                    null,
                    CameraDevice.TEMPLATE_RECORD,
                    surfaceArray);
        }
        if (captureRequest == null) {
            CamLog.e("SetOneTimeRequestTask : CaptureRequest cannot be created.");
            return;
        }

        try {
            if(CamLog.DEBUG) {
                CamLog.d("capture()");
            }
            // Sent as a single capture. The repeating request that is running is not changed by
            // this call.
            captureSessionInfo.captureSession.captureSingleRequest(captureRequest,
                    context.getCaptureSessionCallbackExecutor(),
                    context.getCaptureSessionCallback());
            context.validateParameter(captureRequestHolder);
            if (CamLog.DEBUG) {
                context.updateCaptureRequestDumper(captureRequest);
            }
        } catch (CameraAccessException e) {
            // Same handling as setOneTimeRequest: log when errors are not ignored or already
            // recorded, throw when the preview is still valid, otherwise log the invalid preview.
            if (!deviceHandler.isIgnoreCameraError()
                    || context.getCameraErrorStatus().isErrorCaused()) {
                CamLog.w("Failed in SetOneTimeRequestTask", e);
            } else if (previewSurface.isValid()) {
                throw new RuntimeException(
                        "Failed in SetOneTimeRequestTask by CameraAccessException."
                                + " Reason:" + e.getReason());
            } else {
                CamLog.d("SetOneTimeRequestTask : mPreviewSurface is invalid."
                        + "(after performing capture)");
            }
        } catch (IllegalArgumentException e) {
            CamLog.w("Failed in SetOneTimeRequestTask.", e);
        } catch (IllegalStateException e) {
            if (!context.getCameraErrorStatus().isErrorCaused()) {
                throw e;
            }
            CamLog.e("Failed in SetOneTimeRequestTask: ", e);
        }
    }

    /**
     * Tells to HAL to flush (force output) intelligent active frame buffer.
     */
    private void flushRecording(DeviceStateContext context) {
        // Sends a flush trigger only when the configured stabilizer equals the intelligent active
        // value. With null parameters, meaning the session is closed, nothing is sent.
        CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();
        CameraParameters cameraParams = context.getDeviceHandler().getParameters(sessionId);
        if (cameraParams != null) {
            String videoStabilizer = cameraParams.getVideoStabilizer();
            if (VideoStabilizer.INTELLIGENT_ACTIVE.getValue().equals(videoStabilizer)) {
                setIntelligentActiveTrigger(context, 2, true);
            }
        }
    }

    @Override
    public void handleUpdateRequest(DeviceStateContext context, Object... args) {
        // The extra arguments are ignored; any update request rebuilds and resubmits the preview
        // repeating request.
        repeatingRequest(context);
    }

    protected boolean hasSnapshotRequest(DeviceStateContext context) {
        // A missing snapshot info is treated as no pending snapshot, returning false.
        DeviceStateContext.SnapshotRequestInfo snapshotRequestInfo = context.getSnapshotRequestInfo();
        if (snapshotRequestInfo != null) {
            return snapshotRequestInfo.hasSnapshotRequest();
        }
        return false;
    }

    /**
     * Sends repeating request to camera.
     */
    protected void repeatingRequest(DeviceStateContext context) {
        // Installs the preview repeating request for the current parameters. It attaches the
        // preview surface to a deferred output configuration, picks a normal or high-speed
        // request, submits it, and publishes video-preview status on success.
        if(CamLog.DEBUG) {
            CamLog.d("repeatingRequest process [IN]");
        }

        // The frame-drop profiler is dumped before any guard, so this happens even when the
        // request is later refused.
        context.dumpFramedropProfiler();

        Surface mPreviewSurface = context.getSurfaceInfo().getPreviewSurface();
        if (mPreviewSurface == null) {
            if (CamLog.DEBUG) {
                CamLog.d("Preview surface is not created, so the request is refused.");
            }
            return;
        }
        if (!mPreviewSurface.isValid()) {
            if (CamLog.DEBUG) {
                CamLog.d("Preview surface is not valid, so the request is refused.");
            }
            return;
        }
        CameraCaptureSession captureSession = context.getCaptureSessionInfo().captureSession;
        if (captureSession == null) {
            CamLog.d("CaptureSession is not set. need to create capture session.");
            return;
        }
        CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();
        CameraParameters cameraParams = context.getDeviceHandler().getParameters(sessionId);
        // Null parameters mean the session has closed, so no request is built for it.
        if (cameraParams == null) {
            if (CamLog.DEBUG) {
                CamLog.d("This session has been closed, so this request was refused.");
            }
            return;
        }

        OutputConfiguration outputConfiguration= context.getCaptureSessionInfo().outputConfiguration;
        if(outputConfiguration!= null) {
            // The frame rate is computed with HDR forced off. For a high-speed rate the
            // configuration is only cleared below, without attaching the preview or finalizing.
            if(!FpsProvider.isHighSpeedFps(RecordingProfile.getVideoFrameRate(cameraParams.getVideoSize(), VideoHdr.HDR_OFF, cameraParams.getSlowMotion()))) {
                try {
                    outputConfiguration.addSurface(mPreviewSurface);
                } catch (IllegalArgumentException iae) {
                    //IAE will be get, if surface is invalid, so only preview surface is valid
                    //is verified
                    if (mPreviewSurface.isValid()) {
                        // Rethrown while the preview is still valid. An invalid preview aborts the
                        // request without clearing the deferred configuration, so a later call
                        // tries again.
                        throw iae;
                    }
                    CamLog.w("Preview surface is not valid, so the request is refused.");
                    return;
                }
                try {
                    captureSession.finalizeOutputConfigurations(
                            Arrays.asList(outputConfiguration));
                } catch (CameraAccessException e) {
                    CamLog.e("finalizeOutputConfigurations failed.");
                    // A finalize access failure is reported as ERROR_ON_CAMERA_OPEN and no
                    // repeating request is sent.
                    sendNotifyOtherError(context, sessionId,
                            CameraDeviceHandler.ErrorCode.ERROR_ON_CAMERA_OPEN);
                    return;
                } catch (IllegalArgumentException iae) {
                    //IAE will be get, if surface is invalid, so only preview surface is valid
                    //is verified
                    if (mPreviewSurface.isValid()) {
                        throw iae;
                    }
                    CamLog.w("Preview surface is not valid, so the request is refused.");
                    return;
                } catch (IllegalStateException e) {
                    // Tolerated only when a camera error is already recorded; execution then
                    // clears the configuration and continues.
                    if (!context.getCameraErrorStatus().isErrorCaused()) {
                        throw e;
                    }
                    CamLog.e("finalizeOutputConfigurations failed: ", e);
                }
            }
            // Reached after finalizing, after a tolerated IllegalStateException, and in the
            // high-speed case, so the deferred configuration is handled at most once.
            context.getCaptureSessionInfo().outputConfiguration = null;
        }
        List<CaptureRequest> captureRequestList = new ArrayList<>();
        // The context builds this preview-template request on the preview surface; a null result
        // means it could not be created and nothing is sent.
        CaptureRequest captureRequest = context.createCaptureRequestHolder(
                CameraDevice.TEMPLATE_PREVIEW, mPreviewSurface);
        if (captureRequest == null) {
            CamLog.e("SetRepeatingRequestTask : CaptureRequest cannot be created. mCaptureSurface is null.");
            return;
        }
        // For a high-speed rate only the first element of the high-speed list is kept, so the
        // repeating burst holds one request. On CameraAccessException, or on a tolerated
        // IllegalArgumentException, the list stays empty.
        if( FpsProvider.isHighSpeedFps(RecordingProfile.getVideoFrameRate(cameraParams.getVideoSize(), VideoHdr.HDR_OFF, cameraParams.getSlowMotion())) ) {
            try {
                captureRequestList.add(((CameraConstrainedHighSpeedCaptureSession) captureSession)
                        .createHighSpeedRequestList(captureRequest).get(0));
            } catch (CameraAccessException e) {
                CamLog.e("SetRepeatingRequestTask : Failed to create high speed Request list.", e);
            } catch (IllegalArgumentException iae) {
                //IAE will be get, if surface is invalid, so only preview surface is valid
                //is verified
                if (mPreviewSurface.isValid()) {
                    throw iae;
                }
                CamLog.w("SetRepeatingRequestTask : Preview surface is not valid, so the request is refused.");
            }
        }else{
            captureRequestList.add(captureRequest);
        }

        // Checked again because the surface can become invalid between request creation and
        // submission.
        if (!mPreviewSurface.isValid()) {
            if (CamLog.DEBUG) {
                CamLog.d("Preview surface is not valid, so the request is refused.");
            }
            return;
        }
        // The performance span closes after the try block, so it is ended on every path except the
        // ones that throw.
        PerfLog.SET_REPEATING_BURST_REQUEST.begin();
        try {
            if (CamLog.DEBUG) {
                CamLog.d("setRepeatingBurst() requestNum:" + captureRequestList.size());
            }
            captureSession.setRepeatingBurstRequests(captureRequestList,
                    context.getCaptureSessionCallbackExecutor(),
                    context.getCaptureSessionCallback());
            // Validation uses the context holder itself, since the request was built by the
            // context and not from a copy.
            context.validateParameter(context.getCaptureRequestHolder());

            if (CamLog.DEBUG) {
                context.updateCaptureRequestDumper(captureRequestList.get(0));
            }
            // Status is published only after a successful submission, so a failed request leaves
            // the previously published status in place.
            updateCameraStatus(context,cameraParams);
        } catch (CameraAccessException e) {
            // Unlike the recording paths, an unrecognized reason with a valid preview and no
            // recorded error becomes a RuntimeException. A CAMERA_ERROR reason is reported as
            // ERROR_ON_CAMERA_OPEN.
            if (!context.getDeviceHandler().isIgnoreCameraError()
                    || context.getCameraErrorStatus().isErrorCaused()) {
                CamLog.w("Failed in setRepeatingRequest", e);
            } else if (!mPreviewSurface.isValid()) {
                CamLog.d("setRepeatingRequest : mPreviewSurface is invalid."
                        + "(after performing set repeating request)");
            } else if (e.getReason() == CameraAccessException.CAMERA_ERROR) {
                CamLog.d("Failed in setRepeatingRequest "
                        + " by CameraAccessException. Reason:" + e.getReason());
                sendNotifyOtherError(
                        context, sessionId,
                        CameraDeviceHandler.ErrorCode.ERROR_ON_CAMERA_OPEN);
            } else {
                throw new RuntimeException("Failed in setRepeatingRequest by CameraAccessException."
                        + " Reason:" + e.getReason());
            }
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException is logged and status publishing is skipped.
            CamLog.w("Failed in setRepeatingRequest.", e);
        } catch (IllegalStateException e) {
            if (!context.getCameraErrorStatus().isErrorCaused()) {
                throw e;
            }
            CamLog.e("Failed in setRepeatingRequest: ", e);
        }
        PerfLog.SET_REPEATING_BURST_REQUEST.end();
        if(CamLog.DEBUG) {
            CamLog.d("repeatingRequest process [OUT]");
        }
    }

    /**
     * Collects the video-preview status into one publisher and publishes it once. Null parameters
     * publish nothing.
     */
    private void updateCameraStatus(DeviceStateContext context, CameraParameters cameraParams) {
        if (cameraParams == null) {
            return;
        }
        CameraInfo.CameraId cameraId = cameraParams.getCameraId();
        EachCameraStatusPublisher publisher = new EachCameraStatusPublisher(
                context.getApplicationContext(), cameraId);
        // Flash mode "torch" maps to PhotoLight ON, and scene detect value 1 maps to
        // SceneRecognition ON. Any other value publishes OFF, and face identification is always
        // published as OFF.
        publisher.put(new DeviceStatus(DeviceStatus.Value.VIDEO_PREVIEW))
                .put(new PreviewResolution(cameraParams.getPreviewSize()))
                .put(new PreviewMaxFps(PlatformCapability.getMaxPreviewFps(cameraParams.getCameraId())))
                .put(new PictureResolution(PictureResolution.DEFAULT_VALUE))
                .put(new PhotoLight(
                        cameraParams.getFlashMode().equals("torch") ?
                                PhotoLight.Value.ON : PhotoLight.Value.OFF))
                .put(new SceneRecognition(
                        (context.getCaptureRequestHolder().get(
                                SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_SCENE_DETECT_MODE) == 1) ?
                                SceneRecognition.Value.ON : SceneRecognition.Value.OFF))
                .put(new FaceIdentification(FaceIdentification.Value.OFF));
        int mode = context.getCaptureRequestHolder().get(
                CaptureRequest.STATISTICS_FACE_DETECT_MODE);
        // Only value 1, the platform's SIMPLE face detect mode, publishes ON; any other value,
        // including FULL, publishes OFF.
        publisher.put(new FaceDetection((mode == 1) ?
                FaceDetection.Value.ON : FaceDetection.Value.OFF));
        publisher.put(new Bokeh(cameraParams.getBokehMode().equals("on") ?
                Bokeh.Value.ON : Bokeh.Value.OFF));

        // Standard slow motion publishes its frame rate and HDR status computed with HDR off.
        // Every other mode uses the configured HDR for both. Slow motion status is OFF in both
        // branches.
        switch(cameraParams.getSlowMotion()) {
        case STANDARD_SLOW_MOTION:
            publisher.put(new VideoResolution(cameraParams.getVideoSize().getVideoRect()))
                    .put(new VideoRecordingFps(
                            RecordingProfile.getVideoFrameRate(cameraParams.getVideoSize(),
                                    VideoHdr.HDR_OFF,
                                    cameraParams.getSlowMotion())))
                    .put(VideoStabilizerStatus.fromCameraParameter(cameraParams.getVideoStabilizer()))
                    .put(new com.velnenor.photopro.status.eachcamera.SlowMotion(com.velnenor.photopro.status.eachcamera.SlowMotion.Value.OFF))
                    .put(new Hdr(Hdr.fromCameraParameter(VideoHdr.HDR_OFF)));
            break;
        default:
            publisher.put(new VideoResolution(cameraParams.getVideoSize().getVideoRect()))
                    .put(new VideoRecordingFps(
                            RecordingProfile.getVideoFrameRate(cameraParams.getVideoSize(),
                                    cameraParams.getVideoHdr(),
                                    cameraParams.getSlowMotion())))
                    .put(VideoStabilizerStatus.fromCameraParameter(cameraParams.getVideoStabilizer()))
                    .put(new com.velnenor.photopro.status.eachcamera.SlowMotion(com.velnenor.photopro.status.eachcamera.SlowMotion.Value.OFF))
                    .put(new Hdr(Hdr.fromCameraParameter(cameraParams.getVideoHdr())));
            break;
        }

        // All the values above go out in one publish call.
        publisher.publish();
    }

    @Override
    public void handleOnRecordingStopped(DeviceStateContext context, Object... args) {
        // When recording stops, a flush trigger is sent only if intelligent active stabilization
        // is configured; flushRecording skips it otherwise.
        flushRecording(context);
    }

    /**
     * Indicates whether this DeviceState depends on Recording process or not.
     *
     * @return indicator of Recording state
     */
    protected boolean isRecording() {
        // Returning false here means setOneTimeRequest builds preview requests, and the finalize
        // error paths that check it do not stop the recorder.
        return false;
    }
}
