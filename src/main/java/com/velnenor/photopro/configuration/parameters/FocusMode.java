package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Focus Mode parameter.
 */
public enum FocusMode implements UserSettingValue {

    /** almost same as auto focus single mode */
    AF_S(R.drawable.photopro_focusmode_afs, R.string.photopro_strings_focus_mode_af_s_txt, "af-s", "continuous-picture", "auto", "continuous-video"),

    /** almost same as auto focus continuous mode. */
    AF_C(R.drawable.photopro_focusmode_afc, R.string.photopro_strings_focus_mode_af_c_txt, "af-c", "continuous-picture", "auto", "continuous-video"),

    /** auto focus automatic mode, not offered as an option. */
    AF_A(-1, -1, "af-a", "continuous-picture", "auto", "continuous-video"),

    /** full manual focusing mode. */
    MF(R.drawable.photopro_focusmode_mf, R.string.photopro_strings_focus_mode_mf_txt, "af-s", "manual", "manual", "continuous-video"),

    /** used for cameras without focus support. */
    FIXED(-1, -1, "af-s", "fixed", "fixed", "fixed"),

    /**
     * DEFAULT carries the same strings as AF_A. Neither is in APP_SUPPORT_MODES, so neither is
     * ever offered.
     */
    DEFAULT(-1, -1, "af-a", "continuous-picture", "auto", "continuous-video");

    /** focus modes offered by camera app. */
    private static final List<FocusMode> APP_SUPPORT_MODES = Arrays.asList(
            FocusMode.AF_S,
            FocusMode.AF_C,
            FocusMode.MF
    );

    /**
     * Options follow enum declaration order (AF_S, AF_C, MF), not the order of APP_SUPPORT_MODES.
     */
    private final int mIconId;

    private final int mTextId;

    private String mValue;

    private String mAfModeValueOn;

    private String mAfModeValueOff;

    private String mAfModeValueForVideo;

    /**
     * The on and off AF strings are matched against the platform FOCUS_MODE list. AF_S and AF_C
     * use identical strings, so they are always supported together.
     */
    private FocusMode(int iconId, int textId, String value, String afModeValueOn, String afModeValueOff, String afModeVideo) {
        mIconId = iconId;
        mTextId = textId;
        mValue = value;
        mAfModeValueOn = afModeValueOn;
        mAfModeValueOff = afModeValueOff;
        mAfModeValueForVideo = afModeVideo;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        return CameraSettings.FOCUS_MODE;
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

    /**
     * get AF mode value.
     * @param isOn whether AF mode is on
     * @return AF mode value.
     */
    public String getAfModeValue(boolean isOn) {
        String afValue;
        if (isOn) {
            afValue = mAfModeValueOn;
        } else {
            afValue = mAfModeValueOff;
        }
        return afValue;
    }

    /**
     * get AF mode value for recording.
     * @return AF mode value.
     */
    public String getAfModeValueForVideo() {
        // Every value except FIXED gives "continuous-video" here, MF included.
        return mAfModeValueForVideo;
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    /**
     * check whether the focus mode is MF or not.
     * @return false if value is MF, otherwise true
     */
    public boolean isAf() {
        // FIXED, AF_A and DEFAULT also count as AF here.
        return !(this == MF);
    }

    /**
     * get available value list of this parameter.
     * @param mode current CapturingMode
     * @param cameraId current CameraId
     * @return the available value list.
     */
    public static FocusMode[] getOptions(CapturingMode mode, CameraInfo.CameraId cameraId) {
        List<FocusMode> options = new ArrayList<FocusMode>();
        // An empty platform list yields no options, so isSupportedValue is then false for
        // everything.
        List<String> supportedModes = PlatformCapability.getCameraCapability(cameraId).FOCUS_MODE.get();

        if (!supportedModes.isEmpty()) {
            for (FocusMode mode2 : FocusMode.values()) {
                if (APP_SUPPORT_MODES.contains(mode2)) {
                    // When one shot photo/Basic photo, not display MF.
                    if ((mode.isBasicPhoto() || mode == CapturingMode.ONE_SHOT_PHOTO) && mode2 == MF) {
                        // MF is left out of basic and one-shot photo modes before any platform
                        // check.
                        continue;
                    }
                    // skip modes the platform does not support.
                    if (!supportedModes.contains(mode2.getAfModeValue(true)) ||
                        !supportedModes.contains(mode2.getAfModeValue(false))) {
                        continue;
                    }
                    // A mode is added only when both its on and off strings are supported. For
                    // example, MF needs "manual" in the platform list.
                    options.add(mode2);
                }
            }
        }
        return options.toArray(new FocusMode[0]);
    }

    /**
     * check whether the value is supported or not for current camera.
     * @param mode current CapturingMode
     * @param cameraId current CameraId
     * @param value convert target value
     * @return supported value.
     */
    public static boolean isSupportedValue(CapturingMode mode, CameraInfo.CameraId cameraId,
            FocusMode value) {
        // MF is refused in auto photo layouts even when getOptions would list it.
        if (mode.getLayoutMode().isAutoPhotoMode()) {
            if (value == FocusMode.MF) {
                return false;
            }
        }
        for (FocusMode option : FocusMode.getOptions(mode, cameraId)) {
            if (value == option) {
                return true;
            }
        }
        return false;
    }

    /**
     * get default value of this parameter.
     * @param cameraId target CameraId
     * @return the default value.
     */
    public static FocusMode getDefaultValue(CameraInfo.CameraId cameraId) {
        FocusMode value;
        if (PlatformCapability.isFocusSupported(cameraId)) {
            // AF_C is returned without checking getOptions, so it can be unsupported when the
            // platform lacks "continuous-picture" or "auto".
            value = AF_C;
        } else {
            value = FIXED;
        }
        return value;
    }

    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }
}
