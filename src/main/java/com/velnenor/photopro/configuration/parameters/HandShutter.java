package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.view.GestureShutter;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection value list of Hand shutter setting
 */
public enum HandShutter implements UserSettingBooleanValue {


    /**
     * The gesture flag matches getBooleanValue: true only for ON.
     */
    ON(R.string.photopro_strings_settings_on_txt, true),
    OFF(R.string.photopro_strings_settings_off_txt, false);

    public static final String TAG = HandShutter.class.getSimpleName();
    private final int mTextId;
    private boolean mGestureShutter;

    HandShutter(int textId, boolean gestureShutter) {
        mTextId = textId;
        mGestureShutter = gestureShutter;
    }

    /**
     * Get available {@code HandShutter} options.
     *
     * @param mode Current capturing mode
     * @param cameraId Current camera id
     * @return Array of available options
     */
    public static HandShutter[] getOptions(CapturingMode mode, CameraInfo.CameraId cameraId) {
        List<HandShutter> handShutterList = new ArrayList<>();

        // OFF is always present and ON only when supported, so the result is never empty.
        if (isSupported(mode, cameraId)) {
            handShutterList.add(ON);
        }
        handShutterList.add(OFF);

        return handShutterList.toArray(new HandShutter[0]);
    }

    /**
     * Get default value.
     *
     * @param mode Current capturing mode
     * @param cameraId Current camera id
     * @return Default value
     */
    public static HandShutter getDefaultValue(CapturingMode mode, CameraInfo.CameraId cameraId) {
        // The default follows the same support check, so it is always one of the offered options.
        if (isSupported(mode, cameraId)) {
            return ON;
        } else {
            return OFF;
        }
    }

    /**
     * @return true if gesture shutter is on
     */
    public boolean isGestureShutterOn() {
        return mGestureShutter;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.HAND_SHUTTER;
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    @Override
    public int getIconId() {
        // Neither value has an icon.
        return -1;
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
    public boolean getBooleanValue() {
        return (this == ON);
    }

    /**
     * Check if this setting is current visible in UI.
     *
     * @return true if visible
     */
    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    private static boolean isSupported(CapturingMode mode, CameraInfo.CameraId cameraId) {
        // All three must hold: a basic photo mode or ONE_SHOT_PHOTO, the front camera, and device
        // gesture support.
        return (mode.isBasicPhoto() || mode == CapturingMode.ONE_SHOT_PHOTO)
                && cameraId.isFront() && GestureShutter.isGestureShutterSupported();
    }
}
