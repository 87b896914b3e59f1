/*
 * Models which user events are accepted as a small state machine driven by
 * UserEventAcceptableChecker. The checker calls one handle method per event, stores the state it
 * returns, and asks canAcceptableEvent about each incoming event. Every handle method returns the
 * current state by default, so a state changes only on the events it overrides; no state overrides
 * handleFatalDialogClosed or handleWarningHintTextClosed. Accept, Deny, OnlyCaptureButton and
 * ExceptCaptureButton are singletons. SettingChange is created fresh for each setting change
 * because it carries its own pending next state.
 */
package com.velnenor.photopro.view

/**
 * State class for Accepting an User-Event.
 */
sealed class UserEventState {
    /**
     * Accept all user-event.
     */
    object Accept : UserEventState() {
        override fun handleDialogOpened(): UserEventState {
            return OnlyCaptureButton
        }

        override fun handleWarningHintTextOpened(): UserEventState {
            return Accept
        }

        override fun handleChangeCameraSetting(): UserEventState {
            return SettingChange()
        }

        override fun handleDisableCameraKey(): UserEventState {
            return ExceptCaptureButton
        }

        override fun handleFatalDialogOpened(): UserEventState {
            return Deny
        }

        override fun canAcceptableEvent(event: UserEventKind): Boolean {
            return true
        }
    }

    /**
     * Deny All accident event. The deny is not finished, if necessary deny, returns this object.
     */
    object Deny : UserEventState() {
        /**
         * Deny overrides no handler, so once it is entered the only way out is
         * UserEventAcceptableChecker.reset.
         */
        override fun canAcceptableEvent(event: UserEventKind): Boolean {
            return false
        }
    }

    /**
     * Accept capture button only.
     */
    object OnlyCaptureButton : UserEventState() {
        override fun handleFatalDialogOpened(): UserEventState {
            return Deny
        }

        override fun handleDialogClosed(): UserEventState {
            return Accept
        }

        override fun handleWarningHintTextOpened(): UserEventState {
            return Deny
        }

        /**
         * Zoom keys are refused here, while camera and volume key presses and releases still pass.
         */
        override fun canAcceptableEvent(event: UserEventKind): Boolean {
            return when (event) {
                UserEventKind.CAPTURE_BUTTON,
                UserEventKind.CAMERA_KEY_DOWN,
                UserEventKind.VOLUME_KEY_DOWN,
                UserEventKind.CAMERA_KEY_UP,
                UserEventKind.VOLUME_KEY_UP -> true

                else -> false
            }
        }
    }

    /**
     * Accept all event except capture button. There is not dialog or text.
     */
    object ExceptCaptureButton : UserEventState() {
        override fun handleFatalDialogOpened(): UserEventState {
            return Deny
        }

        override fun handleWarningHintTextOpened(): UserEventState {
            return Deny
        }

        override fun handleEnableCameraKey(): UserEventState {
            return Accept
        }

        /**
         * Only the four press-type events listed are refused; all releases, ZOOM_KEY_UP included,
         * are accepted.
         */
        override fun canAcceptableEvent(event: UserEventKind): Boolean {
            return when (event) {
                UserEventKind.CAPTURE_BUTTON,
                UserEventKind.CAMERA_KEY_DOWN,
                UserEventKind.VOLUME_KEY_DOWN,
                UserEventKind.ZOOM_KEY_DOWN -> false

                else -> true
            }
        }
    }

    /**
     * Setting changing state.
     */
    class SettingChange : UserEventState() {
        /**
         * Holds the state to move to when the setting change completes; dialog and hint events
         * adjust this value instead of leaving SettingChange.
         */
        private var next: UserEventState = Accept

        override fun handleFatalDialogOpened(): UserEventState {
            next = Deny
            return this
        }

        override fun handleDialogOpened(): UserEventState {
            // Example: Accept goes to SettingChange with next Accept. A dialog opening sets next
            // to OnlyCaptureButton, a hint opening then sets it to Deny, and
            // CAMERA_SETTING_CHANGED returns Deny.
            if (next is Accept) {
                next = OnlyCaptureButton
            }
            return this
        }

        /**
         * Closing a dialog undoes only a dialog-driven OnlyCaptureButton; a Deny recorded by a
         * fatal dialog or a hint stays.
         */
        override fun handleDialogClosed(): UserEventState {
            if (next is OnlyCaptureButton) {
                next = Accept
            }
            return this
        }

        override fun handleWarningHintTextOpened(): UserEventState {
            if (next is OnlyCaptureButton) {
                next = Deny
            }
            return this
        }

        /**
         * Other events during the change, such as a second CHANGE_CAMERA_SETTING or
         * DISABLE_CAMERA_KEY, use the defaults and keep this same instance.
         */
        override fun handleCameraSettingChanged(): UserEventState {
            return next
        }

        /**
         * While a setting is changing, only key releases pass, so every press and the capture
         * button are refused.
         */
        override fun canAcceptableEvent(event: UserEventKind): Boolean {
            return when (event) {
                UserEventKind.CAMERA_KEY_UP,
                UserEventKind.VOLUME_KEY_UP,
                UserEventKind.ZOOM_KEY_UP -> true

                else -> false
            }
        }
    }

    open fun handleDialogOpened(): UserEventState {
        return this
    }

    open fun handleWarningHintTextOpened(): UserEventState {
        return this
    }

    open fun handleChangeCameraSetting(): UserEventState {
        return this
    }

    open fun handleFatalDialogClosed(): UserEventState {
        return this
    }

    open fun handleFatalDialogOpened(): UserEventState {
        return this
    }

    open fun handleDialogClosed(): UserEventState {
        return this
    }

    open fun handleDisableCameraKey(): UserEventState {
        return this
    }

    open fun handleEnableCameraKey(): UserEventState {
        return this
    }

    open fun handleWarningHintTextClosed(): UserEventState {
        return this
    }

    open fun handleCameraSettingChanged(): UserEventState {
        return this
    }

    abstract fun canAcceptableEvent(event: UserEventKind): Boolean
}
