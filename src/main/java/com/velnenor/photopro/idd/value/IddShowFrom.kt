package com.velnenor.photopro.idd.value

/**
 * Used as a hint for how the setting change was initiated.
 */
enum class IddShowFrom {
    /**
     * the setting change was initiated from a notification.
     */
    NOTIFICATION,
    /**
     * the setting change was initiated from a menu.
     */
    MENU
}
