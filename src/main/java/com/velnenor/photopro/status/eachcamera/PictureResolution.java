package com.velnenor.photopro.status.eachcamera;

import android.graphics.Rect;

import com.velnenor.photopro.status.EachCameraStatusValue;
import com.velnenor.photopro.status.ResolutionValue;

/**
 * This represents the picture resolution.
 */
public class PictureResolution extends ResolutionValue implements EachCameraStatusValue {

    public static final String KEY = "picture_resolution";
    /** No resolution: stored as "0x0". */
    public static final Rect DEFAULT_VALUE = new Rect();

    private static final int REQUIRED_PROVIDER_VERSION = 1;

    /**
     * Constructor.
     * @param size the picture resolution
     */
    public PictureResolution(Rect size) {
        super(size);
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
