/*
 * Models the auto-exposure metering setting as enum constants, each pairing a drawable, a label
 * string and the platform value string it matches. getOptions asks PlatformCapability for the
 * camera's reported metering strings and builds the list the user can pick from, and
 * getDefaultValue(mode, cameraId) picks from that list, so both rely on the same capability data.
 * FACE and AVERAGE carry no icon or label and are never offered.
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
 * This class implements AE metering parameters.
 */
public enum Metering implements UserSettingValue {
    MULTI(
            R.drawable.photopro_metering_multi,
            R.string.photopro_strings_metering_multi_txt,
            "multi"),
    CENTER(
            R.drawable.photopro_metering_center,
            R.string.photopro_strings_metering_center_txt,
            "center-weighted"),
    SPOT(
            R.drawable.photopro_metering_spot,
            R.string.photopro_strings_metering_spot_txt,
            "spot"),
    FACE(-1, -1, "face"),
    AVERAGE(-1, -1, "frame-average");

    public static final String TAG = "Metering";

    private final int mIconId;
    private final int mTextId;
    private final String mValue;

    private Metering(int iconId, int textId, String value) {
        mIconId = iconId;
        mTextId = textId;
        mValue = value;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.METERING;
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
        return mValue;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    /**
     * Gets available options of this parameter.
     *
     * @param mode     The current capturing mode.
     * @param cameraId The camera ID.
     * @return The list of supported parameters.
     */
    public static Metering[] getOptions(CapturingMode mode, CameraInfo.CameraId cameraId) {
        ArrayList<Metering> options = new ArrayList<>();
        List<String> parameters = PlatformCapability.getCameraCapability(cameraId).METERING.get();
        if (!parameters.isEmpty()) {
            // Outside manual mode only MULTI is offered, and it is added without checking it
            // against the reported list; an empty report gives no options in any mode.
            if (!mode.isManual()) {
                options.add(getDefaultValue());
            } else {
                // In manual mode the remaining constants are kept in declaration order when their
                // value string is reported, e.g. a report of "spot", "center-weighted" yields
                // CENTER then SPOT.
                for (Metering p : values()) {
                    if (p == FACE || p == AVERAGE) {
                        continue;
                    }
                    if (isParameterSupported(p, parameters)) {
                        options.add(p);
                    }
                }
            }
        }
        return options.toArray(new Metering[0]);
    }

    private static boolean isParameterSupported(Metering parameter, List<String> parameterValues) {
        for (String value : parameterValues) {
            if (parameter.getValue().equals(value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getName() {
        return Metering.class.getName();
    }

    public static Metering getDefaultValue() {
        return MULTI;
    }

    /**
     * Prefers MULTI when it is among the options, otherwise the first option, and CENTER when
     * there are none; the manual case traced above gives CENTER, and any non-manual mode with a
     * non-empty report gives MULTI.
     */
    public static Metering getDefaultValue(CapturingMode mode, CameraInfo.CameraId cameraId) {
        Metering[] options = getOptions(mode, cameraId);
        for (Metering p : options) {
            if (p == MULTI) {
                return p;
            }
        }
        return options.length != 0 ? options[0] : CENTER;
    }
}
