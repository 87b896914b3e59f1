/*
 * Defines on and off for tracking a touched subject, saved by constant name under the
 * OBJECT_TRACKING camera setting and read as a boolean. getOptions offers both only on a camera
 * that reports focus support, and getDefault turns tracking on exactly where it is offered.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

/**
 * Tracking of the subject that the user touches.
 */
public enum ObjectTracking implements UserSettingBooleanValue {
    /**
     * -1 means neither value has an icon.
     */
    ON(-1, R.string.photopro_strings_settings_on_txt),
    OFF(-1, R.string.photopro_strings_settings_off_txt);

    public static final String TAG = "ObjectTracking";

    private final int mIconId;
    private final int mTextId;

    ObjectTracking(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.OBJECT_TRACKING;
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

    @Override
    public boolean getBooleanValue() {
        return this == ON;
    }

    /** Tracking follows the focus, so it needs a camera that focuses. */
    public static ObjectTracking[] getOptions(CameraInfo.CameraId cameraId) {
        if (!PlatformCapability.isFocusSupported(cameraId)) {
            // A camera without focus gets an empty array, which getDefault reads as a reason to
            // start at OFF.
            return new ObjectTracking[0];
        }
        return values();
    }

    public static ObjectTracking getDefault(CapturingMode layoutMode, CameraInfo.CameraId cameraId) {
        // The result depends only on the camera: for a camera that focuses, the default is ON.
        return getOptions(cameraId).length > 0 ? ON : OFF;
    }
}
