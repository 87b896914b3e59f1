/*
 * Builds the probe event for a finished video recording. The companion holds shared state: the
 * current setting, environment, mic, iris, video quality, capturing mode and camera. Each new
 * event copies the setting and environment from it, and the constructor then clears fields that do
 * not apply to video or to the current mode. getProbeEvent maps the remaining values into a
 * PhotoProVideoRecorded message through private converters, which fall back to a default enum
 * value for unknown input. getProbeDump renders the same data as text and empties the shared
 * environment, and setSetting must run before construction so the mode and camera checks match the
 * recording.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.FaceDetection
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.idd.value.IddCaptureTrigger
import com.velnenor.photopro.idd.value.IddEnvironment
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMic
import com.velnenor.photopro.idd.value.IddMode
import com.velnenor.photopro.idd.value.IddOrientation
import com.velnenor.photopro.idd.value.IddSetting
import com.velnenor.photopro.idd.value.IddVideoQuality
import com.velnenor.photopro.setting.CameraSettingsHolder

/**
 * launchedBy and mode default to IddContext's current values, and environment and setting default
 * to copies of the companion's env and set, all taken when the event is built. The converters read
 * mic, iris, videoQuality, capturingMode and cameraId from the companion at conversion time
 * instead.
 */
data class IddRecordingEvent(override val type: String = "RECORDING",
                             override var launchedBy: IddLauncher = IddContext.launchedBy,
                             override var mode: IddMode = IddContext.mode,
                             var environment: IddEnvironment = env.copy(),
                             var setting: IddSetting = set.copy()) : IddBaseEvent {

    /**
     * Runs after the defaults are evaluated and only ever clears values; it never fills any in.
     */
    init {
        //Don't send these properties to probe server when capture video
        setting?.apply {
            afOn = null
            ael = null
            burstFeedback = null
            disp = null
            driveMode = null
            ev = null
            fileFormat = null
            flash = null
            focusArea = null
            focusFrameColor = null
            focusMode = null
            hdrDro = null
            lensCorrection = null
            lock = null
            iso = null
            metering = null
            shutterSpeed = null
            softSkin = null
            superResolutionZoom = null
            resolution = null
            touchToAdjust = null
            whiteBalance = null
            whiteBalanceGm = null
            whiteBalanceAB = null
            qrCodeDetection = null
        }

        // getProbeEnvironment reads none of these environment fields either, so clearing them only
        // affects other readers of this event's environment, such as its toString() in
        // getProbeDump.
        environment?.apply {
            afDoneKeepingTime = null
            autoShutterSpeed = null
            assistSelfTimer = null
            faceRectType = null
            manualBurst = null
            objectTracking = null
            recognizedScene = null
        }

        // capturingMode and cameraId are the companion values from the last setSetting. An empty
        // option list for that pair leads to a null, which makes getProbeSetting leave
        // faceDetectionEyeAfExtend unset.
        val options = FaceDetection.getOptions(capturingMode, cameraId)
        if (options.size == 0) {
            setting?.faceDetectionEyeAf = null
        }

        // videoQuality lives in the companion, not in this event. Clearing it outside
        // ONE_SHOT_VIDEO therefore also hides it from every later event and dump until something
        // assigns it again.
        if (capturingMode != CapturingMode.ONE_SHOT_VIDEO) {
            videoQuality = null
        }
    }

    /**
     * A single shared object that callers fill before constructing an event; every event and
     * converter reads and writes these same values.
     */
    companion object Context {
        /**
         * Never reassigned: callers fill it in place, each event takes a copy of it, and
         * getProbeDump empties it with clearData().
         */
        private val env = IddEnvironment()
        /**
         * Returns the live object rather than a copy, so changes made through it reach the next
         * event built.
         */
        fun getEnv() = env
        /**
         * Updated only by setSetting, and read by init and by the environment and setting
         * converters to gate mode- and camera-specific fields.
         */
        private var capturingMode = CapturingMode.UNKNOWN
        private var cameraId = CameraInfo.CameraId.BACK
        /**
         * Replaced wholesale by setSetting; each event works on set.copy(), so the trimming in
         * init is applied to that copy.
         */
        var set = IddSetting()
        /**
         * Read as Context.iris in getProbeSetting, converted with toString(), and reported only
         * when the camera is not front-facing.
         */
        var iris = 0F
        /**
         * Passed to getProbeMic by its toString() name. INTERNAL is also the mapper's fallback, so
         * an unrecognised name reports the same value as the default.
         */
        var mic = IddMic.INTERNAL
        var videoQuality: IddVideoQuality? = null


        /**
         * Must run before an event is constructed: the new IddSetting becomes the source of the
         * next set.copy(), and the recorded mode and camera drive the clearing in init and all
         * mode checks in the converters.
         */
        fun setSetting(settingsHolder: CameraSettingsHolder) {
            set = IddSetting(settingsHolder)
            capturingMode = settingsHolder.capturingMode
            cameraId = settingsHolder.cameraId
        }
    }

    /*** Get {@link PhotoPro.PhotoProVideoRecorded} object.
     * Returns {@link PhotoPro.PhotoProVideoRecorded}.*/
    override fun getProbeEvent(): PhotoPro.PhotoProVideoRecorded {
        // An exception escaping the builder or converters replaces the whole event with an empty
        // PhotoProVideoRecorded. The environment and setting converters have their own catch
        // blocks, so most failures are absorbed there and only blank that part.
        try {
            val event = PhotoPro.PhotoProVideoRecorded.newBuilder().apply {
                launchedBy = getProbeLaunchBy()
                mode = getProbeMode()
                videoEnvironment = getProbeEnvironment(environment)
                // Inside apply, a bare setting would name the builder's own property, so the label
                // selects this event's IddSetting.
                setting = getProbeSetting(this@IddRecordingEvent.setting)
            }.build()
            return event
        }catch(e: Exception) {
            return PhotoPro.PhotoProVideoRecorded.newBuilder().build()
        }
    }

    /*** Get dump string.
     * Returns dump.*/
    override fun getProbeDump(): String {
        // videoQuality, mic and iris come from the companion, so the text shows their values at
        // dump time, not at construction.
        val dump = "\nIDD: start" +
                "\nIDD: type: $type" +
                "\nIDD: launchedBy: $launchedBy" +
                "\nIDD: mode: $mode" +
                "\nIDD: environment: {${getEventData(environment.toString())}}" +
                "\nIDD: setting: {${getEventData(setting.toString())}, talkBack = ${getProbeTalkBack()}, videoQuality = $videoQuality}" +
                "\nIDD: mic: $mic" +
                "\nIDD: iris: $iris" +
                "\nIDD: end"
        // Empties the shared env once the text is built, so data for the next recording starts
        // cleared. getProbeEvent never clears it, so sending the event alone leaves env as it was.
        env.clearData()
        return dump
    }

    /*** Get {@link PhotoPro.PhotoProVideoEnvironment} object.
     * Returns {@link PhotoPro.PhotoProVideoEnvironment}.*/
    private fun getProbeEnvironment(environment: IddEnvironment): PhotoPro.PhotoProVideoEnvironment {
        try {
            val localEnvironment = PhotoPro.PhotoProVideoEnvironment.newBuilder().apply {
                // Set in every mode; an unlisted trigger is reported as CAMERA_KEY.
                captureTrigger = getProbeCaptureTrigger(environment.captureTrigger)

                //slow motion does not support face detection.
                //front camera does not support face detection.
                if (capturingMode != CapturingMode.SLOW_MOTION && cameraId != CameraInfo.CameraId.FRONT) {
                    // faceNum is sent as a string, or stays null when the environment has no
                    // count.
                    faceNum = environment?.faceNum?.toString()
                    isEyeDetected = environment.isEyeDetected
                }

                // Frame statistics and orientation are also left unset in slow motion.
                if (capturingMode != CapturingMode.SLOW_MOTION) {
                    // A null histogram or longFrames becomes an empty string, so outside slow
                    // motion the statistics object is always present.
                    frameStatistics = getProbeFrameStatistics(environment?.histogram, environment?.longFrames)
                    orientation = getProbeOrientation(environment.orientation)
                }

                // From here on, fields are written regardless of mode or camera.
                recTime = environment.recTimeMillis
                resume = environment.resumeCount
                snapshot = environment.recordSnapshotCount
                // stopOperation is matched case-sensitively, so any other text or null reports
                // OTHER.
                stopFactor = getProbeStopFactor(environment?.stopOperation)
                zoom = environment?.zoom?.toString()
                zoomTimes = environment.zoomtimes
                isBtAccessaryConnected = environment.isBtAccessaryConnected
                isEnduranceModeActivated = environment.isEnduranceModeActivated
                isDisplayAccessaryConnected = environment.isDisplayAccessaryConnected
            }.build()
            return localEnvironment
        }catch(e: Exception) {
            // Any failure while building the environment yields an empty environment, while the
            // rest of the event is still built.
            return PhotoPro.PhotoProVideoEnvironment.newBuilder().build()
        }
    }

    /*** Get {@link PhotoPro.PhotoProVideoEnvironment.CaptureTrigger} object.
     * Returns {@link CaptureTrigger}.*/
    private fun getProbeCaptureTrigger (status : IddCaptureTrigger) : PhotoPro.PhotoProVideoEnvironment.CaptureTrigger {
        // Only the four named triggers map across by name; every other IddCaptureTrigger value
        // becomes CAMERA_KEY.
        return when (status) {
            IddCaptureTrigger.VOLUME_KEY -> PhotoPro.PhotoProVideoEnvironment.CaptureTrigger.VOLUME_KEY
            IddCaptureTrigger.SELF_TIMER -> PhotoPro.PhotoProVideoEnvironment.CaptureTrigger.SELF_TIMER
            IddCaptureTrigger.SW_KEY -> PhotoPro.PhotoProVideoEnvironment.CaptureTrigger.SW_KEY
            IddCaptureTrigger.WENA -> PhotoPro.PhotoProVideoEnvironment.CaptureTrigger.WENA
            else -> PhotoPro.PhotoProVideoEnvironment.CaptureTrigger.CAMERA_KEY
        }
    }

    /*** Get {@link PhotoPro.PhotoProVideoEnvironment.Orientation} object.
     * Returns {@link PhotoPro.PhotoProVideoEnvironment.Orientation}.*/
    private fun getProbeOrientation(status : IddOrientation) : PhotoPro.PhotoProVideoEnvironment.Orientation {
        // Only 90, 180 and 270 are mapped explicitly; every other orientation value reports
        // ORIENTATION_0.
        return when (status) {
            IddOrientation.ORIENTATION_90 -> PhotoPro.PhotoProVideoEnvironment.Orientation.ORIENTATION_90
            IddOrientation.ORIENTATION_180 -> PhotoPro.PhotoProVideoEnvironment.Orientation.ORIENTATION_180
            IddOrientation.ORIENTATION_270 -> PhotoPro.PhotoProVideoEnvironment.Orientation.ORIENTATION_270
            else -> PhotoPro.PhotoProVideoEnvironment.Orientation.ORIENTATION_0
        }
    }

    /*** Get {@link PhotoPro.PhotoProFrameStatistics} object.
     * Returns {@link PhotoPro.PhotoProFrameStatistics}.*/
    private fun getProbeFrameStatistics (histogram : String?, longFrames : String?) : PhotoPro.PhotoProFrameStatistics {
        // Nulls become empty strings instead of leaving a field untouched; for example, histogram
        // = null and longFrames = "x" gives histogram "" and longFrames "x".
        val frameStatistics = PhotoPro.PhotoProFrameStatistics.newBuilder()
        if (histogram != null) {
            frameStatistics.histogram = histogram
        }else{
            frameStatistics.histogram = ""
        }
        if (longFrames != null) {
            frameStatistics.longFrames = longFrames
        } else {
            frameStatistics.longFrames = ""
        }
        return frameStatistics.build()
    }

    /*** Get {@link PhotoPro.PhotoProVideoEnvironment.StopFactor} object.
     * Returns {@link PhotoPro.PhotoProVideoEnvironment.StopFactor}.*/
    private fun getProbeStopFactor (status : String?) : PhotoPro.PhotoProVideoEnvironment.StopFactor {
        // Matching is exact and case-sensitive, unlike the mappers below that uppercase first:
        // "user_stop" or null gives OTHER.
        return if (status == "USER_STOP") {
            PhotoPro.PhotoProVideoEnvironment.StopFactor.USER_STOP
        } else if (status == "THERMAL_STOP") {
            PhotoPro.PhotoProVideoEnvironment.StopFactor.THERMAL_STOP
        } else {
            PhotoPro.PhotoProVideoEnvironment.StopFactor.OTHER
        }
    }

    /*** Get {@link PhotoPro.PhotoProSetting.Mic} object.
     * Returns {@link PhotoPro.PhotoProSetting.Mic}.*/
    private fun getProbeMic (status : String?) : PhotoPro.PhotoProSetting.Mic {
        // The input is uppercased first, so "external" maps to EXTERNAL; null or any unlisted name
        // falls back to INTERNAL.
        return when (status?.uppercase()) {
            "INTERNAL" -> PhotoPro.PhotoProSetting.Mic.INTERNAL
            "INTERNAL_LR" -> PhotoPro.PhotoProSetting.Mic.INTERNAL_LR
            "INTERNAL_REAR" -> PhotoPro.PhotoProSetting.Mic.INTERNAL_REAR
            "EXTERNAL" -> PhotoPro.PhotoProSetting.Mic.EXTERNAL
            else -> PhotoPro.PhotoProSetting.Mic.INTERNAL
        }
    }

    /*** Get {@link PhotoPro.PhotoProSetting.VideoSize} object.
     * Dependent on VideoSize setting.
     * Returns {@link PhotoPro.PhotoProSetting.VideoSize}.*/
    private fun getProbeVideoSize (status : String?) : PhotoPro.PhotoProSetting.VideoSize {
        // Matched by uppercased name. FOUR_K_UHD is reported as FOUR_K, and null or any unlisted
        // size falls back to FULL_HD.
        return when (status?.uppercase()) {
            "FOUR_K_UHD" -> PhotoPro.PhotoProSetting.VideoSize.FOUR_K
            "FOUR_K_UHD_60FPS" -> PhotoPro.PhotoProSetting.VideoSize.FOUR_K_60FPS
            "FOUR_K_UHD_120FPS" -> PhotoPro.PhotoProSetting.VideoSize.FOUR_K_120FPS
            "FULL_HD_60FPS" -> PhotoPro.PhotoProSetting.VideoSize.FULL_HD_60FPS
            "FULL_HD_120FPS" -> PhotoPro.PhotoProSetting.VideoSize.FULL_HD_120FPS
            "FULL_HD" -> PhotoPro.PhotoProSetting.VideoSize.FULL_HD
            "HD" -> PhotoPro.PhotoProSetting.VideoSize.HD
            "SQUARE_FULL_HD" -> PhotoPro.PhotoProSetting.VideoSize.SQUARE_FULL_HD
            else -> PhotoPro.PhotoProSetting.VideoSize.FULL_HD
        }
    }

    /*** Get {@link PhotoPro.PhotoProSetting.AspectRatio} object for video.
     * Dependent on VideoSize setting.
     * Returns {@link PhotoPro.PhotoProSetting.AspectRatio}.*/
    private fun getProbeVideoAspectRatio (status : String?) : PhotoPro.PhotoProSetting.AspectRatio {
        // Only SQUARE_FULL_HD yields ONE_TO_ONE. Every other value, listed or not and including
        // null, yields SIXTEEN_TO_NINE.
        return when (status?.uppercase()) {
            "FOUR_K_UHD" -> PhotoPro.PhotoProSetting.AspectRatio.SIXTEEN_TO_NINE
            "FULL_HD" -> PhotoPro.PhotoProSetting.AspectRatio.SIXTEEN_TO_NINE
            "FULL_HD_60FPS" -> PhotoPro.PhotoProSetting.AspectRatio.SIXTEEN_TO_NINE
            "HD" -> PhotoPro.PhotoProSetting.AspectRatio.SIXTEEN_TO_NINE
            "SQUARE_FULL_HD" -> PhotoPro.PhotoProSetting.AspectRatio.ONE_TO_ONE
            else -> PhotoPro.PhotoProSetting.AspectRatio.SIXTEEN_TO_NINE
        }
    }

    /*** Get bokeh description: "OFF" if bokeh is off, otherwise the bokeh strength.
     * Returns bokeh generic strings.*/
    private fun getProbeBokeh (bokeh : String?, bokehStrength : String) : String {
        // Case-sensitive: "off" or null returns the strength string, not "OFF".
        return if (bokeh == "OFF") {
            "OFF"
        }else{
            bokehStrength
        }
    }

    /*** Get {@link PhotoPro.PhotoProSetting.VideoStabilization} object.
     * Returns {@link PhotoPro.PhotoProSetting.VideoStabilization}.*/
    private fun getProbeVideoStabilization (status : String?) : PhotoPro.PhotoProSetting.VideoStabilization {
        // Uppercased before comparing: STEADY_SHOT is reported as STANDARD, INTELLIGENT_ACTIVE as
        // CLEAR, and anything else, including null, as OFF.
        return if (status?.uppercase() == "STEADY_SHOT") {
            PhotoPro.PhotoProSetting.VideoStabilization.VIDEOSTABILIZATION_STANDARD
        } else if (status?.uppercase() == "INTELLIGENT_ACTIVE") {
            PhotoPro.PhotoProSetting.VideoStabilization.CLEAR
        } else {
            PhotoPro.PhotoProSetting.VideoStabilization.VIDEOSTABILIZATION_OFF
        }
    }

    /*** Get {@link PhotoPro.PhotoProSetting.VideoQuality} object.
     * Returns {@link PhotoPro.PhotoProSetting.VideoQuality}.*/
    private fun getProbeVideoQuality (status : String?) : PhotoPro.PhotoProSetting.VideoQuality {
        // Uppercased; null or an unlisted quality reports QUALITY_HIGH, so a missing value cannot
        // be told apart from a real high setting.
        return when (status?.uppercase()) {
            "QUALITY_HIGH" -> PhotoPro.PhotoProSetting.VideoQuality.QUALITY_HIGH
            "QUALITY_480P" -> PhotoPro.PhotoProSetting.VideoQuality.QUALITY_480P
            "QUALITY_720P" -> PhotoPro.PhotoProSetting.VideoQuality.QUALITY_720P
            "QUALITY_1080P" -> PhotoPro.PhotoProSetting.VideoQuality.QUALITY_1080P
            "QUALITY_LOW" -> PhotoPro.PhotoProSetting.VideoQuality.QUALITY_LOW
            else -> PhotoPro.PhotoProSetting.VideoQuality.QUALITY_HIGH
        }
    }

    /*** Get {@link PhotoPro.PhotoProSetting} object.
     * Returns {@link PhotoPro.PhotoProSetting}.*/
    private fun getProbeSetting(setting : IddSetting): PhotoPro.PhotoProSetting {
        // Any failure while building the setting yields an empty setting for the whole message.
        try {
            val localSetting = PhotoPro.PhotoProSetting.newBuilder().apply {
                //slow motion not supported below commands.
                if (capturingMode != CapturingMode.SLOW_MOTION) {
                    // Aspect ratio is derived from videoSize; for example, SQUARE_FULL_HD gives
                    // ONE_TO_ONE.
                    aspectRatio = getProbeVideoAspectRatio(setting?.videoSize?.toString())
                    // The Context. qualifier is needed because a bare mic inside apply names the
                    // builder's field; the enum's toString() feeds the name match.
                    mic = getProbeMic(Context.mic.toString())
                    transferAndTagging = getProbeCommonOnOff(setting?.transferAndTagging?.toString())
                    // The !! requires a non-null bokehStrength. A null throws here, and the catch
                    // below then replaces the whole setting with an empty one.
                    bokeh = getProbeBokeh(setting?.bokeh?.toString(), setting?.bokehStrength?.toString()!!)
                    videoStabilizationExtend = getProbeVideoStabilization(setting?.videoStabilizer?.toString())
                    creativeLook = getProbeCreativeLook(setting?.creativeLook?.toString())
                    sCinetone = getProbeCommonOnOff(setting?.sCinetone?.toString())
                }
                // Fields from here on are written in every mode unless a guard says otherwise.
                audioSignals = getProbeAudioSignals(setting?.audioSignals?.toString())
                cAndBBrightness = getProBrightness(cameraId, setting?.brightness?.toString())
                cAndBColor = getProColor(cameraId, setting?.amberBlue?.toString())
                destinationToSave = getProbeDestinationToSave(setting?.destinationToSave?.toString())
                // The file format comes from videoCodec, because init cleared setting.fileFormat.
                fileFormat = getProbeFileFormat(setting?.videoCodec?.toString())
                flashlight = getProbeCommonOnOff(setting?.photoLight?.toString())
                geoTag = getProbeCommonOnOff(setting?.geoTag?.toString())
                gridLine = getProbeCommonOnOff(setting?.gridLine?.toString())
                launchWithCameraKey = getProbeCommonOnOff(setting?.fastCapture?.toString())
                talkback = getProbeTalkBack()
                if (capturingMode != CapturingMode.SLOW_MOTION && cameraId.facingId != CameraInfo.CameraId.FRONT) {
                    // Lens and product showcase are only written outside slow motion, and only
                    // when the check on cameraId.facingId against CameraInfo.CameraId.FRONT holds.
                    lens = getProbeLens(setting?.lens?.toString(), setting?.focalLength?.toString())
                    productShowcase = getProbeCommonOnOff(setting?.productShowcase?.toString())
                }
                modeDialGuide = getProbeCommonOnOff(setting?.modeDialGuide?.toString())
                // videoSize is written in every mode, while the aspect ratio derived from it is
                // written only outside slow motion.
                videoSize = getProbeVideoSize(setting?.videoSize?.toString())
                volumeKey = getProbeVolumeKey(setting?.volumeKey?.toString())
                shootingModeAtLaunch = getProbeShootingModeAtLaunch(setting?.launchShootingMode?.toString())
                // A null here, whether set by init for a mode and camera with no face detection
                // options or never set at all, leaves the field unset.
                if (setting?.faceDetectionEyeAf != null) {
                    faceDetectionEyeAfExtend = getProbeFaceDetectionEyeAf(setting?.faceDetectionEyeAf.toString())
                }
                if (!cameraId.isFront) {
                    // Context.iris is needed because bare iris names the builder's field; it is
                    // skipped whenever cameraId.isFront is true.
                    iris = getProbeIris(Context.iris.toString())
                }
                btRemoteControl = getProbeCommonOnOff(setting?.btRemoteControl?.toString())
                enduranceMode = getProbeCommonOnOff(setting?.enduranceMode?.toString())
                accessaryFlip = getProbeAccessaryFlip(setting?.accessaryFlip?.toString())
                haptics = getProbeCommonOnOff(setting?.hapticFeedback?.toString())
                hdrFormat = getProbeHdrFormat(setting?.hdrFormat?.toString())
                hdrQuality = getProbeHdrQuality(setting?.hdrQuality?.toString())

                // Video quality is only reported when it was set for the current recording.
                if (Context.videoQuality != null) {
                    // Because init clears it, Context.videoQuality is null outside ONE_SHOT_VIDEO,
                    // so this field appears only for that mode.
                    videoQuality = getProbeVideoQuality(Context.videoQuality.toString())
                }
            }.build()
            return localSetting
        }catch(e: Exception) {
            return PhotoPro.PhotoProSetting.newBuilder().build()
        }
    }
}
