package com.velnenor.photopro.configuration.parameters;

/**
 * Definition for user setting value (on/off) for camera setting menu.
 */
public interface UserSettingBooleanValue extends UserSettingValue {
    /**
     * Returns boolean value for this setting. Mostly used for on/off types of settings.
     *
     * @return boolean value
     */
    public boolean getBooleanValue();
}
