/*
 * Models the focus peaking colour choice, each constant holding a label and the platform string it
 * matches; no constant has an icon, so getIconId returns -1 for all. Options come from the colours
 * PlatformCapability reports for the camera, while the default is fixed at WHITE whatever the
 * platform reports.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.List;

public enum PeakingColor implements UserSettingValue {
    WHITE(R.string.photopro_strings_peaking_color_white_txt,
            "on_white"),
    RED(R.string.photopro_strings_peaking_color_red_txt,
            "on_red"),
    YELLOW(R.string.photopro_strings_peaking_color_yellow_txt,
            "on_yellow"),
    BLUE(R.string.photopro_strings_peaking_color_blue_txt,
            "on_blue");

    private final int mTextId;
    private final String mValue;

    private PeakingColor(int textId, String value) {
        mTextId = textId;
        mValue = value;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.PEAKING_COLOR;
    }

    @Override
    public String getName() {
        return PeakingColor.class.getName();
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
        return mValue;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    /**
     * Gets available options for this parameter.
     *
     * @param cameraId The camera ID.
     * @return The list of supported options for this parameter.
     */
    public static PeakingColor[] getOptions(CameraInfo.CameraId cameraId) {
        List<PeakingColor> options = new ArrayList<>();
        // Before capability data is prepared no colours are offered, giving an empty array.
        if (PlatformCapability.isPrepared()) {
            List<String> parameters = PlatformCapability.getPeakingColors(cameraId);
            // Matching is by exact value string and the result follows declaration order, not the
            // reported order: a report of "on_red", "on_white" gives WHITE then RED.
            for (PeakingColor p : values()) {
                if (parameters.contains(p.getValue())) {
                    options.add(p);
                }
            }
        }
        return options.toArray(new PeakingColor[0]);
    }

    public static PeakingColor getDefaultValue() {
        return WHITE;
    }
}
