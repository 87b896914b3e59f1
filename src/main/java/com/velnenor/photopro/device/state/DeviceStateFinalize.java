/*
 * Final teardown on entry: optionally cancels the capture request, then clears surface and capture
 * session info, stops the deferred surface timeout, quits the device thread and reports onClosed
 * for the current session.
 */
package com.velnenor.photopro.device.state;

/**
 * Class of state machine.
 */
public class DeviceStateFinalize extends DeviceState {

    private boolean mNeedCancelCaptureRequest;

    /**
     * Constructor
     *
     * @param needCancelCaptureRequest flag whether this camera needs to cancel request.
     */
    DeviceStateFinalize(boolean needCancelCaptureRequest) {
        super("StateFinalize");
        mNeedCancelCaptureRequest = needCancelCaptureRequest;
    }

    @Override
    public void entry(final DeviceStateContext ctx) {
        // The closing and error states pass true; the pending-open state passes false.
        if (mNeedCancelCaptureRequest) {
            ctx.cancelCaptureRequest();
        }
        ctx.clearSurfaceInfo();
        ctx.stopDeferredSurfaceTimeout();
        ctx.clearCaptureSessionInfo();
        ctx.quitDeviceThread();

        ctx.getCameraDeviceHandlerCallback().onClosed(ctx.getCameraInfo().getSessionId());
    }

}
