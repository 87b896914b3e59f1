/*
 * Follows one snapshot sequence through camera result callbacks and reports its progress to a
 * ShutterStateCallback, with each report posted on a handler. A snapshot request is recognised by
 * carrying that callback as its tag. The first tagged start leaves CAPTURE_REQUESTED, and the
 * first tagged result enters CAPTURING and fixes the callback and sequence id. Each complete frame
 * after that is reported and counts down mCount until the finish report moves the state to FINAL.
 * A failure before any success ends the sequence with a fail report, and a lost burst buffer
 * causes the matching result to be skipped.
 */
package com.velnenor.photopro.device;

import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Handler;
import android.view.Surface;

import com.velnenor.camera.device.SomcCaptureResultKeys;
import com.velnenor.photopro.util.CamLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * Tracks the snapshot capture results and notifies the shutter state callback.
 * State: IDLE -> CAPTURE_REQUESTED -> FIRST_FRAME_CAPTURING -> CAPTURING -> FINAL
 */
public class SnapshotResultChecker extends CaptureResultCheckerBase {

    /**
     * The code only moves forward through these states, and no path leaves FINAL.
     */
    private enum State {
        IDLE,
        CAPTURE_REQUESTED,
        FIRST_FRAME_CAPTURING,
        CAPTURING,
        FINAL
    }

    private CaptureResultNotifier.ShutterStateCallback mCallback;

    /**
     * Frames still awaited. It is set from captureNum, lowered by countDown for each reported
     * frame or later failure, and forced to 0 by shutdown.
     */
    private int mCount;
    private int mSuccessCount = 0;
    private State mState = State.IDLE;
    private final boolean mShouldCheckFrameCaptureProgress;
    private final boolean mIsManualFocus;
    private final boolean mIsBurstCapture;

    /**
     * Sequence id of the first tagged completed result, sent with every processing and finish
     * report.
     */
    private int mCaptureId;
    /**
     * Frame numbers of burst buffers reported lost. The completed result with the same frame
     * number is skipped, and its entry is removed.
     */
    private List<Long> mLostSnapshotFrameNumberList = new ArrayList<>();
    private TotalCaptureResult mSnapshotCaptureResult;
    /**
     * Set when a frame is reported, and cleared once the following untagged burst result has
     * posted onBurstShutterDone.
     */
    private boolean mIsExposureCompleted = false;

    /**
     * Constructor
     * @param handler The handler to invoke callback.
     * @param captureNum The number of request which are done with this instances.
     * @param shouldCheckFrameCaptureProgress Whether the frame capture progress in the results
     *            should be checked
     * @param isManualFocus Whether the current focus mode is manual
     * @param isBurstCapture Whether the current drive mode is burst capture
     */
    public SnapshotResultChecker(Handler handler, int captureNum,
            boolean shouldCheckFrameCaptureProgress, boolean isManualFocus, boolean isBurstCapture) {
        super(handler);
        mCount = captureNum;
        mShouldCheckFrameCaptureProgress = shouldCheckFrameCaptureProgress;
        mIsManualFocus = isManualFocus;
        mIsBurstCapture = isBurstCapture;
        // The constructor itself puts the checker in CAPTURE_REQUESTED, so checkOnStarted can act
        // on the first tagged request.
        changeTo(State.CAPTURE_REQUESTED);
    }

    @Override
    public void checkOnStarted(CaptureRequest request) {
        // Only the first tagged start is reported; later starts find that the state has already
        // moved on.
        if (mState != State.CAPTURE_REQUESTED) {
            return;
        }
        CaptureResultNotifier.ShutterStateCallback callback = getCallback(request);
        if (callback == null) {
            return;
        }
        notifyShutterProcessStart(callback);
        changeTo(State.FIRST_FRAME_CAPTURING);
    }

    @Override
    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder holder) {
        CaptureResultNotifier.ShutterStateCallback callback = getCallback(request);

        // In burst mode, the first untagged result after a reported frame marks the end of the
        // burst exposure and is reported once. mCallback must already be known from an earlier
        // tagged result.
        if (mIsBurstCapture && callback == null && mIsExposureCompleted && mCallback != null) {
            notifyBurstShutterDone(mCallback);
            mIsExposureCompleted = false;
        }

        // The list is changed inside the loop, but the method returns at once, so the iterator is
        // never advanced afterwards and no ConcurrentModificationException arises. A lost frame is
        // thus neither reported nor counted.
        for (Iterator<Long> lostSnapshotFrame = mLostSnapshotFrameNumberList.iterator(); lostSnapshotFrame.hasNext();) {
            long lostSnapshotFrameNumber = lostSnapshotFrame.next();
            if (lostSnapshotFrameNumber == holder.getLatest().getFrameNumber()){
                mLostSnapshotFrameNumberList.remove(Long.valueOf(lostSnapshotFrameNumber));
                return;
            }
        }

        if(callback != null) {
            // The first tagged result starts CAPTURING and fixes the sequence id and callback used
            // for all later reports.
            if (mState == State.FIRST_FRAME_CAPTURING) {
                changeTo(State.CAPTURING);
                mCaptureId = holder.getLatest().getSequenceId();
                mCallback = callback;
            }
        } else {
            // No callback, this is not a snapshot capture request.
            // Without frame capture progress check, drop it.
            if (!mShouldCheckFrameCaptureProgress) {
                return;
            }
        }

        // Results that arrive before the first tagged result, and any that arrive after FINAL,
        // stop here.
        if (mState != State.CAPTURING) {
            return;
        }

        if (mShouldCheckFrameCaptureProgress) {
            // Keeps the last still-capture or video-snapshot result seen, so it can be sent with
            // the frame once progress completes on this result or a later one.
            int captureIntent = holder.getLatest().get(CaptureResult.CONTROL_CAPTURE_INTENT);
            if (captureIntent == CaptureRequest.CONTROL_CAPTURE_INTENT_VIDEO_SNAPSHOT
                   || captureIntent == CaptureRequest.CONTROL_CAPTURE_INTENT_STILL_CAPTURE) {
                mSnapshotCaptureResult = (TotalCaptureResult) holder.getLatest();
            }
            int[] frameCaptureProgress = holder.getLatest().get(SomcCaptureResultKeys.SONYMOBILE_CONTROL_FRAME_CAPTURE_PROGRESS);
            if (CamLog.DEBUG && frameCaptureProgress != null) {
                CamLog.d("FrameCaptureProgress [" + frameCaptureProgress[0] +
                        " / " + frameCaptureProgress[1] + " ]");
            }
            // A frame is complete only when the two progress entries are equal. A missing array
            // means the code waits for a later result.
            if (frameCaptureProgress == null || frameCaptureProgress[0] != frameCaptureProgress[1]) {
                return;
            }
        } else {
            mSnapshotCaptureResult = (TotalCaptureResult) holder.getLatest();
        }

        boolean isAfSucceeded = false;
        // While every frame succeeds, mCount + mSuccessCount stays equal to captureNum, since each
        // report raises one and lowers the other, so AF is judged only for multi-frame captures.
        // Example: captureNum 1 gives 1 + 0, which is not above 1, so isAfSucceeded stays false.
        // Any AF region with non-zero width and height counts as success.
        if (!mIsManualFocus && 1 < mCount + mSuccessCount) {
            MeteringRectangle[] afRegions = holder.getLatest().get(CaptureResult.CONTROL_AF_REGIONS);
            if (afRegions != null) {
                for (MeteringRectangle afRect: afRegions) {
                    if (afRect.getWidth() != 0 && afRect.getHeight() != 0) {
                        isAfSucceeded = true;
                        break;
                    }
                }
            }
        }
        // Post-increment: the first reported frame carries index 0.
        int successCount = mSuccessCount++;
        mIsExposureCompleted = true;
        notifyShutterProcessing(mCallback, mCaptureId, successCount, isAfSucceeded, mSnapshotCaptureResult);

        countDown();
        // Cleared so that a later frame cannot report this result again.
        mSnapshotCaptureResult = null;
    }

    @Override
    public void checkOnFailed(CaptureRequest request, CaptureFailure failure) {
        CaptureResultNotifier.ShutterStateCallback callback = getCallback(request);
        if (callback == null) {
            // This are not for snapshot.
            return;
        }
        // Failures are acted on only after the start has been seen and before FINAL. Burst
        // captures ignore failures entirely.
        if(mState != State.FIRST_FRAME_CAPTURING && mState != State.CAPTURING) {
            return;
        }

        if (mIsBurstCapture) {
            return;
        }

        // If no frame has been reported yet, the whole sequence fails and ends in FINAL without a
        // finish report. Otherwise the failed frame only counts down, so the finish report still
        // arrives, with the lower success count.
        if (mSuccessCount == 0) {
            notifyShutterProcessFail(callback, failure.getSequenceId());
            changeTo(State.FINAL);
        } else {
            // burst shooting with one or more image failed.
            countDown();
        }
    }

    @Override
    public void checkOnBufferLost(CaptureRequest request, Surface target, long frameNumber) {
        // Only tagged burst requests record lost frames, which matches the skip in
        // checkOnCompleted.
        if (mIsBurstCapture && getCallback(request) != null) {
            mLostSnapshotFrameNumberList.add(frameNumber);
        }
    }

    /**
     * Stop the checker to check following camera capture results for callback.
     * This method should be used if camera capture session has been stopped or the result notifier stopped.
     * @param callback The callback of shutter process.
     */
    public void shutdown(CaptureResultNotifier.ShutterStateCallback callback) {
        // Zeroing mCount means a later countDown goes to -1 and never reaches 0, so no second
        // finish report is posted. FINAL also stops further counting in checkOnCompleted.
        mCount = 0;
        if (callback != null) {
            notifyShutterProcessFinish(callback, mCaptureId, mSuccessCount);
        }
        changeTo(State.FINAL);
    }

    private void countDown() {
        // Pre-decrement: with mCount at 3, the third call reaches 0, posts the finish report with
        // mSuccessCount, and enters FINAL.
        if (0 == --mCount) {
            notifyShutterProcessFinish(mCallback, mCaptureId, mSuccessCount);
            changeTo(State.FINAL);
        }
    }

    private CaptureResultNotifier.ShutterStateCallback getCallback(CaptureRequest request) {
        Object tag = request.getTag();
        // Requests without this tag, including those with a null tag, are treated as non-snapshot
        // requests.
        if (!(tag instanceof CaptureResultNotifier.ShutterStateCallback)) {
            return null;
        }
        return (CaptureResultNotifier.ShutterStateCallback)tag;
    }

    private void notifyShutterProcessStart(final CaptureResultNotifier.ShutterStateCallback callback) {
        // Each notifier posts to mHandler with final parameters, so the callback runs later on the
        // handler thread with the values from the moment it was posted.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onShutterProcessStart();
            }
        });
    }

    private void notifyShutterProcessing(final CaptureResultNotifier.ShutterStateCallback callback,
            final int captureId, final int successCount, final boolean isAfSucceeded,
            final TotalCaptureResult snapshotCaptureResult) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onShutterProcessing(captureId, successCount, isAfSucceeded, snapshotCaptureResult);
            }
        });
    }

    private void notifyBurstShutterDone(final CaptureResultNotifier.ShutterStateCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBurstShutterDone();
            }
        });
    }

    private void notifyShutterProcessFail(final CaptureResultNotifier.ShutterStateCallback callback, final int captureId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onShutterProcessFail(captureId);
            }
        });
    }

    private void notifyShutterProcessFinish(final CaptureResultNotifier.ShutterStateCallback callback,
            final int captureId, final int captureNum) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onShutterProcessFinish(captureId, captureNum);
            }
        });
    }

    private void changeTo(State nextState) {
        // A transition to the current state does nothing and is not logged.
        if (nextState != mState) {
            if (CamLog.DEBUG) {
                CamLog.d("invoke current:" + mState.name() + ", to:" + nextState.name());
            }
            mState = nextState;
        }
    }
}
