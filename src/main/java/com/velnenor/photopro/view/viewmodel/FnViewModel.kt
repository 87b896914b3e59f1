/*
 * Holds the state behind the camera's Fn shortcut menu: it receives camera callbacks as a
 * CameraEventListener, turns the latest camera event into capturing, recording, previewing and
 * ready flags, and mirrors each value of the current CameraSettingsHolder into its own LiveData.
 * Whenever settings, preview state or burst processing change, each menu item's SettingAppearance
 * is recomputed and gated by preview and burst state, and fnItemUpdate, fnMenuUpdate and
 * updateStatus tell the view to redraw. Opening an item goes through selectFnItem, which toggles,
 * checks the item's appearance and emits dialog or hint events when it is restricted. Setters
 * forward new values to the CameraOperator only when the value checker allows them, and many log
 * the change as an IddSettingEvent. Capture request ids from the callbacks drive the saving flag,
 * so ready stays false until the newest request has been stored.
 */
package com.velnenor.photopro.view.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.velnenor.photopro.R
import com.velnenor.photopro.configuration.parameters.AspectRatio
import com.velnenor.photopro.configuration.parameters.Bokeh
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.CreativeLook
import com.velnenor.photopro.configuration.parameters.DisplayFlash
import com.velnenor.photopro.configuration.parameters.DriveMode
import com.velnenor.photopro.configuration.parameters.Flash
import com.velnenor.photopro.configuration.parameters.LowLightMode
import com.velnenor.photopro.configuration.parameters.Mic
import com.velnenor.photopro.configuration.parameters.PhotoLight
import com.velnenor.photopro.configuration.parameters.ProductShowcase
import com.velnenor.photopro.configuration.parameters.Resolution
import com.velnenor.photopro.configuration.parameters.SCinetone
import com.velnenor.photopro.configuration.parameters.SelfTimer
import com.velnenor.photopro.configuration.parameters.SemiAutoMode
import com.velnenor.photopro.configuration.parameters.UserSettingValue
import com.velnenor.photopro.configuration.parameters.VideoHdr
import com.velnenor.photopro.configuration.parameters.VideoMfHdr
import com.velnenor.photopro.configuration.parameters.VideoSize
import com.velnenor.photopro.device.CameraInfo.CameraId
import com.velnenor.photopro.idd.event.IddSettingEvent
import com.velnenor.photopro.idd.value.IddBokeh
import com.velnenor.photopro.idd.value.IddBokehStrength
import com.velnenor.photopro.idd.value.IddUserControl
import com.velnenor.photopro.mediasaving.StoreDataResult
import com.velnenor.photopro.recorder.AudioDeviceManager
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.setting.SettingAppearance
import com.velnenor.photopro.setting.SettingAppearanceChecker
import com.velnenor.photopro.setting.SettingKey
import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.CameraOperator
import com.velnenor.photopro.view.hint.HintTextContent
import com.velnenor.photopro.view.hint.HintTextUnavailableSetting
import com.velnenor.photopro.view.messagedialog.DialogId
import com.velnenor.photopro.view.setting.settingitem.CameraSettingResource
import com.velnenor.photopro.view.viewmodel.LiveDataMediators.notNulls

/**
 * Acts as both ViewModel and camera listener: camera callbacks arrive through the overrides below,
 * while the view reads the LiveData fields and calls the select and set methods.
 */
class FnViewModel : ViewModel(), CameraEventListener {

    /**
     * Keys of the Fn menu items; None means no item is open. The init block walks FnItem.values()
     * to seed fnMenuItemMap in this declaration order.
     */
    enum class FnItem {
        None, ColorAndBrightness, Bokeh, VideoSize, DriveMode, SelfTimer, CreativeLook, LowLightMode, SCinetone, VideoMfHdr, ProductShowcase,
        Flash, DisplayFlash, AspectRatio, Mic, Flashlight
    }

    /**
     * One row of the Fn menu as built by updateItemValue; itemImageId stays -1 and fnKey stays
     * None until filled, and itemClickable and itemSelected are carried over from the previous
     * entry for the same key.
     */
    data class FnMenuItem(
            var itemDescription: String? = null,
            var itemImageId: Int = -1,
            var itemDescent: Boolean = false,
            var itemSettingAppearance: SettingAppearance = SettingAppearance.ENABLED,
            var itemClickable: Boolean = true,
            var itemSelected: Boolean = false,
            var fnKey: FnItem = FnItem.None
    )

    /**
     * Target of every setting change and of the low-light monitoring calls; while it is null each
     * operator?. call does nothing, so setters drop their values without error.
     */
    var operator: CameraOperator? = null

    /**
     * Starts at INIT, so initializing reads true and ready false until onCameraEvent reports a
     * later event.
     */
    val latestCameraEvent = MutableLiveData(CameraEventListener.CameraEvent.INIT)
    /**
     * True only for INIT and OPEN_STARTED; every other event counts as initialized.
     */
    val initializing: LiveData<Boolean> = latestCameraEvent.map {
        it == CameraEventListener.CameraEvent.INIT || it == CameraEventListener.CameraEvent.OPEN_STARTED
    }

    /**
     * Each flag compares against the single latest event, so at most one of capturing, recording
     * and selftimering is true, and a new event of another kind turns the previous one off.
     */
    private val capturing: LiveData<Boolean> = latestCameraEvent.map { it == CameraEventListener.CameraEvent.CAPTURE_STARTED }
    val recording: LiveData<Boolean> = latestCameraEvent.map { it == CameraEventListener.CameraEvent.RECORDING_STARTED }
    private val selftimering: LiveData<Boolean> = latestCameraEvent.map { it == CameraEventListener.CameraEvent.SELFTIMER_STARTED }
    /**
     * Highest capture request id seen since the last OPEN_STARTED; handleSnapshotRequested raises
     * it and handleStoreFinished compares against it to decide when saving ends.
     */
    private var lastCaptureRequestId: Int = 0

    /**
     * Set from onBurstQueueingCountUpdated and reset on OPEN_STARTED; while true,
     * appearanceMediator disables every enabled item except color and brightness.
     */
    var isBurstPostProcessing = MutableLiveData(false)
    /**
     * Previewing means no capture, self timer or recording is in progress, derived from the same
     * latest event.
     */
    val previewing: LiveData<Boolean> = notNulls(capturing, selftimering, recording) { isCapturing, isSelfTimering, isRecording ->
        !isCapturing && !isSelfTimering && !isRecording
    }

    /**
     * True from a new capture request until the store of that request finishes or fails; reset on
     * OPEN_STARTED.
     */
    val saving = MutableLiveData(false)
    /**
     * Shutter readiness: camera opened, preview running and no pending save. Example: after
     * CAPTURE_STARTED previewing is false, so ready stays false until a later event and the store
     * callback clear both conditions.
     */
    val ready: LiveData<Boolean> = notNulls(initializing, previewing, saving) { isInitializing, isPreviewing, isSaving ->
        !isInitializing && isPreviewing && !isSaving
    }

    /**
     * Latest settings snapshot from onCameraSettingsChanged; the per-setting LiveData below and
     * the appearance pipeline in init derive from it.
     */
    private val settings = MutableLiveData<CameraSettingsHolder>()

    /**
     * One mirror per setting, each fed by getSettingLiveData from settings; setters compare new
     * values against these, and getItemImageID recognises them by identity.
     */
    val capturingMode = getSettingLiveData { it.capturingMode }
    val cameraId = getSettingLiveData { it.cameraId }
    val semiAutoMode = getSettingLiveData { it.semiAutoMode }
    val iso = getSettingLiveData { it.iso }
    val flash = getSettingLiveData { it.flash }
    val displayFlash = getSettingLiveData { it.displayFlash }
    val driveMode = getSettingLiveData { it.driveMode }
    val bokeh = getSettingLiveData { it.bokeh }
    val aspectRatio = getSettingLiveData { it.aspectRatio }
    val videoHdr = getSettingLiveData { it.videoHdr }
    val faceDetection = getSettingLiveData { it.faceDetection }
    val videoSize = getSettingLiveData { it.videoSize }
    val flashLight = getSettingLiveData { it.photoLight }
    val selfTimer = getSettingLiveData { it.selfTimer }
    val brightness = getSettingLiveData { it.brightness }
    val amberBlue = getSettingLiveData { it.amberBlue }
    val creativeLook = getSettingLiveData { it.creativeLook }
    val sCinetone = getSettingLiveData { it.sCinetone }
    val videoMfHdr = getSettingLiveData { it.videoMfHdr }
    val mic = getSettingLiveData { it.mic }
    val productShowcase = getSettingLiveData { it.productShowcase }

    /**
     * Last auto flash decision from onAutoFlashChanged; reset to false on OPEN_STARTED.
     */
    private val autoFlashReady = MutableLiveData(false)

    // The auto flash state is only taken over while no capture is running.
    val flashReady = notNulls(
            autoFlashReady,
            flash,
            capturing
    ) { autoFlash: Boolean?, flash: Flash?, capturing: Boolean ->
        if (!capturing) {
            // While capturing is true this assignment is skipped. Example: auto flash reports
            // true, capture starts, auto then reports false; flashReady stays true for AUTO until
            // capturing ends.
            latestFlashValue = autoFlash!!
        }
        // ON and LED_ON always report ready, AUTO and RED_EYE follow the remembered decision, and
        // any other value, or a null flash, gives false.
        when (flash) {
            Flash.ON, Flash.LED_ON -> true
            Flash.AUTO, Flash.RED_EYE -> latestFlashValue
            else -> false
        }
    }
    /**
     * Same rule for the display flash, except that DISPLAY_AUTO reads the auto flag directly with
     * no freezing during capture.
     */
    val displayFlashReady = notNulls(autoFlashReady, displayFlash) { autoFlash, displayFlashValue ->
        when (displayFlashValue) {
            DisplayFlash.DISPLAY_ON -> true
            DisplayFlash.DISPLAY_AUTO -> autoFlash
            else -> false
        }
    }
    /**
     * Backing value for flashReady, written only from its combiner.
     */
    private var latestFlashValue: Boolean = false
    /**
     * Set in onCameraSettingsChanged from the holder and observed in init to start or stop
     * low-light monitoring.
     */
    val lowLightMode = MutableLiveData<LowLightMode>()
    /**
     * Only changed by onLowLightStateChanged while the mode is AUTO, and forced to false when the
     * mode leaves AUTO.
     */
    val isLowLightStateActive = MutableLiveData(false)

    // Disables an enabled item while the preview is not running or burst images are still processed.
    private val appearanceMediator = object : (SettingAppearance, Boolean, Boolean) -> SettingAppearance {
        override fun invoke(settingAppearance: SettingAppearance, isPreviewing: Boolean, isBurstPostProcessing: Boolean): SettingAppearance {
            // Only ENABLED is downgraded; every other appearance passes through unchanged.
            // Example: ENABLED with the preview running and no burst stays ENABLED, while the same
            // item with a burst still queued becomes DISABLED.
            return if (settingAppearance == SettingAppearance.ENABLED && (!isPreviewing || isBurstPostProcessing)) {
                SettingAppearance.DISABLED
            } else {
                settingAppearance
            }
        }
    }

    /**
     * Each item has a private writable appearance and a public read-only view; all start ENABLED,
     * which checkSettingAppearance relies on when it unwraps value with !!, and the settingsState
     * observer in init rewrites them.
     */
    private val _colorAndBrightnessAppearance: MutableLiveData<SettingAppearance> = MutableLiveData(SettingAppearance.ENABLED)
    val colorAndBrightnessAppearance: LiveData<SettingAppearance> = _colorAndBrightnessAppearance
    private val _flashAppearance: MutableLiveData<SettingAppearance> = MutableLiveData(SettingAppearance.ENABLED)
    val flashAppearance: LiveData<SettingAppearance> = _flashAppearance
    private val _displayFlashAppearance: MutableLiveData<SettingAppearance> = MutableLiveData(SettingAppearance.ENABLED)
    val displayFlashAppearance: LiveData<SettingAppearance> = _displayFlashAppearance
    private val _driveModeAppearance: MutableLiveData<SettingAppearance> = MutableLiveData(SettingAppearance.ENABLED)
    val driveModeAppearance: LiveData<SettingAppearance> = _driveModeAppearance
    private val _bokehAppearance: MutableLiveData<SettingAppearance> = MutableLiveData(SettingAppearance.ENABLED)
    val bokehAppearance: LiveData<SettingAppearance> = _bokehAppearance
    private val _aspectRatioAppearance: MutableLiveData<SettingAppearance> = MutableLiveData(SettingAppearance.ENABLED)
    val aspectRatioAppearance: LiveData<SettingAppearance> = _aspectRatioAppearance
    private val _flashlightAppearance: MutableLiveData<SettingAppearance> = MutableLiveData(SettingAppearance.ENABLED)
    val flashlightAppearance: LiveData<SettingAppearance> = _flashlightAppearance
    private val _selfTimerAppearance: MutableLiveData<SettingAppearance> = MutableLiveData(SettingAppearance.ENABLED)
    val selfTimerAppearance: LiveData<SettingAppearance> = _selfTimerAppearance
    private val _creativeLookAppearance: MutableLiveData<SettingAppearance> = MutableLiveData(SettingAppearance.ENABLED)
    val creativeLookAppearance: LiveData<SettingAppearance> = _creativeLookAppearance
    private val _sCinetoneAppearance: MutableLiveData<SettingAppearance> = MutableLiveData(SettingAppearance.ENABLED)
    val sCinetoneAppearance: LiveData<SettingAppearance> = _sCinetoneAppearance
    private val _videoSizeAppearance: MutableLiveData<SettingAppearance> = MutableLiveData(SettingAppearance.ENABLED)
    val videoSizeAppearance: LiveData<SettingAppearance> = _videoSizeAppearance
    private val _videoMfHdrAppearance: MutableLiveData<SettingAppearance> = MutableLiveData(SettingAppearance.ENABLED)
    val videoMfHdrAppearance: LiveData<SettingAppearance> = _videoMfHdrAppearance
    private val _micAppearance: MutableLiveData<SettingAppearance> = MutableLiveData(SettingAppearance.ENABLED)
    val micAppearance: LiveData<SettingAppearance> = _micAppearance
    private val _productShowcaseAppearance: MutableLiveData<SettingAppearance> = MutableLiveData(SettingAppearance.ENABLED)
    val productShowcaseAppearance: LiveData<SettingAppearance> = _productShowcaseAppearance
    private val _lowLightModeAppearance: MutableLiveData<SettingAppearance> = MutableLiveData(SettingAppearance.ENABLED)
    val lowLightModeAppearance: LiveData<SettingAppearance> = _lowLightModeAppearance

    /**
     * Item whose panel is open, None when closed; only selectFnItem writes it.
     */
    private val _selectedFnItem = MutableLiveData(FnItem.None)
    val selectedFnItem: LiveData<FnItem> = _selectedFnItem

    /**
     * One-shot events for the view: restriction dialogs and hints, and requests to toggle
     * capturing mode or facing.
     */
    private val _dialogEvent = LiveEvent<DialogId>()
    val dialogEvent: LiveData<DialogId> = _dialogEvent
    /**
     * checkSetting writes here on every call, including null when no hint applies.
     */
    val _hintEvent = LiveEvent<HintTextContent>()
    val hintEvent: LiveData<HintTextContent> = _hintEvent
    private val _modeToggleEvent = LiveEvent<Unit>()
    val modeToggleEvent: LiveData<Unit> = _modeToggleEvent
    private val _facingToggleEvent = LiveEvent<Unit>()
    val facingToggleEvent: LiveData<Unit> = _facingToggleEvent

    /**
     * True when Bokeh offers more than one option for the front camera; evaluated once at
     * construction and used to pick the bokeh icon.
     */
    val isStillFrontBokehSupported: Boolean = (Bokeh.getOptions(CameraId.FRONT, false).size > 1)
    /**
     * Which FnItem sits in the menu centre for each capturing mode and camera pair; filled by
     * setDefaultFnCenterItem.
     */
    val centerItemMap: MutableMap<Pair<CapturingMode, CameraId>, FnItem> = mutableMapOf()
    /**
     * Every FnItem is a key from init onward; a null value marks a hidden item, and iteration
     * follows FnItem's declaration order because the keys are inserted in that order.
     */
    val fnMenuItemMap: LinkedHashMap<FnItem, FnMenuItem?> = LinkedHashMap()
    /**
     * Each access builds a new checker over the CameraProSetting instance, so checks read its
     * current state; the settingsState observer builds one per key it checks.
     */
    private val settingAppearanceChecker: SettingAppearanceChecker
        get() = SettingAppearanceChecker(CameraProSetting.getInstance())

    val dataSet: List<FnMenuItem> = mutableListOf()
    /**
     * fnMenuUpdate asks for the whole menu to be rebuilt, fnItemUpdate for existing items to
     * refresh, and updateStatus follows readiness, flash readiness and low-light changes.
     */
    private val _fnMenuUpdate: LiveEvent<Unit> = LiveEvent()
    val fnMenuUpdate: LiveData<Unit> = _fnMenuUpdate
    private val _fnItemUpdate: LiveEvent<Unit> = LiveEvent()
    val fnItemUpdate: LiveData<Unit> = _fnItemUpdate
    private val _updateStatus: LiveEvent<Unit> = LiveEvent()
    val updateStatus: LiveData<Unit> = _updateStatus
    /**
     * Item to reopen through relaunchFnMenu; written with postValue, so a stored value becomes
     * visible only after the main thread handles the post.
     */
    private val relaunchFnItem: MutableLiveData<FnItem> = MutableLiveData(FnItem.None)

    init {
        // The combined capture flags feed one observer that closes the open Fn panel when shooting
        // starts.
        val captureState = notNulls(capturing, selftimering, recording) { isCapturing, isSelfTimering, isRecording ->
            Triple(isCapturing, isSelfTimering, isRecording)
        }
        captureState.observeForever {
            val (isCapturing, isSelfTimering, isRecording) = it
            // During capture or self timer, color and brightness and bokeh stay open while any
            // other item closes; recording closes every item.
            if (isCapturing || isSelfTimering) {
                if (selectedFnItem.value != FnItem.ColorAndBrightness && selectedFnItem.value != FnItem.Bokeh) {
                    selectFnItem(FnItem.None)
                }
            } else if (isRecording) {
                selectFnItem(FnItem.None)
            }
        }

        // On each selection change, a restriction hint for the current value of the opened item's
        // setting is posted; None, VideoSize, VideoMfHdr, Mic and VideoSize fall to
        // checkSetting(null), which clears the hint.
        val selectedItemChanges = selectedFnItem.distinctUntilChanged()
        selectedItemChanges.observeForever {
            when (it) {
                FnItem.ColorAndBrightness -> checkSetting(semiAutoMode.value)
                FnItem.Flash -> checkSetting(flash.value)
                FnItem.DisplayFlash -> checkSetting(displayFlash.value)
                FnItem.DriveMode -> checkSetting(driveMode.value)
                FnItem.Bokeh -> checkSetting(bokeh.value)
                FnItem.AspectRatio -> checkSetting(aspectRatio.value)
                FnItem.Flashlight -> checkSetting(flashLight.value)
                FnItem.SelfTimer -> checkSetting(selfTimer.value)
                FnItem.CreativeLook -> {
                    checkSetting(creativeLook.value)
                }
                FnItem.SCinetone -> checkSetting(sCinetone.value)
                FnItem.ProductShowcase -> checkSetting(productShowcase.value)
                FnItem.LowLightMode -> checkSetting(lowLightMode.value)
                else -> checkSetting(null)
            }
        }

        // Seeds every key with null so updateItemValue and setItemClickable always find the key
        // present.
        for (item in FnItem.values()) {
            fnMenuItemMap[item] = null
        }

        // AUTO starts low-light monitoring; any other mode stops it and clears the active flag so
        // no stale low-light state is reported.
        lowLightMode.observeForever {
            if (it == LowLightMode.AUTO) {
                operator?.startMonitorLowLightState()
            } else {
                operator?.stopMonitorLowLightState()
                isLowLightStateActive.value = false
            }
        }

        // distinctUntilChanged keeps the recomputation below from running again when an input is
        // set to an equal value.
        val distinctSettings = settings.distinctUntilChanged()
        val distinctPreviewing = previewing.distinctUntilChanged()
        val distinctBurstPostProcessing = isBurstPostProcessing.distinctUntilChanged()
        val settingsState = notNulls(distinctSettings, distinctPreviewing, distinctBurstPostProcessing) { holder, isPreviewing, isBurst ->
            Triple(holder, isPreviewing, isBurst)
        }
        // Recomputes each item's appearance from the checker, gates it with preview and burst
        // state, then asks the view to refresh items once for the whole batch.
        settingsState.observeForever {
            val (newSettings, newPreviewing, newBurstPostProcessing) = it
            // Checks the key against the holder of this emission and its layout mode, not against
            // settings.value.
            fun checkKey(key: SettingKey.Key<*>): SettingAppearance =
                    settingAppearanceChecker.checkKey(key, newSettings!!, newSettings.capturingMode.layoutMode)
            // Color and brightness is passed false for burst processing, so only a stopped preview
            // disables it.
            _colorAndBrightnessAppearance.value = appearanceMediator.invoke(checkKey(CameraSettings.SEMI_AUTO_MODE), newPreviewing, false)
            _flashAppearance.value = appearanceMediator.invoke(checkKey(CameraSettings.FLASH), newPreviewing, newBurstPostProcessing)
            _displayFlashAppearance.value = appearanceMediator.invoke(checkKey(CameraSettings.DISPLAY_FLASH), newPreviewing, newBurstPostProcessing)
            _driveModeAppearance.value = appearanceMediator.invoke(checkKey(CameraSettings.DRIVE_MODE), newPreviewing, newBurstPostProcessing)
            _bokehAppearance.value = appearanceMediator.invoke(checkKey(CameraSettings.BOKEH), newPreviewing, newBurstPostProcessing)
            _aspectRatioAppearance.value = appearanceMediator.invoke(checkKey(CameraSettings.ASPECT_RATIO), newPreviewing, newBurstPostProcessing)
            _flashlightAppearance.value = appearanceMediator.invoke(checkKey(CameraSettings.PHOTO_LIGHT), newPreviewing, newBurstPostProcessing)
            _selfTimerAppearance.value = appearanceMediator.invoke(checkKey(CameraSettings.SELF_TIMER), newPreviewing, newBurstPostProcessing)
            _creativeLookAppearance.value = appearanceMediator.invoke(checkKey(CameraSettings.CREATIVE_LOOK), newPreviewing, newBurstPostProcessing)
            _sCinetoneAppearance.value = appearanceMediator.invoke(checkKey(CameraSettings.S_CINETONE), newPreviewing, newBurstPostProcessing)
            _videoSizeAppearance.value = appearanceMediator.invoke(checkKey(CameraSettings.VIDEO_SIZE), newPreviewing, newBurstPostProcessing)
            _videoMfHdrAppearance.value = appearanceMediator.invoke(checkKey(CameraSettings.VIDEO_MF_HDR), newPreviewing, newBurstPostProcessing)
            _micAppearance.value = appearanceMediator.invoke(checkKey(CameraSettings.MIC), newPreviewing, newBurstPostProcessing)
            _productShowcaseAppearance.value = appearanceMediator.invoke(checkKey(CameraSettings.PRODUCT_SHOWCASE), newPreviewing, newBurstPostProcessing)
            _lowLightModeAppearance.value = appearanceMediator.invoke(checkKey(CameraSettings.LOW_LIGHT_MODE), newPreviewing, newBurstPostProcessing)
            // Sent after all fifteen writes, so the view redraws with every appearance already up
            // to date.
            _fnItemUpdate.value = Unit
        }

        // Any change in preview, readiness, flash readiness, display flash readiness or low-light
        // state refreshes both status and items; the combined values themselves are ignored.
        val distinctReady = ready.distinctUntilChanged()
        val distinctFlashReady = flashReady.distinctUntilChanged()
        val distinctDisplayFlashReady = displayFlashReady.distinctUntilChanged()
        val distinctIsLowLightStateActive = isLowLightStateActive.distinctUntilChanged()
        val readyState = notNulls(previewing.distinctUntilChanged(), distinctReady, distinctFlashReady, distinctDisplayFlashReady, distinctIsLowLightStateActive) { _, _, _, _, _ -> }
        readyState.observeForever {
            _updateStatus.value = Unit
            _fnItemUpdate.value = Unit
        }

        // Installs the default centre items before any settings arrive.
        setDefaultFnCenterItem()
    }

    //region - CameraEventListener implementation
    override fun onCameraEvent(state: CameraEventListener.CameraEvent) {
        // Written first so initializing, the capture flags and ready reflect this event before the
        // resets below.
        latestCameraEvent.value = state
        when (state) {
            // Opening the camera starts a clean session: no pending save, request ids counted from
            // zero, no auto flash and no burst in progress.
            CameraEventListener.CameraEvent.OPEN_STARTED -> {
                saving.value = false
                lastCaptureRequestId = 0
                autoFlashReady.value = false
                isBurstPostProcessing.value = false
            }
            else -> {
            }
        }
    }

    /**
     * Starting a zoom closes the open item; the end of a zoom leaves the selection alone.
     */
    override fun onZoomStateChanged(inProgress: Boolean) {
        if (inProgress) {
            selectFnItem(FnItem.None)
        }
    }

    /**
     * A lens change from the remote control closes any open item.
     */
    override fun onLensChangedByRemocon() {
        selectFnItem(FnItem.None)
    }

    /**
     * An AF-on change from the remote control closes any open item.
     */
    override fun onAfOnStateChangedByRemocon() {
        selectFnItem(FnItem.None)
    }

    override fun onFocusChangedByRemocon(argIsPlusKey: Boolean, argIsKeyDown: Boolean) {
        // Only key-down closes the item; key-up and the key direction are ignored.
        if (argIsKeyDown) {
            selectFnItem(FnItem.None)
        }
    }

    /**
     * Full settings replacement: always asks for a complete menu rebuild.
     */
    override fun onCameraSettingsChanged(holder: CameraSettingsHolder) {
        settings.value = holder
        lowLightMode.value = holder.lowLightMode
        _fnMenuUpdate.value = Unit
    }

    override fun onCameraSettingsChanged(holder: CameraSettingsHolder, changedKeyNames: List<String>) {
        // Compared against the previous snapshot before it is replaced, so this must run before
        // the assignment below; with no previous snapshot the comparison is made against null.
        val isDifferentModeCalling =
                settings.value?.capturingMode != holder.capturingMode ||
                settings.value?.cameraId != holder.cameraId
        settings.value = holder
        lowLightMode.value = holder.lowLightMode
        // A change of capturing mode or camera rebuilds the menu; any other change only refreshes
        // the items.
        if (isDifferentModeCalling) {
            _fnMenuUpdate.value = Unit
        } else {
            _fnItemUpdate.value = Unit
        }
    }

    /**
     * Feeds both flashReady and displayFlashReady.
     */
    override fun onAutoFlashChanged(isFlashRequired: Boolean) {
        autoFlashReady.value = isFlashRequired
    }

    /**
     * Recomputes the mic appearance when the audio source changes and closes the mic panel if it
     * was open. Only the source values 9 and 0 are handled; any other value changes nothing, and
     * nothing beyond closing the panel happens while settings is still null.
     */
    fun onAudioResourceChanged() {
        when (AudioDeviceManager.getInstance().recordingBaseAudioSource) {
            // For 9 the checker's result is turned into plain DISABLED unless it is already
            // DISABLED or INVISIBLE, so ENABLED and the message variants both end up DISABLED.
            9 -> {
                if (_selectedFnItem.value == FnItem.Mic) {
                    selectFnItem(FnItem.None)
                }

                settings.value?.let {
                    _micAppearance.value = settingAppearanceChecker.checkKey(CameraSettings.MIC, it, it.capturingMode.layoutMode)

                    if (_micAppearance.value != SettingAppearance.INVISIBLE &&
                            _micAppearance.value != SettingAppearance.DISABLED) {
                        _micAppearance.value = SettingAppearance.DISABLED
                    }

                    _fnItemUpdate.value = Unit
                }
            }

            // For 0 the checker's result is used as is.
            0 -> {
                if (_selectedFnItem.value == FnItem.Mic) {
                    selectFnItem(FnItem.None)
                }

                settings.value?.let {
                    _micAppearance.value = settingAppearanceChecker.checkKey(CameraSettings.MIC, it, it.capturingMode.layoutMode)
                    _fnItemUpdate.value = Unit
                }
            }
        }
    }

    override fun onLowLightStateChanged(isActive: Boolean) {
        // Updates outside AUTO are dropped, so a callback arriving after the mode changed cannot
        // set the flag again.
        if (lowLightMode.value == LowLightMode.AUTO) {
            isLowLightStateActive.value = isActive
        }
    }

    /**
     * Snapshot, exposure, burst shutter, video snapshot and record-finished callbacks all mark the
     * start of a save for their request id.
     */
    override fun onSnapshotRequestDone(requestId: Int, bitmap: Bitmap?) {
        handleSnapshotRequested(requestId)
    }

    override fun onExposureDone(requestId: Int) {
        handleSnapshotRequested(requestId)
    }

    override fun onBurstQueueingCountUpdated(queueingCount: Int) {
        // Example: a count of 3 sets true, a count of 0 sets false, and a negative count also
        // gives false.
        isBurstPostProcessing.value = (queueingCount > 0)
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
        // Only a newer request starts saving. Example: with last id 4, a callback for 4 or 2
        // changes nothing; one for 5 sets saving and stores 5.
        if (lastCaptureRequestId < requestId) {
            saving.value = true
            lastCaptureRequestId = requestId
        }
    }

    override fun onStoreFinished(requestId: Int, result: StoreDataResult) {
        // Only the final result of a saving group ends the save, so a capture producing several
        // files keeps ready false until the last one is stored.
        if (result.isFinalInSavingGroup) {
            handleStoreFinished(requestId)
        }
    }

    override fun onStoreError(requestId: Int) {
        // A store error ends the save just like a final store.
        handleStoreFinished(requestId)
    }

    override fun onToggleFacing() {
        // Forwarded to the view as a one-shot event.
        _facingToggleEvent.value = Unit
    }

    override fun onToggleCapturingMode() {
        // Forwarded to the view as a one-shot event.
        _modeToggleEvent.value = Unit
    }

    override fun onCameraSettingsReset() {
        // Restores the default centre items after a settings reset; entries for other pairs are
        // kept.
        setDefaultFnCenterItem()
    }
    //endregion

    private fun handleStoreFinished(requestId: Int) {
        // Uses <= so the store of the newest request ends saving. Example: with last id 5, a store
        // for 3 is ignored, while a store for 5 or 6 clears saving and records that id.
        if (lastCaptureRequestId <= requestId) {
            saving.value = false
            lastCaptureRequestId = requestId
        }
    }

    /**
     * Opens an item or closes it again: choosing the item that is already open yields None. The
     * target must currently be ENABLED; otherwise the panel closes and checkSettingAppearance may
     * have posted a dialog or hint.
     */
    fun selectFnItem(item: FnItem) {
        val newItem = when (selectedFnItem.value) {
            item -> FnItem.None
            else -> item
        }

        // Every FnItem except None has a branch here, and None always passes, so closing is never
        // refused.
        val result = when (newItem) {
            FnItem.ColorAndBrightness -> checkSettingAppearance(_colorAndBrightnessAppearance, CameraSettings.SEMI_AUTO_MODE)
            FnItem.Flash -> checkSettingAppearance(_flashAppearance, CameraSettings.FLASH)
            FnItem.DisplayFlash -> checkSettingAppearance(_displayFlashAppearance, CameraSettings.DISPLAY_FLASH)
            FnItem.DriveMode -> checkSettingAppearance(_driveModeAppearance, CameraSettings.DRIVE_MODE)
            FnItem.Bokeh -> checkSettingAppearance(_bokehAppearance, CameraSettings.BOKEH)
            FnItem.AspectRatio -> checkSettingAppearance(_aspectRatioAppearance, CameraSettings.ASPECT_RATIO)
            FnItem.Flashlight -> checkSettingAppearance(_flashlightAppearance, CameraSettings.PHOTO_LIGHT)
            FnItem.SelfTimer -> checkSettingAppearance(_selfTimerAppearance, CameraSettings.SELF_TIMER)
            FnItem.CreativeLook -> checkSettingAppearance(_creativeLookAppearance, CameraSettings.CREATIVE_LOOK)
            FnItem.SCinetone -> checkSettingAppearance(_sCinetoneAppearance, CameraSettings.S_CINETONE)
            FnItem.VideoSize -> checkSettingAppearance(_videoSizeAppearance, CameraSettings.VIDEO_SIZE)
            FnItem.VideoMfHdr -> checkSettingAppearance(_videoMfHdrAppearance, CameraSettings.VIDEO_MF_HDR)
            FnItem.Mic -> checkSettingAppearance(_micAppearance, CameraSettings.MIC)
            FnItem.ProductShowcase -> checkSettingAppearance(_productShowcaseAppearance, CameraSettings.PRODUCT_SHOWCASE)
            FnItem.LowLightMode -> checkSettingAppearance(_lowLightModeAppearance, CameraSettings.LOW_LIGHT_MODE)
            else -> true
        }

        if (!result) {
            _selectedFnItem.value = FnItem.None
        } else {
            _selectedFnItem.value = newItem
        }
    }

    /**
     * Reports whether the item may open; the dialog and hint variants of DISABLED also post the
     * restriction dialog id or, when the checker has one, a hint for the key.
     */
    private fun checkSettingAppearance(data: LiveData<SettingAppearance>, key: SettingKey.Key<*>): Boolean {
        val appearance = data.value!!
        if (appearance == SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE) {
            _dialogEvent.value = settingAppearanceChecker.getKeyRestrictionDialogId(key)
        } else if (appearance == SettingAppearance.DISABLED_WITH_HINT_MESSAGE) {
            settingAppearanceChecker.getKeyRestrictionHintId(key)?.let { hintId ->
                _hintEvent.value = HintTextUnavailableSetting(hintId)
            }
        }
        return appearance == SettingAppearance.ENABLED
    }

    fun setSemiAutoMode(value: SemiAutoMode) {
        // Turning the mode off first resets brightness and amber blue to neutral, and the mode
        // itself is set last.
        if (value == SemiAutoMode.OFF) {
            operator?.setSetting(CameraSettings.BRIGHTNESS, 0)
            operator?.setSetting(CameraSettings.AMBER_BLUE, 0.0f)
        }
        operator?.setSetting(CameraSettings.SEMI_AUTO_MODE, value)
    }

    fun setBrightness(newValue: Int) {
        // Brightness and amber blue together decide the semi-auto mode: any non-zero value
        // switches it ON, and it returns to OFF only when both are zero. Example: brightness 0
        // while amber blue is 0.5 sends nothing at all, so the old brightness stays.
        if (newValue != 0) {
            operator?.setSetting(CameraSettings.BRIGHTNESS, newValue)
            if (semiAutoMode.value === SemiAutoMode.OFF) {
                operator?.setSetting(CameraSettings.SEMI_AUTO_MODE, SemiAutoMode.ON)
            }
        } else if (settings.value?.amberBlue == 0.0f) {
            operator?.setSetting(CameraSettings.BRIGHTNESS, newValue)
            if (semiAutoMode.value === SemiAutoMode.ON) {
                operator?.setSetting(CameraSettings.SEMI_AUTO_MODE, SemiAutoMode.OFF)
            }
        }
    }

    fun setAmberBlue(newValue: Float) {
        // Mirror of setBrightness: zero is accepted only when brightness is already zero and then
        // turns semi-auto OFF, while a non-zero value turns semi-auto ON before the value is set.
        if (newValue == 0.0f) {
            if (settings.value?.brightness == 0) {
                operator?.setSetting(CameraSettings.AMBER_BLUE, newValue)
                if (semiAutoMode.value === SemiAutoMode.ON) {
                    operator?.setSetting(CameraSettings.SEMI_AUTO_MODE, SemiAutoMode.OFF)
                }
            }
        } else {
            if (semiAutoMode.value === SemiAutoMode.OFF) {
                operator?.setSetting(CameraSettings.SEMI_AUTO_MODE, SemiAutoMode.ON)
            }
            operator?.setSetting(CameraSettings.AMBER_BLUE, newValue)
        }
    }

    fun setAspectRatio(value: AspectRatio) {
        // Both comparisons and both logged events use the values from before setSetting runs; the
        // resolution event is logged only when the resolution derived from the new ratio differs
        // from the current one. The ratio itself goes through setSetting, which may still refuse
        // it.
        if (value != aspectRatio.value) {
            IddSettingEvent()
                    .changeLocation(IddUserControl.SHORTCUT)
                    .setting(CameraSettings.ASPECT_RATIO, aspectRatio.value, value)
                    .send()

            val newResolution = Resolution.getValueFromAspectRatio(
                    settings.value?.capturingMode, settings.value?.cameraId, value)

            if (newResolution != settings.value?.resolution) {
                IddSettingEvent()
                        .changeLocation(IddUserControl.SHORTCUT)
                        .setting(CameraSettings.RESOLUTION, settings.value?.resolution, newResolution)
                        .send()
            }
        }
        setSetting(value, aspectRatio)
    }

    fun setBokeh(value: Bokeh) {
        // Applied before the comparison below, which then decides from bokeh.value whether an
        // event with the IddBokeh and IddBokehStrength wrappers of the current bokehStrength is
        // logged.
        setSetting(value, bokeh)

        if (value != bokeh.value) {
            val bokehStrength = settings.value?.bokehStrength
            if (value == Bokeh.OFF) {
                IddSettingEvent()
                        .changeLocation(IddUserControl.SHORTCUT)
                        .setting(
                                CameraSettings.BOKEH,
                                IddBokehStrength(bokehStrength),
                                IddBokeh(value))
                        .send()
            } else {
                IddSettingEvent()
                        .changeLocation(IddUserControl.SHORTCUT)
                        .setting(
                                CameraSettings.BOKEH,
                                IddBokeh(Bokeh.OFF),
                                IddBokehStrength(bokehStrength))
                        .send()
            }
        }
    }

    /**
     * Sent without any appearance check; returns null when operator is unset.
     */
    fun setBokehStrength(strength: Int): Unit? = operator?.setSetting(CameraSettings.BOKEH_STRENGTH, strength)

    /**
     * Same pattern as the flash, display flash, flashlight, low-light, video size, creative look,
     * S-Cinetone and product showcase setters: setSetting, then an IddSettingEvent from the
     * mirrored value to the new one when they differ.
     */
    fun setDriveMode(value: DriveMode) {
        setSetting(value, driveMode)
        if (value != driveMode.value) {
            IddSettingEvent()
                    .changeLocation(IddUserControl.SHORTCUT)
                    .setting(CameraSettings.DRIVE_MODE, driveMode.value, value)
                    .send()
        }
    }

    fun setFlash(value: Flash) {
        setSetting(value, flash)
        if (value != flash.value) {
            IddSettingEvent()
                    .changeLocation(IddUserControl.SHORTCUT)
                    .setting(CameraSettings.FLASH, flash.value, value)
                    .send()
        }
    }

    fun setDisplayFlash(value: DisplayFlash) {
        setSetting(value, displayFlash)
        if (value != displayFlash.value) {
            IddSettingEvent()
                    .changeLocation(IddUserControl.SHORTCUT)
                    .setting(CameraSettings.DISPLAY_FLASH, displayFlash.value, value)
                    .send()
        }
    }

    fun setFlashlight(value: PhotoLight) {
        setSetting(value, flashLight)
        if (value != flashLight.value) {
            IddSettingEvent()
                    .changeLocation(IddUserControl.SHORTCUT)
                    .setting(CameraSettings.PHOTO_LIGHT, flashLight.value, value)
                    .send()
        }
    }

    fun setLowLightMode(value: LowLightMode) {
        // lowLightMode is the MutableLiveData filled from settings rather than a
        // getSettingLiveData mirror; its init observer reacts once the new settings arrive.
        setSetting(value, lowLightMode)
        if (value != lowLightMode.value) {
            IddSettingEvent()
                    .changeLocation(IddUserControl.SHORTCUT)
                    .setting(CameraSettings.LOW_LIGHT_MODE, lowLightMode.value, value)
                    .send()
        }
    }

    fun setVideoSize(value: VideoSize) {
        setSetting(value, videoSize)
        if (value != videoSize.value) {
            IddSettingEvent()
                    .changeLocation(IddUserControl.SHORTCUT)
                    .setting(CameraSettings.VIDEO_SIZE, videoSize.value, value)
                    .send()
        }
    }

    /**
     * Returns setSetting's result, true when the value was applied or already current; no event is
     * logged.
     */
    fun setSelfTimer(value: SelfTimer): Boolean {
        return setSetting(value, selfTimer)
    }

    fun setCreativeLook(value: CreativeLook) {
        setSetting(value, creativeLook)
        if (value != creativeLook.value) {
            IddSettingEvent()
                    .changeLocation(IddUserControl.SHORTCUT)
                    .setting(CameraSettings.CREATIVE_LOOK, creativeLook.value, value)
                    .send()
        }
    }

    fun setSCinetone(value: SCinetone) {
        setSetting(value, sCinetone)
        if (value != sCinetone.value) {
            IddSettingEvent()
                    .changeLocation(IddUserControl.SHORTCUT)
                    .setting(CameraSettings.S_CINETONE, sCinetone.value, value)
                    .send()
        }
    }

    /**
     * Returns setSetting's result; no event is logged.
     */
    fun setVideoMfHdr(value: VideoMfHdr): Boolean {
        return setSetting(value, videoMfHdr)
    }

    /**
     * Returns setSetting's result; no event is logged.
     */
    fun setMic(value: Mic): Boolean {
        return setSetting(value, mic)
    }

    fun setProductShowcase(value: ProductShowcase) {
        setSetting(value, productShowcase)
        if (value != productShowcase.value) {
            IddSettingEvent()
                    .changeLocation(IddUserControl.SHORTCUT)
                    .setting(CameraSettings.PRODUCT_SHOWCASE, productShowcase.value, value)
                    .send()
        }
    }

    // Applies the value only if it differs from the current one and is enabled.
    private fun <T : UserSettingValue> setSetting(newValue: T,
                                                 target: LiveData<T>,
                                                 applier: (T) -> Unit = { operator?.setSetting(it.settingKey, it) }): Boolean {
        // Posts the value's restriction hint, or clears it, before anything else, even when the
        // value is then unchanged or refused.
        checkSetting(newValue)
        // An equal value counts as success without being sent again.
        if (newValue == target.value) {
            return true
        }
        // Only values the checker reports as ENABLED reach the applier; anything else returns
        // false.
        val status = settingAppearanceChecker.checkValue(newValue) == SettingAppearance.ENABLED
        if (status) {
            applier(newValue)
        }
        return status
    }

    fun checkSetting(value: UserSettingValue?) {
        // Sets the hint event on every call: a HintTextUnavailableSetting when the checker returns
        // a hint id for the value, and null otherwise, including for a null value.
        val hintId = value?.let {
            settingAppearanceChecker.getValueRestrictionHintId(it)
        }
        _hintEvent.value = hintId?.let { HintTextUnavailableSetting(it) }
    }

    // Mirrors a single value of the current camera settings.
    private fun <T> getSettingLiveData(getter: (CameraSettingsHolder) -> T): LiveData<T> {
        // As a MediatorLiveData it follows settings only while it has active observers, and its
        // value stays null until settings first emits.
        val targetLiveData: MediatorLiveData<T> = MediatorLiveData()
        targetLiveData.addSource(settings) { targetLiveData.value = getter(it) }
        return targetLiveData
    }

    fun updateItemValue(settingValue: LiveData<out UserSettingValue>, fnKey: FnItem, description: String?, appearance: SettingAppearance, itemDescent: Boolean) {
        // Builds a fresh entry for fnKey; clickable and selected flags are copied from the
        // existing entry, and are false if there is none.
        val fnMenuItem = FnMenuItem()
        // Computed before the visibility check, so settingValue must already hold a value unless
        // it is drive mode or the external-mic case, since the lookup unwraps it with !!.
        val imageId = getItemImageID(settingValue)

        if (appearance != SettingAppearance.INVISIBLE) {
            fnMenuItem.fnKey = fnKey
            fnMenuItem.itemDescription = description
            fnMenuItem.itemImageId = imageId
            fnMenuItem.itemSettingAppearance = appearance
            fnMenuItem.itemDescent = itemDescent
            fnMenuItem.itemClickable = fnMenuItemMap[fnKey] != null && fnMenuItemMap[fnKey]!!.itemClickable
            fnMenuItem.itemSelected = fnMenuItemMap[fnKey] != null && fnMenuItemMap[fnKey]!!.itemSelected
            putValue(fnKey, fnMenuItem)
        } else {
            // An INVISIBLE appearance stores null, which hides the row.
            putValue(fnKey, null)
        }
    }

    fun setItemClickable(fnKey: FnItem, itemClickable: Boolean, itemSelected: Boolean) {
        // Hidden items, whose entry is null, are left untouched.
        fnMenuItemMap[fnKey]?.itemClickable = itemClickable
        fnMenuItemMap[fnKey]?.itemSelected = itemSelected
    }

    private fun putValue(fnItem: FnItem, fnMenuItem: FnMenuItem?) {
        // Data class equality: an entry equal in every field is not replaced, so the existing
        // instance is kept.
        if (fnMenuItemMap[fnItem] != fnMenuItem) {
            fnMenuItemMap[fnItem] = fnMenuItem
        }
    }

    /**
     * Matches by identity against the mirror LiveData fields, so callers must pass those exact
     * instances; drive mode takes its icon from settings, and an unmatched LiveData falls back to
     * its value's iconId.
     */
    private fun getItemImageID(key: LiveData<out UserSettingValue>): Int = when {
        key === semiAutoMode -> R.drawable.photopro_color_brightness_shortcut
        key === bokeh -> if (isStillFrontBokehSupported) R.drawable.photopro_bokeh_shortcut_front_supported else R.drawable.photopro_bokeh_shortcut
        key === driveMode -> CameraSettingResource.getBasicDriveModeIconResId(settings.value?.driveMode)
        // A connected external mic always shows the external-mic icon, whatever the mic value.
        key === mic -> if (AudioDeviceManager.getInstance().isExternalMicConnected) R.drawable.photopro_external_mic_connected else key.value!!.iconId
        key === creativeLook -> {
            val setting = CameraProSetting.getInstance()
            // Creative look shows CreativeLook.ST's icon whenever S-Cinetone is ON or video HDR is
            // HDR_ON, read straight from CameraProSetting rather than from the mirrors.
            if (setting.get(CameraSettings.S_CINETONE) == SCinetone.ON || setting.get(CameraSettings.VIDEO_HDR) == VideoHdr.HDR_ON) {
                CreativeLook.ST.iconId
            } else {
                key.value!!.iconId
            }
        }
        else -> key.value!!.iconId
    }

    private fun setDefaultFnCenterItem() {
        // Overwrites the four default pairs: basic photo uses drive mode on the back camera and
        // self timer on the front, and video uses video size on both.
        centerItemMap[Pair(CapturingMode.BASIC_PHOTO, CameraId.BACK)] = FnItem.DriveMode
        centerItemMap[Pair(CapturingMode.BASIC_PHOTO, CameraId.FRONT)] = FnItem.SelfTimer
        centerItemMap[Pair(CapturingMode.VIDEO, CameraId.BACK)] = FnItem.VideoSize
        centerItemMap[Pair(CapturingMode.VIDEO, CameraId.FRONT)] = FnItem.VideoSize
    }

    fun setRelaunchFnItem() {
        // Remembers the open item for relaunchFnMenu; nothing is stored when no item is open.
        if (_selectedFnItem.value != FnItem.None) {
            relaunchFnItem.postValue(_selectedFnItem.value)
        }
    }

    fun clearRelaunchFnItem() {
        // Compares the current value, which a postValue still pending may not yet reflect.
        if (relaunchFnItem.value != FnItem.None) {
            relaunchFnItem.postValue(FnItem.None)
        }
    }

    fun relaunchFnMenu() {
        // Opens the stored item through selectFnItem, so it is toggled and checked like a tap: if
        // that item is still open it closes, a restricted item stays closed, and a stored None
        // closes any open item.
        selectFnItem(relaunchFnItem.value!!)
        clearRelaunchFnItem()
    }
}
