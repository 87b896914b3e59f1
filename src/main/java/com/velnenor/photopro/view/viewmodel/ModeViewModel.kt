package com.velnenor.photopro.view.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.CapturingMode.BASIC_PHOTO
import com.velnenor.photopro.configuration.parameters.CapturingMode.I_AUTO
import com.velnenor.photopro.configuration.parameters.CapturingMode.MANUAL_M
import com.velnenor.photopro.configuration.parameters.CapturingMode.MANUAL_P
import com.velnenor.photopro.configuration.parameters.CapturingMode.MANUAL_S
import com.velnenor.photopro.configuration.parameters.CapturingMode.MR
import com.velnenor.photopro.configuration.parameters.CapturingMode.ONE_SHOT_VIDEO
import com.velnenor.photopro.configuration.parameters.CapturingMode.SLOW_MOTION
import com.velnenor.photopro.configuration.parameters.CapturingMode.VIDEO
import com.velnenor.photopro.idd.event.IddSettingEvent
import com.velnenor.photopro.idd.value.IddUserControl
import com.velnenor.photopro.mediasaving.StoreDataResult
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.CameraOperator
import com.velnenor.photopro.view.setting.settingitem.CameraSettingResource

/**
 * This is ViewModel class as the View Model of Mode.
 */
class ModeViewModel : ViewModel(), CameraEventListener {

    val cameraEvent: LiveData<CameraEventListener.CameraEvent>
    private val latestCameraEvent =
            MutableLiveData<CameraEventListener.CameraEvent>(CameraEventListener.CameraEvent.INIT)

    /** This value is true before and while opening camera, and while switching bokeh. */
    val initializing: LiveData<Boolean>
    /** This value is true from capturing preparing to just finished of capturing. */
    private val capturing: LiveData<Boolean>
    /** This value is true after recording started. */
    val recording: LiveData<Boolean>
    /** This value is true from selftimer started to just finished of selftimering. */
    val selftimering: LiveData<Boolean>

    /** This value indicates if camera is in burst post-processing.*/
    var isBurstPostProcessing: MutableLiveData<Boolean> = MutableLiveData(false)

    /** This value is true if safe to call capturing- and mode-related operation.*/
    val ready: LiveData<Boolean>
    /** This value is true from last capture operation to onStoreFinished. */
    private val saving = MutableLiveData<Boolean>(false)
    /** This value is true if no capturing, selftimer or recording is in action.*/
    val previewing: LiveData<Boolean>
    private var lastSnapshotRequestId = 0

    /** This value is set automatically when mode switched. */
    val mode: LiveData<CapturingMode>
    private val _mode = MutableLiveData<CapturingMode>(CapturingMode.UNKNOWN)
    /** This value is true when mode is not a video mode. */
    val photo: LiveData<Boolean>
    /** This value is true when CapturingMode is VIDEO or ONE_SHOT_VIDEO. */
    val video: LiveData<Boolean>
    val slow: LiveData<Boolean>
    val oneShot: LiveData<Boolean>
    val manual: LiveData<Boolean>
    /** This value is an icon resource id of mode. */
    val modeIconResId: LiveData<Int>

    /** This value is true showing mode-selecting-dial. */
    val dialVisibility: LiveData<Boolean>
    private val _dialVisibility: MutableLiveData<Boolean> = MutableLiveData(false)
    /** This value is current mode shown in dial. */
    val dialMode: LiveData<CapturingMode>
    private val _dialMode: MutableLiveData<CapturingMode> = MutableLiveData(CapturingMode.BASIC_PHOTO)
    /** This list has available modes in dial.  */
    val dialModes: List<CapturingMode> = listOf(BASIC_PHOTO, I_AUTO, MANUAL_P, MANUAL_S, MANUAL_M, MR)

    /** This value is set to post Event of starting MR setting activity. The Event must be observed.*/
    val showMrSettings: LiveData<Unit>
    private val _showMrSettings: LiveEvent<Unit> = LiveEvent()

    /**
     * The instance is looked up on every access instead of being held.
     */
    private val settings: CameraProSetting
        get() = CameraProSetting.getInstance()
    /** This is a [CameraOperator] to notify user's actions.*/
    var operator: CameraOperator? = null
    init {
        cameraEvent = latestCameraEvent

        // INIT is the starting value, so this is true until the first camera event arrives.
        initializing = latestCameraEvent.map {
            it == CameraEventListener.CameraEvent.INIT
                    || it == CameraEventListener.CameraEvent.OPEN_STARTED
                    || it == CameraEventListener.CameraEvent.BOKEH_SWITCH_STARTED
        }

        capturing = latestCameraEvent.map { it ->
            it == CameraEventListener.CameraEvent.CAPTURE_PREPARED
                    || it == CameraEventListener.CameraEvent.CAPTURE_STARTED
                    || it == CameraEventListener.CameraEvent.BURST_STARTED
        }
        // RECORDING_STOPPED still counts as recording until a later event replaces it.
        recording = latestCameraEvent.map { it ->
            it == CameraEventListener.CameraEvent.RECORDING_PAUSED
                    || it == CameraEventListener.CameraEvent.RECORDING_STARTED
                    || it == CameraEventListener.CameraEvent.RECORDING_RESUMED
                    || it == CameraEventListener.CameraEvent.RECORDING_STOPPED
        }
        selftimering = latestCameraEvent.map { event ->
            event == CameraEventListener.CameraEvent.SELFTIMER_STARTED
        }

        // All flags come from the single latest event, so at most one of capturing, selftimering
        // and recording is true at a time.
        previewing = LiveDataMediators.notNulls(capturing, selftimering, recording) { c, s, r ->
            !c and !s and !r
        }
        // Same as previewing, but also waits until the latest requested capture has finished
        // storing.
        ready = LiveDataMediators.notNulls(capturing, selftimering, recording, saving) { c, s, r, sv ->
            !c and !s and !r and !sv
        }

        mode = _mode
        photo = _mode.map { !it.isVideo }
        video = _mode.map { it == VIDEO || it == ONE_SHOT_VIDEO }
        slow = _mode.map { it == SLOW_MOTION }
        oneShot = _mode.map { it.isOneShot }
        manual = _mode.map { it.isManualOperationMode }
        modeIconResId = _mode.map {
            when {
                // Every memory recall mode shares one icon, whatever the mode it recalls.
                it.isMemoryRecall -> CameraSettingResource.getMrModeIconResId()
                else -> CameraSettingResource.getModeIconResId(it)
            }
        }

        dialVisibility = _dialVisibility
        dialMode = _dialMode

        showMrSettings = _showMrSettings
    }

    /** This method implements [CameraEventListener]. Do not call this directly. */
    override fun onCameraEvent(state: CameraEventListener.CameraEvent) {
        // The event is stored before the switch so every flag derived from it already reflects
        // this event when the resets below run.
        latestCameraEvent.value = state
        when (state) {
            CameraEventListener.CameraEvent.OPEN_STARTED -> {
                // Opening the camera starts request ids again from zero, so the saving state, the
                // last id and burst post-processing are all cleared.
                saving.value = false
                lastSnapshotRequestId = 0
                isBurstPostProcessing.value = false
            }
            CameraEventListener.CameraEvent.AF_ON_SWITCH_STARTED -> hideDial()
            else -> { /* Nothing to do */ }
        }
    }

    /** This method implements [CameraEventListener]. Do not call this directly. */
    override fun onZoomStateChanged(zooming: Boolean) {
        // Only the start of a zoom hides the dial. Its end does nothing.
        if (zooming) {
            hideDial()
        }
    }

    /** This method implements [CameraEventListener]. Do not call this directly. */
    override fun onLensChangedByRemocon() {
        hideDial()
    }

    /** This method implements [CameraEventListener]. Do not call this directly. */
    override fun onAfOnStateChangedByRemocon() {
        hideDial()
    }

    /** This method implements [CameraEventListener]. Do not call this directly. */
    override fun onFocusChangedByRemocon(isPlusKey: Boolean, isKeyDown: Boolean) {
        // Only a key press hides the dial, not its release.
        if (isKeyDown) {
            hideDial()
        }
    }

    /** This method implements [CameraEventListener]. Do not call this directly. */
    override fun onCameraSettingsChanged(holder: CameraSettingsHolder) {
        _mode.value = holder.getCapturingMode()
        setDialMode(holder.getCapturingMode())
    }

    /** This method implements [CameraEventListener]. Do not call this directly. */
    override fun onSnapshotRequestDone(requestId: Int, bitmap: Bitmap?) {
        handleSnapshotRequested(requestId)
    }

    /** This method implements [CameraEventListener]. Do not call this directly. */
    override fun onExposureDone(requestId: Int) {
        handleSnapshotRequested(requestId)
    }

    /** This method implements [CameraEventListener]. Do not call this directly. */
    override fun onBurstQueueingCountUpdated(queueingCount: Int) {
        // True while any burst items remain queued. A count of zero or less is false.
        isBurstPostProcessing.value = queueingCount > 0
    }

    /** This method implements [CameraEventListener]. Do not call this directly. */
    override fun onBurstShutterDone(requestId: Int) {
        handleSnapshotRequested(requestId)
    }

    /** This method implements [CameraEventListener]. Do not call this directly. */
    override fun onVideoSnapshotRequested(requestId: Int) {
        handleSnapshotRequested(requestId)
    }

    /** This method implements [CameraEventListener]. Do not call this directly. */
    override fun onRecordFinished(requestId: Int) {
        handleSnapshotRequested(requestId)
    }

    private fun handleSnapshotRequested(requestId: Int) {
        // Saving is raised only for a request id newer than the last one seen, so a late or
        // repeated callback for an older id is ignored. For example, with last id 2, ids 3 then 2
        // leave saving true and the last id at 3.
        if (lastSnapshotRequestId < requestId) {
            saving.value = true
            lastSnapshotRequestId = requestId
        }
    }

    /** This method implements [CameraEventListener]. Do not call this directly. */
    override fun onStoreFinished(requestId: Int, result: StoreDataResult) {
        // Only the final item of a saving group ends saving, so one capture that stores several
        // items stays in saving until its last item is stored.
        if (result.isFinalInSavingGroup) {
            handleStoreFinished(requestId)
        }
    }

    /** This method implements [CameraEventListener]. Do not call this directly. */
    override fun onStoreError(requestId: Int) {
        // An error ends saving for that request regardless of group position.
        handleStoreFinished(requestId)
    }

    private fun handleStoreFinished(snapshotId: Int) {
        // Uses <= so that finishing the newest request clears saving, while finishing an older one
        // does not. For example, with requests 4 and 5 pending, finishing 4 is ignored and
        // finishing 5 clears saving.
        if (lastSnapshotRequestId <= snapshotId) {
            saving.value = false
            lastSnapshotRequestId = snapshotId
        }
    }

    fun setCapturingMode(mode: CapturingMode) {
        // Only a real change is logged and forwarded. The mode itself is updated later through
        // onCameraSettingsChanged, not here.
        if (_mode.value != mode) {
            IddSettingEvent().changeLocation(IddUserControl.DIAL_1)
                    .setting(CommonSettings.CAPTURING_MODE, _mode.value, mode).send()
            operator?.setCapturingMode(mode)
        }
    }

    /** Last mode is preference. */
    fun setLastCapturingMode() {
        // Unlike setCapturingMode, this sends no IddSettingEvent.
        if (_mode.value != settings[CommonSettings.LAST_CAPTURING_MODE]) {
            operator?.setCapturingMode(settings[CommonSettings.LAST_CAPTURING_MODE])
        }
    }

    /** Toggle between PHOTO and VIDEO. */
    fun toggleCapturingMode() {
        // Any video mode switches to BASIC_PHOTO, and any other mode switches to VIDEO.
        if (_mode.value!!.isVideo) {
            IddSettingEvent().changeLocation(IddUserControl.SHORTCUT)
                    .setting(CommonSettings.CAPTURING_MODE, _mode.value, BASIC_PHOTO).send()
            operator?.setCapturingMode(BASIC_PHOTO)
        } else {
            IddSettingEvent().changeLocation(IddUserControl.SHORTCUT)
                    .setting(CommonSettings.CAPTURING_MODE, _mode.value, VIDEO).send()
            operator?.setCapturingMode(VIDEO)
        }
    }

    fun showDial() {
        // The dial is synced to the current mode before it is shown, so it never opens on a stale
        // selection.
        setDialMode(_mode.value!!)
        _dialVisibility.value = true
    }

    fun hideDial() {
        _dialVisibility.value = false
    }

    fun setDialMode(mode: CapturingMode) {
        // Modes missing from dialModes, such as VIDEO, are shown in the dial as BASIC_PHOTO.
        _dialMode.value = if (mode in dialModes) mode else BASIC_PHOTO
    }

    fun showMrSettings() {
        _showMrSettings.value = Unit
    }
}
