/*
 * Holds the app in the foreground while saving runs. Each start command posts a low-importance
 * notification and calls startForeground with the camera type. It then records its start ID and
 * arms a one-shot 60-second daemon Timer if none is pending. When the timer fires, its task clears
 * the timer and calls stopSelf with the latest ID. The service's monitor guards the timer and that
 * ID across the main and timer threads.
 */
package com.velnenor.photopro.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder

import com.velnenor.photopro.R
import com.velnenor.photopro.util.CamLog

import java.util.Timer
import java.util.TimerTask

/**
 * Saving service of PhotoPro app.
 * Start and stop ForegroundService to holding saving process.
 */
class SavingService : Service() {
    companion object {
        /** Notification ID of Saving Service  */
        const val NOTIFICATION_ID = 1

        /** Notification channel ID of Saving Service  */
        private const val NOTIFICATION_ID_NAME = "photopro_savingservice"

        private const val SLEEP_TIME_MILLIS = (1000 * 60).toLong()
    }

    /**
     * The pending one-shot self-stop timer, or null when none is armed. It is read and written
     * only under the service's monitor.
     */
    private var selfTimer: Timer? = null

    /** Start ID of the latest start command, used so a self-stop does not cancel a newer start. */
    private var lastStartId = 0

    override fun onDestroy() {
        super.onDestroy()
        stopSelfTimer()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notificationManager = this
                .getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val notifyChannelName =
            getString(
                R.string.photopro_strings_notification_channel_title_saving_process_txt
            )
        val notifyDescriptionName =
            getString(
                R.string.photopro_strings_notification_channel_description_saving_process_txt
            )
        // generate notification channel if it is necessary
        if (notificationManager.getNotificationChannel(NOTIFICATION_ID_NAME) == null) {

            // The channel is created with low importance only when it is missing, so later starts
            // reuse the existing channel as it is.
            val notificationChannel = NotificationChannel(
                NOTIFICATION_ID_NAME,
                notifyChannelName,
                NotificationManager.IMPORTANCE_LOW
            )
            notificationChannel.description = notifyDescriptionName
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val notificationBuilder = Notification.Builder(
            this, NOTIFICATION_ID_NAME
        )
        notificationBuilder.setContentTitle(
            getString(R.string.photopro_strings_notification_title_saving_in_progress_txt)
        )
        notificationBuilder.setContentText(
            getString(R.string.photopro_strings_notification_text_saving_in_progress_txt)
        )
        notificationBuilder.setSmallIcon(R.drawable.photopro_notification_app_icn)
        notificationBuilder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)

        val notification = notificationBuilder.build()

        // A RuntimeException from startForeground is only logged. The timer is still armed, so the
        // service still stops itself later.
        try {
            startForeground(
                NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA
            )
        } catch (e: RuntimeException) {
            CamLog.w("start SavingService failed.", e)
        }

        // Recording the ID and arming the timer under one lock keeps the timer task from pairing a
        // cleared timer with an ID older than this start.
        synchronized(this) {
            lastStartId = startId
            startSelfTimer()
        }
        return START_STICKY
    }

    @Synchronized
    private fun startSelfTimer() {
        // A pending timer is left as it is, so repeated starts do not push back the stop. It fires
        // 60 seconds after the first start of a run.
        if (selfTimer == null) {
            selfTimer = Timer(true)
            selfTimer!!.schedule(StopSavingServiceTask(this), SLEEP_TIME_MILLIS)
        }
    }

    @Synchronized
    private fun stopSelfTimer() {
        if (selfTimer != null) {
            selfTimer!!.cancel()
            selfTimer!!.purge()
            selfTimer = null
        }
    }

    /**
     * Self stop task of service
     */
    private class StopSavingServiceTask(private val savingService: SavingService) :
            TimerTask() {
        override fun run() {
            // The timer is cleared and the ID read under the same lock. A start that comes after
            // this point arms a fresh timer and raises lastStartId, so stopSelf(startId) then sees
            // an older ID and does not stop the service.
            val startId = synchronized(savingService) {
                savingService.stopSelfTimer()
                savingService.lastStartId
            }
            savingService.stopSelf(startId)
        }
    }
}
