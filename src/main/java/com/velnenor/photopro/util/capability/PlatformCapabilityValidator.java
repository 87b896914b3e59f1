/*
 * Keeps, in a private SharedPreferences file, a device-error flag together with the camera ids
 * present at that moment, plus a separate recovery flag. It also checks a preferences file against
 * a copy kept under the same name plus a backup suffix. remainDeviceErrorDetection records the
 * flag and ids, and hasDeviceError and getCameraIdStringMap read them back.
 * compareCameraIdMapToBackup compares those stored ids with a live camera map. createBackup copies
 * a preferences file into its backup, comparePreferencesDataToBackup reports whether the two still
 * hold equal entries, and removeBackup deletes the copy. Every write uses commit, so the data is
 * on disk before the method returns.
 */
package com.velnenor.photopro.util.capability;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.device.CameraInfo.CameraId;
import com.velnenor.photopro.util.CamLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Checks whether stored capability data matches the current device.
 */
class PlatformCapabilityValidator {

    private static final String FILE_NAME = "com.velnenor.photopro.device_error_check";
    private static final String BACKUP_SUFFIX = "_bak";

    private static final String KEY_DEVICE_ERROR = "device_error";
    private static final String KEY_CAMERA_ID_SET = "camera_id_set";
    private static final String KEY_RECOVERY = "recovery";

    private static final String SEPARATOR = ":";

    /**
     * Stores each id as its enum name and its lens camera id joined by the separator, so BACK with
     * lens id 0 becomes BACK:0. The flag goes in the same edit, so both keys are saved together.
     * The flag then stays true until clearDeviceError or clearValidationPreferences runs.
     */
    static void remainDeviceErrorDetection(Map<CameraId, CameraInfo> map) {
        Set<String> idStringSet = new HashSet<>();
        for (CameraId cameraId : map.keySet()) {
            String idString = cameraId.name() + SEPARATOR + cameraId.getCameraInfo().getLensCameraId();
            CamLog.d("Remain camera id: " + idString);
            idStringSet.add(idString);
        }
        PhotoProApplication.getContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_DEVICE_ERROR, true)
                .putStringSet(KEY_CAMERA_ID_SET, idStringSet)
                .commit();
    }

    /**
     * Removes only the error flag and the id set, so the recovery flag survives.
     */
    static void clearDeviceError() {
        PhotoProApplication.getContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .remove(KEY_DEVICE_ERROR)
                .remove(KEY_CAMERA_ID_SET)
                .commit();
    }

    /**
     * Deletes the whole file, so the recovery flag is lost as well.
     */
    static void clearValidationPreferences() {
        Context context = PhotoProApplication.getContext();
        context.deleteSharedPreferences(FILE_NAME);
    }

    static boolean hasDeviceError() {
        return PhotoProApplication.getContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_DEVICE_ERROR, false);
    }

    static void setIsRecovery(boolean isRecovery) {
        PhotoProApplication.getContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_RECOVERY, isRecovery)
                .commit();
    }

    static boolean isRecovery() {
        return PhotoProApplication.getContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_RECOVERY, false);
    }

    static Map<CameraId, String> getCameraIdStringMap() {
        Map<CameraId, String> map = new HashMap<>();
        Set<String> idStringSet = PhotoProApplication.getContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getStringSet(KEY_CAMERA_ID_SET, null);
        // When no set is stored, an empty map is returned.
        if (idStringSet != null) {
            for (String idString : idStringSet) {
                // split drops trailing empty strings, so BACK: yields one part and is skipped. An
                // id that holds a second separator yields three parts and is skipped too, so only
                // exact pairs are kept. valueOf throws if a stored name is no longer a CameraId
                // constant.
                String[] ids = idString.split(SEPARATOR);
                if (ids.length == 2) {
                    map.put(CameraId.valueOf(ids[0]), ids[1]);
                }
            }
        }
        return map;
    }

    /**
     * Overwrites the backup, because copyPreferencesData clears it before writing every entry of
     * pref.
     */
    static void createBackup(SharedPreferences pref, String preferencesName) {
        Context context = PhotoProApplication.getContext();
        SharedPreferences backupPref = context.getSharedPreferences(
                preferencesName + BACKUP_SUFFIX, Context.MODE_PRIVATE);
        copyPreferencesData(pref, backupPref);
    }

    static void removeBackup(String preferencesName) {
        Context context = PhotoProApplication.getContext();
        context.deleteSharedPreferences(preferencesName + BACKUP_SUFFIX);
    }

    /**
     * Returns true only when both files hold the same keys with equal values. Neither pass stops
     * early, so every difference gets logged.
     */
    static boolean comparePreferencesDataToBackup(SharedPreferences pref, String preferencesName) {
        boolean different = false;
        Context context = PhotoProApplication.getContext();
        SharedPreferences backupPref = context.getSharedPreferences(
                preferencesName + BACKUP_SUFFIX, Context.MODE_PRIVATE);
        Map<String, ?> backupData = backupPref.getAll();

        // An empty backup counts as a mismatch: the empty backup file is deleted and false is
        // returned.
        if (backupData.isEmpty()) {
            CamLog.w("Previous data has no backup for " + preferencesName);
            context.deleteSharedPreferences(preferencesName + BACKUP_SUFFIX);
            return false;
        }

        Map<String, ?> data = pref.getAll();
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            if (!backupData.containsKey(entry.getKey())) {
                CamLog.w("Previous data has no " + entry.getKey() + ", value: " + entry.getValue());
                different = true;
                continue;
            }

            Object backupValue = backupData.get(entry.getKey());
            if (entry.getValue() == null && backupValue == null) {
                CamLog.w("No different " + entry.getKey() + ": but both null value");
                continue;
            }

            if (entry.getValue() == null && backupValue != null) {
                CamLog.w("Different " + entry.getKey() + ": " + backupValue + " -> null");
                different = true;
            } else if (entry.getValue() != null && backupValue == null) {
                CamLog.w("Different " + entry.getKey() + ": null -> " + entry.getValue());
                different = true;
            } else if (!entry.getValue().equals(backupValue)) {
                CamLog.w("Different " + entry.getKey() + ": " + backupValue + " -> " + entry.getValue());
                different = true;
            }
        }

        // This second pass catches keys that exist only in the backup, which the first loop cannot
        // see.
        for (Map.Entry<String, ?> entry : backupData.entrySet()) {
            if (!data.containsKey(entry.getKey())) {
                CamLog.w("Current data has no " + entry.getKey() + ", value: " + entry.getValue());
                different = true;
            }
        }

        return !different;
    }

    /**
     * Compares key sets only and never checks the stored lens ids. With nothing stored, backupData
     * is empty, so the result is true only if map is empty too.
     */
    static boolean compareCameraIdMapToBackup(Map<CameraId, CameraInfo> map) {
        boolean different = false;
        Map<CameraId, String> backupData = getCameraIdStringMap();

        for (Map.Entry<CameraId, String> entry : backupData.entrySet()) {
            if (!map.containsKey(entry.getKey())) {
                CamLog.w("Current data has no Camera Id " + entry.getKey() + ", value: " + entry.getValue());
                different = true;
            }
        }

        for (Map.Entry<CameraId, CameraInfo> entry : map.entrySet()) {
            if (!backupData.containsKey(entry.getKey())) {
                CamLog.w("Previous data has no Camera Id " + entry.getKey() + ", value: " + entry.getValue());
                different = true;
            }
        }

        return !different;
    }

    private static void copyPreferencesData(SharedPreferences source, SharedPreferences target) {
        Map<String, ?> data = source.getAll();
        SharedPreferences.Editor editor = target.edit();
        // clear is queued in the same editor as the puts, so keys dropped from source disappear
        // from target while the new values still apply on commit.
        editor.clear();
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            editor = putObject(editor, entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    /**
     * A value of any other type, null included, is skipped and the editor is returned unchanged,
     * so that key is missing from the copy.
     */
    private static SharedPreferences.Editor putObject(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Boolean) {
            return editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            return editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            return editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            return editor.putLong(key, (Long) value);
        } else if (value instanceof String) {
            return editor.putString(key, (String) value);
        } else if (value instanceof Set<?>) {
            //noinspection unchecked
            return editor.putStringSet(key, (Set<String>) value);
        }
        return editor;
    }
}
