/*
 * Defines the choices for the custom remote button setting, stored under the common
 * REMOTE_BUTTON_CUSTOM key. Each constant pairs a text string resource with no icon, and its
 * stored value is its own name. Every constant is offered as an option, and FOCAL_LENGTH is the
 * default.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

public enum RemoteButtonCustom implements UserSettingValue {
    FOCAL_LENGTH(-1, R.string.ble_remote_control_c1_photopro_lens_txt),
    CAPTURING_MODE(-1, R.string.ble_remote_control_c1_photopro_shooting_mode_txt),
    PHOTO_VIDEO(-1, R.string.ble_remote_control_c1_photopro_switch_photo_video_txt),
    FRONT(-1, R.string.ble_remote_control_c1_photopro_switch_main_front_txt),
    FOCUS_MODE(-1, R.string.ble_remote_control_c1_photopro_focus_mode_txt);

    private final int mIconId;
    private final int mTextId;

    /**
     * Every constant passes -1 as iconId, so getIconId returns -1 for all of them.
     */
    RemoteButtonCustom(int iconId, int textId) {
        this.mIconId = iconId;
        this.mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.REMOTE_BUTTON_CUSTOM;
    }

    @Override
    public String getName() {
        return getClass().getName();
    }

    @Override
    public int getIconId() {
        return mIconId;
    }

    @Override
    public int getTextId() {
        return mTextId;
    }

    /**
     * Yields the constant name, such as "FOCAL_LENGTH", so renaming a constant changes the value
     * this returns.
     */
    @Override
    public String getValue() {
        return toString();
    }

    /**
     * Returns all five constants in declaration order, with no filtering by mode or camera.
     */
    public static RemoteButtonCustom[] getOptions() {
        return RemoteButtonCustom.values();
    }

    @Override
    public boolean isCurrentValueVisible() {
        // Returns whether current value should be visible
        return true;
    }

    public static RemoteButtonCustom getDefaultValue() {
        return RemoteButtonCustom.FOCAL_LENGTH;
    }
}
