package com.velnenor.photopro.configuration.parameters;

/**
 * Definition for user setting needing an int value and initial value for camera setting menu.
 */
public interface UserSettingIntValue extends UserSettingValue {
    /**
     * Returns initial int value for this setting.
     *
     * @return initial int value
     */
    public int getInitialIntValue();
}
