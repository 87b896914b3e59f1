/*
 * Decides when the manual camera UI should switch between its portrait and landscape layouts, and
 * tells an optional listener. The companion object holds state shared by every instance: the
 * orientation the manual fragment last reported, and a state that stays CHANGING for 400 ms after
 * each report. Each controller merges camera events, view-model flags, submenu visibility and that
 * CHANGING state into one lock flag. While the flag is set, it stops listening to the orientation
 * service; when it clears, it registers again and checks the current orientation at once. A fixed
 * orientation-lock setting overrides the sensor.
 */
package com.velnenor.photopro.view

import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.velnenor.photopro.OrientationService
import com.velnenor.photopro.configuration.parameters.FocusMagnification
import com.velnenor.photopro.configuration.parameters.OrientationLock
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.viewmodel.ManualControlViewModel
import com.velnenor.photopro.view.viewmodel.SubmenuTransactionModel
import com.velnenor.photopro.view.viewmodel.getViewModelProvider

/**
 * This controller handle the UI transition (between portrait and landscape Manual UI fragments)
 */
class ManualOrientationLockController(
        private val activity: ComponentActivity,
        private val onOrientationChangedListener: ManualUiOrientationChangedListener? = null
) : LifecycleObserver {
    enum class ManualUiOrientation {
        UNKNOWN,
        PORTRAIT,
        HORIZON;

        fun isPortrait(): Boolean {
            return this == PORTRAIT
        }
    }

    interface ManualUiOrientationChangedListener {
        fun onOrientationChanged(orientation: ManualUiOrientation)
    }

    private val orientationService: OrientationService by lazy { OrientationService(activity) }
    private val settings = CameraProSetting.getInstance()

    val latestCameraEvent = MutableLiveData<CameraEventListener.CameraEvent>(CameraEventListener.CameraEvent.INIT)
    /**
     * True while the camera is opening or switching bokeh; it does not feed the lock flag below.
     */
    val initializing = latestCameraEvent.map { (it == CameraEventListener.CameraEvent.INIT) || (it == CameraEventListener.CameraEvent.OPEN_STARTED) || (it == CameraEventListener.CameraEvent.BOKEH_SWITCH_STARTED) }
    private val capturing = latestCameraEvent.map { (it == CameraEventListener.CameraEvent.CAPTURE_PREPARED) || (it == CameraEventListener.CameraEvent.CAPTURE_STARTED) || (it == CameraEventListener.CameraEvent.BURST_STARTED) }
    private val isSelfTimer = latestCameraEvent.map { (it == CameraEventListener.CameraEvent.SELFTIMER_STARTED) }
    /**
     * Locks while a capture or burst is running, a self-timer is counting or burst post-processing
     * is reported.
     */
    private val isLockedForCameraStatus = LiveDataMediators.notNulls(capturing, isSelfTimer, getControlViewModel().isBurstPostProcessing()) { isCapturing, isTimerStarted, isPostProcessing -> isCapturing || isTimerStarted || isPostProcessing }
    private val isLockedForMenuShown = LiveDataMediators.notNulls(getSubMenuTransVm().isPortModeSubmenuOpened(), getSubMenuTransVm().isLandModeSubmenuOpened()) { isOpened, isLandOpened -> isOpened || isLandOpened }
    private val isLockedForSetting = getControlViewModel().focusMagnification.map { it == FocusMagnification.ON }
    /**
     * The UI is held in its current orientation if any one of these five sources is true.
     */
    private val isOrientationLocked = LiveDataMediators.notNulls(
            getControlViewModel().isOrientationLocked,
            isManualUiChanging,
            isLockedForCameraStatus,
            isLockedForMenuShown,
            isLockedForSetting
    ) { isLocked, isChanging, isLockedForCamera, isLockedForMenu, isLockedForSet ->
        isLocked || isChanging || isLockedForCamera || isLockedForMenu || isLockedForSet
    }

    private fun getControlViewModel(): ManualControlViewModel {
        return activity.getViewModelProvider().get(ManualControlViewModel::class.java)
    }

    private fun getSubMenuTransVm(): SubmenuTransactionModel {
        return activity.getViewModelProvider().get(SubmenuTransactionModel::class.java)
    }

    /**
     * A fixed portrait or horizon setting always wins. Otherwise, while locked, this returns the
     * shown orientation, so considerNotify sees no change. For example, if a capture is running
     * with PORTRAIT shown and the device turns to landscape, the result is still PORTRAIT. Only
     * when unlocked is the sensor layout mapped.
     */
    fun getOrientation(): ManualUiOrientation {
        return when (settings.get(CommonSettings.ORIENTATION_LOCK)) {
            OrientationLock.LOCK_PORTRAIT -> ManualUiOrientation.PORTRAIT
            OrientationLock.LOCK_HORIZON -> ManualUiOrientation.HORIZON
            else -> if (isOrientationLocked.value == true) currentUiOrientation.value!! else getOrientation(orientationService.getLayoutOrientation())
        }
    }

    /**
     * Static state, so every controller and the manual fragments see the same orientation and
     * transition state.
     */
    companion object ManualUiStateMonitor {
        private const val ORIENTATION_CHANGE_TIME_IN_MILLI = 400L
        private val handler = Handler(Looper.getMainLooper())
        @JvmStatic
        val currentUiOrientation = MutableLiveData<ManualUiOrientation>(ManualUiOrientation.UNKNOWN)
        private var lastUiOrientation = ManualUiOrientation.UNKNOWN
        private val currentUiState = MutableLiveData<ManualUiState>(ManualUiState.INIT)
        private val isManualUiChanging = currentUiState.map { it == ManualUiState.CHANGING }

        @JvmStatic
        fun getCurrentOrientation(): ManualUiOrientation {
            return currentUiOrientation.value!!
        }

        @JvmStatic
        fun getCurrentUiState(): ManualUiState {
            return currentUiState.value!!
        }

        /**
         * Before any fragment has reported, the default is portrait; after that it is the last
         * reported orientation, which reset does not clear.
         */
        @JvmStatic
        fun getDefaultUiOrientation(): ManualUiOrientation {
            return if (lastUiOrientation == ManualUiOrientation.UNKNOWN) ManualUiOrientation.PORTRAIT else lastUiOrientation
        }

        /**
         * Called when a manual fragment takes an orientation. It records the orientation and marks
         * the UI CHANGING, which sets the lock flag. A main-thread callback then marks it READY
         * 400 ms later.
         */
        @JvmStatic
        fun onManualFragmentStateChanged(orientation: ManualUiOrientation) {
            currentUiOrientation.value = orientation
            lastUiOrientation = orientation
            currentUiState.value = ManualUiState.CHANGING
            handler.postDelayed({ currentUiState.value = ManualUiState.READY }, ORIENTATION_CHANGE_TIME_IN_MILLI)
        }

        @JvmStatic
        fun onManualFragmentDetached() {
            reset()
        }

        /**
         * INIT is not CHANGING, so a reset also lifts the transition part of the lock.
         */
        private fun reset() {
            currentUiOrientation.value = ManualUiOrientation.UNKNOWN
            currentUiState.value = ManualUiState.INIT
        }
    }

    /**
     * Each layout change from the orientation service re-evaluates the target orientation.
     */
    val listener = OrientationService.LayoutOrientationChangedListener { considerNotify(getOrientation()) }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // System UI is removed only after a fragment reports a real orientation, not when the
        // state is reset to UNKNOWN.
        currentUiOrientation.observe(activity, Observer { orientation ->
            if (orientation != ManualUiOrientation.UNKNOWN) {
                LayoutDependencyResolver.requestToRemoveSystemUi(activity.window.decorView)
            }
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Pausing clears the shared state, so a resumed or new fragment must report its
        // orientation again.
        ManualUiStateMonitor.reset()
    }

    fun onCameraEvent(state: CameraEventListener.CameraEvent) {
        latestCameraEvent.value = state
    }

    /**
     * Reverse variants map to the same UI orientation, so a 180-degree turn never triggers a
     * switch. Any other layout value maps to UNKNOWN.
     */
    private fun getOrientation(layoutOrientation: OrientationService.LayoutOrientation): ManualUiOrientation {
        return when (layoutOrientation) {
            OrientationService.LayoutOrientation.Landscape,
            OrientationService.LayoutOrientation.ReverseLandscape -> ManualUiOrientation.HORIZON
            OrientationService.LayoutOrientation.Portrait,
            OrientationService.LayoutOrientation.ReversePortrait -> ManualUiOrientation.PORTRAIT
            else -> ManualUiOrientation.UNKNOWN
        }
    }

    /**
     * Three guards apply: an UNKNOWN target is ignored, nothing is sent during a transition, and
     * an orientation equal to the shown one is ignored. For example, with PORTRAIT shown and the
     * state READY, a HORIZON target reaches the listener.
     */
    private fun considerNotify(newOrientation: ManualUiOrientation) {
        if (newOrientation == ManualUiOrientation.UNKNOWN) {
            return
        }

        if (ManualUiStateMonitor.getCurrentUiState() == ManualUiState.CHANGING) {
            return
        }

        if (newOrientation != currentUiOrientation.value) {
            onOrientationChangedListener?.onOrientationChanged(newOrientation)
        }
    }

    enum class ManualUiState {
        INIT,
        CHANGING,
        READY
    }

    /**
     * Resetting first keeps a new controller from inheriting a CHANGING or stale state left by an
     * earlier one.
     */
    init {
        ManualUiStateMonitor.reset()
        activity.lifecycle.addObserver(this)
        // distinctUntilChanged means the listener is added or removed only when the lock flag
        // actually flips, not on every upstream emission.
        isOrientationLocked.distinctUntilChanged().observe(activity, Observer { isLocked ->
            if (isLocked) {
                orientationService.removeOrientationListener(listener)
            } else {
                orientationService.addOrientationListener(listener)
                // Checks right away, because the device may have rotated while updates were
                // ignored.
                considerNotify(getOrientation())
            }
        })
    }
}
