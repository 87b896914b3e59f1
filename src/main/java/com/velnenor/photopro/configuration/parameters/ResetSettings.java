package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

/** Setting item that resets all settings; its value only carries the item through the tables. */
public enum ResetSettings implements UserSettingValue {
    /**
     * These constants have no text or icon resource (-1) and are hidden in the UI.
     */
    DUMMY_ON,
    DUMMY_OFF;

    /** Tag for log. */
    public static final String TAG = ResetSettings.class.getSimpleName();

    /** {@inheritDoc} */
    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.RESET_SETTINGS;
    }

    /** {@inheritDoc} */
    @Override
    public String getValue() {
        // The value is the constant's name, so renaming a constant changes the setting value.
        return this.toString();
    }

    /**
     * Returns an array of available reset options.
     *
     * @return array of available reset options
     */
    public static ResetSettings[] getOptions() {
        return ResetSettings.values();
    }

    /** {@inheritDoc} */
    @Override
    public String getName() {
        return this.getClass().getName();
    }

    /**
     * Returns the default value.
     *
     * @return default setting value
     */
    public static ResetSettings getDefaultValue() {
        // The default is DUMMY_OFF.
        return DUMMY_OFF;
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
