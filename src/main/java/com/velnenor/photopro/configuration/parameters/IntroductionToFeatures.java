/*
 * Gives the introduction-to-features setting two placeholder values that carry no icon, label or
 * name. The current value is hidden and the default is DUMMY_OFF.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

public enum IntroductionToFeatures implements UserSettingValue {
    DUMMY_ON,
    DUMMY_OFF;

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.INTRODUCTION_TO_FEATURES;
    }

    @Override
    public int getIconId() {
        return -1;
    }

    @Override
    public String getName() {
        // Returns null where the sibling settings return the class name.
        return null;
    }

    @Override
    public int getTextId() {
        return -1;
    }

    @Override
    public String getValue() {
        // The stored value is the constant name, "DUMMY_ON" or "DUMMY_OFF".
        return toString();
    }

    @Override
    public boolean isCurrentValueVisible() {
        return false;
    }

    public static IntroductionToFeatures getDefaultValue() {
        return DUMMY_OFF;
    }

    public static IntroductionToFeatures[] getOptions() {
        return IntroductionToFeatures.values();
    }
}
