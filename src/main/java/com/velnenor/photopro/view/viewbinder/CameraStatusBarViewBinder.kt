/*
 * Binds the camera status bar presenter to the fragment's view lifecycle and feeds it LiveData
 * from three view models. Construction registers the binder as an observer of the view lifecycle
 * owner. ON_CREATE prepares and shows the presenter, applies current settings, and subscribes to
 * footer text, white-balance hiding, status content, focus, exposure and aperture updates. It then
 * tints the background and sets margins. Resume, pause and destroy pass straight through to the
 * presenter, and portrait mode adds display-mode visibility, a dimmed background and its own
 * margin rule.
 */
package com.velnenor.photopro.view.viewbinder

import android.util.DisplayMetrics
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.distinctUntilChanged
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.DisplayMode
import com.velnenor.photopro.util.adjustMargin
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel
import com.velnenor.photopro.view.viewmodel.ManualFinderOverlayViewModel
import com.velnenor.photopro.view.viewmodel.WbViewModel
import com.velnenor.photopro.view.widget.CameraStatusBarPresenter

class CameraStatusBarViewBinder(
        private val fragment: Fragment,
        private val overlayVm: ManualFinderOverlayViewModel,
        private val controlVm: ManualControlViewModel,
        private val wbViewModel: WbViewModel,
        private val isPortrait: Boolean
) : LifecycleObserver {

    /**
     * Read at construction, so the binder must be built once the fragment's view exists, because
     * viewLifecycleOwner throws before then.
     */
    val lifecycleOwner: LifecycleOwner = fragment.viewLifecycleOwner
    private val cameraStatusBarPresenter: CameraStatusBarPresenter

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        cameraStatusBarPresenter =
                CameraStatusBarPresenter(fragment)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        cameraStatusBarPresenter.onCreated()
        cameraStatusBarPresenter.show()
        cameraStatusBarPresenter.applySettingsToViews(
            controlVm.settingsHolder,
            overlayVm.statusDisplayRelatedKeys)
        // A null footer event carries no new value, so the text colour is reset instead of
        // updated.
        controlVm.changeFooterTextStateEvent.observe(lifecycleOwner, Observer {
            it?.let { cameraStatusBarPresenter.onValueChanged(it) }
                    ?: cameraStatusBarPresenter.resetTextColor()
        })
        // distinctUntilChanged stops repeated equal values from re-toggling visibility; true hides
        // the bar, false shows it.
        wbViewModel.isNeedHideOverlayViews().distinctUntilChanged().observe(lifecycleOwner, Observer {
            if (it) cameraStatusBarPresenter.hide() else cameraStatusBarPresenter.show()
        })
        overlayVm.updateStatusContentTrigger.distinctUntilChanged().observe(lifecycleOwner, Observer {
            cameraStatusBarPresenter.applySettingsToViews(it.first, it.second)
        })
        // A lock set to true starts the focus indication and false cancels it; repeats of the same
        // value are dropped first.
        controlVm.autoFocusLock.distinctUntilChanged().observe(lifecycleOwner, Observer {
            if (it.booleanValue) cameraStatusBarPresenter.onFocusStarted() else
                cameraStatusBarPresenter.onFocusCanceled()
        })

        // This event starts the focus indication independently of autoFocusLock, so onFocusStarted
        // can be reached by either path.
        overlayVm.onFocusPressedEvent.observe(lifecycleOwner, Observer {
            cameraStatusBarPresenter.onFocusStarted()
        })

        overlayVm.onFocusStateLocked.observe(lifecycleOwner, Observer {
            cameraStatusBarPresenter.onFocusStateLocked(it)
        })
        overlayVm.onFocusAreaUpdated.observe(lifecycleOwner, Observer {
            cameraStatusBarPresenter.onFocusAreaUpdated(it)
        })
        overlayVm.onFocusCanceledEvent.observe(lifecycleOwner, Observer {
            cameraStatusBarPresenter.onFocusCanceled()
        })

        overlayVm.ssIsoEvData.observe(lifecycleOwner, Observer {
            cameraStatusBarPresenter.onSsIsoEvDetected(it.ss, it.iso, it.ev)
        })
        overlayVm.aperture.observe(lifecycleOwner, Observer {
            cameraStatusBarPresenter.onApertureDetected(it)
        })

        // Only in portrait does display mode drive visibility: HIDDEN hides and every other mode
        // shows. This observer and the white-balance observer both call hide and show, so the most
        // recent emission decides.
        if (isPortrait) {
            overlayVm.displayMode.distinctUntilChanged()
                    .observe(lifecycleOwner, Observer {
                        if (it == DisplayMode.HIDDEN) cameraStatusBarPresenter.hide()
                        else cameraStatusBarPresenter.show()

                    })
        }

        // The background is dimmed only in portrait and only when the view contains that ID;
        // otherwise it keeps its existing colour.
        fragment.view?.apply {
            val background = findViewById<View>(R.id.background)
            if (background != null && isPortrait) {
                background.setBackgroundColor(background.context
                    .getColor(R.color.photopro_dim_50))
            }
        }

        adjustMarginByOrientation()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        cameraStatusBarPresenter.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        cameraStatusBarPresenter.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        cameraStatusBarPresenter.onDestroy()
    }

    // Applies the orientation- and density-dependent horizontal margin to the status bar values.
    private fun adjustMarginByOrientation() {
        // The margin is chosen by orientation and density. For example, a portrait screen at 480
        // dpi on a device whose stable density is 420 gets the large dimension. Landscape always
        // uses the single landscape dimension, whatever the density.
        val margin =
            if (isPortrait) {
                if (fragment.context!!.resources.displayMetrics.densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE) {
                    fragment.context!!.resources.getDimensionPixelSize(R.dimen.photopro_camera_port_mode_status_bar_content_horizontal_margin_large)
                } else {
                    fragment.context!!.resources.getDimensionPixelSize(R.dimen.photopro_camera_port_mode_status_bar_content_horizontal_margin)
                }
            } else {
                fragment.context!!.resources.getDimensionPixelSize(R.dimen.photopro_camera_status_bar_content_horizontal_margin)
            }

        // IDs missing from this layout are filtered out, so only the views found get the same
        // start and end margin.
        with(fragment.view!!) {
            listOf<View?>(
                findViewById(R.id.ss),
                findViewById(R.id.f_number),
                findViewById(R.id.label_ev),
                findViewById(R.id.label_iso)
            ).filterNotNull()
                .forEach {
                    it.adjustMargin {
                        it.marginStart = margin
                        it.marginEnd = margin
                    }
                }
        }
    }
}
