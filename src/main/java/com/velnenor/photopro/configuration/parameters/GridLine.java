/*
 * Defines on and off for the grid line overlay, each with an icon and a label. The value is saved
 * by constant name under the GRID_LINE common setting and read as a boolean through
 * getBooleanValue; OFF is the default.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

public enum GridLine implements UserSettingBooleanValue {

    ON(R.drawable.photopro_grid_line_on, R.string.photopro_strings_settings_on_txt),
    OFF(R.drawable.photopro_grid_line_off, R.string.photopro_strings_settings_off_txt);

    private final int mIconId;
    private final int mTextId;

    GridLine(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.GRID_LINE;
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
        // Callers that need a flag get true for ON and false for OFF.
        return this == ON;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    public static GridLine getDefaultValue() {
        return OFF;
    }
}
