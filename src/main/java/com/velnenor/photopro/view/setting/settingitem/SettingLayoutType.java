/*
 * Maps a setting key to the kind of box the setting dialog uses to show it. The static get method
 * tests the key against fixed groups of CameraSettings and CommonSettings constants, in order, and
 * returns the layout tied to the first group that holds it. For drive mode, aspect ratio, flash,
 * focus and a few other keys, the answer also depends on the current capturing mode, read from the
 * CameraProSetting singleton. For save destination it can also depend on
 * PlatformCapability.isNagaraBoard(). Keys in no group get NONE.
 */
package com.velnenor.photopro.view.setting.settingitem;

import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.capability.PlatformCapability;

/**
 * Defines setting dialog layout type.
 */
public enum SettingLayoutType {
    /** Not defined. */
    NONE,
    /** Box for switch setting. */
    SWITCH,
    /** Box for switch setting with detail of subject. */
    SWITCH_DETAIL,
    /** Box for contain values of setting. */
    VALUES,
    /** Box for contain values of setting with detail of subject. */
    VALUES_DETAIL,
    /** Box for contain values of setting with detail of subject and some images. */
    VALUES_IMAGE_DETAIL,
    /** Box for multi switch setting with detail of subject. */
    MULTI_SWITCH_DETAIL,
    /** Box for the memory recall. */
    MEMORY_RECALL,
    /** Specific for function custom. */
    FUNCTION_CUSTOM,
    /**
     * The lone semicolon closes the constant list, which Java requires before the enum's method
     * body.
     */
    ;

    /**
     * Get layout description which is currently defined.
     *
     * @param key setting key.
     * @return layout description.
     */
    public static SettingLayoutType get(SettingKey.Key key) {
        // Each test calls equals on the constant and passes key as the argument, so a null key is
        // never dereferenced. Under the equals contract it matches no group and falls through to
        // NONE. The branches run top to bottom and the first match returns.
        if (CameraSettings.BURST_FEEDBACK.equals(key)
                || CameraSettings.OBJECT_TRACKING.equals(key)
                || CameraSettings.PEAKING.equals(key)) {
            return SettingLayoutType.SWITCH;
        } else if (CameraSettings.MULTI_FRAME_NR_MODE.equals(key)) {
            // Multi-frame noise reduction is the only key that gets the switch box with a subject
            // detail.
            return SettingLayoutType.SWITCH_DETAIL;
        } else if (CameraSettings.FOCUS_AREA.equals(key)
                || CameraSettings.TOUCH_CAPTURE.equals(key)
                || CameraSettings.METERING.equals(key)
                || CameraSettings.PEAKING_COLOR.equals(key)) {
            return SettingLayoutType.VALUES;
        } else if (CameraSettings.TOUCH_INTENTION.equals(key)
                || CameraSettings.HDR.equals(key)
                || CameraSettings.PHOTO_FORMAT.equals(key)
                || CameraSettings.AWB_PRIORITY.equals(key)
                || CommonSettings.QUICK_LAUNCH.equals(key)
                || CameraSettings.VIDEO_CODEC.equals(key)
                || CommonSettings.TRANSFER_AND_TAGGING.equals(key)
                || CommonSettings.LAUNCH_SHOOTING_MODE.equals(key)
                || CommonSettings.MODE_DIAL_GUIDE.equals(key)
                || CameraSettings.BACK_SOFT_SKIN.equals(key)
                || CameraSettings.FRONT_SOFT_SKIN.equals(key)
                || CameraSettings.SELF_TIMER.equals(key)
                || CameraSettings.HAND_SHUTTER.equals(key)
                || CameraSettings.DISPLAY_FLASH.equals(key)
                || CameraSettings.VIDEO_STABILIZER.equals(key)
                || CameraSettings.PHOTO_LIGHT.equals(key)
                || CameraSettings.VIDEO_SIZE.equals(key)
                || CommonSettings.GRID_LINE.equals(key)
                || CommonSettings.GEOTAG.equals(key)
                || CommonSettings.HAPTIC_FEEDBACK.equals(key)
                || CameraSettings.VIDEO_HDR.equals(key)
                || CameraSettings.VIDEO_MF_HDR.equals(key)) {
            return SettingLayoutType.VALUES_DETAIL;
        } else if (CameraSettings.SUPER_RESOLUTION_ZOOM.equals(key)
                || CameraSettings.MIC.equals(key)
                || CameraSettings.QR_CODE_DETECTION.equals(key)
                || CommonSettings.AEL_CUSTOM.equals(key)
                || CommonSettings.DISP_CUSTOM.equals(key)
                || CameraSettings.LOW_LIGHT_MODE.equals(key)
                || CommonSettings.REMOTE_BUTTON_CUSTOM.equals(key)) {
            return SettingLayoutType.VALUES_IMAGE_DETAIL;
        } else if (CommonSettings.MEMORY_RECALL.equals(key)) {
            return SettingLayoutType.MEMORY_RECALL;
        } else if (CommonSettings.FUNCTION_CUSTOM.equals(key)) {
            return SettingLayoutType.FUNCTION_CUSTOM;
        } else if (CameraSettings.DRIVE_MODE.equals(key)) {
            // The capturing mode is read again on every call, so the result follows a mode change
            // without any cached value. In basic layout mode drive mode gets the image box;
            // otherwise it gets the detail box.
            if (CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE).isBasicLayoutMode()) {
                return SettingLayoutType.VALUES_IMAGE_DETAIL;
            } else {
                return SettingLayoutType.VALUES_DETAIL;
            }
        } else if (CameraSettings.ASPECT_RATIO.equals(key)
                || CameraSettings.FLASH.equals(key)
                || CameraSettings.FOCUS_MODE.equals(key)
                || CameraSettings.FOCUS_FRAME_COLOR.equals(key)
                || CommonSettings.VOLUME_KEY.equals(key)
                || CommonSettings.SHUTTER_SOUND.equals(key)) {
            // This group uses the same mode check as drive mode but one level lower: basic layout
            // mode adds the detail, and other modes show only the values box.
            if (CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE).isBasicLayoutMode()) {
                return SettingLayoutType.VALUES_DETAIL;
            } else {
                return SettingLayoutType.VALUES;
            }
        } else if (CameraSettings.DISTORTION_CORRECTION.equals(key)
                || CameraSettings.FACE_DETECTION.equals(key)) {
            // Distortion correction and face detection move up one level in basic layout mode,
            // from the detail box to the image box.
            if (CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE).isBasicLayoutMode()) {
                return SettingLayoutType.VALUES_IMAGE_DETAIL;
            } else {
                return SettingLayoutType.VALUES_DETAIL;
            }
        } else if (CommonSettings.SAVE_DESTINATION.equals(key)) {
            if (CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE).isBasicLayoutMode()) {
                // In basic layout mode, save destination takes the detail box without consulting
                // the platform check below.
                return SettingLayoutType.VALUES_DETAIL;
            } else {
                // Outside basic layout mode, a true result from isNagaraBoard() drops the detail
                // and shows only values; otherwise the detail box stays.
                if (PlatformCapability.isNagaraBoard()) {
                    return SettingLayoutType.VALUES;
                } else {
                    return SettingLayoutType.VALUES_DETAIL;
                }
            }
        }
        // Any key not listed above reaches this line, so callers get NONE rather than an
        // exception.
        return SettingLayoutType.NONE;
    }
}
