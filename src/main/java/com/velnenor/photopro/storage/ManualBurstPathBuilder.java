package com.velnenor.photopro.storage;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Burst photos go in one directory per capture group under DCIM/PHOTOGRAPHY_PRO/BURST, named
 * "DSC_" plus the group save time.
 */
public class ManualBurstPathBuilder {
    private static final String TAG = "ManualBurstPathBuilder";

    private static final String DIR_NAME_FREE_WORD_XPERIA_BURST = "PHOTOGRAPHY_PRO"
            + File.separator + "BURST";

    public static final String FILE_NAME_FREE_WORD_BURST = "BURST";
    public static final String FILE_NAME_FREE_WORD_COVER = "COVER";
    public static final String FILE_NAME_CONTENT_TYPE_BURST = "DSC";
    public static final String FILE_NAME_FREE_WORD_PICTURE = FILE_NAME_CONTENT_TYPE_BURST + "_";
    public static final String FILE_NAME_DATE_FORMAT = "yyyyMMddHHmmssSSS";

    public static final int CAPTURE_ID_STRING_LENGTH = 4;

    /**
     * This method generates path of photo.
     *
     * @param request
     *            The saver request.
     * @return path of the image.
     */
    public static String getPhotoPath(SavingRequest request) {

        String directoryPath = File.separator + Environment.DIRECTORY_DCIM + File.separator
                + DIR_NAME_FREE_WORD_XPERIA_BURST
                + File.separator + FILE_NAME_FREE_WORD_PICTURE + request.getSaveTimeForCaptureGroup();

        String dateString = request.getSaveTimeForCaptureGroup();
        // Underscores are kept in the directory name but removed in the file name.
        dateString = dateString.replaceAll("_", "");

        // Zero-padded to four digits, so 7 becomes "0007"; values above 9999 give longer strings
        // and are not cut.
        String captureId = String.format(Locale.US, "%0" + CAPTURE_ID_STRING_LENGTH + "d",
                request.getCaptureIdForPredictiveCapture());

        String fileName = FILE_NAME_CONTENT_TYPE_BURST + "_" + captureId + "_"
                + FILE_NAME_FREE_WORD_BURST + dateString + request.common.fileExtension;

        String path = directoryPath + File.separator + fileName;

        return path;
    }

    /**
     * This method generates path of photo.
     *
     * @param photoPathBase The photo path base.
     * @param captureId The capture id for predictive capture.
     * @return Path of the file.
     */
    public static String getPhotoPath(String photoPathBase, int captureId) {
        // Same layout as the request-based overload, but the extension is always ".JPG".
        String directoryPath = File.separator + Environment.DIRECTORY_DCIM + File.separator
                + DIR_NAME_FREE_WORD_XPERIA_BURST
                + File.separator + FILE_NAME_FREE_WORD_PICTURE + photoPathBase;
        String dateString = photoPathBase;
        dateString = dateString.replaceAll("_", "");

        String fileTitle = String.format(Locale.US, "%0" + CAPTURE_ID_STRING_LENGTH + "d",
                captureId);

        String fileName = FILE_NAME_FREE_WORD_PICTURE + fileTitle + "_" + FILE_NAME_FREE_WORD_BURST
                + dateString + ".JPG";
        String path = directoryPath + File.separator + fileName;

        return path;
    }

    /**
     * Returns whether specified path is burst capture file or not.
     *
     * @param fileNamePath The path of image
     * @return if specified file is burst capture file return true, otherwise return false.
     */
    public static boolean isBurstCaptureImage(String fileNamePath) {
        if (fileNamePath != null) {
            // With a leading separator the first element is empty, so "/DCIM/BURST/x" splits to
            // ["", "DCIM", "BURST", "x"] and passes; only an exact "BURST" third element returns
            // true.
            String[] paths = fileNamePath.split(File.separator);
            if (paths != null && paths.length > 2 && paths[2].equals(FILE_NAME_FREE_WORD_BURST)) {
                return true;
            }
        }
        return false;
    }
}
