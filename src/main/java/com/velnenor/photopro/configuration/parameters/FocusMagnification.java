/*
 * Models the on/off focus magnification setting, which is stored as the enum's name and read back
 * as a boolean. getOptions offers ON only on supported manual-mode cameras, and OFF is always
 * available and is the default. calcFocusMagnificationRatio turns a camera and zoom step into the
 * total ratio shown while magnifying.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;

/**
 * Focus Magnification parameter.
 */
public enum FocusMagnification implements UserSettingBooleanValue {
    ON(-1, R.string.photopro_strings_settings_on_txt),
    OFF(-1, R.string.photopro_strings_settings_off_txt);

    private final int mIconId;

    private final int mTextId;

    private FocusMagnification(int iconId, int textId) {
        mIconId = iconId;
        mTextId = textId;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.FOCUS_MAGNIFICATION;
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
    public boolean getBooleanValue() {
        // Only ON maps to true; OFF yields false.
        return this == ON;
    }

    /**
     * get available value list of this parameter.
     * @param mode current CapturingMode
     * @param camera current CameraId
     * @return the available value list.
     */
    public static FocusMagnification[] getOptions(CapturingMode mode, CameraInfo.CameraId camera) {
        ArrayList<FocusMagnification> options = new ArrayList<FocusMagnification>();

        // ON needs two things: platform support for this camera and capture kind (video or still),
        // and a manual operation mode. The support check uses the video flag.
        if (PlatformCapability.isFocusMagnificationSupported(camera, mode.isVideo())) {
            if (mode.isManualOperationMode()) {
                options.add(ON);
            }
        }
        // OFF is added in every case, so the returned array always has at least one entry.
        options.add(OFF);

        return options.toArray(new FocusMagnification[0]);
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    /**
     * get default value of this parameter.
     * @return the default value.
     */
    public static FocusMagnification getDefaultValue() {
        return OFF;
    }

    /**
     * get focus magnification zoom ratio.
     * @param cameraId current CameraId
     * @param zoomStep current zoom step
     * @return zoom ratio
     */
    public static float calcFocusMagnificationRatio(CameraInfo.CameraId cameraId, int zoomStep) {
        float displayFocusMagRatio;
        // Caps the magnification factor at 4.0: a platform maximum of 3.0 gives 3.0, and a maximum
        // of 6.0 gives 4.0.
        if (4.0F
                > PlatformCapability.getMaxFocusMagnificationRatio(cameraId)) {
            displayFocusMagRatio = PlatformCapability.getMaxFocusMagnificationRatio(cameraId);
        } else {
            displayFocusMagRatio = 4.0F;
        }
        float shownZoomRatio;
        // Inside the optical zoom range, the zoom step's own ratio is used. Otherwise the camera's
        // base ratio for that step is used. MF HDR is treated as off in both cases.
        if (ZoomRatio.isInOpticalZoomRange(cameraId, zoomStep, false,
                VideoMfHdr.MF_HDR_OFF)) {
            shownZoomRatio = ZoomStep.getZoomRatio(zoomStep);
        } else {
            shownZoomRatio = ZoomRatio.getBaseZoomRatio(cameraId, zoomStep, false, VideoMfHdr.MF_HDR_OFF);
        }
        // Example: a shown zoom of 2.0 with a factor of 4.0 returns 8.0.
        return shownZoomRatio * displayFocusMagRatio;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }
}
