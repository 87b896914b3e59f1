/*
 * Enumerates recordable video sizes with frame rates under CameraSettings.VIDEO_SIZE, saving each
 * as a "WIDTHxHEIGHT" string. getOptions filters the constants for a mode and camera. Non-video
 * modes get nothing, and a Configurations reporting low video quality gets MMS alone. Otherwise
 * the slow motion mode keeps only the HFR sizes, checked against the camera's high speed
 * configurations, while other video modes keep the rest, checked against its supported video
 * sizes. getDefaultValue runs getOptions and picks a preferred size from that result.
 */
package com.velnenor.photopro.configuration.parameters;

import android.graphics.Rect;

import com.velnenor.photopro.R;
import com.velnenor.photopro.configuration.Configurations;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.util.capability.HighSpeedVideoConfiguration;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.util.capability.ResolutionOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The video size and frame rate. Sizes of 120 fps are high frame rate (HFR) video, which the slow
 * motion mode records; MMS is the small size a caller asks for with a low video quality.
 */
public enum VideoSize implements UserSettingValue {
    FOUR_K_UHD(3840, 2160, 30, R.drawable.photopro_video_size_4k, R.string.photopro_strings_video_size_4k_txt),
    FOUR_K_UHD_60FPS(3840, 2160, 60, R.drawable.photopro_video_size_4k_60fps,
            R.string.photopro_strings_video_size_4k_60fps_txt),
    FOUR_K_UHD_120FPS(3840, 2160, 120, R.drawable.photopro_video_size_4k_120fps,
            R.string.photopro_strings_video_size_4k_120fps_txt),
    FULL_HD(1920, 1080, 30, R.drawable.photopro_video_size_full_hd, R.string.photopro_strings_video_size_full_hd_txt),
    FULL_HD_60FPS(1920, 1080, 60, R.drawable.photopro_video_size_full_hd_60fps,
            R.string.photopro_strings_video_size_full_hd_60fps_txt),
    FULL_HD_120FPS(1920, 1080, 120, R.drawable.photopro_video_size_full_hd_120fps,
            R.string.photopro_strings_video_size_full_hd_120fps_txt),
    HD(1280, 720, 30, R.drawable.photopro_video_size_hd, R.string.photopro_strings_video_size_hd_txt),
    SQUARE_FULL_HD(1080, 1080, 30, R.drawable.photopro_video_size_square, R.string.photopro_strings_video_size_square_txt),
    VGA(640, 480, 30, R.drawable.photopro_video_size_vga, R.string.photopro_strings_video_size_vga_txt),
    MMS(176, 144, 15, R.drawable.photopro_video_size_mms, R.string.photopro_strings_video_size_mms_txt);

    public static final String TAG = "VideoSize";

    private static final int HFR_FPS = 120;

    /**
     * Held as a Rect at 0,0 so width() and height() give the size; getVideoRect hands out a new
     * Rect each call.
     */
    private final Rect mVideoRect;
    private final int mFrameRate;
    private final int mIconId;
    private final int mTextId;

    VideoSize(int width, int height, int frameRate, int iconId, int textId) {
        mVideoRect = new Rect(0, 0, width, height);
        mFrameRate = frameRate;
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.VIDEO_SIZE;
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
        // Constants sharing a size share this string: FULL_HD, FULL_HD_60FPS and FULL_HD_120FPS
        // all give "1920x1080".
        return mVideoRect.width() + "x" + mVideoRect.height();
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    public Rect getVideoRect() {
        return new Rect(mVideoRect);
    }

    public int getFrameRate() {
        return mFrameRate;
    }

    public boolean isHfrVideo() {
        // The threshold is inclusive, so only the two 120 fps constants qualify; 60 fps does not.
        return mFrameRate >= HFR_FPS;
    }

    public boolean is4KVideo() {
        // Only the width is tested, so all three 3840-wide constants count as 4K whatever their
        // frame rate.
        return mVideoRect.width() == 3840;
    }

    public boolean is4K60FpsVideo() {
        return this == FOUR_K_UHD_60FPS;
    }

    /**
     * A caller's low video quality leaves MMS alone. Otherwise the slow motion mode offers the HFR
     * sizes and the video modes the others, each as far as the camera records it.
     */
    public static VideoSize[] getOptions(CapturingMode mode, CameraInfo.CameraId cameraId,
            Configurations config) {
        List<VideoSize> options = new ArrayList<>();
        if (!mode.isVideo()) {
            return new VideoSize[0];
        }
        if (config != null && config.isLowVideoQuality()) {
            options.add(MMS);
            return options.toArray(new VideoSize[0]);
        }
        ResolutionOptions supported = new ResolutionOptions(PlatformCapability.getSupportedVideoSizes(cameraId));
        List<HighSpeedVideoConfiguration> highSpeed =
                PlatformCapability.getCameraCapability(cameraId).HIGH_SPEED_VIDEO_CONFIGURATION.get();
        for (VideoSize size : values()) {
            // MMS is reached only through the low quality branch. A size passes only when its HFR
            // flag matches the mode: slow motion keeps the 120 fps sizes, and other video modes
            // keep the 30 and 60 fps ones.
            if (size == MMS || size.isHfrVideo() != mode.isSlowMotion()) {
                continue;
            }
            // HFR sizes are matched against the high speed configurations; the rest use
            // ResolutionOptions.contains on the size's Rect.
            boolean recorded = size.isHfrVideo()
                    ? isHighSpeedSupported(highSpeed, size) : supported.contains(size.mVideoRect);
            if (recorded) {
                options.add(size);
            }
        }
        return options.toArray(new VideoSize[0]);
    }

    private static boolean isHighSpeedSupported(List<HighSpeedVideoConfiguration> configs, VideoSize size) {
        for (HighSpeedVideoConfiguration config : configs) {
            // The match needs exact width and height and an fpsMax at least the size's rate. For
            // example, a 1920x1080 entry with fpsMax 120 admits FULL_HD_120FPS, while one with
            // fpsMax 60 does not.
            if (config.width == size.mVideoRect.width() && config.height == size.mVideoRect.height()
                    && config.fpsMax >= size.mFrameRate) {
                return true;
            }
        }
        return false;
    }

    /**
     * FULL_HD (FULL_HD_120FPS in slow motion) when offered, else the first size offered; MMS for a
     * caller's low video quality.
     */
    public static VideoSize getDefaultValue(CapturingMode mode, CameraInfo.CameraId cameraId,
            Configurations config, Storage storage, Storage.StorageType storageType, VideoCodec codec) {
        VideoSize[] options = getOptions(mode, cameraId, config);
        VideoSize preferred = mode.isSlowMotion() ? FULL_HD_120FPS : FULL_HD;
        for (VideoSize option : options) {
            if (option == preferred) {
                return option;
            }
        }
        // Example: with low video quality the list is [MMS], so MMS is returned. In slow motion
        // with only FOUR_K_UHD_120FPS offered, that size is returned. With nothing offered, the
        // preferred size comes back unoffered.
        return options.length > 0 ? options[0] : preferred;
    }
}
