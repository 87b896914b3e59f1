/*
 * Models the on/off focus peaking setting with an icon and label per state, its stored value being
 * the constant's name. getOptions decides whether ON can be shown from the capturing mode and
 * PlatformCapability, while OFF is the default as well as the one option always present, so the
 * default is always selectable.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation of focus peaking enabled/disabled settings.
 */
public enum Peaking implements UserSettingBooleanValue {
    ON(R.drawable.photopro_peaking_on,
            R.string.photopro_strings_settings_on_txt),
    OFF(R.drawable.photopro_peaking_off,
            R.string.photopro_strings_settings_off_txt);

    private final int mIconId;
    private final int mTextId;

    private Peaking(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.PEAKING;
    }

    @Override
    public String getName() {
        return Peaking.class.getName();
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
        return true;
    }

    /**
     * Gets available options for this parameter.
     *
     * @param mode Current capture mode.
     * @param cameraId The camera ID.
     * @return The list of supported options for this parameter.
     */
    public static Peaking[] getOptions(CapturingMode mode, CameraInfo.CameraId cameraId) {
        List<Peaking> options = new ArrayList<>();

        // ON needs all three: capability data prepared, a manual operation mode and peaking
        // support for this camera; isPrepared is checked first, so the camera query is skipped
        // when the data is not ready.
        if (PlatformCapability.isPrepared() &&
                mode.isManualOperationMode() && PlatformCapability.isPeakingSupported(cameraId)) {
            options.add(ON);
        }
        options.add(OFF);
        return options.toArray(new Peaking[0]);
    }

    @Override
    public boolean getBooleanValue() {
        // Only ON maps to true.
        return this == Peaking.ON;
    }

    public static Peaking getDefaultValue() {
        return OFF;
    }
}
