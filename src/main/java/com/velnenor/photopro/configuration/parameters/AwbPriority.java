/*
 * Defines the auto-white-balance priority choices a user can pick, each tied to the string the
 * platform reports for it, and filters them against what the camera declares. getOptions builds
 * the list offered for a camera, and isSupportedValue checks a choice against that same list, so
 * both agree on what is allowed.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.List;

public enum AwbPriority implements UserSettingValue {
    STANDARD(-1   ,   "standard"),
    AMBIENCE(-1   ,   "ambience"),
    WHITE(-1   ,   "white");

    private final int mTextId;
    private final String mValue;

    AwbPriority(int textId, final String value) {
        mTextId = textId;
        mValue = value;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.AWB_PRIORITY;
    }

    @Override
    public int getIconId() {
        return -1;
    }

    @Override
    public String getName() {
        return getClass().getName();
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
     * Returns an empty array when the platform reports no AWB priority support for the camera.
     * Otherwise the result keeps enum declaration order, not the platform's order: a supported
     * list of "white", "standard" gives STANDARD, WHITE. Strings that match no constant are
     * ignored.
     */
    public static AwbPriority[] getOptions(final CameraInfo.CameraId cameraId) {
        if(!PlatformCapability.isAwbPrioritySupported(cameraId)) {
            return new AwbPriority[0];
        }

        final List<AwbPriority> list = new ArrayList<AwbPriority>();
        final List<String> supportedList = PlatformCapability.getCameraCapability(cameraId).AWB_PRIORITY.get();
        if (!supportedList.isEmpty()) {
            for (AwbPriority awbPriority : AwbPriority.values()) {
                for (String def : supportedList) {
                    if (awbPriority.getValue().equals(def)) {
                        list.add(awbPriority);
                        break;
                    }
                }
            }
        }
        return list.toArray(new AwbPriority[0]);
    }

    /**
     * Rebuilds the option list on each call; a null value matches no constant and yields false.
     */
    public static boolean isSupportedValue(final CameraInfo.CameraId cameraId, final AwbPriority value) {
        for (AwbPriority candidate : getOptions(cameraId)) {
            if (value == candidate) {
                return true;
            }
        }
        return false;
    }

}
