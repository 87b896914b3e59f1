/*
 * Lists fixed still picture sizes, each a pixel rectangle with a megapixel label, and matches them
 * against the picture sizes the platform reports. getOptions keeps the supported sizes in
 * declaration order, getValueFromAspectRatio picks the first of those with a given ratio, and
 * getDefaultValue applies that to the default ratio. Values are saved as "widthxheight" under the
 * RESOLUTION camera setting, and the icon comes from the size's aspect ratio.
 */
package com.velnenor.photopro.configuration.parameters;

import android.graphics.Rect;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.util.capability.ResolutionOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The still picture size. A camera offers the sizes it outputs as JPEG, and each aspect ratio
 * takes the first (largest) of its sizes here.
 */
public enum Resolution implements UserSettingValue {
    /**
     * Each entry gives width, height and label. Several sizes share a label: TWELVE_MP and
     * TWELVE_MP_MILVUS both show the 12MP text.
     */
    TWELVE_MP(4032, 3024, R.string.photopro_strings_resolution_12mp_txt),
    TWELVE_MP_MILVUS(4000, 3000, R.string.photopro_strings_resolution_12mp_txt),
    WIDE_TWELVE_MP(4608, 2592, R.string.photopro_strings_resolution_12mp_txt),
    WIDE_TEN_MP(4224, 2376, R.string.photopro_strings_resolution_10mp_txt),
    WIDE_NINE_MP(4032, 2268, R.string.photopro_strings_resolution_9mp_txt),
    FILM_TEN_MP(4032, 2688, R.string.photopro_strings_resolution_10mp_txt),
    SQUARE_TWELVE_MP(3456, 3456, R.string.photopro_strings_resolution_12mp_txt),
    SQUARE_NINE_MP(3024, 3024, R.string.photopro_strings_resolution_9mp_txt);

    public static final String TAG = "Resolution";

    private final Rect mPictureRect;
    private final int mSizeId;

    Resolution(int width, int height, int sizeId) {
        // The rectangle is anchored at the origin, so its width and height are the picture size.
        mPictureRect = new Rect(0, 0, width, height);
        mSizeId = sizeId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.RESOLUTION;
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    @Override
    public int getIconId() {
        return getAspectRatio().getIconId();
    }

    @Override
    public int getTextId() {
        return mSizeId;
    }

    @Override
    public String getValue() {
        // For TWELVE_MP this is "4032x3024".
        return mPictureRect.width() + "x" + mPictureRect.height();
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    public Rect getPictureRect() {
        // Returns a new Rect, so callers cannot alter the constant's shared rectangle.
        return new Rect(mPictureRect);
    }

    /** The size label, e.g. "12MP". */
    public int getSizeId() {
        return mSizeId;
    }

    public AspectRatio getAspectRatio() {
        return AspectRatio.getAspectRatio(mPictureRect.width(), mPictureRect.height());
    }

    /** The sizes that the camera outputs; none in video modes. */
    public static Resolution[] getOptions(CapturingMode mode, CameraInfo.CameraId cameraId) {
        List<Resolution> options = new ArrayList<>();
        if (mode.isVideo()) {
            return new Resolution[0];
        }
        // Each enum size is kept only if the platform's list contains its rectangle; sizes the
        // platform reports but the enum lacks are never offered.
        ResolutionOptions supported = new ResolutionOptions(PlatformCapability.getSupportedPictureSizes(cameraId));
        for (Resolution resolution : values()) {
            if (supported.contains(resolution.mPictureRect)) {
                options.add(resolution);
            }
        }
        return options.toArray(new Resolution[0]);
    }

    public static boolean isSupportedValue(CapturingMode mode, CameraInfo.CameraId cameraId, Resolution value) {
        for (Resolution option : getOptions(mode, cameraId)) {
            if (option == value) {
                return true;
            }
        }
        return false;
    }

    /** The largest offered size of the ratio, or null when the camera has none. */
    public static Resolution getValueFromAspectRatio(CapturingMode mode, CameraInfo.CameraId cameraId,
            AspectRatio aspectRatio) {
        for (Resolution option : getOptions(mode, cameraId)) {
            // The first match in declaration order wins, so declaration order decides which size
            // stands for a ratio; among the wide sizes, WIDE_TWELVE_MP is tried before
            // WIDE_TEN_MP.
            if (option.getAspectRatio() == aspectRatio) {
                return option;
            }
        }
        return null;
    }

    /** The size of the default aspect ratio, or TWELVE_MP when the camera lists no sizes. */
    public static Resolution getDefaultValue(CapturingMode layoutMode, CameraInfo.CameraId cameraId) {
        Resolution resolution = getValueFromAspectRatio(layoutMode, cameraId,
                AspectRatio.getDefaultValue(layoutMode, cameraId));
        // TWELVE_MP is returned even when the camera does not list it.
        return resolution != null ? resolution : TWELVE_MP;
    }
}
