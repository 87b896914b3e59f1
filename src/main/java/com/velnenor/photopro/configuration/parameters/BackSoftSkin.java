/*
 * Models the back-camera soft-skin switch as ON or OFF, each with an icon, a label and a strength
 * fraction. getOptions and getDefaultValue apply the same gate: video mode, front camera or no
 * platform soft-skin support. So whenever no options are offered the default is OFF, and getLevel
 * turns the chosen fraction into a device level.
 */
package com.velnenor.photopro.configuration.parameters;

import android.content.Context;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

public enum BackSoftSkin implements UserSettingBooleanValue {
     /**
      * The float is the share of the device's maximum level that getLevel applies.
      */
     ON (R.drawable.photopro_back_soft_skin_on, R.string.photopro_strings_settings_on_txt,  0.5f),
     OFF (R.drawable.photopro_back_soft_skin_off, R.string.photopro_strings_settings_off_txt, 0f);

    public static final String TAG = "BackSoftSkin";
    private final int mIconId;
    private final int mTextId;
    private final float mValue;

    BackSoftSkin(int iconId, int textId, float value) {
        mIconId = iconId;
        mTextId = textId;
        mValue = value;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.BACK_SOFT_SKIN;
    }

    @Override
    public String getName() {
        return getClass().getName();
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
         // Yields the constant name, "ON" or "OFF", which is also the form getDefaultValue parses
         // back.
         return this.toString();
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    @Override
    public boolean getBooleanValue() {
        return (this == BackSoftSkin.ON);
    }

    public static BackSoftSkin[] getOptions(final CapturingMode mode, final CameraInfo.CameraId cameraId) {
        if (mode.isVideo() || cameraId.isFront()) {
            return new BackSoftSkin[0];
        }

        if (!PlatformCapability.isSoftSkinSupported(cameraId)) {
            return new BackSoftSkin[0];
        }

        return new BackSoftSkin[] {ON, OFF};
    }

    /**
     * Scales by maxLevel and truncates toward zero: ON with maxLevel 7 gives 3.5, returned as 3,
     * while OFF always gives 0.
     */
    public int getLevel(int maxLevel) {
        return (int)(mValue * maxLevel);
    }

    public static BackSoftSkin getDefaultValue(final Context context, final CapturingMode mode, final CameraInfo.CameraId cameraId) {
        if (mode.isVideo() || cameraId.isFront() || !PlatformCapability.isSoftSkinSupported(cameraId)) {
            return OFF;
        }

        // The resource string must be exactly "ON" or "OFF", since valueOf throws
        // IllegalArgumentException for any other text.
        final String defaultValue = context.getResources().getString(R.string.default_backcamera_softskin_setting);
        return BackSoftSkin.valueOf(defaultValue);
    }
}
