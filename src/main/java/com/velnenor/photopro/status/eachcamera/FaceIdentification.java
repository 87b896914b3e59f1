/*
 * Pairs the key "face_identification" with an on/off value. The chosen Value is passed to
 * EnumValue, and minRequiredVersion() reports provider version 1 for this key.
 */
package com.velnenor.photopro.status.eachcamera;

import com.velnenor.photopro.status.EachCameraStatusValue;
import com.velnenor.photopro.status.EnumValue;

/**
 * This represents values of face identification.
 */
public class FaceIdentification extends EnumValue<FaceIdentification.Value> implements EachCameraStatusValue {

    public static final String KEY = "face_identification";
    /**
     * OFF is what EachCameraStatusPublisher.putDefaultAll() puts for this key.
     */
    public static final FaceIdentification.Value DEFAULT_VALUE = Value.OFF;

    private static final int REQUIRED_PROVIDER_VERSION = 1;

    /**
     * FaceIdentification's value type.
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
     * @param value face identification value
     */
    public FaceIdentification(Value value) {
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
