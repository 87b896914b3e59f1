package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

/** A list of {@link UserSettingValue} defining all the possible values for the tips setting. */
public enum Tips implements UserSettingValue {
    /**
     * These constants have no text or icon resource (-1) and are hidden in the UI.
     */
    DUMMY_ON,
    DUMMY_OFF;

    /** {@inheritDoc} */
    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.TIPS;
    }

    /** {@inheritDoc} */
    @Override
    public String getValue() {
        // The value is the constant's name, so renaming a constant changes the setting value.
        return this.toString();
    }

    /**
     * Returns an array of available tips options.
     *
     * @return array of available tips options
     */
    public static Tips[] getOptions() {
        return Tips.values();
    }

    /** {@inheritDoc} */
    @Override
    public String getName() {
        return this.getClass().getName();
    }

    /** {@inheritDoc} */
    @Override
    public int getIconId() {
        return -1;
    }

    /** {@inheritDoc} */
    @Override
    public int getTextId() {
        return -1;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return false;
    }
}
