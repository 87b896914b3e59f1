package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.setting.SettingKey;

/**
 * Definition for user setting value for camera setting menu.
 */
public interface UserSettingValue {

    /**
     * Returns setting key for the user setting value.
     *
     * @return setting key
     */
    public SettingKey.Key getSettingKey();

    /**
     * Returns the name of the setting value.
     *
     * @return name of the setting value
     */
    public String getName();

    /**
     * Returns icon resource id for the setting.
     *
     * @return icon resource id
     */
    public int getIconId();

    /**
     * Returns string resource id for the setting.
     *
     * @return string resource id
     */
    public int getTextId();

    /**
     * Returns the value for this setting.
     *
     * @return setting value
     */
    public String getValue();

    /**
     * Returns a current setting value from different candidates.
     * The default implementation returns 'this', which suits static settings
     * that are not affected by other settings' update.
     *
     * @return the current setting value
     */
    public default UserSettingValue getCurrent() {
        // Settings whose current value depends on other settings override this to return another
        // candidate; the returned value may differ from this one.
        return this;
    }

    /**
     * Returns whether the currently implemented current value of the setting value
     * should be displayed in UI.
     *
     * @return true if the current value of the setting value should be visible in UI
     */
    public boolean isCurrentValueVisible();
}
