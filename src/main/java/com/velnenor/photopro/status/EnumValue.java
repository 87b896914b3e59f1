package com.velnenor.photopro.status;

import android.content.ContentValues;

/**
 * This class stores {@link Enum} type value.
 * @param <T> Enum type
 */
public abstract class EnumValue<T extends Enum<T>> implements CameraStatusValue {

    private final String mValueString;

    /**
     * Constructor.
     * @param value enum value
     */
    public EnumValue(final T value) {
        // toString() is used rather than name(), so an enum that overrides it, like Bokeh.Value,
        // is stored as its own text. A null value throws here.
        mValueString = value.toString();
    }

    @Override
    public String getValueForDebug() {
        return mValueString;
    }

    @Override
    public void putInto(ContentValues cv, String prefix) {
        // The stored key is the prefix followed by getKey(), with nothing between them.
        cv.put(prefix + getKey(), mValueString);
    }
}
