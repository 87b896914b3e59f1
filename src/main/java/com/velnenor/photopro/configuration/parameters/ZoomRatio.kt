/*
 * Maps zoom ratios between two piecewise-linear scales for the back cameras, and answers zoom
 * limit and range questions for capture control. One scale is built from lens focal lengths
 * divided by the wide lens's shortest focal length at 1x. The other is built from the platform's
 * switch-point ratios. Both are cut into consecutive segments with zipWithNext, and segment i of
 * one is treated as matching segment i of the other. The two conversion methods rebuild both
 * segment maps on every call, pick a segment and interpolate linearly into the matching segment,
 * while the remaining methods read switch points, hybrid ranges and sensor limits from
 * PlatformCapability and CameraSensorInfo and keep no state between calls.
 */
package com.velnenor.photopro.configuration.parameters

import android.util.Range
import com.velnenor.photopro.device.CameraInfo.CameraId
import com.velnenor.photopro.util.capability.CameraSensorInfo
import com.velnenor.photopro.util.capability.PlatformCapability

class ZoomRatio {
    companion object {
        const val DEFAULT_ZOOM_RATIO = 1f

        /**
         * Order matters here: the entry after a lens is treated as the lens that takes over next.
         * The filter runs once, when the companion is initialized, so camera support is read only
         * at that moment.
         */
        private val SUPPORTED_BACK_CAMERA_ID_LIST =
            listOf(CameraId.ULTRA_WIDE, CameraId.WIDE, CameraId.TELE)
                .filter { PlatformCapability.isCameraSupported(it) }

        /**
         * Builds the segments of the focal-length-based scale for every supported non-front
         * camera. BACK collects breakpoints from each supported lens in list order, while any
         * other id uses only its own lens. A final point, the maximum zoom ratio for the given
         * MF-HDR state, closes the last segment.
         */
        private fun getNominalZoomRatioRangeMap(videoMfHdr: VideoMfHdr): HashMap<CameraId, List<Range<Float>>> {
            val nominalZoomRatioRangeMap = HashMap<CameraId, List<Range<Float>>>()

            CameraId.values().filter { PlatformCapability.isCameraSupported(it) && !it.isFront }
                .forEach {
                    val zoomRatioList = ArrayList<Float>()
                    val idList = ArrayList<CameraId>().apply {
                        if (it == CameraId.BACK) {
                            addAll(SUPPORTED_BACK_CAMERA_ID_LIST)
                        } else {
                            add(it)
                        }
                    }

                    // minFocalLength is the same for every lens (WIDE at 1x, no HFR, MF-HDR off),
                    // so each breakpoint is a focal length relative to the wide lens. With a
                    // minimum of 4 and an optical range of 4 to 12, the points are 1 and 3.
                    idList.forEach { cameraId ->
                        val minFocalLength = CameraSensorInfo.getMinFocalLengthFromZoomRatio(
                            CameraId.WIDE,
                            1f,
                            isHfr = false,
                            videoMfHdr = VideoMfHdr.MF_HDR_OFF
                        ).toFloat()
                        val opticalFocalLengthRange =
                            CameraSensorInfo.getOpticalFocalLengthRange(cameraId)

                        // A hybrid-zoom lens adds its optical start and the start of its hybrid
                        // focal range. Otherwise a fixed lens adds one point and a zoom lens adds
                        // both ends.
                        if (PlatformCapability.isHybridZoomSupported(cameraId)) {
                            zoomRatioList.add(opticalFocalLengthRange.lower / minFocalLength)
                            zoomRatioList.add(
                                CameraSensorInfo.getHybridZoomFocalLengthRange(
                                    cameraId
                                ).lower / minFocalLength
                            )
                        } else if (opticalFocalLengthRange.lower == opticalFocalLengthRange.upper) {
                            // if lower equals upper, it means there is only 1x switching point
                            zoomRatioList.add(opticalFocalLengthRange.lower / minFocalLength)
                        } else {
                            zoomRatioList.add(opticalFocalLengthRange.lower / minFocalLength)
                            zoomRatioList.add(opticalFocalLengthRange.upper / minFocalLength)
                        }
                    }
                    // The maximum is read for the outer camera id, not for each lens, and it
                    // depends on videoMfHdr, unlike the breakpoints above, which ignore it.
                    zoomRatioList.add(
                        CameraSensorInfo.getMaxZoomRatio(
                            it,
                            true,
                            videoMfHdr = videoMfHdr
                        )
                    )

                    // zipWithNext turns n points into n-1 adjacent segments, so [0.6, 1, 3, 10]
                    // becomes [0.6,1], [1,3] and [3,10]. android.util.Range throws if lower
                    // exceeds upper, so the points must not decrease; a single point yields an
                    // empty list.
                    nominalZoomRatioRangeMap[it] = zoomRatioList.run {
                        val rangeList = ArrayList<Range<Float>>()
                        zipWithNext { lower, upper -> rangeList.add(Range(lower, upper)) }
                        rangeList
                    }
                }
            return nominalZoomRatioRangeMap
        }

        /**
         * Builds the switch-point scale for every supported non-front camera. It starts from the
         * switch points (no HFR, MF-HDR off) and appends one end point, chosen by camera kind,
         * lens position and MF-HDR state.
         */
        private fun getDesignZoomRatioRangeMap(videoMfHdr: VideoMfHdr): HashMap<CameraId, List<Range<Float>>> {
            val zoomRatioRangeList = HashMap<CameraId, List<Range<Float>>>()

            CameraId.values().filter { PlatformCapability.isCameraSupported(it) && !it.isFront }
                .forEach {
                    val zoomRatioList = ArrayList<Float>()
                    val zoomRatioPoint = PlatformCapability.getSwitchPointZoomRatio(
                        it,
                        false,
                        VideoMfHdr.MF_HDR_OFF
                    )

                    zoomRatioList.addAll(zoomRatioPoint)

                    // Ids flagged isPhysicalCameraId end at the sensor maximum zoom ratio.
                    if (it.isPhysicalCameraId) {
                        zoomRatioList.add(
                            CameraSensorInfo.getMaxZoomRatio(
                                it,
                                false
                            )
                        )
                    } else {
                        // BACK, and any id not in the lens list, gets index -1 and so takes the
                        // lower else branch, the same as the last lens.
                        val cameraIndex = SUPPORTED_BACK_CAMERA_ID_LIST.indexOf(it)
                        val nextCameraIndex = cameraIndex + 1
                        val isNextCameraAvailable =
                            nextCameraIndex < SUPPORTED_BACK_CAMERA_ID_LIST.size && cameraIndex != -1 // check TELE Camera
                        if (isNextCameraAvailable) {
                            // When a later lens exists, a hybrid lens ends at the upper bound of
                            // its hybrid ratio range, or at the sensor maximum when MF-HDR is on.
                            // A non-hybrid lens ends where the next lens's first switch point
                            // begins.
                            if (PlatformCapability.isHybridZoomSupported(it)) {
                                if (videoMfHdr.booleanValue) {
                                    zoomRatioList.add(
                                        CameraSensorInfo.getMaxZoomRatio(
                                            it,
                                            true,
                                            videoMfHdr = videoMfHdr,
                                        )
                                    )
                                } else {
                                    zoomRatioList.add(
                                        PlatformCapability.getHybridZoomRatioRange(
                                            it
                                        ).upper
                                    )
                                }
                            } else {
                                zoomRatioList.add(
                                    PlatformCapability.getSwitchPointZoomRatio(
                                        SUPPORTED_BACK_CAMERA_ID_LIST[nextCameraIndex],
                                        false,
                                        VideoMfHdr.MF_HDR_OFF
                                    )[0]
                                )
                            }
                        } else {
                            // The last lens, BACK and other unlisted logical ids end at the
                            // platform maximum for it.facingId. The one exception is a hybrid
                            // camera with MF-HDR on, on a device without TELE, which ends at the
                            // sensor maximum. The same rule sets maxZoomRatio in
                            // convertToControlRatio.
                            if (!videoMfHdr.booleanValue || !PlatformCapability.isHybridZoomSupported(it) || PlatformCapability.isCameraSupported(
                                    CameraId.TELE
                                )
                            ) {
                                zoomRatioList.add(PlatformCapability.getMaxZoomRatio(it.facingId))
                            } else {
                                zoomRatioList.add(
                                    CameraSensorInfo.getMaxZoomRatio(
                                        it,
                                        true,
                                        videoMfHdr = videoMfHdr,
                                    )
                                )
                            }
                        }
                    }
                    zoomRatioRangeList[it] = zoomRatioList.run {
                        val rangeList = ArrayList<Range<Float>>()
                        zipWithNext { lower, upper -> rangeList.add(Range(lower, upper)) }
                        rangeList
                    }
                }
            return zoomRatioRangeList
        }

        /**
         * Without zoom ratio control the minimum is 1x. Otherwise it is the first switch point, or
         * the second when hybrid zoom applies: a non-BACK id, isHybridZoom requested, hybrid
         * supported, no HFR and MF-HDR off. That case needs at least two switch points, or the
         * indexing throws.
         */
        @JvmStatic
        fun getMinZoomRatio(
            cameraId: CameraId,
            isHybridZoom: Boolean,
            isHfr: Boolean,
            videoMfHdr: VideoMfHdr
        ): Float =
            if (PlatformCapability.isZoomRatioControlSupported()) {
                if (cameraId == CameraId.BACK || !isHybridZoom || videoMfHdr.booleanValue || isHfr || !PlatformCapability.isHybridZoomSupported(
                        cameraId
                    )
                ) {
                    PlatformCapability.getSwitchPointZoomRatio(cameraId, isHfr, videoMfHdr)[0]
                } else {
                    PlatformCapability.getSwitchPointZoomRatio(cameraId, isHfr, videoMfHdr)[1]
                }
            } else {
                1f
            }

        /**
         * The when branches are tested in order, so a hybrid lens outside HFR and MF-HDR never
         * reaches the lens-list branch. In that first branch focalLength is tested as a zoom ratio
         * against the inclusive hybrid range: inside it the limit is the upper bound, outside it
         * the lower bound.
         */
        @JvmStatic
        fun getMaxZoomRatio(
            mode: CapturingMode,
            cameraId: CameraId,
            focalLength: Float,
            isHfr: Boolean,
            videoMfHdr: VideoMfHdr
        ): Float =
            if (PlatformCapability.isZoomRatioControlSupported()) {
                when {
                    PlatformCapability.isHybridZoomSupported(cameraId) && !isHfr && cameraId != CameraId.BACK && !videoMfHdr.booleanValue -> {
                        if (isInHybridZoomRange(cameraId, focalLength)) {
                            PlatformCapability.getHybridZoomRatioRange(cameraId).upper
                        } else {
                            PlatformCapability.getHybridZoomRatioRange(cameraId).lower
                        }
                    }
                    (cameraId == CameraId.ULTRA_WIDE || cameraId == CameraId.WIDE || cameraId == CameraId.TELE) -> {
                        // A lens is limited by the next supported lens's minimum with hybrid off,
                        // so zoom hands over at that lens's first switch point; the last lens uses
                        // the BACK platform maximum. If cameraId itself is unsupported, indexOf
                        // gives -1 and the first supported lens is taken as the next one.
                        val idList = listOf(
                            CameraId.ULTRA_WIDE, CameraId.WIDE,
                            CameraId.TELE
                        ).filter { PlatformCapability.isCameraSupported(it) }

                        val nextCameraIndex = idList.indexOf(cameraId) + 1
                        if (nextCameraIndex < idList.size) {
                            getMinZoomRatio(
                                idList[nextCameraIndex],
                                isHybridZoom = false,
                                isHfr,
                                videoMfHdr
                            )
                        } else {
                            PlatformCapability.getMaxZoomRatio(CameraId.BACK)
                        }
                    }
                    cameraId.isPhysicalCameraId -> {
                        CameraSensorInfo.getMaxZoomRatio(
                            cameraId,
                            false,
                            focalLength,
                            mode.isVideo(),
                            isHfr
                        )
                    }
                    else -> {
                        // Other logical ids use the sensor maximum with MF-HDR on and the platform
                        // maximum otherwise.
                        if (videoMfHdr.booleanValue) {
                            CameraSensorInfo.getMaxZoomRatio(
                                cameraId,
                                true,
                                videoMfHdr = videoMfHdr,
                            )
                        } else {
                            PlatformCapability.getMaxZoomRatio(cameraId)
                        }
                    }
                }
            } else {
                // Without zoom ratio control, the sensor maximum for the given focal length, video
                // mode and HFR state is used directly.
                CameraSensorInfo.getMaxZoomRatio(
                    cameraId,
                    false,
                    focalLength,
                    mode.isVideo(),
                    isHfr
                )
            }

        /**
         * Returns the switch point a zoom step has reached. The scan runs from the last switch
         * point downward and stops at the first whose ZoomStep value is at most step. With switch
         * points 1, 2 and 5, a step that reaches the step of 2 but not that of 5 gives 2, and a
         * step below every point falls back to the first.
         */
        @JvmStatic
        fun getBaseZoomRatio(
            cameraId: CameraId,
            step: Int,
            isHfr: Boolean,
            videoMfHdr: VideoMfHdr
        ): Float {
            val zoomRatios = PlatformCapability.getSwitchPointZoomRatio(cameraId, isHfr, videoMfHdr)
            for (i in zoomRatios.size - 1 downTo 0) {
                if (step >= ZoomStep.getZoomStep(zoomRatios[i])) {
                    return zoomRatios[i]
                }
            }
            return zoomRatios[0]
        }

        /**
         * True when the step falls inside any optical ratio range, with both ends converted to
         * steps and both included. Without zoom ratio control only step 0 counts as optical.
         */
        @JvmStatic
        fun isInOpticalZoomRange(
            cameraId: CameraId,
            zoomStep: Int,
            isHfr: Boolean,
            videoMfHdr: VideoMfHdr
        ): Boolean {
            return if (PlatformCapability.isZoomRatioControlSupported()) {
                val zoomRatio = PlatformCapability.getOpticalZoomRatioRange(
                    cameraId,
                    isHfr,
                    videoMfHdr
                )
                for (i in zoomRatio.indices) {
                    if (ZoomStep.getZoomStep(zoomRatio[i].lower) <= zoomStep && zoomStep <= ZoomStep.getZoomStep(zoomRatio[i].upper)) {
                        return true
                    }
                }
                false
            } else {
                zoomStep == 0
            }
        }

        /**
         * Range.contains includes both bounds, so the upper value of the hybrid range still counts
         * as inside.
         */
        @JvmStatic
        fun isInHybridZoomRange(cameraId: CameraId, zoomRatio: Float): Boolean {
            return (PlatformCapability.isHybridZoomSupported(cameraId)
                    && PlatformCapability.getHybridZoomRatioRange(cameraId).contains(zoomRatio))
        }

        // @return zoom ratio for CONTROL_ZOOM_RATIO
        @JvmStatic
        fun convertToControlRatio(
            cameraId: CameraId,
            displayZoomRatio: Float,
            videoMfHdr: VideoMfHdr
        ): Float {
            // Front cameras and devices without zoom ratio control use one scale, so the value
            // passes through unchanged.
            if (!PlatformCapability.isZoomRatioControlSupported() || cameraId.isFront) return displayZoomRatio

            // Both maps are rebuilt on every call, so the result follows current capability and
            // MF-HDR state. A camera missing from the maps gives null lists, and the checkNotNull
            // calls below then throw IllegalStateException.
            val controlRatioRangeList = getNominalZoomRatioRangeMap(videoMfHdr).get(cameraId)
            val displayRatioRangeList = getDesignZoomRatioRangeMap(videoMfHdr).get(cameraId)
            checkNotNull(controlRatioRangeList?.size == displayRatioRangeList?.size)

            // The segment is searched in the focal-length scale with half-open bounds, so a value
            // on a shared boundary belongs to the higher segment. A value outside every segment
            // yields -1, and the last segment is then used, which extrapolates before the clamp.
            val switchPointIndex = controlRatioRangeList
                ?.mapIndexed { index, range ->
                    index to range
                }?.lastOrNull { displayZoomRatio >= it.second.lower && displayZoomRatio < it.second.upper }?.first ?: -1

            val controlRatioRange = when {
                // The same index is read from the other list, so both lists must have the same
                // segment count, or get throws IndexOutOfBoundsException.
                switchPointIndex != -1 -> controlRatioRangeList?.get(switchPointIndex)
                controlRatioRangeList != null -> controlRatioRangeList.last()
                else -> null
            }
            val displayRatioRange = when {
                switchPointIndex != -1 -> displayRatioRangeList?.get(switchPointIndex)
                displayRatioRangeList != null -> displayRatioRangeList.last()
                else -> null
            }

            checkNotNull(controlRatioRange)
            val (controlStart, controlEnd) = Pair(
                controlRatioRange.lower.toFloat(),
                controlRatioRange.upper.toFloat()
            )
            checkNotNull(displayRatioRange)
            val (displayStart, displayEnd) = Pair(
                displayRatioRange.lower.toFloat(),
                displayRatioRange.upper.toFloat()
            )

            // Linear interpolation: with focal segment [1, 3], switch-point segment [1, 2] and
            // input 2, progress is 0.5 and the result is 1.5.
            val progress = (displayZoomRatio - controlStart) / (controlEnd - controlStart)
            val displayZoomRatioInDesigned = (displayEnd - displayStart) * progress + displayStart

            // The result is clamped to the range from the BACK minimum to a maximum chosen by the
            // same MF-HDR, hybrid and TELE rule as the switch-point map's last segment.
            val minZoomRatio = PlatformCapability.getMinZoomRatio(CameraId.BACK)
            val maxZoomRatio = if (!videoMfHdr.booleanValue || !PlatformCapability.isHybridZoomSupported(
                    cameraId
                ) || PlatformCapability.isCameraSupported(CameraId.TELE)
            ) {
                PlatformCapability.getMaxZoomRatio(CameraId.BACK)
            } else {
                CameraSensorInfo.getMaxZoomRatio(
                    cameraId,
                    true,
                    videoMfHdr = videoMfHdr,
                )
            }
            return if (displayZoomRatioInDesigned < minZoomRatio) {
                minZoomRatio
            } else if (displayZoomRatioInDesigned > maxZoomRatio) {
                maxZoomRatio
            } else {
                displayZoomRatioInDesigned
            }
        }

        // @param controlZoomRatio zoom ratio for CONTROL_ZOOM_RATIO
        @JvmStatic
        fun convertToDisplayRatio(
            cameraId: CameraId,
            controlZoomRatio: Float,
            videoMfHdr: VideoMfHdr
        ): Float {
            // Works as the inverse of convertToControlRatio: the segment is found in the
            // switch-point scale, and the value is mapped back onto the matching focal-length
            // segment.
            if (!PlatformCapability.isZoomRatioControlSupported() || cameraId.isFront) return controlZoomRatio

            val controlRatioRangeList = getNominalZoomRatioRangeMap(videoMfHdr).get(cameraId)
            val displayRatioRangeList = getDesignZoomRatioRangeMap(videoMfHdr).get(cameraId)
            checkNotNull(controlRatioRangeList?.size == displayRatioRangeList?.size)

            // Uses the same half-open search and last-segment fallback as convertToControlRatio,
            // but over the switch-point list.
            val switchPointIndex = displayRatioRangeList
                ?.mapIndexed { index, range -> index to range }
                ?.lastOrNull {
                    controlZoomRatio >= it.second.lower && controlZoomRatio < it.second.upper
                }?.first ?: -1

            val controlRatioRange = when {
                switchPointIndex != -1 -> controlRatioRangeList?.get(switchPointIndex)
                controlRatioRangeList != null -> controlRatioRangeList.last()
                else -> null
            }

            val displayRatioRange = when {
                switchPointIndex != -1 -> displayRatioRangeList?.get(switchPointIndex)
                displayRatioRangeList != null -> displayRatioRangeList.last()
                else -> null
            }

            checkNotNull(controlRatioRange)
            val (controlStart, controlEnd) = Pair(
                controlRatioRange.lower.toFloat(),
                controlRatioRange.upper.toFloat()
            )
            checkNotNull(displayRatioRange)
            val (displayStart, displayEnd) = Pair(
                displayRatioRange.lower.toFloat(),
                displayRatioRange.upper.toFloat()
            )

            // With switch-point segment [1, 2], focal segment [1, 3] and input 1.5, progress is
            // 0.5 and the result is 2. No clamp applies here, so an input outside every segment is
            // extrapolated along the last segment.
            val progress = (controlZoomRatio - displayStart) / (displayEnd - displayStart)
            return (controlEnd - controlStart) * progress + controlStart
        }
    }
}
