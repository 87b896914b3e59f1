package com.velnenor.photopro.configuration.parameters;

import android.content.Context;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.List;

/**
 * Video stabilisation. Boards with Android's stabiliser offer ON and OFF; the others offer the
 * vendor's STEADY_SHOT and INTELLIGENT_ACTIVE. A DUMMY_* value stands where the chosen one is not
 * available with the current video settings, and remembers it so it can come back (see
 * CameraSettings.resolveVideoStabilizer).
 */
public enum VideoStabilizer implements UserSettingValue, UserSettingPowerLevelValue {
    INTELLIGENT_ACTIVE(R.drawable.photopro_video_stabilizer_intelligent_active,
            R.string.photopro_strings_video_stabilizer_intelligent_active_txt, "intelligent-active", PowerLevel.LEVEL_2),
    STEADY_SHOT(R.drawable.photopro_video_stabilizer_on, R.string.photopro_strings_video_stabilizer_standard_txt,
            "steady-shot", PowerLevel.LEVEL_1),
    ON(R.drawable.photopro_video_stabilizer_on, R.string.photopro_strings_settings_on_txt, "on", PowerLevel.LEVEL_1),
    OFF(R.drawable.photopro_video_stabilizer_off, R.string.photopro_strings_settings_off_txt, "off", PowerLevel.NO_LEVEL),
    DUMMY_OFF(R.drawable.photopro_video_stabilizer_off, R.string.photopro_strings_settings_off_txt, "off",
            PowerLevel.NO_LEVEL),
    DUMMY_STEADY_SHOT(R.drawable.photopro_video_stabilizer_on,
            R.string.photopro_strings_video_stabilizer_standard_txt, "steady-shot", PowerLevel.LEVEL_1),
    DUMMY_OFF_FROM_INTELLIGENT_ACTIVE(R.drawable.photopro_video_stabilizer_off,
            R.string.photopro_strings_settings_off_txt, "off", PowerLevel.NO_LEVEL),
    DUMMY_OFF_FROM_STEADY_SHOT(R.drawable.photopro_video_stabilizer_off, R.string.photopro_strings_settings_off_txt,
            "off", PowerLevel.NO_LEVEL);

    public static final String TAG = "VideoStabilizer";

    private final int mIconId;
    private final int mTextId;
    private final String mValue;
    private final PowerLevel mPowerLevel;

    VideoStabilizer(int iconId, int textId, String value, PowerLevel powerLevel) {
        mIconId = iconId;
        mTextId = textId;
        mValue = value;
        mPowerLevel = powerLevel;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.VIDEO_STABILIZER;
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
        return mValue;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    @Override
    public PowerLevel getPowerLevel() {
        return mPowerLevel;
    }

    /** The value the user sees: a stand-in shows as what it stands for now. */
    @Override
    public UserSettingValue getCurrent() {
        switch (this) {
            case DUMMY_OFF:
            case DUMMY_OFF_FROM_INTELLIGENT_ACTIVE:
            case DUMMY_OFF_FROM_STEADY_SHOT:
                return OFF;
            case DUMMY_STEADY_SHOT:
                return STEADY_SHOT;
            default:
                return this;
        }
    }

    /** The title of the setting item. */
    public static int getParameterKeyTitleText() {
        return R.string.photopro_strings_video_stabilizer_txt;
    }

    private static boolean hasAndroidStabilizer() {
        return PlatformCapability.isNagaraBoard() || PlatformCapability.isSagamiBoard();
    }

    /** The stabilisers of the board that this camera can run, with OFF; none outside video. */
    public static VideoStabilizer[] getOptions(CapturingMode mode, CameraInfo.CameraId cameraId) {
        List<VideoStabilizer> options = new ArrayList<>();
        if (!mode.isVideo()) {
            return new VideoStabilizer[0];
        }
        CameraCapabilityFlags flags = new CameraCapabilityFlags(cameraId);
        if (hasAndroidStabilizer()) {
            if (flags.mAndroid) {
                options.add(ON);
            }
        } else {
            if (flags.mIntelligentActive) {
                options.add(INTELLIGENT_ACTIVE);
            }
            if (flags.mSteadyShot) {
                options.add(STEADY_SHOT);
            }
        }
        if (!options.isEmpty()) {
            options.add(OFF);
        }
        return options.toArray(new VideoStabilizer[0]);
    }

    /** Whether the board's stabiliser runs with these video settings. */
    public static boolean isVideoStabilizerSupported(CameraInfo.CameraId cameraId, VideoSize videoSize,
            VideoHdr videoHdr, VideoMfHdr videoMfHdr) {
        if (hasAndroidStabilizer()) {
            return PlatformCapability.isVideoStabilizerSupported(cameraId, videoSize, videoHdr, videoMfHdr);
        }
        return PlatformCapability.isSteadyShotSupported(cameraId, videoSize, videoHdr, videoMfHdr);
    }

    /**
     * The default: the stabiliser on where it runs with these settings, else the stand-in that
     * brings it back once it does.
     */
    public static VideoStabilizer getRecommendedVideoStabilizerValue(Context context, CapturingMode mode,
            CameraInfo.CameraId cameraId, VideoSize videoSize, VideoHdr videoHdr, VideoMfHdr videoMfHdr) {
        if (hasAndroidStabilizer()) {
            return PlatformCapability.isVideoStabilizerSupported(cameraId, videoSize, videoHdr, videoMfHdr)
                    ? ON : DUMMY_OFF;
        }
        return PlatformCapability.isSteadyShotSupported(cameraId, videoSize, videoHdr, videoMfHdr)
                ? STEADY_SHOT : DUMMY_OFF_FROM_STEADY_SHOT;
    }

    /** The value that the recommended (power saving) settings apply. */
    public static VideoStabilizer getRecommendedValue() {
        return OFF;
    }

    /** What the camera's stabilisers can do at all, whatever the video settings. */
    private static final class CameraCapabilityFlags {
        final boolean mAndroid;
        final boolean mSteadyShot;
        final boolean mIntelligentActive;

        CameraCapabilityFlags(CameraInfo.CameraId cameraId) {
            PlatformCapability.CameraCapability capability = PlatformCapability.getCameraCapability(cameraId);
            mAndroid = capability.VIDEO_STABILIZATION.get();
            mSteadyShot = capability.STEADY_SHOT.get();
            mIntelligentActive = capability.INTELLIGENT_ACTIVE.get();
        }
    }
}
