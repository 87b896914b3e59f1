/*
 * Lists the notification interactions that can be reported: popup shown, tap to open, tap not to
 * show again.
 */
package com.velnenor.photopro.idd.value

enum class IddNotificationAction {
    NOTIFICATION_POPUP,
    TAP_OPEN,
    TAP_NO_SHOW_AGAIN
}
