package com.velnenor.photopro.notification

import android.app.Notification
import android.app.NotificationManager

import com.velnenor.photopro.R

/**
 * All notification IDs and the related parameters for the application are defined here. The
 * parameters kept are used for constructing the [Notification] object.
 *
 * [tag] should be a unique ID for registering and cancelling the notifications.
 */
enum class NotificationId(
        val channelIdResId: Int,
        val titleResId: Int,
        val smallIconResId: Int,
        val descriptionResId: Int,
        val visibility: Int,
        val importance: Int,
        val tag: Int
) {
    /**
     * The channel title string doubles as the channel id. Tag 2 is the id given to notify and
     * cancel, so no other notification may reuse it.
     */
    RECOMMENDED_SETTINGS(
            R.string.photopro_strings_rec_time_extension_guide_notification_channel_title_txt,
            R.string.photopro_strings_rec_time_extension_guide_notification_channel_title_txt,
            R.drawable.photopro_notification_app_icn,
            R.string.photopro_strings_rec_time_extension_guide_notification_channel_description_txt,
            Notification.VISIBILITY_PUBLIC,
            NotificationManager.IMPORTANCE_HIGH,
            2)
}
