package com.velnenor.photopro.device;

import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;

import java.util.Arrays;

/**
 * Follows the object that a touch selected: posts the tracked rectangle each time it moves,
 * and once when the object is lost. Tracking is over once lost; a new selection starts a new
 * checker.
 */
public class ObjectTrackingResultChecker extends CaptureResultCheckerBase {

    /** 0: not tracking, 1: tracking, 2: lost. */
    static final CaptureResult.Key<Integer> OBJECT_TRACKING_STATE =
            new CaptureResult.Key<>("com.sonymobile.statistics.objectTrackingState", Integer.class);
    /** Tracked object as {left, top, right, bottom} on the active array. */
    static final CaptureResult.Key<int[]> OBJECT_TRACKING_RECT =
            new CaptureResult.Key<>("com.sonymobile.statistics.objectTrackingRect", int[].class);

    static final int STATE_TRACKING = 1;
    static final int STATE_LOST = 2;

    private final CaptureResultNotifier.ObjectTrackingCallback mCallback;
    private int[] mLastRect = null;
    private boolean mIsLost = false;

    public ObjectTrackingResultChecker(Handler handler,
            CaptureResultNotifier.ObjectTrackingCallback callback) {
        super(handler);
        mCallback = callback;
    }

    @Override
    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder resultHolder) {
        if (mIsLost) {
            return;
        }
        Integer state = resultHolder.getLatestValue(OBJECT_TRACKING_STATE);
        if (state == null) {
            return;
        }
        int[] rect = resultHolder.getLatestValue(OBJECT_TRACKING_RECT);
        if (state == STATE_LOST) {
            mIsLost = true;
            post(mLastRect != null ? mLastRect : rect, true);
        } else if (state == STATE_TRACKING && rect != null && rect.length >= 4
                && !Arrays.equals(rect, mLastRect)) {
            mLastRect = rect.clone();
            post(mLastRect, false);
        }
    }

    private void post(int[] rect, boolean isLost) {
        Rect trackedRect = (rect != null && rect.length >= 4)
                ? new Rect(rect[0], rect[1], rect[2], rect[3]) : new Rect();
        final CaptureResultNotifier.ObjectTrackingResult result =
                new CaptureResultNotifier.ObjectTrackingResult(trackedRect, isLost);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onObjectTracked(result, false);
            }
        });
    }
}
