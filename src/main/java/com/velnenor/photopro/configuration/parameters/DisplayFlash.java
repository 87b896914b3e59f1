/*
 * Defines the three choices for lighting the screen as a flash with the front camera. Each pairs
 * an icon with a label resource and is saved by constant name under the DISPLAY_FLASH camera
 * setting. getOptions offers all three only to a front camera in a still mode, and getDefaultValue
 * starts the setting at OFF.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen lit as a flash for the front camera.
 */
public enum DisplayFlash implements UserSettingValue {
    DISPLAY_AUTO(R.drawable.photopro_display_flash_auto, R.string.photopro_strings_settings_auto_dnt_txt),
    DISPLAY_ON(R.drawable.photopro_display_flash_on, R.string.photopro_strings_settings_on_txt),
    OFF(R.drawable.photopro_display_flash_off, R.string.photopro_strings_settings_off_txt);

    public static final String TAG = "DisplayFlash";

    private final int mIconId;
    private final int mTextId;

    DisplayFlash(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.DISPLAY_FLASH;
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
        // The saved value is the constant's name, so renaming a constant changes what is stored.
        return this.toString();
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    /** The title of the setting item. */
    public static int getParameterKeyTitleTextId() {
        return R.string.photopro_strings_display_flash_txt;
    }

    /** Offered for still shooting with the front camera only. */
    public static DisplayFlash[] getOptions(CapturingMode mode, CameraInfo.CameraId cameraId) {
        List<DisplayFlash> options = new ArrayList<>();
        // Both conditions must hold, so a front camera in a video mode, or any camera that is not
        // front, gets no options.
        if (cameraId.isFront() && !mode.isVideo()) {
            options.add(DISPLAY_AUTO);
            options.add(DISPLAY_ON);
            options.add(OFF);
        }
        // When nothing is offered the result is an empty array rather than null.
        return options.toArray(new DisplayFlash[0]);
    }

    public static DisplayFlash getDefaultValue() {
        return OFF;
    }
}
