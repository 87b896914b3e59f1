/*
 * Gives the horizontal level meter setting two placeholder values. Neither has an icon or a label
 * (both -1), and the current value is hidden.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

public enum HorizontalLevelCalibration implements UserSettingValue {
    DUMMY_ON(-1, -1),
    DUMMY_OFF(-1, -1);

    private final int mIconId;
    private final int mTextId;

    HorizontalLevelCalibration(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.HORIZONTAL_LEVEL_METER;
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
        // The stored value is the constant name, such as "DUMMY_OFF", so renaming a constant
        // changes the value that is stored.
        return toString();
    }

    @Override
    public boolean isCurrentValueVisible() {
        return false;
    }

    public static HorizontalLevelCalibration getDefaultValue() {
        return DUMMY_OFF;
    }

    public static HorizontalLevelCalibration[] getOptions() {
        // values() returns a new array in declaration order, [DUMMY_ON, DUMMY_OFF], on each call.
        return HorizontalLevelCalibration.values();
    }
}
