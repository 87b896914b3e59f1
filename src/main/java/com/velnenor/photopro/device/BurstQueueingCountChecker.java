/*
 * Watches the remaining count of queued burst snapshots in completed results, and posts each new
 * count to a callback on the handler.
 */
package com.velnenor.photopro.device;

import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

import com.velnenor.camera.device.SomcCaptureResultKeys;

public class BurstQueueingCountChecker extends CaptureResultCheckerBase {

    private int                                                              mLastCount = 0;
    private final CaptureResultNotifier.BurstQueueingCountChangedCallback mCallback;

    public BurstQueueingCountChecker(Handler handler, CaptureResultNotifier.BurstQueueingCountChangedCallback callback) {
        super(handler);
        mCallback = callback;
    }

    @Override
    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder resultHolder) {
        Integer count = resultHolder.getLatestValue(SomcCaptureResultKeys.SONYMOBILE_CONTROL_REMAINING_NUM_OF_BURST_SNAPSHOT_QUEUEING);
        // Results without the key are ignored; since the stored count starts at 0, a first
        // reported 0 posts nothing, while for example 3 then 2 posts twice.
        if(null != count && count != mLastCount) {
            mLastCount = count;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onBurstQueueingCountChanged(count);
        }
            });
        }
    }
}
