package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

public enum SuperResolutionZoom implements UserSettingBooleanValue {
    /**
     * getValue returns these strings, not the constant names, so renaming a constant leaves the
     * setting value unchanged.
     */
    DIGITAL_ZOOM(R.string.photopro_strings_zoom_type_digital_zoom_standard_txt, "off"),
    AI_SUPER_RESOLUTION_ZOOM(R.string.photopro_strings_zoom_type_clear_image_zoom_txt, "auto");

    private final int mTextId;

    private final String mValue;

    /**
     * Prepare the user setting itself.
     *
     * @param textId the resource id of the text that describes the setting
     * @param value the value of the setting
     */
    SuperResolutionZoom(int textId, String value) {
        mTextId = textId;
        mValue = value;
    }

    /** {@inheritDoc} */
    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.SUPER_RESOLUTION_ZOOM;
    }

    /** {@inheritDoc} */
    @Override
    public String getName() {
        // Every constant returns the same name, the enum's class name.
        return this.getClass().getName();
    }

    /** {@inheritDoc} */
    @Override
    public int getIconId() {
        // -1 is used here for "no icon resource".
        return -1;
    }

    /** {@inheritDoc} */
    @Override
    public int getTextId() {
        return mTextId;
    }

    /** {@inheritDoc} */
    @Override
    public String getValue() {
        return mValue;
    }

    /**
     * Return the array of options for this user setting.
     * No options are returned for video modes or when the camera does not support it.
     *
     * @param capturingMode the capturing mode
     * @param id the camera id
     * @return an array of super resolution options
     */
    public static SuperResolutionZoom[] getOptions(CapturingMode capturingMode, CameraInfo.CameraId id) {
        // Both checks must pass; in video modes or on an unsupported camera the result is an empty
        // array, so callers must handle zero options.
        if (PlatformCapability.isSuperResolutionZoomSupported(id) && !capturingMode.isVideo()) {
            return values();
        } else {
            return new SuperResolutionZoom[] {};
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean getBooleanValue() {
        return this == AI_SUPER_RESOLUTION_ZOOM;
    }

    /**
     * Returns the default value.
     *
     * @return default setting value
     */
    public static SuperResolutionZoom getDefaultValue() {
        // DIGITAL_ZOOM, whose value is "off", is the default.
        return DIGITAL_ZOOM;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }
}
