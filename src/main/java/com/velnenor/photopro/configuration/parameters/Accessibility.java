/*
 * Accessibility setting value with two placeholder entries that carry no icon or text (both ids
 * are -1). The offered options depend on a package check. The stored value is the constant name,
 * and the default is DUMMY_OFF.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.CommonUtility;

public enum Accessibility implements UserSettingValue {
    /**
     * The -1 ids mean neither entry has an icon or text resource to show.
     */
    DUMMY_ON(-1, -1),
    DUMMY_OFF(-1, -1);

    private final int mIconId;

    private final int mTextId;

    Accessibility(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.ACCESSIBILITY;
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
    public boolean isCurrentValueVisible() {
        return false;
    }

    @Override
    public String getValue() {
        return toString();
    }

    public static Accessibility[] getOptions() {
        // When isCtaPackageInstalled is true, the setting offers no options at all. Otherwise it
        // offers both DUMMY_ON and DUMMY_OFF, in declaration order.
        if (CommonUtility.isCtaPackageInstalled(PhotoProApplication.getContext())) {
            return new Accessibility[]{};
        }
        return values();
    }

    @Override
    public String getName() {
        return Accessibility.class.getName();
    }

    public static Accessibility getDefaultValue() {
        return DUMMY_OFF;
    }
}
