/*
 * Holds, in final fields, the settings of one snapshot request: file type, orientation, location,
 * grouping, thumbnail id, frame count, format and burst type. Each request is stamped at creation
 * with both an uptime and a wall-clock time.
 */
package com.velnenor.photopro.device;

import android.location.Location;
import android.os.SystemClock;

import com.velnenor.photopro.configuration.parameters.DriveMode;
import com.velnenor.photopro.configuration.parameters.PhotoFormat;
import com.velnenor.photopro.storage.SavingTaskManager;

public class SnapshotRequest {
    public final SavingTaskManager.SavedFileType fileType;
    public final int orientation;
    public final boolean launchAndCapture;
    public final Location location;
    public final long systemCurrentTimeMillis;
    public final long systemClockUptimeMillis;
    public final String groupId;
    public final int groupIndex;
    public final int thumbRequestId;
    public final int captureNum;
    public final PhotoFormat photoFormat;
    public final DriveMode.BurstType burstType;

    public SnapshotRequest(SavingTaskManager.SavedFileType fileType, int orientation, boolean launchAndCapture,
            Location location, String groupId, int groupIndex, int thumbRequestId,
            int captureNum, PhotoFormat photoFormat, DriveMode.BurstType burstType) {
        this.fileType = fileType;
        this.orientation = orientation;
        this.launchAndCapture = launchAndCapture;
        this.location = location;
        // Both clocks are read at construction. uptimeMillis is monotonic and stops during deep
        // sleep, so it suits measuring intervals. currentTimeMillis is wall-clock time and can
        // jump if the clock is changed.
        this.systemClockUptimeMillis = SystemClock.uptimeMillis();
        this.systemCurrentTimeMillis = System.currentTimeMillis();
        this.groupId = groupId;
        this.groupIndex = groupIndex;
        this.thumbRequestId = thumbRequestId;
        this.captureNum = captureNum;
        this.photoFormat = photoFormat;
        this.burstType = burstType;
    }

    /**
     * Copies every field except the file type, which is forced to PHOTO, and captureNum, which is
     * forced to 1. The constructor reads the timestamps again, so the copy carries the time of
     * conversion, not the time of the first request.
     */
    public SnapshotRequest convertToSingleCaptureRequest() {
        return new SnapshotRequest(SavingTaskManager.SavedFileType.PHOTO, orientation, launchAndCapture, location,
                groupId, groupIndex, thumbRequestId, 1, photoFormat, burstType);
    }
}
