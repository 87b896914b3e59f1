package com.velnenor.photopro.status.eachcamera;

import com.velnenor.photopro.status.EachCameraStatusValue;
import com.velnenor.photopro.status.IntegerValue;

/**
 * This represents the video recording frame rate.
 */
public class VideoRecordingFps extends IntegerValue implements EachCameraStatusValue {

    public static final String KEY = "video_recording_fps";
    public static final int DEFAULT_VALUE = 0;

    private static final int REQUIRED_PROVIDER_VERSION = 1;

    /**
     * Constructor.
     * @param value the video recording frame rate
     */
    public VideoRecordingFps(int value) {
        super(value);
    }

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    public int minRequiredVersion() {
        return REQUIRED_PROVIDER_VERSION;
    }
}
