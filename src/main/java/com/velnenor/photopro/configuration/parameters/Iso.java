/*
 * Lists sensor sensitivities from ISO 6 to 64000 in third-stop steps, plus ISO_AUTO, and decides
 * which of them a shooting mode may offer. getOptions filters by mode, low light setting, the
 * sensor's sensitivity range and the picture width, using canBeManuallySetWith for the width rule.
 * adjustToSupportedValue then snaps a saved value onto that list. getIsoFromIsoValue maps a raw
 * sensitivity back to a step and relies on the constants being declared in ascending order.
 */
package com.velnenor.photopro.configuration.parameters;

import android.util.Range;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.List;

/**
 * Sensor sensitivity. ISO_AUTO leaves it to auto exposure; the others set it in the 1/3 steps
 * that the manual modes offer.
 */
public enum Iso implements UserSettingValue {
    /**
     * ISO_AUTO carries 0, which getIsoValue returns for it; the lookups below skip it explicitly
     * rather than by its value.
     */
    ISO_AUTO(0, R.string.photopro_strings_settings_auto_dnt_txt),
    ISO_6(6, R.string.photopro_strings_iso_6_txt),
    ISO_8(8, R.string.photopro_strings_iso_8_txt),
    ISO_10(10, R.string.photopro_strings_iso_10_txt),
    ISO_12(12, R.string.photopro_strings_iso_12_txt),
    ISO_16(16, R.string.photopro_strings_iso_16_txt),
    ISO_20(20, R.string.photopro_strings_iso_20_txt),
    ISO_25(25, R.string.photopro_strings_iso_25_txt),
    ISO_32(32, R.string.photopro_strings_iso_32_txt),
    ISO_40(40, R.string.photopro_strings_iso_40_txt),
    ISO_50(50, R.string.photopro_strings_iso_50_txt),
    ISO_64(64, R.string.photopro_strings_iso_64_txt),
    ISO_80(80, R.string.photopro_strings_iso_80_txt),
    ISO_100(100, R.string.photopro_strings_iso_100_txt),
    ISO_125(125, R.string.photopro_strings_iso_125_txt),
    ISO_160(160, R.string.photopro_strings_iso_160_txt),
    ISO_200(200, R.string.photopro_strings_iso_200_txt),
    ISO_250(250, R.string.photopro_strings_iso_250_txt),
    ISO_320(320, R.string.photopro_strings_iso_320_txt),
    ISO_400(400, R.string.photopro_strings_iso_400_txt),
    ISO_500(500, R.string.photopro_strings_iso_500_txt),
    ISO_640(640, R.string.photopro_strings_iso_640_txt),
    ISO_800(800, R.string.photopro_strings_iso_800_txt),
    ISO_1000(1000, R.string.photopro_strings_iso_1000_txt),
    ISO_1250(1250, R.string.photopro_strings_iso_1250_txt),
    ISO_1600(1600, R.string.photopro_strings_iso_1600_txt),
    ISO_2000(2000, R.string.photopro_strings_iso_2000_txt),
    ISO_2500(2500, R.string.photopro_strings_iso_2500_txt),
    ISO_3200(3200, R.string.photopro_strings_iso_3200_txt),
    ISO_4000(4000, R.string.photopro_strings_iso_4000_txt),
    ISO_5000(5000, R.string.photopro_strings_iso_5000_txt),
    ISO_6400(6400, R.string.photopro_strings_iso_6400_txt),
    ISO_8000(8000, R.string.photopro_strings_iso_8000_txt),
    ISO_10000(10000, R.string.photopro_strings_iso_10000_txt),
    ISO_12800(12800, R.string.photopro_strings_iso_12800_txt),
    ISO_16000(16000, R.string.photopro_strings_iso_16000_txt),
    ISO_20000(20000, R.string.photopro_strings_iso_20000_txt),
    ISO_25600(25600, R.string.photopro_strings_iso_25600_txt),
    ISO_32000(32000, R.string.photopro_strings_iso_32000_txt),
    ISO_40000(40000, R.string.photopro_strings_iso_40000_txt),
    ISO_51200(51200, R.string.photopro_strings_iso_51200_txt),
    ISO_64000(64000, R.string.photopro_strings_iso_64000_txt);

    public static final String TAG = "Iso";

    /** Pictures wider than this read out too slowly for the high sensitivities on some sensors. */
    private static final int HIGH_SENSITIVITY_LIMIT_WIDTH = 3840;
    /**
     * ISO 1600 and 6400 are the inclusive bounds of the band that wide pictures may lose.
     */
    private static final int HIGH_SENSITIVITY_MIN = 1600;
    private static final int HIGH_SENSITIVITY_MAX = 6400;

    private final int mIsoValue;
    private final int mTextId;

    Iso(int isoValue, int textId) {
        mIsoValue = isoValue;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.ISO;
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    @Override
    public int getIconId() {
        return -1;
    }

    @Override
    public int getTextId() {
        return mTextId;
    }

    @Override
    public String getValue() {
        // Saved either as "auto" or as the plain number, for example "400".
        return this == ISO_AUTO ? "auto" : String.valueOf(mIsoValue);
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    /** The sensitivity; 0 for ISO_AUTO. */
    public int getIsoValue() {
        return mIsoValue;
    }

    /** The step that holds the given sensitivity, or the nearest step below it. */
    public static Iso getIsoFromIsoValue(int isoValue) {
        // Starts from ISO_AUTO as a marker for no match. Because the steps ascend, the last step
        // not above isoValue wins: 900 gives ISO_800, and 64000 or more gives ISO_64000.
        Iso result = ISO_AUTO;
        for (Iso iso : values()) {
            if (iso != ISO_AUTO && iso.mIsoValue <= isoValue) {
                result = iso;
            }
        }
        // Values below 6, including 0, have no step at or under them and fall back to the lowest
        // step, ISO_6, never to ISO_AUTO.
        return result == ISO_AUTO ? ISO_6 : result;
    }

    /**
     * Manual modes offer ISO_AUTO and every step within the sensor's range. Low light mode keeps
     * the sensitivity automatic, and a picture too wide for the high sensitivities drops them.
     */
    public static Iso[] getOptions(CapturingMode mode, CameraInfo.CameraId cameraId, Resolution resolution,
            LowLightMode lowLightMode, HybridZoom hybridZoom) {
        List<Iso> options = new ArrayList<>();
        options.add(ISO_AUTO);
        // Modes that are not manual, and manual modes with low light set to AUTO, get ISO_AUTO
        // alone.
        if (!mode.isManual() || lowLightMode == LowLightMode.AUTO) {
            return options.toArray(new Iso[0]);
        }
        Range<Integer> range = PlatformCapability.getSensitivityRange(cameraId);
        // A null resolution keeps the high band.
        boolean highSensitivity = resolution == null || canBeManuallySetWith(cameraId, resolution);
        for (Iso iso : values()) {
            if (iso == ISO_AUTO || !range.contains(iso.mIsoValue)) {
                continue;
            }
            // For example, a 4608-wide picture on a sensor that tops out at ISO 3200 fails the
            // width rule. Steps 1600 to 3200 are dropped, leaving only ISO_AUTO and the steps up
            // to 1250.
            if (!highSensitivity && iso.mIsoValue >= HIGH_SENSITIVITY_MIN
                    && iso.mIsoValue <= HIGH_SENSITIVITY_MAX) {
                continue;
            }
            // Options follow declaration order, so they come out ascending after ISO_AUTO.
            options.add(iso);
        }
        return options.toArray(new Iso[0]);
    }

    /**
     * Whether ISO 1600 to 6400 can be set with this picture size: always for pictures up to 4K
     * wide, and for wider ones only on a sensor that reaches beyond ISO 6400.
     */
    public static boolean canBeManuallySetWith(CameraInfo.CameraId cameraId, Resolution resolution) {
        // Only the picture's width is checked, and a width of exactly 3840 still passes.
        if (resolution.getPictureRect().width() <= HIGH_SENSITIVITY_LIMIT_WIDTH) {
            return true;
        }
        // Wider pictures keep the band only when the sensor's upper limit exceeds 6400; an upper
        // limit of exactly 6400 is not enough.
        return PlatformCapability.getSensitivityRange(cameraId).getUpper() > HIGH_SENSITIVITY_MAX;
    }

    /** iso itself when offered, else the offered step nearest to it, else ISO_AUTO. */
    public static Iso adjustToSupportedValue(Iso iso, Iso[] options) {
        Iso nearest = null;
        for (Iso option : options) {
            // An exact match returns at once, including ISO_AUTO when options holds it.
            if (option == iso) {
                return iso;
            }
            // ISO_AUTO never becomes the nearest, and a requested ISO_AUTO finds no nearest, so an
            // ISO_AUTO missing from options still returns ISO_AUTO. The strict less-than keeps the
            // earlier option on a tie. Asking for ISO_2000 against options that end at ISO_1250
            // yields ISO_1250.
            if (option != ISO_AUTO && iso != ISO_AUTO && (nearest == null
                    || Math.abs(option.mIsoValue - iso.mIsoValue) < Math.abs(nearest.mIsoValue - iso.mIsoValue))) {
                nearest = option;
            }
        }
        // Options holding only ISO_AUTO, or nothing at all, also give ISO_AUTO.
        return nearest != null ? nearest : ISO_AUTO;
    }

    public static Iso getDefaultValue() {
        return ISO_AUTO;
    }
}
