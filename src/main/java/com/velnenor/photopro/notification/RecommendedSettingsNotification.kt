/*
 * Posts a notification that offers a capturing mode's recommended settings. It does nothing if the
 * mode has no recommended settings or the user has chosen never to see this message. It creates
 * the channel and builds custom views with two buttons: one opens the settings activity for the
 * mode and camera, and the other sends a do-not-show-again broadcast to the receiver. It then
 * hands the notification to the controller under the id's tag and sends a popup usage event.
 */
package com.velnenor.photopro.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.velnenor.photopro.BasicModeCameraSettingsActivity
import com.velnenor.photopro.CameraSettingsActivity
import com.velnenor.photopro.R
import com.velnenor.photopro.RecommendedSettingNotificationReceiver
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.configuration.parameters.RecommendedSettings
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.idd.event.IddLongTimeUsageGuideNotificationEvent
import com.velnenor.photopro.idd.value.IddNotificationAction
import com.velnenor.photopro.setting.MessageType
import com.velnenor.photopro.setting.SettingsFactory

/**
 * The recording time guide: when heat shortens the recording time, a notification offers the
 * recommended settings of the mode, unless the user chose not to see it again.
 */
object RecommendedSettingsNotification {

    /**
     * Lets Java callers call post as a static method of the object.
     */
    @JvmStatic
    fun post(context: Context, capturingMode: CapturingMode, cameraId: CameraInfo.CameraId) {
        // A mode without recommended settings has no guide to offer.
        if (RecommendedSettings.getOptions(capturingMode).isEmpty() || SettingsFactory.create(context, null)
                .getMessageSettings().isNeverShow(MessageType.RECOMMENDED_SETTINGS_NOTIFICATION)) {
            // Either check skips the channel, the notification and the usage event alike.
            return
        }
        val id = NotificationId.RECOMMENDED_SETTINGS
        // The channel is created on each post; creating a channel whose id already exists does not
        // add a second one.
        val channel = NotificationChannel(context.getString(id.channelIdResId),
            context.getString(id.titleResId), id.importance)
        channel.description = context.getString(id.descriptionResId)
        context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)

        // The mode and camera id are sent as their toString values, so the activity receives them
        // as strings.
        val open = Intent(context, BasicModeCameraSettingsActivity::class.java)
            .setAction("com.velnenor.photopro.intent.action.ACTION_START_RECOMMENDED_SETTINGS_ACTIVITY")
            .putExtra(CameraSettingsActivity.EXTRA_CAPTURING_MODE, capturingMode.toString())
            .putExtra(CameraSettingsActivity.EXTRA_CAMERA_ID, cameraId.toString())
        val doNotShowAgain = Intent(context, RecommendedSettingNotificationReceiver::class.java)
            .setAction("com.velnenor.photopro.intent.action.RECOMMEND_SETTINGS_NOTIFICATION_DO_NOT_SHOW_AGAIN")
        val views = RemoteViews(context.packageName, R.layout.notification_recommended_settings)
        // FLAG_UPDATE_CURRENT puts the newest extras into an existing pending intent with the same
        // request code 0, so a later post for another mode or camera opens that one.
        views.setOnClickPendingIntent(R.id.notification_open_recommended_settings, PendingIntent.getActivity(
            context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        // This broadcast carries no extras. It shares request code 0 with the activity intent
        // without clashing, because the two pending intents are of different kinds.
        views.setOnClickPendingIntent(R.id.notification_do_not_show_again, PendingIntent.getBroadcast(
            context, 0, doNotShowAgain, PendingIntent.FLAG_IMMUTABLE))
        NotificationController.instance.postNotification(id.tag, NotificationFactory.instance.create(id, views))
        // Sent only after the notification has been handed over, so it counts only posts that
        // passed both checks.
        IddLongTimeUsageGuideNotificationEvent().action(IddNotificationAction.NOTIFICATION_POPUP).send()
    }
}
