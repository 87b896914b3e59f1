/*
 * Hosts the common operation panel: it inflates a data-bound layout, gives the binding to
 * ModeDialViewBinder, and connects ModeViewModel to the injected CameraOperator and
 * ScreenLauncher. Camera events that arrive through CameraEventListener are passed on unchanged to
 * the list from getCameraEventListeners, which holds only ModeViewModel. Focus or shutter presses
 * in special states, and back presses, hide the dial; finder, hardware key and remote key input is
 * ignored. Both lateinit fields must be assigned before onActivityCreated, because it reads
 * cameraOperator and its observer calls screenLauncher.
 */
package com.velnenor.photopro.view.fragment

import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.velnenor.photopro.CameraStatusNotifier
import com.velnenor.photopro.R
import com.velnenor.photopro.SystemEventNotifier
import com.velnenor.photopro.databinding.FragmentCommonOperationBinding
import com.velnenor.photopro.mediasaving.StoreDataResult
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.storage.Storage
import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.CameraOperator
import com.velnenor.photopro.view.EventProcedure
import com.velnenor.photopro.view.ScreenLauncher
import com.velnenor.photopro.view.UserOperationListener
import com.velnenor.photopro.view.viewbinder.ModeDialViewBinder
import com.velnenor.photopro.view.viewmodel.ModeViewModel
import com.velnenor.photopro.view.viewmodel.PhotoProActivityViewModel
import com.velnenor.photopro.view.viewmodel.getActivityViewModelProvider
import com.velnenor.photopro.view.viewmodel.getViewModelProvider

/**
 * Fragment class which shows common operation panel.
 * It's core function is setting the mode dial which is in [ModeDialViewBinder] class.
 */
class CommonOperationFragment : Fragment(), CameraEventListener, UserOperationListener {

    /** [ScreenLauncher] instance. */
    lateinit var screenLauncher: ScreenLauncher

    /** [CameraOperator] instance. */
    lateinit var cameraOperator: CameraOperator

    /**
     * Not cached in a field: each access goes through requireActivity, so it throws when the
     * fragment is not attached, and then asks the host activity's provider for the model.
     */
    private val modeViewModel: ModeViewModel
        get() {
            val activity = requireActivity()
            return activity.getViewModelProvider().get(ModeViewModel::class.java)
        }

    /**
     * Uses the same uncached lookup as modeViewModel, but through getActivityViewModelProvider.
     */
    private val activityViewModel: PhotoProActivityViewModel
        get() {
            val activity = requireActivity()
            return activity.getActivityViewModelProvider().get(PhotoProActivityViewModel::class.java)
        }

    /**
     * Builds a new one-element list on every call. Every relay method below forwards to all
     * entries, so adding a listener here reaches every camera callback.
     */
    private fun getCameraEventListeners(): List<CameraEventListener> {
        return listOf(modeViewModel)
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_common_operation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bind returns null if the view was not inflated from a data-binding layout, and the !!
        // turns that into an immediate crash.
        val binding = DataBindingUtil.bind<FragmentCommonOperationBinding>(view)!!
        // The view lifecycle owner lets LiveData-backed binding expressions refresh while the view
        // exists and stop after it is destroyed.
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.setActivityVm(activityViewModel)
        binding.setModeVm(modeViewModel)
        // Controlling of mode dial.
        ModeDialViewBinder(binding)
    }

    /**
     * Runs after onViewCreated, so viewLifecycleOwner is already available for the observer
     * registered here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // cameraOperator must already be injected; reading an unassigned lateinit throws
        // UninitializedPropertyAccessException.
        modeViewModel.operator = cameraOperator
        // Transition to MR setting.
        modeViewModel.showMrSettings.observe(viewLifecycleOwner, Observer {
            screenLauncher.launchMemoryRecall()
        })
    }

    /**
     * The dial is hidden again each time the fragment starts, including when it returns from the
     * memory recall screen.
     */
    override fun onStart() {
        super.onStart()
        // Hide control dials.
        modeViewModel.hideDial()
    }

    /**
     * Clears the operator before the superclass teardown, so the model no longer holds the
     * operator once this fragment is destroyed.
     */
    override fun onDestroy() {
        modeViewModel.operator = null
        super.onDestroy()
    }

    /**
     * Forwards the event to each listener in list order. All camera callbacks below follow the
     * same pattern and do not change any state in the fragment itself.
     */
    override fun onCameraEvent(state: CameraEventListener.CameraEvent) {
        getCameraEventListeners().forEach { item -> item.onCameraEvent(state) }
    }

    override fun onZoomStateChanged(zooming: Boolean) {
        getCameraEventListeners().forEach { item -> item.onZoomStateChanged(zooming) }
    }

    override fun onLensChangedByRemocon() {
        getCameraEventListeners().forEach { item -> item.onLensChangedByRemocon() }
    }

    override fun onAfOnStateChangedByRemocon() {
        getCameraEventListeners().forEach { item -> item.onAfOnStateChangedByRemocon() }
    }

    override fun onFocusChangedByRemocon(isPlusKey: Boolean, isKeyDown: Boolean) {
        getCameraEventListeners().forEach { item -> item.onFocusChangedByRemocon(isPlusKey, isKeyDown) }
    }

    override fun onCameraSettingsChanged(holder: CameraSettingsHolder) {
        getCameraEventListeners().forEach { item -> item.onCameraSettingsChanged(holder) }
    }

    /**
     * This overload also carries the changed key names. Each overload is forwarded separately, so
     * a listener receives only the variant the caller used.
     */
    override fun onCameraSettingsChanged(holder: CameraSettingsHolder, changedKeyNames: List<String>) {
        getCameraEventListeners().forEach { item -> item.onCameraSettingsChanged(holder, changedKeyNames) }
    }

    override fun onStorageStateChanged(type: Storage.StorageType, state: Storage.StorageState) {
        getCameraEventListeners().forEach { item -> item.onStorageStateChanged(type, state) }
    }

    override fun onThermalStateChanged(status: SystemEventNotifier.ThermalStatus) {
        getCameraEventListeners().forEach { item -> item.onThermalStateChanged(status) }
    }

    override fun onWbCustomStarted() {
        getCameraEventListeners().forEach { item -> item.onWbCustomStarted() }
    }

    /**
     * The nullable values are passed on exactly as received, with no null or result check here.
     */
    override fun onWbCustomFinished(result: Int, ratio: IntArray?, temperature: Float?, gm: Float?, whiteBalance: String?) {
        getCameraEventListeners().forEach {
                item -> item.onWbCustomFinished(result, ratio, temperature, gm, whiteBalance) }
    }

    override fun onBokehResultChanged(status: Int, isQualityLow: Boolean) {
        getCameraEventListeners().forEach { item -> item.onBokehResultChanged(status, isQualityLow) }
    }

    override fun onDetectedSceneChanged(scene: CameraStatusNotifier.DetectedScene) {
        getCameraEventListeners().forEach { item -> item.onDetectedSceneChanged(scene) }
    }

    override fun onAutoFlashChanged(isFlashRequired: Boolean) {
        getCameraEventListeners().forEach { item -> item.onAutoFlashChanged(isFlashRequired) }
    }

    override fun onSnapshotRequested(requestId: Int) {
        getCameraEventListeners().forEach { item -> item.onSnapshotRequested(requestId) }
    }

    override fun onBurstCaptureRequested(requestId: Int) {
        getCameraEventListeners().forEach { item -> item.onBurstCaptureRequested(requestId) }
    }

    override fun onBurstQueueingCountUpdated(queueingCount: Int) {
        getCameraEventListeners().forEach { item -> item.onBurstQueueingCountUpdated(queueingCount) }
    }

    override fun onRecordRequested(requestId: Int) {
        getCameraEventListeners().forEach { item -> item.onRecordRequested(requestId) }
    }

    override fun onRecordFinished(requestId: Int) {
        getCameraEventListeners().forEach { item -> item.onRecordFinished(requestId) }
    }

    override fun onVideoSnapshotRequested(requestId: Int) {
        getCameraEventListeners().forEach { item -> item.onVideoSnapshotRequested(requestId) }
    }

    override fun onSnapshotRequestDone(requestId: Int, bitmap: Bitmap?) {
        getCameraEventListeners().forEach { item -> item.onSnapshotRequestDone(requestId, bitmap) }
    }

    override fun onPrepareBurstDone(requestId: Int) {
        getCameraEventListeners().forEach { item -> item.onPrepareBurstDone(requestId) }
    }

    override fun onShutterAction(requestId: Int) {
        getCameraEventListeners().forEach { item -> item.onShutterAction(requestId) }
    }

    override fun onBurstShutterAction(requestId: Int, burstCount: Int) {
        getCameraEventListeners().forEach { item -> item.onBurstShutterAction(requestId, burstCount) }
    }

    override fun onExposureStarted(requestId: Int, duration: Int, isSoundDivided: Boolean, isLongExposure: Boolean) {
        getCameraEventListeners().forEach { item -> item.onExposureStarted(requestId, duration, isSoundDivided, isLongExposure) }
    }

    override fun onExposureDone(requestId: Int) {
        getCameraEventListeners().forEach { item -> item.onExposureDone(requestId) }
    }

    override fun onBurstShutterDone(requestId: Int) {
        getCameraEventListeners().forEach { item -> item.onBurstShutterDone(requestId) }
    }

    override fun onBurstCaptureRejected(requestId: Int) {
        getCameraEventListeners().forEach { item -> item.onBurstCaptureRejected(requestId) }
    }

    override fun onBurstCaptureDone(requestId: Int) {
        getCameraEventListeners().forEach { item -> item.onBurstCaptureDone(requestId) }
    }

    override fun onRecordingProgress(durationMs: Int) {
        getCameraEventListeners().forEach { item -> item.onRecordingProgress(durationMs) }
    }

    override fun onStoreFinished(requestId: Int, result: StoreDataResult) {
        getCameraEventListeners().forEach { item -> item.onStoreFinished(requestId, result) }
    }

    override fun onStoreError(requestId: Int) {
        getCameraEventListeners().forEach { item -> item.onStoreError(requestId) }
    }

    override fun onCameraSettingsReset() {
        getCameraEventListeners().forEach { item -> item.onCameraSettingsReset() }
    }

    /**
     * Focus and shutter presses only hide the dial here; they are neither consumed nor forwarded.
     */
    override fun onFocusPressed() {
        // Hide control dials.
        modeViewModel.hideDial()
    }

    override fun onFocusPressedDuringSelftimer() {
        // Hide control dials.
        modeViewModel.hideDial()
    }

    override fun onFocusPressedDuringVideo() {
        // Hide control dials.
        modeViewModel.hideDial()
    }

    override fun onShutterPressedDuringSelftimer() {
        // Hide control dials.
        modeViewModel.hideDial()
    }

    override fun onShutterPressedDuringVideo() {
        // Hide control dials.
        modeViewModel.hideDial()
    }

    /**
     * Returns the dial's visibility before hiding it. If the dial is open, one back press closes
     * it and is reported as handled (true); if it is already hidden, the method returns false. A
     * null dialVisibility value throws.
     */
    override fun onBackPressed(): Boolean {
        // Hide control dials.
        return modeViewModel.dialVisibility.value!!.also { if (it) modeViewModel.hideDial() }
    }

    /**
     * This panel ignores finder gestures and hardware or remote key events.
     */
    override fun onFinderDoubleClick(coordinate: Point, isTouchPositionOnPreciseFocusArea: Boolean) {
        // do nothing.
    }

    override fun onFinderSwipe(currentPoint: Point?, lastPoint: Point?, downPoint: Point?) {
        // do nothing.
    }

    override fun onFinderPointed(coordinate: Point, isTouchPositionOnPreciseFocusArea: Boolean, canObjectTracking: Boolean) {
        // do nothing.
    }

    override fun onHardwareKeyHeld(source: EventProcedure.EventSource) {
        // do nothing.
    }

    override fun onHardwareKeyReleased() {
        // do nothing.
    }

    override fun onRemoconKeyPressed() {
        // do nothing.
    }

    companion object {
        /**
         * Create new instance.
         */
        @JvmStatic
        fun newInstance(): CommonOperationFragment {
            // No argument bundle is set, so the caller must assign screenLauncher and
            // cameraOperator after creating the fragment.
            return CommonOperationFragment()
        }
    }
}
