/*
 * Handles the closing phase of one camera device. On entry it clears result checkers and the
 * capture result holder, turns off high-performance mode and publishes slow motion as off. If
 * captures are still pending and no camera error has been recorded, the close is deferred, and the
 * session is stopped and aborted first when the newest queued capture is a burst. Otherwise the
 * camera closes at once. Take-picture-done, shutter-failure and image-release events re-check the
 * pending work and finish the deferred close once none remains, and a camera-closed notice that
 * comes in during the wait is stored and replayed from handleOnReleaseImage.
 */
package com.velnenor.photopro.device.state;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;

import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.status.EachCameraStatusPublisher;
import com.velnenor.photopro.status.eachcamera.SlowMotion;
import com.velnenor.photopro.storage.SavingTaskManager;
import com.velnenor.photopro.util.CamLog;

import java.util.Deque;

/**
 * Class of state machine.
 */
public class DeviceStateCameraClosing extends DeviceState {

    /**
     * Set in entry only when the close is deferred, and cleared just before the deferred close
     * runs so that later events do not repeat it.
     */
    private boolean mIsWaitForClearCapturingQueue = false;
    /**
     * Camera session ID that recorded in {@link #handleCameraClosed}
     */
    private CameraDeviceHandler.CameraSessionId mClosedCameraSessionId = null;
    /**
     * When true, pending work is counted as requests between shutter done and snapshot done; when
     * false, as the capture process queue size plus requests after shutter done.
     */
    private boolean mIsLongCaptureDuration;

    /**
     * Constructor.
     *
     * @param isLongCaptureDuration flag whether capture takes a long time.
     */
    DeviceStateCameraClosing(boolean isLongCaptureDuration) {
        super("StateCameraClosing");
        mIsLongCaptureDuration = isLongCaptureDuration;
    }

    /**
     * Constructor.
     */
    DeviceStateCameraClosing() {
        // Defaults to the short capture duration way of counting pending work.
        this(false);
    }

    @Override
    public void entry(final DeviceStateContext ctx) {
        Context applicationContext = ctx.getApplicationContext();
        CameraDeviceHandler.CameraSessionId sessionId = ctx.getCameraInfo().getSessionId();
        CameraInfo.CameraId cameraId = ctx.getCameraInfo().getCameraId();
        ctx.getDeviceHandler();

        // Runs on every entry, whether the close that follows is immediate or deferred.
        ctx.clearResultCheckersForCameraClose();
        ctx.clearCaptureResultHolder();
        ctx.setHighPerformanceMode(false);

        new EachCameraStatusPublisher(applicationContext, cameraId)
                .put(new SlowMotion(SlowMotion.Value.OFF)).publish();

        // A recorded camera error skips the wait: the camera is closed at once even with captures
        // pending, and closeCamera is told whether work was still pending.
        if (isWaitForTakePictureDone(ctx)
                && !ctx.getCameraErrorStatus().isErrorCaused()) {
            mIsWaitForClearCapturingQueue = true;

            Deque<DeviceStateContext.CaptureProcessAdapter> captureProcessQueue =
                    ctx.getCaptureProcessQueue();
            if (!captureProcessQueue.isEmpty()) {
                // Only the newest queued capture is checked; for a burst the repeating request is
                // stopped, while the queued captures still keep the close deferred.
                if (captureProcessQueue.getLast().getSnapshotRequest().fileType
                        == SavingTaskManager.SavedFileType.BURST) {
                    // For a burst, stop the repeating request and abort pending captures.

                    DeviceStateContext.CaptureSessionInfo captureSessionInfo =
                            ctx.getCaptureSessionInfo();
                    try {
                        if (captureSessionInfo.captureSession != null) {
                            captureSessionInfo.captureSession.stopRepeating();
                            // The session is moved to pastCaptureSession so it can be aborted and
                            // closed below; the finally block nulls captureSession even when
                            // stopRepeating throws.
                            captureSessionInfo.pastCaptureSession = captureSessionInfo.captureSession;
                        }
                    } catch (CameraAccessException | IllegalStateException e) {
                        CamLog.e("stopRepeating Failed: ", e);
                    } finally {
                        captureSessionInfo.captureSession = null;
                    }
                    if (captureSessionInfo.pastCaptureSession != null) {
                        try {
                            captureSessionInfo.pastCaptureSession.abortCaptures();
                        } catch (CameraAccessException | IllegalStateException e) {
                            CamLog.e("abortCaptures Failed: ", e);
                        }
                        // close runs even when abortCaptures failed.
                        captureSessionInfo.pastCaptureSession.close();
                        captureSessionInfo.pastCaptureSession = null;
                    }
                }
            }
        } else {
            // Immediate path, taken with no pending work or after an error; the third argument
            // reports whether captures were still pending.
            closeCamera(ctx, mIsLongCaptureDuration, isWaitForTakePictureDone(ctx));
            ctx.getCameraDeviceHandlerCallback().onClosed(sessionId);
        }
    }

    @Override
    public void handleError(final DeviceStateContext ctx, final Object... args) {
        // An error closes the camera straight away, without waiting for pending captures.
        closeCamera(ctx, mIsLongCaptureDuration, isWaitForTakePictureDone(ctx));
        ctx.getCameraDeviceHandlerCallback().onClosed(ctx.getCameraInfo().getSessionId());
    }

    /**
     * Recording stop requests are ignored while closing.
     */
    @Override
    public void handleStopRecording(DeviceStateContext ctx, Object... args) {
    }

    @Override
    public void handleOnTakePictureDone(DeviceStateContext ctx, Object... args) {
        // Outside a deferred close the event is dropped, base handling included.
        if (mIsWaitForClearCapturingQueue) {
            // Base handling runs before the re-check so the check sees the state after this
            // completion.
            super.handleOnTakePictureDone(ctx, args);

            if (!isWaitForTakePictureDone(ctx)) {
                mIsWaitForClearCapturingQueue = false;
                closeCamera(ctx, mIsLongCaptureDuration);
                ctx.getCameraDeviceHandlerCallback().onClosed(ctx.getCameraInfo().getSessionId());
            }
        }
    }

    @Override
    public void handleOnShutterProcessFail(final DeviceStateContext ctx, Object... args) {
        // Unlike handleOnTakePictureDone, base handling runs even when no close is deferred.
        super.handleOnShutterProcessFail(ctx, args);

        if (mIsWaitForClearCapturingQueue && !isWaitForTakePictureDone(ctx)) {
            mIsWaitForClearCapturingQueue = false;
            closeCamera(ctx, mIsLongCaptureDuration);
            ctx.getCameraDeviceHandlerCallback().onClosed(ctx.getCameraInfo().getSessionId());
        }
    }

    @Override
    public void handleCameraClosed(DeviceStateContext ctx, Object... args) {
        CameraDeviceHandler.CameraSessionId sessionId = (CameraDeviceHandler.CameraSessionId) args[0];

        // While work is pending the session id is kept and base handling postponed;
        // handleOnReleaseImage replays it once nothing is pending.
        if (isWaitForTakePictureDone(ctx)) {
            // Defer the closed handling until the pending captures are finished.
            mClosedCameraSessionId = sessionId;
        } else {
            mClosedCameraSessionId = null;
            super.handleCameraClosed(ctx, sessionId);
        }
    }

    @Override
    public void handleFinalize(DeviceStateContext ctx, Object... args) {
        CameraDeviceHandler.CameraSessionId sessionId = (CameraDeviceHandler.CameraSessionId) args[0];
        // Identity comparison: only a finalize for the current session moves on, with capture
        // request cancellation; any other id is ignored.
        if (sessionId == ctx.getCameraInfo().getSessionId()) {
            setNextState(new DeviceStateFinalize(true));
        }
    }

    @Override
    public void handleStopAutoFlashMonitoring(DeviceStateContext ctx, Object... args) {
        ctx.removeAutoFlashResultChecker();
    }

    @Override
    public void handleStopFusionMonitoring(final DeviceStateContext ctx, Object... args) {
        ctx.removeFusionResultChecker();
    }

    @Override
    public void handleOnReleaseImage(DeviceStateContext ctx, Object... args) {
        // With nothing pending, both deferred actions complete here: the close first, then the
        // postponed camera-closed handling.
        if (!isWaitForTakePictureDone(ctx)) {
            if (mIsWaitForClearCapturingQueue) {
                mIsWaitForClearCapturingQueue = false;
                closeCamera(ctx, mIsLongCaptureDuration);
                ctx.getCameraDeviceHandlerCallback().onClosed(ctx.getCameraInfo().getSessionId());
            }

            if (mClosedCameraSessionId != null) {
                super.handleCameraClosed(ctx, mClosedCameraSessionId);
            }
        }
    }

    private boolean isWaitForTakePictureDone(final DeviceStateContext ctx) {
        // Example: with a long capture duration and 2 requests between shutter done and snapshot
        // done this returns true; with 0 it returns false even if the capture process queue is not
        // empty.
        if (mIsLongCaptureDuration) {
            int requestCount =
                    ctx.getDeviceHandler().getRequestCountBetweenShutterDoneAndSnapshotDone();
            if (requestCount > 0) {
                CamLog.d("await for finishing capture process. capturing count = " + requestCount);
                return true;
            }
            return false;
        } else {
            // The queue is checked first, then requests after shutter done; either being positive
            // keeps the close waiting.
            int captureProcessCount = ctx.getCaptureProcessQueue().size();
            if (captureProcessCount > 0) {
                CamLog.d("await for finishing capture process. capture process count = "
                        + captureProcessCount);
                return true;
            }

            int requestCount = ctx.getDeviceHandler().getRequestCountAfterShutterDone();
            if (requestCount > 0) {
                CamLog.d("await for finishing capture process. capturing count = " + requestCount);
                return true;
            }
            return false;
        }
    }
}
