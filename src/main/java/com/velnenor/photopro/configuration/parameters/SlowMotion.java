package com.velnenor.photopro.configuration.parameters;

import android.content.Context;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;

/**
 * Slow motion playback of high frame rate video, recorded in the slow motion mode.
 */
public enum SlowMotion implements UserSettingBooleanValue {
    STANDARD_SLOW_MOTION(R.drawable.photopro_slow_motion_on, R.string.photopro_strings_settings_on_txt),
    OFF(R.drawable.photopro_slow_motion_off, R.string.photopro_strings_settings_off_txt);

    public static final String TAG = "SlowMotion";

    private final int mIconId;
    private final int mTextId;

    SlowMotion(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.SLOW_MOTION;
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
        return this == STANDARD_SLOW_MOTION;
    }

    /** The playback description shown under the value: the high frame rate it plays slowly. */
    public String getDescriptionText(Context context) {
        return this == STANDARD_SLOW_MOTION
                ? context.getString(R.string.photopro_strings_hint_slow_motion_description_txt, "120") : "";
    }

    /** The slow motion mode with a high frame rate size can play slowly or not. */
    public static SlowMotion[] getOptions(CapturingMode mode, CameraInfo.CameraId cameraId, VideoSize videoSize) {
        if (!mode.isSlowMotion() || videoSize == null || !videoSize.isHfrVideo()) {
            return new SlowMotion[0];
        }
        return values();
    }

    public static SlowMotion getDefaultValue(CapturingMode layoutMode, CameraInfo.CameraId cameraId) {
        return layoutMode.isSlowMotion() ? STANDARD_SLOW_MOTION : OFF;
    }
}
