package com.velnenor.photopro

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.velnenor.photopro.idd.event.IddLongTimeUsageGuideNotificationEvent
import com.velnenor.photopro.idd.value.IddNotificationAction
import com.velnenor.photopro.setting.MessageType
import com.velnenor.photopro.setting.SettingsFactory

class RecommendedSettingNotificationReceiver : BroadcastReceiver() {

  override fun onReceive(context: Context, intent: Intent) {
    // Each broadcast sets the never-show flag, so a repeated broadcast
    // leaves the notification hidden. The flag is saved before the event is sent.
    if ("com.velnenor.photopro.intent.action.RECOMMEND_SETTINGS_NOTIFICATION_DO_NOT_SHOW_AGAIN" == intent.action) {
      val messageSettings = SettingsFactory.create(context, null).getMessageSettings()
      messageSettings.setNeverShow(MessageType.RECOMMENDED_SETTINGS_NOTIFICATION, true)
      messageSettings.save()
      // Idd
      IddLongTimeUsageGuideNotificationEvent()
          .action(IddNotificationAction.TAP_NO_SHOW_AGAIN)
          .send()
    }
  }
}
