package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;

/**
 * Enum that lists available values for QR code detection setting
 */

public enum QrCodeDetection implements UserSettingBooleanValue {
    /**
     * Both values pass -1 as icon id, so only the text resource tells them apart.
     */
    ON(-1, R.string.photopro_strings_settings_on_txt),
    OFF(-1, R.string.photopro_strings_settings_off_txt);

    private final int mIconId;
    private final int mTextId;

    QrCodeDetection(int iconId, int textId) {
        this.mIconId = iconId;
        this.mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.QR_CODE_DETECTION;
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
        // Returns the constant name ("ON" or "OFF"), so renaming a constant changes the stored
        // value.
        return toString();
    }

    @Override
    public boolean getBooleanValue() {
        return (this == ON);
    }

    /**
     * Returns list of QR code detection setting values that are visible in the current
     * capturing mode and camera.
     */
    public static QrCodeDetection[] getOptions(CapturingMode currentMode, CameraInfo.CameraId cameraId) {
        if (isSupported(currentMode, cameraId)) {
            return QrCodeDetection.values();
        } else {
            // An unsupported mode or camera gets an empty array, not null.
            return new QrCodeDetection[] {};
        }
    }

    @Override
    public boolean isCurrentValueVisible() {
        // Returns whether current value should be visible
        return true;
    }

    @Override
    public String getName() {
        return getClass().getName();
    }

    /**
     * Returns the default value of QR code detection.
     *
     * @param currentMode current capturing mode
     * @param cameraId current capturing camera id
     * @return default setting value
     */
    public static QrCodeDetection getDefaultValue(CapturingMode currentMode, CameraInfo.CameraId cameraId) {
        // Follows the same check as getOptions, so ON is the default only where the options are
        // offered.
        return isSupported(currentMode, cameraId) ? ON : OFF;
    }

    private static boolean isSupported(CapturingMode currentMode, CameraInfo.CameraId cameraId) {
        // Supported only in basic photo mode on a non-front camera. A null mode or id throws
        // NullPointerException.
        return currentMode.isBasicPhoto() && !cameraId.isFront();
    }
}
