package com.velnenor.photopro.util.capability

import android.content.Context
import android.util.Range
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.VideoMfHdr
import com.velnenor.photopro.configuration.parameters.ZoomRatio
import com.velnenor.photopro.device.CameraInfo.CameraId
import java.util.Locale

/**
 * Utility to use sensor related information of Camera.
 */
object CameraSensorInfo {
    /** To indicate focal length is invalid */
    private const val INVALID_FOCAL_LENGTH = 0
    /** To indicate f value is invalid */
    private const val INVALID_F_VALUE = 0f
    /**
     * Keyed by the name from PlatformCapability.getSensorName. Each list is indexed by
     * getFocalLengthIndex or getBaseZoomRatioIndex, so entry order must follow the supported focal
     * lengths or switch points. Entries are only added in init.
     */
    private val INFO_MAP = mutableMapOf<String, List<Info>>()

    /**
     * Runs once, on first access to the object.
     */
    init {
        INFO_MAP["SEM12BC0"] = listOf(Info(
            fValueList = listOf(1.7f),
            photoMinFocalLength = 24,
            photoMaxFocalLength = 70,
            videoMinFocalLength = 24,
            videoMaxFocalLength = 72))

        INFO_MAP["SEM20BS0"] = listOf(Info(
            fValueList = listOf(2.4f),
            photoMinFocalLength = 70,
            photoMaxFocalLength = 200,
            videoMinFocalLength = 70,
            videoMaxFocalLength = 210))

        INFO_MAP["SEM12BS5"] = listOf(Info(
            fValueList = listOf(2.2f),
            photoMinFocalLength = 16,
            photoMaxFocalLength = 24,
            videoMinFocalLength = 16,
            videoMaxFocalLength = 48))

        INFO_MAP["SEM12BC1"] = listOf(Info(
            fValueList = listOf(1.7f),
            photoMinFocalLength = 24,
            photoMaxFocalLength = 70,
            videoMinFocalLength = 24,
            videoMaxFocalLength = 72))

        INFO_MAP["SEM20BS1"] = listOf(Info(
            fValueList = listOf(2.4f),
            photoMinFocalLength = 70,
            photoMaxFocalLength = 200,
            videoMinFocalLength = 70,
            videoMaxFocalLength = 210))

        INFO_MAP["SEM12BS6"] = listOf(Info(
            fValueList = listOf(2.2f),
            photoMinFocalLength = 16,
            photoMaxFocalLength = 24,
            videoMinFocalLength = 16,
            videoMaxFocalLength = 48))

        INFO_MAP["SEM12BC2"] = listOf(Info(
            fValueList = listOf(1.7f),
            photoMinFocalLength = 24,
            photoMaxFocalLength = 70,
            videoMinFocalLength = 24,
            videoMaxFocalLength = 72))

        INFO_MAP["SEM12BS7"] = listOf(Info(
            fValueList = listOf(2.2f),
            photoMinFocalLength = 16,
            photoMaxFocalLength = 24,
            videoMinFocalLength = 16,
            videoMaxFocalLength = 48))

        // Two entries, chosen by index. Index 0 covers 70 to 105 mm at f/2.3 and index 1 covers
        // 105 to 300 mm at f/2.8.
        INFO_MAP["LGI12BS0"] = listOf(
            Info(
                fValueList = listOf(2.3f),
                photoMinFocalLength = 70,
                photoMaxFocalLength = 105,
                videoMinFocalLength = 70,
                videoMaxFocalLength = 210),
            Info(
                fValueList = listOf(2.8f),
                photoMinFocalLength = 105,
                photoMaxFocalLength = 300,
                videoMinFocalLength = 105,
                videoMaxFocalLength = 300))

        // One entry with two f values; getFValueList returns both together.
        INFO_MAP["SIP12BG0"] = listOf(Info(
            fValueList = listOf(2.0f, 4.0f),
            photoMinFocalLength = 24,
            photoMaxFocalLength = 50,
            videoMinFocalLength = 24,
            videoMaxFocalLength = 72))

        INFO_MAP["SEM12BS8"] = listOf(Info(
            fValueList = listOf(2.2f),
            photoMinFocalLength = 16,
            photoMaxFocalLength = 24,
            videoMinFocalLength = 16,
            videoMaxFocalLength = 48))

        INFO_MAP["SEM12BS9"] = listOf(Info(
            fValueList = listOf(2.4f),
            photoMinFocalLength = 50,
            photoMaxFocalLength = 150,
            videoMinFocalLength = 50,
            videoMaxFocalLength = 150))

        INFO_MAP["SEM12BC4"] = listOf(Info(
            fValueList = listOf(1.7f),
            photoMinFocalLength = 24,
            photoMaxFocalLength = 85,
            videoMinFocalLength = 24,
            videoMaxFocalLength = 85))

        INFO_MAP["SEM12BC5"] = listOf(Info(
            fValueList = listOf(2.2f),
            photoMinFocalLength = 16,
            photoMaxFocalLength = 24,
            videoMinFocalLength = 16,
            videoMaxFocalLength = 48))

        // Both entries carry the same zoom control range (85 to 375) and optical range (85 to
        // 125). Readers that only look at index 0 get the same values whichever entry is active.
        INFO_MAP["LGI12BC0"] = listOf(
            Info(
                fValueList = listOf(2.3f),
                photoMinFocalLength = 85,
                photoMaxFocalLength = 125,
                videoMinFocalLength = 85,
                videoMaxFocalLength = 255,
                zoomControlMinFocalLength = 85,
                zoomControlMaxFocalLength = 375,
                opticalZoomRange = Range(85, 125)),
            Info(
                fValueList = listOf(2.8f),
                photoMinFocalLength = 125,
                photoMaxFocalLength = 375,
                videoMinFocalLength = 125,
                videoMaxFocalLength = 375,
                zoomControlMinFocalLength = 85,
                zoomControlMaxFocalLength = 375,
                opticalZoomRange = Range(85, 125)))

        INFO_MAP["SEM12BC6"] = listOf(Info(
            fValueList = listOf(1.7f),
            photoMinFocalLength = 24,
            photoMaxFocalLength = 60,
            videoMinFocalLength = 24,
            videoMaxFocalLength = 72))

        INFO_MAP["SEM12BC7"] = listOf(Info(
            fValueList = listOf(2.4f),
            photoMinFocalLength = 60,
            photoMaxFocalLength = 180,
            videoMinFocalLength = 60,
            videoMaxFocalLength = 180))

        INFO_MAP["SEM12BC8"] = listOf(Info(
            fValueList = listOf(2.2f),
            photoMinFocalLength = 16,
            photoMaxFocalLength = 24,
            videoMinFocalLength = 16,
            videoMaxFocalLength = 48))

        // The only entry that sets hybridZoomRange. The hybrid branches below dereference it with
        // !!.
        INFO_MAP["SEM52BC0"] = listOf(Info(
            fValueList = listOf(1.9f),
            photoMinFocalLength = 24,
            photoMaxFocalLength = 85,
            videoMinFocalLength = 24,
            videoMaxFocalLength = 85,
            hybridZoomRange = Range(48, 144)))

        INFO_MAP["SEM12BC9"] = listOf(Info(
            fValueList = listOf(2.2f),
            photoMinFocalLength = 16,
            photoMaxFocalLength = 24,
            videoMinFocalLength = 16,
            videoMaxFocalLength = 48))

        // The focal lengths are all 0, but the f value is still known. opticalZoomRange defaults
        // to Range(0, 0).
        INFO_MAP["CHI08BS1"] = listOf(Info(
            fValueList = listOf(2.0f),
            photoMinFocalLength = INVALID_FOCAL_LENGTH,
            photoMaxFocalLength = INVALID_FOCAL_LENGTH,
            videoMinFocalLength = INVALID_FOCAL_LENGTH,
            videoMaxFocalLength = INVALID_FOCAL_LENGTH))

        INFO_MAP["SUN08BS0"] = listOf(Info(
            fValueList = listOf(2.0f),
            photoMinFocalLength = INVALID_FOCAL_LENGTH,
            photoMaxFocalLength = INVALID_FOCAL_LENGTH,
            videoMinFocalLength = INVALID_FOCAL_LENGTH,
            videoMaxFocalLength = INVALID_FOCAL_LENGTH))

        INFO_MAP["SUN12BS0"] = listOf(Info(
            fValueList = listOf(2.0f),
            photoMinFocalLength = INVALID_FOCAL_LENGTH,
            photoMaxFocalLength = INVALID_FOCAL_LENGTH,
            videoMinFocalLength = INVALID_FOCAL_LENGTH,
            videoMaxFocalLength = INVALID_FOCAL_LENGTH))

        INFO_MAP["SUN12BS1"] = listOf(Info(
            fValueList = listOf(2.0f),
            photoMinFocalLength = INVALID_FOCAL_LENGTH,
            photoMaxFocalLength = INVALID_FOCAL_LENGTH,
            videoMinFocalLength = INVALID_FOCAL_LENGTH,
            videoMaxFocalLength = INVALID_FOCAL_LENGTH))

        /** Sensors sharing the information of another sensor */
        INFO_MAP["SUN13BS1"] = INFO_MAP["SEM12BS5"] ?: getInvalidInfo()

        // Each alias shares the same List instance as its source. These lines must stay after the
        // entries they read, or the alias gets getInvalidInfo().
        INFO_MAP["SEM12BW1"] = INFO_MAP["SEM12BC0"] ?: getInvalidInfo()

        INFO_MAP["SEM12BC3"] = INFO_MAP["SEM12BC0"] ?: getInvalidInfo()

        INFO_MAP["SEM12BS4"] = INFO_MAP["SEM20BS0"] ?: getInvalidInfo()

        INFO_MAP["SEM12BW0"] = INFO_MAP["SEM12BC0"] ?: getInvalidInfo()

        INFO_MAP["SEM12BS1"] = INFO_MAP["SEM12BC0"] ?: getInvalidInfo()

        INFO_MAP["SEM12BS2"] = INFO_MAP["SEM20BS0"] ?: getInvalidInfo()

        INFO_MAP["CHI08BS1"] = INFO_MAP["CHI08BS1"] ?: getInvalidInfo()
    }

    /**
     * Marks a sensor without data. photoMinFocalLength is -1, so the default opticalZoomRange is
     * Range(-1, -1). The zoom control maximum defaults to photoMaxFocalLength, which is 0.
     */
    private fun getInvalidInfo() = listOf(Info(
        fValueList = listOf(0.0f), // INVALID_F_VALUE
        photoMinFocalLength = -1,
        photoMaxFocalLength = INVALID_FOCAL_LENGTH,
        videoMinFocalLength = INVALID_FOCAL_LENGTH,
        videoMaxFocalLength = INVALID_FOCAL_LENGTH,
        zoomControlMinFocalLength = INVALID_FOCAL_LENGTH))

    /**
     * Return the text of focal length for list
     *
     * @param context to get string resource
     * @param cameraId current CameraId
     * @param focalLength current focal length
     * @return text of focal length
     */
    @JvmStatic
    fun getFocalLengthText(context: Context, cameraId: CameraId, focalLength: Float,
        baseZoomRatio: Float, isLineBreak: Boolean, withMm: Boolean): String {
        // With optical zoom, the text shows the lower to upper optical range. Otherwise it shows a
        // single focal length. Locale.US keeps the digits ASCII regardless of the device locale.
        return if (PlatformCapability.isOpticalZoomSupported(cameraId, false, VideoMfHdr.MF_HDR_OFF)) {
            val focalLengthRange = getOpticalFocalLengthRange(cameraId)
            if (withMm) {
                if (isLineBreak) {
                    String.format(Locale.US,
                        context.getString(R.string.photopro_strings_lens_range_line_break_txt),
                        focalLengthRange.lower, focalLengthRange.upper)
                } else {
                    String.format(Locale.US,
                        context.getString(R.string.photopro_strings_lens_range_txt),
                        focalLengthRange.lower, focalLengthRange.upper)
                }
            } else {
                String.format(Locale.US,
                    context.getString(R.string.photopro_strings_lens_range_no_mm_txt),
                    focalLengthRange.lower, focalLengthRange.upper)
            }
        } else {
            // The lookup follows the active zoom model: base zoom ratio when zoom ratio control is
            // supported, otherwise the exact focal length.
            val focalLengthText = if (PlatformCapability.isZoomRatioControlSupported()) {
                getMinFocalLengthFromZoomRatio(cameraId, baseZoomRatio, false, VideoMfHdr.MF_HDR_OFF)
            } else {
                getMinFocalLengthFromFocalLength(cameraId, focalLength, false)
            }
            String.format(Locale.US,
                context.getString(R.string.photopro_strings_lens_point_txt),
                focalLengthText)
        }
    }

    /**
     * Return the content description of focal length.
     * Target is the supported range of optical zoom, the others return the focal length text.
     */
    @JvmStatic
    fun getFocalLengthContentDescription(context: Context,
                                         cameraId: CameraId,
                                         focalLength: Float,
                                         baseZoomRatio: Float): String {
        return if (PlatformCapability.isOpticalZoomSupported(cameraId, false, VideoMfHdr.MF_HDR_OFF)) {
            val focalLengthRange = getOpticalFocalLengthRange(cameraId)
            // The bounds are passed as strings into the accessibility format. Without optical
            // zoom, this falls back to the visible text with "mm".
            context.getString(R.string.photopro_strings_accessibility_lens_x1_to_x2_mm_txt,
                focalLengthRange.lower.toString(),
                focalLengthRange.upper.toString())
        } else {
            getFocalLengthText(context, cameraId, focalLength, baseZoomRatio,
                false, true)
        }
    }

    /**
     * Return the f value list related to camera id
     *
     * @param cameraId the camera for the application
     * @return f value list related to camera id
     */
    @JvmStatic
    fun getFValueList(
        cameraId: CameraId,
        focalLength: Float,
        baseZoomRatio: Float,
        isHfr: Boolean,
        videoMfHdr: VideoMfHdr
    ): List<Float> {
        val sensorName = PlatformCapability.getSensorName(cameraId)
        // Same index choice as the focal length getters. Hybrid zoom is off while HFR or video
        // MF-HDR is on.
        val baseZoomRatioIndex = if (PlatformCapability.isZoomRatioControlSupported()) {
            val isHybridZoom = ZoomRatio.isInHybridZoomRange(cameraId, baseZoomRatio) &&
                !isHfr && !videoMfHdr.booleanValue
            getBaseZoomRatioIndex(cameraId, baseZoomRatio, isHybridZoom, isHfr, videoMfHdr)
        } else {
            getFocalLengthIndex(cameraId, focalLength)
        }
        // The elvis binds tighter than the comparison, so an unknown sensor compares against -1
        // and falls to the invalid f value. With hybrid zoom the index can be one less than the
        // switch-point index.
        return if (baseZoomRatioIndex < INFO_MAP[sensorName]?.size ?: -1) {
            INFO_MAP[sensorName]?.get(baseZoomRatioIndex)?.fValueList ?: listOf(INVALID_F_VALUE)
        } else {
            listOf(INVALID_F_VALUE)
        }
    }

    /**
     * Return the min focal length related to camera id
     *
     * @param cameraId the camera for the application
     * @param focalLength the current focal length
     * @param isVideo true if it is for video
     * @return min focal length related to camera id
     */
    @JvmStatic
    fun getMinFocalLengthFromFocalLength(
        cameraId: CameraId,
        focalLength: Float = INVALID_F_VALUE,
        isVideo: Boolean
    ): Int {
        val sensorName = PlatformCapability.getSensorName(cameraId)
        val focalLengthIndex = getFocalLengthIndex(cameraId, focalLength)
        // Unknown sensors fail this check and return INVALID_FOCAL_LENGTH, which is 0.
        return if (focalLengthIndex < INFO_MAP[sensorName]?.size ?: -1) {
            if (isVideo) {
                INFO_MAP[sensorName]?.get(focalLengthIndex)?.videoMinFocalLength ?: 0
            } else {
                INFO_MAP[sensorName]?.get(focalLengthIndex)?.photoMinFocalLength ?: 0
            }
        } else {
            INVALID_FOCAL_LENGTH
        }
    }

    /**
     * Return the max focal length related to camera id
     *
     * @param cameraId the camera for the application
     * @param focalLength the current focal length
     * @param isVideo true if it is for video
     * @return max focal length related to camera id
     */
    @JvmStatic
    fun getMaxFocalLengthFromFocalLength(
        cameraId: CameraId,
        focalLength: Float = INVALID_F_VALUE,
        isVideo: Boolean
    ): Int {
        val sensorName = PlatformCapability.getSensorName(cameraId)
        val focalLengthIndex = getFocalLengthIndex(cameraId, focalLength)
        // Unknown sensors fail this check and return INVALID_FOCAL_LENGTH, which is 0.
        return if (focalLengthIndex < INFO_MAP[sensorName]?.size ?: -1) {
            if (isVideo) {
                INFO_MAP[sensorName]?.get(focalLengthIndex)?.videoMaxFocalLength ?: 0
            } else {
                INFO_MAP[sensorName]?.get(focalLengthIndex)?.photoMaxFocalLength ?: 0
            }
        } else {
            INVALID_FOCAL_LENGTH
        }
    }

    /**
     * Return the index of the focal length related to camera id
     *
     * @param cameraId the camera for the application
     * @param focalLength the current focal length
     * @return index of the focal length related to camera id
     */
    @JvmStatic
    fun getFocalLengthIndex(
        cameraId: CameraId,
        focalLength: Float
    ): Int {
        val supportedFocalLength = PlatformCapability.getSupportedFocalLength(cameraId)
        // INVALID_FOCAL_LENGTH is 0, so a focal length that matches no supported value selects
        // index 0, the first Info entry of the sensor. The match uses exact float equality.
        var focalLengthIndex = INVALID_FOCAL_LENGTH
        for (i in supportedFocalLength.indices) {
            if (focalLength == supportedFocalLength[i]) {
                focalLengthIndex = i
                break
            }
        }
        return focalLengthIndex
    }

    /**
     * Return the min focal length related to camera id
     *
     * @param cameraId the camera for the application
     * @param baseZoomRatio the current base zoom ratio
     * @param isHfr true if it is for HFR
     * @param videoMfHdr the video MFHDR setting
     * @return min focal length related to camera id
     */
    @JvmStatic
    fun getMinFocalLengthFromZoomRatio(
        cameraId: CameraId,
        baseZoomRatio: Float,
        isHfr: Boolean,
        videoMfHdr: VideoMfHdr
    ): Int {
        val sensorName = PlatformCapability.getSensorName(cameraId)
        // Hybrid zoom applies only inside the hybrid range and with HFR and video MF-HDR both off.
        val isHybridZoom = ZoomRatio.isInHybridZoomRange(cameraId, baseZoomRatio) && !isHfr &&
            !videoMfHdr.booleanValue
        val baseZoomRatioIndex = getBaseZoomRatioIndex(cameraId, baseZoomRatio, isHybridZoom, isHfr, videoMfHdr)
        return if (baseZoomRatioIndex < INFO_MAP[sensorName]?.size ?: -1) {
            // Inside the hybrid range the minimum is the lower bound of hybridZoomRange, which
            // must be set for the sensor.
            if (isHybridZoom) {
                INFO_MAP[sensorName]?.get(baseZoomRatioIndex)?.hybridZoomRange!!.lower
            } else {
                INFO_MAP[sensorName]?.get(baseZoomRatioIndex)?.zoomControlMinFocalLength ?: 0
            }
        } else {
            // Out-of-range index or unknown sensor yields 0 here rather than INVALID_FOCAL_LENGTH.
            0
        }
    }

    /**
     * Return the max focal length related to camera id
     *
     * @param cameraId the camera for the application
     * @param baseZoomRatio the current base zoom ratio
     * @param isHfr true if it is for HFR
     * @param videoMfHdr the video MFHDR setting
     * @return max focal length related to camera id
     */
    @JvmStatic
    fun getMaxFocalLengthFromZoomRatio(
        cameraId: CameraId,
        baseZoomRatio: Float,
        isHfr: Boolean,
        videoMfHdr: VideoMfHdr
    ): Int {
        val sensorName = PlatformCapability.getSensorName(cameraId)
        // Hybrid zoom applies only inside the hybrid range and with HFR and video MF-HDR both off.
        val isHybridZoom = ZoomRatio.isInHybridZoomRange(cameraId, baseZoomRatio) && !isHfr &&
            !videoMfHdr.booleanValue
        val baseZoomRatioIndex = getBaseZoomRatioIndex(cameraId, baseZoomRatio, isHybridZoom, isHfr, videoMfHdr)
        return if (baseZoomRatioIndex < INFO_MAP[sensorName]?.size ?: -1) {
            // Only a non-BACK camera with hybrid zoom support reads hybridZoomRange, and it must
            // be set. For SEM52BC0, the hybrid range gives 144 and otherwise 48.
            if (cameraId != CameraId.BACK && PlatformCapability.isHybridZoomSupported(cameraId)) {
                if (isHybridZoom) {
                    INFO_MAP[sensorName]?.get(baseZoomRatioIndex)?.hybridZoomRange!!.upper
                } else {
                    INFO_MAP[sensorName]?.get(baseZoomRatioIndex)?.hybridZoomRange!!.lower
                }
            } else {
                INFO_MAP[sensorName]?.get(baseZoomRatioIndex)?.zoomControlMaxFocalLength ?: 0
            }
        } else {
            0
        }
    }

    /**
     * Return the range of optical focal length related to camera id
     *
     * @param cameraId the camera for the application
     * @return range of optical focal length related to camera id
     */
    @JvmStatic
    fun getOpticalFocalLengthRange(cameraId: CameraId): Range<Int> {
        val sensorName = PlatformCapability.getSensorName(cameraId)
        return if (INFO_MAP[sensorName] != null) {
            // Only the first entry is read. Without an explicit range, the default is the single
            // point at photoMinFocalLength, e.g. 24 to 24 for SEM12BC0.
            INFO_MAP[sensorName]?.get(0)?.opticalZoomRange ?: Range(0, 0)
        } else {
            Range(0, 0)
        }
    }

    /**
     * Return the range of hybrid zoom focal length related to camera id
     *
     * @param cameraId the camera for the application
     * @return range of hybrid zoom focal length related to camera id
     */
    @JvmStatic
    fun getHybridZoomFocalLengthRange(cameraId: CameraId): Range<Int> {
        val sensorName = PlatformCapability.getSensorName(cameraId)
        // Only the first entry is read. Sensors without hybridZoomRange give Range(0, 0).
        return INFO_MAP[sensorName]?.get(0)?.hybridZoomRange ?: Range(0, 0)
    }

    /**
     * Return the max zoom ratio related to camera id
     *
     * @param cameraId the camera for the application
     * @param isVideo true if it is for video
     * @param isHfr true if it is for HFR
     * @param videoMfHdr the video MFHDR setting
     * @return max zoom ratio related to camera id
     */
    @JvmStatic
    fun getMaxZoomRatio(cameraId: CameraId,
                        isNominalZoom: Boolean = false,
                        focalLength: Float = INVALID_F_VALUE,
                        isVideo: Boolean = false,
                        isHfr: Boolean = false,
                        videoMfHdr: VideoMfHdr = VideoMfHdr.MF_HDR_OFF): Float {
        // BACK takes the sensor of the last supported camera in the order ULTRA_WIDE, WIDE, TELE.
        // last() throws NoSuchElementException if none of them is supported.
        val sensorName = if (cameraId == CameraId.BACK) {
                listOf(CameraId.ULTRA_WIDE, CameraId.WIDE, CameraId.TELE)
                    .filter { PlatformCapability.isCameraSupported(it) }
                    .last().let { PlatformCapability.getSensorName(it) }
            } else {
                PlatformCapability.getSensorName(cameraId)
            }

        return if (INFO_MAP[sensorName] != null) {
            if (PlatformCapability.isZoomRatioControlSupported()) {
                var maxFocalLength: Float
                var minFocalLength: Int
                // With hybrid zoom, the maximum comes from hybridZoomRange, which is dereferenced
                // with !!. The sensor's first entry must set it. The minimum is the WIDE camera at
                // ratio 1.0, so the ratio is relative to the wide camera.
                if (PlatformCapability.isHybridZoomSupported(cameraId) && !isHfr && !videoMfHdr.booleanValue) {
                    maxFocalLength = INFO_MAP[sensorName]?.get(0)?.hybridZoomRange!!.upper.toFloat()
                    minFocalLength = getMinFocalLengthFromZoomRatio(CameraId.WIDE, 1.0f, isHfr, videoMfHdr)

                } else if (cameraId.isPhysicalCameraId() && !isNominalZoom) {
                    maxFocalLength = INFO_MAP[sensorName]?.get(0)?.zoomControlMaxFocalLength?.toFloat() ?: 0f
                    minFocalLength = INFO_MAP[sensorName]?.get(0)?.zoomControlMinFocalLength ?: 0

                } else {
                    maxFocalLength = INFO_MAP[sensorName]?.get(0)?.zoomControlMaxFocalLength?.toFloat() ?: 0f
                    minFocalLength = getMinFocalLengthFromZoomRatio(CameraId.WIDE, 1.0f, isHfr, videoMfHdr)
                }
                // The result is a ratio of focal lengths. For example, a zoomControlMaxFocalLength
                // of 375 over a wide minimum of 24 gives about 15.6. In the physical-camera
                // branch, LGI12BC0 gives 375 / 85, about 4.41.
                maxFocalLength / minFocalLength.toFloat()
            } else {
                // Without zoom ratio control, min and max come from the same Info entry. For
                // SEM12BC0, video gives 72 / 24 = 3.0 and photo gives 70 / 24, about 2.92.
                val focalLengthIndex = getFocalLengthIndex(cameraId, focalLength)
                var maxFocalLength: Float
                var minFocalLength: Int
                if (isVideo) {
                    maxFocalLength = INFO_MAP[sensorName]?.get(focalLengthIndex)?.videoMaxFocalLength?.toFloat() ?: 0f
                    minFocalLength = INFO_MAP[sensorName]?.get(focalLengthIndex)?.videoMinFocalLength ?: 0
                } else {
                    maxFocalLength = INFO_MAP[sensorName]?.get(focalLengthIndex)?.photoMaxFocalLength?.toFloat() ?: 0f
                    minFocalLength = INFO_MAP[sensorName]?.get(focalLengthIndex)?.photoMinFocalLength ?: 0
                }
                maxFocalLength / minFocalLength.toFloat()
            }
        } else {
            // A sensor with no table entry reports 1.0, meaning no zoom.
            1.0f
        }
    }

    /**
     * Return the index of base zoom ratio related to camera id
     *
     * @param cameraId the camera for the application
     * @param zooRatio the current zoom ratio
     * @param isHybridZoom true if it is for hybrid zoom
     * @param isHfr true if it is for HFR
     * @param videoMfHdr the video MFHDR setting
     * @return index of base zoom ratio related to camera id
     */
    @JvmStatic
    fun getBaseZoomRatioIndex(
        cameraId: CameraId,
        zooRatio: Float,
        isHybridZoom: Boolean = false,
        isHfr: Boolean = false,
        videoMfHdr: VideoMfHdr = VideoMfHdr.MF_HDR_OFF
    ): Int {
        val switchPointZoomRatio = PlatformCapability.getSwitchPointZoomRatio(cameraId, isHfr, videoMfHdr)
        // A zoom ratio that matches no switch point selects index 0. The match uses exact float
        // equality.
        var baseZoomRatioIndex = 0
        for (i in switchPointZoomRatio.indices) {
            if (zooRatio == switchPointZoomRatio[i]) {
                baseZoomRatioIndex = i
                break
            }
        }
        // Hybrid zoom steps one entry down. For example, a ratio equal to the second switch point
        // (index 1) selects the Info at index 0.
        return if (isHybridZoom) {
            baseZoomRatioIndex - 1
        } else {
            baseZoomRatioIndex
        }
    }

    /**
     * Specific information of each sensor
     */
    private class Info(
        val fValueList: List<Float>,
        val photoMinFocalLength: Int,
        val photoMaxFocalLength: Int,
        val videoMinFocalLength: Int,
        val videoMaxFocalLength: Int,
        val zoomControlMinFocalLength: Int = photoMinFocalLength,
        val zoomControlMaxFocalLength: Int = photoMaxFocalLength,
        val opticalZoomRange: Range<Int> = Range(photoMinFocalLength, photoMinFocalLength),
        val hybridZoomRange: Range<Int>? = null
    )
}
