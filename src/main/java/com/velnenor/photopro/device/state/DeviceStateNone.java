/*
 * Starting state: handleInitialize records the session and camera ids, installs the state machine
 * callback, and sends a reserved camera to DeviceStatePendingCameraOpen or any other to
 * DeviceStateInitialize.
 */
package com.velnenor.photopro.device.state;

import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.util.PerfLog;

/**
 * Class of state machine.
 */
public class DeviceStateNone extends DeviceState {

    /**
     * Constructor
     */
    public DeviceStateNone() {
        super("StateNone");
    }

    @Override
    public void handleInitialize(final DeviceStateContext ctx, Object... args) {
        PerfLog.HANDLE_INITIALIZE.begin();

        CameraDeviceHandler.CameraSessionId sessionId = (CameraDeviceHandler.CameraSessionId) args[0];
        CameraInfo.CameraId cameraId = (CameraInfo.CameraId) args[1];
        ctx.createCameraInfo(sessionId, cameraId);
        boolean isReserved = (Boolean) args[2];
        // args order: session id, camera id, Boolean reserved flag, callback; camera info is
        // created before anything reads it.
        ctx.setCallback((IDeviceStateMachineCallback) args[3]);

        if (isReserved) {
            setNextState(new DeviceStatePendingCameraOpen());
        } else {
            setNextState(new DeviceStateInitialize());
        }

        PerfLog.HANDLE_INITIALIZE.end();
    }
}
