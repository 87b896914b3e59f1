/*
 * Waits for a burst-preparation request and reports its outcome once. Partial and completed
 * results both feed check. Once a request carries the vendor prepare-burst trigger with value 1,
 * that result's frame number is recorded and the state becomes PREPARING. Later results at or
 * after that frame are then read for the vendor prepare-burst state until it reports success or
 * failure. At that point the state turns FINAL and onPrepareBurstDone is posted on the handler
 * with the session id.
 */
package com.velnenor.photopro.device;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;

import com.velnenor.camera.device.SomcCaptureRequestKeys;
import com.velnenor.camera.device.SomcCaptureResultKeys;
import com.velnenor.photopro.util.CamLog;

public class PrepareBurstStateChecker extends CaptureResultCheckerBase {
    private final CameraDeviceHandler.CameraSessionId mSessionId;
    private final CaptureResultNotifier.PrepareBurstCallback mCallback;
    private State mState = State.IDLE;
    /**
     * Frame number of the newest result read; lower-numbered results are ignored while PREPARING.
     */
    private long mFrameNum = 0;

    public PrepareBurstStateChecker(CameraDeviceHandler.CameraSessionId sessionId, Handler handler,
                                    CaptureResultNotifier.PrepareBurstCallback callback) {
        super(handler);
        mSessionId = sessionId;
        mCallback = callback;
        changeTo(State.TRIGGER_REQUESTED);
    }

    private enum State {
        IDLE,
        TRIGGER_REQUESTED,
        PREPARING,
        FINAL
    }

    @Override
    public void checkOnPartial(CaptureRequest request, CaptureResult partialResult) {
        check(request, partialResult);
    }

    @Override
    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder resultHolder) {
        CaptureResult result = resultHolder.getLatest();
        check(request, result);
    }

    private void check(CaptureRequest request, CaptureResult result) {
        switch (mState) {
            case IDLE:
                break;
            case TRIGGER_REQUESTED:
                Integer trigger = request.get(
                        SomcCaptureRequestKeys.SONYMOBILE_CONTROL_PREPARE_BURST_TRIGGER);
                if ((trigger != null) && (1 == trigger)) {
                    changeTo(State.PREPARING);
                    mFrameNum = result.getFrameNumber();
                    // Re-checks the trigger result in PREPARING, so a state already present in it
                    // is handled without waiting for the next frame.
                    check(request, result);
                }
                break;
            case PREPARING:
                if (mFrameNum > result.getFrameNumber()) {
                    return;
                }
                Integer prepareBurstState = result.get(
                        SomcCaptureResultKeys.SONYMOBILE_CONTROL_PREPARE_BURST_STATE);
                // A result without the state key leaves mFrameNum unchanged and keeps waiting.
                if (prepareBurstState == null) {
                    break;
                }
                // Moved forward even when the state is neither 1 nor 2, so older results arriving
                // later are skipped.
                mFrameNum = result.getFrameNumber();

                // 1: prepared successfully, 2: preparation failed
                switch (prepareBurstState) {
                    case 1:
                        changeTo(State.FINAL);
                        if (CamLog.DEBUG) {
                            CamLog.d("prepareBurstState[" + prepareBurstState + " ]");
                        }
                        notifyPrepareBurstDone(true);
                        break;
                    case 2:
                        changeTo(State.FINAL);
                        if (CamLog.DEBUG) {
                            CamLog.d("prepareBurstState[" + prepareBurstState + " ]");
                        }
                        notifyPrepareBurstDone(false);
                        break;
                    // Any other value keeps the checker in PREPARING for the next result.
                    default:
                        break;
                }
                break;
            case FINAL:
                break;
        }
    }

    /**
     * Only logs and assigns on a real change, so repeated calls with the current state are silent.
     */
    private void changeTo(State to) {
        if (to != mState) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke current:" + mState.name() + ", to:" + to.name());
            }
            mState = to;
        }
    }

    /**
     * Posts the outcome to the handler thread: true for state 1, false for state 2.
     */
    private void notifyPrepareBurstDone(final boolean success) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onPrepareBurstDone(mSessionId, success);
            }
        });
    }
}
