/*
 * Drops stored camera setting values that can no longer be used for one capturing mode and camera:
 * a flash set to LED_ON, a resolution that is unknown or unsupported, together with the aspect
 * ratio, and an unknown distortion correction name. Removals queue on the preferences editor and
 * are committed once at the end if anything was removed. Both public entry points catch any
 * exception, log it and return false instead of propagating it.
 */
package com.velnenor.photopro.setting;

import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.DistortionCorrection;
import com.velnenor.photopro.configuration.parameters.Flash;
import com.velnenor.photopro.configuration.parameters.Resolution;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.util.CamLog;

import java.util.Map;

class CameraProSettingMigrator {

    static boolean migrate() {
        try {
            migrateInternal();
        } catch (Exception e) {
            CamLog.e("Failed to migration", e);
            return false;
        }
        return true;
    }

    /**
     * Returns false when cleanup throws, for example when a stored resolution or distortion value
     * is not a String and the cast fails.
     */
    static boolean migrate(CapturingMode mode, CameraInfo.CameraId cameraId, CameraProPreferences preferences) {
        try {
            migrateCameraSettings(mode, cameraId, preferences);
        } catch (Exception e) {
            CamLog.e("Failed to migration", e);
            return false;
        }
        return true;
    }

    private static void migrateCameraSettings(CapturingMode mode, CameraInfo.CameraId cameraId, CameraProPreferences preferences) throws Exception {
        removeInvalidSettings(mode, cameraId, preferences);
    }

    private static void migrateInternal() throws Exception {
    }

    private static void removeInvalidSettings(CapturingMode mode, CameraInfo.CameraId cameraId, CameraProPreferences preferences) {
        boolean isModified = false;

        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (CameraSettings.FLASH.getName().equals(entry.getKey())) {
                String flashName = preferences.get(CameraSettings.FLASH, "NO_VALUE");
                // Only a stored LED_ON flash is removed; any other value, or the NO_VALUE
                // fallback, stays.
                if (!Flash.LED_ON.name().equals(flashName)) {
                    continue;
                }
                preferences.remove(CameraSettings.FLASH);
            } else if (CameraSettings.RESOLUTION.getName().equals(entry.getKey())) {
                try {
                    // Resolution is kept only if its stored name parses to a constant that
                    // isSupportedValue accepts for this mode and camera.
                    boolean result = Resolution.isSupportedValue(mode, cameraId,
                                                                 Resolution.valueOf(Resolution.class, (String)entry.getValue()));
                    if (result) {
                        continue;
                    }
                } catch (IllegalArgumentException e) {
                    // Unknown resolution name is treated as unsupported.
                }
                // An unknown or unsupported resolution drops the aspect ratio too, so the two are
                // reset together.
                preferences.remove(CameraSettings.RESOLUTION);
                preferences.remove(CameraSettings.ASPECT_RATIO);
            } else if (CameraSettings.DISTORTION_CORRECTION.getName().equals(entry.getKey())) {
                try {
                    // A name that parses is kept; one matching no DistortionCorrection constant is
                    // removed.
                    DistortionCorrection.valueOf(DistortionCorrection.class, (String)entry.getValue());
                    continue;
                } catch (IllegalArgumentException e) {
                    preferences.remove(CameraSettings.DISTORTION_CORRECTION);
                }
            } else {
                // Other keys are left alone and do not mark the preferences as modified.
                continue;
            }
            isModified = true;
        }

        if (isModified) {
            // Commits once, synchronously, only when at least one entry was removed.
            preferences.commit();
        }
    }

}
