package com.velnenor.photopro.idd.value

/**
 * Description of actions leading to setting value update.
 */
enum class IddUserControl {
    /**
     * Each entry names the control behind a change, otherwise UNKNOWN.
     */
    FUNCTION,
    DIAL_1,
    MENU,
    STANDBY,
    VOLUME_KEY,
    PINCH_IN_OUT,
    ZOOM_SLIDER,
    SHORTCUT,
    ZOOM_SHORTCUT,
    UNKNOWN
}
