package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.setting.SettingKey;

/**
 * An Enum class to manage WindNoiseReduction.
 *
 */
public enum WindNoiseReduction implements UserSettingValue {
    /**
     * Both constants use -1 for icon and text ids. getValue returns the constant name, and
     * getSettingKey returns null, so neither maps to a stored setting key.
     */
    DUMMY_ON(-1, -1),
    DUMMY_OFF(-1, -1);

    private final int mIconId;
    private final int mTextId;

    public static final String TAG = "WindNoiseReduction";

    private WindNoiseReduction(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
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
        // The current value is never shown in the UI.
        return false;
    }

    @Override
    public String getValue() {
        return toString();
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return null;
    }

    /**
     * Get a list of WindNoiseReduction.
     *
     * @return array of WindNoiseReduction.
     */
    public static WindNoiseReduction[] getOptions() {
        return WindNoiseReduction.values();
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    /**
     * Get the default value of WindNoiseReduction.
     *
     * @return default value of WindNoiseReduction.
     */
    public static WindNoiseReduction getDefaultValue() {
        // Off is the value used when nothing else is chosen.
        return DUMMY_OFF;
    }
}
