/*
 * Turns capture results into histogram updates, at most one every 200 ms. It reads the vendor
 * histogram key, keeps the first value of each three-value bucket group and compares the result
 * with the last one sent. It posts only changed histograms to the callback on the handler's
 * thread.
 */
package com.velnenor.photopro.device;

import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.SystemClock;

import com.velnenor.camera.device.SomcCaptureResultKeys;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.Arrays;

/**
 * Notifies when histogram data changed.
 */
public class HistogramResultChecker extends CaptureResultCheckerBase {
    private static final int MINIMUM_INTERVAL_MILLIS = 200;
    private static final int HISTOGRAM_CHANNEL_NUM = 3;
    private long mPreviousHistogramResultTime = 0;
    private CaptureResultNotifier.HistogramResultCallback mCallback;
    private CaptureResultNotifier.HistogramResult mHistogramResult;
    private int mHistogramBucketCount;
    private int mMaxHistogramCount;

    public HistogramResultChecker(
            Handler handler, CaptureResultNotifier.HistogramResultCallback callback, CameraInfo.CameraId cameraId) {
        super(handler);
        mCallback = callback;
        mHistogramResult = new CaptureResultNotifier.HistogramResult();
        mHistogramBucketCount = PlatformCapability.getHistogramBucketCount(cameraId);
        mMaxHistogramCount = PlatformCapability.getMaxHistogramCount(cameraId);
    }

    @Override
    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder holder) {
        if (CamLog.VERBOSE) {
            CamLog.d("check() E");
        }
        long now = SystemClock.uptimeMillis();
        // The time is stored before the data is checked, so a result with no usable histogram
        // still starts a new 200 ms window.
        if (now - mPreviousHistogramResultTime < MINIMUM_INTERVAL_MILLIS) {
            return;
        }
        mPreviousHistogramResultTime = now;
        final int[] histogramFromNative = holder.getLatestValue(
                SomcCaptureResultKeys.SONYMOBILE_STATISTICS_HISTOGRAM);
        // The native array has three values per bucket. With 256 buckets it needs at least 768
        // ints, or the result is skipped.
        if (histogramFromNative == null ||
                histogramFromNative.length < mHistogramBucketCount * HISTOGRAM_CHANNEL_NUM) {
            return;
        }
        int[] histogram = new int[mHistogramBucketCount];
        for (int i = 0; i < mHistogramBucketCount; i++) {
            // Takes indices 0, 3, 6 and so on, the first of the three values for each bucket.
            histogram[i] = histogramFromNative[i * HISTOGRAM_CHANNEL_NUM];
        }
        final CaptureResultNotifier.HistogramResult histogramResult =
                new CaptureResultNotifier.HistogramResult(histogram, mHistogramBucketCount, mMaxHistogramCount);
        // An unchanged histogram is dropped without a callback and without replacing the stored
        // result.
        if (Arrays.equals(mHistogramResult.getHistogram(), histogram)) {
            return;
        }
        mHistogramResult = histogramResult;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The finishing log line is written only when a callback received the result.
                if (mCallback != null) {
                    mCallback.onHistogramChanged(histogramResult);
                } else {
                    return;
                }
                if (CamLog.VERBOSE) {
                    CamLog.d("check() X");
                }
            }
        });
    }
}
