/*
 * Two-state smile capture setting stored under CameraSettings.SMILE_CAPTURE with the constant name
 * as its value, where ON reads as true.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;

public enum SmileCapture implements UserSettingBooleanValue {

    ON(-1, R.string.photopro_strings_settings_on_txt),
    OFF(-1, R.string.photopro_strings_settings_off_txt);

    private final int mIconId;
    private final int mTextId;

    SmileCapture(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.SMILE_CAPTURE;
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
        // Saved as "ON" or "OFF", the constant names.
        return this.toString();
    }

    @Override
    public boolean getBooleanValue() {
        return this == ON;
    }

    /**
     * Gives the same answer as getBooleanValue under a name specific to this setting.
     */
    public boolean isSmileCaptureOn() {
        return this == ON;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }
}
