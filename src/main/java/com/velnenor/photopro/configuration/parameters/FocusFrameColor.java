package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;

/**
 * Focus frame color parameter
 */
public enum FocusFrameColor implements UserSettingValue {

    /** set focus frame color to white */
    WHITE(R.drawable.photopro_focus_frame_color_white, R.string.photopro_strings_focus_frame_color_white_txt),

    /** set focus frame color to red */
    RED(R.drawable.photopro_focus_frame_color_red, R.string.photopro_strings_focus_frame_color_red_txt);


    /** common text id*/
    private static final int sParameterTextId =
            R.string.photopro_strings_focus_frame_color_txt;

    private final int mIconId;

    private final int mTextId;

    private FocusFrameColor(int res, int textId) {
        mIconId = res;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.FOCUS_FRAME_COLOR;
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
        // The stored value is the constant name ("WHITE" or "RED"), so renaming a constant changes
        // what is saved.
        return this.toString();
    }

    /**
     * get available value list of this parameter.
     * @param camera current CameraId
     * @return the available value list.
     */
    public static FocusFrameColor[] getOptions(CameraInfo.CameraId camera) {
        // A front camera gets no choices at all.
        if (camera.isFront()) {
            return new FocusFrameColor[0];
        }
        // values() returns a new array on each call, so callers can change it without touching the
        // enum.
        return values();
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    /**
     * get default value of this parameter.
     * @return the default value.
     */
    public static FocusFrameColor getDefaultValue() {
        // WHITE is returned even for the front camera, where getOptions offers nothing.
        return WHITE;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }
}
