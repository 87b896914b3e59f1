/*
 * Pairs the key "photo_light" with an on/off value. The chosen Value is passed to EnumValue, and
 * minRequiredVersion() reports provider version 1 for this key.
 */
package com.velnenor.photopro.status.eachcamera;

import com.velnenor.photopro.status.EachCameraStatusValue;
import com.velnenor.photopro.status.EnumValue;

/**
 * This represents values of the photo light.
 */
public class PhotoLight extends EnumValue<PhotoLight.Value> implements EachCameraStatusValue {

    public static final String KEY = "photo_light";
    /**
     * OFF is what EachCameraStatusPublisher.putDefaultAll() puts for this key.
     */
    public static final PhotoLight.Value DEFAULT_VALUE = Value.OFF;

    private static final int REQUIRED_PROVIDER_VERSION = 1;

    /**
     * PhotoLight's value type.
     */
    public enum Value {
        ON("on"),
        OFF("off");

        private final String mStringExpression;

        Value(String value) {
            mStringExpression = value;
        }

        /**
         * toString() yields the lowercase form, so OFF gives "off" rather than the constant's
         * name.
         */
        @Override
        public String toString() {
            return mStringExpression;
        }
    }

    /**
     * Constructor.
     * @param value the photo light value
     */
    public PhotoLight(Value value) {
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
