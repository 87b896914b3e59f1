package com.velnenor.photopro.view

/**
 * Kind of the User-Event Enum-Class.
 */
enum class UserEventKind {
    /**
     * Surface Dialog opened. no need unblock.
     */
    FATAL_DIALOG_OPENED,

    /**
     * Surface Dialog closed. no need unblock.
     */
    FATAL_DIALOG_CLOSED,

    /**
     * Dialog opened.(surface not necessary)
     */
    DIALOG_OPENED,

    /**
     * Dialog closed.
     */
    DIALOG_CLOSED,

    /**
     * Hint text opened.
     */
    WARNING_HINT_TEXT_OPENED,

    /**
     * Hint text closed.
     */
    WARNING_HINT_TEXT_CLOSED,

    /**
     * Disable camera key.
     */
    DISABLE_CAMERA_KEY,

    /**
     * Enable camera key.
     */
    ENABLE_CAMERA_KEY,

    /**
     * Capture Button.(no need unblock)
     */
    CAPTURE_BUTTON,

    /**
     * Camera Key Down.
     */
    CAMERA_KEY_DOWN,


    /**
     * Camera Key up.
     */
    CAMERA_KEY_UP,
    /**
     * Volume Key Down.
     */
    VOLUME_KEY_DOWN,

    /**
     * Volume Key up.
     */
    VOLUME_KEY_UP,
    /**
     * ZoomKey Down.
     */
    ZOOM_KEY_DOWN,

    /**
     * ZoomKey Up.
     */
    ZOOM_KEY_UP,
    /**
     * Non-acceptable event by Acceptor' State(ex. touch focus)
     * add if necessary
     */
    NON_RELATION_EVENT_WITH_ACCEPTOR,

    /**
     * Change camera setting.
     */
    CHANGE_CAMERA_SETTING,

    /**
     * Changed camera setting.
     */
    CAMERA_SETTING_CHANGED,
}
