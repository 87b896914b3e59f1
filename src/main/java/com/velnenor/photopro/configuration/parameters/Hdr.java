/*
 * Defines the choices for the camera HDR setting, from DRO and HDR to automatic and off, and each
 * constant carries an icon, a label and the value string the platform reports. getOptions and
 * getDefaultValue both read the HDR value list that PlatformCapability reports for the camera and
 * pick constants by capturing mode. getCurrent folds DRO_ON_RESTRICT into AUTO.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.List;

public enum Hdr implements UserSettingValue {

    DRO_ON(R.drawable.photopro_dro_on, R.string.photopro_strings_dro_hdr_dro_txt, "on-still-dro"),
    HDR_ON(R.drawable.photopro_hdr_auto, R.string.photopro_strings_dro_hdr_auto_hdr_txt, "on-still-hdr"),
    AUTO(R.drawable.photopro_dro_hdr_auto, R.string.photopro_strings_settings_auto_dnt_txt, "auto"),
    DRO_HDR_OFF(R.drawable.photopro_dro_hdr_off, R.string.photopro_strings_settings_off_txt, "off"),
    /**
     * Shares the "on-still-dro" value and label with DRO_ON but uses the auto icon, and getCurrent
     * reports it as AUTO. No shown method offers it as an option or a default.
     */
    DRO_ON_RESTRICT(R.drawable.photopro_dro_hdr_auto, R.string.photopro_strings_dro_hdr_dro_txt, "on-still-dro");

    public static final String TAG = "Hdr";

    private final int mIconId;
    private final int mTextId;
    private final String mValue;

    Hdr(int iconId, int textId, String value) {
        mIconId = iconId;
        mTextId = textId;
        mValue = value;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.HDR;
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

    /**
     * An auto photo layout gets AUTO only when the camera lists "auto", and otherwise gets off.
     * Manual mode gets DRO_ON without checking the supported list. Every other mode gets off.
     */
    public static Hdr getDefaultValue(final CapturingMode mode, final CameraInfo.CameraId cameraId) {
        List<String> hdrSupportedValues = PlatformCapability.getCameraCapability(cameraId).HDR.get();
        if (mode.getLayoutMode().isAutoPhotoMode()) {
            return hdrSupportedValues.contains(AUTO.getValue()) ? AUTO : DRO_HDR_OFF;
        } else if (mode.isManual()) {
            return DRO_ON;
        } else {
            return DRO_HDR_OFF;
        }
    }

    public static Hdr[] getOptions(final CapturingMode mode, final CameraInfo.CameraId cameraId) {
        List<Hdr> supportOptions = new ArrayList<Hdr>();
        final List<String> hdrSupportedValues = PlatformCapability.getCameraCapability(cameraId).HDR.get();
        // Unlike getDefaultValue, this needs the layout to equal I_AUTO exactly. A mode that is
        // neither I_AUTO nor manual yields an empty array.
        if (mode.getLayoutMode() == CapturingMode.I_AUTO) {
            if (hdrSupportedValues.contains(AUTO.getValue())) {
                supportOptions.add(Hdr.AUTO);
            }
        } else if (mode.isManual()) {
            if (hdrSupportedValues.contains(DRO_ON.getValue())) {
                supportOptions.add(Hdr.DRO_ON);
            }
            if (hdrSupportedValues.contains(HDR_ON.getValue())) {
                supportOptions.add(Hdr.HDR_ON);
            }
            // Off is added only after at least one on value, so a manual camera with neither value
            // yields an empty array. For example, a supported list of ["on-still-dro"] gives
            // [DRO_ON, DRO_HDR_OFF].
            if (supportOptions.size() > 0) {
                supportOptions.add(Hdr.DRO_HDR_OFF);
            }
        }
        return supportOptions.toArray(new Hdr[0]);
    }

    /**
     * whether in supported hdr list has resolution independent hdr
     *
     * @param supportedHdrList
     * @return true is has "hdr" key word
     */
    public static boolean isResolutionIndependentHdrSupported(final List<String> supportedHdrList) {
        // This is an exact match on the element "hdr", so a list holding only "on-still-hdr"
        // returns false.
        return supportedHdrList.contains("hdr");
    }

    @Override
    public Hdr getCurrent() {
        return this == DRO_ON_RESTRICT ? AUTO : this;
    }
}
