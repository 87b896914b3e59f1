/*
 * Offers the manual-focus assist setting as a simple on or off choice. Each value has a label but
 * no icon, the value string is the constant name, and the default is OFF.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;

public enum MFAssist implements UserSettingBooleanValue {
    /**
     * Both constants use -1 as the icon because this setting shows only text.
     */
    ON(-1, R.string.photopro_strings_settings_on_txt),
    OFF(-1, R.string.photopro_strings_settings_off_txt);

    private final int mIconId;
    private final int mTextId;

    MFAssist(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.MF_ASSIST;
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    @Override
    public String getValue() {
        // The stored value is "ON" or "OFF", so renaming a constant changes what is stored.
        return toString();
    }

    @Override
    public boolean getBooleanValue() {
        // getBooleanValue is true only for ON.
        return this == ON;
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
    public boolean isCurrentValueVisible() {
        return true;
    }

    public static MFAssist getDefaultValue() {
        return OFF;
    }

    public static MFAssist[] getOptions() {
        // Returns [ON, OFF] in declaration order.
        return values();
    }

}
