/*
 * Pairs the key "device_status" with one of seven states, from powered off through preview,
 * capture and recording to a picture taken while recording. The chosen Value is passed to
 * EnumValue, and minRequiredVersion() reports provider version 1 for this key.
 */
package com.velnenor.photopro.status.eachcamera;

import com.velnenor.photopro.status.EachCameraStatusValue;
import com.velnenor.photopro.status.EnumValue;

/**
 * This represents what the camera device is doing.
 */
public class DeviceStatus extends EnumValue<DeviceStatus.Value> implements EachCameraStatusValue {

    public static final String KEY = "device_status";
    /** A closed camera is powered off. */
    public static final DeviceStatus.Value DEFAULT_VALUE = Value.POWER_OFF;

    private static final int REQUIRED_PROVIDER_VERSION = 1;

    /**
     * DeviceStatus's value type.
     */
    public enum Value {
        POWER_OFF("power_off"),
        POWER_ON("power_on"),
        STILL_PREVIEW("still_preview"),
        PICTURE_TAKING("picture_taking"),
        VIDEO_PREVIEW("video_preview"),
        VIDEO_RECORDING("video_recording"),
        /**
         * A still capture made while video recording runs, kept apart from both PICTURE_TAKING and
         * VIDEO_RECORDING.
         */
        PICTURE_TAKING_DURING_VIDEO_RECORDING("picture_taking_during_video_recording");

        private final String mStringExpression;

        Value(String value) {
            mStringExpression = value;
        }

        /**
         * toString() yields the lowercase form, so POWER_OFF gives "power_off" rather than the
         * constant's name.
         */
        @Override
        public String toString() {
            return mStringExpression;
        }
    }

    /**
     * Constructor.
     * @param value device status value
     */
    public DeviceStatus(Value value) {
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
