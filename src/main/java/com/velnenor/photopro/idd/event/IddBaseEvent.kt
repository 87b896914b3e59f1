/*
 * Converts camera state, held as strings and small value types, into the enum values of the
 * PhotoPro probe messages, and hands finished events to IddManager. Implementers of IddBaseEvent
 * supply launchedBy, mode, getProbeDump and getProbeEvent, and call the default converters while
 * building their probe message. Most converters upper-case their argument, match it against fixed
 * names and fall back to a fixed default for null or unmatched input, so an unexpected string
 * still produces a value; getProbeShootingModeAtLaunch matches without upper-casing. A few helpers
 * do more: getProbeLens consults sensor data, getProbeTalkBack reads live accessibility state, and
 * getProBrightness and getProColor scale a numeric string onto a 0 to 100 range from camera
 * capability bounds.
 */
package com.velnenor.photopro.idd.event

import com.google.protobuf.GeneratedMessageLite
import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.idd.core.IddEvent
import com.velnenor.photopro.idd.core.IddManager
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode
import com.velnenor.photopro.util.AccessibilityUtil
import com.velnenor.photopro.util.capability.CameraSensorInfo
import com.velnenor.photopro.util.capability.PlatformCapability

/**
 * Shared contract for probe events: each implementer holds a launcher and a shooting mode, and
 * getProbeLaunchBy and getProbeMode read them. Both match on the value's toString, so a launcher
 * whose string form is not among the listed names becomes OTHER, and such a mode becomes UNKNOWN.
 * Both properties are var, so they can change after construction, and the converters use whatever
 * value is current when they run. In getProbeCommonOnOff, "LAUNCH_ONLY" is also reported as ON.
 */
interface IddBaseEvent : IddEvent {

    /** Launched By */
    var launchedBy: IddLauncher
    /** Shooting Mode */
    var mode: IddMode

    /**
     * Send IddEvent through IddManager
     */
    fun send() {
        // Passes the event object itself, not a built message. Any later call IddManager makes to
        // getProbeEvent or getProbeDump therefore sees the property values current at that time
        // rather than a snapshot, so set launchedBy, mode and any other fields before calling
        // send.
        IddManager.send(this)
    }

    /**
     * Redeclared without a body, like getProbeEvent below, so every implementer must supply its
     * own text form of the event; none is inherited from this interface.
     */
    override fun getProbeDump(): String

    /**
     * Create Probe event data
     * @return event data
     */
    override fun getProbeEvent(): GeneratedMessageLite<*, *>

    /**
     * Convert IddLauncher to Probe LaunchBy.
     * @return Probe LaunchBy
     */
    fun getProbeLaunchBy(): PhotoPro.PhotoProCommon.LaunchBy = when (launchedBy?.toString()) {
        "HW_CAMERA_KEY" -> PhotoPro.PhotoProCommon.LaunchBy.HW_CAMERA_KEY
        "HW_CAMERA_KEY_LOCK" -> PhotoPro.PhotoProCommon.LaunchBy.HW_CAMERA_KEY_LOCK
        "POWER_KEY_DOUBLE_TAP" -> PhotoPro.PhotoProCommon.LaunchBy.POWER_KEY_DOUBLE_TAP
        "SETTINGS_SECURE_LOCK" -> PhotoPro.PhotoProCommon.LaunchBy.SETTINGS_SECURE_LOCK
        "MODE_SELECTOR" -> PhotoPro.PhotoProCommon.LaunchBy.MODE_SELECTOR
        "SAME_ACTIVITY" -> PhotoPro.PhotoProCommon.LaunchBy.SAME_ACTIVITY
        "SAME_ACTIVITY_MENU" -> PhotoPro.PhotoProCommon.LaunchBy.SAME_ACTIVITY_MENU
        "MRU_SHORTCUT" -> PhotoPro.PhotoProCommon.LaunchBy.MRU_SHORTCUT
        "APP_SHORTCUT" -> PhotoPro.PhotoProCommon.LaunchBy.APP_SHORTCUT
        "VIEWER" -> PhotoPro.PhotoProCommon.LaunchBy.VIEWER
        "ADDONS" -> PhotoPro.PhotoProCommon.LaunchBy.ADDONS
        "ONE_SHOT_APP" -> PhotoPro.PhotoProCommon.LaunchBy.ONE_SHOT_APP
        "DUAL_CAMERA_EFFECT" -> PhotoPro.PhotoProCommon.LaunchBy.DUAL_CAMERA_EFFECT
        "LOCK_SCREEN" -> PhotoPro.PhotoProCommon.LaunchBy.LOCK_SCREEN
        "VIDEO_EDITOR" -> PhotoPro.PhotoProCommon.LaunchBy.VIDEO_EDITOR
        "PORTRAIT_SELFIE" -> PhotoPro.PhotoProCommon.LaunchBy.PORTRAIT_SELFIE
        "GOOGLE_ASSISTANT" -> PhotoPro.PhotoProCommon.LaunchBy.GOOGLE_ASSISTANT
        "HISTORY" -> PhotoPro.PhotoProCommon.LaunchBy.HISTORY
        "HOME" -> PhotoPro.PhotoProCommon.LaunchBy.HOME
        "OTHER" -> PhotoPro.PhotoProCommon.LaunchBy.OTHER
        else -> PhotoPro.PhotoProCommon.LaunchBy.OTHER
    }

    /**
     * Convert IddMode to Probe Mode.
     * @return Probe Mode
     */
    fun getProbeMode(): PhotoPro.PhotoProCommon.Mode = when (mode?.toString()) {
        "AUTO" -> PhotoPro.PhotoProCommon.Mode.AUTO
        "P" -> PhotoPro.PhotoProCommon.Mode.P
        "S" -> PhotoPro.PhotoProCommon.Mode.S
        "M" -> PhotoPro.PhotoProCommon.Mode.M
        "MR" -> PhotoPro.PhotoProCommon.Mode.MR
        "BASIC_PHOTO_MAIN" -> PhotoPro.PhotoProCommon.Mode.BASIC_PHOTO_MAIN
        "BASIC_PHOTO_FRONT" -> PhotoPro.PhotoProCommon.Mode.BASIC_PHOTO_FRONT
        "BASIC_VIDEO_MAIN" -> PhotoPro.PhotoProCommon.Mode.BASIC_VIDEO_MAIN
        "BASIC_VIDEO_FRONT" -> PhotoPro.PhotoProCommon.Mode.BASIC_VIDEO_FRONT
        "BASIC_VIDEO_SLOW" -> PhotoPro.PhotoProCommon.Mode.BASIC_VIDEO_SLOW
        else -> PhotoPro.PhotoProCommon.Mode.UNKNOWN
    }

    /**
     * Convert String to Probe OnOff
     * @param onOff
     * @return Probe OnOff
     */
    fun getProbeCommonOnOff(onOff: String?): PhotoPro.PhotoProCommon.OnOff =
        when (onOff?.uppercase()) {
            "OFF" -> PhotoPro.PhotoProCommon.OnOff.OFF
            "ON" -> PhotoPro.PhotoProCommon.OnOff.ON
            "LAUNCH_ONLY" -> PhotoPro.PhotoProCommon.OnOff.ON
            else -> PhotoPro.PhotoProCommon.OnOff.OFF
        }

    /**
     * Convert String to Probe AspectRatio
     * @param ratio
     * @return Probe AspectRatio
     */
    fun getProbeAspectRatio(ratio: String?): PhotoPro.PhotoProSetting.AspectRatio =
        when (ratio?.uppercase()) {
            "THREE_TO_TWO" -> PhotoPro.PhotoProSetting.AspectRatio.THREE_TO_TWO
            "FOUR_TO_THREE" -> PhotoPro.PhotoProSetting.AspectRatio.FOUR_TO_THREE
            "SIXTEEN_TO_NINE" -> PhotoPro.PhotoProSetting.AspectRatio.SIXTEEN_TO_NINE
            "ONE_TO_ONE" -> PhotoPro.PhotoProSetting.AspectRatio.ONE_TO_ONE
            else -> PhotoPro.PhotoProSetting.AspectRatio.FOUR_TO_THREE
        }

    /**
     * Convert String to Probe AudioSignals
     * @param signals
     * @return Probe AudioSignals
     */
    fun getProbeAudioSignals(signals: String?): PhotoPro.PhotoProSetting.AudioSignals =
        when (signals?.uppercase()) {
            "ALL" -> PhotoPro.PhotoProSetting.AudioSignals.ALL
            "SHUTTER_ONLY" -> PhotoPro.PhotoProSetting.AudioSignals.SHUTTER_ONLY
            "OFF" -> PhotoPro.PhotoProSetting.AudioSignals.OFF
            else -> PhotoPro.PhotoProSetting.AudioSignals.ALL
        }

    /**
     * Convert String to Probe DestinationToSave
     * @param saveTo
     * @return Probe DestinationToSave
     */
    fun getProbeDestinationToSave(saveTo: String?): PhotoPro.PhotoProSetting.DestinationToSave =
        when (saveTo?.uppercase()) {
            "EMMC" -> PhotoPro.PhotoProSetting.DestinationToSave.EMMC
            "SDCARD" -> PhotoPro.PhotoProSetting.DestinationToSave.SDCARD
            else -> PhotoPro.PhotoProSetting.DestinationToSave.EMMC
        }

    /**
     * Convert String to Probe Disp
     * @param disp
     * @return Probe Disp
     */
    fun getProbeDisp(disp: String?): PhotoPro.PhotoProSetting.Disp =
        when (disp?.uppercase()) {
            "ALL" -> PhotoPro.PhotoProSetting.Disp.DISP_ALL
            "OFF" -> PhotoPro.PhotoProSetting.Disp.DISP_OFF
            "HEADER_ONLY" -> PhotoPro.PhotoProSetting.Disp.HEADER_ONLY
            else -> PhotoPro.PhotoProSetting.Disp.HEADER_ONLY
        }

    /**
     * Convert String to Probe DriveMode
     * @param mode
     * @return Probe DriveMode
     */
    fun getProbeDriveMode(mode: String?): PhotoPro.PhotoProSetting.DriveMode {
        // Drive mode names are matched after upper-casing, so "continuous" matches as well. The
        // two HDR names are renamed on the way: "HDR_CONTINUOUS_HI" becomes HDR_HI and
        // "HDR_CONTINUOUS_LOW" becomes HDR_LO. Null or any unlisted name, such as a self-timer
        // length other than 3 or 10 seconds, is reported as SINGLE.
        return when (mode?.uppercase()) {
            "SINGLE" -> PhotoPro.PhotoProSetting.DriveMode.SINGLE
            "CONTINUOUS" -> PhotoPro.PhotoProSetting.DriveMode.CONTINUOUS
            "CONTINUOUS_HI" -> PhotoPro.PhotoProSetting.DriveMode.CONTINUOUS_HI
            "CONTINUOUS_LOW" -> PhotoPro.PhotoProSetting.DriveMode.CONTINUOUS_LOW
            "CONTINUOUS_HI_PLUS" -> PhotoPro.PhotoProSetting.DriveMode.CONTINUOUS_HI_PLUS
            "HDR_CONTINUOUS_HI" -> PhotoPro.PhotoProSetting.DriveMode.HDR_HI
            "HDR_CONTINUOUS_LOW" -> PhotoPro.PhotoProSetting.DriveMode.HDR_LO
            "SELF_TIMER_3_SEC" -> PhotoPro.PhotoProSetting.DriveMode.SELF_TIMER_3_SEC
            "SELF_TIMER_10_SEC" -> PhotoPro.PhotoProSetting.DriveMode.SELF_TIMER_10_SEC
            else -> PhotoPro.PhotoProSetting.DriveMode.SINGLE
        }
    }

    /**
     * Convert String to Probe ShootingModeAtLaunch
     * @param mode
     * @return Probe ShootingModeAtLaunch
     */
    fun getProbeShootingModeAtLaunch(mode: String?): PhotoPro.PhotoProSetting.ShootingModeAtLaunch =
        when (mode) {
            "ALWAYS_BASIC" -> PhotoPro.PhotoProSetting.ShootingModeAtLaunch.ALWAYS_BASIC
            "LAST_USED" -> PhotoPro.PhotoProSetting.ShootingModeAtLaunch.LAST_USED
            else -> PhotoPro.PhotoProSetting.ShootingModeAtLaunch.ALWAYS_BASIC
        }

    /**
     * Convert String to Probe Ev
     * @param ev
     * @return Probe Ev
     */
    fun getProbeEv(ev: String?): PhotoPro.PhotoProSetting.Ev =
        when (ev?.uppercase()) {
            "M2_0" -> PhotoPro.PhotoProSetting.Ev.M2_0
            "M1_7" -> PhotoPro.PhotoProSetting.Ev.M1_7
            "M1_3" -> PhotoPro.PhotoProSetting.Ev.M1_3
            "M1_0" -> PhotoPro.PhotoProSetting.Ev.M1_0
            "M0_7" -> PhotoPro.PhotoProSetting.Ev.M0_7
            "M0_3" -> PhotoPro.PhotoProSetting.Ev.M0_3
            "ZERO" -> PhotoPro.PhotoProSetting.Ev.ZERO
            "P0_3" -> PhotoPro.PhotoProSetting.Ev.P0_3
            "P0_7" -> PhotoPro.PhotoProSetting.Ev.P0_7
            "P1_0" -> PhotoPro.PhotoProSetting.Ev.P1_0
            "P1_3" -> PhotoPro.PhotoProSetting.Ev.P1_3
            "P1_7" -> PhotoPro.PhotoProSetting.Ev.P1_7
            "P2_0" -> PhotoPro.PhotoProSetting.Ev.P2_0
            else -> PhotoPro.PhotoProSetting.Ev.ZERO
        }

    /**
     * Convert String to Probe Flash
     * @param flash
     * @return Probe Flash
     */
    fun getProbeFlash(flash: String?): PhotoPro.PhotoProSetting.Flash =
        when (flash?.uppercase()) {
            "AUTO" -> PhotoPro.PhotoProSetting.Flash.AUTO
            "FLASH_OFF" -> PhotoPro.PhotoProSetting.Flash.FLASH_OFF
            "FILL_FLASH" -> PhotoPro.PhotoProSetting.Flash.FILL_FLASH
            "FLASHLIGHT" -> PhotoPro.PhotoProSetting.Flash.FLASHLIGHT
            "RED_EYE" -> PhotoPro.PhotoProSetting.Flash.RED_EYE
            else -> PhotoPro.PhotoProSetting.Flash.FLASH_OFF
        }

    /**
     * Convert String to Probe FocusArea
     * @param area
     * @return Probe FocusArea
     */
    fun getProbeFocusArea(area: String?): PhotoPro.PhotoProSetting.FocusArea =
        when (area?.uppercase()) {
            "WIDE" -> PhotoPro.PhotoProSetting.FocusArea.WIDE
            "CENTER" -> PhotoPro.PhotoProSetting.FocusArea.CENTER
            else -> PhotoPro.PhotoProSetting.FocusArea.UNKNOWN
        }

    /**
     * Convert String to Probe FocusMode
     * @param mode
     * @return Probe FocusMode
     */
    fun getProbeFocusMode(mode: String?): PhotoPro.PhotoProSetting.FocusMode =
        when (mode?.uppercase()) {
            "AF_S" -> PhotoPro.PhotoProSetting.FocusMode.AF_S
            "AF_C" -> PhotoPro.PhotoProSetting.FocusMode.AF_C
            "MF" -> PhotoPro.PhotoProSetting.FocusMode.MF
            else -> PhotoPro.PhotoProSetting.FocusMode.AF_C
        }

    /**
     * Convert String to Probe HdrDro
     * @param hdr
     * @return Probe HdrDro
     */
    fun getProbeHdrDro(hdr: String?): PhotoPro.PhotoProSetting.HdrDro =
        when (hdr?.uppercase()) {
            "HDR_OFF" -> PhotoPro.PhotoProSetting.HdrDro.HDR_OFF
            "HDR" -> PhotoPro.PhotoProSetting.HdrDro.HDR
            "DRO" -> PhotoPro.PhotoProSetting.HdrDro.DRO
            else -> PhotoPro.PhotoProSetting.HdrDro.HDR_OFF
        }

    /**
     * Convert String to Probe Lens
     * @return Probe Lens
     */
    fun getProbeLens(cameraId: String?, focalLength: String?): PhotoPro.PhotoProSetting.Lens {
        // The camera id picks the lens, and BACK maps to the seamless zoom value rather than to a
        // single physical lens. Only the TELE branch reads focalLength, which must then be
        // non-null and parse as a float, or the !! or toFloat throws. The parsed value goes to
        // CameraSensorInfo.getFocalLengthIndex: index 0 gives LENS_TELE, any other index gives
        // LENS_TELE_PERI. For every other id focalLength is ignored and may be null. A null or
        // unknown id gives LENS_UNKNOWN.
        return when (cameraId?.uppercase()) {
            "BACK" -> PhotoPro.PhotoProSetting.Lens.LENS_SEAMLESS_ZOOM
            "WIDE" -> PhotoPro.PhotoProSetting.Lens.LENS_WIDE
            "TELE" -> if (CameraSensorInfo.getFocalLengthIndex(CameraInfo.CameraId.TELE, focalLength!!.toFloat()) == 0) PhotoPro.PhotoProSetting.Lens.LENS_TELE else PhotoPro.PhotoProSetting.Lens.LENS_TELE_PERI

            "ULTRA_WIDE" -> PhotoPro.PhotoProSetting.Lens.LENS_ULTRA_WIDE

            else -> PhotoPro.PhotoProSetting.Lens.LENS_UNKNOWN
        }
    }

    /**
     * Convert String to Probe Iso
     * @param iso
     * @return Probe Iso
     */
    fun getProbeIso(iso: String?): PhotoPro.PhotoProSetting.Iso =
        when (iso?.uppercase()) {
            "ISO_AUTO" -> PhotoPro.PhotoProSetting.Iso.ISO_AUTO
            "ISO_6" -> PhotoPro.PhotoProSetting.Iso.ISO_6
            "ISO_8" -> PhotoPro.PhotoProSetting.Iso.ISO_8
            "ISO_10" -> PhotoPro.PhotoProSetting.Iso.ISO_10
            "ISO_12" -> PhotoPro.PhotoProSetting.Iso.ISO_12
            "ISO_16" -> PhotoPro.PhotoProSetting.Iso.ISO_16
            "ISO_20" -> PhotoPro.PhotoProSetting.Iso.ISO_20
            "ISO_25" -> PhotoPro.PhotoProSetting.Iso.ISO_25
            "ISO_32" -> PhotoPro.PhotoProSetting.Iso.ISO_32
            "ISO_40" -> PhotoPro.PhotoProSetting.Iso.ISO_40
            "ISO_50" -> PhotoPro.PhotoProSetting.Iso.ISO_50
            "ISO_64" -> PhotoPro.PhotoProSetting.Iso.ISO_64
            "ISO_80" -> PhotoPro.PhotoProSetting.Iso.ISO_80
            "ISO_100" -> PhotoPro.PhotoProSetting.Iso.ISO_100
            "ISO_125" -> PhotoPro.PhotoProSetting.Iso.ISO_125
            "ISO_160" -> PhotoPro.PhotoProSetting.Iso.ISO_160
            "ISO_200" -> PhotoPro.PhotoProSetting.Iso.ISO_200
            "ISO_250" -> PhotoPro.PhotoProSetting.Iso.ISO_250
            "ISO_320" -> PhotoPro.PhotoProSetting.Iso.ISO_320
            "ISO_400" -> PhotoPro.PhotoProSetting.Iso.ISO_400
            "ISO_500" -> PhotoPro.PhotoProSetting.Iso.ISO_500
            "ISO_640" -> PhotoPro.PhotoProSetting.Iso.ISO_640
            "ISO_800" -> PhotoPro.PhotoProSetting.Iso.ISO_800
            "ISO_1000" -> PhotoPro.PhotoProSetting.Iso.ISO_1000
            "ISO_1250" -> PhotoPro.PhotoProSetting.Iso.ISO_1250
            "ISO_1600" -> PhotoPro.PhotoProSetting.Iso.ISO_1600
            "ISO_2000" -> PhotoPro.PhotoProSetting.Iso.ISO_2000
            "ISO_2500" -> PhotoPro.PhotoProSetting.Iso.ISO_2500
            "ISO_3200" -> PhotoPro.PhotoProSetting.Iso.ISO_3200
            "ISO_4000" -> PhotoPro.PhotoProSetting.Iso.ISO_4000
            "ISO_5000" -> PhotoPro.PhotoProSetting.Iso.ISO_5000
            "ISO_6400" -> PhotoPro.PhotoProSetting.Iso.ISO_6400
            "ISO_8000" -> PhotoPro.PhotoProSetting.Iso.ISO_8000
            "ISO_10000" -> PhotoPro.PhotoProSetting.Iso.ISO_10000
            "ISO_12800" -> PhotoPro.PhotoProSetting.Iso.ISO_12800
            "ISO_16000" -> PhotoPro.PhotoProSetting.Iso.ISO_16000
            "ISO_20000" -> PhotoPro.PhotoProSetting.Iso.ISO_20000
            "ISO_25600" -> PhotoPro.PhotoProSetting.Iso.ISO_25600
            "ISO_32000" -> PhotoPro.PhotoProSetting.Iso.ISO_32000
            "ISO_40000" -> PhotoPro.PhotoProSetting.Iso.ISO_40000
            "ISO_51200" -> PhotoPro.PhotoProSetting.Iso.ISO_51200
            "ISO_64000" -> PhotoPro.PhotoProSetting.Iso.ISO_64000
            else -> PhotoPro.PhotoProSetting.Iso.ISO_AUTO
        }

    /**
     * Convert String to Probe Metering
     * @param meter
     * @return Probe Metering
     */
    fun getProbeMetering(meter: String?): PhotoPro.PhotoProSetting.Metering =
        when (meter?.uppercase()) {
            "MULTI" -> PhotoPro.PhotoProSetting.Metering.MULTI
            "SPOT" -> PhotoPro.PhotoProSetting.Metering.SPOT
            "CENTER" -> PhotoPro.PhotoProSetting.Metering.METERING_CENTER
            else -> PhotoPro.PhotoProSetting.Metering.METERING_CENTER
        }

    /**
     * Convert String to Probe ShutterSpeed
     * @param speed
     * @return Probe ShutterSpeed
     */
    fun getProbeShutterSpeed(speed: String?): PhotoPro.PhotoProSetting.ShutterSpeed =
        when (speed?.uppercase()) {
            "SHUTTERSPEED_AUTO" -> PhotoPro.PhotoProSetting.ShutterSpeed.SHUTTERSPEED_AUTO
            "D1_25" -> PhotoPro.PhotoProSetting.ShutterSpeed.D1_25
            "D1_6" -> PhotoPro.PhotoProSetting.ShutterSpeed.D1_6
            "D2_5" -> PhotoPro.PhotoProSetting.ShutterSpeed.D2_5
            "N2" -> PhotoPro.PhotoProSetting.ShutterSpeed.N2
            "N4" -> PhotoPro.PhotoProSetting.ShutterSpeed.N4
            "N8" -> PhotoPro.PhotoProSetting.ShutterSpeed.N8
            "N15" -> PhotoPro.PhotoProSetting.ShutterSpeed.N15
            "N30" -> PhotoPro.PhotoProSetting.ShutterSpeed.N30
            "D1" -> PhotoPro.PhotoProSetting.ShutterSpeed.D1
            "D2" -> PhotoPro.PhotoProSetting.ShutterSpeed.D2
            "D3" -> PhotoPro.PhotoProSetting.ShutterSpeed.D3
            "D4" -> PhotoPro.PhotoProSetting.ShutterSpeed.D4
            "D5" -> PhotoPro.PhotoProSetting.ShutterSpeed.D5
            "D6" -> PhotoPro.PhotoProSetting.ShutterSpeed.D6
            "D8" -> PhotoPro.PhotoProSetting.ShutterSpeed.D8
            "D10" -> PhotoPro.PhotoProSetting.ShutterSpeed.D10
            "D13" -> PhotoPro.PhotoProSetting.ShutterSpeed.D13
            "D15" -> PhotoPro.PhotoProSetting.ShutterSpeed.D15
            "D20" -> PhotoPro.PhotoProSetting.ShutterSpeed.D20
            "D25" -> PhotoPro.PhotoProSetting.ShutterSpeed.D25
            "D30" -> PhotoPro.PhotoProSetting.ShutterSpeed.D30
            "D40" -> PhotoPro.PhotoProSetting.ShutterSpeed.D40
            "D50" -> PhotoPro.PhotoProSetting.ShutterSpeed.D50
            "D60" -> PhotoPro.PhotoProSetting.ShutterSpeed.D60
            "D80" -> PhotoPro.PhotoProSetting.ShutterSpeed.D80
            "D100" -> PhotoPro.PhotoProSetting.ShutterSpeed.D100
            "D125" -> PhotoPro.PhotoProSetting.ShutterSpeed.D125
            "D160" -> PhotoPro.PhotoProSetting.ShutterSpeed.D160
            "D200" -> PhotoPro.PhotoProSetting.ShutterSpeed.D200
            "D250" -> PhotoPro.PhotoProSetting.ShutterSpeed.D250
            "D320" -> PhotoPro.PhotoProSetting.ShutterSpeed.D320
            "D400" -> PhotoPro.PhotoProSetting.ShutterSpeed.D400
            "D500" -> PhotoPro.PhotoProSetting.ShutterSpeed.D500
            "D640" -> PhotoPro.PhotoProSetting.ShutterSpeed.D640
            "D800" -> PhotoPro.PhotoProSetting.ShutterSpeed.D800
            "D1000" -> PhotoPro.PhotoProSetting.ShutterSpeed.D1000
            "D1250" -> PhotoPro.PhotoProSetting.ShutterSpeed.D1250
            "D1600" -> PhotoPro.PhotoProSetting.ShutterSpeed.D1600
            "D2000" -> PhotoPro.PhotoProSetting.ShutterSpeed.D2000
            "D2500" -> PhotoPro.PhotoProSetting.ShutterSpeed.D2500
            "D3200" -> PhotoPro.PhotoProSetting.ShutterSpeed.D3200
            "D4000" -> PhotoPro.PhotoProSetting.ShutterSpeed.D4000
            "D5000" -> PhotoPro.PhotoProSetting.ShutterSpeed.D5000
            "D6400" -> PhotoPro.PhotoProSetting.ShutterSpeed.D6400
            "D8000" -> PhotoPro.PhotoProSetting.ShutterSpeed.D8000
            "D12000" -> PhotoPro.PhotoProSetting.ShutterSpeed.D12000
            else -> PhotoPro.PhotoProSetting.ShutterSpeed.SHUTTERSPEED_AUTO
        }

    /**
     * Convert String to Probe TouchToAdjust
     * @param adjust
     * @return Probe TouchToAdjust
     */
    fun getProbeTouchToAdjust(adjust: String?): PhotoPro.PhotoProSetting.TouchToAdjust =
        when (adjust?.uppercase()) {
            "FOCUS_ONLY" -> PhotoPro.PhotoProSetting.TouchToAdjust.FOCUS_ONLY
            "FOCUS_AND_EXPOSURE" -> PhotoPro.PhotoProSetting.TouchToAdjust.FOCUS_AND_EXPOSURE
            "OBJECT_TRACKING" -> PhotoPro.PhotoProSetting.TouchToAdjust.OBJECT_TRACKING
            else -> PhotoPro.PhotoProSetting.TouchToAdjust.FOCUS_AND_EXPOSURE
        }

    /**
     * Convert String to Probe VolumeKey
     * @param key
     * @return Probe VolumeKey
     */
    fun getProbeVolumeKey(key: String?): PhotoPro.PhotoProSetting.VolumeKey {
        // Matches case-insensitively, so "zoom" and "ZOOM" give the same result. Null and any
        // unlisted key role fall back to ZOOM, so an unset value is reported as zoom rather than
        // as volume.
        return when (key?.uppercase()) {
            "VOLUME" -> PhotoPro.PhotoProSetting.VolumeKey.VOLUME
            "ZOOM" -> PhotoPro.PhotoProSetting.VolumeKey.ZOOM
            "HW_CAMERA_KEY" -> PhotoPro.PhotoProSetting.VolumeKey.HW_CAMERA_KEY
            else -> PhotoPro.PhotoProSetting.VolumeKey.ZOOM
        }
    }

    /**
     * Convert String to Probe WhiteBalance
     * @param whiteBalance
     * @return Probe WhiteBalance
     */
    fun getProbeWhiteBalance(whiteBalance: String?): PhotoPro.PhotoProSetting.WhiteBalance {
        // The three TEMPERATURE_n inputs are reported under the shorter probe names TEMP_1 to
        // TEMP_3 with the same number, while the CUSTOM_n inputs keep their names. Null or any
        // unlisted value, including one in a different case after upper-casing fails to match, is
        // reported as WHITEBALANCE_AUTO.
        return when (whiteBalance?.uppercase()) {
            "WHITEBALANCE_AUTO" -> PhotoPro.PhotoProSetting.WhiteBalance.WHITEBALANCE_AUTO
            "DAYLIGHT" -> PhotoPro.PhotoProSetting.WhiteBalance.DAYLIGHT
            "TEMPERATURE_1" -> PhotoPro.PhotoProSetting.WhiteBalance.TEMP_1
            "TEMPERATURE_2" -> PhotoPro.PhotoProSetting.WhiteBalance.TEMP_2
            "TEMPERATURE_3" -> PhotoPro.PhotoProSetting.WhiteBalance.TEMP_3
            "FLUORESCENT" -> PhotoPro.PhotoProSetting.WhiteBalance.FLUORESCENT
            "SHADE" -> PhotoPro.PhotoProSetting.WhiteBalance.SHADE
            "INCANDESCENT" -> PhotoPro.PhotoProSetting.WhiteBalance.INCANDESCENT

            "CUSTOM_1" -> PhotoPro.PhotoProSetting.WhiteBalance.CUSTOM_1
            "CUSTOM_2" -> PhotoPro.PhotoProSetting.WhiteBalance.CUSTOM_2
            "CUSTOM_3" -> PhotoPro.PhotoProSetting.WhiteBalance.CUSTOM_3
            "CLOUDY" -> PhotoPro.PhotoProSetting.WhiteBalance.CLOUDY
            else -> PhotoPro.PhotoProSetting.WhiteBalance.WHITEBALANCE_AUTO
        }
    }

    /**
     * Convert String to Probe FileFormat
     * @param format
     * @return Probe FileFormat
     */
    fun getProbeFileFormat(format: String?): PhotoPro.PhotoProSetting.FileFormat =
        when (format?.uppercase()) {
            "RAW" -> PhotoPro.PhotoProSetting.FileFormat.RAW
            "RAWJ" -> PhotoPro.PhotoProSetting.FileFormat.RAWJ
            "JPEG" -> PhotoPro.PhotoProSetting.FileFormat.JPEG
            "H264" -> PhotoPro.PhotoProSetting.FileFormat.H264
            "H265" -> PhotoPro.PhotoProSetting.FileFormat.H265
            else -> PhotoPro.PhotoProSetting.FileFormat.FORMAT_UNKNOWN
        }

    /**
     * Convert String to Probe FocusFrameColor
     * @param focuscolor
     * @return Probe FocusFrameColor
     */
    fun getProbeFocusFrameColor(focuscolor: String?): PhotoPro.PhotoProSetting.FocusFrameColor =
        when (focuscolor?.uppercase()) {
            "RED" -> PhotoPro.PhotoProSetting.FocusFrameColor.RED
            "WHITE" -> PhotoPro.PhotoProSetting.FocusFrameColor.WHITE
            else -> PhotoPro.PhotoProSetting.FocusFrameColor.WHITE
        }

    /**
     * Convert String to Probe Resolution
     * @param resolution
     * @return Probe Resolution
     */
    fun getProbeResolution(resolution: String?): PhotoPro.PhotoProSetting.Resolution =
        when (resolution?.uppercase()) {
            "12MP" -> PhotoPro.PhotoProSetting.Resolution.RESOLUTION_12MP
            "10MP" -> PhotoPro.PhotoProSetting.Resolution.RESOLUTION_10MP
            "9MP" -> PhotoPro.PhotoProSetting.Resolution.RESOLUTION_9MP
            else -> PhotoPro.PhotoProSetting.Resolution.RESOLUTION_9MP
        }

    /**
     * Convert String to Probe Iris
     * @param iris
     * @return Probe Iris
     */
    fun getProbeIris(iris: String?): PhotoPro.PhotoProSetting.Iris =
        when (iris?.uppercase()) {
            "1.6" -> PhotoPro.PhotoProSetting.Iris.F_1_6
            "1.7" -> PhotoPro.PhotoProSetting.Iris.F_1_7
            "1.9" -> PhotoPro.PhotoProSetting.Iris.F_1_9
            "2.0" -> PhotoPro.PhotoProSetting.Iris.F_2_0
            "2.2" -> PhotoPro.PhotoProSetting.Iris.F_2_2
            "2.3" -> PhotoPro.PhotoProSetting.Iris.F_2_3
            "2.4" -> PhotoPro.PhotoProSetting.Iris.F_2_4
            "2.5" -> PhotoPro.PhotoProSetting.Iris.F_2_5
            "2.6" -> PhotoPro.PhotoProSetting.Iris.F_2_6
            "2.7" -> PhotoPro.PhotoProSetting.Iris.F_2_7
            "2.8" -> PhotoPro.PhotoProSetting.Iris.F_2_8
            "4.0" -> PhotoPro.PhotoProSetting.Iris.F_4_0
            else -> PhotoPro.PhotoProSetting.Iris.F_1_6
        }

    /**
     * Convert String to Probe AccessaryFlip
     * @param flip
     * @return Probe AccessaryFlip
     */
    fun getProbeAccessaryFlip(flip: String?): PhotoPro.PhotoProSetting.AccessaryFlip =
        when (flip?.uppercase()) {
            "ORIGINAL" -> PhotoPro.PhotoProSetting.AccessaryFlip.REAL
            "HORIZONTAL" -> PhotoPro.PhotoProSetting.AccessaryFlip.MIRROR
            "VERTICAL" -> PhotoPro.PhotoProSetting.AccessaryFlip.REAL_UPSIDE_DOWN
            "HV" -> PhotoPro.PhotoProSetting.AccessaryFlip.MIRROR_UPSIDE_DOWN
            else -> PhotoPro.PhotoProSetting.AccessaryFlip.MIRROR
        }

    /**
     * Convert String to Probe HdrFormat
     * @param flip
     * @return Probe HdrFormat
     */
    fun getProbeHdrFormat(flip: String?): PhotoPro.PhotoProSetting.HdrFormat =
        when (flip?.uppercase()) {
            "SDR" -> PhotoPro.PhotoProSetting.HdrFormat.FORMAT_SDR
            "HDR" -> PhotoPro.PhotoProSetting.HdrFormat.FORMAT_HDR
            else -> PhotoPro.PhotoProSetting.HdrFormat.FORMAT_SDR
        }

    /**
     * Convert String to Probe HdrQuality
     * @param flip
     * @return Probe HdrQuality
     */
    fun getProbeHdrQuality(flip: String?): PhotoPro.PhotoProSetting.HdrQuality =
        when (flip?.uppercase()) {
            "STANDARD" -> PhotoPro.PhotoProSetting.HdrQuality.STANDARD
            "HIGH" -> PhotoPro.PhotoProSetting.HdrQuality.HIGH
            else -> PhotoPro.PhotoProSetting.HdrQuality.STANDARD
        }

    /**
     * Get TalkBack status
     * @return Probe OnOff
     */
    fun getProbeTalkBack(): PhotoPro.PhotoProCommon.OnOff {
        // Reads TalkBack state from AccessibilityUtil on each call rather than from any event
        // field. Two calls on the same event can disagree if TalkBack is toggled between them, and
        // the value reflects the moment this method runs.
        return if (AccessibilityUtil.isTalkBackEnabled()) {
            PhotoPro.PhotoProCommon.OnOff.ON
        } else {
            PhotoPro.PhotoProCommon.OnOff.OFF
        }
    }

    /**
     * Convert String to Probe PeakingColor
     * @param peakingColor
     * @return Probe PeakingColor
     */
    fun getProbePeakingColor(peakingColor: String?): PhotoPro.PhotoProSetting.PeakingColor =
        when (peakingColor?.uppercase()) {
            "PEAKINGCOLOR_WHITE" -> PhotoPro.PhotoProSetting.PeakingColor.PEAKINGCOLOR_WHITE
            "PEAKINGCOLOR_RED" -> PhotoPro.PhotoProSetting.PeakingColor.PEAKINGCOLOR_RED
            "PEAKINGCOLOR_YELLOW" -> PhotoPro.PhotoProSetting.PeakingColor.PEAKINGCOLOR_YELLOW
            "PEAKINGCOLOR_BLUE" -> PhotoPro.PhotoProSetting.PeakingColor.PEAKINGCOLOR_BLUE
            else -> PhotoPro.PhotoProSetting.PeakingColor.PEAKINGCOLOR_BLUE
        }

    /**
     * Convert String to Probe FaceDetection
     * @param faceDetectionEyeAf
     * @return Probe FaceDetection
     */
    fun getProbeFaceDetectionEyeAf(faceDetectionEyeAf: String?): PhotoPro.PhotoProSetting.FaceDetection =
        when (faceDetectionEyeAf?.uppercase()) {
            "ONLY_FACE" -> PhotoPro.PhotoProSetting.FaceDetection.ONLY_FACE
            "FACE_AND_EYE" -> PhotoPro.PhotoProSetting.FaceDetection.FACE_AND_EYE
            "FACEDETECTION_OFF" -> PhotoPro.PhotoProSetting.FaceDetection.FACEDETECTION_OFF
            else -> PhotoPro.PhotoProSetting.FaceDetection.FACEDETECTION_OFF
        }

    /**
     * Convert String to Probe CreativeLook
     * @param creativeLook
     * @return Probe CreativeLook
     */
    fun getProbeCreativeLook(creativeLook: String?): PhotoPro.PhotoProSetting.CreativeLook =
        when (creativeLook?.uppercase()) {
            "FL" -> PhotoPro.PhotoProSetting.CreativeLook.FL
            "IN" -> PhotoPro.PhotoProSetting.CreativeLook.IN
            "NT" -> PhotoPro.PhotoProSetting.CreativeLook.NT
            "SH" -> PhotoPro.PhotoProSetting.CreativeLook.SH
            "ST" -> PhotoPro.PhotoProSetting.CreativeLook.ST
            "VV" -> PhotoPro.PhotoProSetting.CreativeLook.VV
            else -> PhotoPro.PhotoProSetting.CreativeLook.SH
        }

    /**
     * Full scale for the progress values computed below. It is a getter with no backing field, so
     * it adds no state to implementers, and getProBrightness and getProColor both scale to the
     * range 0 to 100 through it.
     */
    private val PROGRESS_MAX: Int
        get() = 100

    /**
     * Converts a brightness string, read as an exposure value, into a position on a 0 to 100 scale
     * between the camera's EV_MIN and EV_MAX. brightness must be non-null and numeric: for null,
     * let yields null and the !! throws, and a non-numeric string makes toFloat throw.
     */
    fun getProBrightness(cameraId: CameraInfo.CameraId, brightness: String?): Int {
        // Bounds come from the capability of the given camera, so the same brightness string can
        // map to different percentages on different cameras.
        val evMin = PlatformCapability.getCameraCapability(cameraId).EV_MIN.get()
        // A second capability lookup for the same camera. EV_MAX is widened to Float in the
        // formula, so the denominator is computed in floating point even when both bounds are
        // whole numbers.
        val evMax = PlatformCapability.getCameraCapability(cameraId).EV_MAX.get()

        // Linear mapping (value - min) / (max - min) * 100, truncated toward zero by toInt. For
        // example, with EV_MIN -3 and EV_MAX 3, "1.5" gives (1.5 + 3) / 6 * 100 = 75, and "-3"
        // gives 0. Values outside the bounds are not clamped, so "4" gives 116. Equal bounds make
        // the float division yield NaN or infinity, which toInt turns into 0 or an Int extreme.
        return brightness?.let { ((it.toFloat() - evMin) / (evMax.toFloat() - evMin) * PROGRESS_MAX).toInt() }!!
    }

    /**
     * Applies the same scaling as getProBrightness to the white balance AB colour compensation
     * range of the given camera. color must be non-null and numeric, or the !! or toFloat throws.
     */
    fun getProColor(cameraId: CameraInfo.CameraId, color: String?): Int {
        // When the camera supports float AB/GM compensation, the float bound is used directly.
        // Otherwise the integer bound is widened to Float, so the formula below always works in
        // floating point and fractional inputs keep their precision.
        val colorAbMin =
            if (PlatformCapability.isAwbAbGmCompensationFloatSupported(cameraId))
                PlatformCapability.getMinAwbColorCompensationAbFloat(cameraId) else
                PlatformCapability.getMinAwbColorCompensationAb(cameraId).toFloat()
        // The upper bound follows the same float-or-integer choice as the lower one, checked again
        // for the same camera. Both bounds therefore come from the same kind of capability, as
        // long as the support answer does not change between the two calls.
        val colorAbMax =
            if (PlatformCapability.isAwbAbGmCompensationFloatSupported(cameraId))
                PlatformCapability.getMaxAwbColorCompensationAbFloat(cameraId) else
                PlatformCapability.getMaxAwbColorCompensationAb(cameraId).toFloat()
        // For example, with bounds -7 and 7, "0" gives 7 / 14 * 100 = 50, "3.5" gives 10.5 / 14 *
        // 100 = 75, and "-7" gives 0. The result is truncated by toInt and not clamped, so inputs
        // beyond the bounds fall below 0 or above 100.
        return color?.let { ((it.toFloat() - colorAbMin) / (colorAbMax - colorAbMin) * PROGRESS_MAX).toInt() }!!
    }

    /**
     * Get detail EVENT data.
     * @param event Value of event
     * @return Detail data of Event. Ex. acquired event is "SHUTING_COUNTDOWN:0s(5s)" and return value is "5s".
     */
    fun getEventData(event: String): String {
        // Returns the text between the first "(" and the first ")". For
        // "SHUTING_COUNTDOWN:0s(5s)", "(" is at index 20 and ")" at 23, so substring(21, 23)
        // returns "5s". With no "(", indexOf gives -1 and the start becomes 0, so everything
        // before ")" is returned. With no ")", the end index is -1 and substring throws
        // StringIndexOutOfBoundsException; it also throws when the first ")" comes before the
        // first "(".
        return event.substring(event.indexOf("(") + 1, event.indexOf(")"))
    }
}
