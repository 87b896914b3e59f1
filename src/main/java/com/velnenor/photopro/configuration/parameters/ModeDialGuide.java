package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

/**
 * Representation of the mode dial guide which may be turned on or off.
 */
public enum ModeDialGuide implements UserSettingBooleanValue {
    /**
     * Neither entry has an icon; -1 marks that, as in the other parameter enums.
     */
    ON(-1, R.string.photopro_strings_settings_on_txt, true),
    OFF(-1, R.string.photopro_strings_settings_off_txt, false);

    private String mValue;
    private final int mIconId;
    private final int mTextId;
    private final boolean mBooleanValue;

    private ModeDialGuide(int iconId, int textId, boolean booleanValue) {
        mIconId = iconId;
        mTextId = textId;
        mBooleanValue = booleanValue;
        mValue = name();
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.MODE_DIAL_GUIDE;
    }

    @Override
    public String getName() {
        return ModeDialGuide.class.getName();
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
        return mValue;
    }

    /**
     * The on/off state comes from the constructor flag (ON true, OFF false), so reordering the
     * constants does not change it.
     */
    @Override
    public boolean getBooleanValue() {
        return mBooleanValue;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    /**
     * Gets available options of this parameter.
     *
     * @return The list of supported parameters.
     */
    public static ModeDialGuide[] getOptions() {
        // Always both values, ON then OFF, with no capability check.
        return values();
    }

    /**
     * Returns the default value for this parameter type.
     *
     * @return default value for parameter type. By default 'on' value is returned.
     */
    public static ModeDialGuide getDefaultValue() {
        return ON;
    }
}
