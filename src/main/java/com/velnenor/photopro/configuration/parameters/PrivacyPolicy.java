/*
 * Models the privacy policy acceptance state stored under a common setting, whose offered values
 * and default both depend on whether CommonUtility.isCtaPackageInstalled reports true for the
 * application context.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.CommonUtility;

public enum PrivacyPolicy implements UserSettingValue {
    ACCEPT(-1, -1),
    DECLINE(-1, -1);

    private final int mIconId;
    private final int mTextId;

    private PrivacyPolicy(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.PRIVACY_POLICY;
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
    public boolean isCurrentValueVisible() {
        // Unlike the other parameters here, this reports that its current value is not visible.
        return false;
    }

    /**
     * With the package installed both values are offered; otherwise the array is empty.
     */
    public static PrivacyPolicy[] getOptions() {
        if (CommonUtility.isCtaPackageInstalled(PhotoProApplication.getContext())) {
            return values();
        } else {
            return new PrivacyPolicy[0];
        }
    }

    @Override
    public String getName() {
        return PrivacyPolicy.class.getName();
    }

    public static PrivacyPolicy getDefaultValue() {
        // Defaults to DECLINE when the package is installed, and to ACCEPT otherwise, when no
        // option is offered at all.
        if (CommonUtility.isCtaPackageInstalled(PhotoProApplication.getContext())) {
            return DECLINE;
        } else {
            return ACCEPT;
        }
    }
}
