/*
 * Watches the crop region of each completed capture and posts two kinds of notice to the handler's
 * thread: a one-time "ready" signal and a "changed" signal that carries a copy of the new region.
 * Two regions count as equal when their width, height and both centre coordinates each lie within
 * one percent of the reference. The "changed" notice is held back until a result has matched the
 * requested region, so results left over from an earlier request do not report changes.
 */
package com.velnenor.photopro.device;

import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;

import com.velnenor.photopro.device.CaptureResultNotifier.CropRegionCallback;

/**
 * The CaptureResultChecker used to notify observer cropRegion position has changed
 */
public class CropRegionChecker extends CaptureResultCheckerBase {
    /**
     * This is a relative tolerance. With an expected width of 4000, any result width from 3960 to
     * 4040 counts as the same.
     */
    private static final float CROP_REGION_PERCENT_DELTA = 0.01f;
    private static final boolean TRACE = false;
    /**
     * This is the cap on the result counter. If no change is seen first, the ready notice fires
     * when the count reaches this value.
     */
    private static final int IGNORE_CAPTURE_RESULT_THRESHOLD = 8;
    private final CropRegionCallback mCallback;
    /**
     * The region starts empty, so the first non-empty result region always counts as changed
     * against it.
     */
    private Rect mLastCropRegion = new Rect(0,0,0,0);
    private boolean mIsRequestApplied;
    private int mReceivedResultCount;
    private boolean mIsNeedNotifyCropRegionReady;

    public CropRegionChecker(Handler handler, CropRegionCallback callback, boolean isPreviousRequest) {
        super(handler);
        mCallback = callback;
        mReceivedResultCount = 0;
        mIsNeedNotifyCropRegionReady = true;
        // When the session continues from a previous request, changes are not reported until a
        // result matches the requested region.
        mIsRequestApplied = !isPreviousRequest;
    }

    @Override
    public void checkOnCompleted(CaptureRequest request,
            CaptureResultHolder holder) {
        final Rect cropRegion = holder.getLatest().get(CaptureResult.SCALER_CROP_REGION);
        if (cropRegion == null) {
            return;
        }
        if (request == null) {
            return;
        }
        final Rect requestCropRegion = request.get(CaptureRequest.SCALER_CROP_REGION);
        if (requestCropRegion == null) {
            return;
        }

        boolean isCropRegionChanged = true;
        final boolean shouldNotifyCropRegionReady;
        // The counter stops at the threshold, so it never overflows. The ready flag below keeps
        // the notice from repeating.
        if(mReceivedResultCount < IGNORE_CAPTURE_RESULT_THRESHOLD) {
            mReceivedResultCount++;
        }

        isCropRegionChanged = isCropRegionChanged(mLastCropRegion, cropRegion);
        if(isCropRegionChanged) {
            mLastCropRegion = cropRegion;
        }

        // Ready is reported once. The first result is always skipped, and the notice fires on the
        // first later change, or at the eighth result at the latest. If the region is stable from
        // the start, ready arrives with result 8.
        if(mIsNeedNotifyCropRegionReady == true
                && mReceivedResultCount > 1
                && (isCropRegionChanged || mReceivedResultCount == IGNORE_CAPTURE_RESULT_THRESHOLD)) {
            shouldNotifyCropRegionReady = true;
            mIsNeedNotifyCropRegionReady = false;
        } else {
            shouldNotifyCropRegionReady = false;
        }

        // Once a result matches the requested region, this flag stays true and is never reset.
        if (mIsRequestApplied == false) {
            mIsRequestApplied = isCropRegionChanged(requestCropRegion, cropRegion)?false:true;
        }

        // These values are copied to finals so the posted runnable uses this result's values and
        // not later field updates.
        final boolean isChanged = isCropRegionChanged;
        final boolean isApplied = mIsRequestApplied;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (shouldNotifyCropRegionReady) {
                    mCallback.onCropRegionReady();
                }
                if(isApplied == true && isChanged) {
                    // A copy is passed, so the receiver gets its own Rect and not the object taken
                    // from the result.
                    mCallback.onCropRegionChanged(new Rect(cropRegion));
                }
            }
        });

    }

    private boolean isCropRegionChanged(Rect expectedRect, Rect actualRect) {
        return !expectedRectIsSimilar(expectedRect, actualRect, CROP_REGION_PERCENT_DELTA);
    }

    private boolean expectedRectIsSimilar(Rect expectedRect, Rect actualRect, float percentDelta) {
        if (!expectSimilarValues(actualRect.width(), expectedRect.width(), percentDelta)) {
            return false;
        }
        if (!expectSimilarValues(actualRect.height(), expectedRect.height(), percentDelta)) {
            return false;
        }
        if (!expectSimilarValues(actualRect.centerY(), expectedRect.centerY(), percentDelta)) {
            return false;
        }
        if (!expectSimilarValues(actualRect.centerX(), expectedRect.centerX(), percentDelta)) {
            return false;
        }
        return true;
    }

    private boolean expectSimilarValues(int actualValue, int expectedValue, float percentDelta) {
        // The bounds scale the expected value, so an expected value of 0 accepts only 0.
        return actualValue >= expectedValue * (1 - percentDelta) && actualValue <= expectedValue * (1 + percentDelta);
    }
}
