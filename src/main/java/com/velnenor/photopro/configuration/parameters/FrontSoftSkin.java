package com.velnenor.photopro.configuration.parameters;

import android.content.Context;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

/**
 * Selection value list of Front Soft Skin setting.
 */
public enum FrontSoftSkin implements UserSettingBooleanValue {

    /**
     * ON scales to half of the maximum level and OFF to zero; both have no icon (-1).
     */
    ON(-1, R.string.photopro_strings_settings_on_txt, 0.5f), OFF(-1, R.string.photopro_strings_settings_off_txt, 0.0f);

    public static final String TAG = FrontSoftSkin.class.getSimpleName();
    private final int mIconId;
    private final int mTextId;
    private final float mValue;

    FrontSoftSkin(int iconId, int textId, float val) {
        mIconId = iconId;
        mTextId = textId;
        mValue = val;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.FRONT_SOFT_SKIN;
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
        return this.toString();
    }

    @Override
    public boolean getBooleanValue() {
        return (this == ON);
    }

    /**
     * Check if this setting is current visible in UI.
     *
     * @return true if visible
     */
    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    /**
     * Get available {@code FrontSoftSkin} options.
     *
     * @param mode
     *            Current capturing mode
     * @param idCamera
     *            Current camera id
     * @return Array of available options
     */
    public static FrontSoftSkin[] getOptions(CapturingMode mode, CameraInfo.CameraId idCamera) {
        // Video modes and non-front cameras offer no choice: an empty array, never null.
        if (mode.isVideo() || !idCamera.isFront()) {
            return new FrontSoftSkin[0];
        }
        if (PlatformCapability.isSoftSkinSupported(idCamera)) {
            return new FrontSoftSkin[] {
                    ON, OFF
            };
        } else {
            return new FrontSoftSkin[0];
        }
    }

    /**
     * Get value of the level of soft skin.
     *
     * @param maxLevel
     *            Maximum soft skin level
     * @return Value of {@code 0} .. {@code maxLevel}
     */
    public int getLevel(int maxLevel) {
        // The product is truncated toward zero, e.g. ON with maxLevel 5 gives (int) 2.5 = 2; OFF
        // always gives 0.
        return (int) (mValue * maxLevel);
    }

    /**
     * Get default value.
     *
     * @param context
     *            (not null)
     * @return Default value
     */
    public static FrontSoftSkin getDefaultValue(Context context) {
        // This overload checks only front-camera support and ignores the capturing mode.
        if (PlatformCapability.isSoftSkinSupported(CameraInfo.CameraId.FRONT)) {
            String defaultValue = context.getResources().getString(
                    R.string.default_frontcamera_softskin_setting);
            // The resource string must be exactly a constant name, or valueOf throws
            // IllegalArgumentException.
            return FrontSoftSkin.valueOf(defaultValue);
        } else {
            return OFF;
        }
    }

    /**
     * Get default value for the given capturing mode and camera.
     *
     * @return default value
     */
    public static FrontSoftSkin getDefaultValue(Context context, CapturingMode mode,
                                                CameraInfo.CameraId cameraId) {
        // Same conditions as getOptions, so the default is OFF whenever no options are offered.
        if (!mode.isVideo() && cameraId.isFront() && PlatformCapability.isSoftSkinSupported(cameraId)) {
            String defaultValue = context.getResources().getString(
                    R.string.default_frontcamera_softskin_setting);
            return FrontSoftSkin.valueOf(defaultValue);
        } else {
            return OFF;
        }
    }
}
