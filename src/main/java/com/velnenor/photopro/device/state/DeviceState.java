/*
 * Gives the camera device state machine a base state whose event handlers, unless a subclass
 * overrides them, report an invalid call; a few handlers have real defaults: monitoring, close,
 * error and snapshot results. The base also provides shared routines to build photo and video
 * capture sessions, close the camera, stop the preview and push request changes, all working on
 * the DeviceStateContext passed in. A handler chooses the following state by calling setNextState,
 * and a caller reads it back with getNextState. Session teardown is split in two: stopPreview and
 * closeCamera stop the repeating request and park the session in pastCaptureSession, and the next
 * session build aborts and closes that parked session.
 */
package com.velnenor.photopro.device.state;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.util.Size;
import android.view.Surface;

import com.velnenor.photopro.configuration.parameters.SlowMotion;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.debug.DebugParameterUtils;
import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.device.CameraParameters;
import com.velnenor.photopro.device.CaptureRequestHolder;
import com.velnenor.photopro.device.FpsProvider;
import com.velnenor.photopro.device.SnapshotRequest;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.status.EachCameraStatusPublisher;
import com.velnenor.photopro.status.GlobalCameraStatusPublisher;
import com.velnenor.photopro.status.eachcamera.Bokeh;
import com.velnenor.photopro.status.eachcamera.DeviceStatus;
import com.velnenor.photopro.status.eachcamera.FaceDetection;
import com.velnenor.photopro.status.eachcamera.FaceIdentification;
import com.velnenor.photopro.status.eachcamera.SceneRecognition;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.CameraExtensionServiceUtil;
import com.velnenor.photopro.util.PerfLog;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Camera device state base class<br>
 * Handlers not overridden by a subclass report an invalid state.<br>
 * When inquiring the camera, DeviceStateContext should be manipulated
 */
public abstract class DeviceState implements IDeviceState {

    /**
     * Identity of the state, used by equalsState and in the invalid-state log text.
     */
    private String mStateName = null;
    /**
     * Stays null until a handler picks a successor; getNextState then fills it with this state.
     */
    private DeviceState mNextState = null;

    /**
     * Constructor.
     * @param name name of the state
     */
    DeviceState(final String name) {
        mStateName = name;
    }

    /**
     * Output error message to the log when invalid request is issued <br>
     * This method can be invoked from the method of IDeviceState implementation class
     * @param context context of the device state machine
     */
    protected void outputLogOfInvalidState(final DeviceStateContext context) {

        // Includes the state name so the log shows which state rejected the event.
        String errorLog = "This handle is invalid !!! Current State:[" + getName() + "]";
        // With the debug restriction on, an invalid event stops the caller with an exception;
        // otherwise it is only logged and the handler returns without doing anything.
        if (DebugParameterUtils.INSTANCE.isDeviceStateTransitionRestrictEnabled(context.getApplicationContext())) {
            throw new IllegalStateException(errorLog);
        }
        CamLog.e(errorLog);
    }

    /**
     * Set next device state
     * The next device state set by this method will be gotten by {@link #getNextState()} method.
     * @param nextState next device state
     */
    protected void setNextState(final DeviceState nextState) {
        // No check is made; the value may be this state or a new instance, as handleError does
        // with DeviceStateError.
        mNextState = nextState;
    }

    /**
     * Get the next device state set by {@link #setNextState(DeviceState)} method <br>
     * If it returns itself, the state does not change.
     * @return Next device state.
     */
    public DeviceState getNextState() {
        // Once read while unset, the field is pinned to this state, so a caller that does not set
        // a successor keeps the current state; a later setNextState still overwrites it.
        if (null == mNextState) {
            CamLog.d("Next state is not set.");
            mNextState = this;
        }
        return mNextState;
    }

    /**
     * Get device state name
     * @return Name of the state
     */
    public String getName() {
        return mStateName;
    }

    /**
     * Equivalence relations operator
     * @param checkingState Target device state class to compare
     * @return TRUE if equals
     */
    public boolean equalsState(final DeviceState checkingState) {
        // Compares names, not object identity, so two separate instances built with the same name
        // count as equal; a null argument or a null name throws NullPointerException.
        return getName().equals(checkingState.getName());
    }

    /**
     * create CaptureSession Task.
     * @param context context of the device state machine
     * @param sessionRequest created CaptureSession Task.
     */
    protected void createPhotoPreviewSession(
            final DeviceStateContext context,
            final CameraDeviceHandler.PreviewSessionRequest sessionRequest) {
        // Timing starts here and ends at the bottom of the method.
        PerfLog.CREATE_PHOTO_PREVIEW_SESSION.begin();

        if (CamLog.DEBUG) CamLog.d("createCaptureSession process [IN]");
        if (CamLog.DEBUG) CamLog.d("executed request:" + sessionRequest);

        // The device and session id come from the context's camera info and are used below for
        // session creation and error reporting.
        CameraDevice cameraDevice = context.getCameraInfo().getCameraDevice();
        CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();

        CameraDeviceHandler.CameraDeviceHandlerInquirer inquirer = context.getDeviceHandler();
        DeviceStateContext.CaptureSessionInfo captureSessionInfo = context.getCaptureSessionInfo();
        // Parameters are looked up per session; without them no image readers, outputs or session
        // are built.
        CameraParameters cameraParam = inquirer.getParameters(sessionId);

        if(cameraParam == null) {
            CamLog.w("CameraParameter is null."); // log output in case of Dynamic Contract Failure
            return;
        }
        // On the first build a fresh CaptureSessionInfo is made; on a rebuild the existing JPEG,
        // RAW and YUV readers stop listening and are kept as backups, so the surfaces the old
        // session used stay alive until the new session has been requested and the finally block
        // releases them.
        if (captureSessionInfo == null) {
            context.createCaptureSessionInfo();
            captureSessionInfo = context.getCaptureSessionInfo();
        } else {
            captureSessionInfo.stopJpegCaptureImageReaderListening();
            captureSessionInfo.backupJpegCaptureImageReader();
            captureSessionInfo.stopRawCaptureImageReaderListening();
            captureSessionInfo.backupRawCaptureImageReader();
            captureSessionInfo.stopYuvImageReaderListening();
            captureSessionInfo.backupYuvImageReader();
        }


        // Whether preview frames must be captured is copied from the request onto the shared
        // context, where other code can read it.
        context.setNeedCapturePreviewFrame(sessionRequest.isNeedCapturedFrame());

        // The still-capture reader is sized to the configured picture size; the RAW reader is only
        // asked for when the request needs RAW capture.
        captureSessionInfo.prepareCaptureImageReader(
                cameraParam.getPictureSize().width(),
                cameraParam.getPictureSize().height(),
                sessionRequest.isNeedRawCapture());
        context.clearCaptureRequestDumper();

        sessionRequest.isVideoHdr();

        Size previewSize = cameraParam.getSurfaceSize();

        // The YUV reader matches the preview surface size, not the picture size.
        captureSessionInfo.prepareYuvImageReader(previewSize.getWidth(), previewSize.getHeight());

        // Outputs are added in this order: JPEG, then RAW, then YUV, each only if its reader
        // exists, and finally the preview configuration.
        List<OutputConfiguration> list = new ArrayList<OutputConfiguration>();

        // Builds captureSessionInfo.outputConfiguration from the preview size; it is added to the
        // list last, below.
        captureSessionInfo.createOutputConfiguration(previewSize);
        // A reader left null by prepareCaptureImageReader adds no output, so the list only holds
        // surfaces that exist.
        if(captureSessionInfo.jpegCaptureImageReader != null) {
            OutputConfiguration  mOutputConfiguration2 = new OutputConfiguration(captureSessionInfo.jpegCaptureImageReader.getSurface());
            list.add(mOutputConfiguration2);
        }
        if (captureSessionInfo.rawCaptureImageReader != null) {
            OutputConfiguration mOutputConfiguration = new OutputConfiguration(captureSessionInfo.rawCaptureImageReader.getSurface());
            CameraInfo.CameraId teleId = CameraInfo.CameraId.TELE;
            context.getCameraInfo().getCameraId();
            list.add(mOutputConfiguration);
        }

        OutputConfiguration yuvOutputConfig = null;
        if (captureSessionInfo.yuvImageReader != null) {
            yuvOutputConfig = new OutputConfiguration(captureSessionInfo.yuvImageReader.getSurface());
            list.add(yuvOutputConfig);
        }
        // A photo session has no recorder output, so any recording surface stored for this session
        // is cleared.
        context.getSurfaceInfo().setRecordingSurface(sessionId, null);

        list.add(captureSessionInfo.outputConfiguration);
        // A session parked by stopPreview or closeCamera may still have captures in flight; they
        // are aborted before the new session is requested.
        if (captureSessionInfo.pastCaptureSession != null) {
            try {
                captureSessionInfo.pastCaptureSession.abortCaptures();
            } catch (CameraAccessException e) {
                CamLog.e("CreateCaptureSessionTask() : Failed by CameraAccessException", e);
                // When isIgnoreCameraError reports true the backups are released here, because the
                // finally block below is never reached, and the failure is rethrown as a
                // RuntimeException; otherwise it is logged and the build continues.
                if (inquirer.isIgnoreCameraError()) {
                    releaseBackupImageReaders(captureSessionInfo);
                    throw new RuntimeException("Failed in abortCaptures by CameraAccessException. Reason:", e.getCause());
                }
                CamLog.w("Failed in abortCaptures", e.getCause());
            } catch (IllegalStateException e) {
                // An IllegalStateException is rethrown unless the context already records a camera
                // error, in which case it is only logged and the build goes on.
                if (!context.getCameraErrorStatus().isErrorCaused()) {
                    // If IllegalStateException comes without other errors, it's API spec irregularity
                    releaseBackupImageReaders(captureSessionInfo);
                    throw e;
                }
                CamLog.e("Failed in abortCaptures: ", e);
            }
        }

        try {
            SessionConfiguration sessionConfig = null;

            // A regular session over the collected outputs; its state callbacks run on the
            // context's executor and go to the context's configuration callback.
            sessionConfig = new SessionConfiguration(SessionConfiguration.SESSION_REGULAR, list, context.getCaptureSessionCallbackExecutor(), context.getConfigStateCallback());


            // The session parameters come from a preview-template request built by the context.
            sessionConfig.setSessionParameters(context.createCaptureRequestHolder(CameraDevice.TEMPLATE_PREVIEW));
            // Camera2 reports the result of createCaptureSession asynchronously through the state
            // callback given in the configuration.
            cameraDevice.createCaptureSession(sessionConfig);
            // The parked session is closed only after the new session has been requested, and the
            // reference is cleared so the next rebuild does not abort it again.
            if (captureSessionInfo.pastCaptureSession != null) {
                captureSessionInfo.pastCaptureSession.close();
                captureSessionInfo.pastCaptureSession = null;
            }

            // Validates the parameters held in the context's current request holder once the
            // session request has been issued.
            context.validateParameter(context.getCaptureRequestHolder());
        } catch (CameraAccessException e) {
            CamLog.e("CreateCaptureSessionTask() : Failed by CameraAccessException", e);
            // onError is reported only when isIgnoreCameraError is true and no camera error is
            // recorded yet; in every other case the failure is just logged.
            if (inquirer.isIgnoreCameraError() && !context.getCameraErrorStatus().isErrorCaused()) {
                context.getCameraDeviceHandlerCallback().onError(sessionId, 4);
            } else {
                CamLog.w("Failed in createCaptureSession", e.getCause());
            }
        } catch (IllegalArgumentException e) {
            // Invalid output or parameter combinations are always escalated; the finally block
            // still releases the backup readers first.
            throw new RuntimeException("Failed in createCaptureSession by IllegalArgumentException. Reason:", e.getCause());
        } catch (IllegalStateException e) {
            // A session-creation IllegalStateException is only logged and the method returns
            // normally.
            CamLog.w("Failed in createCaptureSession", e.getCause());
        } finally {
            // The backups kept at the start are released whether creation succeeded or failed.
            captureSessionInfo.releaseBackupJpegCaptureImageReader();
            captureSessionInfo.releaseBackupRawCaptureImageReader();
            captureSessionInfo.releaseBackupYuvImageReader();
        }

        if (CamLog.DEBUG) CamLog.d("createCaptureSession process [OUT]");
        PerfLog.CREATE_PHOTO_PREVIEW_SESSION.end();
    }

    /**
     * create CaptureSession Task.
     * @param context context of the device state machine
     * @param sessionRequest created CaptureSession Task.
     * @param profile recording profile used to set up the recording surface
     */
    protected void createVideoPreviewSession(
            final DeviceStateContext context,
            final CameraDeviceHandler.PreviewSessionRequest sessionRequest,
            final RecordingProfile profile) {
        if (CamLog.DEBUG) CamLog.d("createCaptureSession process [IN]");
        if (CamLog.DEBUG) CamLog.d("executed request:" + sessionRequest);

        CameraDevice cameraDevice = context.getCameraInfo().getCameraDevice();
        CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();
        DeviceStateContext.CaptureSessionInfo captureSessionInfo = context.getCaptureSessionInfo();
        // Read before any outputs are built, because it becomes the preview output of a high-speed
        // session and decides which creation errors are tolerated below.
        Surface previewSurface = context.getSurfaceInfo().getPreviewSurface();
        CameraDeviceHandler.CameraDeviceHandlerInquirer inquirer = context.getDeviceHandler();
        CameraParameters cameraParam = inquirer.getParameters(sessionId);

        if(cameraParam == null) {
            CamLog.w("CameraParameter is null."); // log output in case of Dynamic Contract Failure
            return;
        }

        // Unlike the photo path, an existing CaptureSessionInfo is not backed up here; backing up
        // depends on the HDR and slow-motion check below.
        if (captureSessionInfo == null) {
            context.createCaptureSessionInfo();
            captureSessionInfo = context.getCaptureSessionInfo();
        }

        // A snapshot reader at the video snapshot size is prepared only when video HDR and slow
        // motion are both off; otherwise the current readers stop listening and are backed up so
        // the finally block releases them after the session request.
        if (!sessionRequest.isVideoHdr()
                && (cameraParam.getSlowMotion() == SlowMotion.OFF)) {
            captureSessionInfo.prepareCaptureImageReader(
                    cameraParam.getVideoSnapshotSize().width(),
                    cameraParam.getVideoSnapshotSize().height(),
                    sessionRequest.isNeedRawCapture());
        } else {
            captureSessionInfo.stopJpegCaptureImageReaderListening();
            captureSessionInfo.backupJpegCaptureImageReader();
            captureSessionInfo.stopRawCaptureImageReaderListening();
            captureSessionInfo.backupRawCaptureImageReader();
            captureSessionInfo.stopYuvImageReaderListening();
            captureSessionInfo.backupYuvImageReader();
        }
        context.clearCaptureRequestDumper();

        // The frame rate always uses HDR_OFF, whatever the request's isVideoHdr says, together
        // with the video size and slow-motion setting.
        int fps = RecordingProfile.getVideoFrameRate(
                cameraParam.getVideoSize(),
                VideoHdr.HDR_OFF,
                cameraParam.getSlowMotion());

        // This flag picks both the output layout and the session type.
        boolean isHighSpeed =  FpsProvider.isHighSpeedFps(fps);

        Size previewSize = cameraParam.getSurfaceSize();
        List<OutputConfiguration> list = new ArrayList<OutputConfiguration>();
        // High speed gives outputs [preview surface, recorder], with no JPEG; regular speed gives
        // [JPEG if present, preview-size configuration, recorder].
        if (isHighSpeed) {
            captureSessionInfo.createOutputConfiguration(previewSurface);
        } else {

            captureSessionInfo.createOutputConfiguration(previewSize);
            if(captureSessionInfo.jpegCaptureImageReader != null) {
                list.add(new OutputConfiguration(captureSessionInfo.jpegCaptureImageReader.getSurface()));
            }
        }

        list.add(captureSessionInfo.outputConfiguration);

        // The recorder surface from the profile is stored for this session and then read back from
        // the surface info.
        context.getSurfaceInfo().setRecordingSurface(sessionId, RecordingProfile.setupRecordingSurface(profile));
        Surface recorderSurface = context.getSurfaceInfo().getRecordingSurface();

        // A video session cannot be built without a recorder output, so the backups are released
        // and the build stops with an exception.
        if (recorderSurface == null) {
            releaseBackupImageReaders(captureSessionInfo);
            throw new RuntimeException("RecorderController does not create.");
        } else {
            list.add(new OutputConfiguration(recorderSurface));
        }

        // Same abort handling as the photo path: in-flight captures of the parked session are
        // aborted before the new session is requested.
        if (captureSessionInfo.pastCaptureSession != null) {
            try {
                captureSessionInfo.pastCaptureSession.abortCaptures();
            } catch (CameraAccessException e) {
                CamLog.e("CreateCaptureSessionTask() : Failed by CameraAccessException", e);
                if (inquirer.isIgnoreCameraError()) {
                    releaseBackupImageReaders(captureSessionInfo);
                    throw new RuntimeException("Failed in abortCaptures by CameraAccessException. Reason:", e.getCause());
                }
                CamLog.w("Failed in abortCaptures", e.getCause());
            } catch (IllegalStateException e) {
                if (!context.getCameraErrorStatus().isErrorCaused()) {
                    // If IllegalStateException comes without other errors, it's API spec irregularity
                    releaseBackupImageReaders(captureSessionInfo);
                    throw e;
                }
                CamLog.e("Failed in abortCaptures: ", e);
            }
        }
        try {
            // SESSION_HIGH_SPEED is used only when the computed frame rate counts as high speed.
            SessionConfiguration sessionConfig = new SessionConfiguration(
                    isHighSpeed ? SessionConfiguration.SESSION_HIGH_SPEED : SessionConfiguration.SESSION_REGULAR,
                    list, context.getCaptureSessionCallbackExecutor(), context.getConfigStateCallback());
            sessionConfig.setSessionParameters(context.createCaptureRequestHolder(CameraDevice.TEMPLATE_PREVIEW));
            cameraDevice.createCaptureSession(sessionConfig);
            // As in the photo path, the parked session is closed only after the new request has
            // been issued.
            if (context.getCaptureSessionInfo().pastCaptureSession != null) {
                context.getCaptureSessionInfo().pastCaptureSession.close();
                context.getCaptureSessionInfo().pastCaptureSession = null;
            }
            context.validateParameter(context.getCaptureRequestHolder());
        } catch (CameraAccessException e) {
            CamLog.e("CreateCaptureSessionTask() : Failed by CameraAccessException", e);
            // Same reporting rule as the photo path: onError only when errors are ignored and none
            // is recorded yet.
            if (inquirer.isIgnoreCameraError() && !context.getCameraErrorStatus().isErrorCaused()) {
                context.getCameraDeviceHandlerCallback().onError(sessionId, 4);
            } else {
                CamLog.w("Failed in createCaptureSession", e.getCause());
            }
        } catch (IllegalArgumentException e) {
            // Tolerated only for a high-speed session with a preview surface
            if (previewSurface == null || !isHighSpeed) {
                throw new RuntimeException("Failed in createCaptureSession by IllegalArgumentException. Reason:", e.getCause());
            }
            // Reached only for a high-speed session with a preview surface; the failure is logged
            // and the method returns normally.
            CamLog.w("Failed in createCaptureSession, " + e.getMessage(), e.getCause());
        } catch (IllegalStateException e) {
            // Tolerated only for a high-speed session whose preview surface is no longer valid
            if (previewSurface == null || previewSurface.isValid() || !isHighSpeed) {
                throw new RuntimeException("Failed in createCaptureSession by IllegalStateException. Reason:", e.getCause());
            }
            // Example: a high-speed build whose preview surface isValid returns false only logs;
            // the same failure with a valid preview surface is rethrown.
            CamLog.w("Failed in createCaptureSession, " + e.getMessage(), e.getCause());
        } finally {
            // Runs even on the rethrow paths above, so the backups never outlive this call.
            captureSessionInfo.releaseBackupJpegCaptureImageReader();
            captureSessionInfo.releaseBackupRawCaptureImageReader();
            captureSessionInfo.releaseBackupYuvImageReader();
        }

        if (CamLog.DEBUG) CamLog.d("createCaptureSession process [OUT]");
    }

    /**
     * Close camera task.
     * @param context context of the device state machine
     * @param isForced isForced
     */
    protected void closeCamera(
            final DeviceStateContext context,
            final boolean isForced) {
        // With forDualZoom false, the full close also releases the JPEG and RAW readers.
        closeCamera(context, isForced, false);
    }

    /**
     * Close camera task.
     * @param context context of the device state machine
     * @param isForced isForced
     * @param forDualZoom keeps the JPEG and RAW image readers when true
     * */
    protected void closeCamera(
            final DeviceStateContext context,
            final boolean isForced,
            final boolean forDualZoom) {

        CamLog.d("closeCamera Process [IN]");
        // Captured before teardown because the status publishers at the end need it.
        Context appContext = context.getApplicationContext();
        CameraDevice cameraDevice = context.getCameraInfo().getCameraDevice();
        CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();
        CameraInfo.CameraId id = context.getCameraInfo().getCameraId();
        context.getDeviceHandler();
        DeviceStateContext.CaptureSessionInfo captureSessionInfo = context.getCaptureSessionInfo();

        // Listeners hear about the close before any request, recorder or session is torn down.
        context.getCameraDeviceHandlerCallback().onClosing(sessionId);

        // Pending capture requests are cancelled and the recorder released before the session
        // stops.
        context.cancelCaptureRequest();

        context.releaseRecorder();
        // closing camera device is started.
        if(cameraDevice == null) {
            context.getCameraStateCallback().onClosed(null);
        }else {
            // With no session info there are no readers or sessions to clean up, so only the
            // device is closed and cleared.
            if (captureSessionInfo == null) {
                cameraDevice.close();
                context.getCameraInfo().clearCameraDevice();
            } else {
                try {

                    // Stopping the repeating request and parking the session lets the abort and
                    // close below run on it; the finally block clears captureSession even if
                    // stopping failed.
                    if (captureSessionInfo.captureSession != null) {
                        if(CamLog.DEBUG) CamLog.d("captureSession.stopPreview() in closing");
                        captureSessionInfo.captureSession.stopRepeating();
                        captureSessionInfo.pastCaptureSession = captureSessionInfo.captureSession;
                    }
                } catch (CameraAccessException e) {
                    CamLog.e("CloseCameraTask() : Failed by CameraAccessException", e);
                } catch (IllegalStateException e) {
                    CamLog.e("CloseCameraTask() : Failed by IllegalStateException", e);
                } finally {
                    captureSessionInfo.captureSession = null;
                    context.clearCaptureRequestDumper();
                    RecordingProfile.releaseEncoder();
                }

                // Abort failures are logged only, so the close always continues.
                if (captureSessionInfo.pastCaptureSession != null) {
                    try {
                        captureSessionInfo.pastCaptureSession.abortCaptures();
                    } catch (CameraAccessException e) {
                        CamLog.e("abortCaptures() : Failed to access camera", e);
                    } catch (IllegalStateException e) {
                        CamLog.e("abortCaptures() : Camera is already closed", e);
                    }
                }
                // The device is closed before the parked session, which is then closed and
                // cleared.
                cameraDevice.close();

                if (captureSessionInfo.pastCaptureSession != null) {
                    captureSessionInfo.pastCaptureSession.close();
                    captureSessionInfo.pastCaptureSession = null;
                }
                context.getCameraInfo().clearCameraDevice();

                // A dual-zoom close keeps the JPEG and RAW readers; the YUV reader is always
                // released.
                if (!forDualZoom) {
                    captureSessionInfo.releaseJpegCaptureImageReader();
                    captureSessionInfo.releaseRawCaptureImageReader();
                }
                captureSessionInfo.releaseYuvImageReader();
            }
        }
        // These status resets and the service unbind run on every path, including when no device
        // was open.
        EachCameraStatusPublisher ec = new EachCameraStatusPublisher(appContext, id);
        ec.putDefaultAll().publish();

        new GlobalCameraStatusPublisher(appContext).putDefaultAll().publish();

        CameraExtensionServiceUtil.getInstance().unBindService();

        CamLog.d("closeCamera Process [OUT]");
    }

    /**
     * Stop preview.
     * @param context context of the device state machine
     * @param restoreState restore state if preview restart.
     */
    protected void stopPreview(final DeviceStateContext context, final Object restoreState) {
        CamLog.d("stopPreview Process [IN]");
        Context appContext = context.getApplicationContext();
        CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();
        CameraInfo.CameraId id = context.getCameraInfo().getCameraId();
        DeviceStateContext.CaptureSessionInfo captureSessionInfo = context.getCaptureSessionInfo();

        // Nothing is closed here: the session only stops repeating and is parked, so the next
        // session build aborts and closes it.
        if (captureSessionInfo != null) {
            try {
                if (captureSessionInfo.captureSession != null) {
                    if (CamLog.DEBUG) CamLog.d("mCaptureSession.stopRepeating() in stopPreview");
                    captureSessionInfo.captureSession.stopRepeating();
                    captureSessionInfo.pastCaptureSession = captureSessionInfo.captureSession;
                }
            } catch (CameraAccessException | IllegalStateException e) {
                CamLog.e("StopPreviewTask: Close session failed: ", e);
            } finally {
                // Runs even if stopRepeating failed, so the context never keeps a half-stopped
                // session, its output configuration, preview surface or capture results.
                captureSessionInfo.captureSession = null;
                captureSessionInfo.outputConfiguration = null;
                context.clearCaptureRequestDumper();
                context.getSurfaceInfo().setPreviewSurface(sessionId, null);
                context.clearCaptureResultHolder();
            }
        }
        // Sent even when no session info exists; restoreState is passed through unchanged.
        context.getCameraDeviceHandlerCallback().onPreviewStopped(restoreState);


        // Only bokeh, face identification, face detection and scene recognition are switched OFF;
        // other per-camera status keeps its value.
        EachCameraStatusPublisher ec = new EachCameraStatusPublisher(appContext,id);

        ec.put(new Bokeh(Bokeh.Value.OFF));
        ec.put(new FaceIdentification(FaceIdentification.Value.OFF)).put(new FaceDetection(FaceDetection.Value.OFF));
        ec.put(new SceneRecognition(SceneRecognition.Value.OFF));
        ec.publish();

        CamLog.d("stopPreview Process [OUT]");
    }
    /**
     * Get 1x1 rectangle.
     * @param cameraId cameraId
     * @param centerX center x position
     * @param centerY center y position
     * @return 1x1 rectangle at active array coordinate
     */
    protected Rect get1x1RectOnActiveArrayCoordinate(final CameraInfo.CameraId cameraId, final int centerX, final int centerY) {
        Rect cropRegion = null;
        // The active array comes from the platform capability table for this camera.
        Rect activeRect = PlatformCapability.getActiveArraySize(cameraId);
        // Android Rect.contains includes left and top but excludes right and bottom. Example with
        // active array (0,0,4000,3000): centre (100,100) gives (100,100,101,101); centre
        // (3999,100) fails this test and gives (3998,99,3999,100).
        if (activeRect.contains(centerX + 1, centerY + 1)) {
            cropRegion = new Rect(centerX, centerY, centerX + 1, centerY + 1);
        } else if (activeRect.contains(centerX, centerY)) {
            cropRegion = new Rect(centerX - 1, centerY - 1, centerX, centerY);
        } else {
            // A point outside the array falls back to its centre; for the example array, (5000,10)
            // gives (2000,1500,2001,1501).
            int x = activeRect.centerX();
            int y = activeRect.centerY();
            cropRegion = new Rect(x, y, x + 1, y + 1);
        }
        return cropRegion;
    }

    /**
     * Notify the updated {@link CaptureRequestHolder} to the DeviceStateMachine
     * @param holder holder of CaptureRequest
     * @param key key of the key-value pair you set
     * @param value value of the key-value pair you set
     */
    protected void sendNotifyCaptureRequestHolderUpdated(final DeviceStateContext context, final CaptureRequestHolder holder, final CaptureRequest.Key key, final Object value) {
        // The holder is changed before the callback runs, so the callback sees the new value.
        holder.set(key, value);
        context.getCameraDeviceHandlerCallback().onUpdatedCaptureRequestHolder(key, value);
    }

    /**
     * Notify the updated {@link CaptureRequestHolder} to the DeviceStateMachine
     * @param holder holder of CaptureRequest
     * @param keyValuePair key-value pairs you set
     */
    protected void sendNotifyCaptureRequestHolderUpdated(final DeviceStateContext context, final CaptureRequestHolder holder, final Map<CaptureRequest.Key, Object> keyValuePair) {
        // Each pair is set and notified one at a time in the map's iteration order; an empty map
        // does nothing.
        for (CaptureRequest.Key key : keyValuePair.keySet()) {
            sendNotifyCaptureRequestHolderUpdated(context, holder, key, keyValuePair.get(key));
        }
    }

    /**
     * Notify CameraDeviceHandler that some error is detected in CameraStateCallback
     * and mark the error status as other error.
     *
     * @param sessionId CameraSessionId to identify the target camera
     * @param errorCode ErrorCode
     */
    protected void sendNotifyOtherError(final DeviceStateContext context, final CameraDeviceHandler.CameraSessionId sessionId, final CameraDeviceHandler.ErrorCode errorCode) {
        // The error flag is set before the callback, so the callback already sees the error
        // recorded.
        context.getCameraErrorStatus().setOtherError();
        context.getCameraDeviceHandlerCallback().onCameraOtherErrorDetected(sessionId, errorCode);
    }

    /**
     * The handlers that only call outputLogOfInvalidState accept no event in this base; subclasses
     * override the ones their state allows.
     */
    @Override
    public void handleInitialize(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }
    @Override
    public void handleCameraOpen(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }
    @Override
    public void handleCameraClose(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }
    @Override
    public void handleFinalize(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleEvfPrepared(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }
    @Override
    public void handleCameraOpened(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    /**
     * Valid in every state: params[0] must be a CameraSessionId, and the lifecycle is told that
     * session is invalid.
     */
    @Override
    public void handleCameraClosed(final DeviceStateContext context, final Object... params) {
        CameraDeviceHandler.CameraSessionId sessionId = (CameraDeviceHandler.CameraSessionId) params[0];
        context.getIDeviceStateMachineLifeCycle().onInvalid(sessionId);
    }

    @Override
    public void handleCaptureSessionReady(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleCaptureSessionConfigured(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleCreateSession(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleStartPreview(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleStopPreview(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleRequestPrepareSnapshot(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleRequestAutoFocus(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleCancelAutoFocus(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleOnPrepareSnapshotDone(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleOnAutoFocusRequested(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleOnAutoFocusDone(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleOnAutoFocusCanceled(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleCapture(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleCaptureBurst(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleSlowDownBurstCapture(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleFinishBurst(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleCancelPrepareSnapshot(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handlePrepareSnapshotCanceled(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleOnCaptureStarted(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleOnCaptureCompleted(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleOnPreCaptureDone(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleOnExposureDone(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    /**
     * params[0] is the list of ids and params[1] the SnapshotRequest; after onCaptureDone the
     * camera's device status returns to still preview.
     */
    @Override
    public void handleOnTakePictureDone(final DeviceStateContext context, final Object... params) {
        List id = (List) params[0];
        SnapshotRequest request = (SnapshotRequest) params[1];
        context.getCameraDeviceHandlerCallback().onCaptureDone(context.getCameraInfo().getSessionId(), id, request);
        EachCameraStatusPublisher ec = new EachCameraStatusPublisher(context.getApplicationContext(), context.getCameraInfo().getCameraId());
        ec.put(new com.velnenor.photopro.status.eachcamera.DeviceStatus(DeviceStatus.Value.STILL_PREVIEW)).publish();
    }

    /**
     * params[0] must be the SnapshotRequest; the failure is forwarded in every state that does not
     * override this.
     */
    @Override
    public void handleOnShutterProcessFail(final DeviceStateContext context, final Object... params) {
        SnapshotRequest request = (SnapshotRequest) params[0];
        context.getCameraDeviceHandlerCallback().onShutterProcessFail(request);
    }

    @Override
    public void handleOnReleaseImage(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleOnBurstCaptureDone(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleOnPrepareBurstDone(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleCaptureAfterObjectTracked(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleBurstCaptureAfterObjectTracked(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleOnObjectTrackingLost(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleOnObjectTracked(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleChangeSelectedFace(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleStartObjectTracking(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleStopObjectTracking(final DeviceStateContext context, final Object... params) {
        // The flag is set before the invalid-state report, so it takes effect even when the debug
        // restriction throws.
        context.setNeedStopObjectTracking(true);
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleStartFaceDetection(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleStopFaceDetection(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleStartMonitorPoseRotation(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleStopMonitorPoseRotation(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleStartAutoFlashMonitoring(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleStopAutoFlashMonitoring(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    /**
     * The focus-distance, focus-magnification and AE/AWB-lock monitors are valid in every state;
     * each start or stop only adds or removes a checker on the context.
     */
    @Override
    public void handleStartAutoFocusDistanceMonitoring(final DeviceStateContext context, final Object... params) {
        context.setFocusDistanceChecker();
    }

    @Override
    public void handleStopAutoFocusDistanceMonitoring(final DeviceStateContext context, final Object... params) {
        context.removeFocusDistanceChecker();
    }

    @Override
    public void handleStartFocusMagnificationResultMonitoring(final DeviceStateContext context, final Object... params) {
        context.setFocusMagnificationResultChecker();
    }

    @Override
    public void handleStopFocusMagnificationResultMonitoring(final DeviceStateContext context, final Object... params) {
        context.removeFocusMagnificationResultChecker();
    }

    @Override
    public void handleStartAeAwbLockStateMonitoring(final DeviceStateContext context, final Object... params) {
        context.setAeAwbLockStateCheckerChecker();
    }

    @Override
    public void handleStopAeAwbLockStateMonitoring(final DeviceStateContext context, final Object... params) {
        context.removeAeAwbLockStateCheckerChecker();
    }

    @Override
    public void handleStartFusionMonitoring(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleStopFusionMonitoring(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleOnBokehEnable(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleOnBokehDisable(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleOnRequestPreviewFrameProvider(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleStartHistogramMonitoring(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleStopHistogramMonitoring(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleOnRequestHistogramPreviewFrame(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    /**
     * Recording events are rejected here; only recording-capable subclasses accept them.
     */
    @Override
    public void handlePrepareRecording(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleOnRecordSetOutputDone(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleStartRecording(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handlePauseRecording(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleResumeRecording(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleStopAudioRecording(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleStopRecording(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleOnRecordingDone(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleUpdateRequest(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleError(final DeviceStateContext context, final Object... params) {
        // params[0] must be a String message and params[1] an Integer code; a null code fails on
        // unboxing.
        String errorMsg = (String) params[0];
        int errorCode = (Integer) params[1];

        // No transition happens here; the new error state is only offered through getNextState.
        setNextState(new DeviceStateError(errorMsg, errorCode));
    }

    @Override
    public void handleStartWbCustom(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleStopWbCustom(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleChangeLens(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleRequestHighPerformanceMode(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleOnSessionParameterChanged(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    @Override
    public void handleStartLowLightStateMonitoring(final DeviceStateContext context, final Object... params) {
        // Like the focus monitors, low-light monitoring is accepted in every state and only adds
        // or removes a checker.
        context.setLowLightStateChecker();
    }

    @Override
    public void handleStopLowLightStateMonitoring(final DeviceStateContext context, final Object... params) {
        context.removeLowLightStateChecker();
    }

    @Override
    public void handleOnRecordingStopped(final DeviceStateContext context, final Object... params) {
        outputLogOfInvalidState(context);
    }

    /**
     * Called around transitions; the base adds no behaviour, so subclasses override entry and exit
     * only when they need to.
     */
    @Override
    public void entry(final DeviceStateContext context) {
        // DO NOTHING at default
    }

    @Override
    public void exit(final DeviceStateContext context) {
        // DO NOTHING at default
    }

    /**
     * Used on the exception paths that leave a session build before its try block, where the
     * finally release would not run.
     */
    private void releaseBackupImageReaders(final DeviceStateContext.CaptureSessionInfo captureSessionInfo) {
        captureSessionInfo.releaseBackupJpegCaptureImageReader();
        captureSessionInfo.releaseBackupRawCaptureImageReader();
        captureSessionInfo.releaseBackupYuvImageReader();
    }
}
