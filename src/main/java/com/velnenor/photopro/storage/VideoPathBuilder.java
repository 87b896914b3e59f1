/*
 * Builds a relative video file path under the DCIM folder, naming the file from a timestamp
 * formatted to the second.
 */
package com.velnenor.photopro.storage;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoPathBuilder {
    public static final String TAG = "VideoPathBuilder";
    public static final String FILE_NAME_DATE_FORMAT = "yyyyMMdd_HHmmss";
    private static final String DIR_NAME_FREE_WORD_XPERIA = "PHOTOGRAPHY_PRO";

    public String getVideoPath(String videoFormat, long lapsedMillis) {
        String fullPath = File.separator + Environment.DIRECTORY_DCIM + File.separator + DIR_NAME_FREE_WORD_XPERIA;
        SimpleDateFormat dateFormat = new SimpleDateFormat(FILE_NAME_DATE_FORMAT, Locale.US);
        // The value goes through Date, so it is read as epoch milliseconds and formatted in the
        // default time zone.
        fullPath += File.separator + dateFormat.format(new Date(lapsedMillis));
        // Appended with no separator, so any dot must come with videoFormat.
        fullPath += videoFormat;

        return fullPath;
    }
}
