/*
 * Lists the orientation lock states stored under the common orientation lock key; none has an icon
 * or label resource, and the stored value is the constant's name.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

public enum OrientationLock implements UserSettingValue {
    LOCK_PORTRAIT(-1, -1),
    LOCK_HORIZON(-1, -1),
    LOCK_OFF(-1, -1);

    private final int mIconId;
    private final int mTextId;

    private OrientationLock(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.ORIENTATION_LOCK;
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
    public String getName() {
        return OrientationLock.class.getName();
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    /**
     * Both fixed orientations count as locked; only LOCK_OFF returns false.
     */
    public boolean isLocked() {
        return this == LOCK_HORIZON || this == LOCK_PORTRAIT;
    }
}
