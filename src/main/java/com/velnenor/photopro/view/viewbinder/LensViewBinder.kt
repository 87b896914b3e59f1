/*
 * Turns the device's lens capabilities into zoom slider presenters and keeps each slider in step
 * with its per-lens view model. At ON_CREATE it builds a (camera id, value) pair for each
 * supported lens. The value is a switch-point zoom ratio when zoom ratio control is supported and
 * a focal length otherwise. It binds a slider for most of these pairs through bind, which stores
 * the presenter in a map under that pair. The same pairs drive remote-control lens cycling, while
 * Fn selection, mode changes and ON_RESUME close sliders and ON_DESTROY empties the map.
 */
package com.velnenor.photopro.view.viewbinder

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.distinctUntilChanged
import com.velnenor.photopro.configuration.parameters.VideoMfHdr.MF_HDR_OFF
import com.velnenor.photopro.configuration.parameters.ZoomRatio
import com.velnenor.photopro.configuration.parameters.ZoomStep
import com.velnenor.photopro.databinding.FragmentBasicOperationViewLensBinding
import com.velnenor.photopro.databinding.FragmentBasicOperationViewLensSliderBinding
import com.velnenor.photopro.device.CameraInfo.CameraId
import com.velnenor.photopro.device.CameraInfo.CameraId.TELE
import com.velnenor.photopro.device.CameraInfo.CameraId.TELE_PHYSICAL
import com.velnenor.photopro.device.CameraInfo.CameraId.ULTRA_WIDE
import com.velnenor.photopro.device.CameraInfo.CameraId.ULTRA_WIDE_PHYSICAL
import com.velnenor.photopro.device.CameraInfo.CameraId.WIDE
import com.velnenor.photopro.device.CameraInfo.CameraId.WIDE_PHYSICAL
import com.velnenor.photopro.idd.event.IddRecordingEvent
import com.velnenor.photopro.util.capability.PlatformCapability
import com.velnenor.photopro.view.viewmodel.FnViewModel
import com.velnenor.photopro.view.viewmodel.LensViewModel
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel
import com.velnenor.photopro.view.widget.ZoomSliderPresenter

/**
 * Binds [ZoomSliderPresenter] with the state of [LensViewModel].
 */
class LensViewBinder(private val binding: FragmentBasicOperationViewLensBinding) : LifecycleObserver {

    /**
     * Registering here routes ON_CREATE and later events to the annotated methods below; the
     * getter is read at this point, so binding.lifecycleOwner must already be set at construction.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Read from the binding on every access rather than cached; each of these getters throws if
     * its binding variable was never set.
     */
    private val lifecycleOwner: LifecycleOwner get() = binding.lifecycleOwner!!

    private val lensViewModel: LensViewModel get() = binding.lensVm!!

    private val fnViewModel: FnViewModel get() = binding.fnVm!!

    private val activityViewModel: PhotoProActivityViewModel get() = binding.activityVm!!

    /**
     * Keyed by the same pairs as lensViewModel.singleLensViewModels, so a lens pair finds its
     * slider; a pair that is computed in onCreate but never bound has no entry.
     */
    private val presenters = mutableMapOf<Pair<CameraId, Float>, ZoomSliderPresenter>()

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Each stays null when its camera or extra step is unsupported, and the elvis chains in
        // the remote-control cycling skip null entries.
        var uWideLens: Pair<CameraId, Float>? = null
        var wideLens: Pair<CameraId, Float>? = null
        var teleLens: Pair<CameraId, Float>? = null
        var superTeleLens: Pair<CameraId, Float>? = null
        var uWidePhysicalLens: Pair<CameraId, Float>? = null
        var widePhysicalLens: Pair<CameraId, Float>? = null
        var widePhysicalHybridZoomLens: Pair<CameraId, Float>? = null
        var telePhysicalLens: Pair<CameraId, Float>? = null
        var superTelePhysicalLens: Pair<CameraId, Float>? = null

        if (PlatformCapability.isCameraSupported(ULTRA_WIDE)) {
            uWideLens = getLensInfo(ULTRA_WIDE, 0)
            uWidePhysicalLens = getLensInfo(ULTRA_WIDE_PHYSICAL, 0)
            bind(binding.sliderUwide, binding.overWrapSpaceUwide, uWideLens)
            bind(binding.sliderUwidePhysical, binding.overWrapSpaceUwidePhysical, uWidePhysicalLens)
        }

        if (PlatformCapability.isCameraSupported(WIDE)) {
            wideLens = getLensInfo(WIDE, 0)
            widePhysicalLens = getLensInfo(WIDE_PHYSICAL, 0)
            bind(binding.sliderWide, binding.overWrapSpaceWide, wideLens)
            bind(binding.sliderWidePhysical, binding.overWrapSpaceWidePhysical, widePhysicalLens)
            // The second entry of the WIDE_PHYSICAL list gets its own slider only when hybrid zoom
            // is supported.
            if (PlatformCapability.isHybridZoomSupported(WIDE_PHYSICAL)) {
                widePhysicalHybridZoomLens = getLensInfo(WIDE_PHYSICAL, 1)
                bind(binding.sliderWidePhysicalHybridZoom,
                        binding.overWrapSpaceWidePhysicalHybridZoom,
                        widePhysicalHybridZoomLens)
            }
        }

        if (PlatformCapability.isCameraSupported(TELE)) {
            teleLens = getLensInfo(TELE, 0)
            telePhysicalLens = getLensInfo(TELE_PHYSICAL, 0)
            bind(binding.sliderTele, binding.overWrapSpaceTele, teleLens)
            bind(binding.sliderTelePhysical, binding.overWrapSpaceTelePhysical, telePhysicalLens)
            // With several tele focal lengths and no zoom ratio control, the second one gets its
            // own sliders with no spacer view; with a second tele switch point instead, the pairs
            // are built but never bound, so they act only as cycling targets and have no
            // presenter.
            if (PlatformCapability.getSupportedFocalLength(TELE).size > 1
                && !PlatformCapability.isZoomRatioControlSupported()) {
                superTeleLens = getLensInfo(TELE, 1)
                superTelePhysicalLens = getLensInfo(TELE_PHYSICAL, 1)
                bind(binding.sliderSuperTele, null, superTeleLens)
                bind(binding.sliderSuperTelePhysical, null, superTelePhysicalLens)
            } else if (PlatformCapability.getSwitchPointZoomRatio(TELE, false, MF_HDR_OFF).size > 1) {
                superTeleLens = getLensInfo(TELE, 1)
                superTelePhysicalLens = getLensInfo(TELE_PHYSICAL, 1)
            }
        }

        // A remote lens change is ignored in seamless mode, on the front camera, or while zoom is
        // disabled.
        lensViewModel.onLensChangedByRemocon.observe(lifecycleOwner) {
            if (lensViewModel.isSeamless.value == true) return@observe
            val lens = lensViewModel.lens.value!!
            if (lens.first == CameraId.FRONT) {
                return@observe
            }
            if (lensViewModel.zoomEnabled.value == false) {
                return@observe
            }
            // Picks the lens after the current one: with every logical lens present this cycles
            // uWide, wide, tele, superTele and back to uWide, and missing lenses are skipped, e.g.
            // without wide, uWide goes straight to tele. A current lens matching no pair gives
            // null and nothing happens.
            val nextLens = when(lensViewModel.lens.value!!) {
                uWideLens -> wideLens ?: teleLens
                uWidePhysicalLens -> widePhysicalLens ?: widePhysicalHybridZoomLens ?: telePhysicalLens ?: superTelePhysicalLens
                wideLens -> teleLens ?: uWideLens
                // The hybrid zoom step is skipped while HFR or slow motion is on.
                widePhysicalLens -> if (widePhysicalHybridZoomLens != null && lensViewModel.isHfr.value != true && lensViewModel.slow.value != true) widePhysicalHybridZoomLens else telePhysicalLens ?: superTelePhysicalLens ?: uWidePhysicalLens
                widePhysicalHybridZoomLens -> telePhysicalLens ?: superTelePhysicalLens ?: uWidePhysicalLens ?: widePhysicalLens
                teleLens -> superTeleLens ?: uWideLens ?: wideLens
                telePhysicalLens -> superTelePhysicalLens ?: uWidePhysicalLens ?: widePhysicalLens ?: widePhysicalHybridZoomLens
                superTeleLens -> uWideLens ?: wideLens ?: teleLens
                // While recording, super tele physical steps back only to tele physical, staying
                // on the same camera id.
                superTelePhysicalLens ->
                    if (lensViewModel.recording.value == true) {
                        telePhysicalLens
                    } else {
                        uWidePhysicalLens ?: widePhysicalLens ?: widePhysicalHybridZoomLens ?: telePhysicalLens
                    }
                else -> null
            }
            // When both current and next lens are TELE_PHYSICAL under zoom ratio control, only the
            // zoom step changes on the same camera, by jumpZoomStep if the operator supports zoom
            // and changeZoomStep otherwise; a null operator does nothing.
            nextLens?.let {lens ->
                if (lens.first == TELE_PHYSICAL
                    && lensViewModel.lens.value!!.first == TELE_PHYSICAL && PlatformCapability.isZoomRatioControlSupported()) {
                    val currentZoomStep = ZoomStep.getZoomStep(lensViewModel.zoomRatio.value!!)
                    val targetZoomStep = ZoomStep.getZoomStep(lens.second)
                    lensViewModel.operator?.let {
                        if (it.isZoomSupported()) {
                            it.jumpZoomStep(currentZoomStep, targetZoomStep)
                        } else {
                            it.changeZoomStep(targetZoomStep)
                        }
                    }
                } else {
                    // Otherwise the camera lens switches and the target's slider opens with the
                    // lens that setCameraLens returns.
                    val cameraLens = lensViewModel.setCameraLens(lens)
                    lensViewModel.singleLensViewModels[lens]?.openSlider(cameraLens)
                }
            }
        }

        // Selecting any Fn item other than None closes the current lens's slider immediately.
        fnViewModel.selectedFnItem.observe(lifecycleOwner) selectedFnItem@{
            if (it == FnViewModel.FnItem.None) {
                return@selectedFnItem
            }
            // Under zoom ratio control one camera id can own several sliders, one per switch
            // point, so every presenter with the current camera id is closed; otherwise only the
            // presenter keyed by the exact lens pair is.
            if (PlatformCapability.isZoomRatioControlSupported()) {
                presenters.forEach { presenter ->
                    if (presenter.key.first == lensViewModel.lens.value!!.first) {
                        presenter.value.closeImmediately()
                    }
                }
            } else {
                lensViewModel.lens.value?.let { presenters[it] }?.closeImmediately()
            }
        }
        // distinctUntilChanged keeps a repeated emission of the same mode from closing sliders.
        lensViewModel.mode.distinctUntilChanged().observe(lifecycleOwner) {
            presenters.forEach {
                it.value.closeImmediately()
            }
        }
    }

    /**
     * Returning to the foreground always starts with every slider closed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        presenters.forEach {
            it.value.closeImmediately()
        }
    }

    /**
     * LiveData drops observers tied to a destroyed lifecycle owner, so only the map needs clearing
     * here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        presenters.clear()
    }

    /**
     * Index 0 or 1 selects the first or second entry of the capability list, and an index past its
     * end throws IndexOutOfBoundsException; switch points are always queried with false and
     * MF_HDR_OFF, so keys do not vary with MF HDR.
     */
    private fun getLensInfo(cameraId: CameraId, index: Int): Pair<CameraId, Float> =
        if (PlatformCapability.isZoomRatioControlSupported()) {
            Pair(cameraId, PlatformCapability.getSwitchPointZoomRatio(cameraId, false, MF_HDR_OFF)[index])
        } else {
            Pair(cameraId, PlatformCapability.getSupportedFocalLength(cameraId)[index])
        }

    /**
     * Connects one slider binding, its ZoomSliderPresenter and the per-lens model both ways: model
     * LiveData drives the presenter, and presenter listeners call back into the model or
     * lensViewModel. requireNotNull throws IllegalArgumentException when no model exists for this
     * pair.
     */
    private fun bind(
            sliderBinding: FragmentBasicOperationViewLensSliderBinding,
            space: View?,
            lens: Pair<CameraId, Float>) {
        val model = requireNotNull(lensViewModel.singleLensViewModels[lens])
        sliderBinding.apply {
            lifecycleOwner = this@LensViewBinder.lifecycleOwner
            singleLensVm = model
            lensVm = this@LensViewBinder.lensViewModel
        }
        val presenter = ZoomSliderPresenter(sliderBinding,
            model.opticalRangesNormal,
            model.labels)
        // When setStepRange reports true, the slider is closed unless its camera id is the current
        // lens's, so a range update does not leave another camera's slider open.
        model.zoomStepRange.observe(lifecycleOwner) { range ->
            if (presenter.setStepRange(range.lower, range.upper)) {
                if (lens.first != binding.lensVm?.lens?.value?.first) {
                    presenter.close()
                }
            }
        }
        model.zoomStep.distinctUntilChanged().observe(lifecycleOwner) { progress ->
            presenter.setProgress(progress)
        }
        // The selected state reaches the presenter only under zoom ratio control, but losing
        // selection always closes the slider through the model.
        model.selected.observe(lifecycleOwner) {
            if (PlatformCapability.isZoomRatioControlSupported()) {
                presenter.isSelected = it
            }
            if (!it) {
                model.closeSlider()
            }
        }
        model.onOpenSlider.observe(lifecycleOwner) {
            presenter.open()
        }
        model.onCloseSlider.observe(lifecycleOwner) {
            presenter.close()
        }
        model.onCloseSliderImmediately.observe(lifecycleOwner) {
            presenter.closeImmediately()
        }
        model.zoomRatioLabel.observe(lifecycleOwner)  {
            presenter.setZoomRatioLabel(it)
        }
        // notNulls emits only once both values exist; rotation follows orientation only while not
        // recording, so the slider keeps its angle during a recording.
        LiveDataMediators.notNulls(activityViewModel.orientation.distinctUntilChanged(),
                lensViewModel.recording) { orientation, recording ->
            orientation to recording
        }.observe(lifecycleOwner) { (orientation, recording) ->
            if (!recording) {
                presenter.setRotation(orientation.toRotation())
            }
        }

        // A finished touch is counted as a zoom in recording only while recording; recording must
        // be non-null here.
        presenter.onStopTrackingTouchListener = (object : ZoomSliderPresenter.OnStopTrackingTouchListener {
            override fun onStopTracking() {
                if (lensViewModel.recording.value!!) {
                    IddRecordingEvent.Context.getEnv().IncrementCountZoomInRecording()
                }
            }
        })

        // Tapping the closed slider reopens it in place when this lens is already selected under
        // zoom ratio control; otherwise it first switches to this lens and opens with the lens
        // setCameraLens returns.
        presenter.onClosedButtonClickListener = View.OnClickListener {
            if (model.selected.value!!
                && PlatformCapability.isZoomRatioControlSupported()) {
                model.openSlider(false)
            } else {
                val cameraLens = lensViewModel.setCameraLens(lens)
                model.openSlider(cameraLens)
            }
        }
        presenter.onZoomStepChangedListener = ZoomSliderPresenter.OnZoomStepChangedListener { progress ->
            model.onZoomProgressed(progress)
        }
        presenter.onZoomSliderStateChangedListener = ZoomSliderPresenter.OnZoomSliderStateChangedListener {
            model.onSliderOpened(it)
        }
        // On the selected lens, a jump goes through onJumpZoomStep from the current step and
        // reopens the slider when the operator supports zoom; otherwise the step is set directly
        // through onZoomProgressed.
        presenter.onZoomJumpButtonClickListener = ZoomSliderPresenter.OnZoomJumpButtonClickListener { progress ->
            if (model.selected.value!!) {
                lensViewModel.operator?.let {
                    if (it.isZoomSupported()) {
                        val currentProgress = model.zoomStep.value!!
                        model.onJumpZoomStep(currentProgress, progress)
                        presenter.open()
                        return@OnZoomJumpButtonClickListener
                    }
                }
                model.onZoomProgressed(progress)
                return@OnZoomJumpButtonClickListener
            }

            // For an unselected lens, the button's progress becomes a base zoom ratio for this
            // camera, with partial true when slow motion or HFR is on, and that pair becomes the
            // new camera lens.
            val partial = lensViewModel.slow.value!! || lensViewModel.isHfr.value!!
            val zoomRatio = ZoomRatio.getBaseZoomRatio(lens.first,
                    progress,
                    partial,
                    lensViewModel.videoMfHdr.value!!)
            val targetLens = Pair(lens.first, zoomRatio)
            val cameraLens = lensViewModel.setCameraLens(targetLens)
            model.openSlider(cameraLens)
        }

        // Stored after all wiring so the onCreate observers and onResume can close it; a later
        // bind with an equal pair would replace this entry.
        presenters[lens] = presenter
        // Only sliders given a spacer view tie it to the model's visibility, using GONE so the
        // hidden space takes no layout room.
        space?.let {
            model.visible.observe(lifecycleOwner) { visible ->
                space.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    }
}
