package com.velnenor.photopro.mediasaving.takenstatus;

import android.location.Location;

import com.velnenor.photopro.storage.SavingTaskManager;
import com.velnenor.photopro.util.CamLog;

/**
 * What every saved capture carries, photo or video: its request, type, format, time, orientation,
 * place and size.
 */
public class TakenStatusCommon {
    public final int mRequestId;
    public final SavingTaskManager.SavedFileType savedFileType;
    public final String mimeType;
    /** The file name ending, with its dot, e.g. ".JPG". */
    public final String fileExtension;
    /** Wall-clock time of the capture, in milliseconds. */
    public final long mDateTaken;
    /** Rotation of the capture in degrees (0, 90, 180, 270). */
    public final int orientation;
    /** Where it was taken, or null without geotag. */
    public final Location location;
    public final int width;
    public final int height;
    public final boolean takenByFastCapture;

    public TakenStatusCommon(int requestId, SavingTaskManager.SavedFileType savedFileType,
            String mimeType, String fileExtension, long dateTaken, int orientation,
            Location location, int width, int height, boolean takenByFastCapture) {
        mRequestId = requestId;
        this.savedFileType = savedFileType;
        this.mimeType = mimeType;
        this.fileExtension = fileExtension;
        mDateTaken = dateTaken;
        this.orientation = orientation;
        this.location = location;
        this.width = width;
        this.height = height;
        this.takenByFastCapture = takenByFastCapture;
    }

    public void log() {
        if (CamLog.DEBUG) {
            CamLog.d("TakenStatusCommon id:" + mRequestId + " type:" + savedFileType
                    + " mime:" + mimeType + " ext:" + fileExtension + " date:" + mDateTaken
                    + " orientation:" + orientation + " location:" + (location != null)
                    + " size:" + width + "x" + height + " fast:" + takenByFastCapture);
        }
    }
}
