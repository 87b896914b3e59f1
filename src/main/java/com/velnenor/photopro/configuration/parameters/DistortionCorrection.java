/*
 * Models lens distortion correction as a two-state boolean setting under
 * CameraSettings.DISTORTION_CORRECTION, with value strings "off" and "on", text resources and no
 * icon (-1). getOptions asks PlatformCapability whether the given camera supports either the
 * Android or the Sony correction path, and it offers ON only then. getDefaultValue reuses that
 * list, so correction defaults to on wherever it is offered.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum DistortionCorrection implements UserSettingBooleanValue {
    OFF(-1, R.string.photopro_strings_lens_correction_off_txt, "off"),
    ON(-1, R.string.photopro_strings_lens_correction_on_txt, "on");

    private final int mIconId;
    private final int mTextId;
    private final String mValue;

    DistortionCorrection(int iconId, int textId, String value) {
        mIconId = iconId;
        mTextId = textId;
        mValue = value;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.DISTORTION_CORRECTION;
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
    public boolean isCurrentValueVisible() {
        return true;
    }

    @Override
    public int getTextId() {
        return mTextId;
    }

    @Override
    public String getValue() {
        return mValue;
    }

    @Override
    public boolean getBooleanValue() {
        // Only ON maps to true.
        return this == ON;
    }

    public static DistortionCorrection[] getOptions(CameraInfo.CameraId cameraId) {
        List<DistortionCorrection> supported = new ArrayList<DistortionCorrection>();

        // OFF is offered for every camera and always comes first, so the array has one or two
        // entries.
        supported.add(OFF);
        // Either capability is enough to offer ON.
        if (PlatformCapability.isAndroidDistortionCorrectionSupported(cameraId)
                || PlatformCapability.isSonyDistortionCorrectionSupported(cameraId)) {
            supported.add(ON);
        }

        return supported.toArray(new DistortionCorrection[0]);
    }

    public static DistortionCorrection getDefaultValue(CameraInfo.CameraId cameraId) {
        List<DistortionCorrection> options = Arrays.asList(getOptions(cameraId));
        // Rebuilds the option list on each call. For a camera with neither capability the list is
        // [OFF], so the default is OFF.
        return options.contains(ON) ? ON : OFF;
    }
}
