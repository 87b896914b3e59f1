/*
 * Decides when AF and AE have both settled after a snapshot-prepare request, and reports it once
 * with flash, start-point, duration and burst-quality details. Each partial or completed result is
 * first handed to the superclass, whose isAfSuccess() is later sent in the callback, and then to
 * check. check runs a state machine: LOCK_REQUESTED waits for the prepare request, and LOCK_AF_AE
 * examines AF and AE together. If only one of them has settled, it moves to LOCK_AF or LOCK_AE to
 * wait for the other. Once both have settled, the state turns FINAL, a performance mark is logged
 * and onPrepareSnapshotDone is posted on the handler.
 */
package com.velnenor.photopro.device;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;

import com.velnenor.camera.device.SomcCaptureRequestKeys;
import com.velnenor.camera.device.SomcCaptureResultKeys;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.PerfLog;

public class PrepareSnapshotChecker extends AutoFocusSuccessChecker {
    private final CameraDeviceHandler.CameraSessionId mSessionId;
    private final CaptureResultNotifier.PrepareSnapshotCallback mPrepareSnapshotCallback;
    private State mState = State.IDLE;
    /**
     * Frame number of the newest result examined; in the lock states, results with a lower number
     * are ignored.
     */
    private long mFrameNum = 0;
    /**
     * Compared with "on", "display-on" and "off" when deciding whether flash is required.
     */
    private final String mFlashMode;
    private final boolean mIsAvailableResZeroShutterLag;
    private final boolean mIsAvailableCaptureDuration;
    private final boolean mIsAvailableCaptureBurstQuality;
    private final boolean mIsAvailableReqSnapshotPrepare;

    /**
     * Returned when the vendor duration key is unsupported, giving 0 ms in the callback.
     */
    private static final long DURATION_DEFAULT_VALUE = 0;

    public PrepareSnapshotChecker(Handler handler,
                                  CameraDeviceHandler.CameraSessionId sessionId,
                                  CaptureResultNotifier.PrepareSnapshotCallback prepareSnapshotCallback,
                                  String flashMode,
                                  boolean isAvailableResZeroShutterLag,
                                  boolean isAvailableCaptureDuration,
                                  boolean isAvailableCaptureBurstQuality,
                                  boolean isAvailableReqSnapshotPrepare,
                                  boolean isContinuousAFMode,
                                  boolean isFlashUnavailable) {
        // The AF-mode and flash-availability flags go only to the superclass.
        super(handler, isContinuousAFMode, isFlashUnavailable);
        mSessionId = sessionId;
        mPrepareSnapshotCallback = prepareSnapshotCallback;
        changeTo(State.LOCK_REQUESTED);
        mFlashMode = flashMode;
        mIsAvailableResZeroShutterLag = isAvailableResZeroShutterLag;
        mIsAvailableCaptureDuration = isAvailableCaptureDuration;
        mIsAvailableCaptureBurstQuality = isAvailableCaptureBurstQuality;
        mIsAvailableReqSnapshotPrepare = isAvailableReqSnapshotPrepare;
    }

    private enum State {
        IDLE,
        LOCK_REQUESTED,
        LOCK_AF_AE,
        LOCK_AF,
        LOCK_AE,
        FINAL
    }

    @Override
    public void checkOnPartial(CaptureRequest request, CaptureResult partialResult) {
        // The superclass gets the result first; its isAfSuccess() is read when the notification is
        // logged and again when the callback runs.
        super.checkOnPartial(request, partialResult);
        check(request, partialResult);
    }

    @Override
    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder resultHolder) {
        super.checkOnCompleted(request, resultHolder);
        CaptureResult result = resultHolder.getLatest();
        check(request, result);
    }

    /**
     * Returns INVALID when the zero-shutter-lag vendor key is unsupported, otherwise ALREADY_DONE
     * or ON_REQUEST from the key's boolean.
     */
    private CameraDeviceHandler.CaptureStartPoint getCaptureStartPointWithVendorTag(
            CaptureResult result) {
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

    private long getDurationWithVendorTag(CaptureResult result) {
        if (!mIsAvailableCaptureDuration) {
            return DURATION_DEFAULT_VALUE;
        }

        return result.get(SomcCaptureResultKeys.SONYMOBILE_CONTROL_CAPTURE_DURATION);
    }

    /**
     * Returns 1 when the burst-quality vendor key is unsupported, else the key's value, which is
     * passed through as burstType.
     */
    private int getBurstQualityWithVendorTag(CaptureResult result) {
        if (!mIsAvailableCaptureBurstQuality) {
            return 1;
        }

        return result.get(SomcCaptureResultKeys.SONYMOBILE_CONTROL_BURST_QUALITY);
    }

    private void check(CaptureRequest request, CaptureResult result) {
        switch (mState) {
            case IDLE:
                break;
            case LOCK_REQUESTED:
                // With the prepare request key supported, the lock phase starts only on a request
                // whose prepare value is 2 or whose AF trigger is START; without that key, the
                // first result of any kind starts it.
                if (mIsAvailableReqSnapshotPrepare) {
                    Integer snapshot = request
                            .get(SomcCaptureRequestKeys.SONYMOBILE_CONTROL_SNAPSHOT_PREPARE);
                    Integer afTrigger = request.get(CaptureRequest.CONTROL_AF_TRIGGER);
                    if (((snapshot != null) && (2 == snapshot))
                            || ((afTrigger != null)
                                    && (CaptureRequest.CONTROL_AF_TRIGGER_START == afTrigger))) {
                        changeTo(State.LOCK_AF_AE);
                        mFrameNum = result.getFrameNumber();
                        // The same result is re-checked in LOCK_AF_AE, so locks already reported
                        // in it complete immediately.
                        check(request, result);
                    }
                } else {
                    changeTo(State.LOCK_AF_AE);
                    mFrameNum = result.getFrameNumber();
                    check(request, result);
                }
                break;
            case LOCK_AF_AE:
                if (mFrameNum > result.getFrameNumber()) {
                    return;
                }
                Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                // Start point, duration and burst quality come from the same result that completes
                // the lock.
                final CameraDeviceHandler.CaptureStartPoint startPoint =
                        getCaptureStartPointWithVendorTag(result);
                final long duration = getDurationWithVendorTag(result);
                final int burstType = getBurstQualityWithVendorTag(result);
                // Unlike LOCK_AF and LOCK_AE, this state needs only one of the two states to be
                // present; a missing one just counts as not settled.
                if ((afState == null) && (aeState == null)) {
                    break;
                }
                mFrameNum = result.getFrameNumber();
                // Example: AF FOCUSED_LOCKED with AE SEARCHING goes to LOCK_AE, AE CONVERGED with
                // AF ACTIVE_SCAN goes to LOCK_AF, and with neither settled the checker stays here
                // for the next result.
                if (checkAfState(afState) && checkAeState(aeState)) {
                    changeTo(State.FINAL);
                    PerfLog.RECIEVE_AF_AE_LOCK.transit();
                    // Both states are non-null here, since each check returns false on null.
                    notifyOnPrepareSnapshotDone(afState, aeState, startPoint, duration, burstType);
                } else if (checkAfState(afState)) {
                    changeTo(State.LOCK_AE);
                } else if (checkAeState(aeState)) {
                    changeTo(State.LOCK_AF);
                }
                break;
            case LOCK_AF:
                if (mFrameNum > result.getFrameNumber()) {
                    return;
                }
                afState = result.get(CaptureResult.CONTROL_AF_STATE);
                aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                final CameraDeviceHandler.CaptureStartPoint startPoint2 =
                        getCaptureStartPointWithVendorTag(result);
                final long duration2 = getDurationWithVendorTag(result);
                final int burstType2 = getBurstQualityWithVendorTag(result);
                // Both keys must be present; a result missing either is skipped without advancing
                // mFrameNum.
                if ((afState == null) || (aeState == null)) {
                    break;
                }
                mFrameNum = result.getFrameNumber();
                // Only AF is re-tested here because AE settled when this state was entered; the
                // current AE value is still sent in the notification.
                if (checkAfState(afState)) {
                    changeTo(State.FINAL);
                    PerfLog.RECIEVE_AF_AE_LOCK.transit();
                    notifyOnPrepareSnapshotDone(afState, aeState,
                            startPoint2, duration2, burstType2);
                }
                break;
            case LOCK_AE:
                if (mFrameNum > result.getFrameNumber()) {
                    return;
                }
                afState = result.get(CaptureResult.CONTROL_AF_STATE);
                aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                final CameraDeviceHandler.CaptureStartPoint startPoint3 =
                        getCaptureStartPointWithVendorTag(result);
                final long duration3 = getDurationWithVendorTag(result);
                final int burstType3 = getBurstQualityWithVendorTag(result);
                if ((aeState == null) || (afState == null)) {
                    break;
                }
                mFrameNum = result.getFrameNumber();
                // Only AE is re-tested because AF settled when this state was entered; the AE
                // value in this result decides flashRequired.
                if (checkAeState(aeState)) {
                    changeTo(State.FINAL);
                    PerfLog.RECIEVE_AF_AE_LOCK.transit();
                    notifyOnPrepareSnapshotDone(afState, aeState,
                            startPoint3, duration3, burstType3);
                }
                break;
            case FINAL:
                break;
        }
    }

    /**
     * AF counts as settled when FOCUSED_LOCKED, NOT_FOCUSED_LOCKED or INACTIVE, so a failed focus
     * still ends the wait; null never counts as settled.
     */
    private boolean checkAfState(Integer afState) {
        if (afState == null) {
            return false;
        }

        return ((CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState.intValue())
                || (CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState.intValue())
                || (afState.intValue() == CaptureResult.CONTROL_AF_STATE_INACTIVE));
    }

    /**
     * AE counts as settled when FLASH_REQUIRED, CONVERGED, INACTIVE or LOCKED; null never counts
     * as settled.
     */
    private boolean checkAeState(Integer aeState) {
        if (aeState == null) {
            return false;
        }

        return ((CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED == aeState.intValue())
                || (CaptureResult.CONTROL_AE_STATE_CONVERGED == aeState.intValue())
                || (aeState.intValue() == CaptureResult.CONTROL_AE_STATE_INACTIVE)
                || (CaptureResult.CONTROL_AE_STATE_LOCKED == aeState.intValue()));
    }

    /**
     * Builds and posts the single notification. For example, mode "auto" with AE FLASH_REQUIRED
     * gives flashRequired true, and "off" gives false whatever AE reports. A null mode behaves
     * like "auto", since only the equals checks look at it.
     */
    private void notifyOnPrepareSnapshotDone(int afState, int aeState,
                                             CameraDeviceHandler.CaptureStartPoint startPoint,
                                             long duration, int burstType) {
        // Flash is required when forced on, or unless turned off, when AE reports FLASH_REQUIRED.
        final boolean flashRequired = "on".equals(mFlashMode)
                || "display-on".equals(mFlashMode)
                || (!"off".equals(mFlashMode)
                    && CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED == aeState);
        if (CamLog.DEBUG) {
            CamLog.d("afState[" + afState + " ], aeState[" + aeState
                    + " ], startPoint[" + startPoint
                    + " ], duration[" + duration
                    + " ], burstType[" + burstType
                    + " ], afSuccess[" + isAfSuccess()
                    + " ]");
        }
        // Nanoseconds are divided down to milliseconds with truncation; for example, 66,700,000
        // becomes 66.
        final int durationMillis = (int) (duration / 1000000);
        // isAfSuccess() is called again when the runnable runs on the handler thread, not at post
        // time.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPrepareSnapshotCallback.onPrepareSnapshotDone(mSessionId, isAfSuccess(),
                        flashRequired, startPoint, durationMillis, burstType);
            }
        });
    }

    /**
     * Changes the state and logs it in debug builds; setting the current state again does nothing.
     */
    private void changeTo(State to) {
        if (to != mState) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke current:" + mState.name() + ", to:" + to.name());
            }
            mState = to;
        }
    }
}
