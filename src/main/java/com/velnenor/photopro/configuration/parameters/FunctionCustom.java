/*
 * Lists the settings that can be assigned to an Fn key and maps each one to the stored setting
 * key, title text, icon and button type that the Fn menu needs. No icon or text is stored per
 * constant. getIconId looks up the default value of the matching setting, fixed to I_AUTO and that
 * mode's default camera. getTextId reads the title through the private key switch. NO_ASSIGN is
 * the only constant with no key; it gets its own text and the -1 icon. EV and ISO also show a
 * value text through getSettingValueTextId.
 */
package com.velnenor.photopro.configuration.parameters;

import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.R;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingResource;
import com.velnenor.photopro.view.widget.FnButtonBase;

/**
 * Selection Custom value list of Custom setting for Fn key.
 */
public enum FunctionCustom implements UserSettingValue {

    /**
     * NO_ASSIGN is the default value and the only constant that getCustomSettingKey maps to null.
     */
    NO_ASSIGN(-1, -1, FnButtonBase.Type.ICON),
    PHOTO_FORMAT(-1, -1, FnButtonBase.Type.ICON),
    ASPECT_RATIO(-1, -1, FnButtonBase.Type.ICON),
    DRIVE_MODE(-1, -1, FnButtonBase.Type.ICON),
    METERING(-1, -1, FnButtonBase.Type.ICON),
    FLASH(-1, -1, FnButtonBase.Type.ICON),
    HDR(-1, -1, FnButtonBase.Type.ICON),
    SOFT_SKIN(-1, -1, FnButtonBase.Type.ICON),
    WB(-1, -1, FnButtonBase.Type.ICON),
    /**
     * EV and ISO are the only constants of type ICON_WITH_VALUE, and they are the two cases that
     * getSettingValueTextId answers with a real text id.
     */
    EV(-1, -1, FnButtonBase.Type.ICON_WITH_VALUE),
    ISO(-1, -1, FnButtonBase.Type.ICON_WITH_VALUE),
    FOCUS_MODE(-1, -1, FnButtonBase.Type.ICON),
    FOCUS_AREA(-1, -1, FnButtonBase.Type.ICON),
    FOCUS_FRAME_COLOR(-1, -1, FnButtonBase.Type.ICON),
    FACE_DETECTION(-1, -1, FnButtonBase.Type.ICON),
    PEAKING(-1, -1, FnButtonBase.Type.ICON),
    TOUCH_TO_ADJUST(-1, -1, FnButtonBase.Type.ICON),
    GRID_LINE(-1, -1, FnButtonBase.Type.ICON),
    AUDIO_SIGNAL(-1, -1, FnButtonBase.Type.ICON),
    CREATIVE_LOOK(-1, -1, FnButtonBase.Type.ICON),
    LOW_LIGHT_MODE(-1, -1, FnButtonBase.Type.ICON);

    /**
     * Read only by the default branch of getIconId, which only NO_ASSIGN reaches, so that branch
     * yields -1.
     */
    private final int mIconId;
    private final int mTextId;
    /**
     * Returned by getFnType so the Fn button can decide whether to draw a value next to the icon.
     */
    private final FnButtonBase.Type mFnType;

    FunctionCustom(int iconId, int textId, FnButtonBase.Type fnType) {
        mIconId = iconId;
        mTextId = textId;
        mFnType = fnType;
    }

    @Override
    public SettingKey.Key getSettingKey() {
        // The key under which the chosen assignment itself is stored, not the key of the assigned
        // setting; getCustomSettingKey returns that one.
        return CommonSettings.FUNCTION_CUSTOM;
    }

    @Override
    public String getName() {
        // name() is the same string that getValue returns through the enum's toString.
        return name();
    }

    @Override
    public int getIconId() {
        // Settings whose default depends on the mode or camera are resolved for I_AUTO and its
        // default camera. The icon therefore shows that setting's default there, not any value
        // that is live at the moment.
        CapturingMode mode = CapturingMode.I_AUTO;
        CameraInfo.CameraId cameraId = mode.getDefaultCameraId();
        switch (this) {
            case PHOTO_FORMAT:
                return PhotoFormat.getDefaultValue().getIconId();
            case ASPECT_RATIO:
                return AspectRatio.getDefaultValue(mode, cameraId).getIconId();
            case DRIVE_MODE:
                return DriveMode.getDefaultValue().getIconId();
            case METERING:
                return Metering.getDefaultValue().getIconId();
            case FLASH:
                return Flash.getDefaultValue().getIconId();
            case HDR:
                return Hdr.getDefaultValue(mode, cameraId).getIconId();
            case SOFT_SKIN:
                // SOFT_SKIN uses the back-camera soft skin setting, which matches BACK_SOFT_SKIN
                // in getCustomSettingKey. It needs the application context because that default is
                // read from resources.
                return BackSoftSkin.getDefaultValue(
                        PhotoProApplication.getContext(),
                        mode, cameraId).getIconId();
            case WB:
                return WhiteBalance.getDefaultValue().getIconId();
            case FOCUS_MODE:
                return FocusMode.getDefaultValue(cameraId).getIconId();
            case FOCUS_AREA:
                return FocusArea.getDefaultValue(cameraId).getIconId();
            case FOCUS_FRAME_COLOR:
                return FocusFrameColor.getDefaultValue().getIconId();
            case FACE_DETECTION:
                return FaceDetection.getDefaultValue(mode, cameraId).getIconId();
            case TOUCH_TO_ADJUST:
                return TouchIntention.getDefaultValue(mode, cameraId).getIconId();
            case GRID_LINE:
                return GridLine.getDefaultValue().getIconId();
            case AUDIO_SIGNAL:
                return ShutterSound.getDefaultValue().getIconId();
            // EV and ISO use fixed drawables, because their value is drawn separately from
            // getSettingValueTextId.
            case EV:
                return R.drawable.photopro_ev_plus_minus_icn;
            case ISO:
                return R.drawable.photopro_iso_icn;
            case PEAKING:
                return Peaking.getDefaultValue().getIconId();
            case CREATIVE_LOOK:
                return CreativeLook.getDefaultValue().getIconId();
            case LOW_LIGHT_MODE:
                return LowLightMode.getDefaultValue(mode, cameraId).getIconId();
            default:
                return mIconId;
        }
    }

    @Override
    public int getTextId() {
        // This is checked first because getCustomSettingKey returns null for NO_ASSIGN and has no
        // title to look up.
        if (this == NO_ASSIGN) {
            return R.string.photopro_strings_custom_none_txt;
        }
        // The title comes from the assigned setting's key. For example, WB maps to
        // CameraSettings.WHITE_BALANCE, so the button shows that setting's title.
        return CameraSettingResource.getTitleTextId(getCustomSettingKey(this));
    }

    /**
     * Gives the text of the default value shown beside the icon of an ICON_WITH_VALUE button.
     * Every other constant gets -1.
     */
    public int getSettingValueTextId() {
        switch (this) {
            case EV:
                return Ev.getDefaultValue().getTextId();
            case ISO:
                return Iso.getDefaultValue().getTextId();
            default:
                return -1;
        }
    }

    @Override
    public String getValue() {
        // The constant name is what FunctionCustomExtensionData stores and later parses with
        // valueOf. Renaming a constant makes valueOf throw for lists saved under the old name.
        return this.toString();
    }

    /**
     * Check if this setting is current visible in UI.
     *
     * @return true if visible
     */
    @Override
    public boolean isCurrentValueVisible() {
        return true;
    }

    /**
     * Get available {@code FunctionCustom} options.
     *
     * @return Array of available options
     */
    public static FunctionCustom[] getOptions() {
        // Returns every constant, NO_ASSIGN included, in declaration order, as a fresh array on
        // each call.
        return FunctionCustom.values();
    }

    /**
     * Get {@code Key} of CameraSetting from {@code FunctionCustom} setting.
     *
     * @return Key of CameraSettings
     */
    public SettingKey.Key getCustomSettingKey() {
        return getCustomSettingKey(this);
    }

    /**
     * Gets {@code FnButtonBase.Type}.
     *
     * @return Fn type
     */
    public FnButtonBase.Type getFnType() {
        return mFnType;
    }

    /**
     * Every constant except NO_ASSIGN has a case here and in getIconId. A constant without a case
     * gets null here, and getTextId would then pass that null to CameraSettingResource.
     */
    private static SettingKey.Key getCustomSettingKey(FunctionCustom functionCustom) {
        switch (functionCustom) {
            case PHOTO_FORMAT:
                return CameraSettings.PHOTO_FORMAT;
            case ASPECT_RATIO:
                return CameraSettings.ASPECT_RATIO;
            case DRIVE_MODE:
                return CameraSettings.DRIVE_MODE;
            case METERING:
                return CameraSettings.METERING;
            case FLASH:
                return CameraSettings.FLASH;
            case HDR:
                return CameraSettings.HDR;
            case SOFT_SKIN:
                return CameraSettings.BACK_SOFT_SKIN;
            case WB:
                return CameraSettings.WHITE_BALANCE;
            case FOCUS_MODE:
                return CameraSettings.FOCUS_MODE;
            case FOCUS_AREA:
                return CameraSettings.FOCUS_AREA;
            case FOCUS_FRAME_COLOR:
                return CameraSettings.FOCUS_FRAME_COLOR;
            case FACE_DETECTION:
                return CameraSettings.FACE_DETECTION;
            case TOUCH_TO_ADJUST:
                return CameraSettings.TOUCH_INTENTION;
            case GRID_LINE:
                // GRID_LINE and AUDIO_SIGNAL map to CommonSettings keys; every other case maps to
                // a CameraSettings key.
                return CommonSettings.GRID_LINE;
            case AUDIO_SIGNAL:
                return CommonSettings.SHUTTER_SOUND;
            case EV:
                return CameraSettings.EV;
            case ISO:
                return CameraSettings.ISO;
            case PEAKING:
                return CameraSettings.PEAKING;
            case CREATIVE_LOOK:
                return CameraSettings.CREATIVE_LOOK;
            case LOW_LIGHT_MODE:
                return CameraSettings.LOW_LIGHT_MODE;
            default:
                return null;
        }
    }

    /**
     * Get default value.
     *
     * @return Default value
     */
    public static FunctionCustom getDefaultValue() {
        // Default for a single Fn assignment. The default layout of all keys is built by
        // FunctionCustomExtensionData.getDefaultValue.
        return NO_ASSIGN;
    }
}
