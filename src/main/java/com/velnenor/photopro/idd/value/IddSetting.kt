/*
 * Holds a snapshot of the camera's settings, with each setting wrapped in its own Idd value type.
 * The primary constructor makes every field an optional var that defaults to null, so a caller can
 * build a partial or empty snapshot and fill fields in later. The secondary constructor builds a
 * full snapshot from a CameraSettingsHolder. It reads one holder property per field and passes the
 * results positionally to the primary constructor. A few fields are not plain one-to-one copies:
 * some are derived from the white balance extension data, one is nested inside the capturing mode,
 * and one is a constant.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.setting.CameraSettingsHolder

/**
 * As a data class, its equals, hashCode, toString and copy cover every setting, because all of
 * them are declared in the primary constructor. Two snapshots are equal only when every wrapped
 * value is equal, and a field left null differs from one that is set. Every property is a var, so
 * reassigning a field after construction changes the instance's equals and hashCode results. Any
 * collection that has already hashed the instance keeps the old hash. A copy made with copy() is
 * shallow: the Idd wrappers it holds are the same objects as in the source.
 */
data class IddSetting(
        /**
         * Accessary Flip
         */
        var accessaryFlip: IddAccessaryFlip? = null,
        /**
         * AEL
         */
        var ael: IddAel? = null,
        /**
         * AF-On
         */
        var afOn: IddAfOn? = null,
        /**
         * Aspect Ratio
         */
        var aspectRatio: IddAspectRatio? = null,
        /**
         * Audio Signals
         */
        var audioSignals: IddAudioSignals? = null,
        /**
         * Destination to Save
         */
        var destinationToSave: IddDestinationToSave? = null,
        /**
         * Display Mode
         */
        var disp: IddDisp? = null,
        /**
         * Drive mode
         */
        var driveMode: IddDriveMode? = null,
        /**
         * EV
         */
        var ev: IddEv? = null,
        /**
         * Face Detection / Eye AF
         */
        var faceDetectionEyeAf: IddFaceDetectionEyeAf? = null,
        /**
         * Flash
         */
        var flash: IddFlash? = null,
        /**
         * Focus Area
         */
        var focusArea: IddFocusArea? = null,
        /**
         * Focus Mode
         */
        var focusMode: IddFocusMode? = null,
        /**
         * Geo Tag
         */
        var geoTag: IddGeoTag? = null,
        /**
         * Burst Feedback
         */
        var burstFeedback: IddBurstFeedback? = null,
        /**
         * Grid Line
         */
        var gridLine: IddGridLine? = null,
        /**
         * HDR and DRO
         */
        var hdrDro: IddHdrDro? = null,
        /**
         * Lens
         */
        var lens: IddLens? = null,
        /**
         * Focal Length
         */
        var focalLength: IddFocalLength? = null,
        /**
         * Distortion Correction
         */
        var lensCorrection: IddLensCorrection? = null,
        /**
         * Lock
         */
        var lock: IddLock? = null,
        /**
         * ISO
         */
        var iso: IddIso? = null,
        /**
         * Metering
         */
        var metering: IddMetering? = null,
        /**
         * Shutter Speed
         */
        var shutterSpeed: IddShutterSpeed? = null,
        /**
         * Hand Shutter
         */
        var handShutter: IddHandShutter? = null,
        /**
         * Soft Skin
         */
        var softSkin: IddSoftSkin? = null,
        /**
         * Touch Intention
         */
        var touchToAdjust: IddTouchToAdjust? = null,
        /**
         * VolumeKey
         */
        var volumeKey: IddVolumeKey? = null,
        /**
         * White Balance
         */
        var whiteBalance: IddWhiteBalance? = null,
        /**
         * Focus Frame Color
         */
        var focusFrameColor: IddFocusFrameColor? = null,
        /**
         * File Format
         */
        var fileFormat: IddFileFormat? = null,
        /**
         * Resolution
         */
        var resolution: IddResolution? = null,

        // Layout mode (it is a camera state)
        var layoutMode: IddMode? = null,

        /**
         * WB-A/B (it is included in WhiteBalance parameter)
         */
        var whiteBalanceAB: IddWhiteBalanceAB? = null,
        /**
         * WB-G/M (it is included in WhiteBalance parameter)
         */
        var whiteBalanceGm: IddWhiteBalanceGm? = null,
        /**
         * Super Resolution Zoom
         */
        var superResolutionZoom: IddSuperResolutionZoom? = null,
        /**
         * Video Size
         */
        var videoSize: IddVideoSize? = null,
        /**
         * Brightness parameter
         */
        var brightness: IddBrightness? = null,
        /**
         * Amber Blue parameter
         */
        var amberBlue: IddAmberBlue? = null,
        /**
         * Video Codec parameter
         */
        var videoCodec: IddVideoCodec? = null,
        /**
         * Fast Capture
         */
        var fastCapture: IddFastCapture? = null,
        /**
         * Mode Dial Guide
         */
        var modeDialGuide: IddModeDialGuide? = null,
        /**
         * Photo Light
         */
        var photoLight: IddPhotoLight? = null,
        /**
         * Transfer & Tagging
         */
        var transferAndTagging: IddTransferAndTagging? = null,
        /**
         * VideoStabilizer
         */
        var videoStabilizer: IddVideoStabilizer? = null,
        /**
         * LaunchShootingMode
         */
        var launchShootingMode: IddLaunchShootingMode? = null,
        /**
         * QrCodeDetection
         */
        var qrCodeDetection: IddQrCodeDetection? = null,
        /**
         * Bokeh
         */
        var bokeh: IddBokeh? = null,
        /**
         * BokehStrength
         */
        var bokehStrength: IddBokehStrength? = null,
        /**
         * DisplayFlash
         */
        var displayFlash: IddDisplayFlash? = null,
        /**
         * BluetoothRemoteControl
         */
        var btRemoteControl: IddBtRemoteControl? = null,
        /**
         * HapticFeedback
         */
        var hapticFeedback: IddHapticFeedback? = null,
        /**
         * EnduranceMode
         */
        var enduranceMode: IddEnduranceMode? = null,
        /**
         * HdrFormat
         */
        var hdrFormat: IddHdrFormat? = null,
        /**
         * HdrQuality
         */
        var hdrQuality: IddHdrQuality? = null,
        /**
         * Temperature
         */
        var temperature: IddTemperature? = null,
        /**
         * ProductShowcase
         */
        var productShowcase: IddProductShowcase? = null,
        /**
         * Night
         */
        var night: IddNight? = null,
        /**
         * Peaking
         */
        var peaking: IddPeaking? = null,
        /**
         * PeakingColor
         */
        var peakingColor: IddPeakingColor? = null,
        /**
         * RotateLocked
         */
        var rotateLocked: IddRotateLocked? = null,
        /**
         * CreativeLook
         */
        var creativeLook: IddCreativeLook? = null,
        /**
         * S-Cinetone
         */
        var sCinetone: IddSCinetone? = null
) {
    @Suppress("DEPRECATION")
    constructor(value: CameraSettingsHolder) : this(
            IddAccessaryFlip(value.accessaryFlip),
            IddAel(value.autoExposureLock),
            IddAfOn(value.autoFocusLock),
            IddAspectRatio(value.aspectRatio),
            IddAudioSignals(value.shutterSound),
            IddDestinationToSave(value.saveDestination),
            IddDisp(value.displayMode),
            IddDriveMode(value.driveMode),
            IddEv(value.ev),
            IddFaceDetectionEyeAf(value.faceDetection),
            IddFlash(value.flash),
            IddFocusArea(value.focusArea),
            IddFocusMode(value.focusMode),
            IddGeoTag(value.geotag),
            IddBurstFeedback(value.burstFeedback),
            IddGridLine(value.gridLine),
            IddHdrDro(value.hdr),
            IddLens(value.cameraId),
            IddFocalLength(value.focalLength),
            IddLensCorrection(value.distortionCorrection),
            IddLock.OFF,
            IddIso(value.iso),
            IddMetering(value.metering),
            IddShutterSpeed(value.shutterSpeed),
            IddHandShutter(value.handShutter),
            IddSoftSkin(value.backSoftSkin),
            IddTouchToAdjust(value.touchIntention),
            IddVolumeKey(value.volumeKey),
            IddWhiteBalance(value.whiteBalance),
            IddFocusFrameColor(value.focusFrameColor),
            IddFileFormat(value.photoFormat),
            IddResolution(value.resolution),
            IddMode.Wrapper(value.capturingMode.layoutMode),
            IddWhiteBalanceAB(value.wbExtensionData.getAbGmValue(value.whiteBalance.value)[0]),
            IddWhiteBalanceGm(value.wbExtensionData.getAbGmValue(value.whiteBalance.value)[1]),
            IddSuperResolutionZoom(value.superResolutionZoom),
            IddVideoSize(value.videoSize),
            IddBrightness(value.brightness),
            IddAmberBlue(value.amberBlue),
            IddVideoCodec(value.videoCodec),
            IddFastCapture(value.quickLaunch),
            IddModeDialGuide(value.modeDialGuide),
            IddPhotoLight(value.photoLight),
            IddTransferAndTagging(value.transferAndTagging),
            IddVideoStabilizer(value.videoStabilizer),
            IddLaunchShootingMode(value.launchShootingMode),
            IddQrCodeDetection(value.qrCodeDetection),
            IddBokeh(value.bokeh),
            IddBokehStrength(value.bokehStrength),
            IddDisplayFlash(value.displayFlash),
            IddBtRemoteControl(value.remoteControl),
            IddHapticFeedback(value.hapticFeedback),
            IddEnduranceMode(value.enduranceMode),
            IddHdrFormat(value.videoHdr),
            IddHdrQuality(value.videoMfHdr),
            IddTemperature(value.wbExtensionData.getTemperature(value.whiteBalance.value).toInt()),
            IddProductShowcase(value.productShowcase),
            IddNight(value.lowLightMode),
            IddPeaking(value.peaking),
            IddPeakingColor(value.peakingColor),
            IddRotateLocked(value.orientationLock),
            IddCreativeLook(value.creativeLook),
            IddSCinetone(value.sCinetone)
    )
}
