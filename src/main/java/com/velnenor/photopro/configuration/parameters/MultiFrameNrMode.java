/*
 * Models the multi-frame noise reduction setting, whose two constants carry no icon or label and
 * are matched to the platform strings "off" and "auto". getOptions filters them against the
 * camera's reported list, while getDefaultValue relies on separate PlatformCapability checks and
 * orders its preference by whether the capturing mode's layout is manual.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.List;

public enum MultiFrameNrMode implements UserSettingValue {
    OFF(-1, -1, "off"),
    AUTO(-1, -1, "auto");

    private final int mIconId;
    private final int mTextId;
    private final String mValue;

    private MultiFrameNrMode(int iconId, int textId, String value) {
        mIconId = iconId;
        mTextId = textId;
        mValue = value;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.MULTI_FRAME_NR_MODE;
    }

    @Override
    public String getName() {
        return MultiFrameNrMode.class.getName();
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

    public static MultiFrameNrMode[] getOptions(CameraInfo.CameraId cameraId) {
        List<MultiFrameNrMode> availableValues = new ArrayList<>();
        List<String> options = PlatformCapability.getCameraCapability(cameraId).MULTI_FRAME_NR_MODE.get();
        // A null or empty report yields an empty array rather than an error.
        if (options == null || options.isEmpty()) {
            return availableValues.toArray(new MultiFrameNrMode[0]);
        }

        // Kept in declaration order, so a report of "auto", "off" still returns OFF then AUTO.
        for (MultiFrameNrMode value : MultiFrameNrMode.values()) {
            if (options.contains(value.getValue())) {
                availableValues.add(value);
            }
        }

        return availableValues.toArray(new MultiFrameNrMode[0]);
    }

    /**
     * Gets default value of multi frame NR setting.
     *
     * @param mode The current capture mode.
     * @return The default value of multi frame NR mode setting.
     */
    public static MultiFrameNrMode getDefaultValue(CapturingMode mode, CameraInfo.CameraId cameraId) {
        // Manual layouts prefer OFF and fall back to AUTO; other layouts prefer AUTO and fall back
        // to OFF. If neither is supported the method returns null, so callers must handle a
        // missing default.
        if (mode.getLayoutMode().isManual()) {
            if (PlatformCapability.isMultiFameNrOffSupported(cameraId)) {
                return OFF;
            } else if (PlatformCapability.isMultiFameNrModesSupported(cameraId)) {
                return AUTO;
            }
        } else {
            if (PlatformCapability.isMultiFameNrModesSupported(cameraId)) {
                return AUTO;
            } else if (PlatformCapability.isMultiFameNrOffSupported(cameraId)) {
                return OFF;
            }
        }
        return null;
    }
}
