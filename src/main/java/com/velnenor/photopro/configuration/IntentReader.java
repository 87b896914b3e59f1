package com.velnenor.photopro.configuration;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Reads the extras of a launch intent: MediaStore's capture extras, and the ones that Google
 * Assistant adds when it opens the camera.
 */
public class IntentReader {

    /** Seconds of self-timer that Google Assistant asks for. */
    public static final String EXTRA_TIMER_DURATION_SECONDS = "android.intent.extra.TIMER_DURATION_SECONDS";
    /** Google Assistant asks to open the camera without capturing. */
    public static final String EXTRA_CAMERA_OPEN_ONLY = "com.google.assistant.extra.CAMERA_OPEN_ONLY";
    /** Google Assistant asks for the front camera. */
    public static final String EXTRA_USE_FRONT_CAMERA = "android.intent.extra.USE_FRONT_CAMERA";
    /** Google Assistant asks for a mode, by a LaunchCondition.LaunchCameraMode name. */
    public static final String EXTRA_LAUNCH_CAMERA_MODE = "com.velnenor.photopro.extra.LAUNCH_CAMERA_MODE";

    private IntentReader() {
    }

    /** The limits of a video capture intent. */
    public static class VideoQualityConfigurations {
        public static final long NO_LIMIT = -1L;
        public static final int QUALITY_NOT_SET = -1;
        public static final int QUALITY_LOW = 0;
        public static final int QUALITY_HIGH = 1;

        private final long mSizeLimit;
        private final long mDurationLimitMillis;
        private final int mVideoQuality;

        public VideoQualityConfigurations(long sizeLimit, long durationLimitMillis, int videoQuality) {
            mSizeLimit = sizeLimit;
            mDurationLimitMillis = durationLimitMillis;
            mVideoQuality = videoQuality;
        }

        /** Bytes, or NO_LIMIT. */
        public long getSizeLimit() {
            return mSizeLimit;
        }

        /** Milliseconds, or NO_LIMIT. */
        public long getDurationLimitMillis() {
            return mDurationLimitMillis;
        }

        /** QUALITY_LOW, QUALITY_HIGH or QUALITY_NOT_SET. */
        public int getVideoQuality() {
            return mVideoQuality;
        }
    }

    /**
     * The limits of MediaStore.EXTRA_SIZE_LIMIT (bytes), EXTRA_DURATION_LIMIT (seconds) and
     * EXTRA_VIDEO_QUALITY; a missing or non-positive limit is none.
     */
    public static VideoQualityConfigurations readVideoQualityConfigurations(Intent intent) {
        long sizeLimit = intent.getLongExtra(MediaStore.EXTRA_SIZE_LIMIT, VideoQualityConfigurations.NO_LIMIT);
        int durationSeconds = intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, -1);
        int quality = intent.getIntExtra(MediaStore.EXTRA_VIDEO_QUALITY, VideoQualityConfigurations.QUALITY_NOT_SET);
        return new VideoQualityConfigurations(
                sizeLimit > 0 ? sizeLimit : VideoQualityConfigurations.NO_LIMIT,
                durationSeconds > 0 ? durationSeconds * 1000L : VideoQualityConfigurations.NO_LIMIT,
                quality == VideoQualityConfigurations.QUALITY_LOW || quality == VideoQualityConfigurations.QUALITY_HIGH
                        ? quality : VideoQualityConfigurations.QUALITY_NOT_SET);
    }

    /** The Uri of MediaStore.EXTRA_OUTPUT, or null. */
    public static Uri readExtraOutput(Intent intent) {
        return intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
    }

    /** The self-timer seconds that Google Assistant asked for; 0 for none. */
    public static int readSelfTimer(Intent intent) {
        return Math.max(intent.getIntExtra(EXTRA_TIMER_DURATION_SECONDS, 0), 0);
    }

    public static boolean readCameraOpenOnly(Intent intent) {
        return intent.getBooleanExtra(EXTRA_CAMERA_OPEN_ONLY, false);
    }

    public static boolean readUseFrontCamera(Intent intent) {
        return intent.getBooleanExtra(EXTRA_USE_FRONT_CAMERA, false);
    }

    /** The mode name Google Assistant asked for, or null. */
    public static String readLaunchCameraMode(Intent intent) {
        return intent.getStringExtra(EXTRA_LAUNCH_CAMERA_MODE);
    }

    /** Whether Google Assistant added any of its extras. */
    public static boolean isGoogleAssistantIntent(Intent intent) {
        return intent.hasExtra(EXTRA_TIMER_DURATION_SECONDS) || intent.hasExtra(EXTRA_CAMERA_OPEN_ONLY)
                || intent.hasExtra(EXTRA_LAUNCH_CAMERA_MODE);
    }
}
