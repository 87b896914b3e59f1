/*
 * Builds and submits camera2 capture requests for photo-mode device states: the repeating preview,
 * one-time control requests (autofocus, prepare and cancel snapshot, preview-frame grabs) and
 * still captures, sent either as a one-shot capture or as a repeating burst. Each path reads the
 * preview surface, capture session and image readers from the shared DeviceStateContext. If a
 * deferred OutputConfiguration is still pending, the path adds the preview surface to it,
 * finalizes it and clears the field, so only the first request finalizes it. Requests are built
 * from a CaptureRequestHolder and submitted with the context's callback executor and callback.
 * Still captures pair the capture request with a computed number of preview-only requests and
 * register a capture process adapter with the context. Camera errors are logged, reported through
 * sendNotifyOtherError or rethrown, depending on the context's error status and the handler's
 * isIgnoreCameraError flag.
 */
package com.velnenor.photopro.device.state;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.media.ImageReader;
import android.os.SystemClock;
import android.view.Surface;

import com.velnenor.camera.device.SomcCaptureRequestKeys;
import com.velnenor.photopro.configuration.parameters.DriveMode;
import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.device.CameraParameters;
import com.velnenor.photopro.device.CaptureRequestHolder;
import com.velnenor.photopro.device.FpsProvider;
import com.velnenor.photopro.device.SnapshotRequest;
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
import com.velnenor.photopro.status.eachcamera.SlowMotion;
import com.velnenor.photopro.status.eachcamera.VideoRecordingFps;
import com.velnenor.photopro.status.eachcamera.VideoResolution;
import com.velnenor.photopro.status.eachcamera.VideoStabilizerStatus;
import com.velnenor.photopro.storage.SavingTaskManager;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.PerfLog;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * Abstract class for photo mode DeviceState
 */
public abstract class DeviceStatePhotoBase extends DeviceState {

    /* package */ DeviceStatePhotoBase(String state) {
        // The state string is passed unchanged to DeviceState, which all photo-mode states share.
        super(state);
    }

    /**
     * Default capture entry point: not limited to additional requests, and repeating. A BURST
     * snapshot therefore becomes a repeating burst, and every other file type becomes a one-shot
     * capture.
     */
    protected void doCapture(DeviceStateContext context) {
        doCapture(context, false, true);
    }

    /**
     * isRepeating set to false sends even a BURST snapshot down the one-shot path.
     * onlyAdditionalRequest only has an effect on the repeating burst path, where it drops the
     * still request and repeats a single preview request.
     */
    protected void doCapture(DeviceStateContext context, boolean onlyAdditionalRequest,
            boolean isRepeating) {
        Context appContext = context.getApplicationContext();
        CameraInfo.CameraId cameraId = context.getCameraInfo().getCameraId();
        // When no snapshot request is available, the method returns before any request is built
        // and before any status is published.
        SnapshotRequest snapshot = context.getSnapshotRequestInfo()
                .pollSnapshotRequest();
        if (snapshot == null) {
            CamLog.i("SnapshotRequest is null.");
            return;
        }
        boolean isManualFocus = context.getSnapshotRequestInfo().isManualFocus;
        ImageReader jpegCaptureReader = context.getCaptureSessionInfo().jpegCaptureImageReader;
        ImageReader rawCaptureReader = context.getCaptureSessionInfo().rawCaptureImageReader;
        // Requests are built from the holder returned by copyCaptureRequestHolder, not from the
        // one returned by getCaptureRequestHolder, which repeatingRequest uses.
        CaptureRequestHolder holder = context.copyCaptureRequestHolder();
        // Request ids for the still capture and the accompanying preview requests.
        int jpegReqId = 1024;
        int previewReqId = 2;
        if (snapshot.fileType == SavingTaskManager.SavedFileType.BURST) {
            jpegReqId = 4;
            previewReqId = 4;
        }
        // The YUV reader is added as a thumbnail target only for a PHOTO snapshot that has a
        // thumbnail id other than -1. setOneShotRequest then adds its surface and registers a
        // thumbnail listener. On other paths thumbReader stays null.
        ImageReader thumbReader = null;
        if (snapshot.fileType == SavingTaskManager.SavedFileType.PHOTO
                && snapshot.thumbRequestId != -1) {
            thumbReader = context.getCaptureSessionInfo().yuvImageReader;
        }
        PerfLog.CAPTURE_REQUEST.transit();
        // Example: a BURST snapshot with isRepeating true goes to setRepeatingBurstRequests with
        // ids 4 and 4. A BURST snapshot with isRepeating false goes through setOneShotRequest with
        // the same ids, and no thumbnail reader is passed.
        if (snapshot.fileType == SavingTaskManager.SavedFileType.BURST && isRepeating) {
            setRepeatingBurstRequests(context, holder, snapshot, jpegReqId, previewReqId,
                    jpegCaptureReader, isManualFocus, onlyAdditionalRequest);
        } else {
            setOneShotRequest(context, holder, snapshot, jpegReqId, previewReqId, jpegCaptureReader,
                    rawCaptureReader, thumbReader, isManualFocus);
        }
        // This publish runs whatever the request path did, including when it returned early. On
        // success, setOneShotRequest has already published the same DeviceStatus value just before
        // submitting.
        if (snapshot.fileType == SavingTaskManager.SavedFileType.PHOTO_DURING_REC ) {
            new EachCameraStatusPublisher(appContext, cameraId)
                    .put(new DeviceStatus(
                            DeviceStatus.Value.PICTURE_TAKING_DURING_VIDEO_RECORDING)).publish();
        } else {
            new EachCameraStatusPublisher(appContext, cameraId)
                    .put(new DeviceStatus(DeviceStatus.Value.PICTURE_TAKING)).publish();
        }
    }

    /**
     * The autofocus and focus-region checkers are installed on the context before the one-time
     * request is submitted, so they exist by the time its results reach the session callback. The
     * request carries no tag and id 16.
     */
    protected void requestAutoFocus(DeviceStateContext context) {
        context.setAutoFocusChecker();
        context.setFocusRegionChecker();

        CaptureRequestHolder holder = context.copyCaptureRequestHolder();
        setOneTimeRequest(context, holder, null, 16);
    }

    /**
     * Unlike requestAutoFocus, this installs no checker. It sends an untagged one-time request
     * with id 16's counterpart, 32, built from a fresh holder copy.
     */
    protected void cancelAutoFocus(DeviceStateContext context) {
        CaptureRequestHolder holder = context.copyCaptureRequestHolder();
        setOneTimeRequest(context, holder, null, 32);
    }

    /**
     * The prepare checker is keyed by callbackId. With needFocusArea, a focus-region checker is
     * added as well and the request id becomes 256 instead of 64, so the two variants can be told
     * apart by id.
     */
    protected void requestPrepareSnapshot(DeviceStateContext context,
            String callbackId,
            boolean needFocusArea) {
        context.setPrepareSnapshotChecker(callbackId);

        // Set focus region checker.
        if (needFocusArea) {
            context.setFocusRegionChecker();
        }

        // Copy the capture request holder.
        CaptureRequestHolder holder = context.copyCaptureRequestHolder();

        // perform setOneTimeRequest
        if (needFocusArea) {
            setOneTimeRequest(context, holder, null, 256);
        } else {
            setOneTimeRequest(context, holder, null, 64);
        }
    }

    /**
     * Removes the prepare and pre-capture checkers in every case. The focus-region and autofocus
     * checkers are removed only when focusWasReleased is true, which also selects id 512 over 128.
     * Both variants are tagged with the SNAPSHOT_PREPARE request key.
     */
    protected void cancelPrepareSnapshot(DeviceStateContext context, boolean focusWasReleased) {
        context.removePrepareSnapshotChecker();
        context.removePreCaptureResultChecker();

        if (focusWasReleased) {
            context.removeFocusRegionChecker();
            context.removeAutoFocusChecker();
        }

        // A new Object is registered as the cancel checker on every call, so each cancel has its
        // own distinct instance.
        Object dummyChecker = new Object();
        context.setPrepareSnapshotCancelChecker(dummyChecker);

        CaptureRequestHolder holder = context.copyCaptureRequestHolder();
        if (focusWasReleased) {
            setOneTimeRequest(context, holder, SomcCaptureRequestKeys.SONYMOBILE_CONTROL_SNAPSHOT_PREPARE,
                    512);
        } else {
            setOneTimeRequest(context, holder, SomcCaptureRequestKeys.SONYMOBILE_CONTROL_SNAPSHOT_PREPARE,
                    128);
        }
    }

    /**
     * Rebuilds the repeating preview. It refuses when the preview surface is missing or invalid or
     * when no capture session exists. It then finalizes any pending output configuration and
     * builds one request for the preview and the optional YUV surface. That request is submitted
     * as a one-element repeating burst, and on success the full camera status is published.
     */
    protected void repeatingRequest(DeviceStateContext context) {
        PerfLog.REPEATING_REQUEST.begin();

        if (CamLog.DEBUG) {
            CamLog.d("repeatingRequest process [IN]");
        }

        Surface previewSurface = context.getSurfaceInfo().getPreviewSurface();
        if (previewSurface == null) {
            if (CamLog.DEBUG) {
                CamLog.d("Preview surface is not created, so the request is refused.");
            }
            return;
        }
        // A surface that exists but is no longer valid cannot be a request target, so the method
        // returns here instead of letting the session reject it.
        if (!previewSurface.isValid()) {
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
        // The parameters are only used later, by updateCameraStatus, which returns without
        // publishing when they are null.
        CameraParameters parameter = context.getDeviceHandler().getParameters(sessionId);
        OutputConfiguration outputConfiguration = context.getCaptureSessionInfo().outputConfiguration;
        // The deferred configuration receives the preview surface and is finalized once.
        // Afterwards the field is set to null, so later calls skip this block.
        if (outputConfiguration != null) {
            try {
                outputConfiguration.addSurface(previewSurface);
            } catch (IllegalArgumentException e){
                if(!previewSurface.isValid()){
                    CamLog.w("Preview surface is not valid, so the request is refused.");
                    return;
                }
                throw e;
            }
            try {
                captureSession.finalizeOutputConfigurations(Arrays.asList(outputConfiguration));
            } catch (CameraAccessException e) {
                CamLog.e("finalizeOutputConfigurations failed.");
                sendNotifyOtherError(context, sessionId, CameraDeviceHandler.ErrorCode.ERROR_ON_CAMERA_ERROR);
                return;
            } catch (IllegalArgumentException e) {
                if (!previewSurface.isValid()) {
                    CamLog.w("Preview surface is not valid, so the request is refused.");
                    return;
                }
                throw e;
            } catch (IllegalStateException e) {
                if (!context.getCameraErrorStatus().isErrorCaused()) {
                    throw e;
                }
                CamLog.e("finalizeOutputConfigurations failed: ", e);
            }
            // Also reached after a swallowed IllegalStateException, so a failed finalize is not
            // retried on the next call.
            context.getCaptureSessionInfo().outputConfiguration = null;
        }
        List<CaptureRequest> captureRequest = new ArrayList<>();
        List<Surface> surfaceList = new ArrayList<>();
        surfaceList.add(previewSurface);
        Surface yuvSurface = null;
        // The YUV surface joins the repeating request only when the context asks for preview
        // frames. The request then targets both surfaces, for example preview plus YUV, giving an
        // array of two.
        if (context.isNeedCapturePreviewFrame()) {
            yuvSurface = context.getCaptureSessionInfo().yuvImageReader.getSurface();
        }
        if (yuvSurface != null) {
            surfaceList.add(yuvSurface);
        }
        Surface[] surfaces = surfaceList.toArray(new Surface[0]);
        // Despite its name, createCaptureRequestHolder returns the CaptureRequest itself, built
        // with id 1 for the given surfaces. A null result aborts before any submission.
        CaptureRequest holder = context.createCaptureRequestHolder(1, surfaces);
        if (holder == null) {
            CamLog.e("SetRepeatingRequestTask : CaptureRequest cannot be created. " +
                    "mCaptureSurface is null.");
            return;
        }

        // Called on the context's own holder, not a copy, with the camera device and the flag for
        // whether snapshot prepare is available. It runs after the request has been built, so it
        // does not affect that request.
        context.getCaptureRequestHolder().preparedCaptureRequestBuilder(
                context.getCameraInfo().getCameraDevice(), context.isAvailableReqSnapshotPrepare());

        captureRequest.add(holder);

        // The surface is checked again right before submission because it can become invalid
        // between the first check and this point.
        if (!previewSurface.isValid()) {
            if (CamLog.DEBUG) {
                CamLog.d("Preview surface is not valid, so the request is refused.");
            }
            return;
        }
        PerfLog.SET_REPEATING_BURST_REQUEST.begin();
        try {
            if (CamLog.DEBUG) {
                CamLog.d("setRepeatingBurst() requestNum:" + captureRequest.size());
            }
            // The single request is submitted as a repeating burst of one. Parameter validation,
            // the debug dump and the status publish run only if this call does not throw.
            captureSession.setRepeatingBurstRequests(captureRequest, context.getCaptureSessionCallbackExecutor(),
                    context.getCaptureSessionCallback());
            context.validateParameter(context.getCaptureRequestHolder());
            if (CamLog.DEBUG) {
                context.updateCaptureRequestDumper(captureRequest.get(0));
            }
            updateCameraStatus(context, parameter);
        } catch (CameraAccessException e) {
            if (context.getDeviceHandler().isIgnoreCameraError() &&
                    !context.getCameraErrorStatus().isErrorCaused()) {
                if (!previewSurface.isValid()) {
                    CamLog.d("mPreviewSurface is invalid.(after performing set repeating " +
                            "request)");
                } else if (e.getReason() == CameraAccessException.CAMERA_ERROR) {
                    CamLog.d("Failed in setRepeatingRequest  by CameraAccessException. Reason:"
                            + e.getReason());
                    sendNotifyOtherError(context,
                            sessionId,
                            CameraDeviceHandler.ErrorCode.ERROR_ON_CAMERA_ERROR);
                } else {
                    throw new RuntimeException("Failed in setRepeatingRequest by " +
                            "CameraAccessException. Reason:" + e.getReason());
                }
            } else {
                CamLog.w("Failed in setRepeatingRequest", e);
            }
        } catch (IllegalArgumentException e) {
            CamLog.w("Failed in setRepeatingRequest.", e);
        } catch (IllegalStateException e) {
            // Same rule as for finalize: an IllegalStateException propagates unless the context
            // already holds a camera error.
            if (!context.getCameraErrorStatus().isErrorCaused()) {
                throw e;
            }
            CamLog.e("Failed in setRepeatingRequest: ", e);
        }
        PerfLog.SET_REPEATING_BURST_REQUEST.end();

        if (CamLog.DEBUG) {
            CamLog.d("repeatingRequest process [OUT]");
        }
        PerfLog.REPEATING_REQUEST.end();
    }

    /**
     * Publishes a snapshot of the camera's photo-preview status in one publish call, at the end.
     * With null parameters it publishes nothing.
     */
    private void updateCameraStatus(DeviceStateContext context, CameraParameters cameraParameters){
        if (cameraParameters == null) {
            return;
        }
        DeviceStatus.Value deviceStatusValue = DeviceStatus.Value.STILL_PREVIEW;
        CameraInfo.CameraId cameraId = cameraParameters.getCameraId();
        EachCameraStatusPublisher eachCameraStatusPublisher = new EachCameraStatusPublisher(context.getApplicationContext(), cameraId);
        eachCameraStatusPublisher.put(new DeviceStatus(deviceStatusValue));
        eachCameraStatusPublisher.put(new PreviewResolution(cameraParameters.getPreviewSize()));
        eachCameraStatusPublisher.put(
                new PreviewMaxFps(PlatformCapability.getMaxPreviewFps(cameraParameters.getCameraId())));
        eachCameraStatusPublisher.put(new PictureResolution(cameraParameters.getPictureSize()));
        // Only the flash mode string "torch" maps to light ON. Every other mode, including
        // flash-on-capture modes, is published as OFF.
        eachCameraStatusPublisher.put(new PhotoLight(cameraParameters.getFlashMode().equals("torch") ?
                PhotoLight.Value.ON : PhotoLight.Value.OFF));

        // Only the value 1 of the scene-detect request key counts as ON. The holder value is
        // unboxed, so the key must be set in the holder.
        SceneRecognition.Value sceneRecognitionValue = (context.getCaptureRequestHolder().get(SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_SCENE_DETECT_MODE) == 1) ?
                SceneRecognition.Value.ON : SceneRecognition.Value.OFF;
        eachCameraStatusPublisher.put(new SceneRecognition(sceneRecognitionValue));

        // The standard face-detect modes are 0 OFF, 1 SIMPLE and 2 FULL. Only 1 publishes ON, so a
        // FULL value of 2 publishes OFF. Face identification is always published as OFF.
        int faceDetectMode = context.getCaptureRequestHolder().get(CaptureRequest.STATISTICS_FACE_DETECT_MODE);
        eachCameraStatusPublisher.put(new FaceIdentification(FaceIdentification.Value.OFF))
                .put(new FaceDetection(faceDetectMode == 1 ? FaceDetection.Value.ON : FaceDetection.Value.OFF));

        eachCameraStatusPublisher.put(new Bokeh(cameraParameters.getBokehMode().equals("on") ?
                Bokeh.Value.ON : Bokeh.Value.OFF));

        // The video entries are derived from the parameters even in photo mode. The frame rate
        // comes from RecordingProfile using video size, HDR and slow-motion settings, and slow
        // motion itself is always published as OFF.
        eachCameraStatusPublisher.put(new VideoResolution(cameraParameters.getVideoSize().getVideoRect()))
                .put(new VideoRecordingFps(RecordingProfile.getVideoFrameRate(cameraParameters.getVideoSize(), cameraParameters.getVideoHdr(), cameraParameters.getSlowMotion())))
                .put(VideoStabilizerStatus.fromCameraParameter(cameraParameters.getVideoStabilizer()))
                .put(new SlowMotion(SlowMotion.Value.OFF))
                .put(new Hdr(Hdr.fromCameraParameter(cameraParameters.getVideoHdr())));
        eachCameraStatusPublisher.publish();
    }

    /**
     * Sends one capture targeting only the preview surface, with the given tag and id. Callers use
     * it for autofocus and snapshot-prepare control requests. Control returns as soon as
     * submission is attempted; results arrive through the context's session callback.
     */
    protected void setOneTimeRequest(DeviceStateContext context, CaptureRequestHolder holder,
            Object requestTag, int reqId) {
        CamLog.d("setOneTimeRequest Process [IN]");
        Context appContext = context.getApplicationContext();
        CameraDevice cameraDevice = context.getCameraInfo().getCameraDevice();
        CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();
        CameraInfo.CameraId cameraId = context.getCameraInfo().getCameraId();
        DeviceStateContext.CaptureSessionInfo captureSessionInfo = context.getCaptureSessionInfo();
        Surface previewSurface = context.getSurfaceInfo().getPreviewSurface();
        CameraDeviceHandler.CameraDeviceHandlerInquirer handler = context.getDeviceHandler();

        if (previewSurface == null) {
            CamLog.d("SetOneTimeRequestTask : mPreviewSurface is null.");
            return;
        }
        if (!previewSurface.isValid()) {
            CamLog.d("SetOneTimeRequestTask : mPreviewSurface is invalid.(before creating capture" +
                    " request)");
            return;
        }
        // Checked after the surface checks, so a missing surface is reported before a missing
        // session.
        if (captureSessionInfo == null || captureSessionInfo.captureSession == null) {
            CamLog.d("CaptureSessionInfo or CaptureSession is null");
            return;
        }
        OutputConfiguration mOutputConfiguration = captureSessionInfo.outputConfiguration;
        // Unlike repeatingRequest, the preview surface is added only when the deferred
        // configuration has no surface yet. A configuration that already has one is left untouched
        // and stays pending.
        if (mOutputConfiguration != null) {
            if (mOutputConfiguration.getSurface() == null) {
                mOutputConfiguration.addSurface(previewSurface);
                try {
                    captureSessionInfo.captureSession.finalizeOutputConfigurations(Arrays.asList(mOutputConfiguration));
                } catch (CameraAccessException e) {
                    CamLog.e("SetOneTimeRequestTask: finalizeOutputConfigurations failed.");
                    sendNotifyOtherError(context, sessionId, CameraDeviceHandler.ErrorCode.ERROR_ON_CAMERA_ERROR);
                    return;
                } catch (IllegalStateException e) {
                    if (!context.getCameraErrorStatus().isErrorCaused()) {
                        throw e;
                    }
                    CamLog.e("SetOneTimeRequestTask: finalizeOutputConfigurations failed. ", e);
                }
                captureSessionInfo.outputConfiguration = null;
            }
        }
        // The tag becomes the request tag and reqId is handed to the holder together with the
        // single preview surface. A null result ends the call without submitting.
        CaptureRequest captureRequest = holder.createCaptureRequest(
                cameraDevice, requestTag, reqId, previewSurface);
        if (captureRequest == null) {
            CamLog.e("SetOneTimeRequestTask : CaptureRequest cannot be created.");
            return;
        }

        if (!previewSurface.isValid()) {
            CamLog.d("SetOneTimeRequestTask : mPreviewSurface is invalid.(before performing " +
                    "capture)");
            return;
        }
        try {
            if (CamLog.VERBOSE) {
                CamLog.d("T3 capture() uptimeMillis:" + SystemClock.uptimeMillis());
            }

            PerfLog.AF_REQUEST.transit();
            captureSessionInfo.captureSession.captureSingleRequest(
                    captureRequest, context.getCaptureSessionCallbackExecutor(), context.getCaptureSessionCallback());
            context.validateParameter(holder);
            if (CamLog.DEBUG)
                context.updateCaptureRequestDumper(captureRequest);

            // For a request tagged with the object-select trigger key, the tracking status is
            // derived from the holder. A value of 1 publishes ON, anything else OFF. This happens
            // only after a successful submission.
            if (SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_OBJECT_SELECT_TRIGGER.equals(requestTag)) {
                ObjectTracking.Value objectTrackingValue = (holder.get(SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_OBJECT_SELECT_TRIGGER) == 1) ?
                        ObjectTracking.Value.ON : ObjectTracking.Value.OFF;
                new EachCameraStatusPublisher(appContext, cameraId)
                        .put(new ObjectTracking(objectTrackingValue)).publish();
            }
        } catch (CameraAccessException e) {
            // The branches here are the reverse of repeatingRequest. With the ignore flag set and
            // no recorded error, a still-valid surface turns the failure into a RuntimeException,
            // while an invalid surface is only logged.
            if (handler.isIgnoreCameraError() &&
                    !context.getCameraErrorStatus().isErrorCaused()) {
                if (previewSurface.isValid()) {
                    throw new RuntimeException("Failed in SetOneTimeRequestTask by " +
                            "CameraAccessException. Reason:" + e.getReason());
                } else {
                    CamLog.d("SetOneTimeRequestTask : mPreviewSurface is invalid.(after " +
                            "performing capture)");
                }
            } else {
                CamLog.w("Failed in SetOneTimeRequestTask", e);
            }
        } catch (IllegalArgumentException e) {
            CamLog.w("Failed in SetOneTimeRequestTask.", e);
        } catch (IllegalStateException e) {
            if (!context.getCameraErrorStatus().isErrorCaused()) {
                throw e;
            }
            CamLog.e("Failed in SetOneTimeRequestTask: ", e);
        }

        CamLog.d("setOneTimeRequest Process [OUT]");
    }

    /**
     * Captures one frame into both the preview and the YUV surfaces with id 1, tagged with the
     * listener. The listener is added to the session info only after captureSingleRequest returns
     * without throwing, so a failed submit leaves no stale listener behind.
     */
    protected void setOneTimePreviewFrameRequest(DeviceStateContext context, CaptureRequestHolder holder,
            DeviceStateContext.YuvImageAvailableListener tag) {
        CamLog.d("Process [IN]");

        Surface previewSurface = context.getSurfaceInfo().getPreviewSurface();
        if (previewSurface == null) {
            CamLog.d("Preview surface is not created, so the request is refused.");
            return;
        }
        if (!previewSurface.isValid()) {
            CamLog.d("Preview surface is not valid, so the request is refused.");
            return;
        }
        ImageReader yuvImageReader = context.getCaptureSessionInfo().yuvImageReader;
        if (yuvImageReader == null) {
            CamLog.d("yuvImageReader is null.");
            return;
        }
        Surface yuvSurface = yuvImageReader.getSurface();
        // The YUV surface must exist and be valid. Otherwise the request would target a surface
        // that cannot receive the frame, so the method returns.
        if ((yuvSurface == null) || !yuvSurface.isValid()) {
            CamLog.d("surface is null or not valid");
            return;
        }

        Surface[] surfaces = new Surface[] {previewSurface, yuvSurface};
        CaptureRequest captureRequest = holder.createCaptureRequest(
                context.getCameraInfo().getCameraDevice(), tag, 1, surfaces);
        if (captureRequest == null) {
            CamLog.e("CaptureRequest cannot be created.");
            return;
        }

        DeviceStateContext.CaptureSessionInfo captureSessionInfo = context.getCaptureSessionInfo();
        CameraDeviceHandler.CameraDeviceHandlerInquirer handler = context.getDeviceHandler();
        // This session check comes after the request has been built, so a missing session discards
        // an already created request.
        if (captureSessionInfo == null || captureSessionInfo.captureSession == null) {
            CamLog.d("CaptureSessionInfo or CaptureSession is null");
            return;
        }
        try {
            captureSessionInfo.captureSession.captureSingleRequest(
                    captureRequest, context.getCaptureSessionCallbackExecutor(), context.getCaptureSessionCallback());
            context.validateParameter(holder);
            context.getCaptureSessionInfo().addYuvImageAvailableListener(tag);
            if (CamLog.DEBUG)
                context.updateCaptureRequestDumper(captureRequest);
        } catch (CameraAccessException e) {
            // With the ignore flag set and no recorded error, any CameraAccessException becomes a
            // RuntimeException, whatever the surface state. Otherwise it is only logged at debug
            // level.
            if (handler.isIgnoreCameraError() &&
                    !context.getCameraErrorStatus().isErrorCaused()) {
                throw new RuntimeException("Failed:  by CameraAccessException. Reason:" +
                        e.getReason());
            } else {
                CamLog.d("Failed: ", e);
            }
        } catch (IllegalArgumentException e) {
            CamLog.d("Failed: ", e);
        } catch (IllegalStateException e) {
            if (!context.getCameraErrorStatus().isErrorCaused()) {
                throw e;
            }
            CamLog.e("Failed in setOneTimePreviewFrameRequest: ", e);
        }
        CamLog.d("Process [OUT]");
    }

    /**
     * Takes one still picture. The target surfaces are chosen from the photo format, one still
     * request is built with the capture process adapter as tag, and preview-only requests are
     * appended. The whole list is submitted once, and the adapter is registered with the capture
     * sequence id.
     */
    private void setOneShotRequest(DeviceStateContext context, CaptureRequestHolder holder,
            SnapshotRequest snapshot,
            int jpegReqId, int previewReqId, ImageReader jpegCaptureReader,
            ImageReader rawCaptureReader, ImageReader thumbReader, boolean isManualFocus) {
        CamLog.d("setOneShotRequest Process [IN]");
        if (snapshot == null) {
            CamLog.i("SnapshotRequest is null.");
            return;
        }
        Context appContext = context.getApplicationContext();
        CameraDevice cameraDevice = context.getCameraInfo().getCameraDevice();
        CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();
        CameraInfo.CameraId cameraId = context.getCameraInfo().getCameraId();
        DeviceStateContext.CaptureSessionInfo captureSessionInfo = context.getCaptureSessionInfo();
        Surface previewSurface = context.getSurfaceInfo().getPreviewSurface();
        Surface jpegSurface = jpegCaptureReader.getSurface();
        Surface rawSurface = null;

        if (rawCaptureReader != null) {
            rawSurface = rawCaptureReader.getSurface();
        }
        CameraDeviceHandler.CameraDeviceHandlerInquirer handler = context.getDeviceHandler();
        CameraParameters parameters = handler.getParameters(sessionId);
        // A session without parameters counts as closed. The request is refused before any output
        // configuration is touched.
        if (parameters == null) {
            if (CamLog.DEBUG) {
                CamLog.d("This session has been closed, so this request was refused.");
            }
            return;
        }
        // Here the preview surface is added unconditionally, as in repeatingRequest, and the field
        // is cleared after finalizing.
        if(captureSessionInfo.outputConfiguration != null) {
            captureSessionInfo.outputConfiguration.addSurface(previewSurface);
            try {
                captureSessionInfo.captureSession.finalizeOutputConfigurations(Arrays.asList(captureSessionInfo.outputConfiguration));
            } catch (CameraAccessException e) {
                CamLog.e("finalizeOutputConfigurations failed.");
                sendNotifyOtherError(context, sessionId, CameraDeviceHandler.ErrorCode.ERROR_ON_CAMERA_ERROR);
                return;
            } catch (IllegalStateException e) {
                if (!context.getCameraErrorStatus().isErrorCaused()) {
                    throw e;
                }
                CamLog.e("finalizeOutputConfigurations failed. ", e);
            }
            captureSessionInfo.outputConfiguration = null;
        }

        List<Surface> surfaceList = new ArrayList<>();
        surfaceList.add(previewSurface);

        // RAW_JPEG targets both the JPEG and the RAW reader, RAW only the RAW reader, and every
        // other format the JPEG reader. Example: a RAW_JPEG photo with a thumbnail gives preview,
        // JPEG, RAW and YUV, four surfaces.
        switch (snapshot.photoFormat) {
            case RAW_JPEG:
                surfaceList.add(jpegSurface);
                surfaceList.add(rawSurface);
                break;
            case RAW:
                surfaceList.add(rawSurface);
                break;
            default:
                surfaceList.add(jpegSurface);
                break;
        }
        if (thumbReader != null) {
            surfaceList.add(thumbReader.getSurface());
        }
        Surface[] surfaces = surfaceList.toArray(new Surface[0]);
        // For BURST, the adapter may be reused from the context queue; for every other type a new
        // one is created.
        DeviceStateContext.CaptureProcessAdapter captureProcessAdapter =
                getCaptureProcessAdapter(context, snapshot, isManualFocus);

        ArrayList<CaptureRequest> captureRequestList = new ArrayList<>();
        CaptureRequest captureRequest = holder.createCaptureRequest(
                cameraDevice, captureProcessAdapter, jpegReqId, surfaces);
        if (captureRequest == null) {
            CamLog.i("CaptureRequest cannot be created.");
            return;
        }
        captureRequestList.add(captureRequest);
        // Example: a snapshot with a burst type that is neither NORMAL nor BOKEH, at the default
        // target of 10 fps, gets 1 preview request, so two requests are sent as a burst.
        int previewCaptureRequestNum = getPreviewRequestNumPerCapture(context, holder, snapshot);

        // A negative count from getPreviewRequestNumPerCapture makes this loop run zero times.
        // Preview requests that fail to build are skipped without aborting the capture.
        for (int i = 0; i < previewCaptureRequestNum; i++) {
            CaptureRequest previewRequest = holder.createCaptureRequest(cameraDevice, null, previewReqId,
                    previewSurface);
            if (previewRequest != null) {
                captureRequestList.add(previewRequest);
            }
        }
        if (captureRequestList.isEmpty()) {
            CamLog.i("CaptureRequest cannot be created.");
            return;
        }

        try {
            new EachCameraStatusPublisher(appContext,cameraId)
                    .put(new DeviceStatus(
                            snapshot.fileType == SavingTaskManager.SavedFileType.PHOTO_DURING_REC
                                    ? DeviceStatus.Value.PICTURE_TAKING_DURING_VIDEO_RECORDING
                                    : DeviceStatus.Value.PICTURE_TAKING)).publish();
            if (CamLog.DEBUG) {
                CamLog.d("capture()");
            }
            // The thumbnail listener is registered before the capture is submitted, keyed by the
            // thumbnail id and given the JPEG orientation taken from the holder.
            if (thumbReader != null) {
                context.getCaptureSessionInfo().addThumbnailListener(snapshot.thumbRequestId,
                        holder.get(CaptureRequest.JPEG_ORIENTATION));
            }

            int captureSequenceId = 0;

            // A single request uses captureSingleRequest, and a longer list uses
            // captureBurstRequests. Both return the sequence id that ties the adapter to this
            // capture.
            if (captureRequestList.size() == 1) {
                captureSequenceId = captureSessionInfo.captureSession.captureSingleRequest(
                        captureRequestList.get(0), context.getCaptureSessionCallbackExecutor(), context.getCaptureSessionCallback());
            } else {
                captureSequenceId = captureSessionInfo.captureSession.captureBurstRequests(
                        captureRequestList, context.getCaptureSessionCallbackExecutor(), context.getCaptureSessionCallback());
            }
            // The adapter is registered only after a successful submit. If submission throws,
            // onCaptureProcessStart is never called.
            context.onCaptureProcessStart(captureSequenceId, captureProcessAdapter, 1);
            context.validateParameter(holder);
            if (CamLog.DEBUG)
                context.updateCaptureRequestDumper(captureRequest);
        } catch (CameraAccessException e) {
            // With the ignore flag set and no recorded error, a CameraAccessException becomes a
            // RuntimeException. Otherwise it is logged as a warning.
            if (handler.isIgnoreCameraError() &&
                    !context.getCameraErrorStatus().isErrorCaused()) {
                throw new RuntimeException("Failed by CameraAccessException. Reason:" +
                        e.getReason());
            } else {
                CamLog.w("Failed:", e);
            }
        } catch (IllegalArgumentException e) {
            CamLog.w("Failed:", e);
        } catch (IllegalStateException e) {
            if (!context.getCameraErrorStatus().isErrorCaused()) {
                throw e;
            }
            CamLog.e("Failed:", e);
        }
        CamLog.d("setOneShotRequest Process [OUT]");
    }

    /**
     * Like setOneShotRequest, but always with preview and JPEG surfaces, and the list is installed
     * as a repeating burst. The session keeps cycling the still request and its preview requests
     * until the repeating request is replaced, for example by repeatingRequest.
     */
    private void setRepeatingBurstRequests(DeviceStateContext context, CaptureRequestHolder holder,
            SnapshotRequest snapshot, int jpegReqId, int previewReqId, ImageReader jpegCaptureReader,
            boolean isManualFocus, boolean onlyAdditionalRequest) {
        CamLog.d("setRepeatingBurstRequests Process [IN]");
        CameraDevice cameraDevice = context.getCameraInfo().getCameraDevice();
        CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();
        DeviceStateContext.CaptureSessionInfo captureSessionInfo = context.getCaptureSessionInfo();
        Surface previewSurface = context.getSurfaceInfo()
                .getPreviewSurface();
        Surface jpegSurface = jpegCaptureReader.getSurface();
        CameraDeviceHandler.CameraDeviceHandlerInquirer handler = context.getDeviceHandler();
        CameraParameters parameters = handler.getParameters(sessionId);
        if (parameters == null) {
            if (CamLog.DEBUG) {
                CamLog.d("This session has been closed, so this request was refused.");
            }
            return;
        }
        // Same deferred-configuration handling as the one-shot path: add the preview surface,
        // finalize, then clear the field.
        if(captureSessionInfo.outputConfiguration != null){
            captureSessionInfo.outputConfiguration.addSurface(previewSurface);
            try {
                captureSessionInfo.captureSession.finalizeOutputConfigurations(Arrays.asList(captureSessionInfo.outputConfiguration));
            } catch (CameraAccessException e) {
                CamLog.e("setRepeatingBurstRequests: finalizeOutputConfigurations failed.");
                sendNotifyOtherError(context, sessionId, CameraDeviceHandler.ErrorCode.ERROR_ON_CAMERA_ERROR);
                return;
            } catch (IllegalStateException e) {
                if (!context.getCameraErrorStatus().isErrorCaused()) {
                    throw e;
                }
                CamLog.e("setRepeatingBurstRequests: finalizeOutputConfigurations failed. ", e);
            }
            captureSessionInfo.outputConfiguration = null;
        }

        List<Surface> surfaceList = new ArrayList<>();
        surfaceList.add(previewSurface);
        surfaceList.add(jpegSurface);

        Surface[] surfaces = surfaceList.toArray(new Surface[0]);
        DeviceStateContext.CaptureProcessAdapter captureProcessAdapter =
                getCaptureProcessAdapter(context, snapshot, isManualFocus);

        ArrayList<CaptureRequest> captureRequestList = new ArrayList<>();
        int previewCaptureRequestNum = 0;
        CaptureRequest captureRequest;
        // In additional-only mode no still request is built, and exactly one preview request
        // repeats. The adapter is still obtained and registered with the resulting sequence id.
        if (onlyAdditionalRequest) {
            previewCaptureRequestNum = 1;
        } else {
            captureRequest = holder.createCaptureRequest(
                    cameraDevice, captureProcessAdapter, jpegReqId, surfaces);
            if (captureRequest == null) {
                CamLog.e("setRepeatingBurstRequests : CaptureRequest cannot be created.");
                return;
            }
            captureRequestList.add(captureRequest);
            // Example: NORMAL burst, preview fps during burst 30, target 10 gives 2, so each cycle
            // is one still plus two previews, three requests in total.
            previewCaptureRequestNum = getPreviewRequestNumPerCapture(context, holder, snapshot);
        }

        for (int i = 0; i < previewCaptureRequestNum; i++) {
            captureRequest = holder.createCaptureRequest(cameraDevice, null, previewReqId,
                    previewSurface);
            if (captureRequest != null) {
                captureRequestList.add(captureRequest);
            }
        }
        if (captureRequestList.isEmpty()) {
            CamLog.i("CaptureRequest cannot be created.");
            return;
        }

        try {
            if (CamLog.DEBUG) {
                CamLog.d("capture()");
            }

            // The sequence id of the repeating burst identifies this capture process. Later
            // results are matched to the adapter through it.
            int captureSequenceId = captureSessionInfo.captureSession.setRepeatingBurstRequests(
                    captureRequestList, context.getCaptureSessionCallbackExecutor(), context.getCaptureSessionCallback());
            context.onCaptureProcessStart(captureSequenceId, captureProcessAdapter, 1);
            context.validateParameter(holder);
            if (CamLog.DEBUG)
                context.updateCaptureRequestDumper(captureRequestList.get(0));
        } catch (CameraAccessException e) {
            if (handler.isIgnoreCameraError() &&
                    !context.getCameraErrorStatus().isErrorCaused()) {
                throw new RuntimeException("Failed by CameraAccessException. Reason:" +
                        e.getReason());
            } else {
                CamLog.w("Failed:", e);
            }
        } catch (IllegalArgumentException e) {
            CamLog.w("Failed:", e);
        } catch (IllegalStateException e) {
            if (!context.getCameraErrorStatus().isErrorCaused()) {
                throw e;
            }
            CamLog.e("Failed:", e);
        }
        CamLog.d("setRepeatingBurstRequests Process [OUT]");
    }

    @Override
    public void handleUpdateRequest(DeviceStateContext context, Object... args) {
        // Any update request simply rebuilds the repeating preview. The args are ignored.
        repeatingRequest(context);
    }

    @Override
    public void handleRequestHighPerformanceMode(DeviceStateContext context, Object... args) {
        // args[0] must be a Boolean. The cast unboxes it, so an empty array, a null or another
        // type throws before the mode is set.
        boolean isHighPerformance = (boolean) args[0];
        context.setHighPerformanceMode(isHighPerformance);
    }

    /**
     * Capture-start events get no handling in this class.
     */
    @Override
    public void handleOnCaptureStarted(DeviceStateContext context, Object... args) {
        // Do nothing
    }

    /**
     * For BURST, the newest adapter in the context queue is reused when it belongs to the same
     * SnapshotRequest instance. The check is by reference, so repeated submissions for one burst
     * share one adapter. Any other snapshot, or an empty queue, gets a new adapter.
     */
    private DeviceStateContext.CaptureProcessAdapter getCaptureProcessAdapter(
            DeviceStateContext context, SnapshotRequest snapshot, boolean isManualFocus) {
        DeviceStateContext.CaptureProcessAdapter captureProcessAdapter;

        if (snapshot.fileType == SavingTaskManager.SavedFileType.BURST) {
            Deque<DeviceStateContext.CaptureProcessAdapter> captureProcessQueue = context.getCaptureProcessQueue();
            if (!captureProcessQueue.isEmpty()
                    && captureProcessQueue.getLast().getSnapshotRequest() == snapshot) {
                captureProcessAdapter = captureProcessQueue.getLast();
            } else {
                captureProcessAdapter = context.createCaptureProcessAdapter(snapshot, isManualFocus);
            }
        } else {
            // A new capture process instance is created per capture.
            captureProcessAdapter = context.createCaptureProcessAdapter(snapshot, isManualFocus);
        }
        return captureProcessAdapter;
    }

    /**
     * Returns how many preview-only requests follow each still request, so that stills interleaved
     * with previews roughly match the target burst rate. Closed sessions yield 0.
     */
    private int getPreviewRequestNumPerCapture(
            DeviceStateContext context, CaptureRequestHolder holder,
            SnapshotRequest snapshot) {

        int previewRequestNum = 0;
        CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();
        CameraParameters parameters = context.getDeviceHandler().getParameters(sessionId);

        if (parameters == null) {
            if (CamLog.DEBUG) {
                CamLog.d("This session has been closed, so this request was refused.");
            }
            return 0;
        }
        int targetBurstFps;

        // The target burst rate comes from the holder when the context supports that request key.
        // Otherwise it defaults to 10 fps.
        if (context.isAvailableReqTargetBurstFps()) {
            targetBurstFps = holder.get(
                    SomcCaptureRequestKeys.SONYMOBILE_CONTROL_TARGET_BURST_FRAME_RATE);
        } else {
            targetBurstFps = 10;
        }

        // NORMAL: preview fps during burst divided by target minus one, using integer division.
        // Example: 30/10 minus 1 gives 2, and 30/20 minus 1 gives 0. When the preview fps is below
        // the target, the result is -1, and the callers' loops then add no preview request. A
        // target of 0 or less leaves the count at 0.
        if (snapshot.burstType == DriveMode.BurstType.NORMAL) {
            int previewFpsDuringBurst =
                    PlatformCapability.getPreviewFpsDuringBurst(
                            context.getCameraInfo().getCameraId(),
                            parameters.getPreviewSize()
                    );
            if (targetBurstFps > 0) {
                previewRequestNum = (previewFpsDuringBurst / targetBurstFps) - 1;
            }
        } else if (snapshot.burstType == DriveMode.BurstType.BOKEH) {
            // BOKEH uses the upper bound, index 1, of the bokeh fps range. A range with fewer than
            // two entries leaves the required fps at 0, so a positive target gives 0 minus 1,
            // which is -1, and no preview requests are added.
            int[] fpsRangeForBokeh =
                    FpsProvider.getFpsRangeForBokeh(context.getCameraInfo().getCameraId());
            int bokehBurstCaptureFpsRequired = 0;
            if (fpsRangeForBokeh.length > 1) {
                bokehBurstCaptureFpsRequired = fpsRangeForBokeh[1];
            }
            if (targetBurstFps > 0) {
                previewRequestNum = (bokehBurstCaptureFpsRequired / targetBurstFps) - 1;
            }
        } else {
            // Any other burst type gets one preview request when the target is at most 10 fps and
            // none above that. Example: 10 gives 1, 15 gives 0.
            previewRequestNum = targetBurstFps > 10 ? 0 : 1;
        }

        return previewRequestNum;
    }
}
