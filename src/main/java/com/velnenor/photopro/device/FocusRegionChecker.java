/*
 * Derives an autofocus success flag from each completed capture result and reports it through the
 * handler in two ways. The flag and the current AF regions are sent on every evaluated frame,
 * while the flag alone is sent only when it changes. Devices with YUV frame drawing judge success
 * purely from the AF regions. Other devices combine AF state, drive mode, region mode and failure
 * reason, and skip the frame entirely when any of these is missing.
 */
package com.velnenor.photopro.device;

import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Handler;

import com.velnenor.camera.device.SomcCaptureResultKeys;
import com.velnenor.photopro.util.CamLog;

/**
 * Class which monitors focus region information for receiving callback.
 */
public class FocusRegionChecker extends CaptureResultCheckerBase {
    /**
     * An all-zero rectangle marks a region entry that does not count as a focused area.
     */
    private static final Rect INVALID_RECT = new Rect(0, 0, 0, 0);
    /**
     * Starts false, so the state callback first fires on the first successful frame.
     */
    private boolean mIsLastAfSuccess;
    private final boolean mIsAvailableResAfDriveMode;
    private final boolean mIsYuvFrameDrawSupported;
    private final CaptureResultNotifier.FocusRegionChangedCallback mFocusRegionChangedCallback;

    public FocusRegionChecker(Handler handler, CaptureResultNotifier.FocusRegionChangedCallback callback, boolean isAvailableResAfDriveMode, boolean isYuvFrameDrawSupported) {
        super(handler);
        mFocusRegionChangedCallback = callback;
        mIsAvailableResAfDriveMode = isAvailableResAfDriveMode;
        mIsYuvFrameDrawSupported = isYuvFrameDrawSupported;
    }

    @Override
    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder holder) {
        final MeteringRectangle[] afRegions = holder.getLatest().get(CaptureResult.CONTROL_AF_REGIONS);
        boolean afSuccess = false;

        if (mIsYuvFrameDrawSupported) {
            afSuccess = isFocusSucceeded(afRegions);
        } else {
            Integer afState = holder.getLatest().get(CaptureResult.CONTROL_AF_STATE);
            Integer afDriveMode = getAfDriveMode(holder.getLatest());
            Integer afRegionMode = holder.getLatest().get(SomcCaptureResultKeys.SONYMOBILE_CONTROL_AF_REGION_MODE);
            Integer afFailureReason = holder.getLatest().get(SomcCaptureResultKeys.SONYMOBILE_CONTROL_AF_FAILURE_REASON);
            if (afState == null || afDriveMode == null || afRegionMode == null || afFailureReason == null) {
                // Returning here sends neither the area update nor the state change for this
                // frame.
                return;
            }
            afSuccess = isFocusSucceededForFrameDrawUnsupported(afState, afDriveMode, afRegionMode, afRegions, afFailureReason);
        }

        // Posted on every evaluated frame, unlike the state callback below, which is posted only
        // when the flag changes.
        notifyOnFocusAreaUpdate(afRegions, afSuccess);

        if (mIsLastAfSuccess != afSuccess) {
            mIsLastAfSuccess = afSuccess;
            final boolean isAfSuccess = afSuccess;
            mHandler.post(() -> {
                mFocusRegionChangedCallback.onFocusStateChanged(isAfSuccess);
            });
        }
    }

    /**
     * When the device does not report drive mode, 0 is returned, so the decision then depends only
     * on region mode.
     */
    private Integer getAfDriveMode(CaptureResult result) {
        return mIsAvailableResAfDriveMode ? result.get(SomcCaptureResultKeys.SONYMOBILE_CONTROL_AF_DRIVE_MODE) : Integer.valueOf(0);
    }

    /**
     * Returns true as soon as one region's rectangle is not all zeros; a null or empty array gives
     * false.
     */
    private boolean isFocusSucceeded(MeteringRectangle[] afRegions) {
        if (afRegions != null && afRegions.length != 0) {
            for (MeteringRectangle region : afRegions) {
                if (!INVALID_RECT.equals(region.getRect())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isFocusSucceededForFrameDrawUnsupported(Integer afState, int afDriveMode,
                                    int afRegionMode, MeteringRectangle[] afRegions, int afFailureReason) {
        // With both modes 0, success means the AF state is FOCUSED_LOCKED. Otherwise success needs
        // a failure reason of 0 plus a non-empty region. For example, region mode 1 with reason 0
        // and one nonzero rectangle yields true, while any nonzero reason yields false.
        if (afRegionMode == 0 && afDriveMode == 0) {
            return CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState;
        } else if (afFailureReason == 0) {
            return isFocusSucceeded(afRegions);
        }

        return false;
    }

    private void notifyOnFocusAreaUpdate(MeteringRectangle[] afRegions, boolean afSuccess) {
        if (CamLog.DEBUG) {
            StringBuilder builder = new StringBuilder("afSuccess[");
            builder.append(afSuccess);
            builder.append(" ], afRegions length[");
            if (afRegions != null) {
                builder.append(afRegions.length);
            } else {
                builder.append(0);
            }
            builder.append(" ]");
            CamLog.d(builder.toString());
        }


        mHandler.post(
                () -> mFocusRegionChangedCallback.onFocusAreaUpdate(afSuccess, afRegions));
    }
}
