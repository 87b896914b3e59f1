/*
 * Lists the three choices for what the volume keys do while the viewfinder shows: zoom, volume and
 * shutter. Each choice has a text resource and an icon id of -1. All three report the VOLUME_KEY
 * setting key through UserSettingValue, and ZOOM is the default.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

/**
 * What the volume keys do while the viewfinder is shown.
 */
public enum VolumeKey implements UserSettingValue {

    ZOOM(-1, R.string.photopro_strings_volume_key_zoom_txt),
    VOLUME(-1, R.string.photopro_strings_volume_key_volume_txt),
    HW_CAMERA_KEY(-1, R.string.photopro_strings_volume_key_shutter_txt);

    private final int mIconId;
    private final int mTextId;

    VolumeKey(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.VOLUME_KEY;
    }

    @Override
    public String getName() {
        // Returns the enum's fully qualified class name, so all three values share one name;
        // getValue is what tells them apart, by constant name.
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
    public boolean isCurrentValueVisible() {
        return true;
    }

    public static VolumeKey getDefault() {
        return ZOOM;
    }
}
