package com.velnenor.photopro.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context

import com.velnenor.photopro.PhotoProApplication

import kotlin.jvm.JvmStatic

/**
 * A utility class which is used to control [Notification] instances.
 *
 * To get the instance of this class, use [instance].
 *
 * The client should use an ID constant for identifying a notification. When no notification is
 * found by the given ID, the notification is handled as a new notification. When a notification is
 * found, the notification is handled as an existing notification and it should be overridden.
 */
class NotificationController private constructor(private val context: Context) {

    /**
     * The service is looked up once, when the single instance is built.
     */
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Posts a notification by the given ID.
     *
     * @param tag The notification ID. This ID should be a unique constant.
     * @param notification An instance of [Notification].
     */
    fun postNotification(tag: Int, notification: Notification) {
        // Posting with a tag that is already shown replaces that notification instead of adding a
        // second one.
        manager.notify(tag, notification)
    }

    /**
     * Cancels an existing notification by the given ID.
     *
     * @param tag The notification ID of the cancel target.
     */
    fun cancelNotification(tag: Int) {
        manager.cancel(tag)
    }

    companion object {
        @JvmStatic
        val instance: NotificationController

        /**
         * This runs when the companion is first used, so PhotoProApplication.getContext() must
         * already return a context by then.
         */
        init {
            val context = PhotoProApplication.getContext()
            instance = NotificationController(context)
        }
    }
}
