/*
 * Reads two integer keys from the result in the CaptureResultHolder, maps each to an enum constant
 * by its ordinal, and compares the pair with the last posted pair. Only a changed pair is stored
 * and handed to the callback through the handler, so the callback runs on the handler's thread.
 * mLatestResult is the only state kept between frames.
 */
package com.velnenor.photopro.device;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;

/**
 * Posts the fusion state of a multi-lens camera (which lens feeds the frame, and why) whenever
 * it changes. A result without the fusion keys leaves the last state as it was.
 */
public class FusionResultChecker extends CaptureResultCheckerBase {

    /** Index into {@link CaptureResultNotifier.FusionStatus}. */
    static final CaptureResult.Key<Integer> FUSION_STATUS =
            new CaptureResult.Key<>("com.sonymobile.logicalMultiCamera.fusionStatus", Integer.class);
    /** Index into {@link CaptureResultNotifier.FusionCondition}. */
    static final CaptureResult.Key<Integer> FUSION_CONDITION =
            new CaptureResult.Key<>("com.sonymobile.logicalMultiCamera.fusionCondition", Integer.class);

    private final CaptureResultNotifier.FusionResultCallback mCallback;
    /**
     * Starts as whatever the no-arg constructor sets, so the first frame posts only if its pair
     * differs from that default.
     */
    private CaptureResultNotifier.FusionResult mLatestResult = new CaptureResultNotifier.FusionResult();

    public FusionResultChecker(Handler handler, CaptureResultNotifier.FusionResultCallback callback) {
        super(handler);
        mCallback = callback;
    }

    @Override
    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder resultHolder) {
        Integer status = resultHolder.getLatestValue(FUSION_STATUS);
        Integer condition = resultHolder.getLatestValue(FUSION_CONDITION);
        // Both keys must be present; a frame with only one of them is skipped and mLatestResult
        // stays as it was.
        if (status == null || condition == null) {
            return;
        }
        CaptureResultNotifier.FusionStatus[] statuses = CaptureResultNotifier.FusionStatus.values();
        CaptureResultNotifier.FusionCondition[] conditions =
                CaptureResultNotifier.FusionCondition.values();
        // An index outside the enum, e.g. a negative one or one past the last constant, becomes
        // UNKNOWN here and NORMAL for the condition below.
        CaptureResultNotifier.FusionStatus fusionStatus =
                (status >= 0 && status < statuses.length)
                        ? statuses[status] : CaptureResultNotifier.FusionStatus.UNKNOWN;
        CaptureResultNotifier.FusionCondition fusionCondition =
                (condition >= 0 && condition < conditions.length)
                        ? conditions[condition] : CaptureResultNotifier.FusionCondition.NORMAL;
        if (fusionStatus == mLatestResult.getFusionStatus()
                && fusionCondition == mLatestResult.getFusionCondition()) {
            return;
        }
        final CaptureResultNotifier.FusionResult result =
                new CaptureResultNotifier.FusionResult(fusionStatus, fusionCondition);
        // Stored before posting, so the next frame compares against this pair even if the runnable
        // has not run yet.
        mLatestResult = result;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onFusionResultChanged(result);
            }
        });
    }
}
