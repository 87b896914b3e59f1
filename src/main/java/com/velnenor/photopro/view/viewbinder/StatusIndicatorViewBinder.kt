/*
 * Keeps the camera screen's status icons in step with view-model state: geotag, thermal warning,
 * zoom type, bokeh and HDR placement, remote-control connection and endurance mode. The binder
 * registers itself as a lifecycle observer when constructed. On create it builds the indicator
 * wrappers, adds a location listener to the geotag manager and subscribes to LiveData from both
 * view models, each observer redrawing one view. On pause the geotag and thermal icons are cleared
 * and hidden, and on destroy the location listener is removed.
 */
package com.velnenor.photopro.view.viewbinder

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.distinctUntilChanged
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.DriveMode
import com.velnenor.photopro.configuration.parameters.Geotag
import com.velnenor.photopro.configuration.parameters.SuperResolutionZoom
import com.velnenor.photopro.configuration.parameters.ZoomRatio
import com.velnenor.photopro.configuration.parameters.ZoomStep
import com.velnenor.photopro.databinding.FragmentBasicOperationIndicatorBinding
import com.velnenor.photopro.mediasaving.location.GeotagManager
import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.viewmodel.IndicatorViewModel
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel
import com.velnenor.photopro.view.widget.LocationAcquiredListenerImpl
import com.velnenor.photopro.viewfinder.indicators.GeotagIndicator
import com.velnenor.photopro.viewfinder.indicators.Indicator

/**
 * The ViewBinder for StatusIndicator
 */
class StatusIndicatorViewBinder(private val binding: FragmentBasicOperationIndicatorBinding) :
    LifecycleObserver {

    /**
     * The application context goes to the location listener and the geotag-enabled checks, while
     * strings are read from the view's own context in getString.
     */
    private val context: Context = checkNotNull(binding.root.context.applicationContext)
    /**
     * Holds whatever activityVm.getGeotagManager() returns, which may be null, so every use goes
     * through a safe call.
     */
    private var geoTagManager: GeotagManager? = null

    private lateinit var geoTagIndicator: GeotagIndicator
    private lateinit var thermalIndicator: Indicator

    private lateinit var locationAcquiredListenerImpl: LocationAcquiredListenerImpl
    /**
     * Read once in setupGeoTag and not refreshed anywhere in this class.
     */
    private var isAllowToUseLocation = false

    /**
     * The lifecycleOwner getter reads binding.lifecycleOwner, so the binding must have its owner
     * set before construction or checkNotNull throws here.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private val lifecycleOwner: LifecycleOwner
        get() = checkNotNull(binding.lifecycleOwner)

    private val activityVm: PhotoProActivityViewModel
        get() = checkNotNull(binding.activityVm)

    private val indicatorVm: IndicatorViewModel
        get() = checkNotNull(binding.indicatorVm)

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Must be assigned before the thermalWarning observer can fire, because
        // notifyThermalStatus reads this lateinit field.
        thermalIndicator = Indicator(binding.thermal)

        setupGeoTag(context)

        // When the preview starts, geotag state is re-applied from current values, because the
        // paired observer below fires only when the geotag/recording pair changes. With
        // distinctUntilChanged, two PREVIEW_STARTED events in a row trigger this handler only
        // once.
        indicatorVm.latestCameraEvent
            .distinctUntilChanged()
            .observe(lifecycleOwner) { event: CameraEventListener.CameraEvent ->
                if (event == CameraEventListener.CameraEvent.PREVIEW_STARTED) {
                    // Returns early if either value has not been set yet.
                    val geotag = indicatorVm.geoTag.value ?: return@observe
                    val recording = indicatorVm.recording.value ?: return@observe
                    switchGeoTag(geotag, recording)
                }
            }

        indicatorVm.thermalWarning.observe(lifecycleOwner) { isWarning -> notifyThermalStatus(isWarning) }

        // distinctUntilChanged compares the pairs by equality, so receiving (ON, false) twice
        // updates the icon once.
        LiveDataMediators.notNulls(indicatorVm.geoTag, indicatorVm.recording) { x, y -> x to y }
            .distinctUntilChanged()
            .observe(lifecycleOwner) { data ->
                switchGeoTag(data.first, data.second)
            }

        // Each of these sources calls the same handler, which reads every zoom-related value
        // itself, so any one change recomputes the whole icon.
        indicatorVm.zoomRatio.observe(lifecycleOwner) { handleZoomIconVisibility() }
        indicatorVm.driveMode.observe(lifecycleOwner) { handleZoomIconVisibility() }
        indicatorVm.videoMfHdr.observe(lifecycleOwner) { handleZoomIconVisibility() }
        indicatorVm.superResolutionZoom.observe(lifecycleOwner) { handleZoomIconVisibility() }
        indicatorVm.cameraId.observe(lifecycleOwner) { handleZoomIconVisibility() }

        LiveDataMediators.notNulls(activityVm.portrait, indicatorVm.recording) { x, y -> x to y }
            .observe(lifecycleOwner) { data ->
                val portrait = data.first
                data.second

                // bokeh, HDR indicator
                ConstraintSet().apply {
                    // Starts from the root's current constraints, so applying the set changes only
                    // the bokeh and HDR centres.
                    clone(binding.root)

                    val bokehAnchorId = if (portrait) {
                        binding.bokehPortAnchor.id
                    } else {
                        binding.bokehLandAnchor.id
                    }
                    alignCenter(binding.bokeh.id, bokehAnchorId)

                    val hdrAnchorId = if (portrait) {
                        binding.hdrPortAnchor.id
                    } else {
                        binding.hdrLandAnchor.id
                    }
                    alignCenter(binding.hdr.id, hdrAnchorId)
                }.applyTo(binding.root)
            }

        // BLE remote control connection icon
        indicatorVm.isRemoconConnected.observe(lifecycleOwner) { isConnected: Boolean ->
            if (isConnected) {
                // The icon and the accessibility description are always changed together, so both
                // show the same connection state.
                binding.remotecontrol.setImageResource(R.drawable.photopro_status_bt_remote_control_connected_icn)
                binding.remotecontrol.contentDescription =
                    getString(R.string.ble_remote_control_accessibility_device_connected_txt)
            } else {
                binding.remotecontrol.setImageResource(R.drawable.photopro_status_bt_remote_control_disconnected_icn)
                binding.remotecontrol.contentDescription =
                    getString(R.string.ble_remote_control_accessibility_device_disconnected_txt)
            }
        }

        indicatorVm.enduranceModeActivate.observe(lifecycleOwner) { isAvailable: Boolean ->
            if (isAvailable) {
                // Same pattern as the remote-control icon: the drawable and the description follow
                // the one Boolean.
                binding.enduranceMode.setImageResource(R.drawable.photopro_status_endurance_mode_on_available_icn)
                binding.enduranceMode.contentDescription =
                    getString(R.string.ble_remote_control_accessibility_endurance_mode_available_txt)
            } else {
                binding.enduranceMode.setImageResource(R.drawable.photopro_status_endurance_mode_on_unavailable_icn)
                binding.enduranceMode.contentDescription =
                    getString(R.string.ble_remote_control_accessibility_endurance_mode_unavailable_txt)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Resource id 0 clears the drawable. The geotag icon is drawn again by the preview-started
        // path or by a change to the geotag/recording pair.
        binding.geotag.setImageResource(0)
        binding.geotag.visibility = View.INVISIBLE
        binding.thermal.setImageResource(0)
        binding.thermal.visibility = View.INVISIBLE
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // onDestroy follows onCreate, so the lateinit listener has been assigned by this point.
        geoTagManager?.removeLocationAcquiredListener(locationAcquiredListenerImpl)
    }

    private fun notifyThermalStatus(isWarning: Boolean) {
        // The state is set before show or hide, so the icon is already current when it becomes
        // visible.
        thermalIndicator.set(isWarning)
        if (isWarning) {
            thermalIndicator.show()
        } else {
            thermalIndicator.hide()
        }
    }

    private fun setupGeoTag(context: Context) {
        geoTagIndicator = GeotagIndicator(binding.geotag)
        geoTagManager = activityVm.getGeotagManager()
        // The listener receives the same manager and indicator, so location callbacks can update
        // the icon directly.
        locationAcquiredListenerImpl = LocationAcquiredListenerImpl(context, geoTagManager, geoTagIndicator)
        isAllowToUseLocation = activityVm.isAllowToUseLocation()

        // Receive LocationAcquired callback to change the Geotag icon
        geoTagManager?.addLocationAcquiredListener(locationAcquiredListenerImpl)
        // Without location permission the indicator is not seeded and keeps its initial state.
        if (isAllowToUseLocation) {
            geoTagIndicator.set(GeotagManager.isGeoTagEnabled(context))
        }
    }

    private fun switchGeoTag(geoTag: Geotag, recording: Boolean) {
        // All four conditions must hold. For example, Geotag.ON while recording is true hides the
        // icon.
        if (geoTag == Geotag.ON &&
            !recording &&
            isAllowToUseLocation &&
            GeotagManager.isGeoTagEnabled(context)
        ) {
            // Counts as acquired if either the GPS or the network provider reports a fix. A null
            // manager counts as not acquired.
            val acquired = geoTagManager?.let {
                it.isGpsAcquired || it.isNetworkAcquired
            } ?: false
            geoTagIndicator.isAcquired(acquired)
            geoTagIndicator.set(true)
            geoTagIndicator.show()
        } else {
            geoTagIndicator.hide()
        }
    }

    private fun getString(resId: Int): String {
        return binding.root.context.getString(resId)
    }

    @DrawableRes
    private fun getZoomIconId(
        zoom: SuperResolutionZoom,
        driveMode: DriveMode,
    ): Int {
        // Burst mode always gets the digital icon, whatever the zoom setting.
        return when {
            driveMode.isBurstMode -> R.drawable.photopro_status_zoom_digital_basic_icn
            else -> when (zoom) {
                SuperResolutionZoom.AI_SUPER_RESOLUTION_ZOOM ->
                    R.drawable.photopro_status_zoom_ai_super_resolution_basic_icn

                SuperResolutionZoom.DIGITAL_ZOOM -> R.drawable.photopro_status_zoom_digital_basic_icn
            }
        }
    }

    /**
     * Each call needs cameraId, videoMfHdr and mode to hold values, or checkNotNull throws.
     */
    private fun handleZoomIconVisibility() {
        val cameraId = checkNotNull(indicatorVm.cameraId.value)
        val zoom = indicatorVm.superResolutionZoom.value
        val driveMode = indicatorVm.driveMode.value
        val zoomRatio = indicatorVm.zoomRatio.value
        val videoSize = indicatorVm.videoSize.value
        val mfHdr = checkNotNull(indicatorVm.videoMfHdr.value)
        val mode = indicatorVm.mode.value
        // A missing ratio is treated as 1f.
        val zoomStep = ZoomStep.getZoomStep(zoomRatio ?: 1f)

        checkNotNull(mode)
        // Because || short-circuits, videoSize is only checked when the mode is not slow motion.
        // For example, a slow-motion mode gives isHfr = true even while videoSize is null.
        val isHfr = mode.isSlowMotion || checkNotNull(videoSize).isHfrVideo
        // In the optical range the icon is hidden and cleared, and the method returns before zoom
        // and driveMode are checked, so either may still be null in that case.
        if (ZoomRatio.isInOpticalZoomRange(cameraId, zoomStep, isHfr, mfHdr)) {
            binding.zoom.visibility = View.GONE
            binding.zoom.setImageResource(0)
            return
        }

        binding.zoom.visibility = View.VISIBLE
        binding.zoom.setImageResource(getZoomIconId(checkNotNull(zoom), checkNotNull(driveMode)))

        // Uses the digital description in exactly the cases where getZoomIconId picks the digital
        // icon, so the icon and the description agree.
        binding.zoom.contentDescription = if (zoom == SuperResolutionZoom.DIGITAL_ZOOM || driveMode.isBurstMode) {
            getString(R.string.photopro_strings_zoom_type_digital_zoom_standard_txt)
        } else {
            getString(R.string.photopro_strings_zoom_type_clear_image_zoom_txt)
        }
    }
}
