package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;

import java.util.ArrayList;
import java.util.List;

/**
 * The still picture aspect ratio. Each ratio has one picture resolution per camera (see
 * Resolution.getValueFromAspectRatio).
 */
public enum AspectRatio implements UserSettingValue {
    FOUR_TO_THREE(R.drawable.photopro_aspect_4_3, R.string.photopro_strings_aspect_ratio_4_3_txt, 4, 3),
    SIXTEEN_TO_NINE(R.drawable.photopro_aspect_16_9, R.string.photopro_strings_aspect_ratio_16_9_txt, 16, 9),
    ONE_TO_ONE(R.drawable.photopro_aspect_1_1, R.string.photopro_strings_aspect_ratio_1_1_txt, 1, 1),
    THREE_TO_TWO(R.drawable.photopro_aspect_3_2, R.string.photopro_strings_aspect_ratio_3_2_txt, 3, 2);

    public static final String TAG = "AspectRatio";

    /** Two ratios closer than this count as the same. */
    private static final float RATIO_TOLERANCE = 0.02f;

    private final int mIconId;
    private final int mTextId;
    private final int mWidth;
    private final int mHeight;

    AspectRatio(int iconId, int textId, int width, int height) {
        mIconId = iconId;
        mTextId = textId;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.ASPECT_RATIO;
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

    /** Width divided by height, e.g. 1.333 for FOUR_TO_THREE. */
    public float getRatio() {
        return (float) mWidth / mHeight;
    }

    /** The ratio of the given size, or null when it is none of these. */
    public static AspectRatio getAspectRatio(int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        float ratio = (float) Math.max(width, height) / Math.min(width, height);
        for (AspectRatio aspectRatio : values()) {
            if (Math.abs(aspectRatio.getRatio() - ratio) < RATIO_TOLERANCE) {
                return aspectRatio;
            }
        }
        return null;
    }

    /** Ratios that have a picture resolution on this camera; none in video modes. */
    public static AspectRatio[] getOptions(CapturingMode mode, CameraInfo.CameraId cameraId) {
        List<AspectRatio> options = new ArrayList<>();
        if (!mode.isVideo()) {
            for (AspectRatio aspectRatio : values()) {
                if (Resolution.getValueFromAspectRatio(mode, cameraId, aspectRatio) != null) {
                    options.add(aspectRatio);
                }
            }
        }
        return options.toArray(new AspectRatio[0]);
    }

    public static boolean isSupportedValue(CapturingMode mode, CameraInfo.CameraId cameraId,
            AspectRatio value) {
        for (AspectRatio option : getOptions(mode, cameraId)) {
            if (option == value) {
                return true;
            }
        }
        return false;
    }

    /** FOUR_TO_THREE, the ratio of the full sensor, when the camera offers it. */
    public static AspectRatio getDefaultValue(CapturingMode mode, CameraInfo.CameraId cameraId) {
        AspectRatio[] options = getOptions(mode, cameraId);
        for (AspectRatio option : options) {
            if (option == FOUR_TO_THREE) {
                return option;
            }
        }
        return options.length > 0 ? options[0] : FOUR_TO_THREE;
    }
}
