/*
 * Turns camera lifecycle events and settings callbacks into read-only LiveData for the on-screen
 * indicators. Each listener callback writes a private MutableLiveData, and the UI observes the
 * public read-only view or a value derived from it. A full settings callback refreshes every
 * settings-backed indicator, while the keyed callback refreshes only the settings whose names it
 * receives. Because the setters assign LiveData.value, callers must deliver events on the main
 * thread.
 */
package com.velnenor.photopro.view.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import com.velnenor.photopro.SystemEventNotifier.ThermalStatus
import com.velnenor.photopro.configuration.parameters.Bokeh
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.DriveMode
import com.velnenor.photopro.configuration.parameters.Geotag
import com.velnenor.photopro.configuration.parameters.SuperResolutionZoom
import com.velnenor.photopro.configuration.parameters.VideoMfHdr
import com.velnenor.photopro.configuration.parameters.VideoSize
import com.velnenor.photopro.device.CameraInfo.CameraId
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.CameraEventListener.CameraEvent

class IndicatorViewModel : ViewModel(), CameraEventListener {
    /**
     * Starts at INIT, so initializing reads true and recording reads false until the first real
     * event arrives.
     */
    val latestCameraEvent = MutableLiveData(CameraEvent.INIT)
    /**
     * Example: OPEN_STARTED gives true, and any event outside these two gives false, so this flag
     * clears once opening moves on.
     */
    val initializing = latestCameraEvent.map { it in listOf(CameraEvent.INIT, CameraEvent.OPEN_STARTED) }
    /**
     * RECORDING_STOPPED is also in this list, so the flag stays true after a stop until some other
     * event replaces it.
     */
    val recording = latestCameraEvent.map {
        it in listOf(
            CameraEvent.RECORDING_PAUSED,
            CameraEvent.RECORDING_STARTED,
            CameraEvent.RECORDING_RESUMED,
            CameraEvent.RECORDING_STOPPED
        )
    }

    /**
     * Stays UNKNOWN until the full settings callback runs, because the keyed callback never writes
     * it.
     */
    private val _mode = MutableLiveData(CapturingMode.UNKNOWN)
    val mode: LiveData<CapturingMode> = _mode
    private val _cameraId = MutableLiveData(CameraId.WIDE)
    val cameraId: LiveData<CameraId> = _cameraId
    /**
     * Written only by onAutoHdrChanged and read only through hdrVisibility, which pairs it with
     * the current mode.
     */
    private val _hdrVisibility = MutableLiveData(false)
    // The HDR indicator is never shown in video modes.
    val hdrVisibility = LiveDataMediators.notNulls(_mode, _hdrVisibility) { mode, autoHdrRequired ->
        if (mode.isVideo) false else autoHdrRequired!!
    }
    /**
     * Set by onThermalStateChanged; false until the first thermal status arrives.
     */
    private val _thermalWarning = MutableLiveData(false)
    val thermalWarning: LiveData<Boolean> = _thermalWarning
    private val _geoTag = MutableLiveData(Geotag.OFF)
    val geoTag: LiveData<Geotag> = _geoTag
    private val _bokehVisibility = MutableLiveData(false)
    val bokehVisibility: LiveData<Boolean> = _bokehVisibility
    /**
     * Starts at 1F until a settings callback supplies the holder's zoom ratio.
     */
    private val _zoomRatio = MutableLiveData(1F)
    val zoomRatio: LiveData<Float> = _zoomRatio
    private val _superResolutionZoom = MutableLiveData(SuperResolutionZoom.DIGITAL_ZOOM)
    val superResolutionZoom: LiveData<SuperResolutionZoom> = _superResolutionZoom
    private val _driveMode = MutableLiveData(DriveMode.TAKE_PHOTO)
    val driveMode: LiveData<DriveMode> = _driveMode
    private val _remoteVisibility = MutableLiveData(false)
    val remoteVisibility: LiveData<Boolean> = _remoteVisibility
    /**
     * Holds the live connection state, which is separate from remoteVisibility because that one
     * follows the remote-control setting.
     */
    private val _isRemoconConnected = MutableLiveData(false)
    val isRemoconConnected: LiveData<Boolean> = _isRemoconConnected
    private val _enduranceMode = MutableLiveData(false)
    val enduranceMode: LiveData<Boolean> = _enduranceMode
    /**
     * Holds the runtime activation flag from its own callback, kept apart from enduranceMode,
     * which comes from settings.
     */
    private val _enduranceModeActivate = MutableLiveData(false)
    val enduranceModeActivate: LiveData<Boolean> = _enduranceModeActivate
    private val _videoSize = MutableLiveData(VideoSize.FULL_HD)
    val videoSize: LiveData<VideoSize> = _videoSize
    private val _videoMfHdr = MutableLiveData(VideoMfHdr.MF_HDR_OFF)
    val videoMfHdr: LiveData<VideoMfHdr> = _videoMfHdr

    /**
     * Assigning here makes initializing and recording recompute from the new event.
     */
    override fun onCameraEvent(state: CameraEvent) {
        latestCameraEvent.value = state
    }

    /**
     * HDR, thermal, connection and activation state are not read from the holder here; each of
     * these changes only through its own callback.
     */
    override fun onCameraSettingsChanged(holder: CameraSettingsHolder) {
        _cameraId.value = holder.cameraId
        _mode.value = holder.capturingMode
        _geoTag.value = holder.geotag
        _bokehVisibility.value = holder.bokeh == Bokeh.ON
        _zoomRatio.value = holder.zoomRatio
        _superResolutionZoom.value = holder.superResolutionZoom
        _driveMode.value = holder.driveMode
        _videoSize.value = holder.videoSize
        _videoMfHdr.value = holder.videoMfHdr
        // Example: a one-shot mode hides the remote indicator even when remoteControl is on, and
        // any other mode shows the setting as it is.
        _remoteVisibility.value = if (holder.capturingMode.isOneShot) {
            false
        } else {
            holder.remoteControl.booleanValue
        }
        _enduranceMode.value = if (holder.capturingMode.isOneShot) {
            false
        } else {
            holder.enduranceMode.booleanValue
        }
    }

    /**
     * Keys are matched against the setting names. Mode and geotag are never updated here, so those
     * indicators move only through the full callback or onGeoSettingChanged.
     */
    override fun onCameraSettingsChanged(
        holder: CameraSettingsHolder,
        changedKeyNames: List<String>
    ) {
        if (changedKeyNames.contains(CommonSettings.CAMERA_ID.name)) {
            _cameraId.value = holder.cameraId
        }
        if (changedKeyNames.contains(CameraSettings.BOKEH.name)) {
            _bokehVisibility.value = holder.bokeh == Bokeh.ON
        }
        if (changedKeyNames.contains(CameraSettings.ZOOM_RATIO.name)) {
            _zoomRatio.value = holder.zoomRatio
        }
        if (changedKeyNames.contains(CameraSettings.SUPER_RESOLUTION_ZOOM.name)) {
            _superResolutionZoom.value = holder.superResolutionZoom
        }
        if (changedKeyNames.contains(CameraSettings.DRIVE_MODE.name)) {
            _driveMode.value = holder.driveMode
        }
        if (changedKeyNames.contains(CameraSettings.VIDEO_SIZE.name)) {
            _videoSize.value = holder.videoSize
        }
        if (changedKeyNames.contains(CameraSettings.VIDEO_MF_HDR.name)) {
            _videoMfHdr.value = holder.videoMfHdr
        }
        if (changedKeyNames.contains(CommonSettings.REMOTE_CONTROL.name)) {
            // Visibility is recomputed from the holder's current capturing mode, not from the
            // cached mode LiveData.
            _remoteVisibility.value = if (holder.capturingMode.isOneShot) {
                false
            } else {
                holder.remoteControl.booleanValue
            }
            // Endurance mode is refreshed only when the remote indicator is hidden.
            _remoteVisibility.value.takeIf { it == false }?.let {
                // Example: with remote control on in a mode that is not one-shot, visibility
                // becomes true and the endurance value is left as it was.
                _enduranceMode.value = if (holder.capturingMode.isOneShot) {
                    false
                } else {
                    holder.enduranceMode.booleanValue
                }
            }
        }
        // This key updates the value whatever the remote visibility is. If both keys arrive
        // together, the value is computed twice with the same result.
        if (changedKeyNames.contains(CommonSettings.ENDURANCE_MODE.name)) {
            _enduranceMode.value = if (holder.capturingMode.isOneShot) {
                false
            } else {
                holder.enduranceMode.booleanValue
            }
        }
    }

    /**
     * The raw flag is stored here, and the video-mode rule is applied only in hdrVisibility.
     */
    override fun onAutoHdrChanged(isHdrRequired: Boolean) {
        _hdrVisibility.value = isHdrRequired
    }

    override fun onThermalStateChanged(status: ThermalStatus) {
        // Only WARNING and WARNING_EXTRA raise the warning, and any other status clears it.
        _thermalWarning.value = status in listOf(ThermalStatus.WARNING, ThermalStatus.WARNING_EXTRA)
    }

    /**
     * This shares its target with the full settings refresh, so the most recent of the two writes
     * wins.
     */
    override fun onGeoSettingChanged(geoTag: Geotag) {
        _geoTag.value = geoTag
    }

    override fun onRemoteControlStateChanged(isConnected: Boolean) {
        _isRemoconConnected.value = isConnected
    }

    /**
     * Stored as received, with no capturing-mode check, unlike enduranceMode.
     */
    override fun onEnduranceModeActivationChanged(activate: Boolean) {
        _enduranceModeActivate.value = activate
    }
}
