/*
 * Builds a photo-taken probe message from a snapshot of the shared environment and setting values.
 * Creating an event copies the companion's current environment and setting. The init block then
 * nulls the fields that do not apply to the capturing mode and camera last stored by setSetting,
 * so setSetting must run before the event is created. getProbeEvent assembles the message through
 * getProbeEnvironment and getProbeSetting, which pass each field through small when-based
 * converters and mostly skip null fields. Each of the three builder stages catches exceptions and
 * returns an empty message, and getProbeDump renders the same data as text.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.idd.value.IddAfDoneKeepingTime
import com.velnenor.photopro.idd.value.IddCaptureTrigger
import com.velnenor.photopro.idd.value.IddEnvironment
import com.velnenor.photopro.idd.value.IddFaceRectType
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddLock
import com.velnenor.photopro.idd.value.IddMode
import com.velnenor.photopro.idd.value.IddOrientation
import com.velnenor.photopro.idd.value.IddRecognizedScene
import com.velnenor.photopro.idd.value.IddRotateLockState
import com.velnenor.photopro.idd.value.IddSetting
import com.velnenor.photopro.setting.CameraSettingsHolder

/**
 * Every default is read when the constructor runs, so events created before and after a setSetting
 * call can carry different values. As a data class, its equals, hashCode and toString cover only
 * these five constructor properties, not the companion state that the build methods also read.
 */
data class IddPhotoEvent(
    override val type: String = "PHOTO",
    override var launchedBy: IddLauncher = IddContext.launchedBy,
    override var mode: IddMode = IddContext.mode,
    var environment: IddEnvironment = env.copy(),
    var setting: IddSetting = set.copy()
) : IddBaseEvent {

    /**
     * Combines the converted launcher, mode, environment and setting into one message. If any step
     * throws, an empty message with no fields set is returned instead of the exception.
     */
    override fun getProbeEvent(): PhotoPro.PhotoProPhotoTaken {
        return try {
            val ev = PhotoPro.PhotoProPhotoTaken.newBuilder()
                .setLaunchedBy(getProbeLaunchBy())
                .setMode(getProbeMode())
                .setEnvironment(getProbeEnvironment(environment))
                .setSetting(getProbeSetting(setting))
                .build()

            ev
        } catch (e: Exception) {
            PhotoPro.PhotoProPhotoTaken.newBuilder().build()
        }
    }

    /**
     * environment and setting are printed through their own toString via getEventData. iris is
     * read from the companion at dump time rather than from this event, so it shows the latest
     * stored value.
     */
    override fun getProbeDump(): String {
        return "\nIDD: start" +
            "\nIDD: type: $type" +
            "\nIDD: launchedBy: $launchedBy" +
            "\nIDD: mode: $mode" +
            "\nIDD: environment: {${getEventData(environment.toString())}}" +
            "\nIDD: setting: {${getEventData(setting.toString())}, talkBack = ${getProbeTalkBack()}}" +
            "\nIDD: iris: $iris" +
            "\nIDD: end"
    }

    /**
     * Fields guarded by let are left unset when init or the caller has nulled them. The remaining
     * fields are always written, with their converters turning null into a default constant.
     */
    private fun getProbeEnvironment(environment: IddEnvironment): PhotoPro.PhotoProEnvironment {
        try {
            val builder = PhotoPro.PhotoProEnvironment.newBuilder()
            // Always set: a null afDoneKeepingTime falls into the converter's else branch and
            // becomes NOT_TARGET.
            builder.afDoneKeepingTime = getProbeAfDoneKeepingTime(environment.afDoneKeepingTime)
            environment.autoShutterSpeed?.let {
                builder.autoShutterSpeed = it
            }
            // A null assistSelfTimer throws at this !!, and the catch below then returns an
            // environment message with no fields set.
            builder.assistSelfTimer = environment.assistSelfTimer!!
            builder.captureTrigger = getProbeCaptureTrigger(environment.captureTrigger)
            builder.faceNum = environment.faceNum?.toString()
            environment.faceRectType?.let {
                // init clears faceRectType for BASIC_PHOTO on the front camera, so in that case
                // this field stays unset.
                builder.faceRectType = getProbeFaceRectType(environment.faceRectType)
            }
            builder.isEyeDetected = environment.isEyeDetected
            builder.isFlashIndicate = environment.isFlashIndicate
            environment.manualBurst?.let {
                builder.manualBurst = environment.manualBurst?.toString()
            }
            builder.orientation = getProbeOrientation(environment.orientation)
            environment.objectTracking?.let {
                // The converter matches on the text of objectTracking's toString, so the enum
                // names must render exactly as the strings compared there.
                builder.objectTracking = getProbeObjectTracking(environment.objectTracking.toString())
            }
            environment.recognizedScene?.let {
                builder.recognizedScene = getProbeRecognizedScene(environment.recognizedScene)
            }
            environment.zoom?.let {
                builder.zoom = environment.zoom?.toString()
            }
            // Written unconditionally, unlike the let-guarded fields around it.
            builder.isHdrRequired = environment.is_hdr_required
            // isTracking is read from this event's own objectTracking and is left unset when that
            // is null.
            environment.objectTracking?.tracking?.let {
                builder.isTracking = it
            }
            environment.iso?.let {
                // iso is assigned as is, without conversion, only when it is non-null.
                builder.iso = environment.iso!!
            }
            builder.isBtAccessaryConnected = environment.isBtAccessaryConnected
            builder.isEnduranceModeActivated = environment.isEnduranceModeActivated
            builder.isDisplayAccessaryConnected = environment.isDisplayAccessaryConnected
            // capturingMode is the companion value from the latest setSetting, not a property of
            // this event. Example: in MANUAL_M the rotate lock is sent, while in BASIC_PHOTO it is
            // left unset.
            if (capturingMode != CapturingMode.BASIC_PHOTO) {
                builder.isRotateLocked = getProbeIsRotateLocked(environment.isRotateLocked)
            }
            // isNightAvailable is sent only in BASIC_PHOTO and I_AUTO; every other mode leaves it
            // unset.
            if (capturingMode == CapturingMode.BASIC_PHOTO || capturingMode == CapturingMode.I_AUTO) {
                builder.isNightAvailable = environment.isNightAvailable
            }
            val ev = builder.build()
            return ev
        } catch (e: Exception) {
            // The fallback has no fields, so a failure anywhere above drops every environment
            // value, not only the one that threw.
            return PhotoPro.PhotoProEnvironment.newBuilder().build()
        }
    }

    private fun getProbeAfDoneKeepingTime(afTime: IddAfDoneKeepingTime?): PhotoPro.PhotoProEnvironment.AfDoneKeepingTime {
        // The else branch covers null and any constant not listed, and both map to NOT_TARGET.
        val time = when (afTime) {
            IddAfDoneKeepingTime.WITHIN_5_S -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_5_S
            IddAfDoneKeepingTime.WITHIN_6_S -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_6_S
            IddAfDoneKeepingTime.WITHIN_7_S -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_7_S
            IddAfDoneKeepingTime.WITHIN_8_S -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_8_S
            IddAfDoneKeepingTime.WITHIN_9_S -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_9_S
            IddAfDoneKeepingTime.WITHIN_10_MS -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_10_MS
            IddAfDoneKeepingTime.WITHIN_50_MS -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_50_MS
            IddAfDoneKeepingTime.WITHIN_100_MS -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_100_MS
            IddAfDoneKeepingTime.WITHIN_200_MS -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_200_MS
            IddAfDoneKeepingTime.WITHIN_500_MS -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_500_MS
            IddAfDoneKeepingTime.WITHIN_1000_MS -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_1000_MS
            IddAfDoneKeepingTime.WITHIN_1500_MS -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_1500_MS
            IddAfDoneKeepingTime.WITHIN_2000_MS -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_2000_MS
            IddAfDoneKeepingTime.WITHIN_2500_MS -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_2500_MS
            IddAfDoneKeepingTime.WITHIN_3000_MS -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_3000_MS
            IddAfDoneKeepingTime.WITHIN_3500_MS -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_3500_MS
            IddAfDoneKeepingTime.WITHIN_4000_MS -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_4000_MS
            IddAfDoneKeepingTime.WITHIN_4500_MS -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_4500_MS
            IddAfDoneKeepingTime.WITHIN_10_S -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_10_S
            IddAfDoneKeepingTime.WITHIN_11_S -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_11_S
            IddAfDoneKeepingTime.WITHIN_12_S -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_12_S
            IddAfDoneKeepingTime.WITHIN_13_S -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_13_S
            IddAfDoneKeepingTime.WITHIN_14_S -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_14_S
            IddAfDoneKeepingTime.WITHIN_15_S -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.WITHIN_15_S
            IddAfDoneKeepingTime.OVER_15_S -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.OVER_15_S
            IddAfDoneKeepingTime.CONTINUOUS_CAPTURE -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.CONTINUOUS_CAPTURE
            else -> PhotoPro.PhotoProEnvironment.AfDoneKeepingTime.NOT_TARGET
        }
        return time
    }

    private fun getProbeCaptureTrigger(trigger: IddCaptureTrigger?): PhotoPro.PhotoProEnvironment.CaptureTrigger {
        // Null and any trigger not listed default to CAMERA_KEY.
        val trigger = when (trigger) {
            IddCaptureTrigger.VOLUME_KEY -> PhotoPro.PhotoProEnvironment.CaptureTrigger.VOLUME_KEY
            IddCaptureTrigger.WENA -> PhotoPro.PhotoProEnvironment.CaptureTrigger.WENA
            IddCaptureTrigger.SELF_TIMER -> PhotoPro.PhotoProEnvironment.CaptureTrigger.SELF_TIMER
            IddCaptureTrigger.SW_KEY -> PhotoPro.PhotoProEnvironment.CaptureTrigger.SW_KEY
            else -> {
                PhotoPro.PhotoProEnvironment.CaptureTrigger.CAMERA_KEY
            }
        }
        return trigger
    }

    private fun getProbeFaceRectType(type: IddFaceRectType?): PhotoPro.PhotoProEnvironment.FaceRectType {
        // HUMAN_FACE is the default for null and unlisted values. The caller only invokes this
        // when faceRectType is non-null.
        return when (type) {
            IddFaceRectType.HUMAN_BODY -> PhotoPro.PhotoProEnvironment.FaceRectType.HUMAN_BODY
            IddFaceRectType.ANIMAL_FACE -> PhotoPro.PhotoProEnvironment.FaceRectType.ANIMAL_FACE
            IddFaceRectType.ANIMAL_BODY -> PhotoPro.PhotoProEnvironment.FaceRectType.ANIMAL_BODY
            else -> PhotoPro.PhotoProEnvironment.FaceRectType.HUMAN_FACE
        }
    }

    private fun getProbeIsRotateLocked(type: IddRotateLockState?): PhotoPro.PhotoProEnvironment.RotateLockState {
        // Only LOCKED maps to LOCKED. null and every other state report UNLOCKED.
        return when (type) {
            IddRotateLockState.LOCKED -> PhotoPro.PhotoProEnvironment.RotateLockState.LOCKED
            else -> PhotoPro.PhotoProEnvironment.RotateLockState.UNLOCKED
        }
    }

    private fun getProbeOrientation(orientation: IddOrientation?): PhotoPro.PhotoProEnvironment.Orientation {
        // A null or unlisted orientation reports ORIENTATION_0.
        val orientation = when (orientation) {
            IddOrientation.ORIENTATION_90 -> PhotoPro.PhotoProEnvironment.Orientation.ORIENTATION_90
            IddOrientation.ORIENTATION_180 -> PhotoPro.PhotoProEnvironment.Orientation.ORIENTATION_180
            IddOrientation.ORIENTATION_270 -> PhotoPro.PhotoProEnvironment.Orientation.ORIENTATION_270
            else -> {
                PhotoPro.PhotoProEnvironment.Orientation.ORIENTATION_0
            }
        }
        return orientation
    }

    private fun getProbeObjectTracking(track: String?): PhotoPro.PhotoProEnvironment.ObjectTracking {
        // Compares plain strings. Example: "OBJECT_TRACKING_TARGET_ON" gives TARGET_ON, while null
        // or any other text gives OBJECT_TRACKING_OFF.
        return if (track == "OBJECT_TRACKING_TARGET_ON") {
            PhotoPro.PhotoProEnvironment.ObjectTracking.OBJECT_TRACKING_TARGET_ON
        } else if (track == "OBJECT_TRACKING_TARGET_OFF") {
            PhotoPro.PhotoProEnvironment.ObjectTracking.OBJECT_TRACKING_TARGET_OFF
        } else {
            PhotoPro.PhotoProEnvironment.ObjectTracking.OBJECT_TRACKING_OFF
        }
    }

    /**
     * Unrecognised or null scenes report NOT_AVAILABLE. init nulls recognizedScene in most modes,
     * and the caller then skips this call.
     */
    private fun getProbeRecognizedScene(scene: IddRecognizedScene?): PhotoPro.PhotoProEnvironment.RecognizedScene {
        val scene = when (scene) {
            IddRecognizedScene.AUTO -> PhotoPro.PhotoProEnvironment.RecognizedScene.AUTO
            IddRecognizedScene.ACTION -> PhotoPro.PhotoProEnvironment.RecognizedScene.ACTION
            IddRecognizedScene.PORTRAIT -> PhotoPro.PhotoProEnvironment.RecognizedScene.PORTRAIT
            IddRecognizedScene.LANDSCAPE -> PhotoPro.PhotoProEnvironment.RecognizedScene.LANDSCAPE
            IddRecognizedScene.NIGHT -> PhotoPro.PhotoProEnvironment.RecognizedScene.NIGHT
            IddRecognizedScene.NIGHT_PORTRAIT -> PhotoPro.PhotoProEnvironment.RecognizedScene.NIGHT_PORTRAIT
            IddRecognizedScene.THEATRE -> PhotoPro.PhotoProEnvironment.RecognizedScene.THEATRE
            IddRecognizedScene.BEACH -> PhotoPro.PhotoProEnvironment.RecognizedScene.BEACH
            IddRecognizedScene.SNOW -> PhotoPro.PhotoProEnvironment.RecognizedScene.SNOW
            IddRecognizedScene.SUNSET -> PhotoPro.PhotoProEnvironment.RecognizedScene.SUNSET
            IddRecognizedScene.STEADYPHOTO -> PhotoPro.PhotoProEnvironment.RecognizedScene.STEADYPHOTO
            IddRecognizedScene.FIREWORKS -> PhotoPro.PhotoProEnvironment.RecognizedScene.FIREWORKS
            IddRecognizedScene.SPORTS -> PhotoPro.PhotoProEnvironment.RecognizedScene.SPORTS
            IddRecognizedScene.PARTY -> PhotoPro.PhotoProEnvironment.RecognizedScene.PARTY
            IddRecognizedScene.CANDLELIGHT -> PhotoPro.PhotoProEnvironment.RecognizedScene.CANDLELIGHT
            IddRecognizedScene.DOCUMENT -> PhotoPro.PhotoProEnvironment.RecognizedScene.DOCUMENT
            IddRecognizedScene.BACKLIGHT -> PhotoPro.PhotoProEnvironment.RecognizedScene.BACKLIGHT
            IddRecognizedScene.BACKLIGHT_PORTRAIT -> PhotoPro.PhotoProEnvironment.RecognizedScene.BACKLIGHT_PORTRAIT
            IddRecognizedScene.DARK -> PhotoPro.PhotoProEnvironment.RecognizedScene.DARK
            IddRecognizedScene.BABY -> PhotoPro.PhotoProEnvironment.RecognizedScene.BABY
            IddRecognizedScene.SPOTLIGHT -> PhotoPro.PhotoProEnvironment.RecognizedScene.SPOTLIGHT
            IddRecognizedScene.DISH -> PhotoPro.PhotoProEnvironment.RecognizedScene.DISH
            IddRecognizedScene.MACRO -> PhotoPro.PhotoProEnvironment.RecognizedScene.MACRO
            else -> {
                PhotoPro.PhotoProEnvironment.RecognizedScene.NOT_AVAILABLE
            }
        }
        return scene
    }

    private fun getProbeSuperResolutionZoom(zoom: String?): PhotoPro.PhotoProSetting.SuperResolutionZoom {
        // Only the exact text "AI_SUPER_RESOLUTION_ZOOM" selects AI_ZOOM. Every other input,
        // including null, yields DIGITAL_ZOOM.
        return if (zoom == "DIGITAL_ZOOM") {
            PhotoPro.PhotoProSetting.SuperResolutionZoom.DIGITAL_ZOOM
        } else if (zoom == "AI_SUPER_RESOLUTION_ZOOM") {
            PhotoPro.PhotoProSetting.SuperResolutionZoom.AI_ZOOM
        } else {
            PhotoPro.PhotoProSetting.SuperResolutionZoom.DIGITAL_ZOOM
        }
    }

    private fun getProbeBokeh(bokeh: String?, bokehStrength: String): String {
        // Example: bokeh "OFF" with strength "3" returns "OFF", and any other bokeh with strength
        // "3" returns "3". The strength is sent only when bokeh is not off.
        return if (bokeh == "OFF") {
            "OFF"
        } else {
            bokehStrength
        }
    }

    private fun getProbeNight(night: String?): PhotoPro.PhotoProSetting.Night {
        // Only "AUTO" maps to NIGHT_AUTO. null and any other text map to NIGHT_OFF.
        return if (night == "AUTO") {
            PhotoPro.PhotoProSetting.Night.NIGHT_AUTO
        } else {
            PhotoPro.PhotoProSetting.Night.NIGHT_OFF
        }
    }

    /**
     * Two patterns are mixed here. Let-guarded fields are omitted when null, which is how init's
     * clearing removes them. The unguarded fields are always written, and their converters receive
     * null through the safe calls.
     */
    private fun getProbeSetting(setting: IddSetting?): PhotoPro.PhotoProSetting {
        try {
            val s = PhotoPro.PhotoProSetting.newBuilder()

            setting?.ael?.let {
                s.ael = getProbeCommonOnOff(setting.ael.toString())
            }
            setting?.afOn?.let {
                s.afOn = getProbeCommonOnOff(setting.afOn.toString())
            }
            // aspectRatio, audioSignals and destinationToSave are always written, even when
            // setting or the field is null.
            s.aspectRatio = getProbeAspectRatio(setting?.aspectRatio?.toString())
            s.audioSignals = getProbeAudioSignals(setting?.audioSignals?.toString())
            s.destinationToSave = getProbeDestinationToSave(setting?.destinationToSave?.toString())
            setting?.disp?.let {
                s.disp = getProbeDisp(setting.disp.toString())
            }
            setting?.driveMode?.let {
                s.driveMode = getProbeDriveMode(setting.driveMode.toString())
            }
            setting?.ev?.let {
                s.ev = getProbeEv(setting.ev.toString())
            }
            setting?.faceDetectionEyeAf?.let {
                s.faceDetectionEyeAfExtend = getProbeFaceDetectionEyeAf(setting.faceDetectionEyeAf.toString())
            }
            // The front camera reports displayFlash in the flash field. Other cameras report
            // flash. The choice uses the companion cameraId at build time.
            if (cameraId.isFront) {
                s.flash = getProbeFlash(setting?.displayFlash?.toString())
            } else {
                s.flash = getProbeFlash(setting?.flash?.toString())
            }
            setting?.focusArea?.let {
                s.focusArea = getProbeFocusArea(setting.focusArea.toString())
            }
            setting?.focusMode?.let {
                s.focusMode = getProbeFocusMode(setting.focusMode.toString())
            }
            s.geoTag = getProbeCommonOnOff(setting?.geoTag?.toString())
            s.gridLine = getProbeCommonOnOff(setting?.gridLine?.toString())
            setting?.hdrDro?.let {
                s.hdrDro = getProbeHdrDro(setting.hdrDro.toString())
            }
            setting?.lens?.let {
                // The lens value is converted together with focalLength, which may be null even
                // when lens is set.
                s.lens = getProbeLens(setting.lens.toString(), setting.focalLength?.toString())
            }
            setting?.lensCorrection?.let {
                s.lensCorrection = getProbeCommonOnOff(setting.lensCorrection.toString())
            }
            setting?.lock?.let {
                s.lock = getProbeCommonOnOff(setting.lock.toString())
            }
            setting?.iso?.let {
                s.iso = getProbeIso(setting.iso.toString())
            }
            setting?.metering?.let {
                s.metering = getProbeMetering(setting.metering.toString())
            }
            setting?.shutterSpeed?.let {
                s.shutterSpeed = getProbeShutterSpeed(setting.shutterSpeed.toString())
            }
            setting?.softSkin?.let {
                s.softSkin = getProbeCommonOnOff(setting.softSkin.toString())
            }
            setting?.touchToAdjust?.let {
                s.touchToAdjust = getProbeTouchToAdjust(setting.touchToAdjust.toString())
            }
            s.volumeKey = getProbeVolumeKey(setting?.volumeKey?.toString())
            setting?.whiteBalance?.let {
                s.whiteBalance = getProbeWhiteBalance(setting.whiteBalance.toString())
            }
            s.fileFormat = getProbeFileFormat(setting?.fileFormat?.toString())
            setting?.burstFeedback?.let {
                s.burstFeedback = getProbeCommonOnOff(setting.burstFeedback.toString())
            }
            setting?.focusFrameColor?.let {
                s.focusFrameColor = getProbeFocusFrameColor(setting.focusFrameColor.toString())
            }
            s.resolution = getProbeResolution(setting?.resolution?.toString())
            s.superResolutionZoom = getProbeSuperResolutionZoom(setting?.superResolutionZoom?.toString())
            // fastCapture feeds the launchWithCameraKey field, and launchShootingMode feeds
            // shootingModeAtLaunch; the field names differ between the two sides.
            s.launchWithCameraKey = getProbeCommonOnOff(setting?.fastCapture?.toString())
            s.shootingModeAtLaunch = getProbeShootingModeAtLaunch(setting?.launchShootingMode?.toString())
            s.modeDialGuide = getProbeCommonOnOff(setting?.modeDialGuide?.toString())
            s.transferAndTagging = getProbeCommonOnOff(setting?.transferAndTagging?.toString())
            // talkback comes from getProbeTalkBack rather than from the setting snapshot, the same
            // source the dump uses.
            s.talkback = getProbeTalkBack()
            setting?.qrCodeDetection?.let {
                s.qrCodeDetection = getProbeCommonOnOff(setting.qrCodeDetection.toString())
            }
            setting?.bokeh?.let {
                // A null bokehStrength throws at !!, and the catch then returns an empty setting.
                // init clears bokeh except for BASIC_PHOTO on a back camera, so this block runs
                // only there.
                s.bokeh = getProbeBokeh(setting.bokeh.toString(), setting.bokehStrength!!.toString())
            }
            setting?.brightness?.let {
                // brightness and amberBlue are converted with the companion cameraId. init clears
                // both in manual operation modes, which leaves these fields unset.
                s.setCAndBBrightness(getProBrightness(cameraId, setting.brightness.toString()))
            }
            setting?.amberBlue?.let {
                s.setCAndBColor(getProColor(cameraId, setting.amberBlue.toString()))
            }
            setting?.whiteBalanceAB?.let {
                // The AB and Gm white balance offsets are sent as raw toString text, with no
                // mapping.
                s.whiteBalanceAb = setting.whiteBalanceAB.toString()
            }
            setting?.whiteBalanceGm?.let {
                s.whiteBalanceGm = setting.whiteBalanceGm.toString()
            }
            if (!cameraId.isFront) {
                // iris is the companion value at build time, sent only for cameras that are not
                // front-facing.
                s.iris = getProbeIris(iris.toString())
            }
            setting?.btRemoteControl?.let {
                s.btRemoteControl = getProbeCommonOnOff(setting.btRemoteControl.toString())
            }
            setting?.accessaryFlip?.let {
                s.accessaryFlip = getProbeAccessaryFlip(setting.accessaryFlip.toString())
            }
            setting?.enduranceMode?.let {
                s.enduranceMode = getProbeCommonOnOff(setting.enduranceMode.toString())
            }
            setting?.hapticFeedback?.let {
                s.haptics = getProbeCommonOnOff(setting.hapticFeedback.toString())
            }
            setting?.temperature?.let {
                // temperature is sent through its value property, not through toString.
                s.temperature = setting.temperature!!.value
            }
            setting?.night?.let {
                s.night = getProbeNight(setting.night.toString())
            }
            setting?.peaking?.let {
                s.peaking = getProbeCommonOnOff(setting.peaking.toString())
            }
            setting?.peakingColor?.let {
                s.peakingColor = getProbePeakingColor(setting.peakingColor.toString())
            }
            if (capturingMode != CapturingMode.BASIC_PHOTO) {
                // rotatelock is the companion value at build time, sent outside BASIC_PHOTO in
                // line with isRotateLocked in the environment.
                s.rotateLocked = rotatelock
            }
            setting?.creativeLook?.let {
                s.creativeLook = getProbeCreativeLook(setting.creativeLook.toString())
            }

            // This local shadows the setting parameter. Only the built message is returned.
            val setting = s.build()

            return setting
        } catch (e: Exception) {
            return PhotoPro.PhotoProSetting.newBuilder()
                .build()
        }
    }

    /**
     * Holds state shared by every event. Events read capturingMode, cameraId, iris, rotatelock and
     * lock either when they are built or when their message or dump is produced. capturingMode and
     * cameraId change only through setSetting.
     */
    companion object Context {
        /**
         * env is never reassigned. getEnv returns this same instance, so changes made through it
         * reach every event created later via copy().
         */
        private val env = IddEnvironment()
        fun getEnv() = env
        var set = IddSetting()
        /**
         * Copied into each new event's setting by init, before the BASIC_PHOTO clearing runs.
         */
        var lock: IddLock = IddLock.OFF
        private var capturingMode: CapturingMode = CapturingMode.UNKNOWN
        /**
         * Until setSetting runs, this is the default camera of UNKNOWN, so init's camera-based
         * clearing uses that default.
         */
        private var cameraId: CameraInfo.CameraId = capturingMode.defaultCameraId
        /**
         * Not snapshotted per event, so an event built or dumped later shows the iris stored at
         * that later time.
         */
        var iris: Float = 0.0f
        var rotatelock: PhotoPro.PhotoProCommon.OnOff = PhotoPro.PhotoProCommon.OnOff.OFF

        /**
         * Events created after this call get the new setting snapshot, and the new mode and camera
         * drive their clearing. Events created earlier keep their copies but still read the new
         * mode and camera when building their messages.
         */
        fun setSetting(value: CameraSettingsHolder) {
            set = IddSetting(value)
            capturingMode = value.capturingMode
            cameraId = value.cameraId
        }
    }

    // Clears values that do not apply to the current capturing mode and camera.
    init {
        // lock must be copied in before the BASIC_PHOTO block below, which clears it again in that
        // mode.
        this.setting?.lock = lock
        if (capturingMode == CapturingMode.MANUAL_S || capturingMode == CapturingMode.MANUAL_M) {
            // In MANUAL_S and MANUAL_M the automatic shutter speed is removed, so
            // getProbeEnvironment leaves it unset.
            this.environment?.autoShutterSpeed = null
        }
        // The scene is kept only in MR, I_AUTO, or BASIC_PHOTO on a back camera. Example:
        // BASIC_PHOTO on the front camera makes all three tests true, so it is cleared.
        if (capturingMode != CapturingMode.MR && capturingMode != CapturingMode.I_AUTO &&
            !(capturingMode == CapturingMode.BASIC_PHOTO && cameraId.facingId == CameraInfo.CameraId.BACK)) {
            this.environment?.recognizedScene = null
        }
        if (capturingMode == CapturingMode.I_AUTO || capturingMode == CapturingMode.BASIC_PHOTO) {
            // I_AUTO and BASIC_PHOTO drop ael, afOn and ev, so those let blocks skip them.
            this.setting?.ael = null
            this.setting?.afOn = null
            this.setting?.ev = null
        }
        if (cameraId.isFront) {
            // Front cameras never report a drive mode.
            this.setting?.driveMode = null
        }
        if (capturingMode.isManualOperationMode) {
            // Manual operation modes drop brightness, amberBlue and qrCodeDetection.
            this.setting?.brightness = null
            this.setting?.amberBlue = null
            this.setting?.qrCodeDetection = null
        }
        if (capturingMode != CapturingMode.BASIC_PHOTO || cameraId.facingId != CameraInfo.CameraId.BACK) {
            // Bokeh survives only in BASIC_PHOTO on a back camera, which also keeps the
            // bokehStrength !! in getProbeSetting from running elsewhere.
            this.setting?.bokeh = null
        }
        if (capturingMode == CapturingMode.BASIC_PHOTO) {
            // BASIC_PHOTO clears these fields whatever the camera, which includes the lock copied
            // in at the top of init.
            this.setting?.burstFeedback = null
            this.setting?.focusArea = null
            this.setting?.hdrDro = null
            this.setting?.lock = null
            this.setting?.metering = null
            this.setting?.whiteBalanceAB = null
            this.setting?.whiteBalanceGm = null
            this.setting?.disp = null
            this.setting?.peaking = null
            this.setting?.peakingColor = null
        }
        if (capturingMode == CapturingMode.BASIC_PHOTO && cameraId.isFront) {
            // Applies only to BASIC_PHOTO on the front camera. Example: on that camera focusMode,
            // iso and zoom are all cleared, while on the back camera in BASIC_PHOTO they are kept.
            this.setting?.faceDetectionEyeAf = null
            this.setting?.focusFrameColor = null
            this.setting?.focusMode = null
            this.setting?.lens = null
            this.setting?.lensCorrection = null
            this.setting?.iso = null
            this.setting?.shutterSpeed = null
            this.setting?.softSkin = null
            this.setting?.touchToAdjust = null
            this.setting?.whiteBalance = null
            this.environment?.faceRectType = null
            this.environment?.manualBurst = null
            this.environment?.objectTracking = null
            this.environment?.recognizedScene = null
            this.environment?.zoom = null
        }
        // The empty branch keeps night in I_AUTO and BASIC_PHOTO, and every other mode clears it.
        if (capturingMode == CapturingMode.I_AUTO || capturingMode == CapturingMode.BASIC_PHOTO) {
        } else {
            this.setting?.night = null
        }
        // These video, light and environment fields are cleared for every photo event, whatever
        // the mode or camera.
        this.setting?.videoCodec = null
        this.setting?.photoLight = null
        this.setting?.videoSize = null
        this.setting?.videoStabilizer = null
        this.environment?.histogram = null
        this.environment?.longFrames = null
        this.environment?.stopOperation = null
    }
}
