package com.velnenor.photopro.notification

import android.app.Notification
import android.content.Context
import android.widget.RemoteViews

import com.velnenor.photopro.PhotoProApplication

import kotlin.jvm.JvmStatic

/**
 * A factory class which produces [Notification] instances.
 *
 * To get the instance of this class, use [instance].
 *
 * The [Notification] produces from the [NotificationId] passed in as a parameter of
 * [create]. Currently, this class uses some part of [NotificationId] info, but not all of them. So
 * please see the [create] documentation in details.
 */
class NotificationFactory private constructor(private val context: Context) {

    /**
     * Creates a new instance of [Notification].
     *
     * @param id The [NotificationId] from which the properties of [Notification] are obtained.
     * @param remoteViews The [RemoteViews] instance used for creating the notification view.
     * @return A new instance of [Notification].
     */
    fun create(id: NotificationId, remoteViews: RemoteViews?): Notification {
        // The resolved string is used as the channel id, so a channel registered under that same
        // string is needed for the notification to show.
        val builder = Notification.Builder(context, context.getString(id.channelIdResId))
        builder.setSmallIcon(id.smallIconResId)
        builder.setVisibility(id.visibility)
        // Only the icon, visibility and optional expanded view are set; the title and description
        // ids are not used here.
        if (remoteViews != null) builder.setCustomBigContentView(remoteViews)
        return builder.build()
    }

    companion object {
        @JvmStatic
        val instance: NotificationFactory

        /**
         * This runs when the companion is first used, so the application context must already be
         * available.
         */
        init {
            val context = PhotoProApplication.getContext()
            instance = NotificationFactory(context)
        }
    }
}
