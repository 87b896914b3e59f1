/*
 * On/off user setting for the common transfer-and-tagging key, where each constant pairs an on/off
 * text resource with a boolean and a string value taken from its own constant name. getOptions
 * offers both constants and getDefaultValue picks OFF.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

/**
 * The transfer and tagging options supported by the application.
 */

public enum TransferAndTagging implements UserSettingBooleanValue {
    ON(-1, R.string.photopro_strings_settings_on_txt, true),
    OFF(-1, R.string.photopro_strings_settings_off_txt, false);

    private final int mIconId;

    private final int mTextId;

    private final boolean mBooleanValue;

    /**
     * Assigned only in the constructor, from name(), so getValue returns "ON" or "OFF"; renaming a
     * constant changes that stored string.
     */
    private String mValue;

    TransferAndTagging(int iconId, int textId, boolean booleanValue) {
        mIconId = iconId;
        mTextId = textId;
        mBooleanValue = booleanValue;
        mValue = name();
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.TRANSFER_AND_TAGGING;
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
        return mValue;
    }

    @Override
    public boolean getBooleanValue() {
        return mBooleanValue;
    }

    /**
     * Returns both constants in declaration order, ON then OFF, as a fresh array on each call.
     */
    public static TransferAndTagging[] getOptions() {
        return TransferAndTagging.values();
    }

    /**
     * Returns the default value.
     *
     * @return default setting value
     */
    public static TransferAndTagging getDefaultValue() {
        return OFF;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }
}
