/*
 * Error state holding a message and code, logged on entry. On a close request with the
 * ERROR_ON_CAMERA_OPEN ordinal as its code, it reports onClosed(null) directly to the camera state
 * callback without closing a device; any other code goes through DeviceStateCameraClosing. A
 * finalize for the current session moves to DeviceStateFinalize.
 */
package com.velnenor.photopro.device.state;

import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.util.CamLog;

/**
 * Class of state machine.
 */
public class DeviceStateError extends DeviceState {

    private String mMessage;
    private int mErrorCode;

    /**
     * Constructor
     *
     * @param message error message
     * @param errorCode error code.
     */
    DeviceStateError(String message, int errorCode) {
        super("StateError");
        mMessage = message;
        mErrorCode = errorCode;
    }

    @Override
    public void entry(final DeviceStateContext ctx) {
        CamLog.e("Error occurred.");
        CamLog.e("Error Message :" + mMessage + " Error Code :" + mErrorCode);
    }

    @Override
    public void handleCameraClose(DeviceStateContext ctx, Object... args) {
        // The code is stored as an int, so it is matched against the enum's ordinal.
        if (CameraDeviceHandler.ErrorCode.ERROR_ON_CAMERA_OPEN.ordinal() == mErrorCode) {
            if (CamLog.DEBUG) {
                CamLog.d("Camera device is not opened.");
            }
            ctx.getCameraStateCallback().onClosed(null);
        } else {
            setNextState(new DeviceStateCameraClosing());
        }
    }

    @Override
    public void handleFinalize(DeviceStateContext ctx, Object... args) {
        CameraDeviceHandler.CameraSessionId sessionId = (CameraDeviceHandler.CameraSessionId) args[0];
        // Identity comparison; a finalize for another session is ignored.
        if (sessionId == ctx.getCameraInfo().getSessionId()) {
            setNextState(new DeviceStateFinalize(true));
        }
    }
}
