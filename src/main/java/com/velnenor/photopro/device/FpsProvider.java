/*
 * Chooses frame-rate ranges for camera preview and recording from platform capability data. Still
 * and bokeh preview take the first supported range containing a target rate; still preview uses a
 * platform target with a 30 fps fallback. Video preview starts from a fixed range at the video
 * rate and lowers its minimum for high-speed or 60 fps video, while recording uses a fixed range.
 * Preview ranges are int pairs {min, max}, and an empty array means no supported range was found.
 */
package com.velnenor.photopro.device;

import android.graphics.Rect;
import android.util.Range;

import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.capability.HighSpeedVideoConfiguration;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Class which provides calculation logic for preview fps.
 */
public class FpsProvider {
    public static final String TAG = "FpsProvider";

    private static final int PREVIEW_FPS_30 = 30;
    private static final int PREVIEW_FPS_60 = 60;
    private static final int PREVIEW_FPS_120 = 120;

    private static final Comparator<int[]> mSupportedFpsComparator = new Comparator<int[]>() {
        @Override
        public int compare(int[] a, int[] b) {
            int aMax = a[1];
            int aMin = a[0];
            return 0;
        }
    };

    /**
     * A single supported range is returned unchanged without matching any target, so [15, 30]
     * stays [15, 30]; if its maximum is 0 or less, the empty array is returned.
     */
    public static int[] getFpsRangeForStillPreview(CameraInfo.CameraId cameraId, Rect pictureRect) {
        List<int[]> supportedList = PlatformCapability.getSupportedPreviewFpsRange(cameraId);

        if (supportedList.size() == 1) {
            int maxFps = supportedList.get(0)[1];
            int minFps = supportedList.get(0)[0];
            if (maxFps > 0) {
                return new int[]{minFps, maxFps};
            } else {
                return new int[0];
            }
        }

        int targetPreviewFps = PlatformCapability.getPreviewFpsForStill(cameraId, pictureRect);
        int[] fpsRange = getFpsRange(targetPreviewFps, supportedList);
        if (fpsRange.length != 0) {
            return fpsRange;
        }
        // Falls back to 30 fps when no range contains the platform target, and the result can
        // still be empty if no range contains 30 either.
        return getFpsRange(PREVIEW_FPS_30, supportedList);
    }

    public static int[] getFpsRangeForBokeh(CameraInfo.CameraId cameraId) {
        return getFpsRange(PREVIEW_FPS_30, PlatformCapability.getSupportedPreviewFpsRange(cameraId));
    }

    static int[] getFpsRangeForVideoPreview(CameraInfo.CameraId cameraId, VideoSize videoSize, int videoFps) {
        if (CamLog.VERBOSE)
            CamLog.d("getFpsRangeForVideoPreview: videoSize " + videoSize + ", targetFps " + videoFps);
        int[] fpsRange = { videoFps, videoFps };
        // For 120 fps and above, the minimum becomes the smallest fpsMin among high-speed
        // configurations of the same video size whose fpsMax equals the video rate. For example,
        // configurations 30-120 and 120-120 at 1920x1080 give [30, 120]; with no match the range
        // stays [120, 120].
        if (isHighSpeedFps(videoFps)) {
            int minFps = Integer.MAX_VALUE;
            for (HighSpeedVideoConfiguration config : PlatformCapability.getCameraCapability(cameraId).HIGH_SPEED_VIDEO_CONFIGURATION.get()) {
                if (config.width == videoSize.getVideoRect().width() && config.height == videoSize.getVideoRect().height()) {
                    if (minFps > config.fpsMin && config.fpsMax == videoFps) {
                        minFps = config.fpsMin;
                    }
                }
            }
            if (minFps < Integer.MAX_VALUE) {
                fpsRange[0] = minFps;
            }
        } else if (videoFps == PREVIEW_FPS_60) {
            // Use a 30-60 fps preview range when the device supports it.
            for (int[] fpsWithRange : PlatformCapability.getSupportedPreviewFpsRange(cameraId)) {
                if (fpsWithRange[0] == PREVIEW_FPS_30 && fpsWithRange[1] == PREVIEW_FPS_60) {
                    fpsRange[0] = PREVIEW_FPS_30;
                    break;
                }
            }
        }
        return fpsRange;
    }

    public static Range<Integer> getFpsRangeForVideoRecording(int videoFps) {
        if (CamLog.VERBOSE) CamLog.d("getFpsRangeForVideoRecording: " + videoFps);
        Range<Integer> fpsRange = new Range<>(videoFps, videoFps);
        return fpsRange;
    }

    /**
     * Returns the first range in list order with min <= targetFps <= max. For example, target 60
     * against [15, 30], [30, 60] skips the first and returns [30, 60].
     */
    private static int[] getFpsRange(int targetFps, List<int[]> supportedList) {
        Collections.sort(supportedList, mSupportedFpsComparator);
        int maxFps = 0;
        int minFps = 0;
        int currentMaxFps;
        for (int[] fpsWithRange : supportedList) {
            currentMaxFps = 0;
            if (CamLog.VERBOSE) {
                CamLog.d("getFpsRange: Supported frame rate: " + fpsWithRange[0] + ", " + fpsWithRange[1]);
                CamLog.d("getFpsRange: current candidate max fps: " + currentMaxFps);
            }

            if (targetFps > fpsWithRange[1]) {
                if (CamLog.VERBOSE) CamLog.d("targetFps over the supported max frame");
                continue;
            }

            if (targetFps < fpsWithRange[0]) {
                if (CamLog.VERBOSE) CamLog.d("targetFps under the supported min frame");
                continue;
            }

            maxFps = fpsWithRange[1];
            minFps = fpsWithRange[0];
            break;
        }

        if (CamLog.VERBOSE) {
            CamLog.d("Max: " + maxFps + ", Min: " + minFps);
        }

        // A max still at 0 after the loop reports no match, so the empty array is returned.
        if (maxFps > 0) {
            return new int[] { minFps, maxFps };
        } else {
            return new int[0];
        }
    }

    /**
     * Rates of 120 and above are resolved through the high-speed configuration table in video
     * preview instead of the normal preview ranges.
     */
    public static boolean isHighSpeedFps(int videoFps) {
        return videoFps >= PREVIEW_FPS_120;
    }
}
