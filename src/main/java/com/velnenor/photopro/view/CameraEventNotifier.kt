/*
 * Fans camera, capture, storage and remote-control events out to a fixed set of tagged fragments
 * inside one FragmentManager. The notifier is itself a CameraEventListener, so a caller holds one
 * listener while each event reaches every tagged fragment that implements the interface. Each
 * override hands a lambda to runForEach. runForEach resolves the tags again on every call, keeps
 * only listener fragments and, by default, drops detached ones. Apart from the manager and the tag
 * list, nothing is kept between events.
 */
package com.velnenor.photopro.view

import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.velnenor.photopro.CameraStatusNotifier
import com.velnenor.photopro.SystemEventNotifier
import com.velnenor.photopro.configuration.parameters.Geotag
import com.velnenor.photopro.mediasaving.StoreDataResult
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.storage.Storage
import com.velnenor.photopro.view.hint.HintTextContent

/**
 * A notifier which notifies [CameraEventListener] events.
 *
 * <ul>
 * <li> Looks up the [Fragment]s listed in [tags] from [fragmentManager]
 * </li>
 * <li> Forwards each event to those [Fragment]s which implement [CameraEventListener]
 * </li>
 * <ul>
 *
 */
class CameraEventNotifier(
        private val fragmentManager: FragmentManager,
        private vararg val tags: String) : CameraEventListener {

    /**
     * This is recomputed on each read rather than cached, so the next event sees a fragment added,
     * replaced or removed under a tag after construction. A tag with no matching fragment yields
     * null, and mapNotNullTo drops it. The result keeps the order of tags. A tag listed twice puts
     * its fragment in twice, so that fragment receives each event twice.
     */
    private val fragments: List<Fragment>
        get() = tags.mapNotNullTo(ArrayList()) { fragmentManager.findFragmentByTag(it) }

    /**
     * Like most overrides here, this uses the default of runForEach, so only fragments that are
     * not detached receive the event.
     */
    override fun onCameraEvent(state: CameraEventListener.CameraEvent) {
        runForEach { it.onCameraEvent(state) }
    }

    override fun onZoomStateChanged(zooming: Boolean) {
        runForEach { it.onZoomStateChanged(zooming) }
    }

    override fun onCameraSettingsChanged(holder: CameraSettingsHolder) {
        runForEach { it.onCameraSettingsChanged(holder) }
    }

    /**
     * This overload forwards only itself and does not also invoke the single-argument
     * onCameraSettingsChanged. Each listener therefore gets exactly the variant the caller chose.
     */
    override fun onCameraSettingsChanged(holder: CameraSettingsHolder, changedKeyNames: List<String>) {
        runForEach { it.onCameraSettingsChanged(holder, changedKeyNames) }
    }

    /**
     * Passing false means detached fragments receive storage changes too. Thermal, detected-scene
     * and auto-flash events do the same; every other override uses the default.
     */
    override fun onStorageStateChanged(type: Storage.StorageType, state: Storage.StorageState) {
        runForEach(false) { it.onStorageStateChanged(type, state) }
    }

    override fun onThermalStateChanged(status: SystemEventNotifier.ThermalStatus) {
        runForEach(false) { it.onThermalStateChanged(status) }
    }

    override fun onGeoSettingChanged(geoTag: Geotag) {
        runForEach { it.onGeoSettingChanged(geoTag) }
    }

    override fun onWbCustomStarted() {
        runForEach { it.onWbCustomStarted() }
    }

    /**
     * The nullable values pass through unchanged, so each listener must handle a null ratio,
     * temperature, gm or whiteBalance itself.
     */
    override fun onWbCustomFinished(result: Int, ratio: IntArray?, temperature: Float?, gm: Float?, whiteBalance: String?) {
        runForEach { it.onWbCustomFinished(result, ratio, temperature, gm, whiteBalance) }
    }

    override fun onBokehResultChanged(status: Int, isQualityLow: Boolean) {
        runForEach { it.onBokehResultChanged(status, isQualityLow) }
    }

    override fun onDetectedSceneChanged(scene: CameraStatusNotifier.DetectedScene) {
        runForEach(false) { it.onDetectedSceneChanged(scene) }
    }

    override fun onAutoFlashChanged(isFlashRequired: Boolean) {
        runForEach(false) { it.onAutoFlashChanged(isFlashRequired) }
    }

    override fun onAutoHdrChanged(isHdrRequired: Boolean) {
        runForEach { it.onAutoHdrChanged(isHdrRequired) }
    }

    /**
     * requestId is forwarded untouched, so listeners see the same id here and in the later
     * per-request events such as onShutterAction, onStoreFinished or onStoreError.
     */
    override fun onSnapshotRequested(requestId: Int) {
        runForEach { it.onSnapshotRequested(requestId) }
    }

    override fun onBurstCaptureRequested(requestId: Int) {
        runForEach { it.onBurstCaptureRequested(requestId) }
    }

    override fun onRecordRequested(requestId: Int) {
        runForEach { it.onRecordRequested(requestId) }
    }

    override fun onRecordFinished(requestId: Int) {
        runForEach { it.onRecordFinished(requestId) }
    }

    override fun onVideoSnapshotRequested(requestId: Int) {
        runForEach { it.onVideoSnapshotRequested(requestId) }
    }

    /**
     * The same Bitmap reference, possibly null, is handed to each receiving fragment in turn. A
     * listener that recycles or mutates it affects every fragment notified after it.
     */
    override fun onSnapshotRequestDone(requestId: Int, bitmap: Bitmap?) {
        runForEach { it.onSnapshotRequestDone(requestId, bitmap) }
    }

    override fun onPrepareBurstDone(requestId: Int) {
        runForEach { it.onPrepareBurstDone(requestId) }
    }

    override fun onShutterAction(requestId: Int) {
        runForEach { it.onShutterAction(requestId) }
    }

    override fun onBurstShutterAction(requestId: Int, burstCount: Int) {
        runForEach { it.onBurstShutterAction(requestId, burstCount) }
    }

    override fun onExposureStarted(requestId: Int, duration: Int, isSoundDivided: Boolean, isLongExposure: Boolean) {
        runForEach { it.onExposureStarted(requestId, duration, isSoundDivided, isLongExposure) }
    }

    override fun onExposureDone(requestId: Int) {
        runForEach { it.onExposureDone(requestId) }
    }

    override fun onBurstShutterDone(requestId: Int) {
        runForEach { it.onBurstShutterDone(requestId) }
    }

    override fun onBurstCaptureRejected(requestId: Int) {
        runForEach { it.onBurstCaptureRejected(requestId) }
    }

    override fun onBurstCaptureDone(requestId: Int) {
        runForEach { it.onBurstCaptureDone(requestId) }
    }

    override fun onBurstQueueingCountUpdated(queueingCount: Int) {
        runForEach { it.onBurstQueueingCountUpdated(queueingCount) }
    }

    override fun onHintTextShown(content: HintTextContent, layoutGravity: Int) {
        runForEach { it.onHintTextShown(content, layoutGravity) }
    }

    override fun onHintTextHidden(content: HintTextContent, layoutGravity: Int) {
        runForEach { it.onHintTextHidden(content, layoutGravity) }
    }

    override fun onRecordingProgress(durationMs: Int) {
        runForEach { it.onRecordingProgress(durationMs) }
    }

    override fun onStoreFinished(requestId: Int, result: StoreDataResult) {
        runForEach { it.onStoreFinished(requestId, result) }
    }

    override fun onStoreError(requestId: Int) {
        runForEach { it.onStoreError(requestId) }
    }

    override fun onGoogleLensAvailableChanged(available: Boolean) {
        runForEach { it.onGoogleLensAvailableChanged(available) }
    }

    override fun onSsIsoEvDetected(ss:Long,iso:Int,ev:Int){
        runForEach { it.onSsIsoEvDetected(ss,iso,ev) }
    }
    override fun onRemoteControlStateChanged(isConnected: Boolean) {
        runForEach { it.onRemoteControlStateChanged(isConnected) }
    }

    override fun onCaptureInRecording() {
        runForEach { it.onCaptureInRecording() }
    }

    override fun onLensChangedByRemocon() {
        runForEach { it.onLensChangedByRemocon() }
    }

    override fun onAfOnStateChangedByRemocon() {
        runForEach { it.onAfOnStateChangedByRemocon() }
    }

    override fun onFocusChangedByRemocon(isPlusKey: Boolean, isKeyDown: Boolean) {
        runForEach { it.onFocusChangedByRemocon(isPlusKey, isKeyDown) }
    }

    override fun onApertureDetected(aperture: Float) {
        runForEach { it.onApertureDetected(aperture) }
    }
    override fun onEnduranceModeActivationChanged(isConnected: Boolean) {
        runForEach { it.onEnduranceModeActivationChanged(isConnected) }
    }

    override fun onToggleFacing() {
        runForEach { it.onToggleFacing() }
    }

    override fun onToggleCapturingMode() {
        runForEach { it.onToggleCapturingMode() }
    }
    override fun onLowLightStateChanged(isActive: Boolean) {
        runForEach { it.onLowLightStateChanged(isActive) }
    }

    override fun onCameraSettingsReset() {
        runForEach { it.onCameraSettingsReset() }
    }

    /**
     * Executes a given action for all fragments implementing [CameraEventListener].
     * If [notifyOnlyAttachedFragments] is true, detached fragments ([Fragment.isDetached] == true) are skipped;
     * events such as [onStorageStateChanged] pass false to reach detached fragments as well.
     */
    private fun runForEach(notifyOnlyAttachedFragments: Boolean = true, block: (CameraEventListener) -> Unit) {
        // The is-check comes before the cast, so a tagged fragment that does not implement
        // CameraEventListener is skipped rather than causing a ClassCastException. Example: with
        // tags "a", "b" and "c", where "b" has no fragment and "c" is a detached listener, a
        // default call reaches only "a", while onThermalStateChanged reaches "a" and then "c".
        // Listeners run synchronously in tag order, and an exception thrown by one stops the rest
        // from being called.
        fragments.filter { it is CameraEventListener }
                .filter { !notifyOnlyAttachedFragments || !it.isDetached }
                .forEach { block(it as CameraEventListener) }
    }
}
