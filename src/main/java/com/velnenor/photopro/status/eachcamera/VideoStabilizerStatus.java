package com.velnenor.photopro.status.eachcamera;

import com.velnenor.photopro.configuration.parameters.VideoStabilizer;
import com.velnenor.photopro.status.EachCameraStatusValue;
import com.velnenor.photopro.status.EnumValue;

/**
 * This represents the video stabilizer in use.
 */
public class VideoStabilizerStatus extends EnumValue<VideoStabilizerStatus.Value>
        implements EachCameraStatusValue {

    public static final String KEY = "video_stabilizer";
    public static final VideoStabilizerStatus.Value DEFAULT_VALUE = Value.OFF;

    private static final int REQUIRED_PROVIDER_VERSION = 1;

    /**
     * VideoStabilizerStatus's value type.
     */
    public enum Value {
        ON("on"),
        INTELLIGENT_ACTIVE("intelligent_active"),
        OFF("off");

        private final String mStringExpression;

        Value(String value) {
            mStringExpression = value;
        }

        @Override
        public String toString() {
            return mStringExpression;
        }
    }

    /**
     * Constructor.
     * @param value video stabilizer value
     */
    public VideoStabilizerStatus(Value value) {
        super(value);
    }

    /**
     * @param videoStabilizer the camera parameter's stabilizer, the value of a
     *        {@link VideoStabilizer}
     * @return INTELLIGENT_ACTIVE for intelligent active, ON for steady shot or on, else OFF
     */
    public static VideoStabilizerStatus fromCameraParameter(String videoStabilizer) {
        Value value = Value.OFF;
        if (VideoStabilizer.INTELLIGENT_ACTIVE.getValue().equals(videoStabilizer)) {
            value = Value.INTELLIGENT_ACTIVE;
        } else if (VideoStabilizer.STEADY_SHOT.getValue().equals(videoStabilizer)
                || VideoStabilizer.ON.getValue().equals(videoStabilizer)) {
            value = Value.ON;
        }
        return new VideoStabilizerStatus(value);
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
