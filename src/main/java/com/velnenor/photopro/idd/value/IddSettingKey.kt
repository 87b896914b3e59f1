/*
 * Translates the app's setting keys from CameraSettings and CommonSettings into a flat set of
 * identifiers in this package. Callers hand a SettingKey.Key to the companion valueOf and get back
 * one enum constant. Several setting keys collapse onto the same constant, so the mapping cannot
 * be reversed. A key with no branch raises an IllegalArgumentException instead of returning a
 * default.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.setting.SettingKey

/**
 * The constants' names do not always match the setting keys that map to them. For example,
 * CommonSettings.SHUTTER_SOUND yields AUDIO_SIGNALS and CameraSettings.LOW_LIGHT_MODE yields
 * NIGHT. Callers should therefore go through valueOf rather than matching names.
 */
enum class IddSettingKey {
    ACCESSARY_FLIP,
    AEL,
    AF_ON,
    ASPECT_RATIO,
    AUDIO_SIGNALS,
    DESTINATION_TO_SAVE,
    DISP,
    DRIVE_MODE,
    EV,
    FACE_DETECTION_EYE_AF,
    FLASH,
    FOCUS_AREA,
    FOCUS_MODE,
    FOCUS_FRAME_COLOR,
    GEO_TAG,
    BURST_FEEDBACK,
    GRID_LINE,
    HDR_DRO,
    HORIZONTAL_LEVEL_METER,
    LENS,
    LENS_CORRECTION,
    LOCK,
    ISO,
    METERING,
    CAPTURING_MODE,
    SHUTTER_SPEED,
    HAND_SHUTTER,
    SOFT_SKIN,
    RESET,
    TOUCH_TO_ADJUST,
    TUTORIAL,
    INTRODUCTION_FEATURE,
    VOLUME_KEY,
    WHITE_BALANCE,
    ZOOM,
    FILE_FORMAT,
    QUICK_LAUNCH,
    QR_CODE_DETECTION,
    VIDEO_SIZE,
    VIDEO_STABILIZER,
    TRANSFER_AND_TAGGING,
    SUPER_RESOLUTION_ZOOM,
    BRIGHTNESS,
    AMBER_BLUE,
    VIDEO_HDR,
    VIDEO_MF_HDR,
    PHOTO_LIGHT,
    LAUNCH_SHOOTING_MODE,
    MODE_DIAL_GUIDE,
    RESOLUTION,
    WIND_NOISE_REDUCTION,
    BOKEH,
    APERTURE,
    REMOTECONTROL,
    MIC,
    TIPS,
    HAPTIC_FEEDBACK,
    ENDURANCE_MODE,
    HDR_FORMAT,
    HDR_QUALITY,
    TEMPERATURE,
    PEAKING,
    PEAKING_COLOR,
    PRODUCT_SHOWCASE,
    ROTATE_LOCKED,
    NIGHT,
    CREATIVE_LOOK,
    S_CINETONE;

    companion object {
        /**
         * This overload takes a SettingKey.Key<*> and sits beside the enum's built-in
         * valueOf(String), so the two don't clash. The when picks the first branch whose key
         * equals the argument. Each key appears in only one branch, so the order of branches does
         * not change the result. Any key not listed falls to the else branch and throws. The
         * exception carries no message, so callers must catch it or pass only listed keys.
         */
        fun valueOf(value: SettingKey.Key<*>): IddSettingKey = when (value) {
            CameraSettings.AUTO_EXPOSURE_LOCK -> AEL
            CameraSettings.AUTO_FOCUS_LOCK -> AF_ON
            CameraSettings.ASPECT_RATIO -> ASPECT_RATIO
            CommonSettings.SHUTTER_SOUND -> AUDIO_SIGNALS
            CommonSettings.SAVE_DESTINATION -> DESTINATION_TO_SAVE
            CommonSettings.DISPLAY_MODE -> DISP
            CameraSettings.DRIVE_MODE -> DRIVE_MODE
            CameraSettings.EV -> EV
            CameraSettings.FACE_DETECTION -> FACE_DETECTION_EYE_AF
            CameraSettings.FLASH -> FLASH
            CameraSettings.FOCUS_AREA -> FOCUS_AREA
            CameraSettings.FOCUS_MODE -> FOCUS_MODE
            CameraSettings.FOCUS_FRAME_COLOR -> FOCUS_FRAME_COLOR
            CommonSettings.GEOTAG -> GEO_TAG
            CameraSettings.BURST_FEEDBACK -> BURST_FEEDBACK
            CommonSettings.GRID_LINE -> GRID_LINE
            // CameraSettings.HDR maps to HDR_DRO, not to either VIDEO_HDR constant.
            CameraSettings.HDR -> HDR_DRO
            CommonSettings.HORIZONTAL_LEVEL_METER -> HORIZONTAL_LEVEL_METER
            CommonSettings.CAMERA_ID -> LENS
            CameraSettings.DISTORTION_CORRECTION -> LENS_CORRECTION
            CameraSettings.ISO -> ISO
            CameraSettings.METERING -> METERING
            CommonSettings.CAPTURING_MODE -> CAPTURING_MODE
            CameraSettings.SHUTTER_SPEED -> SHUTTER_SPEED
            CameraSettings.HAND_SHUTTER -> HAND_SHUTTER
            CameraSettings.BACK_SOFT_SKIN -> SOFT_SKIN
            CommonSettings.RESET_SETTINGS -> RESET
            CameraSettings.TOUCH_INTENTION -> TOUCH_TO_ADJUST
            CommonSettings.TUTORIAL -> TUTORIAL
            CommonSettings.INTRODUCTION_TO_FEATURES -> INTRODUCTION_FEATURE
            CommonSettings.VOLUME_KEY -> VOLUME_KEY
            CameraSettings.WHITE_BALANCE -> WHITE_BALANCE
            CameraSettings.ZOOM_RATIO -> ZOOM
            // The photo format and the video codec (the VIDEO_CODEC branch below) both map to
            // FILE_FORMAT. A FILE_FORMAT result therefore does not tell which of the two keys was
            // passed.
            CameraSettings.PHOTO_FORMAT -> FILE_FORMAT
            CommonSettings.QUICK_LAUNCH -> QUICK_LAUNCH
            CameraSettings.QR_CODE_DETECTION -> QR_CODE_DETECTION
            CameraSettings.VIDEO_SIZE -> VIDEO_SIZE
            CameraSettings.VIDEO_CODEC -> FILE_FORMAT
            CameraSettings.VIDEO_STABILIZER -> VIDEO_STABILIZER
            CommonSettings.TRANSFER_AND_TAGGING -> TRANSFER_AND_TAGGING
            CameraSettings.SUPER_RESOLUTION_ZOOM -> SUPER_RESOLUTION_ZOOM
            CameraSettings.BOKEH -> BOKEH
            CameraSettings.BRIGHTNESS -> BRIGHTNESS
            CameraSettings.AMBER_BLUE -> AMBER_BLUE
            CameraSettings.PHOTO_LIGHT -> PHOTO_LIGHT
            CommonSettings.LAUNCH_SHOOTING_MODE -> LAUNCH_SHOOTING_MODE
            CommonSettings.MODE_DIAL_GUIDE -> MODE_DIAL_GUIDE
            CameraSettings.RESOLUTION -> RESOLUTION
            CameraSettings.WIND_NOISE_REDUCTION -> WIND_NOISE_REDUCTION
            // DISPLAY_FLASH and FLASH both yield FLASH.
            CameraSettings.DISPLAY_FLASH -> FLASH
            CameraSettings.APERTURE -> APERTURE
            CommonSettings.REMOTE_CONTROL -> REMOTECONTROL
            CameraSettings.MIC -> MIC
            CommonSettings.TIPS -> TIPS
            CommonSettings.HAPTIC_FEEDBACK -> HAPTIC_FEEDBACK
            CommonSettings.ORIENTATION_LOCK -> ROTATE_LOCKED
            CommonSettings.ENDURANCE_MODE -> ENDURANCE_MODE
            // The two video HDR keys map to HDR_FORMAT and HDR_QUALITY rather than to the
            // VIDEO_HDR and VIDEO_MF_HDR constants. So passing CameraSettings.VIDEO_HDR returns
            // HDR_FORMAT.
            CameraSettings.VIDEO_HDR -> HDR_FORMAT
            CameraSettings.VIDEO_MF_HDR -> HDR_QUALITY
            CameraSettings.PEAKING -> PEAKING
            CameraSettings.PEAKING_COLOR -> PEAKING_COLOR
            CameraSettings.PRODUCT_SHOWCASE -> PRODUCT_SHOWCASE
            CameraSettings.LOW_LIGHT_MODE -> NIGHT
            CameraSettings.CREATIVE_LOOK -> CREATIVE_LOOK
            // After this branch any other key, including one that is valid elsewhere in the app,
            // reaches the else branch and throws IllegalArgumentException.
            CameraSettings.S_CINETONE -> S_CINETONE
            else -> throw IllegalArgumentException()
        }
    }
}
