/*
 * Two-state auto exposure lock value: ON maps to true and is stored as "locked", OFF as
 * "not-locked". It has no icon or text (both -1), and its current value is hidden.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;

public enum AutoExposureLock implements UserSettingBooleanValue {
    /**
     * The stored strings differ from the constant names, so getValue does not return toString().
     */
    ON("locked"), OFF("not-locked");

    private final String mValue;

    AutoExposureLock(String value) {
        mValue = value;
    }

    @Override
    public boolean getBooleanValue() {
        return this == ON;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.AUTO_EXPOSURE_LOCK;
    }

    @Override
    public String getName() {
        return AutoExposureLock.class.getName();
    }

    @Override
    public String getValue() {
        return mValue;
    }

    @Override
    public int getIconId() {
        return -1;
    }

    @Override
    public int getTextId() {
        return -1;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return false;
    }
}
