/*
 * Follows one autofocus lock cycle through partial and completed capture results, and posts
 * lock-requested, done and canceled events to a callback on the handler. The constructor starts
 * the state machine at LOCK_REQUESTED. A request carrying an AF start trigger moves it to LOCK_AF,
 * a locked AF state moves it to LOCKED, and a cancel trigger in the result moves it to FINAL,
 * after which nothing more is reported. Each event carries the session id, and the first two also
 * carry the callback's hash code.
 */
package com.velnenor.photopro.device;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;

import com.velnenor.camera.device.SomcCaptureRequestKeys;
import com.velnenor.photopro.util.CamLog;

public class AutoFocusResultChecker extends AutoFocusSuccessChecker {

    private final CaptureResultNotifier.AutoFocusResultCallback mAutoFocusResultCallback;
    private final CameraDeviceHandler.CameraSessionId mSessionId;

    private State mState = State.IDLE;
    private long mFrameNum;

    public AutoFocusResultChecker(Handler handler, CameraDeviceHandler.CameraSessionId sessionId,
            CaptureResultNotifier.AutoFocusResultCallback autoFocusResultCallback,
            boolean isTouchAf, boolean isContinuousAf) {
        super(handler, isTouchAf, isContinuousAf);
        mFrameNum = 0;
        mSessionId = sessionId;
        mAutoFocusResultCallback = autoFocusResultCallback;
        changeTo(State.LOCK_REQUESTED);
    }

    @Override
    public void checkOnPartial(CaptureRequest request, CaptureResult partialResult) {
        // Superclass checks run before this state machine, for partial and completed results
        // alike.
        super.checkOnPartial(request, partialResult);
        check(request, partialResult);
    }

    @Override
    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder resultHolder) {
        super.checkOnCompleted(request, resultHolder);
        check(request, resultHolder.getLatest());
    }

    private void check(CaptureRequest request, CaptureResult result) {
        switch (mState) {
            case LOCK_REQUESTED:
                Integer request_afTrigger = request.get(CaptureRequest.CONTROL_AF_TRIGGER);
                if (null != request_afTrigger && CaptureRequest.CONTROL_AF_TRIGGER_START == request_afTrigger) {
                    notifyAutoFocusLockRequested();
                    changeTo(State.LOCK_AF);
                    // Remember the triggering frame and check the same result again at once, so a
                    // result that already shows a locked AF state completes the lock without
                    // waiting for another frame.
                    mFrameNum = result.getFrameNumber();
                    check(request, result);
                }
                break;
            case LOCK_AF:
                long fn = result.getFrameNumber();

                // Results older than the last frame with an AF state are ignored; for example,
                // with 100 stored, a late result for frame 99 cannot move the lock.
                if (mFrameNum > fn) {
                    return;
                }

                Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                if (afState != null) {
                    // Only results carrying an AF state advance the stored frame number.
                    mFrameNum = fn;
                    if (checkAfState(afState)) {
                        notifyAutoFocusDone();
                        changeTo(State.LOCKED);
                    }
                }
                break;
            case LOCKED:
                Integer result_afTrigger = result.get(CaptureResult.CONTROL_AF_TRIGGER);
                if(null != result_afTrigger && CaptureRequest.CONTROL_AF_TRIGGER_CANCEL == result_afTrigger) {
                    Object tag = result.getRequest().getTag();
                    // A cancel tied to a request tagged for snapshot preparation keeps the lock,
                    // leaving the state at LOCKED.
                    if(null != tag && tag.equals(SomcCaptureRequestKeys.SONYMOBILE_CONTROL_SNAPSHOT_PREPARE)) {
                        CamLog.w("Ignore AF cancelled because of tag of prepare snapshot is contained.");
                    } else {
                        notifyAutoFocusCanceled();
                        changeTo(State.FINAL);
                    }
                }
                break;
            default:
                break;
        }
    }

    private boolean checkAfState(Integer afState) {
        // Both focused and not-focused locked states end the wait; success is reported separately
        // through isAfSuccess.
        return CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState
                || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState;
    }

    private void notifyAutoFocusLockRequested() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAutoFocusResultCallback.onAutoFocusLockRequested(mSessionId,
                        mAutoFocusResultCallback.hashCode());
            }
        });
    }

    private void notifyAutoFocusDone() {
        // The success flag is read now, on the checking thread, so the posted runnable reports the
        // value at the moment focus locked.
        final boolean isAfSuccess = isAfSuccess();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAutoFocusResultCallback.onAutoFocusDone(mSessionId,
                        mAutoFocusResultCallback.hashCode(), isAfSuccess);
            }
        });
    }

    private void notifyAutoFocusCanceled() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAutoFocusResultCallback.onAutoFocusCanceled(mSessionId);
            }
        });
    }

    private void changeTo(State state) {
        if (state != mState) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke current:" + mState.name() + ", to:" + state.name());
            }
            mState = state;
        }
    }

    private enum State {
        IDLE,
        LOCK_REQUESTED,
        LOCK_AF,
        LOCKED,
        FINAL,
    }
}
