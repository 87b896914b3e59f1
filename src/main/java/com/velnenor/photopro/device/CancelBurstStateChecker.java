/*
 * Partial and completed results both feed one three-step state machine, so the cancel is seen on
 * whichever result arrives first. The frame number of the result carrying the cancel trigger
 * becomes the lower bound for the idle check. The callback is posted to the handler kept by the
 * base class.
 */
package com.velnenor.photopro.device;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;

import com.velnenor.camera.device.SomcCaptureRequestKeys;
import com.velnenor.camera.device.SomcCaptureResultKeys;

/**
 * Waits for the request that cancels a prepared burst (prepare-burst trigger 2), then for a
 * result whose prepare-burst state is back to 0, and posts onCancelBurstDone once.
 */
public class CancelBurstStateChecker extends CaptureResultCheckerBase {

    private static final int TRIGGER_CANCEL = 2;
    private static final int BURST_STATE_IDLE = 0;

    private enum State {
        CANCEL_REQUESTED,
        CANCELLING,
        FINAL
    }

    private final CameraDeviceHandler.CameraSessionId mSessionId;
    private final CaptureResultNotifier.CancelBurstCallback mCallback;
    /**
     * FINAL ignores every later result, so the callback is posted at most once per checker.
     */
    private State mState = State.CANCEL_REQUESTED;
    private long mFrameNum = 0;

    public CancelBurstStateChecker(Handler handler, CameraDeviceHandler.CameraSessionId sessionId,
            CaptureResultNotifier.CancelBurstCallback callback) {
        super(handler);
        mSessionId = sessionId;
        mCallback = callback;
    }

    @Override
    public void checkOnPartial(CaptureRequest request, CaptureResult partialResult) {
        check(request, partialResult);
    }

    @Override
    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder resultHolder) {
        // A completed capture is judged by the latest result in the holder; a null latest is
        // dropped in check.
        check(request, resultHolder.getLatest());
    }

    private void check(CaptureRequest request, CaptureResult result) {
        if (result == null) {
            return;
        }
        switch (mState) {
            case CANCEL_REQUESTED:
                Integer trigger = request.get(
                        SomcCaptureRequestKeys.SONYMOBILE_CONTROL_PREPARE_BURST_TRIGGER);
                if (trigger != null && trigger == TRIGGER_CANCEL) {
                    mState = State.CANCELLING;
                    mFrameNum = result.getFrameNumber();
                    // Re-checks the same result in CANCELLING, so a result that carries the
                    // trigger and already reports idle finishes at once; an equal frame number
                    // passes the bound.
                    check(request, result);
                }
                break;
            case CANCELLING:
                // Older frames can still report the pre-cancel state. For example, frame 40
                // arriving after the cancel was seen on frame 42 is skipped.
                if (mFrameNum > result.getFrameNumber()) {
                    return;
                }
                Integer burstState = result.get(
                        SomcCaptureResultKeys.SONYMOBILE_CONTROL_PREPARE_BURST_STATE);
                // A result without the burst state key keeps the checker waiting.
                if (burstState == null || burstState != BURST_STATE_IDLE) {
                    return;
                }
                mState = State.FINAL;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onCancelBurstDone(mSessionId);
                    }
                });
                break;
            default:
                break;
        }
    }
}
