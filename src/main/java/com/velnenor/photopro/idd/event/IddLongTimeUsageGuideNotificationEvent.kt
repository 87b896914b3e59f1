/*
 * Records what happened to the long time usage guide notification as an IDD event and converts it
 * to a PhotoPro probe message or a text dump. Launcher and mode are taken from IddContext at
 * construction. Action defaults to NOTIFICATION_POPUP, so an event built without calling action()
 * reports the popup being shown. Both output methods read the current fields, so a change made
 * through action() shows up in any later call.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode
import com.velnenor.photopro.idd.value.IddNotificationAction

/**
 * Notification of long time usage guide event
 *
 */
class IddLongTimeUsageGuideNotificationEvent(
    override val type:String = "LONGTIME_GUIDE_NOTIFICATION",
    override var launchedBy: IddLauncher = IddContext.launchedBy,
    override var mode: IddMode = IddContext.mode,
    var action:IddNotificationAction = IddNotificationAction.NOTIFICATION_POPUP)
    : IddBaseEvent {

    /**
     * Chainable setter that changes this event in place rather than returning a copy.
     */
    fun action(action:IddNotificationAction):IddLongTimeUsageGuideNotificationEvent {
        this.action = action
        return this
    }

    override fun getProbeEvent(): PhotoPro.PhotoProLongTimeUsageGuideNotificationAction {
        // If building fails, this returns an empty message instead of throwing, so the launcher,
        // mode and action are all left at the builder's defaults.
        try {
            val builder = PhotoPro.PhotoProLongTimeUsageGuideNotificationAction.newBuilder()
            builder.launchedBy = (getProbeLaunchBy())
            builder.mode = (getProbeMode())
            builder.action = (getProbeAction(action))
            return builder.build()
        } catch (ex: Exception) {
            return PhotoPro.PhotoProLongTimeUsageGuideNotificationAction.newBuilder().build()
        }
    }

    private fun getProbeAction(action: IddNotificationAction):
            PhotoPro.PhotoProLongTimeUsageGuideNotificationAction.NotificationAction {
        // Each app-side notification action maps to the probe value with the same name.
        when(action){
            IddNotificationAction.NOTIFICATION_POPUP -> {
                return PhotoPro.PhotoProLongTimeUsageGuideNotificationAction.NotificationAction.NOTIFICATION_POPUP
            }
            IddNotificationAction.TAP_NO_SHOW_AGAIN-> {
                return PhotoPro.PhotoProLongTimeUsageGuideNotificationAction.NotificationAction.TAP_NO_SHOW_AGAIN
            }
            IddNotificationAction.TAP_OPEN-> {
                return PhotoPro.PhotoProLongTimeUsageGuideNotificationAction.NotificationAction.TAP_OPEN
            }
        }
    }

    override fun getProbeDump(): String {
        // Puts each field on its own line with an IDD prefix, and the whole block starts with a
        // newline.
        return "\nIDD: start" +
                "\nIDD: type: $type" +
                "\nIDD: launchedBy: $launchedBy" +
                "\nIDD: mode: $mode" +
                "\nIDD: action: $action" +
                "\nIDD: end"
    }
}
