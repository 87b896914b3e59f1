/*
 * Watches completed capture results for changes in auto-exposure and auto-white-balance lock, and
 * reports each change to a callback on the given handler's thread. The last seen pair is kept in
 * two flags, so one callback is posted per transition rather than per frame.
 */
package com.velnenor.photopro.device;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;

public class AeAwbLockStateChecker extends CaptureResultCheckerBase {

    private CaptureResultNotifier.AeAwbLockStateCallback mCallback;
    private boolean mAeLocked = false;
    private boolean mAwbLocked = false;

    public AeAwbLockStateChecker(Handler handler, CaptureResultNotifier.AeAwbLockStateCallback callback) {
        super(handler);
        mCallback = callback;
    }

    @Override
    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder resultHolder) {
        Integer aeState = resultHolder.getLatestValue(CaptureResult.CONTROL_AE_STATE);
        // Results lacking either state are skipped without touching the stored flags, so a missing
        // value never counts as an unlock.
        if (aeState == null) {
            return;
        }
        Integer awbState = resultHolder.getLatestValue(CaptureResult.CONTROL_AWB_STATE);
        if (awbState == null) {
            return;
        }

        boolean aeLock = aeState == CaptureResult.CONTROL_AE_STATE_LOCKED;
        boolean awbLock = awbState == CaptureResult.CONTROL_AWB_STATE_LOCKED;

        // Both flags start false, so the first result that reports either lock posts a callback.
        if (mAeLocked != aeLock || mAwbLocked != awbLock) {
            mAeLocked = aeLock;
            mAwbLocked = awbLock;
            final boolean aeLocked = aeLock;
            final boolean awbLocked = awbLock;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onAeAwbLockStateChanged(aeLocked, awbLocked);
                }
            });
        }
    }

}
