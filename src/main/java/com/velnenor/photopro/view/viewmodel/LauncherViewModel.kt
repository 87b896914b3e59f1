/*
 * Turns camera callbacks into UI state flags for the launcher screen. Each camera event is stored
 * in one LiveData, and the initializing, capturing, recording and self-timer flags are mapped from
 * it. Previewing and ready combine those flags, and ready also depends on a saving flag. Saving is
 * raised by capture callbacks that carry a newer request id and lowered when storing finishes or
 * fails. Opening the camera resets this tracking.
 */
package com.velnenor.photopro.view.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.mediasaving.StoreDataResult
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.CameraEventListener.CameraEvent

class LauncherViewModel : ViewModel(), CameraEventListener {

    private val latestCameraEvent = MutableLiveData(CameraEvent.INIT)
    val initializing = latestCameraEvent.map {
        it == CameraEvent.INIT || it == CameraEvent.OPEN_STARTED || it == CameraEvent.BOKEH_SWITCH_STARTED
    }
    val capturing = latestCameraEvent.map {
        it == CameraEvent.CAPTURE_PREPARED || it == CameraEvent.CAPTURE_STARTED || it == CameraEvent.BURST_STARTED
    }
    val recording = latestCameraEvent.map {
        it == CameraEvent.RECORDING_PAUSED || it == CameraEvent.RECORDING_STARTED
                || it == CameraEvent.RECORDING_RESUMED || it == CameraEvent.RECORDING_STOPPED
    }
    val selftimering = latestCameraEvent.map {
        it == CameraEvent.SELFTIMER_STARTED
    }

    var isBurstPostProcessing = MutableLiveData(false)
    private val saving = MutableLiveData(false)

    val previewing = LiveDataMediators.notNulls(capturing, selftimering, recording) {
        capturing, selftimering, recording -> !capturing and !selftimering and !recording
    }

    /**
     * Unlike previewing, ready also needs saving to be false, so it stays false from a newer
     * capture request until that request's store finishes or fails.
     */
    val ready = LiveDataMediators.notNulls(capturing, selftimering, recording, saving) {
        capturing, selftimering, recording, saving -> !capturing and !selftimering and !recording and !saving
    }

    private val mode = MutableLiveData(CapturingMode.UNKNOWN)
    val oneShot = mode.map { it.isOneShot}

    private val _availableGoogleLens = MutableLiveData(false)
    val availableGoogleLens: LiveData<Boolean> = _availableGoogleLens

    private val _showDetailSettings = LiveEvent<Unit>()
    val showDetailSettings: LiveData<Unit> = _showDetailSettings

    private val _showGoogleLens = LiveEvent<Unit>()
    val showGoogleLens: LiveData<Unit> = _showGoogleLens

    override fun onCameraEvent(state: CameraEvent) {
        latestCameraEvent.value = state

        when (state) {
            // Clearing saving and the id here means a save still pending from before the camera
            // opened cannot keep ready false, and ids arriving afterwards are compared against
            // zero.
            CameraEvent.OPEN_STARTED -> {
                saving.value = false
                lastCaptureRequestId = 0
                isBurstPostProcessing.value = false
            }
            else -> { /* do nothing */ }
        }
    }

    override fun onCameraSettingsChanged(settings: CameraSettingsHolder) {
        mode.value = settings.capturingMode
    }

    override fun onGoogleLensAvailableChanged(supported: Boolean) {
        _availableGoogleLens.value = supported
    }

    /**
     * Highest request id seen so far; both capture and store callbacks compare against it to
     * ignore stale ids.
     */
    private var lastCaptureRequestId = 0

    override fun onSnapshotRequestDone(requestId: Int, userData: Bitmap?) {
        handleSnapshotRequested(requestId)
    }

    override fun onExposureDone(requestId: Int) {
        handleSnapshotRequested(requestId)
    }

    override fun onBurstQueueingCountUpdated(count: Int) {
        // Any queued burst frame marks post-processing; a count of 0 clears it.
        isBurstPostProcessing.value = count > 0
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

    private fun handleSnapshotRequested(requestId: Int) {
        // Strictly greater: if exposure-done and snapshot-done both arrive for id 5, only the
        // first raises saving, and an older id never raises it again.
        if (lastCaptureRequestId < requestId) {
            saving.value = true
            lastCaptureRequestId = requestId
        }
    }

    override fun onStoreFinished(requestId: Int, result: StoreDataResult) {
        // Only the final item of a saving group ends the save, so a group of several files keeps
        // saving true until its last store.
        if (result.isFinalInSavingGroup) handleStoreFinished(requestId)
    }

    override fun onStoreError(requestId: Int) {
        handleStoreFinished(requestId)
    }

    private fun handleStoreFinished(requestId: Int) {
        // Uses <= so the store for the current id clears saving (last 5, store 5), while a late
        // store for id 4 after id 5 was requested leaves it set.
        if (lastCaptureRequestId <= requestId) {
            saving.value = false
            lastCaptureRequestId = requestId
        }
    }

    fun showDetailSettings() {
        _showDetailSettings.value = Unit
    }

    fun showGoogleLens() { _showGoogleLens.value = Unit }
}
