/*
 * Decides how each camera setting key and each setting value is presented (ENABLED, DISABLED,
 * INVISIBLE, or disabled with a dialog or hint message), and supplies the dialog id or hint type
 * that explains a restriction. The first checkKey overload reads the live CameraProSetting. The
 * second reads a CameraSettingsHolder snapshot plus a layout mode. checkValue dispatches on the
 * value's runtime type to private check overloads. The public getKey/ValueRestriction* lookups
 * call the same private getKeyDialogFor*, getDialog and getHint helpers that the checks use, so a
 * "with message" appearance and the message it refers to come from the same conditions. The class
 * keeps no state of its own beyond the setting reference, so every call re-reads current values.
 */
package com.velnenor.photopro.setting

import com.velnenor.photopro.configuration.parameters.AelCustom
import com.velnenor.photopro.configuration.parameters.Aperture
import com.velnenor.photopro.configuration.parameters.AspectRatio
import com.velnenor.photopro.configuration.parameters.AwbPriority
import com.velnenor.photopro.configuration.parameters.BackSoftSkin
import com.velnenor.photopro.configuration.parameters.Bokeh
import com.velnenor.photopro.configuration.parameters.BurstFeedback
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.CreativeLook
import com.velnenor.photopro.configuration.parameters.DestinationToSave
import com.velnenor.photopro.configuration.parameters.DisplayFlash
import com.velnenor.photopro.configuration.parameters.DriveMode
import com.velnenor.photopro.configuration.parameters.Ev
import com.velnenor.photopro.configuration.parameters.FaceDetection
import com.velnenor.photopro.configuration.parameters.FastCapture
import com.velnenor.photopro.configuration.parameters.Flash
import com.velnenor.photopro.configuration.parameters.FocusArea
import com.velnenor.photopro.configuration.parameters.FocusFrameColor
import com.velnenor.photopro.configuration.parameters.FocusMagnification
import com.velnenor.photopro.configuration.parameters.FocusMode
import com.velnenor.photopro.configuration.parameters.FrontSoftSkin
import com.velnenor.photopro.configuration.parameters.HandShutter
import com.velnenor.photopro.configuration.parameters.Hdr
import com.velnenor.photopro.configuration.parameters.Iso
import com.velnenor.photopro.configuration.parameters.MFAssist
import com.velnenor.photopro.configuration.parameters.Metering
import com.velnenor.photopro.configuration.parameters.Mic
import com.velnenor.photopro.configuration.parameters.MultiFrameNrMode
import com.velnenor.photopro.configuration.parameters.ObjectTracking
import com.velnenor.photopro.configuration.parameters.Peaking
import com.velnenor.photopro.configuration.parameters.PeakingColor
import com.velnenor.photopro.configuration.parameters.PhotoFormat
import com.velnenor.photopro.configuration.parameters.PhotoLight
import com.velnenor.photopro.configuration.parameters.PreAutoFocus
import com.velnenor.photopro.configuration.parameters.ProductShowcase
import com.velnenor.photopro.configuration.parameters.QrCodeDetection
import com.velnenor.photopro.configuration.parameters.Resolution
import com.velnenor.photopro.configuration.parameters.SCinetone
import com.velnenor.photopro.configuration.parameters.SelfTimer
import com.velnenor.photopro.configuration.parameters.SemiAutoMode
import com.velnenor.photopro.configuration.parameters.ShutterSpeed
import com.velnenor.photopro.configuration.parameters.ShutterTrigger
import com.velnenor.photopro.configuration.parameters.SlowMotion
import com.velnenor.photopro.configuration.parameters.SuperResolutionZoom
import com.velnenor.photopro.configuration.parameters.TouchCapture
import com.velnenor.photopro.configuration.parameters.TouchIntention
import com.velnenor.photopro.configuration.parameters.TransferAndTagging
import com.velnenor.photopro.configuration.parameters.UserSettingValue
import com.velnenor.photopro.configuration.parameters.VideoCodec
import com.velnenor.photopro.configuration.parameters.VideoHdr
import com.velnenor.photopro.configuration.parameters.VideoMfHdr
import com.velnenor.photopro.configuration.parameters.VideoSize
import com.velnenor.photopro.configuration.parameters.VideoStabilizer
import com.velnenor.photopro.configuration.parameters.WhiteBalance
import com.velnenor.photopro.configuration.parameters.WindNoiseReduction
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.observer.CameraKeyStatusObserver
import com.velnenor.photopro.recorder.AudioDeviceManager
import com.velnenor.photopro.recorder.RecordingProfile
import com.velnenor.photopro.storage.Storage
import com.velnenor.photopro.util.capability.PlatformCapability
import com.velnenor.photopro.view.GestureShutter
import com.velnenor.photopro.view.hint.HintTextUnavailableSetting
import com.velnenor.photopro.view.messagedialog.DialogId

/**
 * Check setting key's and value's appearance.<br></br>
 * And also provide a dialog id, if the key or a value is disabled.
 */
class SettingAppearanceChecker(private val setting: CameraProSetting) {

    /**
     * Computes a base appearance from the live option count, then lets a per-key branch override
     * it with mode, camera-facing, capability and restriction checks. Keys with no branch keep the
     * count result.
     */
    fun checkKey(key: SettingKey.Key<*>): SettingAppearance {
        // Any key typed as CommonSettings is reported ENABLED here, before its options or any
        // restriction are consulted.
        if (key is CommonSettings) {
            return SettingAppearance.ENABLED
        }

        // Option-count rule used throughout the class: no options hides the key, a single option
        // shows it but it cannot be changed, and two or more let the user choose. Example: a key
        // with 3 options starts as ENABLED.
        var appearance: SettingAppearance = when {
            setting.getOptions(key).size == 0 -> SettingAppearance.INVISIBLE
            setting.getOptions(key).size == 1 -> SettingAppearance.DISABLED
            else -> SettingAppearance.ENABLED
        }

        when (key) {
            CameraSettings.VIDEO_SIZE -> {
                // An MMS video size hides the size key no matter how many options exist. Any other
                // size falls back to the same count rule.
                appearance = if (setting.get(CameraSettings.VIDEO_SIZE) === VideoSize.MMS) {
                    SettingAppearance.INVISIBLE
                } else {
                    when {
                        setting.getOptions(key).size == 0 -> SettingAppearance.INVISIBLE
                        setting.getOptions(key).size == 1 -> SettingAppearance.DISABLED
                        else -> SettingAppearance.ENABLED
                    }
                }
            }
            CameraSettings.VIDEO_STABILIZER -> {
                // A non-invalid dialog from getKeyDialogForVideoStabilizer replaces the count
                // result, so the key is shown disabled with an explanation. With no dialog, the
                // plain count rule decides.
                appearance = if (getKeyDialogForVideoStabilizer() == DialogId.DLG_INVALID) {
                    when {
                        setting.getOptions(key).size == 0 -> SettingAppearance.INVISIBLE
                        setting.getOptions(key).size == 1 -> SettingAppearance.DISABLED
                        else -> SettingAppearance.ENABLED
                    }
                } else {
                    SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                }
            }
            CameraSettings.VIDEO_CODEC -> {
                // The codec dialog appears when video HDR is on or the size is neither 4K UHD
                // variant. In that case the option count is not consulted at all.
                appearance = if (getKeyDialogForVideoCodec() == DialogId.DLG_INVALID) {
                    when {
                        setting.getOptions(key).size == 0 -> SettingAppearance.INVISIBLE
                        setting.getOptions(key).size == 1 -> SettingAppearance.DISABLED
                        else -> SettingAppearance.ENABLED
                    }
                } else {
                    SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                }
            }
            CameraSettings.SELF_TIMER -> {
                // Self timer is offered only for a front camera in a capturing mode whose layout
                // is not video. Every other combination hides it, even when options exist.
                appearance = if (!setting.get(CommonSettings.CAPTURING_MODE).layoutMode.isVideo &&
                    setting.get(CommonSettings.CAMERA_ID).isFront) {
                    when {
                        setting.getOptions(key).size == 0 -> SettingAppearance.INVISIBLE
                        setting.getOptions(key).size == 1 -> SettingAppearance.DISABLED
                        else -> SettingAppearance.ENABLED
                    }
                } else {
                    SettingAppearance.INVISIBLE
                }
            }
            CameraSettings.DRIVE_MODE -> {
                // Drive mode is hidden for video modes, one-shot modes and the front camera. In
                // the remaining cases the count result from above stands.
                if (setting.get(CommonSettings.CAPTURING_MODE).isVideo ||
                    setting.get(CommonSettings.CAPTURING_MODE).isOneShot ||
                    setting.get(CommonSettings.CAMERA_ID).isFront) {
                    appearance = SettingAppearance.INVISIBLE
                }
            }
            CameraSettings.HDR -> {
                // A burst drive mode of HDR type outside the auto photo mode locks the HDR key with
                // a dialog, whatever its option count.
                if (getKeyDialogForHdr() != DialogId.DLG_INVALID) {
                    appearance = SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                }
            }
            CameraSettings.BACK_SOFT_SKIN -> {
                // Back soft skin is hidden on a front camera. On other cameras it keeps the count
                // result.
                if (setting.get(CommonSettings.CAMERA_ID).isFront) {
                    appearance = SettingAppearance.INVISIBLE
                }
            }
            CameraSettings.HAND_SHUTTER -> {
                // Hand shutter needs both a front camera and gesture shutter support. When either
                // is missing the key is hidden, otherwise the count rule applies.
                if (setting.get(CommonSettings.CAMERA_ID).isFront && GestureShutter.isGestureShutterSupported()) {
                    appearance = when {
                        setting.getOptions(key).size == 0 -> SettingAppearance.INVISIBLE
                        setting.getOptions(key).size == 1 -> SettingAppearance.DISABLED
                        else -> SettingAppearance.ENABLED
                    }
                } else {
                    appearance = SettingAppearance.INVISIBLE
                }
            }
            CameraSettings.DISTORTION_CORRECTION -> {
                // Uses the setting's currentCameraId. Example: a front id or CameraId.BACK gives
                // INVISIBLE, ULTRA_WIDE gives ENABLED, and any other rear id gives
                // DISABLED_WITH_DIALOG_MESSAGE. The option count plays no part in this branch.
                if (setting.currentCameraId.isFront || setting.currentCameraId == CameraInfo.CameraId.BACK) {
                    appearance = SettingAppearance.INVISIBLE
                } else {
                    appearance = if (setting.currentCameraId !== CameraInfo.CameraId.ULTRA_WIDE) {
                        SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    } else {
                        SettingAppearance.ENABLED
                    }
                }
            }
            CameraSettings.FLASH -> {
                // Flash is hidden in video modes and on the front camera. Otherwise it starts from
                // the count rule.
                appearance = if (setting.get(CommonSettings.CAPTURING_MODE).isVideo ||
                    setting.get(CommonSettings.CAMERA_ID).isFront) {
                    SettingAppearance.INVISIBLE
                } else {
                    when {
                        setting.getOptions(key).size == 0 -> SettingAppearance.INVISIBLE
                        setting.getOptions(key).size == 1 -> SettingAppearance.DISABLED
                        else -> SettingAppearance.ENABLED
                    }
                }

                // The dialog check runs only for a visible key, so a hidden flash never turns into
                // a dialog state. A dialog can still replace the DISABLED result from a single
                // option.
                if (appearance != SettingAppearance.INVISIBLE) {
                    if (getKeyDialogForFlash() != DialogId.DLG_INVALID) {
                        appearance = SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    }
                }
            }
            CameraSettings.EV -> {
                // A local copy is used so the memory-recall substitution below affects only this
                // EV decision, not the stored capturing mode.
                var capturingMode = setting.get(CommonSettings.CAPTURING_MODE)
                // In memory-recall mode the layout mode stored in MEMORY_RECALL_DATA for its
                // mrMode stands in for the capturing mode, so EV follows the recalled shooting
                // mode.
                if (capturingMode.isMemoryRecall) {
                    val memoryRecallData = setting.get(CommonSettings.MEMORY_RECALL_DATA)
                    capturingMode = memoryRecallData.getLayoutMode(memoryRecallData.mrMode)
                }
                // Because && binds tighter than ||, this reads as "I_AUTO, or MANUAL_M with a
                // fixed ISO". Example: MANUAL_M with ISO_AUTO keeps the count result, while
                // MANUAL_M with any fixed ISO gives DISABLED.
                if (capturingMode === CapturingMode.I_AUTO ||
                    capturingMode === CapturingMode.MANUAL_M && setting.get(CameraSettings.ISO) != Iso.ISO_AUTO) {
                    appearance = SettingAppearance.DISABLED
                }
            }
            CameraSettings.ASPECT_RATIO -> {
                // The aspect ratio dialog, given while PHOTO_FORMAT is RAW, is applied only when
                // the count rule left the key visible.
                if (appearance != SettingAppearance.INVISIBLE) {
                    if (getKeyDialogForAspectRatio() != DialogId.DLG_INVALID) {
                        appearance = SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    }
                }
            }
            CameraSettings.PHOTO_FORMAT -> {
                when {
                    // A lens without RAW capture support forces DISABLED, even if the count rule
                    // had hidden the key. Only when RAW is supported is a visible key checked for
                    // the burst, HDR or transfer-and-tagging dialog.
                    !PlatformCapability.isRawCaptureSupported(setting.currentCameraId) ->
                        appearance = SettingAppearance.DISABLED
                    appearance != SettingAppearance.INVISIBLE ->
                        if (getKeyDialogForPhotoFormat() != DialogId.DLG_INVALID) {
                            appearance = SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                        }
                }
            }
            CameraSettings.BOKEH -> {
                // The order of checks matters. One-shot modes hide bokeh first. In video, HFR or
                // 4K 60 fps sizes give a hint state before slow motion or missing video-bokeh
                // support can hide it. In photo modes, only a front camera lacking photo bokeh
                // support hides it.
                if (setting.get(CommonSettings.CAPTURING_MODE).isOneShot) {
                    appearance = SettingAppearance.INVISIBLE
                } else if (setting.get(CommonSettings.CAPTURING_MODE).isVideo) {
                    if (setting.get(CameraSettings.VIDEO_SIZE).isHfrVideo ||
                        setting.get(CameraSettings.VIDEO_SIZE).is4K60FpsVideo) {
                        appearance = SettingAppearance.DISABLED_WITH_HINT_MESSAGE
                    } else if (setting.get(CommonSettings.CAPTURING_MODE).isSlowMotion) {
                        appearance = SettingAppearance.INVISIBLE
                    } else if (!PlatformCapability.isBokehSupported(
                            setting.get(CommonSettings.CAMERA_ID), true)) {
                        appearance = SettingAppearance.INVISIBLE
                    }
                } else if (setting.get(CommonSettings.CAMERA_ID).isFront &&
                    !PlatformCapability.isBokehSupported(
                        setting.get(CommonSettings.CAMERA_ID), false)) {
                    appearance = SettingAppearance.INVISIBLE
                }
                // Any hint from getKeyHintForBokeh (video HDR, wide dynamic range, some video
                // sizes, product showcase) marks a visible key DISABLED_WITH_HINT_MESSAGE.
                if (appearance != SettingAppearance.INVISIBLE && getKeyHintForBokeh() != null) {
                    appearance = SettingAppearance.DISABLED_WITH_HINT_MESSAGE
                }
                // The dialog check comes after the hint check, so when both apply the dialog state
                // wins. Example: transfer and tagging ON together with video HDR on gives
                // DISABLED_WITH_DIALOG_MESSAGE.
                if (appearance != SettingAppearance.INVISIBLE && getKeyDialogForBokeh() !== DialogId.DLG_INVALID) {
                    appearance = SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                }
            }
            CameraSettings.VIDEO_HDR -> {
                // Video HDR is hidden in one-shot modes or when the current camera lacks
                // multi-frame HDR support. A visible key then becomes a dialog state for an HD
                // size or S-Cinetone ON.
                if (setting.get(CommonSettings.CAPTURING_MODE).isOneShot ||
                    !PlatformCapability.isMultiFrameHdrModeSupported(
                        setting.get(CommonSettings.CAMERA_ID))) {
                    appearance = SettingAppearance.INVISIBLE
                }
                if (appearance != SettingAppearance.INVISIBLE && getKeyDialogForVideoHdr() != DialogId.DLG_INVALID) {
                    appearance = SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                }
            }
            CameraSettings.VIDEO_MF_HDR -> {
                // Visibility depends only on the camera's multi-frame HDR support and the count
                // rule. The dialog comes from getKeyDialogForVideoMfHdr.
                if (!PlatformCapability.isMultiFrameHdrModeSupported(
                        setting.get(CommonSettings.CAMERA_ID))) {
                    appearance = SettingAppearance.INVISIBLE
                }
                if (appearance != SettingAppearance.INVISIBLE && getKeyDialogForVideoMfHdr() != DialogId.DLG_INVALID) {
                    appearance = SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                }
            }
            CameraSettings.PHOTO_LIGHT -> {
                // Photo light is shown only in video modes on a non-front camera. A lens without
                // PhotoLight support turns a visible key into a dialog state.
                if (!setting.get(CommonSettings.CAPTURING_MODE).isVideo ||
                    setting.get(CommonSettings.CAMERA_ID).isFront) {
                    appearance = SettingAppearance.INVISIBLE
                }
                if (appearance != SettingAppearance.INVISIBLE && getKeyDialogForPhotoLight() !== DialogId.DLG_INVALID) {
                    appearance = SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                }
            }
            CameraSettings.MIC -> {
                // Without rear-mic support the key is hidden. With it, a connected external mic
                // produces MIC_RESTRICTION and the dialog state, otherwise the count result
                // stands.
                if (PlatformCapability.isRearMicSupported()) {
                    if (getKeyDialogForMic() != DialogId.DLG_INVALID) {
                        appearance = SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    }
                } else {
                    appearance = SettingAppearance.INVISIBLE
                }
            }
            CameraSettings.PEAKING, CameraSettings.PEAKING_COLOR -> {
                // Peaking and its color share the same capability gate. Both are hidden when the
                // camera in CAMERA_ID lacks peaking support.
                if (!PlatformCapability.isPeakingSupported(setting.get(CommonSettings.CAMERA_ID))) {
                    appearance = SettingAppearance.INVISIBLE
                }
            }
            CameraSettings.CREATIVE_LOOK -> {
                // No visibility guard is applied here, so a creative-look dialog (S-Cinetone ON,
                // video HDR on, or RAW format) replaces whatever the count rule gave.
                if (getKeyDialogForCreativeLook() !== DialogId.DLG_INVALID) {
                    appearance = SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                }
            }
            CameraSettings.FACE_DETECTION -> {
                // Face detection becomes a dialog state when product showcase is ON or the video
                // size is HFR or 4K 60 fps. This applies only if the key is visible.
                if (appearance != SettingAppearance.INVISIBLE) {
                    if (getKeyDialogForFaceDetection() != DialogId.DLG_INVALID) {
                        appearance = SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    }
                }
            }
            CameraSettings.PRODUCT_SHOWCASE -> {
                // Product showcase is hidden when the camera in CAMERA_ID does not support it.
                // Otherwise it keeps the count result.
                if (!PlatformCapability.isProductShowcaseSupported(setting.get(CommonSettings.CAMERA_ID))) {
                    appearance = SettingAppearance.INVISIBLE
                }
            }
            CameraSettings.LOW_LIGHT_MODE -> {
                // Low light mode ignores the option count. It is shown only when the current lens
                // supports it and the mode is neither one-shot nor video, and then it is ENABLED
                // or a dialog state.
                appearance = if (PlatformCapability.isLowLightModeSupported(setting.currentCameraId) &&
                    !setting.get(CommonSettings.CAPTURING_MODE).isOneShot &&
                    !setting.get(CommonSettings.CAPTURING_MODE).isVideo) {
                    if (getKeyDialogForLowLightMode() !== DialogId.DLG_INVALID) {
                        SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    } else {
                        SettingAppearance.ENABLED
                    }
                } else {
                    SettingAppearance.INVISIBLE
                }
            }
            CameraSettings.DISPLAY_FLASH -> {
                // Display flash is offered only for a front camera outside video modes.
                if (setting.get(CommonSettings.CAPTURING_MODE).isVideo ||
                    !setting.get(CommonSettings.CAMERA_ID).isFront) {
                    appearance = SettingAppearance.INVISIBLE
                }
            }
            // Visibility is decided solely by whether the capturing mode's layout is video, and
            // the count result is discarded.
            CommonSettings.TRANSFER_AND_TAGGING -> appearance = when {
                setting.get(CommonSettings.CAPTURING_MODE).layoutMode.isVideo -> SettingAppearance.INVISIBLE
                else -> SettingAppearance.ENABLED
            }
            CommonSettings.QUICK_LAUNCH -> {
                // Quick launch becomes a dialog state while another app has disabled the camera
                // key. This applies only if the count rule left it visible.
                if (appearance != SettingAppearance.INVISIBLE) {
                    if (getKeyDialogForQuickLaunch() !== DialogId.DLG_INVALID) {
                        appearance = SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    }
                }
            }
            else -> {
            }
        }

        return appearance
    }

    /**
     * Check the setting key's appearance with the settings in the specified holder
     * and the specified layout mode.
     */
    fun checkKey(key: SettingKey.Key<*>, holder: CameraSettingsHolder,
                 layoutMode: CapturingMode): SettingAppearance {
        if (key is CommonSettings) {
            return SettingAppearance.ENABLED
        }

        // Unlike the first overload, options here come from the holder's capturing mode, camera id
        // and other stored fields, so a key can be judged for a configuration that is not active.
        // Most dialog and hint helpers still read the live setting. Only flash and photo light
        // receive holder values.
        var appearance: SettingAppearance

        when (key) {
            // An MMS size hides the key. Options are counted only for video modes that are not
            // one-shot, and any other mode hides the size key.
            CameraSettings.VIDEO_SIZE -> {
                var tempAppearance: SettingAppearance = when {
                    holder.videoSize === VideoSize.MMS -> SettingAppearance.INVISIBLE
                    holder.capturingMode.isVideo && !holder.capturingMode.isOneShot -> {
                        val values = VideoSize.getOptions(
                            holder.capturingMode, holder.cameraId, holder.configurations).size
                        when {
                            values == 0 -> SettingAppearance.INVISIBLE
                            values == 1 -> SettingAppearance.DISABLED
                            else -> SettingAppearance.ENABLED
                        }
                    }
                    else -> SettingAppearance.INVISIBLE
                }
                appearance = tempAppearance
            }
            CameraSettings.VIDEO_STABILIZER -> {
                // The dialog decision reads the live setting, while the option count uses the
                // holder's mode and camera.
                var tempAppearance: SettingAppearance = if (getKeyDialogForVideoStabilizer() == DialogId.DLG_INVALID) {
                    val values = VideoStabilizer.getOptions(holder.capturingMode, holder.cameraId).size
                    when {
                        values == 0 -> SettingAppearance.INVISIBLE
                        values == 1 -> SettingAppearance.DISABLED
                        else -> SettingAppearance.ENABLED
                    }
                } else {
                    SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                }
                appearance = tempAppearance
            }
            CameraSettings.VIDEO_CODEC -> {
                var tempAppearance: SettingAppearance = if (getKeyDialogForVideoCodec() == DialogId.DLG_INVALID) {
                    // Codec options also depend on the holder's video size, so changing the stored
                    // size can change this count.
                    val values = VideoCodec.getOptions(holder.capturingMode, holder.cameraId, holder.videoSize).size
                    when {
                        values == 0 -> SettingAppearance.INVISIBLE
                        values == 1 -> SettingAppearance.DISABLED
                        else -> SettingAppearance.ENABLED
                    }
                } else {
                    SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                }
                appearance = tempAppearance
            }
            CameraSettings.BACK_SOFT_SKIN -> {
                // Back soft skin is hidden on a front camera in the holder. Otherwise its own
                // options decide.
                appearance = if (holder.cameraId.isFront) {
                    SettingAppearance.INVISIBLE
                } else {
                    val values = BackSoftSkin.getOptions(holder.capturingMode, holder.cameraId).size
                    when {
                        values == 0 -> SettingAppearance.INVISIBLE
                        values == 1 -> SettingAppearance.DISABLED
                        else -> SettingAppearance.ENABLED
                    }
                }
            }
            CameraSettings.HAND_SHUTTER -> {
                // Same gate as the live overload, but applied to the holder's camera id.
                appearance = if (holder.cameraId.isFront && GestureShutter.isGestureShutterSupported()) {
                    val values = HandShutter.getOptions(holder.capturingMode, holder.cameraId).size
                    when {
                        values == 0 -> SettingAppearance.INVISIBLE
                        values == 1 -> SettingAppearance.DISABLED
                        else -> SettingAppearance.ENABLED
                    }
                } else {
                    SettingAppearance.INVISIBLE
                }
            }
            CameraSettings.DRIVE_MODE -> {
                appearance = when {
                    // Drive mode options depend only on the camera id. Video, one-shot and
                    // front-camera cases hide it before counting.
                    holder.capturingMode.isVideo ||
                        holder.capturingMode.isOneShot ||
                        holder.cameraId.isFront -> SettingAppearance.INVISIBLE
                    else -> {
                        val values = DriveMode.getOptions(holder.cameraId).size
                        when {
                            values == 0 -> SettingAppearance.INVISIBLE
                            values == 1 -> SettingAppearance.DISABLED
                            else -> SettingAppearance.ENABLED
                        }
                    }
                }
            }
            CameraSettings.DISTORTION_CORRECTION -> {
                // Same camera-id mapping as the live overload, applied to the holder's camera. It
                // ignores the option count.
                appearance = when {
                    holder.cameraId.isFront || holder.cameraId == CameraInfo.CameraId.BACK -> SettingAppearance.INVISIBLE
                    holder.cameraId !== CameraInfo.CameraId.ULTRA_WIDE -> SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.FLASH -> {
                // Video modes and front cameras hide flash. Otherwise flash options for the
                // holder's mode and camera set the base.
                var tempAppearance = when {
                    holder.capturingMode.isVideo ||
                        holder.cameraId.isFront -> SettingAppearance.INVISIBLE
                    else -> {
                        val values = Flash.getOptions(holder.capturingMode, holder.cameraId).size
                        when {
                            values == 0 -> SettingAppearance.INVISIBLE
                            values == 1 -> SettingAppearance.DISABLED
                            else -> SettingAppearance.ENABLED
                        }
                    }
                }
                if (tempAppearance != SettingAppearance.INVISIBLE) {
                    // The holder's camera, shutter speed and drive mode override the helper's
                    // live-setting defaults. Example: a long-exposure shutter speed in the holder
                    // yields FLASH_UNABLE_FOR_LONG_EXPOSURE and therefore
                    // DISABLED_WITH_DIALOG_MESSAGE.
                    val dialogId = getKeyDialogForFlash(holder.cameraId, holder.shutterSpeed, holder.driveMode)
                    if (dialogId !== DialogId.DLG_INVALID) {
                        tempAppearance = SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    }
                }
                appearance = tempAppearance
            }
            CameraSettings.EV -> {
                // The EV decision uses the layoutMode parameter, not holder.capturingMode. I_AUTO,
                // or MANUAL_M with a fixed holder ISO, gives DISABLED before any option is
                // counted.
                appearance = if (layoutMode === CapturingMode.I_AUTO ||
                    layoutMode === CapturingMode.MANUAL_M && holder.iso != Iso.ISO_AUTO) {
                    SettingAppearance.DISABLED
                } else {
                    val values = Ev.getOptions(holder.cameraId).size
                    when {
                        values == 0 -> SettingAppearance.INVISIBLE
                        values == 1 -> SettingAppearance.DISABLED
                        else -> SettingAppearance.ENABLED
                    }
                }
            }
            CameraSettings.PHOTO_FORMAT -> {
                // Check if set to INVISIBLE or DISABLED
                val values = PhotoFormat.getOptions(
                    holder.capturingMode, holder.cameraId).size
                var tempAppearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }

                // Check if set to DISABLED
                tempAppearance = when {
                    // Missing RAW support wins over every other outcome, including INVISIBLE. An
                    // INVISIBLE result is kept as is, and only a visible key is tested against the
                    // live-setting photo format dialog.
                    !PlatformCapability.isRawCaptureSupported(holder.cameraId) -> SettingAppearance.DISABLED
                    tempAppearance == SettingAppearance.INVISIBLE -> tempAppearance
                    getKeyDialogForPhotoFormat() != DialogId.DLG_INVALID -> SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    else -> tempAppearance
                }

                appearance = tempAppearance
            }
            CameraSettings.BOKEH -> {
                // The base comes from the number of Bokeh enum constants, not from an options
                // query, so it is the same for every holder.
                var tempAppearance = when {
                    // Check if set to INVISIBLE or DISABLED or ENABLED
                    Bokeh.values().size == 0 ->
                        SettingAppearance.INVISIBLE
                    Bokeh.values().size == 1 ->
                        SettingAppearance.DISABLED
                    else ->
                        SettingAppearance.ENABLED
                }

                // Check if set to INVISIBLE or DISABLED_WITH_HINT or original
                tempAppearance = when {
                    // One-shot hides bokeh. In non-video modes only a front camera without photo
                    // bokeh support hides it. Video modes fall through to the size, slow-motion
                    // and video-bokeh checks below.
                    holder.capturingMode.isOneShot -> SettingAppearance.INVISIBLE
                    !holder.capturingMode.isVideo -> {
                        when {
                            holder.cameraId.isFront &&
                                !PlatformCapability.isBokehSupported(
                                holder.cameraId, false) -> SettingAppearance.INVISIBLE
                            else -> tempAppearance
                        }
                    }
                    // Reached only for video modes, because the non-video branch above has already
                    // returned a result. HFR or 4K 60 fps sizes take the hint state before slow
                    // motion is considered.
                    holder.videoSize.isHfrVideo || holder.videoSize.is4K60FpsVideo ->
                        SettingAppearance.DISABLED_WITH_HINT_MESSAGE
                    holder.capturingMode.isSlowMotion ->
                        SettingAppearance.INVISIBLE
                    !PlatformCapability.isBokehSupported(holder.cameraId, true) ->
                        SettingAppearance.INVISIBLE
                    else ->
                        tempAppearance
                }

                // Check if set to DISABLED_WITH_HINT or original
                tempAppearance = when {
                    tempAppearance == SettingAppearance.INVISIBLE -> tempAppearance
                    // The hint lookup reads the live setting, not the holder, and turns any
                    // visible result into the hint state.
                    getKeyHintForBokeh() != null -> SettingAppearance.DISABLED_WITH_HINT_MESSAGE
                    else -> tempAppearance
                }

                // Check if set to DISABLED_WITH_DIALOG or original
                tempAppearance = when {
                    tempAppearance == SettingAppearance.INVISIBLE -> tempAppearance
                    // As in the live overload, the dialog check follows the hint check, so a
                    // dialog overrides a hint.
                    getKeyDialogForBokeh() != DialogId.DLG_INVALID -> SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    else -> tempAppearance
                }
                appearance = tempAppearance
            }
            CameraSettings.VIDEO_HDR -> {
                // Unlike the live overload, visibility depends only on one-shot mode and the
                // option count, with no multi-frame HDR capability check.
                var tempAppearance = when {
                    holder.capturingMode.isOneShot ->
                        SettingAppearance.INVISIBLE
                    else -> {
                        val values = VideoHdr.getOptions(holder.capturingMode, holder.cameraId).size
                        when {
                            values == 0 -> SettingAppearance.INVISIBLE
                            values == 1 -> SettingAppearance.DISABLED
                            else -> SettingAppearance.ENABLED
                        }
                    }
                }
                tempAppearance = when {
                    // An INVISIBLE result is kept. Otherwise the live-setting dialog (HD size or
                    // S-Cinetone ON) may turn the key into a dialog state.
                    tempAppearance == SettingAppearance.INVISIBLE -> tempAppearance
                    getKeyDialogForVideoHdr() != DialogId.DLG_INVALID -> SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    else -> tempAppearance
                }
                appearance = tempAppearance
            }
            CameraSettings.VIDEO_MF_HDR -> {
                var tempAppearance = when {
                    // Hidden in one-shot modes or on cameras without multi-frame HDR support.
                    // Otherwise its option count decides.
                    holder.capturingMode.isOneShot ||
                        !PlatformCapability.isMultiFrameHdrModeSupported(holder.cameraId) ->
                        SettingAppearance.INVISIBLE
                    else -> {
                        val values = VideoMfHdr.getOptions(holder.capturingMode, holder.cameraId).size
                        when {
                            values == 0 -> SettingAppearance.INVISIBLE
                            values == 1 -> SettingAppearance.DISABLED
                            else -> SettingAppearance.ENABLED
                        }
                    }
                }
                tempAppearance = when {
                    tempAppearance == SettingAppearance.INVISIBLE -> tempAppearance
                    getKeyDialogForVideoMfHdr() != DialogId.DLG_INVALID -> SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    else -> tempAppearance
                }
                appearance = tempAppearance
            }
            CameraSettings.FACE_DETECTION -> {
                var tempAppearance = when {
                    // Face detection is counted only for rear-camera video modes that are not slow
                    // motion. All other holders hide it.
                    !holder.capturingMode.isVideo ||
                        holder.cameraId.isFront ||
                        holder.capturingMode.isSlowMotion -> SettingAppearance.INVISIBLE
                    else -> {
                        val values = FaceDetection.getOptions(holder.capturingMode, holder.cameraId).size
                        when {
                            values == 0 -> SettingAppearance.INVISIBLE
                            values == 1 -> SettingAppearance.DISABLED
                            else -> SettingAppearance.ENABLED
                        }
                    }
                }
                tempAppearance = when {
                    tempAppearance == SettingAppearance.INVISIBLE -> tempAppearance
                    getKeyDialogForFaceDetection() != DialogId.DLG_INVALID -> SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    else -> tempAppearance
                }
                appearance = tempAppearance
            }
            CameraSettings.DISPLAY_FLASH -> {
                appearance = when {
                    // Display flash is counted only for a front camera outside video modes.
                    holder.capturingMode.isVideo || !holder.cameraId.isFront -> SettingAppearance.INVISIBLE
                    else -> {
                        val values = DisplayFlash.getOptions(holder.capturingMode, holder.cameraId).size
                        when {
                            values == 0 -> SettingAppearance.INVISIBLE
                            values == 1 -> SettingAppearance.DISABLED
                            else -> SettingAppearance.ENABLED
                        }
                    }
                }
            }
            CameraSettings.PHOTO_LIGHT -> {
                var tempAppearance = when {
                    !holder.capturingMode.isVideo || holder.cameraId.isFront -> SettingAppearance.INVISIBLE
                    else -> {
                        val values = PhotoLight.getOptions(holder.capturingMode, holder.cameraId).size
                        when {
                            values == 0 -> SettingAppearance.INVISIBLE
                            values == 1 -> SettingAppearance.DISABLED
                            else -> SettingAppearance.ENABLED
                        }
                    }
                }
                tempAppearance = when {
                    tempAppearance == SettingAppearance.INVISIBLE -> tempAppearance
                    // The holder's camera id is passed in, so the lens-support dialog matches the
                    // snapshot, not the live camera.
                    getKeyDialogForPhotoLight(holder.cameraId) !== DialogId.DLG_INVALID ->
                        SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    else -> tempAppearance
                }
                appearance = tempAppearance
            }
            CameraSettings.SELF_TIMER -> {
                appearance = when {
                    // This overload hides the self timer for video capturing modes or a non-front
                    // camera. It checks capturingMode.isVideo rather than the layout mode used in
                    // the live overload.
                    holder.capturingMode.isVideo || !holder.cameraId.isFront -> SettingAppearance.INVISIBLE
                    else -> {
                        // SelfTimer options take no arguments, so this count is identical for
                        // every holder.
                        val values = SelfTimer.getOptions()?.size
                        when (values) {
                            0 -> SettingAppearance.INVISIBLE
                            1 -> SettingAppearance.DISABLED
                            else -> SettingAppearance.ENABLED
                        }
                    }
                }
            }
            CameraSettings.MIC -> {
                // Check if set to INVISIBLE or DISABLED or ENABLED
                var tempAppearance = when (Mic.getOptions().size) {
                    0 -> SettingAppearance.INVISIBLE
                    1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }

                // check if set to DISABLED_WITH_DIALOG or INVISIBLE
                tempAppearance = when {
                    // Rear-mic support, a video mode, a rear camera and a non-one-shot mode are
                    // all required. The external-mic dialog is checked only after these pass.
                    !PlatformCapability.isRearMicSupported() ||
                        !holder.capturingMode.isVideo ||
                        holder.cameraId.isFront ||
                        holder.capturingMode.isOneShot -> SettingAppearance.INVISIBLE
                    getKeyDialogForMic() != DialogId.DLG_INVALID ->
                        SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    else -> tempAppearance
                }
                appearance = tempAppearance
            }
            CameraSettings.PEAKING -> {
                // Check if set to INVISIBLE or DISABLED or ENABLED
                val tempAppearance: SettingAppearance
                tempAppearance = when {
                    // Peaking is hidden without capability support. Otherwise its options for the
                    // holder's mode and camera decide.
                    !PlatformCapability.isPeakingSupported(holder.cameraId) ->
                        SettingAppearance.INVISIBLE
                    else -> {
                        val values = Peaking.getOptions(holder.capturingMode, holder.cameraId).size
                        when {
                            values == 0 -> SettingAppearance.INVISIBLE
                            values == 1 -> SettingAppearance.DISABLED
                            else -> SettingAppearance.ENABLED
                        }
                    }
                }
                appearance = tempAppearance
            }
            CameraSettings.PEAKING_COLOR -> {
                // Check if set to INVISIBLE or DISABLED or ENABLED
                val tempAppearance: SettingAppearance
                tempAppearance = when {
                    !PlatformCapability.isPeakingSupported(holder.cameraId) ->
                        SettingAppearance.INVISIBLE
                    else -> {
                        // Peaking color options depend only on the camera id, unlike peaking
                        // itself.
                        val values = PeakingColor.getOptions(holder.cameraId).size
                        when {
                            values == 0 -> SettingAppearance.INVISIBLE
                            values == 1 -> SettingAppearance.DISABLED
                            else -> SettingAppearance.ENABLED
                        }
                    }
                }
                appearance = tempAppearance
            }
            CameraSettings.CREATIVE_LOOK -> {
                // Check if set to INVISIBLE or DISABLED or ENABLED
                var tempAppearance = when {
                    // Creative look needs capability support and a non-one-shot mode. Only then is
                    // its option count consulted, followed by the live-setting dialog.
                    !PlatformCapability.isCreativeLookSupported(holder.cameraId) ||
                        holder.capturingMode.isOneShot ->
                        SettingAppearance.INVISIBLE
                    CreativeLook.getOptions(holder.cameraId).size == 0 ->
                        SettingAppearance.INVISIBLE
                    CreativeLook.getOptions(holder.cameraId).size == 1 ->
                        SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }

                // Check if set to DISABLED_WITH_DIALOG or original
                tempAppearance = when {
                    tempAppearance == SettingAppearance.INVISIBLE -> tempAppearance
                    getKeyDialogForCreativeLook() != DialogId.DLG_INVALID ->
                        SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    else -> tempAppearance
                }
                appearance = tempAppearance
            }
            CameraSettings.S_CINETONE -> {
                // S-Cinetone is visible only for supported cameras in non-one-shot video modes. No
                // dialog applies to it in this overload.
                appearance = when {
                    !PlatformCapability.isSCinetoneSupported(holder.cameraId) ||
                        !holder.capturingMode.isVideo ||
                        holder.capturingMode.isOneShot ->
                        SettingAppearance.INVISIBLE
                    SCinetone.getOptions(holder.cameraId).size == 0 ->
                        SettingAppearance.INVISIBLE
                    SCinetone.getOptions(holder.cameraId).size == 1 ->
                        SettingAppearance.DISABLED
                    else ->
                        SettingAppearance.ENABLED
                }
            }
            CameraSettings.PRODUCT_SHOWCASE -> {
                // Check if set to INVISIBLE or DISABLED or ENABLED
                var tempAppearance = when {
                    // Product showcase needs capability support, a rear camera, and a video mode
                    // that is neither one-shot nor slow motion. A visible key may then take the
                    // bokeh or HFR dialog from the live setting.
                    !PlatformCapability.isProductShowcaseSupported(holder.cameraId) ||
                        holder.cameraId.isFront ||
                        !holder.capturingMode.isVideo ||
                        holder.capturingMode.isOneShot ||
                        holder.capturingMode.isSlowMotion ->
                        SettingAppearance.INVISIBLE
                    ProductShowcase.getOptions(holder.cameraId).size == 0 ->
                        SettingAppearance.INVISIBLE
                    ProductShowcase.getOptions(holder.cameraId).size == 1 ->
                        SettingAppearance.DISABLED
                    else ->
                        SettingAppearance.ENABLED
                }

                // Check if set to DISABLED_WITH_DIALOG or original
                tempAppearance = when {
                    tempAppearance == SettingAppearance.INVISIBLE -> tempAppearance
                    getKeyDialogForProductShowcase() != DialogId.DLG_INVALID ->
                        SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    else -> tempAppearance
                }
                appearance = tempAppearance
            }
            CameraSettings.LOW_LIGHT_MODE -> {
                var tempAppearance = when {
                    // Low light mode is ENABLED without counting options when supported in a
                    // non-one-shot photo mode. Otherwise it is INVISIBLE, and only a visible key
                    // can become a dialog state.
                    !PlatformCapability.isLowLightModeSupported(holder.cameraId) ||
                        holder.capturingMode.isOneShot ||
                        holder.capturingMode.isVideo ->
                        SettingAppearance.INVISIBLE
                    else -> SettingAppearance.ENABLED
                }
                tempAppearance = when {
                    tempAppearance == SettingAppearance.INVISIBLE -> tempAppearance
                    getKeyDialogForLowLightMode() != DialogId.DLG_INVALID -> SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    else -> tempAppearance
                }
                appearance = tempAppearance
            }
            CameraSettings.ASPECT_RATIO -> {
                // From here most branches apply the plain count rule to one parameter's option
                // list, passing only the holder fields that parameter's getOptions accepts.
                val values = AspectRatio.getOptions(holder.capturingMode, holder.cameraId).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.FOCUS_AREA -> {
                val values = FocusArea.getOptions(holder.cameraId).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.FOCUS_MODE -> {
                val values = FocusMode.getOptions(holder.capturingMode, holder.cameraId).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.FOCUS_MAGNIFICATION -> {
                val values = FocusMagnification.getOptions(holder.capturingMode, holder.cameraId).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.FOCUS_FRAME_COLOR -> {
                val values = FocusFrameColor.getOptions(holder.cameraId).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.HDR -> {
                val values = Hdr.getOptions(holder.capturingMode, holder.cameraId).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.ISO -> {
                // ISO options depend on the most holder state of any branch (mode, camera,
                // resolution, low light mode and hybrid zoom), so any of these can change the ISO
                // count.
                val values = Iso.getOptions(holder.capturingMode, holder.cameraId,
                    holder.resolution, holder.lowLightMode, holder.hybridZoom).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.METERING -> {
                val values = Metering.getOptions(holder.capturingMode, holder.cameraId).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.MULTI_FRAME_NR_MODE -> {
                val values = MultiFrameNrMode.getOptions(holder.cameraId).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.OBJECT_TRACKING -> {
                val values = ObjectTracking.getOptions(holder.cameraId).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.RESOLUTION -> {
                val values = Resolution.getOptions(holder.capturingMode, holder.cameraId).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.SHUTTER_TRIGGER -> {
                val values = ShutterTrigger.getOptions(holder.capturingMode, holder.cameraId).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.SHUTTER_SPEED -> {
                val values = ShutterSpeed.getOptions(holder.capturingMode, holder.cameraId).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.SLOW_MOTION -> {
                // Slow motion options also take the holder's video size, so the count follows the
                // stored size.
                val values = SlowMotion.getOptions(holder.capturingMode, holder.cameraId,
                    holder.videoSize).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.FRONT_SOFT_SKIN -> {
                val values = FrontSoftSkin.getOptions(holder.capturingMode, holder.cameraId).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.TOUCH_CAPTURE -> {
                // Touch capture options take no arguments, so this count does not depend on the
                // holder.
                val values = TouchCapture.getOptions().size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.TOUCH_INTENTION -> {
                val values = TouchIntention.getOptions(
                    holder.capturingMode, holder.cameraId).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.WHITE_BALANCE -> {
                val values = WhiteBalance.getOptions(holder.capturingMode, holder.cameraId).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.PRE_AUTO_FOCUS -> {
                val values = PreAutoFocus.getOptions(holder.capturingMode).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.AWB_PRIORITY -> {
                val values = AwbPriority.getOptions(holder.cameraId).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.TOUCH_CAPTURE -> {
                val values = TouchCapture.getOptions().size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.SEMI_AUTO_MODE -> {
                val values = SemiAutoMode.getOptions().size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.BURST_FEEDBACK -> {
                val values = BurstFeedback.getOptions(holder.cameraId).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.QR_CODE_DETECTION -> {
                val values = QrCodeDetection.getOptions(holder.capturingMode, holder.cameraId).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.WIND_NOISE_REDUCTION -> {
                val values = WindNoiseReduction.getOptions().size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.MF_ASSIST -> {
                val values = MFAssist.getOptions().size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.SUPER_RESOLUTION_ZOOM -> {
                val values = SuperResolutionZoom.getOptions(
                    holder.capturingMode, holder.cameraId).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CameraSettings.APERTURE -> {
                // The fourth argument is true when the holder is in slow motion or has an HFR
                // video size. Example: slow motion with a non-HFR size still passes true.
                val values = Aperture.getOptions(holder.cameraId,
                    holder.focalLength,
                    holder.baseZoomRatio,
                    (holder.capturingMode.isSlowMotion || holder.videoSize.isHfrVideo),
                    holder.videoMfHdr).size
                appearance = when {
                    values == 0 -> SettingAppearance.INVISIBLE
                    values == 1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
            }
            CommonSettings.QUICK_LAUNCH -> {
                // Quick launch counts FastCapture options, then a visible key becomes a dialog
                // state while another app has disabled the camera key.
                val values = FastCapture.getOptions().size
                appearance = when (values) {
                    0 -> SettingAppearance.INVISIBLE
                    1 -> SettingAppearance.DISABLED
                    else -> SettingAppearance.ENABLED
                }
                if (appearance != SettingAppearance.INVISIBLE) {
                    if (getKeyDialogForQuickLaunch() !== DialogId.DLG_INVALID) {
                        appearance = SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                    }
                }
            }
            else -> appearance = SettingAppearance.ENABLED
        }
        // Keys without a branch here report ENABLED, whereas the live overload keeps the
        // option-count result for them.
        return appearance
    }

    /**
     * Check setting value's appearance.
     * For [DestinationToSave], the first of [params] has to be the [Storage].
     */
    fun checkValue(value: UserSettingValue, vararg params: Any?): SettingAppearance {
        val appearance: SettingAppearance

        // Dispatches on the value's runtime type. Types without a dedicated check are reported
        // ENABLED.
        when (value) {
            is VideoCodec -> appearance = check(value)
            is VideoStabilizer -> appearance = check(value)
            is DriveMode -> appearance = check(value)
            is DisplayFlash -> appearance = check(value)
            is Flash -> appearance = check(value)
            is FocusMode -> appearance = check(value)
            is Hdr -> appearance = check(value)
            is PhotoFormat -> appearance = check(value)
            is AspectRatio -> appearance = check(value)
            is AelCustom -> appearance = check(value)
            is VideoSize -> appearance = check(value)
            is DestinationToSave -> {
                // A DestinationToSave check needs the Storage as the first extra argument. A
                // missing or mistyped argument yields DISABLED rather than an error.
                if (params.isNotEmpty() && params[0] is Storage) {
                    appearance = check(value, setting, params[0] as Storage)
                } else {
                    appearance = SettingAppearance.DISABLED
                }
            }
            is FastCapture -> appearance = check(value)
            else -> appearance = SettingAppearance.ENABLED
        }
        return appearance
    }

    private fun check(targetValue: VideoCodec): SettingAppearance {
        // Only an H.265 value on a 4K size with video HDR not on skips the key check and is
        // ENABLED. Every other codec value takes the codec key's own appearance via
        // checkKey(settingKey).
        return if (!targetValue.isH265 || !setting.get(CameraSettings.VIDEO_SIZE).is4KVideo ||
            setting.get(CameraSettings.VIDEO_HDR) === VideoHdr.HDR_ON) {
            checkKey(targetValue.settingKey)
        } else {
            SettingAppearance.ENABLED
        }
    }

    private fun check(targetValue: VideoStabilizer): SettingAppearance {
        // A stabilizer value is either ENABLED or a dialog state. It is never hidden and never
        // gets a hint.
        return if (getDialog(targetValue) != DialogId.DLG_INVALID) {
            SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
        } else {
            SettingAppearance.ENABLED
        }
    }

    private fun check(targetValue: DriveMode): SettingAppearance {
        return when {
            // The current lens's drive mode options are asserted non-null with !!, so a null list
            // would throw NullPointerException. A value not in the list is hidden before any other
            // check runs.
            !DriveMode.getOptions(setting.currentCameraId)!!.contains(targetValue) ->
                SettingAppearance.INVISIBLE
            getDialog(targetValue) != DialogId.DLG_INVALID ->
                SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
            getHint(targetValue) != null -> SettingAppearance.DISABLED_WITH_HINT_MESSAGE
            // Reached only when no dialog or hint applies. Burst with RAW already gets a dialog
            // from getDialog, so this step covers the remaining non-JPEG formats with a plain
            // DISABLED.
            targetValue.isBurstMode && setting.get(CameraSettings.PHOTO_FORMAT) != PhotoFormat.JPEG ->
                SettingAppearance.DISABLED
            else -> SettingAppearance.ENABLED
        }
    }

    private fun check(targetValue: Hdr): SettingAppearance {
        // Only HDR_ON can get a dialog, given burst drive mode or a non-JPEG format. Other Hdr
        // values are ENABLED.
        return if (getDialog(targetValue) != DialogId.DLG_INVALID) {
            SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
        } else {
            SettingAppearance.ENABLED
        }
    }

    private fun check(targetValue: AspectRatio): SettingAppearance {
        // Any ratio other than 4:3 is a dialog state while PHOTO_FORMAT is RAW.
        return if (getDialog(targetValue) != DialogId.DLG_INVALID) {
            SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
        } else {
            SettingAppearance.ENABLED
        }
    }

    private fun check(targetValue: AelCustom): SettingAppearance {
        var tempAppearance = SettingAppearance.ENABLED

        // PEAKING is the only AelCustom value with a condition: it is hidden when the camera lacks
        // peaking support. Every other value is ENABLED.
        if (targetValue == AelCustom.PEAKING) {
            tempAppearance = if (PlatformCapability.isPeakingSupported(
                    setting.get(CommonSettings.CAMERA_ID))) {
                SettingAppearance.ENABLED
            } else {
                SettingAppearance.INVISIBLE
            }
        }
        return tempAppearance
    }

    private fun check(targetValue: DisplayFlash): SettingAppearance {
        return when {
            // The value is ENABLED when it appears in the options for the live mode and current
            // camera, otherwise DISABLED. The options list is asserted non-null.
            DisplayFlash.getOptions(
                setting.get(CommonSettings.CAPTURING_MODE), setting.currentCameraId)!!.contains(targetValue) ->
                SettingAppearance.ENABLED
            else -> SettingAppearance.DISABLED
        }
    }

    private fun check(targetValue: Flash): SettingAppearance {
        return when {
            // Support is judged for the live capturing mode and current camera. An unsupported
            // flash value is DISABLED without any message.
            Flash.isSupportedValue(setting.get(CommonSettings.CAPTURING_MODE),
                setting.currentCameraId, targetValue) -> SettingAppearance.ENABLED
            else -> SettingAppearance.DISABLED
        }
    }

    private fun check(targetValue: FocusMode): SettingAppearance {
        return when {
            // Mirrors the flash check for focus mode values.
            FocusMode.isSupportedValue(setting.get(CommonSettings.CAPTURING_MODE),
                setting.currentCameraId, targetValue) -> SettingAppearance.ENABLED
            else -> SettingAppearance.DISABLED
        }
    }

    private fun check(targetValue: PhotoFormat): SettingAppearance {
        var tempAppearance = SettingAppearance.ENABLED

        // RAW is blocked without a message by burst drive mode or HDR on, checked in that order.
        // Only after those does a non-4:3 aspect ratio give the dialog state that
        // getDialog(PhotoFormat) explains.
        if (targetValue == PhotoFormat.RAW) {
            when {
                setting.get(CameraSettings.DRIVE_MODE).isBurstMode ->
                    tempAppearance = SettingAppearance.DISABLED
                setting.get(CameraSettings.HDR) == Hdr.HDR_ON ->
                    tempAppearance = SettingAppearance.DISABLED
                setting.get(CameraSettings.ASPECT_RATIO) != AspectRatio.FOUR_TO_THREE ->
                    tempAppearance = SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
                else -> tempAppearance = SettingAppearance.ENABLED
            }
        } else if (targetValue == PhotoFormat.RAW_JPEG) {
            // RAW_JPEG shares the burst and HDR blocks but has no aspect ratio condition. JPEG and
            // any other format stay ENABLED.
            when {
                setting.get(CameraSettings.DRIVE_MODE).isBurstMode ->
                    tempAppearance = SettingAppearance.DISABLED
                setting.get(CameraSettings.HDR) == Hdr.HDR_ON ->
                    tempAppearance = SettingAppearance.DISABLED
                else -> tempAppearance = SettingAppearance.ENABLED
            }
        }
        return tempAppearance
    }

    private fun check(targetValue: VideoSize): SettingAppearance {
        // A size is hint-disabled only when getHint reports a bokeh conflict. Otherwise it is
        // ENABLED.
        return if (getHint(targetValue) != null) {
            SettingAppearance.DISABLED_WITH_HINT_MESSAGE
        } else {
            SettingAppearance.ENABLED
        }
    }

    private fun check(targetValue: DestinationToSave, setting: CameraProSetting,
                      storage: Storage): SettingAppearance {
        val currentDestinationToSave = setting.get(CommonSettings.SAVE_DESTINATION)
        // Writability is read for the candidate destination's storage type, not for the currently
        // chosen one.
        val isStorageAvailable = storage.getCurrentState(targetValue.type).isWritable

        return when {
            isStorageAvailable -> SettingAppearance.ENABLED
            // A non-writable destination stays ENABLED only if it is already selected and the
            // other storage type is absent. Example: the internal destination is current, internal
            // is not writable, and no external card is present, so internal stays ENABLED because
            // there is no alternative to switch to.
            targetValue.type === Storage.StorageType.INTERNAL && currentDestinationToSave.type === Storage.StorageType.INTERNAL &&
                !storage.availableStorage.contains(Storage.StorageType.EXTERNAL_CARD) ->
                SettingAppearance.ENABLED
            targetValue.type === Storage.StorageType.EXTERNAL_CARD &&
                currentDestinationToSave.type === Storage.StorageType.EXTERNAL_CARD &&
                !storage.availableStorage.contains(Storage.StorageType.INTERNAL) -> SettingAppearance.ENABLED
            else -> SettingAppearance.DISABLED
        }
    }

    private fun check(targetValue: FastCapture): SettingAppearance {
        return when {
            // A FastCapture value is a dialog state while another app has disabled the camera key.
            getDialog(targetValue) != DialogId.DLG_INVALID ->
                SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE
            else -> SettingAppearance.ENABLED
        }
    }

    /**
     * Get the [DialogId] related to the specified key
     * when the key is disabled.<br></br>
     * Return [DialogId.DLG_INVALID] not to show any dialog.
     * @param key Key to get [DialogId] for.
     * @return event of DialogId.
     */
    fun getKeyRestrictionDialogId(key: SettingKey.Key<*>): DialogId {
        // Each listed key maps to the same helper its checkKey branch uses, so the dialog shown
        // matches the DISABLED_WITH_DIALOG_MESSAGE state. Unlisted keys return DLG_INVALID.
        // DISTORTION_CORRECTION reads CAMERA_ID from the setting rather than currentCameraId.
        return when {
            key == CameraSettings.FLASH -> getKeyDialogForFlash()
            key == CameraSettings.ASPECT_RATIO -> getKeyDialogForAspectRatio()
            key == CameraSettings.PHOTO_FORMAT -> getKeyDialogForPhotoFormat()
            key == CameraSettings.VIDEO_HDR -> getKeyDialogForVideoHdr()
            key == CameraSettings.VIDEO_MF_HDR -> getKeyDialogForVideoMfHdr()
            key == CameraSettings.BOKEH -> getKeyDialogForBokeh()
            key == CameraSettings.DISTORTION_CORRECTION -> getKeyDialogForDistortionCorrection()
            key == CameraSettings.VIDEO_STABILIZER -> getKeyDialogForVideoStabilizer()
            key == CameraSettings.PHOTO_LIGHT -> getKeyDialogForPhotoLight()
            key == CameraSettings.VIDEO_CODEC -> getKeyDialogForVideoCodec()
            key == CameraSettings.MIC -> getKeyDialogForMic()
            key == CameraSettings.HDR -> getKeyDialogForHdr()
            key == CameraSettings.CREATIVE_LOOK -> getKeyDialogForCreativeLook()
            key == CameraSettings.PRODUCT_SHOWCASE -> getKeyDialogForProductShowcase()
            key == CameraSettings.FACE_DETECTION -> getKeyDialogForFaceDetection()
            key == CameraSettings.LOW_LIGHT_MODE -> getKeyDialogForLowLightMode()
            key == CommonSettings.QUICK_LAUNCH -> getKeyDialogForQuickLaunch()
            else -> DialogId.DLG_INVALID
        }
    }

    /**
     * Get the [HintTextUnavailableSetting.MessageType] related to the specified key
     * when the key is disabled.<br></br>
     * Return null not to show any hint.
     * @param key Key to get [HintTextUnavailableSetting.MessageType] for.
     */
    fun getKeyRestrictionHintId(key: SettingKey.Key<*>): HintTextUnavailableSetting.MessageType? {
        return when {
            // Bokeh is the only key with a key-level hint. Every other key returns null.
            key == CameraSettings.BOKEH -> getKeyHintForBokeh()
            else -> null
        }
    }

    /**
     * The defaults come from the live setting when called without arguments. The holder-based
     * checkKey passes snapshot values instead.
     */
    private fun getKeyDialogForFlash(
        cameraId: CameraInfo.CameraId = setting.currentCameraId,
        shutterSpeed: ShutterSpeed = setting.get(CameraSettings.SHUTTER_SPEED),
        driveMode: DriveMode = setting.get(CameraSettings.DRIVE_MODE)): DialogId {
        // The first matching reason wins: lens support, then long exposure, then burst. Example:
        // an unsupported lens in burst mode reports FLASH_UNABLE_FOR_CURRENT_LENS.
        return when {
            !Flash.isSupported(cameraId) -> DialogId.FLASH_UNABLE_FOR_CURRENT_LENS
            shutterSpeed.isLongExposure -> DialogId.FLASH_UNABLE_FOR_LONG_EXPOSURE
            driveMode.isBurstMode -> DialogId.FLASH_UNABLE_FOR_CONTINUOUS_SHOOTING
            else -> DialogId.DLG_INVALID
        }
    }

    private fun getKeyDialogForBokeh(): DialogId {
        var dialogId: DialogId

        when {
            // Transfer and tagging ON takes priority over lens support.
            setting.get(CommonSettings.TRANSFER_AND_TAGGING) === TransferAndTagging.ON ->
                dialogId = DialogId.RESTRICT_BOKEH_UNAVAILABLE_TRANSFER_AND_TAGGING
            // The video flag passed to isBokehSupported is true only when the capturing mode is
            // exactly CapturingMode.VIDEO. HFR and 4K 60 fps sizes are excluded here because
            // checkKey gives them the hint state instead.
            !PlatformCapability.isBokehSupported(setting.get(CommonSettings.CAMERA_ID),
                    setting.get(CommonSettings.CAPTURING_MODE) === CapturingMode.VIDEO) &&
                !setting.get(CameraSettings.VIDEO_SIZE).isHfrVideo &&
                !setting.get(CameraSettings.VIDEO_SIZE).is4K60FpsVideo ->
                dialogId = DialogId.BOKEH_EFFECT_DISABLE_CURRENT_LENS
            else ->
                dialogId = DialogId.DLG_INVALID
        }
        return dialogId
    }

    private fun getKeyHintForBokeh(): HintTextUnavailableSetting.MessageType? {
        val messageType: HintTextUnavailableSetting.MessageType?

        when {
            // The first matching reason wins, checked in order: video HDR, wide dynamic range
            // (multi-frame HDR), 4K or Full HD 60/120 fps sizes, then product showcase.
            setting.get(CameraSettings.VIDEO_HDR) === VideoHdr.HDR_ON ->
                messageType = HintTextUnavailableSetting.MessageType.CANNOT_BOKEH_USING_VIDEO_HDR
            setting.get(CameraSettings.VIDEO_MF_HDR) === VideoMfHdr.MF_HDR_ON ->
                messageType = HintTextUnavailableSetting.MessageType.CANNOT_BOKEH_USING_DYNAMIC_RANGE_WIDE
            setting.get(CameraSettings.VIDEO_SIZE).is4KVideo ||
                setting.get(CameraSettings.VIDEO_SIZE) === VideoSize.FULL_HD_60FPS ||
                setting.get(CameraSettings.VIDEO_SIZE) === VideoSize.FULL_HD_120FPS ->
                messageType = HintTextUnavailableSetting.MessageType.CANNOT_BOKEH_USING_CURRENT_VIDEO_SIZE
            setting.get(CameraSettings.PRODUCT_SHOWCASE) === ProductShowcase.ON ->
                messageType = HintTextUnavailableSetting.MessageType.CANNOT_BOKEH_USING_PRODUCT_SHOWCASE
            else ->
                messageType = null
        }
        return messageType
    }

    private fun getKeyDialogForAspectRatio(): DialogId {
        var dialogId: DialogId

        when {
            // Only RAW format restricts the aspect ratio key. RAW_JPEG does not.
            setting.get(CameraSettings.PHOTO_FORMAT) === PhotoFormat.RAW ->
                dialogId = DialogId.RESTRICT_PHOTOFORMAT_PHOTO_RESOLUTION
            else ->
                dialogId = DialogId.DLG_INVALID
        }
        return dialogId
    }

    private fun getKeyDialogForPhotoFormat(): DialogId {
        var dialogId: DialogId

        // Burst drive mode is checked before HDR and transfer and tagging, so it decides the
        // message when several apply.
        when {
            setting.get(CameraSettings.DRIVE_MODE).isBurstMode ->
                dialogId = DialogId.PHOTOFORMAT_UNABLE_FOR_CONTINUOUS_SHOOTING
            setting.get(CameraSettings.HDR) === Hdr.HDR_ON ->
                dialogId = DialogId.FILE_FORMAT_UNABLE_FOR_HDR
            setting.get(CommonSettings.TRANSFER_AND_TAGGING) === TransferAndTagging.ON ->
                dialogId = DialogId.RESTRICT_JPEG_ONLY_TRANSFER_AND_TAGGING
            else ->
                dialogId = DialogId.DLG_INVALID
        }
        return dialogId
    }

    private fun getKeyDialogForVideoHdr(): DialogId {
        var dialogId: DialogId

        when {
            // The HD size is checked before S-Cinetone, so HD reports the resolution message even
            // with S-Cinetone on.
            setting.get(CameraSettings.VIDEO_SIZE) === VideoSize.HD ->
                dialogId = DialogId.RESTRICT_SETTING_ON_CURRENT_VIDEO_RESOLUTION
            setting.get(CameraSettings.S_CINETONE) === SCinetone.ON ->
                dialogId = DialogId.S_CINETONE_RESTRICTION
            else ->
                dialogId = DialogId.DLG_INVALID
        }
        return dialogId
    }

    private fun getKeyDialogForVideoMfHdr(): DialogId {
        var dialogId: DialogId

        when {
            // Support is tested for the current camera, size and the frame rate that
            // RecordingProfile derives from size, video HDR and slow motion. The resolution
            // message is reported before S-Cinetone.
            !PlatformCapability.isMultiFrameHdrModeSupported(setting.get(CommonSettings.CAMERA_ID),
                setting.get(CameraSettings.VIDEO_SIZE),
                RecordingProfile.getVideoFrameRate(setting.get(CameraSettings.VIDEO_SIZE),
                    setting.get(CameraSettings.VIDEO_HDR),
                    setting.get(CameraSettings.SLOW_MOTION))) ->
                dialogId = DialogId.RESTRICT_SETTING_ON_CURRENT_VIDEO_RESOLUTION

            setting.get(CameraSettings.S_CINETONE) === SCinetone.ON ->
                dialogId = DialogId.S_CINETONE_RESTRICTION

            else ->
                dialogId = DialogId.DLG_INVALID
        }
        return dialogId
    }

    private fun getKeyDialogForDistortionCorrection(): DialogId {
        var dialogId: DialogId

        when {
            // Any camera other than ULTRA_WIDE in CAMERA_ID yields the lens-correction dialog.
            setting.get(CommonSettings.CAMERA_ID) !== CameraInfo.CameraId.ULTRA_WIDE ->
                dialogId = DialogId.LENS_CORRECTION_ONLY_ON_SUPER_WIDE
            else ->
                dialogId = DialogId.DLG_INVALID
        }
        return dialogId
    }

    private fun getKeyDialogForVideoStabilizer(): DialogId {
        var dialogId: DialogId

        when {
            // When stabilization is unsupported for the current size and HDR settings, the message
            // names multi-frame HDR if it is on and the video resolution otherwise. Product
            // showcase is checked only when stabilization itself is supported.
            !VideoStabilizer.isVideoStabilizerSupported(setting.currentCameraId,
                setting.get(CameraSettings.VIDEO_SIZE),
                setting.get(CameraSettings.VIDEO_HDR),
                setting.get(CameraSettings.VIDEO_MF_HDR)) ->
                dialogId = if (setting.get(CameraSettings.VIDEO_MF_HDR) === VideoMfHdr.MF_HDR_ON) {
                    DialogId.RESTRICT_SETTING_MULTI_FRAME_HDR
                } else {
                    DialogId.RESTRICT_SETTING_ON_CURRENT_VIDEO_RESOLUTION
                }
            setting.get(CameraSettings.PRODUCT_SHOWCASE) === ProductShowcase.ON &&
                !PlatformCapability.isIntelligentActiveSupported(setting.currentCameraId,
                    setting.get(CameraSettings.VIDEO_SIZE),
                    setting.get(CameraSettings.VIDEO_HDR),
                    setting.get(CameraSettings.VIDEO_MF_HDR)) ->
                dialogId = DialogId.PRODUCT_SHOWCASE_RESTRICTION
            else ->
                dialogId = DialogId.DLG_INVALID
        }
        return dialogId
    }

    private fun getKeyDialogForPhotoLight(
        cameraId: CameraInfo.CameraId = setting.currentCameraId): DialogId {
        return when {
            // The camera defaults to the live current camera. The holder overload passes its own
            // camera.
            !PhotoLight.isSupported(cameraId) -> DialogId.FLASHLIGHT_UNABLE_FOR_CURRENT_LENS
            else -> DialogId.DLG_INVALID
        }
    }

    private fun getKeyDialogForVideoCodec(): DialogId {
        var dialogId: DialogId

        when {
            // Video HDR on is checked before the size. Any size other than the two 4K UHD sizes
            // gives the resolution dialog.
            setting.get(CameraSettings.VIDEO_HDR) === VideoHdr.HDR_ON ->
                dialogId = DialogId.VIDEO_HDR_RESTRICTION
            setting.get(CameraSettings.VIDEO_SIZE) !== VideoSize.FOUR_K_UHD &&
                setting.get(CameraSettings.VIDEO_SIZE) !== VideoSize.FOUR_K_UHD_60FPS ->
                dialogId = DialogId.RESTRICT_SETTING_ON_CURRENT_VIDEO_RESOLUTION
            else ->
                dialogId = DialogId.DLG_INVALID
        }
        return dialogId
    }

    private fun getKeyDialogForMic(): DialogId {
        val dialogId: DialogId

        when {
            // Reads the shared AudioDeviceManager instance, so the result follows external mic
            // connection at call time.
            AudioDeviceManager.getInstance().isExternalMicConnected ->
                dialogId = DialogId.MIC_RESTRICTION
            else ->
                dialogId = DialogId.DLG_INVALID
        }
        return dialogId
    }

    private fun getKeyDialogForHdr(): DialogId {
        var dialogId: DialogId

        when {
            // The dialog applies only when the drive mode's burst type is HDR and the current
            // capturing mode is not an auto photo mode.
            setting.get(CameraSettings.DRIVE_MODE).getBurstType() === DriveMode.BurstType.HDR &&
                !setting.currentCapturingMode.isAutoPhotoMode ->
                dialogId = DialogId.HDR_CONTINUOUS_SHOOTING_RESTRICTION
            else ->
                dialogId = DialogId.DLG_INVALID
        }
        return dialogId
    }

    private fun getKeyDialogForCreativeLook(): DialogId {
        var dialogId: DialogId

        when {
            // The first matching reason wins: S-Cinetone ON, then video HDR on, then RAW format.
            setting.get(CameraSettings.S_CINETONE) === SCinetone.ON ->
                dialogId = DialogId.S_CINETONE_RESTRICTION
            setting.get(CameraSettings.VIDEO_HDR) === VideoHdr.HDR_ON ->
                dialogId = DialogId.VIDEO_HDR_RESTRICTION
            setting.get(CameraSettings.PHOTO_FORMAT) === PhotoFormat.RAW ->
                dialogId = DialogId.RAW_FORMAT_RESTRICTION
            else ->
                dialogId = DialogId.DLG_INVALID
        }
        return dialogId
    }

    private fun getKeyDialogForProductShowcase(): DialogId {
        var dialogId: DialogId

        when {
            // Bokeh ON is reported before an HFR size.
            setting.get(CameraSettings.BOKEH) === Bokeh.ON ->
                dialogId = DialogId.RESTRICT_SETTING_BOKEH_EFFECT
            setting.get(CameraSettings.VIDEO_SIZE).isHfrVideo ->
                dialogId = DialogId.RESTRICT_SETTING_ON_CURRENT_VIDEO_RESOLUTION
            else ->
                dialogId = DialogId.DLG_INVALID
        }
        return dialogId
    }

    private fun getKeyDialogForFaceDetection(): DialogId {
        var dialogId: DialogId

        when {
            // Product showcase ON is reported before HFR or 4K 60 fps sizes.
            setting.get(CameraSettings.PRODUCT_SHOWCASE) === ProductShowcase.ON ->
                dialogId = DialogId.PRODUCT_SHOWCASE_RESTRICTION
            setting.get(CameraSettings.VIDEO_SIZE).isHfrVideo ||
                setting.get(CameraSettings.VIDEO_SIZE).is4K60FpsVideo ->
                dialogId = DialogId.RESTRICT_SETTING_ON_CURRENT_VIDEO_RESOLUTION
            else ->
                dialogId = DialogId.DLG_INVALID
        }
        return dialogId
    }

    private fun getKeyDialogForLowLightMode(): DialogId {
        var dialogId: DialogId

        when {
            // A non scene-recognition mode is reported first, then burst drive mode, then any
            // non-JPEG format.
            !setting.currentCapturingMode.isSceneRecognitionMode ->
                dialogId = DialogId.LOW_LIGHT_MODE_UNABLE_FOR_CURRENT_SHOOTING_MODE
            setting.get(CameraSettings.DRIVE_MODE).isBurstMode ->
                dialogId = DialogId.LOW_LIGHT_MODE_UNABLE_FOR_CONTINUOUS_SHOOTING
            setting.get(CameraSettings.PHOTO_FORMAT) != PhotoFormat.JPEG ->
                dialogId = DialogId.LOW_LIGHT_MODE_UNABLE_FOR_PHOTO_FORMAT
            else ->
                dialogId = DialogId.DLG_INVALID
        }
        return dialogId
    }

    private fun getKeyDialogForQuickLaunch(): DialogId {
        // Mirrors getDialog(FastCapture), so the key and its values report the same restriction.
        return if (CameraKeyStatusObserver.isCameraKeyDisabledByOtherApp()) {
            DialogId.RESTRICT_SETTING_VALUE_BY_OTHER_APP
        } else {
            DialogId.DLG_INVALID
        }
    }

    /**
     * Get the [DialogId] related to the specified value
     * when the value is disabled.<br></br>
     * Return [DialogId.DLG_INVALID] not to show any dialog.
     * @param value Value to get [DialogId] for.
     * @return event of DialogId.
     */
    fun getValueRestrictionDialogId(value: UserSettingValue): DialogId {
        // Value types without a getDialog overload return DLG_INVALID.
        return when {
            value is Hdr -> getDialog(value)
            value is DriveMode -> getDialog(value)
            value is AspectRatio -> getDialog(value)
            value is PhotoFormat -> getDialog(value)
            value is VideoStabilizer -> getDialog(value)
            value is FastCapture -> getDialog(value)
            else -> DialogId.DLG_INVALID
        }
    }

    private fun getDialog(targetValue: Hdr): DialogId {
        var dialogId: DialogId

        // Non-HDR_ON values never get a dialog. For HDR_ON, burst drive mode is checked before the
        // photo format.
        if (targetValue == Hdr.HDR_ON) {
            when {
                setting.get(CameraSettings.DRIVE_MODE).isBurstMode ->
                    dialogId = DialogId.HDR_UNABLE_FOR_CONTINUOUS_SHOOTING
                setting.get(CameraSettings.PHOTO_FORMAT) != PhotoFormat.JPEG ->
                    dialogId = DialogId.HDR_UNABLE_FOR_FILE_FORMAT
                else ->
                    dialogId = DialogId.DLG_INVALID
            }
        } else {
            dialogId = DialogId.DLG_INVALID
        }
        return dialogId
    }

    private fun getDialog(targetValue: DriveMode): DialogId {
        var dialogId: DialogId

        when {
            // Only burst values can be restricted, with reasons in order: lens support, then RAW
            // or RAW_JPEG format, then transfer and tagging.
            targetValue.isBurstMode &&
                !DriveMode.isSupportedValue(setting.currentCameraId, targetValue) ->
                dialogId = DialogId.BURST_HIGH_UNNABLE_FOR_CURRENT_LENS
            targetValue.isBurstMode && (setting.get(CameraSettings.PHOTO_FORMAT) === PhotoFormat.RAW ||
                setting.get(CameraSettings.PHOTO_FORMAT) === PhotoFormat.RAW_JPEG) ->
                dialogId = DialogId.CONTINUOUS_SHOOTING_UNNABLE_FOR_CURRENT_PHOTOFORMAT
            targetValue.isBurstMode && setting.get(CommonSettings.TRANSFER_AND_TAGGING) === TransferAndTagging.ON ->
                dialogId = DialogId.RESTRICT_CONTINUOUS_UNAVAILABLE_TRANSFER_AND_TAGGING
            else ->
                dialogId = DialogId.DLG_INVALID
        }
        return dialogId
    }

    private fun getDialog(targetValue: AspectRatio): DialogId {
        val dialogId: DialogId

        when {
            // Under RAW format only 4:3 gets no dialog. Example: RAW with a 16:9 candidate gives
            // RESTRICT_PHOTOFORMAT_PHOTO_RESOLUTION.
            setting.get(CameraSettings.PHOTO_FORMAT) === PhotoFormat.RAW ->
                dialogId = if (targetValue === AspectRatio.FOUR_TO_THREE) {
                    DialogId.DLG_INVALID
                } else {
                    DialogId.RESTRICT_PHOTOFORMAT_PHOTO_RESOLUTION
                }
            else ->
                dialogId = DialogId.DLG_INVALID
        }
        return dialogId
    }

    private fun getDialog(targetValue: PhotoFormat): DialogId {
        var dialogId: DialogId

        when {
            // Only the RAW candidate gets a dialog, and only when the current aspect ratio is not
            // 4:3. RAW_JPEG and JPEG are never restricted here.
            setting.get(CameraSettings.ASPECT_RATIO) !== AspectRatio.FOUR_TO_THREE ->
                dialogId = if (targetValue === PhotoFormat.RAW) {
                    DialogId.PHOTOFORMAT_UNABLE_FOR_CURRENT_ASPECT_RATIO
                } else {
                    DialogId.DLG_INVALID
                }
            else ->
                dialogId = DialogId.DLG_INVALID
        }
        return dialogId
    }

    private fun getDialog(targetValue: VideoStabilizer): DialogId {
        // Starts as null so that a current value outside the four handled cases falls through to
        // DLG_INVALID at the end.
        var dialogId: DialogId? = null

        when (targetValue.current) {
            // ON, INTELLIGENT_ACTIVE and STEADY_SHOT each query their own platform support for the
            // current camera, size and HDR settings. When unsupported, the message is chosen in
            // order: multi-frame HDR on, then product showcase ON, then the current video size.
            VideoStabilizer.ON -> dialogId = if (PlatformCapability.isVideoStabilizerSupported(
                    setting.currentCameraId,
                    setting.get(CameraSettings.VIDEO_SIZE),
                    setting.get(CameraSettings.VIDEO_HDR),
                    setting.get(CameraSettings.VIDEO_MF_HDR))) {
                DialogId.DLG_INVALID
            } else {
                if (setting.get(CameraSettings.VIDEO_MF_HDR) === VideoMfHdr.MF_HDR_ON) {
                    DialogId.RESTRICT_SETTING_VALUE_WHEN_MULTI_FRAME_HDR
                } else if (setting.get(CameraSettings.PRODUCT_SHOWCASE) === ProductShowcase.ON) {
                    DialogId.VIDEO_STABILIZATION_DISABLE_WITH_PRODUCT_SHOWCASE
                } else {
                    DialogId.RESTRICT_SETTING_VALUE_ON_CURRENT_VIDEO_SIZE
                }
            }
            VideoStabilizer.INTELLIGENT_ACTIVE -> dialogId = if (PlatformCapability.isIntelligentActiveSupported(
                    setting.currentCameraId,
                    setting.get(CameraSettings.VIDEO_SIZE),
                    setting.get(CameraSettings.VIDEO_HDR),
                    setting.get(CameraSettings.VIDEO_MF_HDR))) {
                DialogId.DLG_INVALID
            } else {
                if (setting.get(CameraSettings.VIDEO_MF_HDR) === VideoMfHdr.MF_HDR_ON) {
                    DialogId.RESTRICT_SETTING_VALUE_WHEN_MULTI_FRAME_HDR
                } else if (setting.get(CameraSettings.PRODUCT_SHOWCASE) === ProductShowcase.ON) {
                    DialogId.VIDEO_STABILIZATION_DISABLE_WITH_PRODUCT_SHOWCASE
                } else {
                    DialogId.RESTRICT_SETTING_VALUE_ON_CURRENT_VIDEO_SIZE
                }
            }
            VideoStabilizer.STEADY_SHOT -> dialogId = if (PlatformCapability.isSteadyShotSupported(
                    setting.currentCameraId,
                    setting.get(CameraSettings.VIDEO_SIZE),
                    setting.get(CameraSettings.VIDEO_HDR),
                    setting.get(CameraSettings.VIDEO_MF_HDR))) {
                DialogId.DLG_INVALID
            } else {
                if (setting.get(CameraSettings.VIDEO_MF_HDR) == VideoMfHdr.MF_HDR_ON) {
                    DialogId.RESTRICT_SETTING_VALUE_WHEN_MULTI_FRAME_HDR
                } else if (setting.get(CameraSettings.PRODUCT_SHOWCASE) === ProductShowcase.ON) {
                    DialogId.VIDEO_STABILIZATION_DISABLE_WITH_PRODUCT_SHOWCASE
                } else {
                    DialogId.RESTRICT_SETTING_VALUE_ON_CURRENT_VIDEO_SIZE
                }
            }
            // OFF gets a dialog only when product showcase is not OFF. The message is then chosen
            // by the same multi-frame HDR, showcase and video-size order.
            VideoStabilizer.OFF -> dialogId = when {
                setting.get(CameraSettings.PRODUCT_SHOWCASE) !== ProductShowcase.OFF -> when {
                    setting.get(CameraSettings.VIDEO_MF_HDR) === VideoMfHdr.MF_HDR_ON ->
                        DialogId.RESTRICT_SETTING_VALUE_WHEN_MULTI_FRAME_HDR
                    setting.get(CameraSettings.PRODUCT_SHOWCASE) === ProductShowcase.ON ->
                        DialogId.VIDEO_STABILIZATION_DISABLE_WITH_PRODUCT_SHOWCASE
                    else -> DialogId.RESTRICT_SETTING_VALUE_ON_CURRENT_VIDEO_SIZE
                }
                else -> DialogId.DLG_INVALID
            }
        }

        // Turns the null left by an unhandled current value into DLG_INVALID.
        return dialogId ?: DialogId.DLG_INVALID
    }

    private fun getDialog(targetValue: FastCapture): DialogId {
        // The check depends only on the camera-key observer, not on which FastCapture value is
        // passed.
        return if (CameraKeyStatusObserver.isCameraKeyDisabledByOtherApp()) {
            DialogId.RESTRICT_SETTING_VALUE_BY_OTHER_APP
        } else {
            DialogId.DLG_INVALID
        }
    }

    /**
     * Get the [HintTextUnavailableSetting.MessageType] related to the specified value
     * when the value is disabled.<br></br>
     * Return null not to show any hint.
     * @param value Value to get [HintTextUnavailableSetting.MessageType] for.
     */
    fun getValueRestrictionHintId(value: UserSettingValue): HintTextUnavailableSetting.MessageType? {
        // Only drive mode and video size values can carry a hint. Others return null.
        return when {
            value is DriveMode -> getHint(value)
            value is VideoSize -> getHint(value)
            else -> null
        }
    }

    private fun getHint(value: DriveMode): HintTextUnavailableSetting.MessageType? {
        // Non-burst drive modes never get a hint. Burst modes are checked in the order of the
        // comments below, and the first match is returned.
        if (value.isBurstMode) {
            // The current lens doesn't support burst shooting
            if (!DriveMode.isSupportedValue(setting.currentCameraId, value)) {
                return HintTextUnavailableSetting.MessageType.CANNOT_BURST_USING_CURRENT_LENS
            }
            // Transfer and tagging is on
            if (setting.get(CommonSettings.TRANSFER_AND_TAGGING) === TransferAndTagging.ON) {
                return HintTextUnavailableSetting.MessageType.CANNOT_BURST_USING_TRANSFER_AND_TAGGING
            }
            // If bokeh is on
            if (setting.get(CameraSettings.BOKEH) === Bokeh.ON) {
                // The current lens doesn't support bokeh burst shooting
                if (!PlatformCapability.isBokehBurstSupported(setting.currentCameraId)) {
                    return HintTextUnavailableSetting.MessageType.CANNOT_BURST_USING_BOKEH_MODE
                }
                // HDR burst, or the burst frame rate isn't supported with bokeh
                if (value.burstType == DriveMode.BurstType.HDR ||
                    !PlatformCapability.isBurstFpsSupported(
                        setting.currentCameraId, DriveMode.BurstType.BOKEH,
                        DriveMode.getBurstFps(value, setting.currentCameraId))) {
                    return HintTextUnavailableSetting.MessageType.CANNOT_SELECT_SETTING_IN_BOKEH_MODE
                }
            }
        }
        return null
    }

    private fun getHint(value: VideoSize): HintTextUnavailableSetting.MessageType? {
        when {
            // The frame rate is computed with video HDR forced off. Sizes at 30 fps or less that
            // are not 4K never get a hint. Example: a 60 fps size with bokeh ON returns
            // CANNOT_SELECT_SETTING_IN_BOKEH_MODE, while the same size with bokeh off returns
            // null.
            RecordingProfile.getVideoFrameRate(
                value, VideoHdr.HDR_OFF, setting.get(CameraSettings.SLOW_MOTION)) <= 30 &&
                !value.is4KVideo -> return null
            else -> when {
                // For fast or 4K sizes, only bokeh ON produces the hint.
                setting.get(CameraSettings.BOKEH) !== Bokeh.ON -> return null
                else -> return HintTextUnavailableSetting.MessageType.CANNOT_SELECT_SETTING_IN_BOKEH_MODE
            }
        }
    }
}
