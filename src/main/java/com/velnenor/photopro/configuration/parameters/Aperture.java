/*
 * Turns fixed f-number choices into values the camera actually supports. Options come from
 * CameraSensorInfo for a given camera, shutter speed, base ISO, flash use and HDR state, and are
 * kept in enum order, from smallest to largest f-number. getDefaultValue and getNextAperture both
 * build on getOptions. Reported values are matched loosely through a threshold, but options are
 * matched exactly.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.CameraSensorInfo;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum Aperture implements UserSettingValue {
    F1_7(-1, R.string.photopro_strings_f_value_1_7_txt, 1.7f),
    F2_0(-1, R.string.photopro_strings_f_value_2_0_txt, 2.0f),
    F2_2(-1, R.string.photopro_strings_f_value_2_2_txt, 2.2f),
    F2_3(-1, R.string.photopro_strings_f_value_2_3_txt, 2.3f),
    F2_4(-1, R.string.photopro_strings_f_value_2_4_txt, 2.4f),
    F2_8(-1, R.string.photopro_strings_f_value_2_8_txt, 2.8f),
    F4_0(-1, R.string.photopro_strings_f_value_4_0_txt, 4.0f);

    /**
     * Absolute tolerance for matching reported apertures. For example, F1_7 (1.7) matches a
     * reported 1.73 (diff 0.03) but not 1.8 (diff 0.1).
     */
    private static final float APERTURE_COMPARE_THRESHOLD = 0.05f;

    private final int mIconId;

    private final int mTextId;

    private final float mConfigApertureValue;

    Aperture(int iconId, int textId, float configApertureValue) {
        mIconId = iconId;
        mTextId = textId;
        mConfigApertureValue = configApertureValue;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.APERTURE;
    }

    @Override
    public String getName() {
        return Aperture.class.getName();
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
    public boolean isCurrentValueVisible() {
        return false;
    }

    @Override
    public String getValue() {
        return toString();
    }

    /**
     * Returns the first supported value within the threshold, not the closest one. Example: F2_0
     * with supported [1.8, 2.03] returns 2.03. With no match, it returns the first supported
     * value, or the configured value when the camera lists none.
     */
    public float getApertureValue(CameraInfo.CameraId cameraId) {
        List<Float> list = PlatformCapability.getSupportedApertures(cameraId);
        for (Float f : list) {
            float diff = Math.abs(f - mConfigApertureValue);
            if (diff <= APERTURE_COMPARE_THRESHOLD) {
                return f;
            }
        }
        return (list.size() > 0) ? list.get(0) : mConfigApertureValue;
    }

    public static Aperture[] getOptions(CameraInfo.CameraId cameraId,
            float shutterSpeed, float baseIso, boolean isUsedFlash, VideoMfHdr hdrState) {
        List<Aperture> options = new ArrayList<>();
        List<Float> list = CameraSensorInfo
                .getFValueList(cameraId, shutterSpeed, baseIso, isUsedFlash, hdrState);
        // A null list means no aperture can be offered, so the result is an empty array rather
        // than an exception.
        if (list == null) {
            return new Aperture[]{};
        }
        // The outer loop runs over the enum, so options follow enum order whatever order the list
        // has.
        for (Aperture value : values()) {
            for (Float aFloat : list) {
                // Here the match is exact (Float.compare), unlike the threshold used elsewhere: a
                // listed 1.73 does not select F1_7.
                if (Float.compare(value.mConfigApertureValue, aFloat) == 0) {
                    options.add(value);
                }
            }
        }
        return options.toArray(new Aperture[0]);
    }

    public static Aperture getDefaultValue(CameraInfo.CameraId cameraId,
            float shutterSpeed, float baseIso, boolean isUsedFlash, VideoMfHdr hdrState) {
        Aperture[] options = getOptions(cameraId, shutterSpeed, baseIso, isUsedFlash, hdrState);
        // The first option is the smallest allowed f-number. If there is none, the first supported
        // aperture is mapped to a constant, and F2_0 is the last fallback.
        if (options.length > 0) {
            return options[0];
        }
        return (PlatformCapability.getSupportedApertures(cameraId).size() > 0) ?
                getApertureFromValue(PlatformCapability.
                        getSupportedApertures(cameraId).get(0))
                : F2_0;
    }

    /**
     * Returns the first constant within the threshold. A value matching none, such as 5.6, returns
     * F2_0.
     */
    public static Aperture getApertureFromValue(float value) {
        for (Aperture aperture : values()) {
            float diff = Math.abs(aperture.mConfigApertureValue - value);
            if (diff <= APERTURE_COMPARE_THRESHOLD) {
                return aperture;
            }
        }
        return F2_0;
    }

    public static Aperture getNextAperture(CameraInfo.CameraId cameraId, float shutterSpeed,
            float baseIso, Aperture value, boolean isUsedFlash, VideoMfHdr hdrState) {
        List<Aperture> options = Arrays.asList(
                getOptions(cameraId, shutterSpeed, baseIso, isUsedFlash, hdrState));
        // indexOf gives -1 for a value that is not among the options, so this becomes 0 and the
        // first option is chosen. Past the last option it wraps to 0. With no options, get(0)
        // throws IndexOutOfBoundsException.
        int indexOf = options.indexOf(value) + 1;
        return options.get((indexOf >= options.size()) ? 0 : indexOf);
    }
}
