/*
 * Names the overlay items a user can toggle on the preview: header, level and histogram. Their
 * constant names serve as keys in DispCustomExtensionData, which records which items are checked.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

public enum DispCustom implements UserSettingValue {
    HEADER              (-1, R.string.photopro_strings_custom_disp_preview_header_txt),
    LEVEL               (-1, R.string.photopro_strings_custom_disp_level_txt),
    HISTOGRAM           (-1, R.string.photopro_strings_custom_disp_histogram_txt);

    private final int mIconId;
    private final int mTextId;

    DispCustom(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.DISP_CUSTOM;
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

    /**
     * Returns the constant name, unlike the class name returned by the other setting enums in this
     * package.
     */
    public String getName() {
        return this.name();
    }

    public boolean isCurrentValueVisible() {
        return false;
    }

    /**
     * All three items are always offered, in declaration order.
     */
    public static DispCustom[] getOptions() {
        return DispCustom.values();
    }
}
