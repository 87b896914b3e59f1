/*
 * Handles the open request for a camera that was not reserved at initialization. handleCameraOpen
 * unpacks the preview request, recording profile and deferred-surface flag, binds the camera
 * extension service and asks CameraManager to open the device with the shared state callback on
 * the device status thread. On success it reports onOpening, checks vendor tags and moves to
 * DeviceStateCameraOpening, which receives the opened event. A security, access or argument
 * failure notifies an ERROR_ON_CAMERA_OPEN error and moves to DeviceStateError. A preview surface
 * that arrives early is stored in the surface info.
 */
package com.velnenor.photopro.device.state;

import android.hardware.camera2.CameraAccessException;
import android.view.Surface;

import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.CameraExtensionServiceUtil;
import com.velnenor.photopro.util.PerfLog;

/**
 * Class of state machine.
 */
public class DeviceStateInitialize extends DeviceState {

    /**
     * Constructor
     */
    DeviceStateInitialize() {
        super("StateInitialize");
    }

    @Override
    public void handleCameraOpen(DeviceStateContext ctx, Object... args) {
        PerfLog.HANDLE_CAMERA_OPEN.begin();

        ctx.getDeviceHandler();
        CameraDeviceHandler.PreviewSessionRequest request =
                (CameraDeviceHandler.PreviewSessionRequest) args[0];
        RecordingProfile profile = (RecordingProfile) args[1];
        // args order: request, profile (null for photo), Boolean deferred flag; unboxing throws if
        // the flag is null.
        boolean isUseDeferredSurface = (Boolean) args[2];

        CameraInfo.CameraId cameraId = ctx.getCameraInfo().getCameraId();
        DeviceStateContext.CameraStateCallback cameraStateCallback = ctx.getCameraStateCallback();
        CameraExtensionServiceUtil cameraExtUtil = CameraExtensionServiceUtil.getInstance();
        cameraExtUtil.bindService();

        CamLog.d("openCamera Process [IN]");
        PerfLog.OPEN_CAMERA.begin();
        try {
            // openCamera returns before the device is open; the outcome arrives later through
            // cameraStateCallback.
            ctx.getCameraManager().openCamera(
                    cameraId.getCameraInfo().getOpenCameraId(),
                    cameraStateCallback,
                    ctx.getCameraDeviceStatusThreadHandler());
        } catch (SecurityException e) {
            CamLog.e("OpenCameraTask() : Failed by SecurityException", e);
            sendNotifyOtherError(ctx, ctx.getCameraInfo().getSessionId(),
                    CameraDeviceHandler.ErrorCode.ERROR_ON_CAMERA_OPEN);
            // The ERROR_ON_CAMERA_OPEN ordinal makes a later close in DeviceStateError skip the
            // device close.
            setNextState(new DeviceStateError("Failed by CameraAccessException.",
                    CameraDeviceHandler.ErrorCode.ERROR_ON_CAMERA_OPEN.ordinal()));
            return;
        } catch (CameraAccessException | IllegalArgumentException e) {
            CamLog.e("OpenCameraTask() : Failed by CameraAccessException", e);
            sendNotifyOtherError(ctx, ctx.getCameraInfo().getSessionId(),
                    CameraDeviceHandler.ErrorCode.ERROR_ON_CAMERA_OPEN);
            setNextState(new DeviceStateError("Failed by CameraAccessException.",
                    CameraDeviceHandler.ErrorCode.ERROR_ON_CAMERA_OPEN.ordinal()));
            return;
        }
        PerfLog.OPEN_CAMERA.end();

        ctx.getCameraDeviceHandlerCallback().onOpening(ctx.getCameraInfo().getSessionId());

        ctx.checkVendorTagAvailable(cameraId);
        CamLog.d("openCamera Process. [OUT]");
        setNextState(new DeviceStateCameraOpening(request, profile, isUseDeferredSurface));

        PerfLog.HANDLE_CAMERA_OPEN.end();
    }

    @Override
    public void handleCameraClose(DeviceStateContext ctx, Object... args) {
        setNextState(new DeviceStateCameraClosing());
    }

    @Override
    public void handleEvfPrepared(DeviceStateContext ctx, Object... args) {
        CameraDeviceHandler.CameraSessionId sessionId = (CameraDeviceHandler.CameraSessionId) args[0];
        Surface surface = (Surface) args[1];

        // Storing the surface here means one that arrives before the device opens is still there
        // when the opening state checks it.
        boolean wasSetSuccessful = ctx.getSurfaceInfo().setPreviewSurface(sessionId, surface);
        if (!wasSetSuccessful) {
            if (CamLog.DEBUG) {
                CamLog.d("not set surface. id=" + sessionId.toString());
            }
        }
    }

    @Override
    public void handleError(final DeviceStateContext ctx, final Object... args) {
        String message = (String) args[0];
        int errorCode = (Integer) args[1];
        // The device handler callback hears onError before the switch to the error state.
        ctx.getCameraDeviceHandlerCallback().onError(
                ctx.getCameraInfo().getSessionId(), errorCode);
        setNextState(new DeviceStateError(message, errorCode));
    }

}
