/*
 * On/off HDR video setting under CameraSettings.VIDEO_HDR, which saves the strings "on" or "off"
 * rather than constant names. getOptions offers both values only when the mode's layout mode is
 * CapturingMode.VIDEO and PlatformCapability reports HDR video for the camera; otherwise it
 * returns an empty array. getDefault returns HDR_OFF without looking at mode or camera.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

/**
 * HDR video (HLG), recorded with HEVC.
 */
public enum VideoHdr implements UserSettingBooleanValue {
    HDR_ON(R.drawable.photopro_video_hdr_on, R.string.photopro_strings_settings_on_txt, "on"),
    HDR_OFF(R.drawable.photopro_video_hdr_off, R.string.photopro_strings_settings_off_txt, "off");

    public static final String TAG = "VideoHdr";

    private final int mIconId;
    private final int mTextId;
    /**
     * The string saved for the setting, set per constant in the declaration above.
     */
    private final String mValue;

    VideoHdr(int iconId, int textId, String value) {
        mIconId = iconId;
        mTextId = textId;
        mValue = value;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.VIDEO_HDR;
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
        // A saved value reads "on" or "off", not "HDR_ON" or "HDR_OFF", so stored data uses these
        // strings.
        return mValue;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    @Override
    public boolean getBooleanValue() {
        // Only HDR_ON is true; HDR_OFF maps to false.
        return this == HDR_ON;
    }

    /** Offered in the video mode by a camera that records HDR. */
    public static VideoHdr[] getOptions(CapturingMode mode, CameraInfo.CameraId cameraId) {
        // Either check failing hides the setting entirely, with no OFF-only list.
        if (mode.getLayoutMode() != CapturingMode.VIDEO || !PlatformCapability.isVideoHdrSupported(cameraId)) {
            return new VideoHdr[0];
        }
        return values();
    }

    public static VideoHdr getDefault() {
        return HDR_OFF;
    }
}
