package com.sonyericsson.album.common.util.storage;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.documentfile.provider.DocumentFile;

import com.sonyericsson.album.video.common.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Utility for storage.
 */
public class StorageUtil {

    /**
     * Tag for this class's log output.
     */
    public static final String TAG = "StorageUtil";

    private static final List<StorageType> MOUNTABLE_STORAGE_TYPES = new ArrayList<>();

    public static final String COLON_CHAR = ":";
    private static final String DUMMY_FILE_NAME = "sdcard_write_test.jpg";
    private static final String DUMMY_FILE_MIME_TYPE = "image/jpeg";

    public static final String EXTERNAL_STORAGE_PRIMARY_EMULATED_ROOT_ID = "primary";

    static {
        // List order is kept by getGrantedStorageTypes, so the card is reported before internal
        // storage.
        MOUNTABLE_STORAGE_TYPES.add(StorageType.EXTERNAL_CARD);
        MOUNTABLE_STORAGE_TYPES.add(StorageType.INTERNAL);
    }

    /**
     * Gets volume state for storage type.
     *
     * @param context application context.
     * @param storageType storage type.
     * @return the volume state.
     */

    public static String getVolumeState(Context context, StorageType storageType) {
        // Stays MEDIA_REMOVED when no listed volume has the requested type. The first matching
        // volume wins.
        String findState = Environment.MEDIA_REMOVED;
        List<StorageVolume> volumes = getStorageManager(context).getStorageVolumes();
        for (StorageVolume volume : volumes) {
            if (getVolumeType(volume) == storageType) {
                findState = volume.getState();
                break;
            }
        }

        if (Logger.VERBOSE) {
            Logger.d("getVolumeState type: " + storageType + " = " + findState);
        }
        return findState;
    }

    /**
     * Gets storage type for path.
     *
     * @param context application context.
     * @param path file path.
     * @return the storage type.
     */
    public static StorageType getStorageTypeFromVolumePath(Context context, String path) {
        if (Logger.VERBOSE) {
            Logger.d("getStorageTypeFromVolumePath: " + path);
        }
        if (path == null) {
            return StorageType.UNKNOWN;
        }
        StorageManager storageManager = getStorageManager(context);
        File volume = new File(path);
        StorageVolume storageVolume = storageManager.getStorageVolume(volume);
        if (storageVolume == null) {
            return StorageType.UNKNOWN;
        }
        // Only the MediaStore volume name decides the type, the same way
        // getStorageTypeFromVolumeName does.
        return getStorageTypeFromVolumeName(storageVolume.getMediaStoreVolumeName());
    }

    /**
     * Gets storage type for volume name.
     *
     * @param volumeName volume name.
     * @return the storage type.
     */
    public static StorageType getStorageTypeFromVolumeName(String volumeName) {
        if (volumeName == null) {
            return StorageType.UNKNOWN;
        }
        if (volumeName.equals(MediaStore.VOLUME_EXTERNAL_PRIMARY)) {
            return StorageType.INTERNAL;
        }
        // Every non-null name other than the primary external volume counts as a card.
        return StorageType.EXTERNAL_CARD;
    }

    /**
     * Gets path to external file for storage type.
     *
     * @param context application context.
     * @param storageType storage type.
     * @return the path.
     */
    public static String getPathFromType(Context context, StorageType storageType) {
        // Entries can be null for volumes that are not currently available, so they are skipped.
        File[] files = context.getExternalFilesDirs(null);
        for (File file : files) {
            if (file != null) {
                StorageManager storageManager = getStorageManager(context);
                StorageVolume volume = storageManager.getStorageVolume(file);
                if (getVolumeType(volume) == storageType) {
                    // This is the app-specific files directory on the volume, not the volume root.
                    return file.getPath();
                }
            }
        }
        return null;
    }

    /**
     * Gets StorageType from the StorageVolume.
     *
     * @param volume StorageVolume.
     * @return StorageType.
     */
    public static StorageType getVolumeType(StorageVolume volume) {
        if (volume == null) {
            return StorageType.UNKNOWN;
        }
        // Every non-primary volume maps to EXTERNAL_CARD. With several secondary volumes, lookups
        // by type take the first one listed.
        if (volume.isPrimary()) {
            return StorageType.INTERNAL;
        }
        return StorageType.EXTERNAL_CARD;
    }

    /**
     * Get storage types which can mount.
     *
     * @return the list of storage types which can mount
     */
    public static List<StorageType> getMountableStorageTypes() {
        // This is the shared static list itself, in the order set in the static block.
        return MOUNTABLE_STORAGE_TYPES;
    }

    /**
     * Get granted storage types.
     *
     * @param context application context
     * @return the list of granted storage types
     */
    public static List<StorageType> getGrantedStorageTypes(Context context) {
        List<StorageType> grantedTypes = new ArrayList<>();
        List<StorageType> mountableStorageTypes = getMountableStorageTypes();
        for (StorageType storageType : mountableStorageTypes) {
            if (isStorageAccessGranted(context, storageType)) {
                grantedTypes.add(storageType);
            }
        }
        return grantedTypes;
    }

    /**
     * Get the volume name from StorageType.
     *
     * @param type StorageType
     * @param context application context.
     * @return Volume Name.
     */
    public static String getVolume(StorageType type, Context context) {
        String volume = null;

        if (type == StorageType.INTERNAL) {
            volume = MediaStore.VOLUME_EXTERNAL_PRIMARY;
        } else {
            // A secondary volume is matched when its MediaStore name equals the lower-cased UUID
            // of the first EXTERNAL_CARD volume. Result is null if none matches.
            Set<String> volumeNames = MediaStore.getExternalVolumeNames(context);
            for (String volumeName : volumeNames) {
                String volumeUuid = getVolumeUuid(type, context);
                if (Objects.equals(normalizeUuid(volumeUuid), volumeName)) {
                    volume = volumeName;
                }
            }
        }
        return volume;
    }

    /**
     * Get the volume uuid from StorageType.
     *
     * @param type StorageType
     * @param context application context.
     * @return uuid.
     */
    public static String getVolumeUuid(StorageType type, Context context) {
        String uuid = null;
        List<StorageVolume> volumes = getStorageManager(context).getStorageVolumes();
        for (StorageVolume volume : volumes) {
            if (getVolumeType(volume) == type) {
                uuid = volume.getUuid();
                break;
            }
        }

        if (Logger.VERBOSE) {
            Logger.d("getVolumeUuid : " + uuid);
        }

        return uuid;
    }

    /**
     * Get Tree root id.
     *
     * @param context application context.
     * @param type StorageType.
     * @return root id.
     */
    public static String getStorageRootId(Context context, StorageType type) {
        String ret = null;
        switch (type) {
            case INTERNAL:
                ret = EXTERNAL_STORAGE_PRIMARY_EMULATED_ROOT_ID;
                break;
            case EXTERNAL_CARD:
                // The card's root id is the UUID as reported by the volume, without lower-casing.
                // It is null when no card is listed.
                return getVolumeUuid(StorageType.EXTERNAL_CARD, context);
            case UNKNOWN:
                ret = null;
                break;
        }
        return ret;
    }

    public static String getCinemaStorageRootId(Context context, StorageType type) {
        String ret = getStorageRootId(context, type);
        // Example: INTERNAL gives "primary:DCIM". UNKNOWN gives null.
        return ret != null
                ? ret + COLON_CHAR + Environment.DIRECTORY_DCIM
                : null;
    }

    /**
     * Get Tree Uri permission info.
     *
     * @param context applicatin context.
     * @param type StorageType.
     * @return Uri.
     */
    public static Uri getTreeUri(Context context, StorageType type) {
        // Only persisted grants are searched. A grant matches only when its tree id is exactly the
        // DCIM root, so a grant for the whole volume does not match.
        List<UriPermission> uriList = context.getContentResolver().getPersistedUriPermissions();
        if (uriList.isEmpty()) {
            return null;
        }
        String rootId = getCinemaStorageRootId(context, type);
        for (UriPermission uriPermission : uriList) {
            Uri permissionUri = uriPermission.getUri();
            String documentId = DocumentsContract.getTreeDocumentId(permissionUri);
            if (Objects.equals(documentId, rootId)) {
                return permissionUri;
            }
        }
        return null;
    }

    public static boolean isStorageMounted(Context context, StorageType type) {
        String state = StorageUtil.getVolumeState(context, type);
        String path = StorageUtil.getPathFromType(context, type);
        // A mounted state alone is not enough; an app files directory on that volume must also
        // resolve.
        return Environment.MEDIA_MOUNTED.equals(state) && path != null;
    }

    /**
     * Check the storage granted.
     *
     * @param context application context.
     * @param type StorageType.
     * @return true if everything is OK.
     */
    public static boolean isStorageAccessGranted(Context context, StorageType type) {
        Uri uri = getTreeUri(context, type);
        if (uri == null) {
            return false;
        }
        // A grant can outlive its target, so the tree is checked to still exist.
        DocumentFile documentFile = DocumentFile.fromTreeUri(context, uri);
        if (documentFile == null) {
            return false;
        }
        return documentFile.exists();
    }

    /**
     * Check the storage whether is writable or not.
     *
     * @param context ApplicationContext.
     * @param checkUri Uri to check writablity.
     * @return result status of the check.
     * @see GrantCheckResult
     */
    public static GrantCheckResult checkStorageWritable(Context context,
            Uri checkUri) {

        if (Logger.DEBUG) {
            Logger.d("checkWritableStorage()");
        }
        GrantCheckResult result = GrantCheckResult.UNGRANTED;

        if (checkUri == null) {
            Logger.w("checkUri is null");
            return result;
        }

        try {
            // Writability is probed by creating and then deleting a real file. GRANTED requires
            // both steps to succeed.
            Uri fileUri = DocumentsContract.createDocument(
                    context.getContentResolver(), checkUri,
                    DUMMY_FILE_MIME_TYPE, DUMMY_FILE_NAME);
            if (fileUri != null) {
                if (DocumentsContract.deleteDocument(context.getContentResolver(),
                        fileUri)) {
                    if (Logger.DEBUG) {
                        Logger.d("Storage is granted.");
                    }
                    result = GrantCheckResult.GRANTED;
                } else {
                    Logger.e("Storage is no granted for delete error.");
                }
            } else {
                if (Logger.DEBUG) {
                    Logger.d("Storage is no granted for createDocument failed.");
                }
            }
        } catch (FileNotFoundException | SecurityException e) {
            Logger.w("file create failed", e);
        } catch (IllegalStateException e) {
            Logger.w("file create failed", e);
            result = GrantCheckResult.READ_ONLY;
        }
        if (Logger.DEBUG) {
            Logger.d("result :" + result);
        }

        return result;
    }

    /**
     * Utility for getting capacity.
     */
    public static class GetStatFsTask implements Callable<StatFs> {
        private final String mPath;

        /**
         * Constructor.
         *
         * @param path need remaining size root path.
         */
        public GetStatFsTask(String path) {
            if (path == null) {
                // A null path is rejected here, when the task is built, rather than when it runs.
                throw new IllegalArgumentException("Target path is null.");
            }
            mPath = path;
        }

        @Override
        public StatFs call() {
            StatFs result = null;
            try {
                result = new StatFs(mPath);
            } catch (IllegalArgumentException e) {
                // call() returns null when StatFs rejects the path, so callers must handle null.
                Logger.e("Create StatFs failed.", e);
            }

            return result;
        }
    }

    /**
     * Get the storage manager.
     *
     * @param context application context.
     * @return the storage manager.
     */
    private static StorageManager getStorageManager(Context context) {
        return (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
    }

    /**
     * Get volume path from volume name.
     * @param context Context
     * @param volumeName volumeName
     * @return path which is volume absolute path
     */
    public static String getVolumePathFromVolumeName(Context context, String volumeName) {
        String path = null;
        List<StorageVolume> volumes = getStorageManager(context).getStorageVolumes();
        for (StorageVolume volume : volumes) {
            if (volume.getMediaStoreVolumeName().equals(volumeName)) {
                path = volume.getDirectory().getAbsolutePath();
                break;
            }
        }
        return path;
    }

    private static String normalizeUuid(String uuid) {
        // Locale.US keeps lower-casing independent of the device locale, for example the Turkish
        // dotless i.
        return uuid != null ? uuid.toLowerCase(Locale.US) : null;
    }
}
