package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;

/**
 * The video codec. DUMMY_H265 is HEVC chosen for the user (HDR video needs it, and sizes below 4K
 * take it); H264 is AVC.
 */
public enum VideoCodec implements UserSettingValue {
    H264(-1, R.string.photopro_strings_video_codec_h264_txt, "video/avc"),
    DUMMY_H265(-1, R.string.photopro_strings_video_codec_h265_txt, "video/hevc");

    public static final String TAG = "VideoCodec";

    private final int mIconId;
    private final int mTextId;
    private final String mMimeType;

    VideoCodec(int iconId, int textId, String mimeType) {
        mIconId = iconId;
        mTextId = textId;
        mMimeType = mimeType;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.VIDEO_CODEC;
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
        return mMimeType;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    public boolean isH265() {
        return this == DUMMY_H265;
    }

    /** The video modes offer both codecs; 4K sizes and HDR video resolve which one stands. */
    public static VideoCodec[] getOptions(CapturingMode mode, CameraInfo.CameraId cameraId, VideoSize videoSize) {
        if (mode.getLayoutMode() != CapturingMode.VIDEO) {
            return new VideoCodec[0];
        }
        return values();
    }

    public static VideoCodec getDefaultValue(CapturingMode layoutMode) {
        return DUMMY_H265;
    }
}
