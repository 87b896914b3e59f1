package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

/**
 * Selection value list of haptic setting
 */
public enum HapticFeedback implements UserSettingBooleanValue {

    /**
     * Neither value has an icon (-1); only the text is shown.
     */
    ON(-1, R.string.photopro_strings_settings_on_txt),
    OFF(-1, R.string.photopro_strings_settings_off_txt);

    private final int mIconId;
    private final int mTextId;

    HapticFeedback(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.HAPTIC_FEEDBACK;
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
        // Derived from identity: true only for ON.
        return (this == ON);
    }

    /**
     * Check if this setting is current visible in UI.
     *
     * @return true if visible
     */
    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    /**
     * Get available {@code HapticFeedback} options.
     *
     * @return Array of available options
     */
    public static HapticFeedback[] getOptions() {
        // Both values are always offered, in declaration order ON, OFF.
        return HapticFeedback.values();
    }

    /**
     * Get default value.
     *
     * @return Default value
     */
    public static HapticFeedback getDefaultValue() {
        // Defaults to ON regardless of mode or camera.
        return ON;
    }
}
