package com.velnenor.photopro.status.eachcamera;

import com.velnenor.photopro.status.EachCameraStatusValue;
import com.velnenor.photopro.status.EnumValue;

/**
 * This represents values of Bokeh.
 */
public class Bokeh extends EnumValue<Bokeh.Value> implements EachCameraStatusValue {

    /**
     * With a prefix, the stored key is the prefix plus "bokeh".
     */
    public static final String KEY = "bokeh";
    public static final Bokeh.Value DEFAULT_VALUE = Value.OFF;

    private static int REQUIRED_PROVIDER_VERSION = 13;

    /**
     * Bokeh's value type.
     */
    public enum Value {
        /**
         * The value which describes to set bokeh to be on.
         */
        ON("on"),
        /**
         * The value which describes to set bokeh to be off.
         */
        OFF("off");

        private final String mStringExpression;

        private Value(String value) {
            mStringExpression = value;
        }

        @Override
        public String toString() {
            // EnumValue stores this text, so the entries are stored as "on" and "off". Changing it
            // changes what is written into ContentValues.
            return mStringExpression;
        }
    }

    /**
     * Constructor.
     * @param value BOKEH value
     */
    public Bokeh(Value value) {
        super(value);
    }

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    public int minRequiredVersion() {
        // A camera provider below version 13 is not expected to support this value.
        return REQUIRED_PROVIDER_VERSION;
    }
}
