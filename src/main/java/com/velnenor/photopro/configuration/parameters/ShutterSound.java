package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;

import java.util.ArrayList;

/**
 * Enum that lists available values for shutter sound option setting.
 */
public enum ShutterSound implements UserSettingValue {
    /**
     * The three flags are, in order, shutter, focus and self-timer sound. ALL turns on every one,
     * SHUTTER_ONLY turns on the first, and OFF turns on none.
     */
    ALL(R.drawable.photopro_shutter_sound_all, R.string.photopro_strings_audio_on_all_txt,
            true, true, true),
    SHUTTER_ONLY(R.drawable.photopro_shutter_sound_shutter_only,
            R.string.photopro_strings_audio_on_shutter_only_txt, true, false, false),
    OFF(R.drawable.photopro_shutter_sound_off, R.string.photopro_strings_settings_off_txt,
            false, false, false);
    public static final String TAG = "ShutterSound";

    private final int mIconId;
    private final int mTextId;
    private final boolean mIsShutterSoundEnabled;
    private final boolean mIsFocusSoundEnabled;
    private final boolean mIsSelfTimerEnabled;

    /**
     * The boolean arguments are positional, so swapping two of them in a constant silently changes
     * which sound it enables.
     */
    ShutterSound(int iconId, int textId, boolean isShutterSoundEnabled,
                 boolean isFocusSoundEnabled, boolean isSelfTimerEnabled) {
        this.mIconId = iconId;
        this.mTextId = textId;
        this.mIsShutterSoundEnabled = isShutterSoundEnabled;
        this.mIsFocusSoundEnabled = isFocusSoundEnabled;
        this.mIsSelfTimerEnabled = isSelfTimerEnabled;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CommonSettings.SHUTTER_SOUND;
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
        return toString();
    }

    /**
     * Return available shutter sound options
     *
     * @param exceptOff if OFF should be excluded.
     * @return options
     */
    public static ShutterSound[] getOptions(boolean exceptOff) {
        // A new array is built on every call and keeps declaration order. With exceptOff true the
        // result is {ALL, SHUTTER_ONLY}; otherwise it is all three values.
        ArrayList<ShutterSound> options = new ArrayList<>();
        for (ShutterSound aShutterSound : ShutterSound.values()) {
            if (exceptOff && aShutterSound == OFF) {
                continue;
            }
            options.add(aShutterSound);
        }
        // Passing a zero-length array makes toArray allocate a correctly sized ShutterSound[].
        return options.toArray(new ShutterSound[0]);
    }

    @Override
    public String getName() {
        return getClass().getName();
    }

    /**
     * Return whether shutter sound is enabled in this mode.
     *
     * @return whether shutter sound is enabled in this mode.
     */
    public boolean isShutterSoundEnabled() {
        return mIsShutterSoundEnabled;
    }

    /**
     * Return whether focus sound is enabled in this mode.
     *
     * @return whether focus sound is enabled in this mode.
     */
    public boolean isFocusSoundEnabled() {
        return mIsFocusSoundEnabled;
    }

    /**
     * Return whether self timer sound is enabled in this mode.
     *
     * @return whether self timer sound is enabled in this mode.
     */
    public boolean isSelfTimerEnabled() {
        return mIsSelfTimerEnabled;
    }

    /**
     * Return default value in this mode
     *
     * @return The default value.
     */
    public static ShutterSound getDefaultValue() {
        // The default enables shutter, focus and self-timer sounds together.
        return ALL;
    }

    @Override
    public boolean isCurrentValueVisible() {
        // Returns whether current value should be visible
        return true;
    }
}
