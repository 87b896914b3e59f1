/*
 * Models the microphone setting as two constants, each tied to an icon and a label, with both
 * availability and the default gated by PlatformCapability.isRearMicSupported. LR is always
 * offered, so it is the fallback whenever rear mic recording is unavailable.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

public enum Mic implements UserSettingValue {
    LR(
            R.drawable.photopro_mic_left_right_stereo,
            R.string.photopro_strings_mic_setting_all_directions_stereo_txt),
    REAR(
            R.drawable.photopro_mic_rear_mono,
            R.string.photopro_strings_mic_setting_voice_priority_rear_txt);

    public static final String TAG = "Mic";

    private final int mIconId;
    private final int mTextId;

    private Mic(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.MIC;
    }

    @Override
    public String getName() {
        return Mic.class.getName();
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
        // The stored value is the constant's name, such as "REAR".
        return this.toString();
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    /**
     * Gets available options of this parameter.
     *
     * @return The list of supported parameters.
     */
    public static Mic[] getOptions() {
        if (PlatformCapability.isRearMicSupported()) {
            return values();
        } else {
            return new Mic[] {
                    LR
            };
        }
    }

    public static Mic getDefaultValue(CameraInfo.CameraId cameraId) {
        // REAR is chosen only for a camera that is not front-facing on a platform with rear mic
        // support; a front camera gets LR even when REAR is offered.
        if (!cameraId.isFront() && PlatformCapability.isRearMicSupported()) {
            return REAR;
        }
        return LR;
    }
}
