package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.List;

/**
 * Focus Area parameter
 */
public enum FocusArea implements UserSettingValue {

    /** set focus to center frame */
    CENTER(R.drawable.photopro_focusarea_center, R.string.photopro_strings_focus_area_center_txt, "center", 1),

    /** set focus to multi spot */
    MULTI(R.drawable.photopro_focusarea_wide, R.string.photopro_strings_focus_area_wide_txt, "multi", 9),

    /** set focus to touched spot */
    USER_REGION(-1, -1, "user", 1),

    /**
     * Dummy of CENTER value for fixed focus mode due to focus area is not
     * available.
     */
    FIXED(-1, -1, "center", 1),

    /** set focus to face position */
    FACE_DETECTION(-1, -1, "auto", 1),

    /** object tracking focus position */
    OBJECT_TRACKING(-1, -1, "auto", 1);

    public static final String TAG = FocusArea.class.getSimpleName();

    private final int mIconId;

    private final int mTextId;

    /**
     * The count is 9 for MULTI and 1 for every other value.
     */
    private final int mFocusRectangleCount;

    /**
     * This is only assigned in the constructor.
     */
    private String mValue;

    private FocusArea(int iconId, int textId, String value, int focusRectangleCount) {
        mIconId = iconId;
        mTextId = textId;
        mValue = value;
        mFocusRectangleCount = focusRectangleCount;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.FOCUS_AREA;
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
        // Values are not unique. CENTER and FIXED both give "center", and FACE_DETECTION and
        // OBJECT_TRACKING both give "auto", so a stored value cannot tell them apart.
        return mValue;
    }


    @Override
    public String getName() {
        return this.getClass().getName();
    }

    /**
     * get count of focus rectangle.
     * @return count of focus rectangle
     */
    public int getFocusRectangleCount() {
        return mFocusRectangleCount;
    }

    /**
     * get available value list of this parameter.
     * @param id current CameraId
     * @return the available value list.
     */
    public static FocusArea[] getOptions(CameraInfo.CameraId id) {
        List<FocusArea> options = new ArrayList<FocusArea>();

        if (PlatformCapability.isMultiAutoFocusSupported(id)) {
            options.add(MULTI);
        }
        // CENTER is always offered, so the list is never empty. MULTI comes first when it is
        // supported.
        options.add(CENTER);

        return options.toArray(new FocusArea[0]);
    }

    /**
     * get default value of this parameter.
     * @param camera current CameraId
     * @return the default value.
     */
    public static FocusArea getDefaultValue(CameraInfo.CameraId camera) {
        FocusArea value;
        // The default is always the first entry that getOptions returns for this camera.
        if (PlatformCapability.isMultiAutoFocusSupported(camera)) {
            value = MULTI;
        } else {
            value = CENTER;
        }
        return value;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }
}
