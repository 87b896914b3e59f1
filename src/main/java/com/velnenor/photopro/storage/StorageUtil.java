package com.velnenor.photopro.storage;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;

import com.velnenor.photopro.util.CamLog;

import java.io.File;
import java.util.Locale;

/**
 * Maps the app's storage types to the platform's volumes: MediaStore volume names, mount states
 * and root directories. The primary volume is INTERNAL, the first removable one EXTERNAL_CARD.
 */
public class StorageUtil {

    private StorageUtil() {
    }

    /**
     * Returns the first storage volume of the given type, or null if there is none.
     */
    static StorageVolume getStorageVolume(Storage.StorageType type, Context context) {
        StorageManager storageManager = context.getSystemService(StorageManager.class);
        if (storageManager == null) {
            return null;
        }
        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            if (volume.isPrimary() == (type == Storage.StorageType.INTERNAL)) {
                return volume;
            }
        }
        return null;
    }

    /**
     * Returns the MediaStore volume name of the storage type, or null if no such volume is mounted.
     *
     * @param type    the storage type
     * @param context a context
     * @return the volume name, e.g. "external_primary"
     */
    public static String getVolume(Storage.StorageType type, Context context) {
        if (type == Storage.StorageType.INTERNAL) {
            return MediaStore.VOLUME_EXTERNAL_PRIMARY;
        }
        StorageVolume volume = getStorageVolume(type, context);
        if (volume == null || volume.getUuid() == null) {
            return null;
        }
        // MediaStore names a secondary volume by its lower-cased UUID.
        String name = volume.getUuid().toLowerCase(Locale.US);
        return MediaStore.getExternalVolumeNames(context).contains(name) ? name : null;
    }

    /**
     * Returns the mount state (an Environment.MEDIA_* value) of the storage type;
     * MEDIA_REMOVED when no volume of that type exists.
     */
    public static String getVolumeState(Storage.StorageType type, Context context) {
        if (type == Storage.StorageType.INTERNAL) {
            return Environment.getExternalStorageState();
        }
        StorageVolume volume = getStorageVolume(type, context);
        return volume == null ? Environment.MEDIA_REMOVED : volume.getState();
    }

    /**
     * Returns the root directory of the storage type, or null if it is not mounted.
     */
    public static File getVolumeDirectory(Storage.StorageType type, Context context) {
        if (type == Storage.StorageType.INTERNAL) {
            return Environment.getExternalStorageDirectory();
        }
        StorageVolume volume = getStorageVolume(type, context);
        return volume == null ? null : volume.getDirectory();
    }

    /**
     * Deletes a video file that was left empty or unfinished by a failed recording.
     *
     * @param type     the storage the video was meant for
     * @param filePath the path of the file the recorder wrote
     * @return true if the file was deleted
     */
    public static boolean deleteVideoFile(Storage.StorageType type, String filePath) {
        boolean deleted = new File(filePath).delete();
        if (CamLog.DEBUG) {
            CamLog.d("deleteVideoFile type:" + type + " path:" + filePath + " deleted:" + deleted);
        }
        return deleted;
    }
}
