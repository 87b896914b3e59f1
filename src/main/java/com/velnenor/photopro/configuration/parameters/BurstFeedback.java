/*
 * Represents an on/off setting for feedback during continuous shooting, offered only for non-front
 * cameras and defaulting to ON. getBooleanValue and getValue both derive from the constant itself,
 * so no extra per-constant value is stored.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;

public enum BurstFeedback implements UserSettingBooleanValue {
    ON(-1, R.string.photopro_strings_settings_on_txt),
    OFF(-1, R.string.photopro_strings_settings_off_txt);

    private final int mIconId;
    private final int mTextId;
    private static final int sParameterTextId = R.string.photopro_strings_continuous_shooting_feedback_txt;

    BurstFeedback(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.BURST_FEEDBACK;

    }

    @Override
    public int getIconId() {
        return mIconId;
    }

    @Override
    public String getName() {
        return getClass().getName();
    }

    @Override
    public int getTextId() {
        return mTextId;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    @Override
    public boolean getBooleanValue() {
        return (this == BurstFeedback.ON);
    }

    public static BurstFeedback getDefaultValue() {
        return BurstFeedback.ON;
    }

    /**
     * Returns the constant name, "ON" or "OFF".
     */
    public String getValue() {
        return this.toString();
    }

    /**
     * Return the supported states array of Burst Feedback.
     * @param cameraId current CameraId
     * @return the supported states array.
     */
    public static BurstFeedback[] getOptions(final CameraInfo.CameraId cameraId) {
        // Front cameras get an empty array, so the setting is not offered there. Every other
        // camera gets both values in declaration order.
        if (cameraId.isFront()) {
            return new BurstFeedback[0];
        }
        return BurstFeedback.values();
    }
}
