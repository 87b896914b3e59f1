package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.List;

public enum VideoMfHdr implements UserSettingBooleanValue, UserSettingPowerLevelValue {
    /**
     * Only the on state carries a power level. Both off states use NO_LEVEL.
     */
    MF_HDR_ON(R.drawable.photopro_video_mf_hdr_on,
            R.string.photopro_strings_hdr_sdr_quality_high_txt, "on-multi-frame-hdr", PowerLevel.LEVEL_1),
    MF_HDR_OFF(R.drawable.photopro_video_mf_hdr_off,
            R.string.photopro_strings_hdr_sdr_quality_standard_txt, "off", PowerLevel.NO_LEVEL),
    /**
     * Shares icon, text, value and power level with MF_HDR_OFF, but getOptions never returns it,
     * so it is never offered as a choice.
     */
    DUMMY_OFF(R.drawable.photopro_video_mf_hdr_off,
            R.string.photopro_strings_hdr_sdr_quality_standard_txt, "off", PowerLevel.NO_LEVEL);

    private final int mIconId;
    private final int mTextId;
    private final String mValue;
    private final PowerLevel mPowerLevel;

    /**
     * Instantiates a new Video mf hdr.
     *
     * @param iconId the icon id
     * @param textId the text id
     * @param value the value
     * @param powerLevel the power level
     */
    VideoMfHdr(int iconId, int textId, String value, PowerLevel powerLevel) {
        mIconId = iconId;
        mTextId = textId;
        mValue = value;
        mPowerLevel = powerLevel;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.VIDEO_MF_HDR;
    }

    @Override
    public String getName() {
        // Every constant returns the same enum class name, so this names the setting, not the
        // chosen value.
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
        return mValue;
    }

    @Override
    public boolean getBooleanValue() {
        // Only MF_HDR_ON counts as true. Both off constants give false.
        return this == MF_HDR_ON;
    }

    @Override
    public VideoMfHdr getCurrent() {
        // DUMMY_OFF reports MF_HDR_OFF as its current value, so callers reading the current value
        // never see the dummy constant.
        return this == DUMMY_OFF ? MF_HDR_OFF : this;
    }

    /**
     * Get valid options for video mf hdr.
     *
     * @param currentMode the current mode
     * @param cameraId the camera id
     * @return the options
     */
    public static VideoMfHdr[] getOptions(CapturingMode currentMode, CameraInfo.CameraId cameraId) {
        List<VideoMfHdr> options = new ArrayList<VideoMfHdr>();
        // Both options are offered only when the camera supports multi-frame HDR and the mode's
        // layout is video. Otherwise the returned array is empty, never null.
        if (PlatformCapability.isMultiFrameHdrModeSupported(cameraId)
                && CapturingMode.VIDEO == currentMode.getLayoutMode()) {
            options.add(MF_HDR_ON);
            options.add(MF_HDR_OFF);
        }
        return options.toArray(new VideoMfHdr[0]);
    }

    /**
     * Get default.
     *
     * @return the default value of video mf hdr
     */
    public static VideoMfHdr getDefault() {
        return MF_HDR_OFF;
    }

    /**
     * Get recommended value.
     *
     * @return the recommended value of video mf hdr
     */
    public static VideoMfHdr getRecommendedValue() {
        return MF_HDR_OFF;
    }

    @Override
    public PowerLevel getPowerLevel() {
        return mPowerLevel;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }
}
