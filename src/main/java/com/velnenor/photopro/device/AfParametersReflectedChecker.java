/*
 * Watches completed captures until the device reports the AF mode and, if one was given, the AF
 * regions that this checker was built with. The first completed capture whose latest values match
 * sets a flag that is never cleared. It then posts to the handler onReflected, followed by
 * onFocusAreaUpdated with the reported regions turned into Rects. Later captures return at once,
 * so that pair of calls is posted at most once per checker.
 */
package com.velnenor.photopro.device;

import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Handler;

import java.util.Arrays;

/**
 * Waits until the auto focus mode and regions of a request show up in the capture results,
 * then posts onReflected once, and onFocusAreaUpdated with the reflected regions.
 */
public class AfParametersReflectedChecker extends CaptureResultCheckerBase {

    private final CaptureResultNotifier.AfParametersCallback mCallback;
    private final int mAfMode;
    /**
     * Null means the regions are not checked and only the mode has to match.
     */
    private final MeteringRectangle[] mAfRegions;
    /**
     * Set on the first match and never reset.
     */
    private boolean mIsReflected = false;

    public AfParametersReflectedChecker(Handler handler,
            CaptureResultNotifier.AfParametersCallback callback, int afMode,
            MeteringRectangle[] afRegions) {
        super(handler);
        mCallback = callback;
        mAfMode = afMode;
        mAfRegions = afRegions;
    }

    public boolean isReflected() {
        return mIsReflected;
    }

    @Override
    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder resultHolder) {
        if (mIsReflected) {
            return;
        }
        Integer afMode = resultHolder.getLatestValue(CaptureResult.CONTROL_AF_MODE);
        // A missing mode never matches, whatever mAfMode is.
        if (afMode == null || afMode != mAfMode) {
            return;
        }
        final MeteringRectangle[] regions =
                resultHolder.getLatestValue(CaptureResult.CONTROL_AF_REGIONS);
        // Arrays.equals compares element by element and in order, so the same regions listed in
        // another order fail. A null result also fails while mAfRegions is non-null.
        if (mAfRegions != null && !Arrays.equals(mAfRegions, regions)) {
            return;
        }
        mIsReflected = true;
        // Null regions are possible here only when mAfRegions is null, and they give an empty
        // array. Two reported regions give two Rects.
        final Rect[] areas = new Rect[regions == null ? 0 : regions.length];
        for (int i = 0; i < areas.length; i++) {
            areas[i] = regions[i].getRect();
        }
        // The areas are built on the calling thread before posting. onReflected always runs before
        // onFocusAreaUpdated.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onReflected(AfParametersReflectedChecker.this);
                mCallback.onFocusAreaUpdated(areas);
            }
        });
    }
}
