package com.velnenor.photopro.status.eachcamera;

import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.status.EachCameraStatusValue;
import com.velnenor.photopro.status.EnumValue;

/**
 * This represents values of video HDR.
 */
public class Hdr extends EnumValue<Hdr.Value> implements EachCameraStatusValue {

    public static final String KEY = "hdr";
    public static final Hdr.Value DEFAULT_VALUE = Value.OFF;

    private static final int REQUIRED_PROVIDER_VERSION = 1;

    /**
     * Hdr's value type.
     */
    public enum Value {
        ON("on"),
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
     * @param value video HDR value
     */
    public Hdr(Value value) {
        super(value);
    }

    /**
     * @param videoHdr the camera parameter's video HDR
     * @return ON for HDR_ON, else OFF
     */
    public static Value fromCameraParameter(VideoHdr videoHdr) {
        return (videoHdr == VideoHdr.HDR_ON) ? Value.ON : Value.OFF;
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
