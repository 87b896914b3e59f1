package com.velnenor.photopro.status;

import android.content.ContentValues;

/**
 * This class stores Integer type value.
 */
public abstract class IntegerValue implements CameraStatusValue {

    protected final int mValue;

    /**
     * Constructor.
     * @param value Integer value
     */
    public IntegerValue(final int value) {
        // The value is fixed at construction and never changes.
        mValue = value;
    }

    @Override
    public String getValueForDebug() {
        return String.valueOf(mValue);
    }

    @Override
    public void putInto(ContentValues cv, String prefix) {
        // Stored as an integer, not a string. getValueForDebug gives the text form of the same
        // number.
        cv.put(prefix + getKey(), mValue);
    }

}
