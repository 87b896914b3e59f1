/*
 * Lists the four display flip choices stored under the CommonSettings.DISP_FLIP key, each with no
 * icon or text resource (-1) and its current value hidden; the default is HORIZONTAL.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

public enum DisplayFlip implements UserSettingValue {
    ORIGINAL,
    HORIZONTAL,
    VERTICAL,
    HV;

    public static final String TAG = "DispFlip";

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.DISP_FLIP;
    }

    @Override
    public int getIconId() {
        return -1;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return false;
    }

    @Override
    public int getTextId() {
        return -1;
    }

    @Override
    public String getValue() {
        // The value string is the constant name, so renaming a constant changes the string this
        // setting reports.
        return toString();
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    public static DisplayFlip getDefaultValue() {
        // The default is HORIZONTAL, not the first constant ORIGINAL, so declaration order does
        // not give the default.
        return HORIZONTAL;
    }
}
