package com.sonyericsson.album.common.util;

import android.content.Context;
import android.os.Environment;

/**
 * File and folder helpers.
 */
public final class FileUtils {

    private static final String SEPARATOR = "/";

    private FileUtils() {
    }

    /**
     * Tells whether a MediaStore relative path, such as "DCIM/Camera/", lies in the camera folder.
     *
     * @param context    the context.
     * @param relativePath the relative path of a media item, or null.
     * @return true if the path is DCIM or below it.
     */
    public static boolean isDcimFolder(Context context, String relativePath) {
        if (relativePath == null) {
            return false;
        }
        return (relativePath + SEPARATOR).startsWith(Environment.DIRECTORY_DCIM + SEPARATOR);
    }
}
