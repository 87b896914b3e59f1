/*
 * Defines the two choices of the geotag setting, stored under CommonSettings.GEOTAG. Each constant
 * carries an icon id, an on or off text id and a boolean flag.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

/**
 * Selection value list of geotag setting.
 */
public enum Geotag implements UserSettingBooleanValue {

    /**
     * Both constants use -1 as icon id, so getIconId returns -1 for either. ON is the only one
     * whose flag is true.
     */
    ON(-1, R.string.photopro_strings_settings_on_txt, true),
    OFF(-1, R.string.photopro_strings_settings_off_txt, false);

    public static final String TAG = Geotag.class.getSimpleName();
    private final int mIconId;
    private final int mTextId;
    private final boolean mBooleanValue;

    Geotag(int iconId, int textId, boolean booleanValue) {
        mIconId = iconId;
        mTextId = textId;
        mBooleanValue = booleanValue;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.GEOTAG;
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
        // Returns the stored flag rather than comparing with ON; the result is the same for both
        // constants.
        return mBooleanValue;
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
     * Get available {@code Geotag} options.
     *
     * @return Array of available options
     */
    public static Geotag[] getOptions() {
        // Both choices are always offered, with no mode or camera check, and each call returns a
        // new array.
        return new Geotag[] {
            ON, OFF
        };
    }

    @Override
    public String getName() {
        // Returns the enum class name, which is the same for both constants; getValue is what
        // tells ON and OFF apart.
        return this.getClass().getName();
    }
}
