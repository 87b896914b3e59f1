/*
 * Connects a zoom ruler widget to a SingleLensViewModel. bind installs a slider listener that
 * forwards user drags to the view model and reports a zoom-ratio setting event when a drag ends on
 * a different step. It also observes the step range, the current step and the labels, and adds
 * highlight tracks once from the optical ranges. The observers are kept in fields so that unBind
 * can remove those exact instances and then clear the tracks and labels. The init block keeps a
 * StraightZoomRuler's parentWidth equal to the container width on every layout.
 */
package com.velnenor.photopro.view.viewbinder

import android.util.Range
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.ZoomStep
import com.velnenor.photopro.idd.event.IddSettingEvent
import com.velnenor.photopro.idd.value.IddUserControl
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.util.CamLog
import com.velnenor.photopro.util.capability.PlatformCapability
import com.velnenor.photopro.view.viewmodel.OpticalRangeModel
import com.velnenor.photopro.view.viewmodel.SingleLensViewModel
import com.velnenor.photopro.view.viewmodel.ZoomLabel
import com.velnenor.photopro.view.widget.AbsZoomRuler
import com.velnenor.photopro.view.widget.IZoomRuler
import com.velnenor.photopro.view.widget.OnSliderChangeListener
import com.velnenor.photopro.view.widget.StraightZoomRuler

/**
 * A helper to bind data with [IZoomRuler]
 *
 * A binder instance is bound to lifecycleOwner only. Can't re-bind to other lifecycle owner.
 *
 * @param lifecycleOwner the lifecycle owner for all live data binding
 * @param vm the view model underlying the zoom ruler control
 * @param rulerContainer a viewgroup, which includes zoom ruler and necessary components for zoom manipulation
 */
class ZoomRulerBinder(
        private val lifecycleOwner: LifecycleOwner,
        private val vm: SingleLensViewModel,
        rulerContainer: ViewGroup) {

    /**
     * Throws if the container has no view with the id R.id.zoom_ruler; the view found is treated
     * as an AbsZoomRuler.
     */
    private val zoomRuler: AbsZoomRuler = rulerContainer.findViewById(R.id.zoom_ruler)!!

    /**
     * These fields stay null until bind runs, so unBind called before bind removes no observers.
     */
    private var zoomStepObserver: Observer<Int>? = null
    private var labelsObserver: Observer<List<ZoomLabel>>? = null
    private var stepRangeObserver: Observer<Range<Int>>? = null

    init {
        if (zoomRuler is StraightZoomRuler) {
            // Runs on every layout of the container; for example, left 0 and right 1080 set
            // parentWidth to 1080.
            rulerContainer.addOnLayoutChangeListener { _: View?, left: Int, _: Int, right: Int, _: Int, _: Int, _: Int, _: Int, _: Int ->
                (zoomRuler as StraightZoomRuler).parentWidth = right - left
            }
        }
    }

    /**
     * Actual UI behavior is observe various lifecycle data of [vm]
     */
    fun bind() {
        if (CamLog.DEBUG) {
            CamLog.d("Bind new ZoomRulerBinder, hash code: ${this.hashCode()}")
        }

        zoomRuler.listener = (object : OnSliderChangeListener {
            // The value -1 means that no touch has been recorded yet.
            private var mInitialZoomStep = -1
            override fun onStartTrackingTouch(ruler: IZoomRuler) {
                mInitialZoomStep = ruler.progress
            }

            override fun onProgressChanged(ruler: IZoomRuler, progress: Int, fromUser: Boolean) {
                // Only user changes reach the view model, so the progress written by the zoomStep
                // observer does not feed back into it.
                if (fromUser) {
                    vm.onZoomProgressed(progress)
                }
            }

            override fun onStopTrackingTouch(ruler: IZoomRuler) {
                // An event is sent only when a start step was recorded and the final step differs.
                // A drag from step 10 back to step 10 sends nothing, while a drag from 10 to 25
                // reports the ratios of steps 10 and 25.
                if (mInitialZoomStep >= 0 && ruler.progress != mInitialZoomStep) {
                    IddSettingEvent()
                        .changeLocation(IddUserControl.STANDBY)
                        .setting(CameraSettings.ZOOM_RATIO,
                            ZoomStep.getZoomRatio(mInitialZoomStep),
                            ZoomStep.getZoomRatio(ruler.progress))
                        .send()
                }
            }
        })

        stepRangeObserver = Observer { range: Range<Int> ->
            zoomRuler.min = range.lower
            zoomRuler.max = range.upper
        }
        vm.zoomStepRange.observe(lifecycleOwner, stepRangeObserver!!)

        zoomStepObserver = Observer { value: Int ->
            zoomRuler.progress = value
        }
        vm.zoomStep.observe(lifecycleOwner, zoomStepObserver!!)

        // These tracks are read once at bind time and are not observed. Only
        // OpticalRangeModel.Range entries become tracks, and each track spans minStep to maxStep.
        vm.opticalRangesNormal.let {
            if (it.isNotEmpty()) {
                val highlightTracks = it
                    .map { item -> item }
                    .filterIsInstance(OpticalRangeModel.Range::class.java)
                    .map { range -> IZoomRuler.HighlightTrack(range.minStep, range.maxStep) }
                for (track in highlightTracks) {
                    zoomRuler.addHighlightTrack(track)
                }
            }
        }

        // The ruler is cleared first, so each new label list replaces the old one. Every label
        // except the last gets true as its third argument; for three labels the values are true,
        // true, false.
        labelsObserver = Observer { labels: List<ZoomLabel> ->
            zoomRuler.clearLabel()
            labels.forEachIndexed { index, it ->
                if (labels.lastIndex == index) {
                    zoomRuler.addLabel(IZoomRuler.Label(it.step, it.text, false))
                } else {
                    zoomRuler.addLabel(IZoomRuler.Label(it.step, it.text, true))
                }
            }
        }
        // unBind makes the same capability check, so it removes the observer from the same
        // LiveData it was added to.
        if (PlatformCapability.isZoomRatioControlSupported()) {
            vm.labelsForManual.observe(lifecycleOwner, labelsObserver!!)
        } else {
            vm.labelsForManualLegacy.observe(lifecycleOwner, labelsObserver!!)
        }
    }

    /**
     * Remove all data observer from [vm]
     */
    fun unBind() {
        if (CamLog.DEBUG) {
            CamLog.d("unBind ZoomRulerBinder, hash code: ${this.hashCode()}")
        }
        stepRangeObserver?.let {
            vm.zoomStepRange.removeObserver(it)
        }
        zoomStepObserver?.let {
            vm.zoomStep.removeObserver(it)
        }
        labelsObserver?.let {
            if (PlatformCapability.isZoomRatioControlSupported()) {
                vm.labelsForManual.removeObserver(it)
            } else {
                vm.labelsForManualLegacy.removeObserver(it)
            }
        }
        // Tracks and labels are cleared so that a later bind does not stack new ones on top of the
        // old.
        zoomRuler.clearHighlightTrack()
        zoomRuler.clearLabel()
    }
}
