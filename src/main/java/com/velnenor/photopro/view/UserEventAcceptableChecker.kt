package com.velnenor.photopro.view

import com.velnenor.photopro.util.CamLog

/**
 * Checker class for Accepting an User-Event.
 */
class UserEventAcceptableChecker {

    /**
     * Starts in Accept; reset() returns to it.
     */
    private var checker: UserEventState = UserEventState.Accept

    /**
     * Update state by occur event.
     * @param event the User-Event occurs.
     */
    fun occurEvent(event: UserEventKind) {
        // The transition is computed on a local copy so the log can show both the old and new
        // state. The field is assigned only after logging.
        var newChecker = checker
        // Key, capture-button and touch events change no state; they are only checked through
        // isAcceptableEvent.
        when (event) {
            UserEventKind.FATAL_DIALOG_OPENED ->
                // ex. Battery exhaust dialog
                newChecker = newChecker.handleFatalDialogOpened()

            UserEventKind.FATAL_DIALOG_CLOSED ->
                // ex. Battery exhaust dialog
                newChecker = newChecker.handleFatalDialogClosed()

            UserEventKind.DIALOG_OPENED ->
                // ex. Delete post view dialog
                newChecker = newChecker.handleDialogOpened()

            UserEventKind.DIALOG_CLOSED ->
                // ex. Delete post view dialog
                newChecker = newChecker.handleDialogClosed()

            UserEventKind.WARNING_HINT_TEXT_OPENED ->
                // ex. Error text
                newChecker = newChecker.handleWarningHintTextOpened()

            UserEventKind.WARNING_HINT_TEXT_CLOSED ->
                // ex. Error text
                newChecker = newChecker.handleWarningHintTextClosed()

            UserEventKind.CHANGE_CAMERA_SETTING ->
                // ex. Auto-HDR
                newChecker = newChecker.handleChangeCameraSetting()

            UserEventKind.CAMERA_SETTING_CHANGED ->
                // ex. Auto-HDR
                newChecker = newChecker.handleCameraSettingChanged()

            UserEventKind.DISABLE_CAMERA_KEY ->
                // ex. External Controller
                newChecker = newChecker.handleDisableCameraKey()

            UserEventKind.ENABLE_CAMERA_KEY ->
                // ex. External Controller
                newChecker = newChecker.handleEnableCameraKey()

            else -> {}
        }
        CamLog.d("UserEventAcceptableChecker event = $event ${checker} -> $newChecker")
        checker = newChecker
    }

    /**
     * Judgement can be accepted for the user-event.
     * @param event the User-Event occurs.
     * @return whether can be accepted for the user-event.
     */
    fun isAcceptableEvent(event: UserEventKind): Boolean {
        // The result depends only on the current state and has no side effect.
        val ret = checker.canAcceptableEvent(event)
        CamLog.d("UserEventAcceptableChecker event = $event state = $checker accept = $ret")
        return ret
    }

    /**
     * This is the only way back from Deny, because no event handler leaves that state.
     */
    fun reset() {
        checker = UserEventState.Accept
    }
}
