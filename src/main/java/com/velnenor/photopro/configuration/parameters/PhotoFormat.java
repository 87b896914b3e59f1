/*
 * Models the file format setting that picks JPEG, RAW or both, each with its own icon and label
 * and with the constant's name as the stored value. getOptions builds the list from
 * PlatformCapability's RAW support for the camera, and JPEG is both the default and always
 * offered, so the default is selectable on every camera.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.List;

/**
 * This parameter defines what formats are saved from the capture.
 */
public enum PhotoFormat implements UserSettingValue {
    JPEG(
            R.drawable.photopro_file_format_jpeg,
            R.string.photopro_strings_file_format_jpeg_txt),
    RAW(
            R.drawable.photopro_file_format_raw,
            R.string.photopro_strings_file_format_raw_txt),
    RAW_JPEG(
            R.drawable.photopro_file_format_raw_plus_jpeg,
            R.string.photopro_strings_file_format_raw_and_jpeg_txt);

    private static final int sParameterTextId = R.string.photopro_strings_file_format_txt;

    private int mIconId;
    private int mTextId;

    private PhotoFormat(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.PHOTO_FORMAT;
    }

    /**
     * Gets available options for this parameter.
     *
     * @param mode     The current capturing mode.
     * @param cameraId The camera ID.
     * @return The list of supported options for this parameter.
     */
    public static PhotoFormat[] getOptions(CapturingMode mode, CameraInfo.CameraId cameraId) {
        List<PhotoFormat> options = new ArrayList<>();
        // RAW options come first when the camera supports RAW capture, giving RAW, RAW_JPEG, JPEG;
        // without support the result is just JPEG.
        if (PlatformCapability.isRawCaptureSupported(cameraId)) {
            options.add(RAW);
            options.add(RAW_JPEG);
        }
        // JPEG is added unconditionally and last, so the array is never empty.
        options.add(JPEG);
        return options.toArray(new PhotoFormat[0]);
    }

    public static PhotoFormat getDefaultValue() {
        return JPEG;
    }

    @Override
    public String getName() {
        return PhotoFormat.class.getName();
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
}
