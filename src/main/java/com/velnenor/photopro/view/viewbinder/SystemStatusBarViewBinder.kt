/*
 * Keeps a status bar presenter in step with two view models for the life of a fragment's view. The
 * binder registers itself on the view lifecycle. On creation it pushes the current settings once,
 * then subscribes to the view models' LiveData, turning each emission into one presenter call.
 * Resume, pause and destroy are forwarded to the presenter, and storage and geotag setup is redone
 * on every resume.
 */
package com.velnenor.photopro.view.viewbinder

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.distinctUntilChanged
import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel
import com.velnenor.photopro.view.viewmodel.ManualFinderOverlayViewModel
import com.velnenor.photopro.view.widget.SystemStatusBarPresenter

/**
 * Observes the viewModel and updates [SystemStatusBarPresenter]
 */
class SystemStatusBarViewBinder(fragment: Fragment,
                                private val overlayVm: ManualFinderOverlayViewModel,
                                private val controlVm: ManualControlViewModel) : LifecycleObserver {

    /**
     * Reading viewLifecycleOwner throws unless the fragment's view exists, so the binder must be
     * built while that view is alive.
     */
    val lifecycleOwner: LifecycleOwner = fragment.viewLifecycleOwner
    private val systemStatusBarPresenter: SystemStatusBarPresenter

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        systemStatusBarPresenter = SystemStatusBarPresenter(fragment)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {

        systemStatusBarPresenter.onCreated()

        // Fills the views from the current settings before any observer fires; later changes
        // arrive through updateStatusContentTrigger.
        systemStatusBarPresenter.applySettingsToViews(controlVm.settingsHolder, overlayVm.statusDisplayRelatedKeys)

        // The emitted mode is ignored; distinctUntilChanged only stops visibility from being
        // refreshed when the same mode is posted again.
        overlayVm.displayMode.distinctUntilChanged().observe(lifecycleOwner, Observer {
            systemStatusBarPresenter.handleVisibility()
        })

        overlayVm.latestCameraEvent.observe(lifecycleOwner, Observer { event ->
            when (event ?: return@Observer) {
                CameraEventListener.CameraEvent.PREVIEW_STARTED -> systemStatusBarPresenter.hideBustCount()
                else -> {
                }
            }
        })

        controlVm.isSaving.distinctUntilChanged().observe(lifecycleOwner, Observer {
            systemStatusBarPresenter.setSaving(it)
        })

        overlayVm.updateStatusContentTrigger.distinctUntilChanged().observe(lifecycleOwner, Observer { pair ->
            systemStatusBarPresenter.applySettingsToViews(pair.first, pair.second)
        })

        overlayVm.isWarning.distinctUntilChanged().observe(lifecycleOwner, Observer {
            systemStatusBarPresenter.notifyThermalStatus(it)
        })

        // There is no distinctUntilChanged here, so posting an equal storage pair still re-applies
        // it to the UI.
        overlayVm.storageInfo.observe(lifecycleOwner, Observer { pair ->
            systemStatusBarPresenter.applyStorageStateToUi(pair.first, pair.second)
        })

        overlayVm.isRemoConConnected.observe(lifecycleOwner, Observer {
            systemStatusBarPresenter.onRemoteControlStateChanged(it)
        })

        overlayVm.isFlashRequired.distinctUntilChanged().observe(lifecycleOwner, Observer {
            systemStatusBarPresenter.onAutoFlashChanged(it)
        })
        overlayVm.isHdrRequired.distinctUntilChanged().observe(lifecycleOwner, Observer {
            systemStatusBarPresenter.onAutoHdrChanged(it)
        })

        // A burst runs in three steps: prepare-done resets the counter to 0 and shows it, each
        // processing event sets the count, and shutter-done hides it.
        overlayVm.onPrepareBurstDoneEvent.observe(lifecycleOwner, Observer {
            systemStatusBarPresenter.setBurstCount(0)
            systemStatusBarPresenter.showBurstCount()
        })

        overlayVm.onBurstProcessingEvent.observe(lifecycleOwner, Observer {
            systemStatusBarPresenter.setBurstCount(it)
        })

        overlayVm.onBurstShutterDoneEvent.observe(lifecycleOwner, Observer {
            systemStatusBarPresenter.hideBustCount()
        })

        overlayVm.isEnduranceModeActive.observe(lifecycleOwner, Observer {
            systemStatusBarPresenter.onEnduranceModeActivationChanged(it)
        })

        overlayVm.batteryLevel.observe(lifecycleOwner, Observer {
            systemStatusBarPresenter.notifyBatteryStatus(it)
        })

        overlayVm.isPowerConnected.observe(lifecycleOwner, Observer {
            systemStatusBarPresenter.notifyPowerConnectionStatus(it)
        })

        overlayVm.isLowLightStateActive.observe(lifecycleOwner, Observer {
            systemStatusBarPresenter.onLowLightStateChanged(it)
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Runs again on every resume, before the presenter's own resume handling.
        systemStatusBarPresenter.setupSystemStatusBar(overlayVm.geotagManager, overlayVm.storage)
        systemStatusBarPresenter.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        systemStatusBarPresenter.onPause()
    }

    /**
     * On the view lifecycle, ON_DESTROY means the fragment's view is going away, and LiveData
     * removes the observers registered in onCreate at this point.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() {
        systemStatusBarPresenter.onDestroyView()
    }
}
