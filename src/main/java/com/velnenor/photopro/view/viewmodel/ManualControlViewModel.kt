/*
 * Turns camera callbacks into LiveData state for a manual-control screen and forwards button
 * actions to an injected CameraOperator. Settings snapshots arrive through onCameraSettingsChanged
 * and are stored in a private holder LiveData. Each per-setting LiveData is derived from that
 * holder through getSettingLiveData. Changes to lock, burst queue, saving, camera event and
 * storage all emit on updateCtrlEnableTrigger, so observers recompute which controls are enabled.
 * Changes to AEL-related keys push the holder and the changed names through
 * updateAelContentTrigger. Button handlers change a setting through the operator, or on the
 * settings singleton, and then send an IddSettingEvent that records the before and after values.
 */
package com.velnenor.photopro.view.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.velnenor.photopro.configuration.parameters.AelCustom
import com.velnenor.photopro.configuration.parameters.AutoExposureLock
import com.velnenor.photopro.configuration.parameters.AutoFocusLock
import com.velnenor.photopro.configuration.parameters.BackSoftSkin
import com.velnenor.photopro.configuration.parameters.DisplayMode
import com.velnenor.photopro.configuration.parameters.FocusFrameColor
import com.velnenor.photopro.configuration.parameters.FocusMode
import com.velnenor.photopro.configuration.parameters.GridLine
import com.velnenor.photopro.configuration.parameters.Iso
import com.velnenor.photopro.configuration.parameters.Peaking
import com.velnenor.photopro.idd.event.IddPhotoEvent
import com.velnenor.photopro.idd.event.IddSettingEvent
import com.velnenor.photopro.idd.value.IddLock
import com.velnenor.photopro.idd.value.IddSettingKey
import com.velnenor.photopro.idd.value.IddUserControl
import com.velnenor.photopro.mediasaving.StoreDataResult
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.setting.SettingKey
import com.velnenor.photopro.storage.Storage
import com.velnenor.photopro.util.capability.PlatformCapability
import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.CameraEventListener.CameraEvent
import com.velnenor.photopro.view.CameraOperator
import com.velnenor.photopro.view.ScreenLauncher
import com.velnenor.photopro.view.widget.CameraStatusBarPresenter.FooterTextType

class ManualControlViewModel : ViewModel(), CameraEventListener {
    /**
     * Handlers read current values from this singleton directly, while the exposed LiveData values
     * come from callback snapshots in _settingHolder.
     */
    val settings: CameraProSetting = CameraProSetting.getInstance()

    /**
     * Starts at INIT and changes only when onCameraEvent gets an event that differs from the
     * stored one; isSelfTimer and isOnCaptureSequence read it synchronously.
     */
    private val _latestCameraEvent = MutableLiveData(CameraEvent.INIT)
    /**
     * Exposes the same object as the private field, typed as MutableLiveData, so outside code can
     * also write it.
     */
    val latestCameraEvent: MutableLiveData<CameraEvent> = _latestCameraEvent

    /**
     * Carries no data; each emission only tells observers to re-evaluate which controls are
     * enabled.
     */
    val updateCtrlEnableTrigger = LiveEvent<Unit>()
    /**
     * Highest capture request id seen by the snapshot, exposure and store callbacks; older ids are
     * ignored, and OPEN_STARTED resets it to 0.
     */
    private var lastCaptureRequestId: Int = 0
    /**
     * A change to any of these setting names makes updateAelContentTrigger emit; the full-snapshot
     * callback sends this whole list as the changed set.
     */
    val aelRelatedKeys = listOf(
        CameraSettings.ISO.getName(),
        CameraSettings.BACK_SOFT_SKIN.getName(),
        CameraSettings.FOCUS_FRAME_COLOR.getName(),
        CommonSettings.DISPLAY_MODE.getName(),
        CommonSettings.GRID_LINE.getName(),
        CameraSettings.AUTO_EXPOSURE_LOCK.getName(),
        CameraSettings.PEAKING.getName()
    )
    val updateAelContentTrigger = LiveEvent<Pair<CameraSettingsHolder, List<String>>>()

    /**
     * Every call through operator uses a safe call, so actions made before it is assigned do
     * nothing.
     */
    var operator: CameraOperator? = null
    var screenLauncher: ScreenLauncher? = null
    /**
     * Set by onStorageStateChanged: true for FULL or READ_ONLY, false for any other state.
     */
    var storageUnavailable = false

    /**
     * Seeded with a snapshot taken at construction, so each derived setting LiveData has a value
     * once it is observed, before any settings callback arrives.
     */
    private val _settingHolder = MutableLiveData(settings.createCameraSettingsHolder())

    /**
     * Written by onLockSwitched; isControlLocked treats a null value as unlocked.
     */
    val isLocked = MutableLiveData(false)

    val autoFocusLock = getSettingLiveData(CameraSettingsHolder::getAutoFocusLock)

    var focusDistance = getSettingLiveData(CameraSettingsHolder::getFocusDistance)
    var focusMode = getSettingLiveData(CameraSettingsHolder::getFocusMode)
    var focusMagnification = getSettingLiveData(CameraSettingsHolder::getFocusMagnification)
    var displayMode = getSettingLiveData(CameraSettingsHolder::getDisplayMode)

    var currentCameraId = getSettingLiveData(CameraSettingsHolder::getCameraId)
    /**
     * True for any focus mode whose isAf is false, not only MF.
     */
    val isManualFocusMode = focusMode.distinctUntilChanged().map { !it.isAf }

    private val orientationLock = getSettingLiveData(CameraSettingsHolder::getOrientationLock)
    val isOrientationLocked = orientationLock.map { it.isLocked }

    var driveMode = getSettingLiveData(CameraSettingsHolder::getDriveMode)
    var bokeh = getSettingLiveData(CameraSettingsHolder::getBokeh)

    /**
     * Combines camera id, drive mode and bokeh into the platform's maximum burst queue length for
     * that combination.
     */
    val maxBurstQueueingSize = LiveDataMediators.notNulls(
        currentCameraId,
        driveMode,
        bokeh,
    ) { camera, drive, bokeh ->
        PlatformCapability.getMaxBurstQueueingNum(camera, drive, bokeh)
    }

    val burstQueueingCount = MutableLiveData(0)

    /**
     * The Java-style function and the JvmName on the getter keep the JVM signatures of this
     * function and the property getter from clashing, since both would otherwise be named
     * isBurstPostProcessing.
     */
    fun isBurstPostProcessing() = isBurstPostProcessing
    @get:JvmName("isBurstPostProcessingValue")
    val isBurstPostProcessing: LiveData<Boolean> = burstQueueingCount.map {
        it > 0
    }

    /**
     * Set true when a newer request finishes exposure or snapshot, and false when its final store
     * result arrives or the camera starts opening.
     */
    val isSaving = MutableLiveData(false)

    private val _changeFooterTextStateEvent = LiveEvent<FooterTextType>()
    val changeFooterTextStateEvent = _changeFooterTextStateEvent as LiveData<FooterTextType>
    /**
     * True for any non-null footer type; it becomes false only when onStopAdjustingDial clears the
     * event to null.
     */
    val isFooterTextActive: LiveData<Boolean> = _changeFooterTextStateEvent.map { it != null }

    /**
     * Last ISO reported by onSsIsoEvDetected, starting from ISO_64's value; it is used to choose
     * the fixed ISO restored when the AEL custom ISO toggle is unchecked.
     */
    private var isoValue = Iso.ISO_64.isoValue

    /**
     * These observers use observeForever, so they are not bound to any lifecycle owner.
     */
    init {
        // Disables the focus distance listener in MF and enables it in every other non-null mode;
        // distinctUntilChanged limits this to real mode changes.
        focusMode.distinctUntilChanged().observeForever { focusMode ->
            if (focusMode != null) {
                if (focusMode == FocusMode.MF) {
                    operator?.setFocusDistanceListenerEnabled(false)
                } else {
                    operator?.setFocusDistanceListenerEnabled(true)
                }
            }
        }

        // Each distinct change of the lock, burst post-processing or saving state asks for a
        // control-state update.
        isLocked.distinctUntilChanged().observeForever {
            triggerUpdateCtrlEnableState()
        }

        isBurstPostProcessing.distinctUntilChanged().observeForever {
            triggerUpdateCtrlEnableState()
        }

        isSaving.distinctUntilChanged().observeForever {
            triggerUpdateCtrlEnableState()
        }
    }

    private val _onFocusChangedByRemoconEvent = LiveEvent<FocusAdjustAction>()
    val onFocusChangedByRemoconEvent: LiveEvent<FocusAdjustAction> = _onFocusChangedByRemoconEvent

    /**
     * Builds a new holder from the singleton on every read, unlike _settingHolder, which keeps the
     * last callback snapshot.
     */
    val settingsHolder: CameraSettingsHolder get() = settings.createCameraSettingsHolder()

    /**
     * True only while the latest event is SELFTIMER_STARTED; any later distinct event makes it
     * false.
     */
    fun isSelfTimer() = isSelfTimer
    @get:JvmName("isSelfTimerValue")
    val isSelfTimer: Boolean get() = _latestCameraEvent.value == CameraEvent.SELFTIMER_STARTED
    fun isOnCaptureSequence() = isOnCaptureSequence
    @get:JvmName("isOnCaptureSequenceValue")
    val isOnCaptureSequence: Boolean get() {
        val event = _latestCameraEvent.value
        return event == CameraEvent.CAPTURE_PREPARED
                || event == CameraEvent.CAPTURE_STARTED
                || event == CameraEvent.BURST_STARTED
    }
    fun isFocusMagnificationSupported() = isFocusMagnificationSupported
    /**
     * Checks against the singleton's current camera id rather than the currentCameraId LiveData.
     */
    @get:JvmName("isFocusMagnificationSupportedValue")
    val isFocusMagnificationSupported: Boolean
        get() = PlatformCapability.isFocusMagnificationSupported(
            CameraProSetting.getInstance().currentCameraId, false)

    fun <T> setSetting(key: SettingKey.Key<T>, value: T) = operator?.setSetting(key, value)

    /**
     * A null lock value counts as off, so the first press requests ON. The analytics event logs
     * the old state as before and the requested state as after; for example, lock ON sends
     * changeAfLock(OFF) and logs ON to OFF.
     */
    fun onAfOnButtonClicked() {
        val afOnWasPressed = autoFocusLock.value?.booleanValue == true
        operator?.changeAfLock(if (afOnWasPressed) AutoFocusLock.OFF else AutoFocusLock.ON)
        IddSettingEvent().changeLocation(IddUserControl.STANDBY)
            .setting(CameraSettings.AUTO_FOCUS_LOCK,
                if (afOnWasPressed) AutoFocusLock.ON else AutoFocusLock.OFF,
                if (afOnWasPressed) AutoFocusLock.OFF else AutoFocusLock.ON
            )
            .send()
    }

    /**
     * A null magnification value counts as inactive, so the press starts magnification.
     */
    fun onFocusMagnificationButtonClicked() {
        if (focusMagnification.value?.booleanValue == true) {
            operator?.stopFocusMagnification()
        } else {
            operator?.prepareStartFocusMagnification()
        }
    }

    /**
     * isChecked is the new toggle state. The AEL_CUSTOM setting picks which setting the button
     * controls, and each branch both changes it and logs it. If that setting has no key, only MENU
     * opens the settings screen, and any other value does nothing.
     */
    fun onAelCustomButtonClick(isChecked: Boolean) {
        val settings = CameraProSetting.getInstance()
        val aelCustom = settings[CommonSettings.AEL_CUSTOM] as AelCustom
        val customSettingKey = aelCustom.customSettingKey
        if (customSettingKey != null) {
            if (CameraSettings.AUTO_EXPOSURE_LOCK == customSettingKey) {
                operator?.changeAeLock(if (isChecked) AutoExposureLock.ON else AutoExposureLock.OFF)
                IddSettingEvent().changeLocation(IddUserControl.STANDBY)
                    .setting(CameraSettings.AUTO_EXPOSURE_LOCK,
                        if (isChecked) AutoExposureLock.OFF else AutoExposureLock.ON,
                        if (isChecked) AutoExposureLock.ON else AutoExposureLock.OFF
                    )
                    .send()
            } else if (CameraSettings.ISO == customSettingKey) {
                if (isChecked) {
                    // When checked, switches to ISO_AUTO and logs the stored ISO as the before
                    // value. When unchecked, restores the Iso that getIsoFromIsoValue gives for
                    // the last reported isoValue.
                    val preservedIso = settings[CameraSettings.ISO] as Iso
                    operator?.setSetting(customSettingKey, Iso.ISO_AUTO)
                    IddSettingEvent().changeLocation(IddUserControl.STANDBY)
                        .setting(CameraSettings.ISO, preservedIso, Iso.ISO_AUTO)
                        .send()
                } else {
                    val preservedIso = Iso.getIsoFromIsoValue(isoValue)
                    operator?.setSetting(customSettingKey, preservedIso)
                    IddSettingEvent().changeLocation(IddUserControl.STANDBY)
                        .setting(CameraSettings.ISO, Iso.ISO_AUTO, preservedIso)
                        .send()
                }
            } else if (CommonSettings.GRID_LINE == customSettingKey) {
                operator?.setSetting(customSettingKey, if (isChecked) GridLine.ON else GridLine.OFF)
                IddSettingEvent().changeLocation(IddUserControl.STANDBY)
                    .setting(CommonSettings.GRID_LINE,
                        if (isChecked) GridLine.OFF else GridLine.ON,
                        if (isChecked) GridLine.ON else GridLine.OFF
                    )
                    .send()
            } else if (CameraSettings.BACK_SOFT_SKIN == customSettingKey) {
                operator?.setSetting(customSettingKey, if (isChecked) BackSoftSkin.ON else BackSoftSkin.OFF)
                IddSettingEvent().changeLocation(IddUserControl.STANDBY)
                    .setting(CameraSettings.BACK_SOFT_SKIN,
                        if (isChecked) BackSoftSkin.OFF else BackSoftSkin.ON,
                        if (isChecked) BackSoftSkin.ON  else BackSoftSkin.OFF
                    )
                    .send()
            } else if (CameraSettings.FOCUS_FRAME_COLOR == customSettingKey) {
                // Ignores isChecked and toggles on the stored value: WHITE becomes RED, and any
                // other color becomes WHITE.
                if (settings[CameraSettings.FOCUS_FRAME_COLOR] == FocusFrameColor.WHITE) {
                    operator?.setSetting(customSettingKey, FocusFrameColor.RED)
                    IddSettingEvent().changeLocation(IddUserControl.STANDBY)
                        .setting(CameraSettings.FOCUS_FRAME_COLOR, FocusFrameColor.WHITE, FocusFrameColor.RED)
                        .send()
                } else {
                    operator?.setSetting(customSettingKey, FocusFrameColor.WHITE)
                    IddSettingEvent().changeLocation(IddUserControl.STANDBY)
                        .setting(CameraSettings.FOCUS_FRAME_COLOR, FocusFrameColor.RED, FocusFrameColor.WHITE)
                        .send()
                }
            } else if (CommonSettings.DISPLAY_MODE == customSettingKey) {
                // Also ignores isChecked; onDispButtonClicked cycles the mode and sends its own
                // event.
                onDispButtonClicked()
            } else if (CameraSettings.PEAKING == customSettingKey) {
                operator?.setSetting(customSettingKey, if (isChecked) Peaking.ON else Peaking.OFF)
                IddSettingEvent().changeLocation(IddUserControl.STANDBY)
                    .setting(CameraSettings.PEAKING,
                        if (isChecked) Peaking.OFF else Peaking.ON,
                        if (isChecked) Peaking.ON else Peaking.OFF
                    )
                    .send()
            }

        } else if (aelCustom == AelCustom.MENU) {
            screenLauncher?.launchCameraSettings()
        }
    }

    fun changeFocusDistance(value: Float) = operator?.changeFocusDistance(value)

    /**
     * Setting the same value again does not reach the control-state update, because that observer
     * uses distinctUntilChanged. Passing triggerIdd = false skips both the analytics event and the
     * IddPhotoEvent context update.
     */
    fun onLockSwitched(isLocked: Boolean, triggerIdd: Boolean = true) {
        this.isLocked.value = isLocked

        if (triggerIdd) {
            IddPhotoEvent.Context.lock = if (isLocked) IddLock.ON else IddLock.OFF
            IddSettingEvent().changeLocation(IddUserControl.STANDBY)
                .setting(IddSettingKey.LOCK)
                .before(if (isLocked) IddLock.OFF else IddLock.ON)
                .after(if (isLocked) IddLock.ON else IddLock.OFF)
                .send()
        }
    }

    /**
     * JvmName keeps this getter from clashing with the isControlLocked() function on the JVM.
     */
    @get:JvmName("isControlLockedValue")
    val isControlLocked get() = isControlLocked()
    fun isControlLocked() = isLocked.value == true

    /**
     * Writes the next mode straight to the settings singleton instead of going through operator.
     * The next state comes from DisplayMode.getNextState, using the current mode and the custom
     * extension data.
     */
    fun onDispButtonClicked() {
        val current = settings.get(CommonSettings.DISPLAY_MODE)
        val next = DisplayMode.getNextState(
            current,
            settings[CommonSettings.DISP_CUSTOM_EXTENSION_DATA]
        )
        settings.set(CommonSettings.DISPLAY_MODE, next)
        IddSettingEvent().changeLocation(IddUserControl.STANDBY)
            .setting(CommonSettings.DISPLAY_MODE, current, next).send()
    }

    fun onStartAdjustingDial(type: FooterTextType) {
        _changeFooterTextStateEvent.value = type
    }

    fun onStopAdjustingDial() {
        // Emits null only when a type is set, so repeated stop calls do not emit null again.
        if (_changeFooterTextStateEvent.value != null) {
            _changeFooterTextStateEvent.value = null
        }
    }

    /**
     * The snapshot-only callback cannot tell what changed, so it always triggers both updates and
     * passes the full aelRelatedKeys list.
     */
    override fun onCameraSettingsChanged(settingsHolder: CameraSettingsHolder) {
        _settingHolder.value = settingsHolder

        triggerUpdateCtrlEnableState()
        triggerUpdateAelContent(settingsHolder, aelRelatedKeys)
    }

    override fun onCameraSettingsChanged(settingsHolder: CameraSettingsHolder, changedSettings: List<String>) {
        _settingHolder.value = settingsHolder

        // Only these keys affect which controls are enabled; other changes update the snapshot
        // without that trigger.
        if (changedSettings.contains(CameraSettings.SHUTTER_SPEED.getName())
            || changedSettings.contains(CameraSettings.ISO.getName())
            || changedSettings.contains(CameraSettings.BACK_SOFT_SKIN.getName())
            || changedSettings.contains(CameraSettings.FOCUS_MAGNIFICATION.getName())
            || changedSettings.contains(CameraSettings.FOCUS_MODE.getName())
            || changedSettings.contains(CameraSettings.AUTO_FOCUS_LOCK.getName())
        ) {
            triggerUpdateCtrlEnableState()
        }

        // On a match, sends the full changed list rather than only the matching AEL keys.
        for (key in aelRelatedKeys) {
            if (changedSettings.contains(key)) {
                triggerUpdateAelContent(settingsHolder, changedSettings)
            }
        }
    }

    override fun onStorageStateChanged(storageType: Storage.StorageType, storageStatus: Storage.StorageState) {
        // storageType is ignored; any state other than FULL or READ_ONLY makes storage count as
        // available again.
        storageUnavailable = storageStatus == Storage.StorageState.FULL
                || storageStatus == Storage.StorageState.READ_ONLY
        triggerUpdateCtrlEnableState()
    }

    override fun onSsIsoEvDetected(ss: Long, iso: Int, ev: Int) {
        // Only the ISO is kept; shutter speed and EV are dropped.
        isoValue = iso
    }

    override fun onSnapshotRequestDone(requestId: Int, bitmap: Bitmap?) {
        // Only a newer request marks saving. For example, with last id 5, request 6 sets saving
        // and stores 6, while request 4 or 5 is ignored.
        if (lastCaptureRequestId < requestId) {
            isSaving.value = true
            lastCaptureRequestId = requestId
        }
    }

    override fun onExposureDone(requestId: Int) {
        // Same newer-request rule as the snapshot callback, so whichever of the two arrives first
        // marks saving.
        if (lastCaptureRequestId < requestId) {
            isSaving.value = true
            lastCaptureRequestId = requestId
        }
    }

    override fun onStoreFinished(requestId: Int, result: StoreDataResult) {
        // Uses <= so the store for the request that set saving can clear it, but only for the
        // final result in its saving group. For example, with last id 6, a final store for 6 sets
        // saving to false, and a store for 5 is ignored.
        if (result.isFinalInSavingGroup && lastCaptureRequestId <= requestId) {
            isSaving.value = false
            lastCaptureRequestId = requestId
        }
    }

    override fun onBurstQueueingCountUpdated(queueingCount: Int) {
        // Drives isBurstPostProcessing, which is true while this count is above 0.
        burstQueueingCount.value = queueingCount
    }

    override fun onCameraEvent(state: CameraEvent) {
        // A repeated event is neither stored nor passed on, so no control-state update happens.
        if (state == _latestCameraEvent.value) {
            return
        }

        _latestCameraEvent.value = state

        when(state) {
            // Opening the camera clears saving and resets the request counter, so later request
            // ids are compared against 0.
            CameraEvent.OPEN_STARTED -> {
                isSaving.value = false
                lastCaptureRequestId = 0
            }
            else -> {}
        }
        triggerUpdateCtrlEnableState()
    }

    override fun onFocusChangedByRemocon(
        isFocusPlusKey: Boolean,
        isAdjustingFocus: Boolean
    ) {
        // The remote-control adjusting flag is stored as isKeyDown in the emitted action.
        _onFocusChangedByRemoconEvent.value = FocusAdjustAction(isFocusPlusKey, isAdjustingFocus)
    }

    private fun triggerUpdateCtrlEnableState() {
        updateCtrlEnableTrigger.value = Unit
    }

    private fun triggerUpdateAelContent(
        cameraSettingsHolder: CameraSettingsHolder,
        changedSettings: List<String>,
    ) {
        updateAelContentTrigger.value = cameraSettingsHolder to changedSettings
    }

    /**
     * Maps each holder snapshot through the given getter and assigns the result only when it
     * differs from the current value, using equals. For example, an ISO-only change leaves
     * focusMode without a new emission. A null snapshot or null result is assigned as null when it
     * differs.
     */
    private fun <T> getSettingLiveData(map: (CameraSettingsHolder) -> T?): LiveData<T> {
        val mediatorLiveData = MediatorLiveData<T>()
        mediatorLiveData.addSource(_settingHolder) { setting ->
            val value = setting?.run(map)
            if (value != mediatorLiveData.value) {
                mediatorLiveData.value = value
            }
        }
        return mediatorLiveData
    }

    /**
     * Data class, so two actions with the same key and key-down state are equal.
     */
    data class FocusAdjustAction(val isPlusKey: Boolean, val isKeyDown: Boolean)
}
