package com.velnenor.photopro.status;

import android.content.ContentValues;
import android.graphics.Rect;

/**
 * This class stores a resolution, given as a {@link Rect}, in the form "WIDTHxHEIGHT".
 */
public abstract class ResolutionValue implements CameraStatusValue {

    private final String mValueString;

    /**
     * Constructor.
     * @param size resolution; only its width and height are stored
     */
    public ResolutionValue(final Rect size) {
        mValueString = size.width() + "x" + size.height();
    }

    @Override
    public String getValueForDebug() {
        return mValueString;
    }

    @Override
    public void putInto(ContentValues cv, String prefix) {
        cv.put(prefix + getKey(), mValueString);
    }
}
