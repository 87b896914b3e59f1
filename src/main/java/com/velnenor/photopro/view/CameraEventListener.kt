/*
 * Callbacks that a camera component sends to its listeners. They cover lifecycle stages as
 * CameraEvent values, settings changes, capture, burst, recording, exposure, storage, remote
 * control, hint text, thermal state and scene detection. Every method has a default body, so an
 * implementer overrides only the notifications it needs. Only the two-argument
 * onCameraSettingsChanged has behaviour, forwarding to the one-argument form.
 */
package com.velnenor.photopro.view

import android.graphics.Bitmap

import com.velnenor.photopro.CameraStatusNotifier
import com.velnenor.photopro.SystemEventNotifier
import com.velnenor.photopro.configuration.parameters.Geotag
import com.velnenor.photopro.mediasaving.StoreDataResult
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.storage.Storage
import com.velnenor.photopro.view.hint.HintTextContent

/**
 * Since every body is a default, calling any method on an implementer that does not override it
 * does nothing.
 */
interface CameraEventListener {

    /**
     * Entries are reported through onCameraEvent. Their ordinals follow declaration order, so
     * inserting or reordering entries changes any ordinal-based comparison or stored ordinal.
     */
    enum class CameraEvent {
        INIT,
        OPEN_STARTED,
        PREVIEW_STARTED,
        CAPTURE_PREPARED,
        AF_ON_SWITCH_STARTED,
        AF_ON_SWITCHED,
        CAPTURE_STARTED,
        BURST_STARTED,
        SELFTIMER_STARTED,
        RECORDING_STARTED,
        RECORDING_RESUMED,
        RECORDING_PAUSED,
        RECORDING_STOPPED,
        BOKEH_SWITCH_STARTED,
        FOCUS_MAGNIFICATION_SWITCH_STARTED,
    }

    fun onToggleFacing() {}

    fun onCameraSettingsChanged(holder: CameraSettingsHolder) {}

    /**
     * Forwards to the one-argument overload and drops changedKeyNames, so an implementer that
     * overrides only the one-argument form is still notified when callers use this form.
     * Overriding this method replaces that forwarding.
     */
    fun onCameraSettingsChanged(holder: CameraSettingsHolder, changedKeyNames: List<String>) {
        onCameraSettingsChanged(holder)
    }

    fun onCameraSettingsReset() {}

    fun onCameraEvent(state: CameraEvent) {}

    fun onShutterAction(requestId: Int) {}

    fun onLowLightStateChanged(isActive: Boolean) {}

    fun onBurstCaptureDone(requestId: Int) {}

    fun onStorageStateChanged(type: Storage.StorageType, state: Storage.StorageState) {}

    fun onBurstShutterAction(requestId: Int, burstCount: Int) {}

    fun onBurstCaptureRequested(requestId: Int) {}

    fun onBurstCaptureRejected(requestId: Int) {}

    fun onPrepareBurstDone(requestId: Int) {}

    fun onBurstShutterDone(requestId: Int) {}

    fun onEnduranceModeActivationChanged(activate: Boolean) {}

    fun onBurstQueueingCountUpdated(queueingCount: Int) {}

    fun onExposureStarted(requestId: Int, duration: Int, isSoundDivided: Boolean, isLongExposure: Boolean) {}

    fun onExposureDone(requestId: Int) {}

    fun onRemoteControlStateChanged(isConnected: Boolean) {}

    fun onCaptureInRecording() {}

    fun onRecordRequested(requestId: Int) {}

    fun onRecordFinished(requestId: Int) {}

    fun onApertureDetected(aperture: Float) {}

    fun onSsIsoEvDetected(ss: Long, iso: Int, ev: Int) {}

    fun onSnapshotRequested(requestId: Int) {}

    /**
     * bitmap is nullable, so implementers must handle a snapshot request that finished without an
     * image.
     */
    fun onSnapshotRequestDone(requestId: Int, bitmap: Bitmap?) {}

    fun onStoreFinished(requestId: Int, result: StoreDataResult) {}

    fun onVideoSnapshotRequested(requestId: Int) {}

    fun onStoreError(requestId: Int) {}

    fun onHintTextShown(content: HintTextContent, layoutGravity: Int) {}

    fun onHintTextHidden(content: HintTextContent, layoutGravity: Int) {}

    fun onAutoFlashChanged(isFlashRequired: Boolean) {}

    fun onAutoHdrChanged(isHdrRequired: Boolean) {}

    fun onRecordingProgress(durationMs: Int) {}

    fun onGeoSettingChanged(geoTag: Geotag) {}

    fun onToggleCapturingMode() {}

    fun onAfOnStateChangedByRemocon() {}

    fun onFocusChangedByRemocon(isPlusKey: Boolean, isKeyDown: Boolean) {}

    fun onLensChangedByRemocon() {}

    fun onThermalStateChanged(status: SystemEventNotifier.ThermalStatus) {}

    fun onDetectedSceneChanged(scene: CameraStatusNotifier.DetectedScene) {}

    fun onWbCustomStarted() {}

    /**
     * Every payload parameter except result is nullable, so implementers must handle any of them
     * being absent.
     */
    fun onWbCustomFinished(
        result: Int,
        ratio: IntArray?,
        temperature: Float?,
        gm: Float?,
        whiteBalance: String?
    ) {
    }

    fun onBokehResultChanged(status: Int, isQualityLow: Boolean) {}

    fun onZoomStateChanged(zooming: Boolean) {}

    fun onGoogleLensAvailableChanged(available: Boolean) {}
}
