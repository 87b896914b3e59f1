/*
 * Defines the two front-camera view angle choices, DEFAULT and WIDE, saved by constant name under
 * the FRONT_ANGLE common setting; each has a label but no icon (-1).
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

public enum FrontAngle implements UserSettingValue {

    DEFAULT(-1, R.string.photopro_strings_front_angle_default_txt),
    WIDE(-1, R.string.photopro_strings_front_angle_wide_txt);

    private final int mIconId;
    private final int mTextId;

    FrontAngle(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.FRONT_ANGLE;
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
        // Because the saved value is the constant's name, renaming a constant changes what is
        // stored.
        return this.toString();
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }
}
