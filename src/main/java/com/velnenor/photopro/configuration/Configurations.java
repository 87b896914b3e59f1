package com.velnenor.photopro.configuration;

/**
 * The limits that the launching caller set on this camera session: the video size and duration
 * limits and the video quality of a MediaStore.ACTION_VIDEO_CAPTURE intent. A normal launch has
 * none.
 */
public class Configurations {

    private long mMaxFileSize = IntentReader.VideoQualityConfigurations.NO_LIMIT;
    private long mMaxDurationMillis = IntentReader.VideoQualityConfigurations.NO_LIMIT;
    private int mVideoQuality = IntentReader.VideoQualityConfigurations.QUALITY_NOT_SET;

    /** Takes the limits of the launch intent; null clears them. */
    public synchronized void initInSync(IntentReader.VideoQualityConfigurations config) {
        if (config == null) {
            mMaxFileSize = IntentReader.VideoQualityConfigurations.NO_LIMIT;
            mMaxDurationMillis = IntentReader.VideoQualityConfigurations.NO_LIMIT;
            mVideoQuality = IntentReader.VideoQualityConfigurations.QUALITY_NOT_SET;
        } else {
            mMaxFileSize = config.getSizeLimit();
            mMaxDurationMillis = config.getDurationLimitMillis();
            mVideoQuality = config.getVideoQuality();
        }
    }

    public synchronized boolean hasLimitForSizeOrDuration() {
        return mMaxFileSize > 0 || mMaxDurationMillis > 0;
    }

    /** The caller's size limit in bytes; 0 for none. */
    public synchronized long getMaxFileSize() {
        return Math.max(mMaxFileSize, 0);
    }

    /** The caller's duration limit in milliseconds; 0 for none. */
    public synchronized long getMaxDuration() {
        return Math.max(mMaxDurationMillis, 0);
    }

    /** The caller asked for low quality video (MediaStore.EXTRA_VIDEO_QUALITY 0). */
    public synchronized boolean isLowVideoQuality() {
        return mVideoQuality == IntentReader.VideoQualityConfigurations.QUALITY_LOW;
    }
}
