package com.velnenor.photopro.storage;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * TransferAndTaggingPathBuilder generates the storing path and file name of the taken image for tagging.
 */
public class TransferAndTaggingPathBuilder {
    public static final String TAG = "TaggingPathBuilder";
    /**
     * date format.
     */
    public static final String FILE_NAME_DATE_FORMAT = "yyyyMMdd_HHmmss";
    /**
     * Tagging directory name.
     */
    public static final String DIR_NAME_FREE_WORD_XPERIA_TAGGING = "XPERIA" + File.separator
            + "TAGGING";

    /**
     * format the given time as a file name.
     *
     * @param time time millis
     * @return string of the given date.
     */
    private static String getFileNameFromTime(long time) {
        // Locale.US keeps the digits ASCII whatever the device locale is. A new formatter is made
        // per call because SimpleDateFormat is not thread-safe. Two shots in the same second get
        // the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat(FILE_NAME_DATE_FORMAT, Locale.US);
        return dateFormat.format(time);
    }

    /**
     * create the path of photo as {$DCIM}/{$DIR_NAME}/{$FILE_NAME}.JPG.
     *
     * @param request saving request.
     * @return path of photo
     */
    public static String getPhotoPath(SavingRequest request) {
        final long dateTaken = request.common.mDateTaken;
        // Relative path with no leading separator, e.g. DCIM/XPERIA/TAGGING/yyyyMMdd_HHmmss.JPG.
        return Environment.DIRECTORY_DCIM + File.separator + DIR_NAME_FREE_WORD_XPERIA_TAGGING + File.separator
                + getFileNameFromTime(dateTaken)
                + ".JPG";
    }


}
