/*
 * Follows one AE precapture sequence through a session's capture results and reports its end once.
 * The constructor arms the checker, and partial and completed results both go through check. check
 * waits for a request carrying the AE precapture START trigger, remembers that result's frame
 * number, then waits for an AE state at or after that frame that counts as settled. The state then
 * turns FINAL, and the callback is posted on the handler with the session, the snapshot request, a
 * capture start point and a duration in milliseconds read from optional vendor keys. Results after
 * FINAL match no branch and are ignored.
 */
package com.velnenor.photopro.device;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;

import com.velnenor.camera.device.SomcCaptureResultKeys;
import com.velnenor.photopro.util.CamLog;

public class PreCaptureResultChecker extends CaptureResultCheckerBase {
    private final CameraDeviceHandler.CameraSessionId mSessionId;
    private final CaptureResultNotifier.PreCaptureCallback mPreCaptureCallback;
    private final SnapshotRequest mSnapshotRequest;
    private final boolean mIsAvailableResZeroShutterLag;
    private final boolean mIsAvailableCaptureDuration;

    /**
     * IDLE holds only until the constructor moves to PRECAPTURE_REQUESTED; check has no branch for
     * IDLE or FINAL.
     */
    private State mState = State.IDLE;
    /**
     * Newest frame number examined; results with a lower number are skipped, so out-of-order
     * partials cannot roll the sequence back.
     */
    private long mFrameNum = 0;

    private static final long DURATION_DEFAULT_VALUE = 0;

    public PreCaptureResultChecker(Handler handler, CameraDeviceHandler.CameraSessionId sessionId,
                                   CaptureResultNotifier.PreCaptureCallback preCaptureCallback,
                                   SnapshotRequest snapshotRequest,
                                   boolean isAvailableResZeroShutterLag,
                                   boolean isAvailableCaptureDuration) {
        super(handler);
        mSessionId = sessionId;
        mPreCaptureCallback = preCaptureCallback;
        mSnapshotRequest = snapshotRequest;
        mIsAvailableResZeroShutterLag = isAvailableResZeroShutterLag;
        mIsAvailableCaptureDuration = isAvailableCaptureDuration;
        changeTo(State.PRECAPTURE_REQUESTED);
    }

    private enum State {
        IDLE,
        PRECAPTURE_REQUESTED,
        PRECAPTURING,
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

    /**
     * Returns INVALID when the zero-shutter-lag vendor key is unsupported; otherwise the key's
     * boolean picks ALREADY_DONE when true and ON_REQUEST when false.
     */
    private CameraDeviceHandler.CaptureStartPoint
                    getCaptureStartPointWithVendorTag(CaptureResult result) {
        CameraDeviceHandler.CaptureStartPoint startPoint =
                CameraDeviceHandler.CaptureStartPoint.INVALID;
        if (!mIsAvailableResZeroShutterLag) {
            return startPoint;
        }
        boolean isAlreadyDone = result.get(
                SomcCaptureResultKeys.SONYMOBILE_CONTROL_ZERO_SHUTTER_LAG_CAPTURE);
        startPoint = isAlreadyDone ? CameraDeviceHandler.CaptureStartPoint.ALREADY_DONE
                                   : CameraDeviceHandler.CaptureStartPoint.ON_REQUEST;
        return startPoint;
    }

    /**
     * Returns 0 when the duration vendor key is unsupported, else its raw value, which the caller
     * divides by 1,000,000 to get milliseconds.
     */
    private long getDurationWithVendorTag(CaptureResult result) {
        if (!mIsAvailableCaptureDuration) {
            return DURATION_DEFAULT_VALUE;
        }

        return result.get(SomcCaptureResultKeys.SONYMOBILE_CONTROL_CAPTURE_DURATION);
    }

    private void check(CaptureRequest request, CaptureResult result) {
        if (mState ==  State.PRECAPTURE_REQUESTED) {

            Integer trigger = request.get(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER);
            if ((trigger != null)
                    && (CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START == trigger.intValue())) {
                // The trigger result itself is re-checked in PRECAPTURING, so a result that
                // already reports a settled AE state finishes the sequence at once.
                changeTo(State.PRECAPTURING);
                mFrameNum = result.getFrameNumber();
                check(request, result);
            }
        } else if (mState == State.PRECAPTURING) {
            if (mFrameNum > result.getFrameNumber()) {
                return;
            }
            Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
            if (aeState != null) {
                // Advanced on every result that carries an AE state, settled or not, so later
                // results older than it are dropped.
                mFrameNum = result.getFrameNumber();
                // FLASH_REQUIRED, CONVERGED, INACTIVE and LOCKED end the wait; SEARCHING and
                // PRECAPTURE keep it going.
                if ((CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED == aeState.intValue())
                        || (CaptureResult.CONTROL_AE_STATE_CONVERGED == aeState.intValue())
                        || (aeState.intValue() == CaptureResult.CONTROL_AE_STATE_INACTIVE)
                        || (CaptureResult.CONTROL_AE_STATE_LOCKED == aeState.intValue())) {
                    final CameraDeviceHandler.CaptureStartPoint startPoint
                            = getCaptureStartPointWithVendorTag(result);
                    final Long duration = getDurationWithVendorTag(result);
                    // FINAL is set before posting, so any further result falls through check
                    // without a second notification.
                    changeTo(State.FINAL);
                    if (CamLog.DEBUG) {
                        CamLog.d("aeState[" + aeState + " ], startPoint[" + startPoint
                                + " ], duration[" + duration + " ]");
                    }
                    // Integer division truncates: 33,500,000 gives 33 ms, and anything under
                    // 1,000,000 gives 0.
                    final int durationMillis = (int) (duration / 1000000);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mPreCaptureCallback.onPreCaptureDone(mSessionId, mSnapshotRequest,
                                                                 startPoint, durationMillis);
                        }
                    });
                }
            }
        }
    }

    private void changeTo(State to) {
        if (to != mState) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke current:" + mState.name() + ", to:" + to.name());
            }
            mState = to;
        }
    }
}
