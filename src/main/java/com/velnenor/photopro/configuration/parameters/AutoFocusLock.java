/*
 * Two-state auto focus lock value: ON maps to true and is stored as "locked", OFF as "not-locked".
 * It has no icon or text (both -1). Unlike AutoExposureLock, it reports its current value as
 * visible.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;

public enum AutoFocusLock implements UserSettingBooleanValue {
    /**
     * The same strings are used by AutoExposureLock; the setting key tells the two apart.
     */
    ON("locked"), OFF("not-locked");

    private final String mValue;

    AutoFocusLock(String value) {
        mValue = value;
    }

    @Override
    public boolean getBooleanValue() {
        return this == ON;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.AUTO_FOCUS_LOCK;
    }

    @Override
    public String getName() {
        return AutoFocusLock.class.getName();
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
        return true;
    }
}
