/*
 * Derives, for one lens entry of a zoom control, what it shows from a shared LensViewModel:
 * whether the entry is selected, its zoom ratio, step and label, its allowed step range and
 * whether it is visible. Slider open and close requests go out as one-shot LiveEvents. Slider
 * progress, step jumps and zoom rejections go to the shared model's operator. The constructor
 * builds optical ranges and ruler labels once, from platform capability queries and resource
 * arrays, by turning ratios or focal lengths into zoom steps. The two manual focal-length label
 * lists are rebuilt each time the shared raw flag changes.
 */
package com.velnenor.photopro.view.viewmodel

import android.util.Range

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import com.velnenor.photopro.PhotoProApplication
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.VideoMfHdr
import com.velnenor.photopro.configuration.parameters.VideoSize
import com.velnenor.photopro.configuration.parameters.ZoomRatio
import com.velnenor.photopro.configuration.parameters.ZoomStep
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.util.capability.CameraSensorInfo
import com.velnenor.photopro.util.capability.PlatformCapability
import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.CameraOperator

/**
 * The lens pair is the camera id and a float; when the entry is not selected, that float is shown
 * as its zoom ratio. lensVM is the shared state read for mode, raw, recording, frame-rate flags
 * and the operator.
 */
class SingleLensViewModel(
    private val lens: Pair<CameraInfo.CameraId, Float>,
    private val lensVM: LensViewModel
) {
    /**
     * Written only by onSliderOpened, just before lensVM.updateSliderState() runs, so the shared
     * model sees the new value.
     */
    var isSliderOpened = false

    /**
     * For a non-BACK id with hybrid zoom, both id and float must match, so two entries with the
     * same id can be told apart. Otherwise only the id is compared, so a current lens of (BACK,
     * 2.0) also selects an entry (BACK, 1.0).
     */
    val selected = lensVM.lens.map { currentLens ->
        if (currentLens.first != CameraInfo.CameraId.BACK &&
            PlatformCapability.isHybridZoomSupported(currentLens.first)) {
            currentLens == lens
        } else {
            currentLens.first == lens.first
        }
    }

    /**
     * The selected entry follows the live shared zoom ratio, so its label and step change while
     * zooming.
     */
    val zoomRatio = LiveDataMediators.notNulls(selected, lensVM.zoomRatio) { isSelected, ratio ->
        if (isSelected) {
            ratio
        } else {
            // A lens that is not selected shows its own zoom ratio
            if (PlatformCapability.isZoomRatioControlSupported()) lens.second else 1.0F
        }
    }

    /**
     * lensVM.mode is read when the ratio changes, so a mode change alone does not emit a new
     * label.
     */
    val zoomRatioLabel = zoomRatio.map { ratio ->
        ZoomStep.getZoomRatioLabel(ratio, lensVM.mode.value, lens.first, lens.second)
    }

    val zoomStep = zoomRatio.map { ratio ->
        ZoomStep.getZoomStep(ratio)
    }

    /**
     * Slow motion or an HFR video size counts as an exposure-lock format. The hybrid zoom range is
     * used only when this lens pair is in that range, the format is not exposure-lock and MF HDR
     * is off. The minimum and maximum steps both depend on raw and MF HDR.
     */
    val zoomStepRange = LiveDataMediators.notNulls(lensVM.mode, lensVM.isRaw, lensVM.videoSize,
            lensVM.videoMfHdr) { mode: CapturingMode, isRaw: Boolean, videoSize: VideoSize,
                                 videoMfHdr: VideoMfHdr ->
        val isExposureLockFormat = mode.isSlowMotion() || videoSize.isHfrVideo()
        val shouldUseHybridZoomRange = ZoomRatio.isInHybridZoomRange(lens.first, lens.second) &&
                !isExposureLockFormat && !videoMfHdr.booleanValue
        Range<Int>(
            ZoomStep.getMinZoomStep(
                lens.first, isRaw, shouldUseHybridZoomRange, isExposureLockFormat, videoMfHdr),
            ZoomStep.getMaxZoomStep(mode, lens.first, lens.second, isRaw, isExposureLockFormat,
                videoMfHdr))
    }

    /**
     * Cases are checked in order. While recording, only the selected entry shows. With no slow
     * motion, 4K60 or HFR, every entry shows. Otherwise only supported physical cameras can show.
     * With hybrid zoom they show at 4K60 but hide when their pair is in the hybrid range. Example:
     * slow motion, a supported physical camera with hybrid zoom and a pair in range gives false.
     */
    val visible = LiveDataMediators.notNulls(selected, lensVM.recording, lensVM.slow,
            lensVM.is4K60Fps, lensVM.isHfr) { isSelected, isRecording, isSlowMotion, is4K60Fps,
        isHfr ->
        when {
            isRecording -> isSelected
            !isSlowMotion && !is4K60Fps && !isHfr -> true
            PlatformCapability.isCameraSupported(lens.first) && lens.first.isPhysicalCameraId() -> {
                if (PlatformCapability.isHybridZoomSupported(lens.first)) {
                    if (is4K60Fps) true
                    else !ZoomRatio.isInHybridZoomRange(lens.first, lens.second)
                } else {
                    true
                }
            }
            else -> false
        }
    }

    /**
     * These getters have no backing field and read the private event at call time, so declaring
     * the private fields after them is fine.
     */
    val onOpenSlider: LiveData<Unit>
        get() = _onOpenSlider
    private val _onOpenSlider = LiveEvent<Unit>()
    val onCloseSlider: LiveData<Unit>
        get() = _onCloseSlider
    private val _onCloseSlider = LiveEvent<Unit>()
    val onCloseSliderImmediately: LiveData<Unit>
        get() = _onCloseSliderImmediately
    private val _onCloseSliderImmediately = LiveEvent<Unit>()

    /**
     * Computed once in init, with MF HDR off and on, and not updated later.
     */
    val opticalRangesNormal: List<OpticalRangeModel>
    val opticalRangesVideoMfHdr: List<OpticalRangeModel>
    val opticalRangesBokeh: List<OpticalRangeModel>

    val labels: List<ZoomLabel>
    val labelsForVideoMfHdr: List<ZoomLabel>
    val labelsForManual: LiveData<List<ZoomLabel>>
    val labelsForManualLegacy: LiveData<List<ZoomLabel>>

    init {
        // getOpticalRanges reads lensVM.slow and lensVM.isHfr now, so both lists reflect the
        // frame-rate state at construction.
        opticalRangesNormal = getOpticalRanges(VideoMfHdr.MF_HDR_OFF)
        opticalRangesVideoMfHdr = getOpticalRanges(VideoMfHdr.MF_HDR_ON)
        val opticalRangesBokehList = ArrayList<OpticalRangeModel>()
        // Bokeh ranges exist only for BACK on platforms with zoom ratio control; in every other
        // case the list stays empty.
        if (PlatformCapability.isZoomRatioControlSupported()
                && lens.first == CameraInfo.CameraId.BACK) {
            PlatformCapability.getBokehZoomRatioRange(CameraInfo.CameraId.BACK).let {
                for (i in it.indices) {
                    val zoomStepMin = ZoomStep.getZoomStep(it[i].lower)
                    val zoomStepMax = ZoomStep.getZoomStep(it[i].upper)
                    // A range whose two ends round to the same step becomes a single Point instead
                    // of a Range.
                    if (zoomStepMin == zoomStepMax) {
                        opticalRangesBokehList.add(OpticalRangeModel.Point(zoomStepMin,
                                ZoomStep.getZoomRatioLabel(lens.first, zoomStepMin)))
                    } else {
                        opticalRangesBokehList.add(OpticalRangeModel.Range(zoomStepMin,
                                zoomStepMax,
                                ZoomStep.getZoomRatioLabel(lens.first, zoomStepMin),
                                ZoomStep.getZoomRatioLabel(lens.first, zoomStepMax)))
                    }
                }
            }
        }
        opticalRangesBokeh = opticalRangesBokehList
        // The limits always come from BACK. createZoomLabels adds labels only for BACK and TELE
        // ids, so other lenses get an empty list.
        labels = createZoomLabels(PlatformCapability.getMinZoomRatio(CameraInfo.CameraId.BACK),
                PlatformCapability.getMaxZoomRatio(CameraInfo.CameraId.BACK))
        // Same labels, but capped at the BACK maximum ratio with MF HDR on.
        labelsForVideoMfHdr = createZoomLabels(
                PlatformCapability.getMinZoomRatio(CameraInfo.CameraId.BACK),
                CameraSensorInfo.getMaxZoomRatio(CameraInfo.CameraId.BACK,
                        videoMfHdr = VideoMfHdr.MF_HDR_ON))
        // Rebuilt on each raw change. In raw mode the upper limit is the lens's optical focal
        // length maximum rather than the ratio-derived one.
        labelsForManual = lensVM.isRaw.map { isRaw ->
            ArrayList<ZoomLabel>().apply {
                val minFocalLengthMm = CameraSensorInfo.getMinFocalLengthFromZoomRatio(
                        lens.first, lens.second, false, VideoMfHdr.MF_HDR_OFF)
                val maxFocalLengthMm = if (isRaw) {
                    CameraSensorInfo.getOpticalFocalLengthRange(lens.first).upper
                } else {
                    CameraSensorInfo.getMaxFocalLengthFromZoomRatio(
                            lens.first, lens.second, false, VideoMfHdr.MF_HDR_OFF)
                }
                PhotoProApplication.getContext().resources.getIntArray(
                        getFocalLengthLabelArrayId()).let {
                    for (focalLengthMm in it) {
                        // until (max + 1) includes the maximum focal length itself.
                        if (focalLengthMm in minFocalLengthMm until (maxFocalLengthMm + 1)) {
                            // The ratio is measured against the WIDE lens's minimum focal length
                            // at ratio 1.0. Example: a label twice that minimum gives 2.0, which
                            // is then turned into this lens's control ratio and a step.
                            val basicFocalLengthRatio = (focalLengthMm.toFloat()
                                    / CameraSensorInfo.getMinFocalLengthFromZoomRatio(
                                    CameraInfo.CameraId.WIDE, 1.0F, false, VideoMfHdr.MF_HDR_OFF))
                            val convertZoomRatio = ZoomRatio.convertToControlRatio(lens.first,
                                    basicFocalLengthRatio, VideoMfHdr.MF_HDR_OFF)
                            add(ZoomLabel(
                                    ZoomStep.getZoomStep(convertZoomRatio), focalLengthMm.toString()
                            ))
                        }
                    }
                }
            }
        }
        // Unlike labelsForManual, limits come from focal-length queries and each ratio is measured
        // against this lens's own minimum focal length.
        labelsForManualLegacy = lensVM.isRaw.map { isRaw ->
            ArrayList<ZoomLabel>().apply {
                val minFocalLengthMm = CameraSensorInfo.getMinFocalLengthFromFocalLength(
                        lens.first, lens.second, false)
                val maxFocalLengthMm = CameraSensorInfo.getMaxFocalLengthFromFocalLength(
                        lens.first, lens.second, false)
                PhotoProApplication.getContext().resources.getIntArray(
                        getFocalLengthLabelArrayId()).let {
                    for (focalLengthMm in it) {
                        if (focalLengthMm in minFocalLengthMm until (maxFocalLengthMm + 1)) {
                            val basicFocalLengthRatio = (focalLengthMm.toFloat()
                                    / minFocalLengthMm)
                            val convertZoomRatio = ZoomRatio.convertToControlRatio(lens.first,
                                    basicFocalLengthRatio, VideoMfHdr.MF_HDR_OFF)
                            add(ZoomLabel(
                                    ZoomStep.getZoomStep(convertZoomRatio), focalLengthMm.toString()
                            ))
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing while the shared model has no operator.
     */
    fun onZoomProgressed(progress: Int) {
        lensVM.operator?.changeZoomStep(progress)
    }

    /**
     * When zoom is supported, the slider opens only on a lens change, after preview has started,
     * or while recording. When zoom is unsupported, a rejection is reported only if the lens did
     * not change, so a lens switch fails silently.
     */
    fun openSlider(isLensChanged: Boolean) {
        val operator: CameraOperator? = lensVM.operator
        if (operator?.isZoomSupported() == true) {
            if (isLensChanged || lensVM.latestCameraEvent.value ==
                    CameraEventListener.CameraEvent.PREVIEW_STARTED || lensVM.recording.value!!) {
                _onOpenSlider.value = Unit
            }
        } else if (!isLensChanged) {
            lensVM.operator?.notifyZoomRejected()
        }
    }

    /**
     * Observers get the animated close here and the instant close through closeSliderImmediately.
     */
    fun closeSlider() {
        _onCloseSlider.value = Unit
    }

    fun closeSliderImmediately() {
        _onCloseSliderImmediately.value = Unit
    }

    /**
     * Stores the state first, because updateSliderState reads it from this entry.
     */
    fun onSliderOpened(isOpened: Boolean) {
        isSliderOpened = isOpened
        lensVM.updateSliderState()
    }

    /**
     * Forwards both steps to the operator; does nothing without one.
     */
    fun onJumpZoomStep(start: Int, stop: Int) {
        lensVM.operator?.jumpZoomStep(start, stop)
    }

    /**
     * Returns an empty list without zoom ratio control. BACK turns every reported range into a
     * Point or a Range. Other ids keep at most one Range.
     */
    fun getOpticalRanges(videoMfHdr: VideoMfHdr): List<OpticalRangeModel> {
        val opticalRanges = ArrayList<OpticalRangeModel>()
        if (PlatformCapability.isZoomRatioControlSupported()) {
            val isHighFrameRate = lensVM.slow.value == true ||
                    lensVM.isHfr.value == true
            if (lens.first == CameraInfo.CameraId.BACK) {
                val ranges = PlatformCapability.getOpticalZoomRatioRange(
                        CameraInfo.CameraId.BACK, isHighFrameRate, videoMfHdr)
                for (i in ranges.indices) {
                    val zoomStepMin = ZoomStep.getZoomStep(ranges[i].lower)
                    val zoomStepMax = ZoomStep.getZoomStep(ranges[i].upper)
                    if (zoomStepMin == zoomStepMax) {
                        opticalRanges.add(OpticalRangeModel.Point(
                                zoomStepMin, ZoomStep.getZoomRatioLabel(lens.first, zoomStepMin)))
                    } else {
                        opticalRanges.add(
                                OpticalRangeModel.Range(zoomStepMin, zoomStepMax,
                                        ZoomStep.getZoomRatioLabel(lens.first, zoomStepMin),
                                        ZoomStep.getZoomRatioLabel(lens.first, zoomStepMax)))
                    }
                }
            } else {
                val ranges = PlatformCapability.getOpticalZoomRatioRange(lens.first,
                        isHighFrameRate, videoMfHdr)
                // A non-BACK lens with several ranges, or with one range that rounds to a single
                // step, gets no optical range.
                if (ranges.size == 1) {
                    val zoomStepMin = ZoomStep.getZoomStep(ranges[0].lower)
                    val zoomStepMax = ZoomStep.getZoomStep(ranges[0].upper)
                    if (zoomStepMin < zoomStepMax) {
                        opticalRanges.add(
                                OpticalRangeModel.Range(zoomStepMin, zoomStepMax,
                                        ZoomStep.getZoomRatioLabel(lens.first, zoomStepMin),
                                        ZoomStep.getZoomRatioLabel(lens.first, zoomStepMax)))
                    }
                }
            }
        }
        return opticalRanges
    }

    /**
     * For BACK, each resource string is parsed as a float, turned into a control ratio with the
     * current MF HDR value, and kept only if strictly between min and max. Example: with min 1.0
     * and max 10.0, a ratio of exactly 1.0 is dropped. TELE ids get only the max label; other ids
     * get none.
     */
    private fun createZoomLabels(min: Float, max: Float): List<ZoomLabel> {
        return ArrayList<ZoomLabel>().apply {
            if (PlatformCapability.isZoomRatioControlSupported()) {
                if (lens.first == CameraInfo.CameraId.BACK) {
                    PhotoProApplication.getContext().resources.getStringArray(
                            getZoomLabelArrayId()).let {
                        for (name in it) {
                            val ratio = ZoomRatio.convertToControlRatio(lens.first,
                                    name.toFloat(),
                                    lensVM.videoMfHdr.value!!)
                            if (ratio > min && ratio < max) {
                                add(ZoomLabel(ZoomStep.getZoomStep(ratio),
                                        ZoomStep.getZoomRatioLabel(
                                                lens.first, ZoomStep.getZoomStep(ratio))))
                            }
                        }
                    }
                    // The strict bounds above leave out max, so it is added here to make sure the
                    // end of the scale is always labeled.
                    add(ZoomLabel(ZoomStep.getZoomStep(max),
                            ZoomStep.getZoomRatioLabel(lens.first, ZoomStep.getZoomStep(max))))
                } else if (lens.first == CameraInfo.CameraId.TELE ||
                        lens.first == CameraInfo.CameraId.TELE_PHYSICAL) {
                    add(ZoomLabel(ZoomStep.getZoomStep(max),
                            ZoomStep.getZoomRatioLabel(lens.first, ZoomStep.getZoomStep(max))))
                }
            }
        }
    }

    /**
     * Picks the focal-length ruler array by product name; any name not listed uses the default
     * array.
     */
    private fun getFocalLengthLabelArrayId(): Int {
        return when (PlatformCapability.getProductName()) {
            "PDX-215" -> {
                R.array.zoom_ruler_labeled_focal_length_pdx_215
            }
            "PDX-217", "PDX-217_WITHOUT_TELE" -> {
                R.array.zoom_ruler_labeled_focal_length_pdx_217
            }
            "PDX-223" -> {
                R.array.zoom_ruler_labeled_focal_length_pdx_223
            }
            "PDX-224" -> {
                R.array.zoom_ruler_labeled_focal_length_pdx_224
            }
            "PDX-234" -> {
                R.array.zoom_ruler_labeled_focal_length_pdx_234
            }
            "PDX-237" -> {
                R.array.zoom_ruler_labeled_focal_length_pdx_237
            }
            else -> {
                R.array.zoom_ruler_labeled_focal_length_pdx_203
            }
        }
    }

    /**
     * Picks the zoom ratio label array by product name; any name not listed uses the default
     * array.
     */
    private fun getZoomLabelArrayId(): Int {
        return when (PlatformCapability.getProductName()) {
            "PDX-224" -> {
                R.array.zoom_slider_label_zoom_ratio_pdx_224
            }
            "PDX-234" -> {
                R.array.zoom_slider_label_zoom_ratio_pdx_234
            }
            "PDX-237" -> {
                R.array.zoom_slider_label_zoom_ratio_pdx_237
            }
            else -> {
                R.array.zoom_slider_label_zoom_ratio_pdx_223
            }
        }
    }
}
