/*
 * Builds a save path for a high-frame-rate video under DCIM, naming the file from the capture
 * start time plus a suffix given to the constructor. Before returning a name, get() asks
 * MediaStore whether a video with that volume, folder and display name already exists. On a clash
 * it moves the time forward one second, up to RETRY_COUNT tries, and returns null if every try
 * clashes. A separate static method checks whether an existing path looks like an HFR video file.
 */
package com.velnenor.photopro.storage;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.mediasaving.updator.CrQueryParameter;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.view.contentsview.PhotoStackQueryHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

public class HfrPathBuilder {
    private static final String TAG = "HfrPathBuilder";

    private static final String DIR_NAME_FREE_WORD_XPERIA_HFR = "PHOTOGRAPHY_PRO"
            + File.separator + "120FPS_VIDEO";
    private static final String FILE_NAME_DATE_FORMAT = "yyyyMMdd_HHmmss";

    private static final int RETRY_COUNT = 10;
    /**
     * Matches a slash, exactly fifteen digits and an mp4 extension at the very end of the path,
     * ignoring case.
     */
    private static final Pattern mHighFrameRateDetector = Pattern
            .compile("/\\d{15}.mp4\\z", Pattern.CASE_INSENSITIVE);

    private final String mSuffix;

    /**
     * Constructor.
     *
     * @param suffix The suffix name of file
     */
    public HfrPathBuilder(String suffix) {
        mSuffix = suffix;
    }

    /**
     * Generate the path to save.
     *
     * @param startTime the start time of capture
     * @param type The type of storage for this item
     * @return path of the video, or null if no free path was found
     */
    public String get(long startTime, Storage.StorageType type) {
        String path;
        Calendar calendar = Calendar.getInstance();
        int tryCount;
        for (tryCount = 0; tryCount < RETRY_COUNT; tryCount++) {
            // Each retry shifts the timestamp by one second, so with tryCount 3 the name uses
            // startTime + 3000 ms and differs in its seconds field.
            calendar.setTimeInMillis(startTime + (tryCount * 1000));
            // Locale.US keeps the date digits ASCII whatever the device locale is.
            String dateString = new SimpleDateFormat(FILE_NAME_DATE_FORMAT, Locale.US)
                    .format(calendar.getTime());
            path = File.separator
                    + Environment.DIRECTORY_DCIM
                    + File.separator
                    + DIR_NAME_FREE_WORD_XPERIA_HFR
                    + File.separator
                    + dateString
                    + mSuffix;

            CrQueryParameter queryParameter = new CrQueryParameter();
            queryParameter.projection = new String[]{MediaStore.Video.Media._ID};
            String storageVolume = StorageUtil.getVolume(type, PhotoProApplication.getContext());
            String relativePath = path.substring(1, path.lastIndexOf(File.separator) + 1);
            String displayName = path.substring(path.lastIndexOf(File.separator) + 1);
            queryParameter.where = String.format(
                    Locale.US, "%s like '%s' AND %s like '%s' AND %s like '%s'",
                    MediaStore.Images.Media.VOLUME_NAME, storageVolume,
                    MediaStore.Files.FileColumns.RELATIVE_PATH, relativePath,
                    MediaStore.Files.FileColumns.DISPLAY_NAME, displayName);

            ContentResolver contentResolver = PhotoProApplication.getContext().getContentResolver();
            Cursor cursor = PhotoStackQueryHelper.crQuery(
                    contentResolver,
                    MediaStore.Video.Media.getContentUri(storageVolume),
                    queryParameter);

            // Any matching row means the name is taken, so the cursor is closed and the loop tries
            // the next second.
            if (cursor != null && cursor.getCount() > 0) {
                CamLog.w("Generated path already exists. Try to generate next path. tryCount:"
                        + tryCount);
                cursor.close();
            } else {
                // A null cursor is treated the same as an empty result, so the path counts as
                // free.
                if (cursor != null) {
                    cursor.close();
                }
                if (CamLog.VERBOSE) {
                    CamLog.d("Generate path:" + path);
                }
                return path;
            }
        }

        // Reached only after all ten candidate names matched existing rows, so callers must handle
        // a null path.
        path = null;
        CamLog.e("Failed to generate path. retry:" + RETRY_COUNT);
        return path;
    }

    /**
     * Returns whether specified file path is HFR video or not.
     *
     * @param path The path of video
     * @return {@code true} if specified file is HFR video, {@code false} otherwise.
     */
    public static boolean isHfrVideo(String path) {
        return mHighFrameRateDetector.matcher(path).find();
    }
}
