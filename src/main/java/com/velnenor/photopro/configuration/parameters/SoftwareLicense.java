/*
 * Defines the two placeholder values of the software-license setting, both with -1 icon and text
 * ids. getOptions offers them only when CtaUtils reports its package installed for the application
 * context; the default is DUMMY_OFF and the current value is never shown.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.CtaUtils;

public enum SoftwareLicense implements UserSettingValue {

    DUMMY_ON(-1, -1),
    DUMMY_OFF(-1, -1);

    public static final String TAG = "SoftwareLicense";
    private final int mIconId;
    private final int mTextId;

    SoftwareLicense(int icon, int text) {
        mIconId = icon;
        mTextId = text;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.SOFTWARE_LICENSE;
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
        // The value is the constant's name, e.g. "DUMMY_OFF".
        return toString();
    }

    public static SoftwareLicense[] getOptions() {
        if (CtaUtils.isCtaPackageInstalled(PhotoProApplication.getContext())) {
            return SoftwareLicense.values();
        } else {
            // An empty array leaves the setting with no options.
            return new SoftwareLicense[0];
        }
    }

    @Override
    public String getName() {
        // Every constant returns the same enum class name.
        return getClass().getName();
    }

    public static SoftwareLicense getDefaultValue() {
        return DUMMY_OFF;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return false;
    }
}
