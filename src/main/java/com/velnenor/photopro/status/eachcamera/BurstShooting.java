/*
 * Ties the burst shooting setting to the key "burst_shooting" and to an on/off value. The chosen
 * Value is passed to EnumValue, and minRequiredVersion() reports provider version 1 for this key.
 */
package com.velnenor.photopro.status.eachcamera;

import com.velnenor.photopro.status.EachCameraStatusValue;
import com.velnenor.photopro.status.EnumValue;

/**
 * This represents values of burst shooting.
 */
public class BurstShooting extends EnumValue<BurstShooting.Value> implements EachCameraStatusValue {

    public static final String KEY = "burst_shooting";
    /**
     * OFF is what EachCameraStatusPublisher.putDefaultAll() puts for this key.
     */
    public static final BurstShooting.Value DEFAULT_VALUE = Value.OFF;

    private static final int REQUIRED_PROVIDER_VERSION = 1;

    /**
     * BurstShooting's value type.
     */
    public enum Value {
        ON("on"),
        OFF("off");

        private final String mStringExpression;

        Value(String value) {
            mStringExpression = value;
        }

        /**
         * The lowercase string, not the constant's name, is what toString() yields; for example,
         * OFF gives "off".
         */
        @Override
        public String toString() {
            return mStringExpression;
        }
    }

    /**
     * Constructor.
     * @param value burst shooting value
     */
    public BurstShooting(Value value) {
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
