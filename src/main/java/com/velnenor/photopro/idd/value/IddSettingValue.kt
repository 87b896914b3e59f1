/*
 * Defines the IDD setting-value interface, which extends IddString, and a companion factory that
 * turns a typed setting value into its matching Idd wrapper. The factory first dispatches on the
 * value's runtime type, so a configuration-parameter object picks its wrapper no matter which key
 * came with it. Only a value that matches none of those types falls through to a second dispatch
 * on the key, which handles plain numeric settings. Some branches build a wrapper with no argument
 * and drop the value, for action-style settings such as reset, tutorial and tips. A key that
 * nothing matches ends in IllegalArgumentException.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.Aperture
import com.velnenor.photopro.configuration.parameters.AspectRatio
import com.velnenor.photopro.configuration.parameters.AutoExposureLock
import com.velnenor.photopro.configuration.parameters.AutoFocusLock
import com.velnenor.photopro.configuration.parameters.BackSoftSkin
import com.velnenor.photopro.configuration.parameters.Bokeh
import com.velnenor.photopro.configuration.parameters.BurstFeedback
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.CreativeLook
import com.velnenor.photopro.configuration.parameters.DestinationToSave
import com.velnenor.photopro.configuration.parameters.DisplayFlash
import com.velnenor.photopro.configuration.parameters.DisplayFlip
import com.velnenor.photopro.configuration.parameters.DisplayMode
import com.velnenor.photopro.configuration.parameters.DistortionCorrection
import com.velnenor.photopro.configuration.parameters.DriveMode
import com.velnenor.photopro.configuration.parameters.EnduranceMode
import com.velnenor.photopro.configuration.parameters.Ev
import com.velnenor.photopro.configuration.parameters.FaceDetection
import com.velnenor.photopro.configuration.parameters.FastCapture
import com.velnenor.photopro.configuration.parameters.Flash
import com.velnenor.photopro.configuration.parameters.FocusArea
import com.velnenor.photopro.configuration.parameters.FocusFrameColor
import com.velnenor.photopro.configuration.parameters.FocusMode
import com.velnenor.photopro.configuration.parameters.Geotag
import com.velnenor.photopro.configuration.parameters.GridLine
import com.velnenor.photopro.configuration.parameters.HandShutter
import com.velnenor.photopro.configuration.parameters.HapticFeedback
import com.velnenor.photopro.configuration.parameters.Hdr
import com.velnenor.photopro.configuration.parameters.HorizontalLevelCalibration
import com.velnenor.photopro.configuration.parameters.IntroductionToFeatures
import com.velnenor.photopro.configuration.parameters.Iso
import com.velnenor.photopro.configuration.parameters.LaunchShootingMode
import com.velnenor.photopro.configuration.parameters.LowLightMode
import com.velnenor.photopro.configuration.parameters.Metering
import com.velnenor.photopro.configuration.parameters.ModeDialGuide
import com.velnenor.photopro.configuration.parameters.OrientationLock
import com.velnenor.photopro.configuration.parameters.Peaking
import com.velnenor.photopro.configuration.parameters.PeakingColor
import com.velnenor.photopro.configuration.parameters.PhotoFormat
import com.velnenor.photopro.configuration.parameters.PhotoLight
import com.velnenor.photopro.configuration.parameters.ProductShowcase
import com.velnenor.photopro.configuration.parameters.QrCodeDetection
import com.velnenor.photopro.configuration.parameters.RemoteControl
import com.velnenor.photopro.configuration.parameters.ResetSettings
import com.velnenor.photopro.configuration.parameters.Resolution
import com.velnenor.photopro.configuration.parameters.SCinetone
import com.velnenor.photopro.configuration.parameters.ShutterSound
import com.velnenor.photopro.configuration.parameters.ShutterSpeed
import com.velnenor.photopro.configuration.parameters.SuperResolutionZoom
import com.velnenor.photopro.configuration.parameters.Tips
import com.velnenor.photopro.configuration.parameters.TouchIntention
import com.velnenor.photopro.configuration.parameters.TransferAndTagging
import com.velnenor.photopro.configuration.parameters.Tutorial
import com.velnenor.photopro.configuration.parameters.VideoCodec
import com.velnenor.photopro.configuration.parameters.VideoHdr
import com.velnenor.photopro.configuration.parameters.VideoMfHdr
import com.velnenor.photopro.configuration.parameters.VideoSize
import com.velnenor.photopro.configuration.parameters.VideoStabilizer
import com.velnenor.photopro.configuration.parameters.VolumeKey
import com.velnenor.photopro.configuration.parameters.WhiteBalance
import com.velnenor.photopro.configuration.parameters.WindNoiseReduction
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.idd.core.IddString
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.SettingKey

/**
 * Interface for all setting values supported by IDD
 */
interface IddSettingValue : IddString {
    /**
     * Factory for getting appropriate IddSettingValue for given setting value
     *
     * @param key SettingKey of provided InitialValue
     * @param value new setting value
     */
    companion object {
        /**
         * T ties the value to the key's declared type, but the wrapper is chosen from the value's
         * runtime class. The key is consulted only when no type branch matches.
         */
        fun <T> valueOf(key: SettingKey.Key<T>, value: T): IddSettingValue {
            // Branches are tested top to bottom and the first match wins. If a value were an
            // instance of two listed types, the earlier branch would decide. For
            // HorizontalLevelCalibration, ResetSettings, Tutorial, IntroductionToFeatures,
            // WindNoiseReduction and Tips, the wrapper is built without the value, so only the
            // fact of the setting is recorded. Tips and Tutorial, for example, always carry the
            // fixed "START" value.
            return when (value) {
                is DisplayFlip -> IddAccessaryFlip(value)
                is AutoExposureLock -> IddAel(value)
                is AutoFocusLock -> IddAfOn(value)
                is AspectRatio -> IddAspectRatio(value)
                is ShutterSound -> IddAudioSignals(value)
                is DestinationToSave -> IddDestinationToSave(value)
                is DisplayMode -> IddDisp(value)
                is DriveMode -> IddDriveMode(value)
                is Ev -> IddEv(value)
                is FaceDetection -> IddFaceDetectionEyeAf(value)
                is Flash -> IddFlash(value)
                is FocusArea -> IddFocusArea(value)
                is FocusMode -> IddFocusMode(value)
                is Geotag -> IddGeoTag(value)
                is BurstFeedback -> IddBurstFeedback(value)
                is GridLine -> IddGridLine(value)
                is Hdr -> IddHdrDro(value)
                is HorizontalLevelCalibration -> IddHorizontalLevelMeter()
                is CameraInfo.CameraId -> IddLens(value)
                is DistortionCorrection -> IddLensCorrection(value)
                is Iso -> IddIso(value)
                is Metering -> IddMetering(value)
                is CapturingMode -> IddMode.Wrapper(value)
                is ShutterSpeed -> IddShutterSpeed(value)
                is BackSoftSkin -> IddSoftSkin(value)
                is ResetSettings -> IddReset()
                is TouchIntention -> IddTouchToAdjust(value)
                is Tutorial -> IddTutorial()
                is IntroductionToFeatures -> IddIntroductionFeature()
                is VolumeKey -> IddVolumeKey(value)
                is WhiteBalance -> IddWhiteBalance(value)
                is FocusFrameColor -> IddFocusFrameColor(value)
                is PhotoFormat -> IddFileFormat(value)
                is Resolution -> IddResolution(value)
                is FastCapture -> IddFastCapture(value)
                is QrCodeDetection -> IddQrCodeDetection(value)
                is VideoSize -> IddVideoSize(value)
                is VideoCodec -> IddVideoCodec(value)
                is VideoStabilizer -> IddVideoStabilizer(value)
                is TransferAndTagging -> IddTransferAndTagging(value)
                is HandShutter -> IddHandShutter(value)
                is SuperResolutionZoom -> IddSuperResolutionZoom(value)
                is ModeDialGuide -> IddModeDialGuide(value)
                is PhotoLight -> IddPhotoLight(value)
                is Bokeh -> IddBokeh(value)
                is LaunchShootingMode -> IddLaunchShootingMode(value)
                is WindNoiseReduction -> IddWindNoiseReduction()
                is IntroductionToFeatures -> IddIntroductionToFeatures()
                is DisplayFlash -> IddDisplayFlash(value)
                is Aperture -> IddIris(value)
                is RemoteControl -> IddBtRemoteControl(value)
                is Tips -> IddTips()
                is HapticFeedback -> IddHapticFeedback(value)
                is EnduranceMode -> IddEnduranceMode(value)
                is VideoHdr -> IddHdrFormat(value)
                is VideoMfHdr -> IddHdrQuality(value)
                is Peaking -> IddPeaking(value)
                is PeakingColor -> IddPeakingColor(value)
                is ProductShowcase -> IddProductShowcase(value)
                is OrientationLock -> IddRotateLocked(value)
                is LowLightMode -> IddNight(value)
                is CreativeLook -> IddCreativeLook(value)
                is SCinetone -> IddSCinetone(value)
                else -> {
                    // Several settings share one Kotlin type, so the key has to pick the wrapper
                    // here. With ZOOM_RATIO and 1.5f the result is IddZoomRatio(1.5f), while
                    // FOCAL_LENGTH with the same 1.5f gives IddFocalLength(1.5f). A null value
                    // matches no `is` branch and also arrives here.
                    when (key) {
                        // These casts trust that the value matches the key's type. An Int paired
                        // with ZOOM_RATIO throws ClassCastException at the cast instead of
                        // reaching the IllegalArgumentException below.
                        CameraSettings.ZOOM_RATIO -> IddZoomRatio(value as Float)
                        CameraSettings.AMBER_BLUE -> IddAmberBlue(value as Float)
                        CameraSettings.BRIGHTNESS -> IddBrightness(value as Int)
                        CameraSettings.FOCAL_LENGTH -> IddFocalLength(value as Float)
                        // BRIGHTNESS and BOKEH_STRENGTH are cast to Int, while the other three
                        // keys are cast to Float. A caller has to pass exactly that boxed type.
                        CameraSettings.BOKEH_STRENGTH -> IddBokehStrength(value as Int)
                        else -> {
                            // This is reached by any key outside the five above whose value also
                            // matched no type branch. The exception has no message, so callers
                            // must pass only supported settings or catch it.
                            throw IllegalArgumentException()
                        }
                    }
                }
            }
        }
    }
}
