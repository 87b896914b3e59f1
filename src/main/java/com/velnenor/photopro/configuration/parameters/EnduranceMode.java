/*
 * Models endurance mode as an on/off boolean setting under CommonSettings.ENDURANCE_MODE, with
 * text resources, no icon (-1) and the constant name as its value string. Both constants are
 * always offered, and the default is OFF.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

public enum EnduranceMode implements UserSettingBooleanValue {
    ON(-1, R.string.photopro_strings_settings_on_txt),
    OFF(-1, R.string.photopro_strings_settings_off_txt);

    private final int mIconId;
    private final int mTextId;

    EnduranceMode(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.ENDURANCE_MODE;
    }

    @Override
    public int getIconId() {
        return mIconId;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    @Override
    public int getTextId() {
        return mTextId;
    }

    @Override
    public String getValue() {
        return toString();
    }

    @Override
    public boolean getBooleanValue() {
        // Only ON maps to true.
        return this == ON;
    }

    public static EnduranceMode[] getOptions() {
        // values() keeps declaration order, so ON is listed before OFF even though OFF is the
        // default.
        return values();
    }

    @Override
    public String getName() {
        return getClass().getName();
    }

    public static EnduranceMode getDefaultValue() {
        return OFF;
    }
}
