package com.velnenor.photopro.util;

import com.velnenor.photopro.configuration.Configurations;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.storage.Storage;

/**
 * The limits of one recording: the caller's size and duration limits, and the room the storage
 * has left above its low-storage reserve. 0 means no limit.
 */
public class MaxVideoSize {
    private final long mMaxFileSize;
    private final long mMaxDuration;

    private MaxVideoSize(long maxFileSize, long maxDuration) {
        mMaxFileSize = maxFileSize;
        mMaxDuration = maxDuration;
    }

    /**
     * @param config the launch's limits
     * @param profile the recording's profile
     * @param storage the storage written to; null when unknown
     * @param storageType the storage's type
     */
    public static MaxVideoSize create(Configurations config, RecordingProfile profile,
            Storage storage, Storage.StorageType storageType) {
        long maxFileSize = (config == null) ? 0 : config.getMaxFileSize();
        long maxDuration = (config == null) ? 0 : config.getMaxDuration();
        if (storage != null) {
            long room = Math.max(1,
                    storage.getRemainStorage(storageType) - Storage.LOW_STORAGE_THRESHOLD_BYTES);
            maxFileSize = (maxFileSize > 0) ? Math.min(maxFileSize, room) : room;
        }
        return new MaxVideoSize(maxFileSize, maxDuration);
    }

    /** Bytes; 0 for no limit. */
    public long getMaxFileSize() {
        return mMaxFileSize;
    }

    /** Milliseconds; 0 for no limit. */
    public long getMaxDuration() {
        return mMaxDuration;
    }
}
