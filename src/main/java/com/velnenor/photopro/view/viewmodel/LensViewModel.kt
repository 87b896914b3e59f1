/*
 * Mirrors the camera's state into LiveData for the lens and zoom UI. Camera events and settings
 * arrive through the CameraEventListener callbacks and are copied into MutableLiveData fields.
 * Derived flags such as previewing, ready and zoomEnabled are computed from those fields. User
 * actions (lens choice, flipping, aperture, zoom steps) are forwarded to the optional
 * CameraOperator, and some also send an IddSettingEvent. Saving state follows capture request ids,
 * where a capture callback raises the flag and a finished store lowers it. A fixed map of
 * SingleLensViewModel instances, built once at construction, holds the per-lens zoom slider state.
 */
package com.velnenor.photopro.view.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.velnenor.photopro.configuration.parameters.Aperture
import com.velnenor.photopro.configuration.parameters.AspectRatio
import com.velnenor.photopro.configuration.parameters.Bokeh
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.DriveMode
import com.velnenor.photopro.configuration.parameters.HybridZoom
import com.velnenor.photopro.configuration.parameters.PhotoFormat
import com.velnenor.photopro.configuration.parameters.VideoMfHdr
import com.velnenor.photopro.configuration.parameters.VideoSize
import com.velnenor.photopro.device.CameraInfo.CameraId
import com.velnenor.photopro.idd.event.IddSettingEvent
import com.velnenor.photopro.idd.value.IddGetLensFromBaseZoomRatio
import com.velnenor.photopro.idd.value.IddGetLensFromFocalLength
import com.velnenor.photopro.idd.value.IddSettingValue
import com.velnenor.photopro.idd.value.IddUserControl
import com.velnenor.photopro.mediasaving.StoreDataResult
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.util.capability.PlatformCapability
import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.CameraEventListener.CameraEvent
import com.velnenor.photopro.view.CameraOperator

/**
 * Registered as a CameraEventListener, so the camera side pushes events, settings and capture
 * results in and the derived LiveData fields update from those pushes.
 */
class LensViewModel : ViewModel(), CameraEventListener {
    /**
     * While null, the zoom, flip and aperture forwarding calls do nothing, but setCameraLens needs
     * it assigned whenever it is asked for a different lens.
     */
    var operator: CameraOperator? = null

    /**
     * Starts at INIT, so initializing reads true until an event other than INIT, OPEN_STARTED or
     * BOKEH_SWITCH_STARTED arrives.
     */
    val latestCameraEvent = MutableLiveData<CameraEvent>(CameraEvent.INIT)
    val initializing = latestCameraEvent.map {
        it == CameraEvent.INIT || it == CameraEvent.OPEN_STARTED || it == CameraEvent.BOKEH_SWITCH_STARTED
    }
    private val capturing = latestCameraEvent.map {
        it == CameraEvent.CAPTURE_PREPARED || it == CameraEvent.CAPTURE_STARTED || it == CameraEvent.BURST_STARTED
    }
    /**
     * RECORDING_STOPPED also counts as recording, so this stays true until the next camera event
     * replaces it.
     */
    val recording = latestCameraEvent.map {
        it == CameraEvent.RECORDING_PAUSED || it == CameraEvent.RECORDING_STARTED || it == CameraEvent.RECORDING_RESUMED || it == CameraEvent.RECORDING_STOPPED
    }
    private val selftimering = latestCameraEvent.map { it == CameraEvent.SELFTIMER_STARTED }
    /**
     * Set from the burst queue count and cleared again on OPEN_STARTED; it also takes part in
     * zoomEnabled.
     */
    var isBurstPostProcessing = MutableLiveData(false)

    /**
     * Holds the camera id last picked through setCameraLens or flipLens to the front; it starts at
     * the default capturing mode's camera.
     */
    val checkContextualTutorial = MutableLiveData(CapturingMode.getDefaultValue().defaultCameraId)
    /**
     * Initial values take the first entry of the wide camera's capability lists, so those lists
     * must not be empty.
     */
    val focalLength = MutableLiveData(PlatformCapability.getSupportedFocalLength(CameraId.WIDE)[0])
    val baseZoomRatio = MutableLiveData(
            PlatformCapability.getSwitchPointZoomRatio(CameraId.WIDE, false, VideoMfHdr.MF_HDR_OFF)[0])
    /**
     * The Float in the pair is a base zoom ratio when zoom ratio control is supported, otherwise a
     * focal length; the same pair form keys singleLensViewModels.
     */
    val lens = if (PlatformCapability.isZoomRatioControlSupported()) {
        MutableLiveData(Pair(CameraId.WIDE,
                PlatformCapability.getSwitchPointZoomRatio(CameraId.WIDE, false, VideoMfHdr.MF_HDR_OFF)[0]))
    } else {
        MutableLiveData(Pair(CameraId.WIDE, PlatformCapability.getSupportedFocalLength(CameraId.WIDE)[0]))
    }
    val aperture = MutableLiveData(Aperture.F2_0)
    val usingBackLens = lens.map { !it.first.isFront() }
    val facingId = lens.map { it.first.getFacingId() }
    val mode = MutableLiveData(CapturingMode.UNKNOWN)
    val slow = mode.map { it == CapturingMode.SLOW_MOTION }
    val isSeamless = mode.map { it.isSeamlessZoom() }
    val zoomRatio = MutableLiveData(1f)
    val aspectRatio = MutableLiveData(AspectRatio.FOUR_TO_THREE)
    private val sixteenToNine = aspectRatio.map { it == AspectRatio.SIXTEEN_TO_NINE }
    val videoSize = MutableLiveData(VideoSize.FULL_HD)
    val videoMfHdr = MutableLiveData(VideoMfHdr.MF_HDR_OFF)
    val driveMode = MutableLiveData(DriveMode.TAKE_PHOTO)
    val photoFormat = MutableLiveData(PhotoFormat.getDefaultValue())
    val isRaw = photoFormat.map { it == PhotoFormat.RAW }
    private val square = videoSize.map { it == VideoSize.SQUARE_FULL_HD || it == VideoSize.MMS }
    val bokeh = MutableLiveData(Bokeh.OFF)
    private val isBokehOn = bokeh.map { it == Bokeh.ON }
    /**
     * Reads true for high frame rate video sizes and is recomputed on every videoSize change.
     */
    val isHfr = videoSize.map { it.isHfrVideo() }
    val is4K60Fps = videoSize.map { it.is4K60FpsVideo() }

    val saving = MutableLiveData(false)
    val zoomSliderOpened = MutableLiveData(false)
    val hybridZoom = MutableLiveData(HybridZoom.OFF)

    /**
     * True only when no capture, self-timer or recording is in progress.
     */
    val previewing = LiveDataMediators.notNulls(capturing, selftimering, recording) { a, b, c ->
        !a && !b && !c
    }
    /**
     * Like previewing, but also requires that no capture is still being saved.
     */
    val ready = LiveDataMediators.notNulls(capturing, selftimering, recording, saving) { a, b, c, d ->
        !a && !b && !c && !d
    }

    // Zoom is blocked while capturing, during the self-timer, while a burst is still being saved or
    // post-processed, and while recording with bokeh on.
    val zoomEnabled = LiveDataMediators.notNulls(capturing, selftimering, saving, isBurstPostProcessing, recording, isBokehOn)
    { capturing, selftimering, saving, isBurstPostProcessing, recording, isBokehOn ->
        (!capturing && !selftimering
                ) && (
                if (saving) !driveMode.value!!.isBurstMode() else true
                ) && !(
                isBurstPostProcessing
                        ) && !(
                (recording
                ) && (
                        isBokehOn
                        ))
    }
    /**
     * In video modes the background shows unless the video size is square; in photo modes it shows
     * only for 16:9, so 4:3 photo gives false and FULL_HD video gives true.
     */
    val backgroundVisibility = LiveDataMediators.notNulls(mode, sixteenToNine, square) { mode, sixteenToNine, square ->
        if (mode.isVideo()) (!square) else sixteenToNine
    }

    /**
     * Fired with Unit from onLensChangedByRemocon and exposed below only as read-only LiveData.
     */
    private val _onLensChangedByRemocon = LiveEvent<Unit>()
    val onLensChangedByRemocon: LiveData<Unit> = _onLensChangedByRemocon

    /**
     * True when the current lens's camera supports more than one aperture.
     */
    val apertureSwitchable = lens.map { PlatformCapability.getSupportedApertures(it.first).size > 1 }

    // One view model per supported lens and switch point (or focal length). The front camera is never
    // included; without zoom ratio control the logical back camera is left out as well.
    val singleLensViewModels: Map<Pair<CameraId, Float>, SingleLensViewModel> = mutableMapOf<Pair<CameraId, Float>, SingleLensViewModel>().apply {
        // Runs during construction, so mode, videoSize and videoMfHdr must be declared above this;
        // the map is built from their initial values and is never rebuilt.
        if (PlatformCapability.isZoomRatioControlSupported()) {
            CameraId.values()
                    .filter { PlatformCapability.isCameraSupported(it) }
                    .filter { it != CameraId.FRONT }
                    .forEach { id ->
                        PlatformCapability
                                .getSwitchPointZoomRatio(id,
                                        if (!mode.value!!.isSlowMotion()) videoSize.value!!.isHfrVideo() else true,
                                        videoMfHdr.value!!)
                                .forEach {
                                    // Key is the camera id with one of its switch-point zoom
                                    // ratios, matching the lens pair form.
                                    val lesPair = Pair(id, it)
                                    set(lesPair, createSingleLensViewModel(lesPair))
                                }
                    }
        } else {
            // Without zoom ratio control the logical BACK camera is also skipped, and keys use
            // focal lengths instead.
            CameraId.values()
                    .filter { PlatformCapability.isCameraSupported(it) }
                    .filter { id ->
                        id != CameraId.FRONT && id != CameraId.BACK
                    }
                    .forEach { id ->
                        PlatformCapability
                                .getSupportedFocalLength(id)
                                .forEach {
                                    val lesPair = Pair(id, it)
                                    set(lesPair, createSingleLensViewModel(lesPair))
                                }
                    }
        }
    }.toMap()

    /**
     * The event is stored first, so every derived flag reflects it before the OPEN_STARTED reset
     * runs.
     */
    override fun onCameraEvent(state: CameraEvent) {
        latestCameraEvent.value = state
        when (state) {
            CameraEvent.OPEN_STARTED -> {
                saving.value = false
                // A newly opened camera restarts request tracking, so any positive request id is
                // accepted again.
                lastCaptureRequestId = 0
                isBurstPostProcessing.value = false
            }
            else -> {
            }
        }
    }

    fun notifyZoomStart() {
        operator?.notifyZoomStart()
    }

    fun notifyZoomStop() {
        operator?.notifyZoomStop()
    }

    /**
     * Only the start of zooming opens the slider; stopping leaves closing to other callers.
     */
    override fun onZoomStateChanged(zooming: Boolean) {
        if (zooming) {
            openZoomSlider()
        }
    }

    /**
     * Full refresh: every mirrored value is overwritten from the holder, whatever changed.
     */
    override fun onCameraSettingsChanged(holder: CameraSettingsHolder) {
        mode.value = holder.capturingMode
        focalLength.value = holder.focalLength
        baseZoomRatio.value = holder.baseZoomRatio
        lens.value = if (PlatformCapability.isZoomRatioControlSupported()) {
            Pair(holder.cameraId, holder.baseZoomRatio)
        } else {
            Pair(holder.cameraId, holder.focalLength)
        }
        aperture.value = holder.aperture
        hybridZoom.value = holder.hybridZoom
        zoomRatio.value = holder.zoomRatio
        aspectRatio.value = holder.aspectRatio
        videoSize.value = holder.videoSize
        photoFormat.value = holder.photoFormat
        bokeh.value = holder.bokeh
        driveMode.value = holder.driveMode
        videoMfHdr.value = holder.videoMfHdr
    }

    /**
     * Partial refresh: only values whose key names appear in changedKeyNames are copied, and the
     * others keep their current LiveData value.
     */
    override fun onCameraSettingsChanged(holder: CameraSettingsHolder, changedKeyNames: List<String>) {
        if (changedKeyNames.contains(CommonSettings.CAPTURING_MODE.name)) {
            mode.value = holder.capturingMode
        }
        // A camera id or focal length change always rebuilds the lens pair and refreshes both
        // focal length and base zoom ratio.
        if ((changedKeyNames.contains(CommonSettings.CAMERA_ID.name)) or (changedKeyNames.contains(CameraSettings.FOCAL_LENGTH.name))) {
            lens.value = if (PlatformCapability.isZoomRatioControlSupported()) {
                Pair(holder.cameraId, holder.baseZoomRatio)
            } else {
                Pair(holder.cameraId, holder.focalLength)
            }
            focalLength.value = holder.focalLength
            baseZoomRatio.value = holder.baseZoomRatio
        }
        if (changedKeyNames.contains(CameraSettings.BASE_ZOOM_RATIO.name)) {
            // With hybrid zoom on this camera, a base zoom ratio change leaves the lens pair
            // alone, so the selected lens view model stays the same; focal length and base ratio
            // are still refreshed.
            if (!PlatformCapability.isHybridZoomSupported(holder.cameraId)) {

                lens.value = if (PlatformCapability.isZoomRatioControlSupported()) {
                    Pair(holder.cameraId, holder.baseZoomRatio)
                } else {
                    Pair(holder.cameraId, holder.focalLength)
                }
            }
            focalLength.value = holder.focalLength
            baseZoomRatio.value = holder.baseZoomRatio
        }
        if (changedKeyNames.contains(CameraSettings.APERTURE.name)) {
            aperture.value = holder.aperture
        }
        if (changedKeyNames.contains(CameraSettings.ZOOM_RATIO.name)) {
            zoomRatio.value = holder.zoomRatio
        }
        if (changedKeyNames.contains(CameraSettings.ASPECT_RATIO.name)) {
            aspectRatio.value = holder.aspectRatio
        }
        if (changedKeyNames.contains(CameraSettings.VIDEO_SIZE.name)) {
            videoSize.value = holder.videoSize
        }
        if (changedKeyNames.contains(CameraSettings.PHOTO_FORMAT.name)) {
            photoFormat.value = holder.photoFormat
        }
        if (changedKeyNames.contains(CameraSettings.BOKEH.name)) {
            bokeh.value = holder.bokeh
        }
        if (changedKeyNames.contains(CameraSettings.DRIVE_MODE.name)) {
            driveMode.value = holder.driveMode
        }
        if (changedKeyNames.contains(CameraSettings.VIDEO_MF_HDR.name)) {
            videoMfHdr.value = holder.videoMfHdr
        }
    }

    override fun onLensChangedByRemocon() {
        _onLensChangedByRemocon.value = Unit
    }

    /**
     * Returns false without asking the operator when the lens already matches, and otherwise
     * returns what the operator's setLens reports.
     */
    fun setCameraLens(lens: Pair<CameraId, Float>): Boolean {
        var result = false
        if (this.lens.value != lens) {
            // The operator takes an android.util.Pair, so the Kotlin pair is converted before the
            // call.
            val lesPair = android.util.Pair<CameraId, Float>(lens.first, lens.second)
            result = operator?.setLens(lesPair, lens.second)!!
            if (result) {
                // this.lens still holds the previous lens here because lens is only updated by the
                // settings callbacks, so from and to differ.
                val from: IddSettingValue = if(PlatformCapability.isZoomRatioControlSupported()) {
                    IddGetLensFromBaseZoomRatio(this.lens.value!!.first, this.lens.value!!.second)
                } else {
                    IddGetLensFromFocalLength(this.lens.value!!.first, this.lens.value!!.second)
                }
                val to: IddSettingValue = if(PlatformCapability.isZoomRatioControlSupported()) {
                    IddGetLensFromBaseZoomRatio(lens.first, lens.second)
                } else {
                    IddGetLensFromFocalLength(lens.first, lens.second)
                }
                IddSettingEvent()
                        .changeLocation(IddUserControl.SHORTCUT)
                        .setting(CommonSettings.CAMERA_ID, from, to)
                        .send()
            }
        }
        // Updated even when no change was requested or the operator refused, e.g. asking for the
        // current lens still sets this to its camera.
        checkContextualTutorial.value = lens.first
        return result
    }

    /**
     * Yields null when no operator is set.
     */
    fun jumpZoomStep(startStep: Int, endStep: Int) = operator?.jumpZoomStep(startStep, endStep)

    fun changeZoomStep(step: Int) = operator?.changeZoomStep(step)

    // With zoom ratio control every switch point of the logical back camera shares the slider,
    // otherwise only the view model of the current lens is affected.
    private fun getSelectedViewModelList(): List<SingleLensViewModel?> {
        // With zoom ratio control, a current BACK lens selects every BACK entry; otherwise only
        // the entry with the exact same pair. Example: current (BACK, 2.0) with entries (BACK,
        // 1.0), (BACK, 2.0), (WIDE, 1.0) selects the first two.
        return if (PlatformCapability.isZoomRatioControlSupported()) {
            mutableListOf<SingleLensViewModel?>().apply {
                singleLensViewModels.forEach { (_lens, _vm) ->
                    if (lens.value!!.first == CameraId.BACK && lens.value!!.first == _lens.first) {
                        add(_vm)
                        // Acts as continue, so a matching BACK entry is added once and the
                        // equality check below is skipped.
                        return@forEach
                    }
                    if (lens.value!! != _lens) {
                        return@forEach
                    }
                    add(_vm)
                }
            }
        } else {
            // The map lookup can miss and give null, which is why the list is nullable and callers
            // use ?.
            listOf(singleLensViewModels[lens.value])
        }
    }

    fun openZoomSlider() = getSelectedViewModelList().forEach { it?.openSlider(true) }

    fun closeZoomSlider() = getSelectedViewModelList().forEach { it?.closeSlider() }

    fun closeZoomSliderImmediately() = getSelectedViewModelList().forEach { it?.closeSliderImmediately() }

    override fun onSnapshotRequestDone(requestId: Int, bitmap: Bitmap?) {
        handleSnapshotRequested(requestId)
    }

    override fun onExposureDone(requestId: Int) {
        handleSnapshotRequested(requestId)
    }

    /**
     * True while any burst frames are still queued, and false once the count reaches zero.
     */
    override fun onBurstQueueingCountUpdated(queueingCount: Int) {
        isBurstPostProcessing.value = queueingCount > 0
    }

    override fun onBurstShutterDone(requestId: Int) {
        handleSnapshotRequested(requestId)
    }

    override fun onVideoSnapshotRequested(requestId: Int) {
        handleSnapshotRequested(requestId)
    }

    override fun onRecordFinished(requestId: Int) {
        handleSnapshotRequested(requestId)
    }

    /**
     * Newest capture request id seen; 0 means none since the camera was last opened.
     */
    private var lastCaptureRequestId = 0

    // Saving stays true until the store of the newest request has finished.
    private fun handleSnapshotRequested(requestId: Int) {
        // Strict comparison ignores repeated or older ids, e.g. with 5 stored a second callback
        // for 5 changes nothing.
        if (lastCaptureRequestId < requestId) {
            saving.value = true
            lastCaptureRequestId = requestId
        }
    }

    override fun onStoreFinished(requestId: Int, result: StoreDataResult) {
        // Only the last store of a saving group ends saving; earlier parts of the group are
        // ignored.
        if (result.isFinalInSavingGroup) {
            handleStoreFinished(requestId)
        }
    }

    /**
     * A failed store ends saving for the request just as a finished one does.
     */
    override fun onStoreError(requestId: Int) {
        handleStoreFinished(requestId)
    }

    private fun handleStoreFinished(requestId: Int) {
        // Equal or newer ids clear saving, so with 5 stored a finished store for 3 keeps saving
        // true while 5 clears it.
        if (lastCaptureRequestId <= requestId) {
            saving.value = false
            lastCaptureRequestId = requestId
        }
    }


    fun flipLens() {
        // Slow motion counts as high frame rate regardless of video size, matching the
        // switch-point query used when the map was built.
        val isHfrVideo = if (!mode.value!!.isSlowMotion()) videoSize.value!!.isHfrVideo() else true

        // A null lens also takes this branch, so the else branch runs only when the front camera
        // is active.
        if (lens.value?.first != CameraId.FRONT) {
            val defaultFrontLens = if (PlatformCapability.isZoomRatioControlSupported()) {
                android.util.Pair(CameraId.FRONT, PlatformCapability.getSwitchPointZoomRatio(CameraId.FRONT, isHfrVideo, videoMfHdr.value!!)[0])
            } else {
                android.util.Pair(CameraId.FRONT, PlatformCapability.getSupportedFocalLength(CameraId.FRONT)[0])
            }
            // The default front lens uses its first switch point or focal length, with a zoom
            // ratio of 1.
            operator?.setLens(defaultFrontLens, 1f)
            checkContextualTutorial.value = CameraId.FRONT
        } else if (lens.value?.first == CameraId.FRONT) {
            // Going back uses the capturing mode's default camera, not the back lens that was
            // active before the flip.
            val defaultBackLens = mode.value!!.getDefaultCameraId()
            val flippedLens = if (PlatformCapability.isZoomRatioControlSupported()) {
                if (defaultBackLens == CameraId.BACK) {
                    // For the logical BACK camera the switch point is taken from the WIDE camera's
                    // list.
                    android.util.Pair(defaultBackLens, PlatformCapability.getSwitchPointZoomRatio(CameraId.WIDE, isHfrVideo, videoMfHdr.value!!)[0])
                } else {
                    android.util.Pair(defaultBackLens, PlatformCapability.getSwitchPointZoomRatio(defaultBackLens, isHfrVideo, videoMfHdr.value!!)[0])
                }
            } else {
                android.util.Pair(defaultBackLens, PlatformCapability.getSupportedFocalLength(defaultBackLens)[0])
            }
            operator?.setLens(flippedLens, 1f)
        }
    }

    fun switchAperture() {
        // The next aperture depends on the current lens, focal length, base zoom ratio, aperture
        // and the HFR and MF HDR state, so all of them except aperture must be non-null.
        val nextAperture = Aperture.getNextAperture(lens.value!!.first, focalLength.value!!, baseZoomRatio.value!!, aperture.value, if (!mode.value!!.isSlowMotion()) videoSize.value!!.isHfrVideo() else true, videoMfHdr.value!!)
        operator?.setSetting(CameraSettings.APERTURE, nextAperture)
        // The event is sent without checking the operator call, logging aperture.value as the old
        // value and nextAperture as the new one.
        IddSettingEvent()
                .changeLocation(IddUserControl.SHORTCUT)
                .setting(CameraSettings.APERTURE, aperture.value, nextAperture)
                .send()
    }

    /**
     * zoomSliderOpened becomes true if any per-lens slider is open and false only when every one
     * is closed.
     */
    fun updateSliderState() {
        var sliderOpened = false
        singleLensViewModels.forEach { (_, _vm) ->
            if (_vm.isSliderOpened) {
                sliderOpened = true
            }
        }
        zoomSliderOpened.value = sliderOpened
    }

    /**
     * Each per-lens view model gets this instance as its parent, together with its lens pair.
     */
    private fun createSingleLensViewModel(lesPair: Pair<CameraId, Float>) = SingleLensViewModel(lesPair, this)
}
