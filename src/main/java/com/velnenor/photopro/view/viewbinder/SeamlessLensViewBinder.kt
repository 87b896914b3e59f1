/*
 * Drives a seamless zoom slider widget from lens view-model state and sends the user's zoom
 * gestures back to the view models. The binder registers itself with the binding's lifecycle
 * owner. On create it picks one single-lens view model and the optical ranges for the slider type,
 * then builds a ZoomScrollerPresenter from them. It forwards LiveData changes into the presenter
 * and presenter callbacks into the view models. Resume closes the slider immediately, and destroy
 * terminates and drops the presenter.
 */
package com.velnenor.photopro.view.viewbinder

import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.distinctUntilChanged

import com.velnenor.photopro.configuration.parameters.Bokeh
import com.velnenor.photopro.configuration.parameters.VideoMfHdr
import com.velnenor.photopro.configuration.parameters.ZoomRatio
import com.velnenor.photopro.configuration.parameters.ZoomStep.getZoomRatio
import com.velnenor.photopro.configuration.parameters.ZoomStep.getZoomStep
import com.velnenor.photopro.databinding.FragmentBasicOperationSeamlessBinding
import com.velnenor.photopro.device.CameraInfo.CameraId
import com.velnenor.photopro.idd.event.IddSettingEvent
import com.velnenor.photopro.idd.value.IddUserControl
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.util.capability.CameraSensorInfo
import com.velnenor.photopro.util.capability.PlatformCapability.getMaxZoomRatio
import com.velnenor.photopro.util.capability.PlatformCapability.getMinZoomRatio
import com.velnenor.photopro.util.capability.PlatformCapability.getSwitchPointZoomRatio
import com.velnenor.photopro.util.capability.PlatformCapability.isCameraSupported
import com.velnenor.photopro.util.capability.PlatformCapability.isHybridZoomSupported
import com.velnenor.photopro.util.capability.PlatformCapability.isZoomRatioControlSupported
import com.velnenor.photopro.view.viewmodel.FnViewModel
import com.velnenor.photopro.view.viewmodel.LensViewModel
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.viewmodel.OpticalRangeModel
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel
import com.velnenor.photopro.view.widget.ZoomScrollerPresenter

/**
 * Requires binding.lifecycleOwner, lensVm, fnVm and activityVm to be set before construction or
 * first use, because each getter below dereferences them with !! and throws if one is null.
 */
class SeamlessLensViewBinder(private val binding: FragmentBasicOperationSeamlessBinding,
                             private val type: SeamlessSliderType)
        : LifecycleObserver {
    /**
     * Chooses which optical ranges and labels the slider uses, and changes the max step and the
     * remote-control lens switching rules.
     */
    enum class SeamlessSliderType {
        NORMAL,
        BOKEH,
        VIDEO_MFHDR
    }

    /**
     * Stays null if onCreate returns early, so every later presenter?. call, including those in
     * onResume and onDestroy, does nothing.
     */
    private var presenter: ZoomScrollerPresenter? = null

    /**
     * Works inside init because lifecycleOwner is a getter with no backing field, so it reads
     * binding at call time.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private val lifecycleOwner: LifecycleOwner
        get() = binding.lifecycleOwner!!

    private val lensViewModel: LensViewModel
        get() = binding.lensVm!!

    private val fnViewModel: FnViewModel
        get() = binding.fnVm!!

    private val activityViewModel: PhotoProActivityViewModel
        get() = binding.activityVm!!

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Without zoom ratio control no presenter is built and no observers are registered.
        if (!isZoomRatioControlSupported()) {
            // do nothing
            return
        }

        // Only the first element of the returned switch points is used, as part of the key for the
        // single-lens view model.
        val switchPointZoomRatio = getSwitchPointZoomRatio(
                CameraId.WIDE,
                lensViewModel.slow.value == true || lensViewModel.isHfr.value == true,
                lensViewModel.videoMfHdr.value)
        // Throws if no single-lens view model exists for BACK at that switch point.
        val viewModel = lensViewModel.singleLensViewModels[Pair(CameraId.BACK, switchPointZoomRatio[0])]
                ?: throw IllegalArgumentException("Required value was null.")
        val opticalRanges: List<OpticalRangeModel> = when (type) {
            SeamlessSliderType.NORMAL -> viewModel.opticalRangesNormal
            SeamlessSliderType.VIDEO_MFHDR -> viewModel.opticalRangesVideoMfHdr
            SeamlessSliderType.BOKEH -> viewModel.opticalRangesBokeh
        }
        // Despite its name this holds zoom ratios, not steps. Entries follow the order of
        // opticalRanges: a Point adds one ratio and a Range adds two. For example, [Point(a),
        // Range(b, c)] gives [ratio(a), ratio(b), ratio(c)].
        val switchingPointSteps = mutableListOf<Float>()
        for (range in opticalRanges) {
            if (range is OpticalRangeModel.Point) {
                switchingPointSteps.add(getZoomRatio(range.step))
            } else if (range is OpticalRangeModel.Range) {
                switchingPointSteps.add(getZoomRatio(range.minStep))
                switchingPointSteps.add(getZoomRatio(range.maxStep))
            }
        }

        // Min step comes from the BACK minimum ratio. Max step uses the sensor ratio with MF HDR
        // on only for VIDEO_MFHDR with hybrid zoom and no TELE camera. The MF HDR labels need only
        // VIDEO_MFHDR and hybrid zoom.
        presenter = ZoomScrollerPresenter(lifecycleOwner, binding,
                getZoomStep(getMinZoomRatio(CameraId.BACK)),
                getZoomStep(if (type == SeamlessSliderType.VIDEO_MFHDR
                                && isHybridZoomSupported(CameraId.BACK)
                                && !isCameraSupported(CameraId.TELE)) {
                    CameraSensorInfo.getMaxZoomRatio(CameraId.BACK, videoMfHdr = VideoMfHdr.MF_HDR_ON)
                } else {
                    getMaxZoomRatio(CameraId.BACK)
                }),
                opticalRanges,
                if (type == SeamlessSliderType.VIDEO_MFHDR && isHybridZoomSupported(CameraId.BACK)) {
                    viewModel.labelsForVideoMfHdr
                } else {
                    viewModel.labels
                })

        viewModel.zoomStep.observe(lifecycleOwner) {
            presenter?.zoomStep = it
        }

        viewModel.zoomRatioLabel.observe(lifecycleOwner) {
            presenter?.zoomRatioText = it
        }

        viewModel.onOpenSlider.observe(lifecycleOwner) {
            presenter?.open()
        }

        viewModel.onCloseSlider.observe(lifecycleOwner) {
            presenter?.close()
        }

        viewModel.onCloseSliderImmediately.observe(lifecycleOwner) {
            presenter?.closeImmediately()
        }
        // Deselecting this lens closes its slider through the view model, not directly on the
        // presenter.
        viewModel.selected.observe(lifecycleOwner) {
            if (!it) {
                viewModel.closeSlider()
            }
        }

        // orientation and recording flag
        val orientationAndRecording = LiveDataMediators.notNulls(
                activityViewModel.orientation.distinctUntilChanged(),
                lensViewModel.recording,
                { orientation, recording -> Pair(orientation, recording) })
        orientationAndRecording.observe(lifecycleOwner) {
            val (orientation, recording) = it
            // Rotation updates are skipped while recording, so the slider keeps its orientation
            // until recording stops and a new pair is emitted.
            if (!recording) {
                presenter?.setRotation(orientation.toRotation())
            }
        }

        presenter?.onZoomedListener = (object : ZoomScrollerPresenter.OnZoomedListener {
            override fun onZoomed(step: Int) {
                // Throws if selected has no value yet. Drag progress is applied only while this
                // lens is selected.
                val expect = viewModel.selected.value!!
                if (expect) {
                    viewModel.onZoomProgressed(step)
                }
            }
        })

        presenter?.onZoomJumpButtonClickListener = (object : ZoomScrollerPresenter.OnZoomJumpButtonClickListener {
            override fun onZoomJumpClicked(step: Int) {
                // With operator zoom support the view model jumps from the current step, or 0 if
                // unknown. Otherwise, for BOKEH, tracking and touch focus are cleared before the
                // step is set directly.
                if (lensViewModel.operator?.isZoomSupported == true) {
                    viewModel.onJumpZoomStep(viewModel.zoomStep.value ?: 0, step)
                } else {
                    if (type == SeamlessSliderType.BOKEH) {
                        lensViewModel.operator?.stopObjectTracking()
                        lensViewModel.operator?.clearTouchFocus()
                    }
                    viewModel.onZoomProgressed(step)
                }
                // Despite its name this holds the step read after the update. The settings event
                // is sent only when it is null or differs from the clicked step.
                val zoomRatio = viewModel.zoomStep.value
                if (zoomRatio == null || zoomRatio != step) {
                    IddSettingEvent()
                            .changeLocation(IddUserControl.ZOOM_SHORTCUT)
                            .setting(CameraSettings.ZOOM_RATIO,
                                    getZoomRatio(viewModel.zoomStep.value ?: 0), getZoomRatio(step))
                            .send()
                }
            }
        })

        // Tapping the main button asks the view model to open the slider, passing false.
        presenter?.onMainButtonClickListener = (View.OnClickListener {
            viewModel.openSlider(false)
                })

        // Zoom start and stop are forwarded unchanged to the lens view model.
        presenter?.onZoomStateChangeListener = (object : ZoomScrollerPresenter.OnZoomStateChangeListener {
            override fun onZoomStart() {
                lensViewModel.notifyZoomStart()
            }

            override fun onZoomStop() {
                lensViewModel.notifyZoomStop()
            }
        })

        // Choosing any Fn item other than None closes the slider without animation, as does any
        // change of mode below.
        fnViewModel.selectedFnItem.observe(lifecycleOwner) {
            if (it != FnViewModel.FnItem.None) {
                presenter?.closeImmediately()
            }
        }

        lensViewModel.mode.distinctUntilChanged().observe(lifecycleOwner) {
            presenter?.closeImmediately()
        }

        // distinctUntilChanged avoids repeated enable or disable calls when the same value is
        // posted again.
        lensViewModel.zoomEnabled.distinctUntilChanged().observe(lifecycleOwner) {
            if (it) {
                presenter?.enableZoomingTouch()
            } else {
                presenter?.disableZoomingTouch()
            }
        }

        // Exposes the chosen single-lens view model to the layout after all wiring is done.
        binding.singleLensVm = viewModel


        // Update zoom UI when lens has been changed by remocon
        lensViewModel.onLensChangedByRemocon.observe(lifecycleOwner, Observer {
            // Only an explicit false stops here, so a null isSeamless still proceeds.
            if (lensViewModel.isSeamless.value == false) {
                return@Observer
            }
            val (position, _) = lensViewModel.lens.value!!
            // The !! on lens and, below, on zoomStep and videoMfHdr throw if those values are null
            // when this event fires.
            if (position == CameraId.FRONT || lensViewModel.zoomEnabled.value == false) {
                return@Observer
            }

            val currentZoomRatio = ZoomRatio.getBaseZoomRatio(
                    CameraId.BACK,
                    viewModel.zoomStep.value!!,
                    lensViewModel.slow.value == true || lensViewModel.isHfr.value == true,
                    lensViewModel.videoMfHdr.value!!)
            // Cycles to the next ratio and wraps at the end. With three entries and the current
            // ratio at index 2, index becomes 3, which equals the size, so index resets to 0. If
            // the current ratio is not in the list, indexOf returns -1, which advances to 0, so
            // the first ratio is chosen. Matching needs exact float equality.
            var index = switchingPointSteps.indexOf(currentZoomRatio)
            index++
            if (index == switchingPointSteps.size) {
                index = 0
            }
            val nextRatio = switchingPointSteps[index]
            val nextStep = getZoomStep(nextRatio)
            // True only when bokeh is OFF and either NORMAL has MF HDR off or VIDEO_MFHDR has MF
            // HDR on. It is never true for BOKEH.
            val isBokehUnsupportedZoomRatio = (when (type) {
                SeamlessSliderType.NORMAL -> !lensViewModel.videoMfHdr.value!!.booleanValue
                SeamlessSliderType.VIDEO_MFHDR -> lensViewModel.videoMfHdr.value!!.booleanValue
                SeamlessSliderType.BOKEH -> false
            } && lensViewModel.bokeh.value == Bokeh.OFF)
            // These cases jump through the view model, the same path as the jump button with
            // operator zoom support.
            if (isBokehUnsupportedZoomRatio) {
                viewModel.onJumpZoomStep(viewModel.zoomStep.value ?: 0, nextStep)
                return@Observer
            }
            // The only other case that acts is BOKEH with bokeh ON and MF HDR off. It clears
            // tracking and focus, then sets the step directly. Every other combination leaves the
            // zoom unchanged.
            if (type == SeamlessSliderType.BOKEH && lensViewModel.bokeh.value == Bokeh.ON
                    && !lensViewModel.videoMfHdr.value!!.booleanValue) {
                lensViewModel.operator?.stopObjectTracking()
                lensViewModel.operator?.clearTouchFocus()

                viewModel.onZoomProgressed(nextStep)
            }
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Every resume starts with the slider closed without animation.
        presenter?.closeImmediately()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        presenter?.terminate()
        // Clearing the reference makes later presenter?. calls from lingering callbacks do
        // nothing.
        presenter = null
    }
}
