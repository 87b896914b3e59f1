/*
 * Pairs the key "object_tracking" with an on/off value. The chosen Value is passed to EnumValue,
 * and minRequiredVersion() reports provider version 1 for this key.
 */
package com.velnenor.photopro.status.eachcamera;

import com.velnenor.photopro.status.EachCameraStatusValue;
import com.velnenor.photopro.status.EnumValue;

/**
 * This represents values of object tracking.
 */
public class ObjectTracking extends EnumValue<ObjectTracking.Value> implements EachCameraStatusValue {

    public static final String KEY = "object_tracking";
    /**
     * OFF is what EachCameraStatusPublisher.putDefaultAll() puts for this key.
     */
    public static final ObjectTracking.Value DEFAULT_VALUE = Value.OFF;

    private static final int REQUIRED_PROVIDER_VERSION = 1;

    /**
     * ObjectTracking's value type.
     */
    public enum Value {
        ON("on"),
        OFF("off");

        private final String mStringExpression;

        Value(String value) {
            mStringExpression = value;
        }

        /**
         * toString() yields the lowercase form, so ON gives "on" rather than the constant's name.
         */
        @Override
        public String toString() {
            return mStringExpression;
        }
    }

    /**
     * Constructor.
     * @param value object tracking value
     */
    public ObjectTracking(Value value) {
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
