/*
 * Reports portrait or landscape from the application context's current configuration, read again
 * on every call through one shared instance, so a rotation shows up at the next call.
 */
package com.velnenor.photopro.util;

import android.content.res.Configuration;

import com.velnenor.photopro.PhotoProApplication;

/**
 * Tells the orientation the screens are laid out in, from the application's current
 * configuration.
 */
public final class LayoutOrientationResolver {

    public enum LayoutOrientationType {
        PORTRAIT,
        LANDSCAPE
    }

    /**
     * Created with the class; getInstance always returns this same object.
     */
    private static final LayoutOrientationResolver sInstance = new LayoutOrientationResolver();

    private LayoutOrientationResolver() {
    }

    public static LayoutOrientationResolver getInstance() {
        return sInstance;
    }

    public LayoutOrientationType getOrientation() {
        int orientation = PhotoProApplication.getContext().getResources()
                .getConfiguration().orientation;
        // Any other value, including ORIENTATION_UNDEFINED and a square configuration, reads as
        // landscape.
        return orientation == Configuration.ORIENTATION_PORTRAIT
                ? LayoutOrientationType.PORTRAIT : LayoutOrientationType.LANDSCAPE;
    }
}
