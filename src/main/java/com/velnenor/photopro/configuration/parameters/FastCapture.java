package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

/**
 * Quick launch by a long press of the camera key. The value lives in the secure setting
 * "camera_long_press_gesture_disabled": "0" lets the key launch the camera, "1" disables it.
 */
public enum FastCapture implements UserSettingValue {
    LAUNCH_ONLY(R.string.photopro_strings_settings_on_txt, "0"),
    OFF(R.string.photopro_strings_settings_off_txt, "1");

    private final int mTextId;
    private final String mSecureValue;

    FastCapture(int textId, String secureValue) {
        mTextId = textId;
        mSecureValue = secureValue;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.QUICK_LAUNCH;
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
        return this.toString();
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    /** The string stored in the secure setting for this value. */
    public String getSecureValue() {
        return mSecureValue;
    }

    /**
     * Maps a secure setting string back to its value; null for an absent or unknown string.
     */
    public static FastCapture fromSecureValue(String secureValue) {
        for (FastCapture value : values()) {
            if (value.mSecureValue.equals(secureValue)) {
                return value;
            }
        }
        return null;
    }

    public static FastCapture[] getOptions() {
        return values();
    }

    public static FastCapture getDefault() {
        return LAUNCH_ONLY;
    }
}
