package com.velnenor.photopro.status;

import android.content.ContentValues;

/**
 * A camera status value that can be put into {@link ContentValues}.
 */
public interface CameraStatusValue {

    /**
     * Get key
     * @return {@link String} value
     */
    String getKey();

    /**
     * Get value which is represented as storable String value
     * @return {@link String} value
     */
    String getValueForDebug();

    /**
     * Puts {@link CameraStatusValue} into a ContentValues instance.
     * <p>
     * @param cv {@link android.content.ContentValues}
     * @param prefix {@link String}
     */
    void putInto(ContentValues cv, String prefix);

    /**
     * Gets a minimal version of the camera provider needed
     * for supporting this {@link CameraStatusValue} instance.
     * @return version
     */
    int minRequiredVersion();
}
