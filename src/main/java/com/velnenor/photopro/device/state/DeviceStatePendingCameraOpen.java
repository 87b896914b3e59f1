/*
 * Holds an open request for a reserved camera until a finalize for another session arrives.
 * handleCameraOpen stores the request, profile and deferred flag, handleFinalize sets
 * mIsLastSessionClosed, and the device is opened once both have happened, by whichever comes
 * second. After a successful open it goes to DeviceStateWaitingCameraOpened if a valid preview
 * surface is already stored, or to DeviceStateCameraOpening otherwise. A close, or a finalize of
 * the current session, goes to DeviceStateFinalize without cancelling capture requests, and
 * histogram monitoring can be toggled while waiting.
 */
package com.velnenor.photopro.device.state;

import android.hardware.camera2.CameraAccessException;
import android.view.Surface;

import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.CameraExtensionServiceUtil;
import com.velnenor.photopro.util.capability.PlatformCapability;

/**
 * Class of state machine.
 */
public class DeviceStatePendingCameraOpen extends DeviceState {

    /**
     * Null until handleCameraOpen runs; handleFinalize treats a non-null value as a stored open
     * request.
     */
    private CameraDeviceHandler.PreviewSessionRequest mPreviewRequest = null;
    private RecordingProfile mRecordingProfile = null;
    private boolean mIsUseDeferredSurface = false;
    /**
     * Set by a finalize for another session id and never reset here.
     */
    private boolean mIsLastSessionClosed = false;

    /**
     * Constructor
     */
    DeviceStatePendingCameraOpen() {
        super("StatePendingCameraOpen");
    }

    @Override
    public void handleCameraOpen(DeviceStateContext ctx, Object... args) {
        mPreviewRequest = (CameraDeviceHandler.PreviewSessionRequest) args[0];
        mRecordingProfile = (RecordingProfile) args[1];
        mIsUseDeferredSurface = (Boolean) args[2];

        // Example: if the other session's finalize came first, the flag is set and this request
        // opens at once; if the request comes first it is only stored.
        if (mIsLastSessionClosed) {
            openCamera(ctx);
        }
    }

    @Override
    public void handleCameraClose(DeviceStateContext ctx, Object... args) {
        // The state callback is told of the close with no device, since no device was opened in
        // this state.
        ctx.getCameraStateCallback().onClosed(null);

        setNextState(new DeviceStateFinalize(false));
    }

    @Override
    public void handleFinalize(DeviceStateContext ctx, Object... args) {
        CameraDeviceHandler.CameraSessionId sessionId = (CameraDeviceHandler.CameraSessionId) args[0];

        // Identity comparison: a finalize for this session ends it, while any other id counts as
        // the previous session being done.
        if (ctx.getCameraInfo().getSessionId() == sessionId) {
            CamLog.d("current session is closed.");
            setNextState(new DeviceStateFinalize(false));
        } else {
            mIsLastSessionClosed = true;

            // Opens only if a request was already stored; otherwise handleCameraOpen opens later.
            if (mPreviewRequest != null) {
                openCamera(ctx);
            }
        }
    }

    /**
     * Same open sequence as DeviceStateInitialize, but the next state depends on the stored
     * surface.
     */
    private void openCamera(DeviceStateContext ctx) {
        DeviceStateContext.CameraStateCallback cameraStateCallback = ctx.getCameraStateCallback();
        CameraExtensionServiceUtil cameraExtUtil = CameraExtensionServiceUtil.getInstance();
        cameraExtUtil.bindService();

        CamLog.d("openCamera Process [IN]");
        try {
            ctx.getCameraManager().openCamera(
                    ctx.getCameraInfo().getCameraId().getCameraInfo().getOpenCameraId(),
                    cameraStateCallback,
                    ctx.getCameraDeviceStatusThreadHandler());
        } catch (SecurityException e) {
            CamLog.e("Failed by SecurityException", e);
            sendNotifyOtherError(ctx, ctx.getCameraInfo().getSessionId(),
                    CameraDeviceHandler.ErrorCode.ERROR_ON_CAMERA_OPEN);
            setNextState(new DeviceStateError("Failed by CameraAccessException.",
                    CameraDeviceHandler.ErrorCode.ERROR_ON_CAMERA_OPEN.ordinal()));
            return;
        } catch (CameraAccessException | IllegalArgumentException e) {
            CamLog.e("Failed by CameraAccessException", e);
            sendNotifyOtherError(ctx, ctx.getCameraInfo().getSessionId(),
                    CameraDeviceHandler.ErrorCode.ERROR_ON_CAMERA_OPEN);
            setNextState(new DeviceStateError("Failed by CameraAccessException.",
                    CameraDeviceHandler.ErrorCode.ERROR_ON_CAMERA_OPEN.ordinal()));
            return;
        }

        ctx.getCameraDeviceHandlerCallback().onOpening(ctx.getCameraInfo().getSessionId());

        ctx.checkVendorTagAvailable(ctx.getCameraInfo().getCameraId());
        CamLog.d("openCamera Process. [OUT]");

        Surface surface = ctx.getSurfaceInfo().getPreviewSurface();
        // A valid stored surface skips the wait for handleEvfPrepared; the deferred-surface flag
        // is only forwarded on the other path.
        if (surface != null && surface.isValid()) {
            setNextState(new DeviceStateWaitingCameraOpened(mPreviewRequest, mRecordingProfile));
        } else {
            setNextState(new DeviceStateCameraOpening(mPreviewRequest, mRecordingProfile,
                    mIsUseDeferredSurface));
        }
    }

    @Override
    public void handleEvfPrepared(DeviceStateContext ctx, Object... args) {
        CameraDeviceHandler.CameraSessionId sessionId = (CameraDeviceHandler.CameraSessionId) args[0];
        Surface surface = (Surface) args[1];

        boolean wasSetSuccessful = ctx.getSurfaceInfo().setPreviewSurface(sessionId, surface);
        if (!wasSetSuccessful) {
            if (CamLog.DEBUG) {
                CamLog.d("not set surface. id=" + sessionId.toString());
            }
        }
    }

    @Override
    public void handleStartHistogramMonitoring(DeviceStateContext ctx, Object... args) {
        // The enabled flag is recorded even when the platform lacks histogram support, in which
        // case any existing checker is removed.
        ctx.setHistogramEnabled(true);
        if (PlatformCapability.isHistogramSupported(ctx.getCameraInfo().getCameraId())) {
            if (!ctx.setHistogramResultChecker()) {
                if (CamLog.DEBUG) {
                    CamLog.d("Histogram monitor is already running.");
                }
            }
        } else {
            ctx.removeHistogramResultChecker();
        }
    }

    @Override
    public void handleStopHistogramMonitoring(DeviceStateContext ctx, Object... args) {
        // Disables the flag and drops the checker whatever the platform support.
        ctx.setHistogramEnabled(false);
        ctx.removeHistogramResultChecker();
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
