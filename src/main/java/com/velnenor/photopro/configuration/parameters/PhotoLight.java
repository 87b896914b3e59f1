/*
 * Defines on and off for keeping the flash LED lit, saved by constant name under the PHOTO_LIGHT
 * camera setting and read as a boolean. Availability follows the platform's flash support for the
 * camera: getOptions and isSupported both ask it, and isSupportedValue builds on getOptions.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.Arrays;

/**
 * The flash LED kept lit while shooting or recording.
 */
public enum PhotoLight implements UserSettingBooleanValue {
    ON(R.drawable.photopro_flash_light_on, R.string.photopro_strings_settings_on_txt),
    OFF(R.drawable.photopro_flash_light_off, R.string.photopro_strings_settings_off_txt);

    public static final String TAG = "PhotoLight";

    private final int mIconId;
    private final int mTextId;

    PhotoLight(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.PHOTO_LIGHT;
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    @Override
    public int getIconId() {
        return mIconId;
    }

    @Override
    public int getTextId() {
        return mTextId;
    }

    @Override
    public String getValue() {
        return this.toString();
    }

    @Override
    public boolean getBooleanValue() {
        return this == ON;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    /** Needs a camera with a flash unit. */
    public static PhotoLight[] getOptions(CapturingMode mode, CameraInfo.CameraId cameraId) {
        if (!isSupported(cameraId)) {
            // A camera without a flash gets an empty array, and the mode does not change the
            // result.
            return new PhotoLight[0];
        }
        // Both values are offered, ON first.
        return values();
    }

    public static boolean isSupported(CameraInfo.CameraId cameraId) {
        return PlatformCapability.isFlashSupported(cameraId);
    }

    /** OFF is always allowed; ON only where the light exists. */
    public static boolean isSupportedValue(CapturingMode mode, CameraInfo.CameraId cameraId, PhotoLight value) {
        // OFF short-circuits before getOptions is asked, so a saved OFF stays valid on a camera
        // with no flash, where ON is rejected.
        return value == OFF || Arrays.asList(getOptions(mode, cameraId)).contains(value);
    }
}
