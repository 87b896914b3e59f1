/*
 * Boolean ON/OFF setting stored under the AUTO_FOCUS_LOCK camera key, where getBooleanValue is
 * true only for ON. It has no icon or text resources.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;

/**
 * SemiAutomode enum.
 */
public enum SemiAutoMode implements UserSettingBooleanValue {
    ON,
    OFF;

    public boolean getBooleanValue() {
        return (this == ON);
    }

    public SettingKey.Key getSettingKey() {
        return CameraSettings.AUTO_FOCUS_LOCK;
    }

    public String getName() {
        return getClass().getName();
    }

    /**
     * Return available semiauto mode options.
     * @return options
     */
    public static SemiAutoMode[] getOptions() {
        return SemiAutoMode.values();
    }

    @Override
    public int getIconId() {
        return -1;
    }

    @Override
    public int getTextId() {
        return -1;
    }

    /**
     * Both constants return null here, so the ON/OFF state can be read only through
     * getBooleanValue or the constant itself.
     */
    @Override
    public String getValue() {
        return null;
    }

    public boolean isCurrentValueVisible() {
        // Returns whether current value should be visible
        return true;
    }
}
