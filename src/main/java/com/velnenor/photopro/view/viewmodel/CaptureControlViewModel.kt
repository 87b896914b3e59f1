/*
 * Turns camera events, camera settings and hardware camera-key presses into per-button control
 * states for single shooting, continuous shooting, self-timer, recording, pause and video
 * snapshot, and turns on-screen button gestures into calls on the attached operator. Each camera
 * event is stored as the latest event and, like each settings change, triggers updateControlState,
 * which recomputes all six button states from the current settings and that event. Each button
 * exposes an enabled flag built from its state and the hardware-key flag, so on-screen buttons
 * report disabled while the physical key is held. Gestures follow a hold, exec, release order:
 * hold usually disables the camera key, exec acts on the current state, and release re-enables the
 * key. While the hardware key is held, every gesture handler returns before calling the operator.
 */
package com.velnenor.photopro.view.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import com.velnenor.photopro.configuration.parameters.Bokeh
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.DriveMode
import com.velnenor.photopro.configuration.parameters.FocusMode
import com.velnenor.photopro.configuration.parameters.VideoHdr
import com.velnenor.photopro.configuration.parameters.VideoSize
import com.velnenor.photopro.idd.event.IddPhotoEvent
import com.velnenor.photopro.idd.event.IddRecordingEvent
import com.velnenor.photopro.idd.value.IddCaptureTrigger
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.util.capability.PlatformCapability
import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.CameraOperator
import com.velnenor.photopro.view.EventProcedure
import com.velnenor.photopro.view.hint.HintTextTimedOutMessage

/**
 * Acts as a CameraEventListener, so the listener callbacks below are the only inputs that move
 * button states forward, apart from the hardware-key methods.
 */
class CaptureControlViewModel : ViewModel(), CameraEventListener {
    /**
     * Ready, Disable and Inactive are shared by all buttons, while each nested group is only
     * assigned to its matching button's LiveData. Disable and Inactive are both excluded from
     * every enabled predicate; they differ only in which branch of an update function produces
     * them.
     */
    sealed class ControlState {
        object Ready : ControlState()
        object Disable : ControlState()
        sealed class ContinuousShooting : ControlState() {
            object Prepared : ContinuousShooting()
            object Capturing : ContinuousShooting()
        }

        sealed class SelfTimer : ControlState() {
            object Prepared : SelfTimer()
            object Counting : SelfTimer()
        }

        sealed class SingleShooting : ControlState() {
            object Prepared : SingleShooting()
            object Capturing : SingleShooting()
        }

        sealed class Record : ControlState() {
            object Recording : Record()
            object Pausing : Record()
        }

        sealed class Pause : ControlState() {
            object Pausing : Pause()
        }

        sealed class Snapshot : ControlState() {
            object Capturing : Snapshot()
        }

        object Inactive : ControlState()

    }

    /**
     * When null, every operator call is skipped by the ?. calls, while state bookkeeping such as
     * the press flag and hint events still runs.
     */
    var operator: CameraOperator? = null
    /**
     * Set by onCameraKeyHeld and cleared by onCameraKeyReleased or an INIT event; while true,
     * every enabled flag below is false and every gesture handler returns early.
     */
    private val hardwareKeyHeld = MutableLiveData(false)

    /**
     * Starts as Disable and keeps that until the first event or settings change runs
     * updateControlState.
     */
    val singleShooting = MutableLiveData<ControlState>(ControlState.Disable)
    /**
     * The lambda yields true only for the three listed states with the key not held; for example
     * Ready with no key held gives true, while Inactive or Disable gives false.
     */
    val singleShootingEnabled = LiveDataMediators.notNulls(singleShooting, hardwareKeyHeld) { state, hardwareKeyHeld ->
        state in listOf(ControlState.Ready, ControlState.SingleShooting.Prepared, ControlState.SingleShooting.Capturing)
                && !hardwareKeyHeld
    }

    val continuousShooting = MutableLiveData<ControlState>(ControlState.Disable)
    val continuousShootingEnabled =
        LiveDataMediators.notNulls(continuousShooting, hardwareKeyHeld) { state, hardwareKeyHeld ->
            state in listOf(ControlState.Ready, ControlState.ContinuousShooting.Prepared, ControlState.ContinuousShooting.Capturing)
                    && !hardwareKeyHeld
        }

    val selfTimer = MutableLiveData<ControlState>(ControlState.Disable)
    val selfTimerEnabled = LiveDataMediators.notNulls(selfTimer, hardwareKeyHeld) { state, hardwareKeyHeld ->
        state in listOf(ControlState.Ready, ControlState.SelfTimer.Prepared, ControlState.SelfTimer.Counting)
                && !hardwareKeyHeld
    }

    val recording = MutableLiveData<ControlState>(ControlState.Disable)
    val recordingEnabled = LiveDataMediators.notNulls(recording, hardwareKeyHeld) { state, hardwareKeyHeld ->
        state in listOf(ControlState.Ready, ControlState.Record.Recording, ControlState.Record.Pausing)
                && !hardwareKeyHeld
    }

    val pause = MutableLiveData<ControlState>(ControlState.Disable)
    val pauseEnabled = LiveDataMediators.notNulls(pause, hardwareKeyHeld) { state, hardwareKeyHeld ->
        state in listOf(ControlState.Ready, ControlState.Pause.Pausing)
                && !hardwareKeyHeld
    }

    val snapshot = MutableLiveData<ControlState>(ControlState.Disable)
    val snapshotEnabled = LiveDataMediators.notNulls(snapshot, hardwareKeyHeld) { state, hardwareKeyHeld ->
        state in listOf(ControlState.Ready, ControlState.Snapshot.Capturing)
                && !hardwareKeyHeld
    }
    /**
     * Mirrored from the settings holder in onCameraSettingsChanged; starts at HDR_OFF, so
     * snapshots count as activated until a holder reports otherwise.
     */
    private val videoHdr = MutableLiveData(VideoHdr.HDR_OFF)
    /**
     * False only for HDR_ON; holdSnapshot and execSnapshot both read this before acting.
     */
    val snapshotActivated = videoHdr.map { it != VideoHdr.HDR_ON }

    /**
     * Starting at INIT keeps getLatestCameraEvent's non-null assertion valid before any camera
     * event arrives.
     */
    private val _latestCameraEvent = MutableLiveData(CameraEventListener.CameraEvent.INIT)
    /**
     * Includes RECORDING_STOPPED, so this stays true after a stop until a different event replaces
     * the latest one.
     */
    val inRecording = _latestCameraEvent.map {
        it == CameraEventListener.CameraEvent.RECORDING_PAUSED ||
                it == CameraEventListener.CameraEvent.RECORDING_STARTED ||
                it == CameraEventListener.CameraEvent.RECORDING_RESUMED ||
                it == CameraEventListener.CameraEvent.RECORDING_STOPPED
    }

    /**
     * Carries the hint message types emitted by execSingleShooting and execSnapshot.
     */
    private val _hintEvent = LiveEvent<HintTextTimedOutMessage.MessageType>()
    val hintEvent: LiveData<HintTextTimedOutMessage.MessageType> = _hintEvent

    /**
     * Read afresh on every state update and gesture, so state follows the setting values current
     * at that moment.
     */
    private val settings = CameraProSetting.getInstance()

    // Event notified when a capture is requested during video recording
    private val _onCaptureInRecording = LiveEvent<Unit>()
    /**
     * Relays onCaptureInRecording to observers with a Unit value.
     */
    val onCaptureInRecording: LiveData<Unit> = _onCaptureInRecording

    /**
     * Flag to request focus on the shutter button.
     */
    val requestFocusOnShutterButton = MutableLiveData<Boolean>(false)

    /**
     * The event is stored before updateControlState because every update function reads it back
     * through getLatestCameraEvent.
     */
    override fun onCameraEvent(state: CameraEventListener.CameraEvent) {
        _latestCameraEvent.value = state
        when (state) {
            // An INIT event clears a held hardware key, so buttons are not left reported as
            // disabled after reinitialisation.
            CameraEventListener.CameraEvent.INIT -> hardwareKeyHeld.value = false
            else -> {}
        }
        updateControlState()
    }

    /**
     * A settings change recomputes all states with the unchanged latest event; for example
     * switching the capturing layout to a video mode moves the photo buttons to Disable.
     */
    override fun onCameraSettingsChanged(holder: CameraSettingsHolder) {
        videoHdr.value = holder.videoHdr
        updateControlState()
    }

    /**
     * Moves snapshot from Ready to Capturing only; any other state is left alone. The next
     * updateSnapshot overwrites this from the latest event's ordinal.
     */
    override fun onVideoSnapshotRequested(requestId: Int) {
        if (snapshot.value == ControlState.Ready) {
            snapshot.value = ControlState.Snapshot.Capturing
        }
    }

    /**
     * Same Ready-to-Capturing move as a snapshot request, so an exposure start also marks the
     * snapshot button busy.
     */
    override fun onExposureStarted(
        requestId: Int,
        duration: Int,
        isSoundDivided: Boolean,
        isLongExposure: Boolean
    ) {
        if (snapshot.value == ControlState.Ready) {
            snapshot.value = ControlState.Snapshot.Capturing
        }
    }

    /**
     * Returns snapshot to Ready only if it is Capturing, closing the cycle started by a snapshot
     * request or exposure start.
     */
    override fun onShutterAction(requestId: Int) {
        if (snapshot.value == ControlState.Snapshot.Capturing) {
            snapshot.value = ControlState.Ready
        }
    }

    override fun onCaptureInRecording() {
        _onCaptureInRecording.value = Unit
    }

    /**
     * Recomputes states after setting the flag, and the enabled flags turn false because each
     * takes hardwareKeyHeld as a source.
     */
    fun onCameraKeyHeld(source: EventProcedure.EventSource) {
        hardwareKeyHeld.value = true
        updateControlState()
    }

    /**
     * Only the flag changes here; the six states keep their last computed values until the next
     * event or settings change.
     */
    fun onCameraKeyReleased() {
        hardwareKeyHeld.value = false
    }

    /**
     * Each update function reads only the settings and the latest event and writes only its own
     * LiveData, so the order here sets the order in which observers are notified, not the results.
     */
    private fun updateControlState() {
        updateSingleShooting()
        updateContinuousShooting()
        updateSelfTimer()
        updateRecording()
        updatePause()
        updateSnapshot()
    }

    /**
     * While the on-screen button is held the camera key is disabled; from Ready the operator is
     * asked to prepare, which later arrives as the state Prepared.
     */
    fun holdSingleShooting() {
        if (hardwareKeyHeld.value!!) return

        operator?.setCameraKeyEnabled(false)

        when (singleShooting.value) {
            ControlState.Ready -> operator?.requestCaptureReady()
            ControlState.SingleShooting.Prepared -> {}
            else -> {}
        }
    }

    /**
     * Takes a picture from Ready, Prepared or Capturing alike, then records the software-key
     * trigger for this capture.
     */
    fun execSingleShooting() {
        if (hardwareKeyHeld.value!!) return

        when (singleShooting.value!!) {
            ControlState.Ready,
            ControlState.SingleShooting.Prepared,
            ControlState.SingleShooting.Capturing -> {
                operator?.takeSnapshot()
                // This combination (bokeh on, burst drive mode, no bokeh burst support) is also
                // one that updateSingleShooting routes to this button, so the user gets a hint
                // that only a single shot was taken.
                if (!PlatformCapability.isBokehBurstSupported(settings.currentCameraId) &&
                    settings.get(CameraSettings.BOKEH) == Bokeh.ON &&
                    (settings.get(CameraSettings.DRIVE_MODE) as DriveMode).isBurstMode
                ) {
                    _hintEvent.value =
                        HintTextTimedOutMessage.MessageType.CANNOT_BURST_DUE_TO_BOKEH_MODE
                }

                IddPhotoEvent.Context.getEnv().captureTrigger = IddCaptureTrigger.SW_KEY
            }

            else -> {}
        }
    }

    /**
     * Cancels only a preparation left unused in Prepared; after a capture the state has moved on
     * and nothing is cancelled.
     */
    fun releaseSingleShooting() {
        if (hardwareKeyHeld.value!!) return

        operator?.setCameraKeyEnabled(true)

        when (singleShooting.value!!) {
            ControlState.Ready -> {}
            ControlState.SingleShooting.Prepared -> operator?.requestCaptureCancel()
            else -> {}
        }
    }

    /**
     * The press flag is set before the key check, so the short and long exec paths stay blocked
     * for this press even when the hardware key is held.
     */
    fun holdContinuousShooting() {
        isContinuousShootingPressed = true

        if (hardwareKeyHeld.value!!) return

        operator?.setCameraKeyEnabled(false)

        when (continuousShooting.value!!) {
            ControlState.Ready -> {
                operator?.requestBurstCapture()
                IddPhotoEvent.Context.getEnv().captureTrigger = IddCaptureTrigger.SW_KEY
            }

            ControlState.ContinuousShooting.Prepared -> {}

            ControlState.ContinuousShooting.Capturing -> {}

            else -> {}
        }
    }

    /**
     * True between holdContinuousShooting and releaseContinuousShooting;
     * execLongContinuousShooting and execShortContinuousShooting do nothing while it is set.
     */
    private var isContinuousShootingPressed = false

    /**
     * Returns false when skipped by the press flag or a held key, and true otherwise, even if the
     * state matched no branch. The camera key is disabled only around the burst request and
     * re-enabled before returning.
     */
    fun execLongContinuousShooting(): Boolean {
        if (isContinuousShootingPressed) return false
        if (hardwareKeyHeld.value!!) return false

        operator?.setCameraKeyEnabled(false)
        when (continuousShooting.value!!) {
            ControlState.Ready -> {
                operator?.requestBurstCapture()
                IddPhotoEvent.Context.getEnv().captureTrigger = IddCaptureTrigger.SW_KEY
            }

            ControlState.ContinuousShooting.Prepared -> {}

            ControlState.ContinuousShooting.Capturing -> {}

            else -> {}
        }
        operator?.setCameraKeyEnabled(true)
        return true
    }

    /**
     * From Ready a burst is requested and then cancelled at once, so only a short burst results;
     * from Prepared or Capturing the pending burst is just cancelled. The camera key is re-enabled
     * at the end.
     */
    fun execShortContinuousShooting() {
        if (isContinuousShootingPressed) return

        if (hardwareKeyHeld.value!!) return

        operator?.setCameraKeyEnabled(false)

        when (continuousShooting.value!!) {
            ControlState.Ready -> {
                operator?.requestBurstCapture()
                IddPhotoEvent.Context.getEnv().captureTrigger = IddCaptureTrigger.SW_KEY
                operator?.requestCaptureCancel()
            }

            ControlState.ContinuousShooting.Prepared -> {
                operator?.requestCaptureCancel()
            }

            ControlState.ContinuousShooting.Capturing -> {
                operator?.requestCaptureCancel()
            }

            else -> {}
        }
        operator?.setCameraKeyEnabled(true)
    }

    /**
     * The press flag is cleared first, so a later short or long exec is allowed again even if the
     * hardware key is held now.
     */
    fun releaseContinuousShooting() {
        isContinuousShootingPressed = false

        if (hardwareKeyHeld.value!!) return

        operator?.setCameraKeyEnabled(true)

        // Both Prepared and Capturing are cancelled, so releasing the button ends an ongoing
        // burst.
        when (continuousShooting.value!!) {
            ControlState.Ready -> {}
            ControlState.ContinuousShooting.Prepared -> operator?.requestCaptureCancel()
            ControlState.ContinuousShooting.Capturing -> operator?.requestCaptureCancel()
            else -> {}
        }
    }

    /**
     * Preparation is requested only for AF_S and MF focus modes; in any other focus mode holding
     * the button from Ready does nothing beyond disabling the key.
     */
    fun holdSelfTimer() {
        if (hardwareKeyHeld.value!!) return

        operator?.setCameraKeyEnabled(false)

        when (selfTimer.value!!) {
            ControlState.Ready -> {
                val focusMode = settings.get(CameraSettings.FOCUS_MODE) as FocusMode
                if (focusMode == FocusMode.AF_S || focusMode == FocusMode.MF) {
                    operator?.requestCaptureReady()
                }
            }

            ControlState.SelfTimer.Prepared -> {}
            ControlState.SelfTimer.Counting -> {}
            else -> {}
        }
    }

    /**
     * From Ready or Prepared the timer is toggled on, and while Counting a second press cancels
     * the countdown.
     */
    fun execSelfTimer() {
        if (hardwareKeyHeld.value!!) return

        when (selfTimer.value!!) {
            ControlState.Ready,
            ControlState.SelfTimer.Prepared -> {
                operator?.toggleSelfTimer()
            }

            ControlState.SelfTimer.Counting -> {
                operator?.cancelSelfTimer()
            }

            else -> {}
        }
    }

    /**
     * Only an unused preparation is cancelled; a running countdown (Counting) is left to continue
     * after release.
     */
    fun releaseSelfTimer() {
        if (hardwareKeyHeld.value!!) return

        operator?.setCameraKeyEnabled(true)

        when (selfTimer.value!!) {
            ControlState.Ready -> {}
            ControlState.SelfTimer.Prepared -> operator?.requestCaptureCancel()
            ControlState.SelfTimer.Counting -> {}
            else -> {}
        }
    }

    fun holdRecording() {
        if (hardwareKeyHeld.value!!) return

        operator?.setCameraKeyEnabled(false)
    }

    /**
     * From Ready, recording is prepared before it is started and the trigger is recorded; from
     * Recording or Pausing the same button stops, so one button both starts and stops.
     */
    fun execRecording() {
        if (hardwareKeyHeld.value!!) return

        when (recording.value!!) {
            ControlState.Ready -> {
                operator?.prepareRecording()
                operator?.startRecording()
                IddRecordingEvent.Context.getEnv().captureTrigger = IddCaptureTrigger.SW_KEY
            }

            ControlState.Record.Recording,
            ControlState.Record.Pausing -> {
                operator?.stopRecording()
            }

            else -> {}
        }
    }

    fun releaseRecording() {
        if (hardwareKeyHeld.value!!) return

        operator?.setCameraKeyEnabled(true)
    }

    fun holdPause() {
        if (hardwareKeyHeld.value!!) return

        operator?.setCameraKeyEnabled(false)
    }

    /**
     * From Ready the recording is paused and from Pausing it resumes; the pause state itself is
     * set later by updatePause from the resulting event.
     */
    fun execPause() {
        if (hardwareKeyHeld.value!!) return

        when (pause.value!!) {
            ControlState.Ready -> operator?.pauseRecording()
            ControlState.Pause.Pausing -> operator?.resumeRecording()
            else -> {}
        }
    }

    fun releasePause() {
        if (hardwareKeyHeld.value!!) return

        operator?.setCameraKeyEnabled(true)
    }

    /**
     * The camera key is disabled only when snapshots are activated; releaseSnapshot re-enables it
     * in either case.
     */
    fun holdSnapshot() {
        if (hardwareKeyHeld.value!!) return
        if (snapshotActivated.value!!) {
            operator?.setCameraKeyEnabled(false)
        }
    }

    /**
     * The activation check runs before the hardware-key check, so the HDR hint is emitted even
     * while the key is held. Snapshot.Capturing ignores the press, so a second tap during a
     * capture does nothing.
     */
    fun execSnapshot() {
        if (!snapshotActivated.value!!) {
            if (videoHdr.value == VideoHdr.HDR_ON) {
                // Tell the user why the snapshot is unavailable.
                _hintEvent.value =
                    HintTextTimedOutMessage.MessageType.CANNOT_SNAPSHOT_DUE_TO_VIDEO_HDR
            }
            return
        }
        if (hardwareKeyHeld.value!!) return

        when (snapshot.value!!) {
            ControlState.Ready -> operator?.takeSnapshot()
            ControlState.Snapshot.Capturing -> {}
            else -> {}
        }
    }

    fun releaseSnapshot() {
        if (hardwareKeyHeld.value!!) return

        operator?.setCameraKeyEnabled(true)
    }

    /**
     * Active in a non-video layout when the drive mode is TAKE_PHOTO, or in a burst drive mode
     * with bokeh on where bokeh burst is unsupported. Example: photo layout, TAKE_PHOTO, latest
     * event CAPTURE_PREPARED gives Prepared; any other layout gives Disable.
     */
    private fun updateSingleShooting() {
        singleShooting.value = when {
            !settings.get(CommonSettings.CAPTURING_MODE).layoutMode.isVideo &&
                    (settings.get(CameraSettings.DRIVE_MODE) == DriveMode.TAKE_PHOTO ||
                            (!PlatformCapability.isBokehBurstSupported(settings.currentCameraId) &&
                                    (settings.get(CameraSettings.DRIVE_MODE) as DriveMode).isBurstMode &&
                                    settings.get(CameraSettings.BOKEH) == Bokeh.ON)) -> {
                // A running self-timer disables this button before the event mapping, so a picture
                // cannot be taken during a countdown.
                if (getLatestCameraEvent() == CameraEventListener.CameraEvent.SELFTIMER_STARTED) {
                    ControlState.Disable
                } else {
                    when (getLatestCameraEvent()) {
                        CameraEventListener.CameraEvent.PREVIEW_STARTED,
                        CameraEventListener.CameraEvent.AF_ON_SWITCHED -> {
                            ControlState.Ready
                        }

                        CameraEventListener.CameraEvent.CAPTURE_PREPARED -> {
                            ControlState.SingleShooting.Prepared
                        }

                        CameraEventListener.CameraEvent.CAPTURE_STARTED,
                        CameraEventListener.CameraEvent.BURST_STARTED -> {
                            ControlState.SingleShooting.Capturing
                        }

                        else -> {
                            ControlState.Inactive
                        }
                    }
                }
            }

            else -> {
                ControlState.Disable
            }
        }
    }

    /**
     * Active in a non-video layout with a burst drive mode when bokeh is off, or when the camera
     * supports the drive mode's burst rate for bokeh bursts. Example: photo layout, burst drive,
     * bokeh on, rate unsupported gives Disable; the same with bokeh off and latest event
     * BURST_STARTED gives Capturing.
     */
    private fun updateContinuousShooting() {
        continuousShooting.value = when {
            !settings.get(CommonSettings.CAPTURING_MODE).layoutMode.isVideo &&
                    (settings.get(CameraSettings.DRIVE_MODE) as DriveMode).isBurstMode &&
                    (settings.get(CameraSettings.BOKEH) != Bokeh.ON ||
                            PlatformCapability.isBurstFpsSupported(
                                settings.currentCameraId,
                                DriveMode.BurstType.BOKEH,
                                DriveMode.getBurstFps(
                                    settings.get(CameraSettings.DRIVE_MODE) as DriveMode,
                                    settings.currentCameraId
                                )
                            )) -> {
                if (getLatestCameraEvent() == CameraEventListener.CameraEvent.SELFTIMER_STARTED) {
                    ControlState.Disable
                } else {
                    when (getLatestCameraEvent()) {
                        CameraEventListener.CameraEvent.PREVIEW_STARTED,
                        CameraEventListener.CameraEvent.AF_ON_SWITCHED -> {
                            ControlState.Ready
                        }

                        CameraEventListener.CameraEvent.CAPTURE_PREPARED -> {
                            ControlState.ContinuousShooting.Prepared
                        }

                        CameraEventListener.CameraEvent.CAPTURE_STARTED,
                        CameraEventListener.CameraEvent.BURST_STARTED -> {
                            ControlState.ContinuousShooting.Capturing
                        }

                        else -> {
                            ControlState.Inactive
                        }
                    }
                }
            }

            else -> {
                ControlState.Disable
            }
        }
    }

    /**
     * The condition also passes when the latest event is SELFTIMER_STARTED, so the button still
     * reports Counting, and can cancel through execSelfTimer, even if the drive mode is no longer
     * a self-timer mode.
     */
    private fun updateSelfTimer() {
        selfTimer.value = when {
            !settings.get(CommonSettings.CAPTURING_MODE).layoutMode.isVideo &&
                    (
                        (settings.get(CameraSettings.DRIVE_MODE) as DriveMode).isSelftimerMode ||
                            getLatestCameraEvent() == CameraEventListener.CameraEvent.SELFTIMER_STARTED
                    ) -> {
                when (getLatestCameraEvent()) {
                    CameraEventListener.CameraEvent.PREVIEW_STARTED,
                    CameraEventListener.CameraEvent.AF_ON_SWITCHED -> {
                        ControlState.Ready
                    }

                    CameraEventListener.CameraEvent.CAPTURE_PREPARED -> {
                        ControlState.SelfTimer.Prepared
                    }

                    CameraEventListener.CameraEvent.SELFTIMER_STARTED -> {
                        ControlState.SelfTimer.Counting
                    }

                    else -> {
                        ControlState.Inactive
                    }
                }
            }

            else -> {
                ControlState.Disable
            }
        }
    }

    /**
     * In a video layout, ordinal 2 gives Ready, 11 gives Pausing, 9 or 10 give Recording, and any
     * other ordinal gives Inactive. These results depend on the declaration order of CameraEvent,
     * so reordering that enum changes them.
     */
    private fun updateRecording() {
        recording.value = when {
            settings.get(CommonSettings.CAPTURING_MODE).layoutMode.isVideo -> {
                // Matched by the event's ordinal.
                when (getLatestCameraEvent().ordinal) {
                    2 -> {
                        ControlState.Ready
                    }

                    11 -> {
                        ControlState.Record.Pausing
                    }

                    9,
                    10 -> {
                        ControlState.Record.Recording
                    }

                    else -> {
                        ControlState.Inactive
                    }
                }
            }

            else -> {
                ControlState.Disable
            }
        }
    }

    /**
     * Only the VIDEO and ONE_SHOT_VIDEO layout modes pass. Ordinals 9 and 10 give Ready, 11 gives
     * Pausing, 12 gives Inactive, and 2 or any other ordinal gives Disable, so pausing is offered
     * only during the recording-related events.
     */
    private fun updatePause() {
        pause.value = when {
            (settings.get(CommonSettings.CAPTURING_MODE).layoutMode == CapturingMode.VIDEO ||
                    settings.get(CommonSettings.CAPTURING_MODE).layoutMode == CapturingMode.ONE_SHOT_VIDEO) -> {
                // Matched by the event's ordinal.
                when (getLatestCameraEvent().ordinal) {
                    2 -> {
                        ControlState.Disable
                    }

                    11 -> {
                        ControlState.Pause.Pausing
                    }

                    10 -> {
                        ControlState.Ready
                    }

                    9 -> {
                        ControlState.Ready
                    }

                    12 -> {
                        ControlState.Inactive
                    }

                    else -> {
                        ControlState.Disable
                    }
                }
            }

            else -> {
                ControlState.Disable
            }
        }
    }

    /**
     * Requires the VIDEO layout with a video size that is neither high frame rate nor 4K at 60
     * fps. Ordinals 9, 10 and 11 give Ready, 12 gives Inactive, and others give Disable. This
     * overwrites any Capturing set by the snapshot callbacks.
     */
    private fun updateSnapshot() {
        snapshot.value =
            when {
                settings.get(CommonSettings.CAPTURING_MODE).layoutMode == CapturingMode.VIDEO &&
                    !(settings.get(CameraSettings.VIDEO_SIZE) as VideoSize).isHfrVideo &&
                    !(settings.get(CameraSettings.VIDEO_SIZE) as VideoSize).is4K60FpsVideo -> {
                    // Matched by the event's ordinal.
                    when (getLatestCameraEvent().ordinal) {
                        2 -> {
                            ControlState.Disable
                        }

                        11 -> {
                            ControlState.Ready
                        }

                        9,
                        10 -> {
                            ControlState.Ready
                        }

                        12 -> {
                            ControlState.Inactive
                        }

                        else -> {
                            ControlState.Disable
                        }
                    }
                }

                else -> {
                    ControlState.Disable
                }
            }
    }

    /**
     * The assertion holds because the backing LiveData starts at INIT and is only assigned
     * non-null events in onCameraEvent.
     */
    private fun getLatestCameraEvent(): CameraEventListener.CameraEvent {
        return _latestCameraEvent.value!!
    }
}
