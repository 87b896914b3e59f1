/*
 * Carries whether slow motion is on or off as a per-camera status value, an EnumValue over the
 * nested Value that is published under KEY and reports provider version 1 as the lowest it needs.
 */
package com.velnenor.photopro.status.eachcamera;

import com.velnenor.photopro.status.EachCameraStatusValue;
import com.velnenor.photopro.status.EnumValue;

/**
 * This represents values of slow motion.
 */
public class SlowMotion extends EnumValue<SlowMotion.Value> implements EachCameraStatusValue {

    public static final String KEY = "slow_motion";
    public static final SlowMotion.Value DEFAULT_VALUE = Value.OFF;

    private static final int REQUIRED_PROVIDER_VERSION = 1;

    /**
     * SlowMotion's value type.
     */
    public enum Value {
        ON("on"),
        OFF("off");

        /**
         * The lowercase word given to each constant, so ON reads as "on" and OFF as "off".
         */
        private final String mStringExpression;

        Value(String value) {
            mStringExpression = value;
        }

        /**
         * Returns the lowercase word instead of the constant name, so text built from a Value
         * through toString reads "on" or "off".
         */
        @Override
        public String toString() {
            return mStringExpression;
        }
    }

    /**
     * Constructor.
     * @param value slow motion value
     */
    public SlowMotion(Value value) {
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
