package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.Arrays;

/**
 * The flash for still shooting. AUTO, ON and RED_EYE fire the LED with the capture; LED_ON keeps
 * it lit as a light; PHOTO_LIGHT_ON_AS_FLASH is the photo light standing in for the flash.
 */
public enum Flash implements UserSettingValue {
    AUTO(R.drawable.photopro_flash_auto, R.string.photopro_strings_settings_auto_dnt_txt, "auto"),
    ON(R.drawable.photopro_flash_on, R.string.photopro_strings_flash_fill_flash_txt, "on"),
    RED_EYE(R.drawable.photopro_flash_red_eye, R.string.photopro_strings_flash_red_eye_txt, "red-eye"),
    OFF(R.drawable.photopro_flash_off, R.string.photopro_strings_settings_off_txt, "off"),
    LED_ON(R.drawable.photopro_flash_light_on, R.string.photopro_strings_flash_flashlight_txt, "torch"),
    LED_OFF(R.drawable.photopro_flash_off, R.string.photopro_strings_settings_off_txt, "off"),
    PHOTO_LIGHT_ON_AS_FLASH(R.drawable.photopro_flash_light_on, R.string.photopro_strings_flash_flashlight_txt,
            "torch");

    public static final String TAG = "Flash";

    private final int mIconId;
    private final int mTextId;
    private final String mValue;

    Flash(int iconId, int textId, String value) {
        mIconId = iconId;
        mTextId = textId;
        mValue = value;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.FLASH;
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
        return mValue;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    /** The flash values of the mode; video modes light the scene through PhotoLight instead. */
    public static Flash[] getOptions(CapturingMode mode) {
        if (mode.isVideo()) {
            return new Flash[0];
        }
        return LedOptionsResolver.getInstance().getFlashOptions();
    }

    /** The flash values for the mode on this camera; none for a camera without a flash unit. */
    public static Flash[] getOptions(CapturingMode mode, CameraInfo.CameraId cameraId) {
        if (!isSupported(cameraId)) {
            return new Flash[0];
        }
        return getOptions(mode);
    }

    public static boolean isSupported(CameraInfo.CameraId cameraId) {
        return PlatformCapability.isFlashSupported(cameraId);
    }

    public static boolean isSupportedValue(CapturingMode mode, CameraInfo.CameraId cameraId, Flash value) {
        return Arrays.asList(getOptions(mode, cameraId)).contains(value);
    }

    public static Flash getDefaultValue() {
        return LedOptionsResolver.getInstance().getDefaultFlash();
    }
}
