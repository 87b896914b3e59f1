/*
 * Turns camera, storage, thermal and capture callbacks into LiveData and one-shot events for the
 * manual finder overlay to observe. A whole settings holder goes into settingHolder, and each
 * getSettingLiveData field pulls one setting out of it. Camera id, zoom ratio and low light mode
 * are copied by the settings callbacks, because other mappings read or watch them directly.
 * Histogram and level-meter visibility combine a manual flag, the latest camera event, the display
 * mode and focus magnification. Visibility changes start or stop monitoring through operator, so
 * operator should be set before the first change, since a null operator makes those calls do
 * nothing.
 */
package com.velnenor.photopro.view.viewmodel

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.velnenor.photopro.CameraStatusNotifier.PoseRotationResultListener
import com.velnenor.photopro.R
import com.velnenor.photopro.SystemEventNotifier.ThermalStatus
import com.velnenor.photopro.configuration.parameters.AspectRatio
import com.velnenor.photopro.configuration.parameters.DispCustom
import com.velnenor.photopro.configuration.parameters.DispCustomExtensionData
import com.velnenor.photopro.configuration.parameters.DisplayMode
import com.velnenor.photopro.configuration.parameters.DriveMode
import com.velnenor.photopro.configuration.parameters.FocusMagnification
import com.velnenor.photopro.configuration.parameters.LowLightMode
import com.velnenor.photopro.configuration.parameters.SuperResolutionZoom
import com.velnenor.photopro.configuration.parameters.VideoMfHdr
import com.velnenor.photopro.configuration.parameters.ZoomRatio
import com.velnenor.photopro.configuration.parameters.ZoomStep
import com.velnenor.photopro.device.CameraInfo.CameraId
import com.velnenor.photopro.device.CaptureResultNotifier.FocusMagnificationResult
import com.velnenor.photopro.device.CaptureResultNotifier.HistogramResult
import com.velnenor.photopro.mediasaving.StoreDataResult
import com.velnenor.photopro.mediasaving.location.GeotagManager
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.storage.Storage
import com.velnenor.photopro.storage.Storage.StorageState
import com.velnenor.photopro.storage.Storage.StorageType
import com.velnenor.photopro.util.SpiritLevelMonitor
import com.velnenor.photopro.util.SpiritLevelMonitor.PoseRotationFetcher
import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.CameraEventListener.CameraEvent
import com.velnenor.photopro.view.CameraOperator
import com.velnenor.photopro.view.hint.HintTextContent

/**
 * The View model of ManualFinderOverlay.
 */
class ManualFinderOverlayViewModel : ViewModel(), CameraEventListener {

    /**
     * settingHolder is seeded from the singleton, so the derived setting LiveData have a holder to
     * read before the first onCameraSettingsChanged arrives.
     */
    val settings: CameraProSetting = CameraProSetting.getInstance()
    private val settingHolder = MutableLiveData(settings.createCameraSettingsHolder())

    /**
     * Starts at INIT, which isInOverlayDisabledState treats as disabled, so the histogram and
     * level meter stay hidden until a later event is received.
     */
    private val _latestCameraEvent = MutableLiveData(CameraEvent.INIT)
    val latestCameraEvent: MutableLiveData<CameraEvent> = _latestCameraEvent

    private val thermalStatus = MutableLiveData(ThermalStatus.NORMAL)
    /**
     * Both WARNING and WARNING_EXTRA map to true. NORMAL and every other status map to false.
     */
    val isWarning: LiveData<Boolean> = thermalStatus.map {
        it == ThermalStatus.WARNING || it == ThermalStatus.WARNING_EXTRA
    }

    /**
     * The list of setting keys whose change will impact the status display content.
     */
    val statusDisplayRelatedKeys = listOf(
        CommonSettings.CAMERA_ID.name,
        CommonSettings.CAPTURING_MODE.name,
        CameraSettings.AUTO_EXPOSURE_LOCK.name,
        CameraSettings.SHUTTER_SPEED.name,
        CameraSettings.ISO.name,
        CameraSettings.EV.name,
        CameraSettings.FOCUS_MODE.name,
        CameraSettings.APERTURE.name,
        CameraSettings.ZOOM_RATIO.name,
        CameraSettings.FLASH.name,
        CameraSettings.ASPECT_RATIO.name,
        CameraSettings.PHOTO_FORMAT.name,
        CommonSettings.REMOTE_CONTROL.name,
        CameraSettings.FOCUS_MAGNIFICATION.name,
        CameraSettings.LOW_LIGHT_MODE.name
    )

    /**
     * Carries the holder plus the keys to refresh. The full-settings callback sends every key in
     * statusDisplayRelatedKeys, and the partial callback passes changedKeyNames as received.
     */
    val updateStatusContentTrigger =
        MutableLiveData<Pair<CameraSettingsHolder, List<String>>>()

    val isHintTextShown = MutableLiveData(false)
    val storageInfo = MutableLiveData<Pair<StorageType, StorageState>>()
    val isRemoConConnected = MutableLiveData(false)
    val isFlashRequired = MutableLiveData(false)
    val isHdrRequired = MutableLiveData(false)
    val batteryLevel = MutableLiveData<Int>()
    val onSnapshotRequestDoneEvent = LiveEvent<Int>()
    val onPrepareBurstDoneEvent = LiveEvent<Unit>()
    val onBurstProcessingEvent = LiveEvent<Int>()
    val onBurstShutterDoneEvent = LiveEvent<Int>()
    val onStoreFinishedDoneEvent = LiveEvent<Int>()
    val onStoreErrorEvent = LiveEvent<Int>()
    val isEnduranceModeActive = MutableLiveData<Boolean>()
    val isPowerConnected = MutableLiveData<Boolean>()
    val onFocusPressedEvent = LiveEvent<Unit>()
    val onFocusStateLocked = MutableLiveData<Boolean>()
    val onFocusAreaUpdated = MutableLiveData<Boolean>()
    val onFocusCanceledEvent = LiveEvent<Unit>()
    val ssIsoEvData = MutableLiveData<SsIsoEvData>()
    val aperture = MutableLiveData<Float>()

    val onHistogramChangedEvent = LiveEvent<HistogramResult>()
    val onFocusMagnificationResultChangedEvent = LiveEvent<FocusMagnificationResult>()
    val onSpiritLevelChangedEvent = LiveEvent<OrientationInfo>()

    /**
     * The [LiveData] object that indicates whether the captured picture is in low light state.
     * If the [LowLightMode] is not AUTO, it stays false.
     */
    private val lowLightMode = MutableLiveData<LowLightMode>()
    /**
     * Starts false and is forced back to false by the lowLightMode observer whenever the mode is
     * set to anything other than AUTO.
     */
    private val _isLowLightStateActive = MutableLiveData(false)
    val isLowLightStateActive: LiveData<Boolean> = _isLowLightStateActive

    /**
     * Every use of operator goes through ?. so requests made while it is null are dropped, not
     * queued. Because the visibility observers use distinctUntilChanged, a dropped request is not
     * repeated when the same value comes again.
     */
    var geotagManager: GeotagManager? = null
    var storage: Storage? = null
    var operator: CameraOperator? = null

    /**
     * Read fresh from settings on each evaluation and never observed. A change to this data alone
     * does not recompute the visibility mediators until one of their LiveData sources emits.
     */
    private val dispCustom: DispCustomExtensionData
        get() = settings.get(CommonSettings.DISP_CUSTOM_EXTENSION_DATA)

    var displayMode: LiveData<DisplayMode> = getSettingLiveData { displayMode }

    var driveMode: LiveData<DriveMode> = getSettingLiveData { driveMode }

    val focusMagnification = getSettingLiveData { focusMagnification }
    val isFocusMagnificationOn = focusMagnification.map {
        it == FocusMagnification.ON
    }

    val aspectRatio: LiveData<AspectRatio> = getSettingLiveData { aspectRatio }

    /**
     * Starts as BACK, so the cameraId.value!! inside isDigitalZooming has a value even before any
     * settings callback.
     */
    private val cameraId = MutableLiveData(CameraId.BACK)

    private val zoomType = getSettingLiveData { superResolutionZoom }
    /**
     * Only this LiveData is a source for isDigitalZooming. cameraId is read inside the mapping, so
     * a camera change is reflected only when zoomRatio is set again.
     */
    private val zoomRatio = MutableLiveData(0f)
    /**
     * True when the zoom step for the ratio lies outside the optical range of the current camera.
     * The range is checked with MF HDR off and false as the third argument.
     */
    private val isDigitalZooming = zoomRatio.map {
        !ZoomRatio.isInOpticalZoomRange(
            cameraId.value!!, ZoomStep.getZoomStep(it), false, VideoMfHdr.MF_HDR_OFF
        )
    }

    /**
     * Whether the overlay is in the disabled state. The instances of overlay in the disabled state
     * will be hidden.
     */
    private val isInOverlayDisabledState = latestCameraEvent.map {
        // Every other CameraEvent counts as enabled. onCameraEvent skips repeated events, so this
        // mapping re-runs only on a real transition.
        it == CameraEvent.INIT ||
                it == CameraEvent.OPEN_STARTED ||
                it == CameraEvent.CAPTURE_STARTED ||
                it == CameraEvent.BURST_STARTED
    }

    private val _isHistogramVisible = MutableLiveData(true)
    /**
     * True only when all of these hold: the manual flag is set, the camera event is not a disabled
     * one, focus magnification is off, display mode is CUSTOM and HISTOGRAM is checked in
     * dispCustom.
     */
    val isHistogramVisible =
        LiveDataMediators.notNulls(
            _isHistogramVisible,
            isInOverlayDisabledState,
            displayMode,
            isFocusMagnificationOn
        ) { isOtherOverlayConditionMet, isInOverlayDisabledState, displayMode, isFocusMagnificationOn ->
            isOtherOverlayConditionMet &&
                    !isInOverlayDisabledState &&
                    !isFocusMagnificationOn &&
                    displayMode == DisplayMode.CUSTOM &&
                    dispCustom.isChecked(DispCustom.HISTOGRAM)
        }

    private val _isLevelMeterVisible = MutableLiveData(true)
    /**
     * Uses the same conditions as the histogram but checks the LEVEL flag. Its distinct changes
     * register and unregister the spirit level listener through levelMeterObserver.
     */
    val isLevelMeterVisible =
        LiveDataMediators.notNulls(
            _isLevelMeterVisible,
            isInOverlayDisabledState,
            displayMode,
            isFocusMagnificationOn
        ) { isOtherOverlayConditionMet, isInOverlayDisabledState, displayMode, isFocusMagnificationOn ->
            isOtherOverlayConditionMet &&
                    !isInOverlayDisabledState &&
                    !isFocusMagnificationOn &&
                    displayMode == DisplayMode.CUSTOM &&
                    dispCustom.isChecked(DispCustom.LEVEL)
        }

    private val _isSystemBarVisible = MutableLiveData(true)
    val isSystemBarVisible: MutableLiveData<Boolean> = _isSystemBarVisible

    /**
     * Chooses AI_ZOOM only for AI super resolution zoom outside burst drive. For example, AI super
     * resolution zoom combined with a burst drive mode still shows DIGITAL_ZOOM.
     */
    val zoomIconType = LiveDataMediators.notNulls(
        zoomType, driveMode
    ) { zoomType, driveMode ->
        if (zoomType == SuperResolutionZoom.AI_SUPER_RESOLUTION_ZOOM && !driveMode.isBurstMode) {
            ZoomIconType.AI_ZOOM
        } else {
            ZoomIconType.DIGITAL_ZOOM
        }
    }
    /**
     * Shown only while zooming digitally, with display mode not HIDDEN and focus magnification not
     * ON.
     */
    val isZoomIconVisible = LiveDataMediators.notNulls(
        displayMode,
        isDigitalZooming,
        focusMagnification
    ) { displayMode, isDigitalZooming, focusMagnification ->
        isDigitalZooming && displayMode != DisplayMode.HIDDEN &&
                focusMagnification != FocusMagnification.ON
    }

    val isSavingProcessTextVisible = MutableLiveData(false)

    /**
     * Each call reads operator when it runs, so an operator assigned after registration is still
     * used. While operator is null the calls do nothing.
     */
    private val poseRotationFetcher = object : PoseRotationFetcher {
        override fun startMonitorPoseRotation() {
            operator?.startMonitorPoseRotation()
        }

        override fun stopMonitorPoseRotation() {
            operator?.stopMonitorPoseRotation()
        }

        override fun setPoseRotationListener(listener: PoseRotationResultListener?) {
            operator?.setPoseRotationListener(listener)
        }
    }

    /**
     * Uses postValue, so the listener may be called from any thread; the event reaches observers
     * later on the main thread.
     */
    private val spiritLevelListener =
        SpiritLevelMonitor.SpiritLevelListener { orientation, pitch, roll ->
            onSpiritLevelChangedEvent.postValue(OrientationInfo(orientation, pitch, roll))
        }

    /**
     * Kept in a field so onCleared can remove the same observer and read the last delivered value.
     */
    private val distinctLevelMeterVisible = isLevelMeterVisible.distinctUntilChanged()

    /**
     * The fetcher is installed before the listener is registered and cleared only after the
     * listener is unregistered. This keeps each registration bracketed by this view model's
     * fetcher.
     */
    private val levelMeterObserver = Observer<Boolean> {
        if (it) {
            SpiritLevelMonitor.getInstance().setPoseRotationFetcher(poseRotationFetcher)
            SpiritLevelMonitor.getInstance().registerSpiritLevelListener(spiritLevelListener)
        } else {
            SpiritLevelMonitor.getInstance().unregisterSpiritLevelListener(spiritLevelListener)
            SpiritLevelMonitor.getInstance().setPoseRotationFetcher(null)
        }
    }

    init {
        // distinctUntilChanged stops repeated true or false results, for example after unrelated
        // event changes, from sending duplicate start or stop requests.
        isHistogramVisible.distinctUntilChanged().observeForever {
            if (it) {
                operator?.requestStartHistogramMonitoring()
            } else {
                operator?.requestStopHistogramMonitoring()
            }
        }

        distinctLevelMeterVisible.observeForever(levelMeterObserver)

        // MutableLiveData dispatches on every set, even with an equal value. Each full settings
        // callback carrying AUTO therefore requests low light monitoring again.
        lowLightMode.observeForever { mode ->
            if (mode == LowLightMode.AUTO) {
                operator?.startMonitorLowLightState()
            } else {
                operator?.stopMonitorLowLightState()
                _isLowLightStateActive.value = false
            }
        }
    }

    /**
     * The observer is removed first, so it gets no further values. If the meter was last visible,
     * the observer is then called with false so the listener and fetcher are released.
     */
    override fun onCleared() {
        distinctLevelMeterVisible.removeObserver(levelMeterObserver)
        if (distinctLevelMeterVisible.value == true) {
            levelMeterObserver.onChanged(false)
        }
        super.onCleared()
    }

    /**
     * Each call builds its own mediator over settingHolder, and getter pulls one field from the
     * holder. The value is set only when it differs, so observers see real changes only. The
     * mediator starts with no value, which means the first holder always sets it.
     */
    private fun <T> getSettingLiveData(getter: CameraSettingsHolder.() -> T): LiveData<T> {
        return MediatorLiveData<T>().apply {
            addSource(settingHolder) {
                val newValue = it?.getter()
                if (newValue != value) {
                    value = newValue
                }
            }
        }
    }

    /**
     * settingHolder is set first so the per-setting LiveData are current before the status trigger
     * fires. cameraId is set before zoomRatio so the digital zoom check uses the new camera.
     */
    override fun onCameraSettingsChanged(holder: CameraSettingsHolder) {
        settingHolder.value = holder
        cameraId.value = holder.cameraId
        zoomRatio.value = holder.zoomRatio
        updateStatusContentTrigger.value = Pair(holder, statusDisplayRelatedKeys)
        lowLightMode.value = holder.lowLightMode
    }

    override fun onCameraSettingsChanged(
        holder: CameraSettingsHolder,
        changedKeyNames: List<String>
    ) {
        settingHolder.value = holder

        // Only fields named in changedKeyNames are refreshed, and zoomRatio is also refreshed on a
        // camera change. The others keep their earlier
        // values, while settingHolder still gets the whole new holder.
        if (changedKeyNames.contains(CommonSettings.CAMERA_ID.name)) {
            cameraId.value = holder.cameraId
        }
        if (changedKeyNames.contains(CameraSettings.ZOOM_RATIO.name) ||
            changedKeyNames.contains(CommonSettings.CAMERA_ID.name)
        ) {
            zoomRatio.value = holder.zoomRatio
        }
        if (changedKeyNames.contains(CameraSettings.LOW_LIGHT_MODE.name)) {
            lowLightMode.value = holder.lowLightMode
        }

        // The trigger is set once for each matching key. A change list holding both ISO and EV
        // therefore sends the same pair twice.
        for (key in statusDisplayRelatedKeys) {
            if (changedKeyNames.contains(key)) {
                updateStatusContentTrigger.value = Pair(holder, changedKeyNames)
            }
        }
    }

    /**
     * Repeated identical events return early, so the event mappings see only transitions.
     */
    override fun onCameraEvent(state: CameraEvent) {
        if (state == _latestCameraEvent.value) {
            return
        }
        _latestCameraEvent.value = state
    }

    override fun onStorageStateChanged(type: StorageType, state: StorageState) {
        storageInfo.value = Pair(type, state)
    }

    override fun onHintTextShown(content: HintTextContent, layoutGravity: Int) {
        isHintTextShown.value = true
    }

    override fun onHintTextHidden(content: HintTextContent, layoutGravity: Int) {
        isHintTextShown.value = false
    }

    override fun onThermalStateChanged(status: ThermalStatus) {
        thermalStatus.value = status
    }

    override fun onRemoteControlStateChanged(isConnected: Boolean) {
        isRemoConConnected.value = isConnected
    }

    override fun onLowLightStateChanged(isLowLight: Boolean) {
        // The low light state is only tracked while the LowLightMode is AUTO.
        if (lowLightMode.value == LowLightMode.AUTO) {
            // After the mode switches to AUTO, the value stays false until the first state
            // callback arrives.
            _isLowLightStateActive.value = isLowLight
        }
    }

    override fun onAutoFlashChanged(isFlashRequired: Boolean) {
        this.isFlashRequired.value = isFlashRequired
    }

    override fun onAutoHdrChanged(isHdrRequired: Boolean) {
        this.isHdrRequired.value = isHdrRequired
    }

    override fun onSnapshotRequestDone(requestId: Int, thumbnail: Bitmap?) {
        onSnapshotRequestDoneEvent.value = requestId
    }

    override fun onPrepareBurstDone(requestId: Int) {
        onPrepareBurstDoneEvent.value = Unit
    }

    /**
     * Sends the burst image count, not the request id.
     */
    override fun onBurstShutterAction(requestId: Int, burstImageCount: Int) {
        onBurstProcessingEvent.value = burstImageCount
    }

    override fun onBurstCaptureDone(requestId: Int) {
        onBurstShutterDoneEvent.value = requestId
    }

    override fun onStoreFinished(requestId: Int, result: StoreDataResult) {
        // Only the last result in a saving group is sent, and it uses result.requestedId, not the
        // requestId parameter.
        if (result.isFinalInSavingGroup) {
            onStoreFinishedDoneEvent.value = result.requestedId
        }
    }

    override fun onStoreError(requestId: Int) {
        onStoreErrorEvent.value = requestId
    }

    override fun onEnduranceModeActivationChanged(activate: Boolean) {
        isEnduranceModeActive.value = activate
    }

    fun onBatteryLevelChanged(batteryLevel: Int) {
        this.batteryLevel.value = batteryLevel
    }

    fun onPowerConnectionStatus(isPowerConnectionStatus: Boolean) {
        isPowerConnected.value = isPowerConnectionStatus
    }

    fun onFocusPressed() {
        onFocusPressedEvent.value = Unit
    }

    fun onFocusStateLocked(isLocked: Boolean) {
        onFocusStateLocked.value = isLocked
    }

    fun onFocusAreaUpdated(isChanged: Boolean) {
        onFocusAreaUpdated.value = isChanged
    }

    fun onFocusCanceled() {
        onFocusCanceledEvent.value = Unit
    }

    /**
     * postValue can be called from any thread, but the value is applied later on the main thread.
     * If several posts happen before dispatch, only the last one is delivered, and visibility does
     * not change before this call returns.
     */
    fun setSystemBarVisible(isVisible: Boolean) {
        _isSystemBarVisible.postValue(isVisible)
    }

    /**
     * The manual flag is one input to isHistogramVisible, so true shows the histogram only when
     * every other condition also holds.
     */
    fun setHistogramVisible(isVisible: Boolean) {
        _isHistogramVisible.postValue(isVisible)
    }

    fun setLevelMeterVisible(isVisible: Boolean) {
        _isLevelMeterVisible.postValue(isVisible)
    }

    fun setSavingProcessTextVisible(isVisible: Boolean) {
        // Uses setValue, unlike the setters above, so it must be called on the main thread.
        isSavingProcessTextVisible.value = isVisible
    }

    /**
     * Groups shutter speed, ISO and EV so that one detection updates observers with a single
     * value.
     */
    data class SsIsoEvData(val ss: Long, val iso: Int, val ev: Int)

    override fun onSsIsoEvDetected(ss: Long, iso: Int, ev: Int) {
        ssIsoEvData.value = SsIsoEvData(ss, iso, ev)
    }

    override fun onApertureDetected(aperture: Float) {
        this.aperture.value = aperture
    }

    fun onHistogramChangedEvent(histogramResult: HistogramResult) {
        onHistogramChangedEvent.value = histogramResult
    }

    fun onFocusMagnificationResultChanged(result: FocusMagnificationResult) {
        onFocusMagnificationResultChangedEvent.value = result
    }

    /**
     * Each icon type carries the drawable shown for zoomIconType.
     */
    enum class ZoomIconType(@DrawableRes val iconId: Int) {
        DIGITAL_ZOOM(R.drawable.photopro_status_zoom_digital_icn),
        AI_ZOOM(R.drawable.photopro_status_zoom_ai_super_resolution_icn)
    }

    /**
     * Holds the three values from the spirit level listener so they can be posted as one event.
     */
    data class OrientationInfo(val orientation: Int, val pitch: Float, val roll: Float)
}
