/*
 * Lists the automatic shutter choices stored under CameraSettings.SHUTTER_TRIGGER, each value
 * carrying a text resource and saving its constant name. getOptions builds the list per camera:
 * SMILE goes first only when PlatformCapability reports face detection for that camera, and OFF is
 * always added last. getDefaultValue returns OFF for any mode or camera, so the default appears in
 * every list that getOptions can return.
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
 * An automatic shutter: SMILE releases it when a detected face smiles.
 */
public enum ShutterTrigger implements UserSettingValue {
    SMILE(-1, R.string.photopro_strings_shutter_trigger_smile_txt),
    OFF(-1, R.string.photopro_strings_settings_off_txt);

    public static final String TAG = "ShutterTrigger";

    private final int mIconId;
    private final int mTextId;

    ShutterTrigger(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.SHUTTER_TRIGGER;
    }

    @Override
    public String getName() {
        // Both values report the same enum class name, so getName names the setting, while
        // getValue names the chosen value.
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
        // An enum's toString is its declared name unless overridden, so the saved value is "SMILE"
        // or "OFF".
        return this.toString();
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    /** The smile shutter needs face detection; OFF alone otherwise. */
    public static ShutterTrigger[] getOptions(CapturingMode mode, CameraInfo.CameraId cameraId) {
        List<ShutterTrigger> options = new ArrayList<>();
        if (PlatformCapability.isFaceDetectionAvailable(cameraId)) {
            options.add(SMILE);
        }
        options.add(OFF);
        // The result is either [SMILE, OFF] or [OFF].
        return options.toArray(new ShutterTrigger[0]);
    }

    public static ShutterTrigger getDefaultValue(CapturingMode layoutMode, CameraInfo.CameraId cameraId) {
        return OFF;
    }
}
