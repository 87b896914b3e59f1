/*
 * Lists exposure times from 30 seconds to 1/12000 second plus AUTO, stored as microseconds and
 * saved as nanosecond strings under the SHUTTER_SPEED camera setting. getOptions decides what a
 * mode offers from the sensor's exposure time range and, in the M mode, from whether the camera
 * reports a "semi-auto" exposure mode. isSupportedValue, adjustToSupportedValue and
 * getDefaultValue all work on that list. isLongExposure and isBurstAvailable classify a speed
 * against fixed thresholds.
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
 * Exposure time. Nx is x seconds, Dx is 1/x second (D2_5 is 1/2.5 s); AUTO leaves it to auto
 * exposure.
 */
public enum ShutterSpeed implements UserSettingValue {
    /**
     * Times are in microseconds, ordered from longest to shortest. AUTO holds 0, which getValue
     * never writes out.
     */
    AUTO(0L, R.string.photopro_strings_settings_auto_dnt_txt),
    N30(30000000L, R.string.photopro_strings_shutter_speed_n30_txt),
    N15(15000000L, R.string.photopro_strings_shutter_speed_n15_txt),
    N8(8000000L, R.string.photopro_strings_shutter_speed_n8_txt),
    N4(4000000L, R.string.photopro_strings_shutter_speed_n4_txt),
    N2(2000000L, R.string.photopro_strings_shutter_speed_n2_txt),
    D1(1000000L, R.string.photopro_strings_shutter_speed_d1_txt),
    D1_25(800000L, R.string.photopro_strings_shutter_speed_d1_25_txt),
    D1_6(625000L, R.string.photopro_strings_shutter_speed_d1_6_txt),
    D2(500000L, R.string.photopro_strings_shutter_speed_d2_txt),
    D2_5(400000L, R.string.photopro_strings_shutter_speed_d2_5_txt),
    /**
     * Fractions that do not divide evenly are rounded to whole microseconds, so D3 is 333333 and
     * D6 is 166667.
     */
    D3(333333L, R.string.photopro_strings_shutter_speed_d3_txt),
    D4(250000L, R.string.photopro_strings_shutter_speed_d4_txt),
    D5(200000L, R.string.photopro_strings_shutter_speed_d5_txt),
    D6(166667L, R.string.photopro_strings_shutter_speed_d6_txt),
    D8(125000L, R.string.photopro_strings_shutter_speed_d8_txt),
    D10(100000L, R.string.photopro_strings_shutter_speed_d10_txt),
    D13(76923L, R.string.photopro_strings_shutter_speed_d13_txt),
    D15(66667L, R.string.photopro_strings_shutter_speed_d15_txt),
    D20(50000L, R.string.photopro_strings_shutter_speed_d20_txt),
    D25(40000L, R.string.photopro_strings_shutter_speed_d25_txt),
    D30(33333L, R.string.photopro_strings_shutter_speed_d30_txt),
    D40(25000L, R.string.photopro_strings_shutter_speed_d40_txt),
    D50(20000L, R.string.photopro_strings_shutter_speed_d50_txt),
    D60(16667L, R.string.photopro_strings_shutter_speed_d60_txt),
    D80(12500L, R.string.photopro_strings_shutter_speed_d80_txt),
    D100(10000L, R.string.photopro_strings_shutter_speed_d100_txt),
    D125(8000L, R.string.photopro_strings_shutter_speed_d125_txt),
    D160(6250L, R.string.photopro_strings_shutter_speed_d160_txt),
    D200(5000L, R.string.photopro_strings_shutter_speed_d200_txt),
    D250(4000L, R.string.photopro_strings_shutter_speed_d250_txt),
    D320(3125L, R.string.photopro_strings_shutter_speed_d320_txt),
    D400(2500L, R.string.photopro_strings_shutter_speed_d400_txt),
    D500(2000L, R.string.photopro_strings_shutter_speed_d500_txt),
    D640(1562L, R.string.photopro_strings_shutter_speed_d640_txt),
    D800(1250L, R.string.photopro_strings_shutter_speed_d800_txt),
    D1000(1000L, R.string.photopro_strings_shutter_speed_d1000_txt),
    D1250(800L, R.string.photopro_strings_shutter_speed_d1250_txt),
    D1600(625L, R.string.photopro_strings_shutter_speed_d1600_txt),
    D2000(500L, R.string.photopro_strings_shutter_speed_d2000_txt),
    D2500(400L, R.string.photopro_strings_shutter_speed_d2500_txt),
    D3200(312L, R.string.photopro_strings_shutter_speed_d3200_txt),
    D4000(250L, R.string.photopro_strings_shutter_speed_d4000_txt),
    D5000(200L, R.string.photopro_strings_shutter_speed_d5000_txt),
    D6400(156L, R.string.photopro_strings_shutter_speed_d6400_txt),
    D8000(125L, R.string.photopro_strings_shutter_speed_d8000_txt),
    D12000(83L, R.string.photopro_strings_shutter_speed_d12000_txt);

    public static final String TAG = "ShutterSpeed";

    /** Exposures of a second or longer are long exposures, which take no flash. */
    private static final long LONG_EXPOSURE_MICROS = 1000000L;
    /** A burst needs each frame exposed within one frame time at 30 fps. */
    private static final long BURST_LIMIT_MICROS = 1000000L / 30;

    private final long mExposureMicros;
    private final int mTextId;

    ShutterSpeed(long exposureMicros, int textId) {
        mExposureMicros = exposureMicros;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.SHUTTER_SPEED;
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
        // D60 saves "16667000": its 16667 microseconds times 1000.
        return this == AUTO ? "auto" : String.valueOf(getExposureTimeNanos());
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    /** The exposure time in nanoseconds; 0 for AUTO. */
    public long getExposureTimeNanos() {
        // The product fits easily in a long; the longest speed, N30, is 30,000,000,000
        // nanoseconds.
        return mExposureMicros * 1000L;
    }

    public boolean isLongExposure() {
        // The threshold is inclusive at one second, so D1 counts as a long exposure and D1_25 does
        // not.
        return this != AUTO && mExposureMicros >= LONG_EXPOSURE_MICROS;
    }

    public boolean isBurstAvailable() {
        // The limit is 1000000 / 30 in integer arithmetic, which is 33333 microseconds. So D30 at
        // 33333 allows bursts and D25 at 40000 does not; AUTO always does.
        return this == AUTO || mExposureMicros <= BURST_LIMIT_MICROS;
    }

    /**
     * The S and M modes offer every speed within the sensor's exposure range, and AUTO where the
     * camera keeps ISO and shutter speed apart ("semi-auto"); other modes have AUTO only.
     */
    public static ShutterSpeed[] getOptions(CapturingMode mode, CameraInfo.CameraId cameraId) {
        List<ShutterSpeed> options = new ArrayList<>();
        // Modes without a shutter speed control get AUTO alone.
        if (!mode.isShutterSpeedMode()) {
            options.add(AUTO);
            return options.toArray(new ShutterSpeed[0]);
        }
        // AUTO is added first, so in the M mode with semi-auto it is also options[0].
        if (mode.getLayoutMode() == CapturingMode.MANUAL_M
                && PlatformCapability.getSupportedAeModes(cameraId).contains("semi-auto")) {
            options.add(AUTO);
        }
        // The bounds are compared directly with the microsecond values, so they are read as
        // microseconds, lower bound first and upper bound second.
        List<Integer> range = PlatformCapability.getExposureTimeRange(cameraId);
        // A list without exactly two entries adds no speeds, leaving the S mode with an empty
        // array and the M mode with AUTO at most.
        if (range.size() == 2) {
            for (ShutterSpeed speed : values()) {
                // Both bounds are inclusive. With [1000, 1000000], the options run from D1 down to
                // D1000 in declaration order.
                if (speed != AUTO && speed.mExposureMicros >= range.get(0)
                        && speed.mExposureMicros <= range.get(1)) {
                    options.add(speed);
                }
            }
        }
        return options.toArray(new ShutterSpeed[0]);
    }

    public static boolean isSupportedValue(CapturingMode mode, CameraInfo.CameraId cameraId, ShutterSpeed value) {
        // Compares by identity against the freshly computed options.
        for (ShutterSpeed option : getOptions(mode, cameraId)) {
            if (option == value) {
                return true;
            }
        }
        return false;
    }

    /** value when offered, else the offered speed nearest to it; null when nothing is offered. */
    public static ShutterSpeed adjustToSupportedValue(ShutterSpeed value, CapturingMode mode,
            CameraInfo.CameraId cameraId) {
        ShutterSpeed nearest = null;
        for (ShutterSpeed option : getOptions(mode, cameraId)) {
            if (option == value) {
                return value;
            }
            // The first option is taken as the starting nearest, whatever it is, and a later
            // non-AUTO option replaces an AUTO start. When value is AUTO and not offered, nothing
            // replaces the first option. Otherwise the closest time wins, and a tie keeps the
            // longer speed listed first. For example, D12000 against options that end at D1000
            // gives D1000.
            if (nearest == null || (option != AUTO && value != AUTO && (nearest == AUTO
                    || Math.abs(option.mExposureMicros - value.mExposureMicros)
                    < Math.abs(nearest.mExposureMicros - value.mExposureMicros)))) {
                nearest = option;
            }
        }
        // The result is null only when the mode offers nothing, as in the S mode with an unusable
        // range.
        return nearest;
    }

    /** 1/60 s in the S and M modes when the sensor takes it, else the first speed offered. */
    public static ShutterSpeed getDefaultValue(CapturingMode layoutMode, CameraInfo.CameraId cameraId) {
        ShutterSpeed[] options = getOptions(layoutMode, cameraId);
        for (ShutterSpeed option : options) {
            // D60 wins wherever it is offered, whatever its position.
            if (option == D60) {
                return option;
            }
        }
        // Without D60 the first option is used. That is AUTO for modes without shutter control or
        // for the M mode with semi-auto, and otherwise the longest speed in range; an empty list
        // gives AUTO.
        return options.length > 0 ? options[0] : AUTO;
    }
}
