package com.velnenor.photopro.systemmonitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.velnenor.photopro.SystemEventNotifier.BatteryStatus

/**
 * Follows the sticky battery broadcast and reports the level, the low battery state and the
 * power connection, each when it changes. The state is WARNING at 15 % or less, CRITICAL at 5 %
 * or less, and NORMAL above that or while power is connected.
 */
class BatteryChangedReceiver(private val listener: BatteryChangedListener) : BroadcastReceiver() {

    interface BatteryChangedListener {
        fun onBatteryStatusChanged(status: BatteryStatus)
        fun onBatteryLevelChanged(level: Int)
        fun onPowerConnectionChanged(isConnected: Boolean)
    }

    /** The latest level in percent; 100 until the first broadcast. */
    var batteryLevel: Int = 100
        private set
    private var batteryStatus: BatteryStatus = BatteryStatus.NORMAL
    private var isPowerConnected: Boolean? = null

    /**
     * Registers for the battery broadcast; the sticky one gives the current state at once.
     */
    fun register(context: Context) {
        val sticky = context.registerReceiver(this, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        if (sticky != null) {
            onReceive(context, sticky)
        }
    }

    fun unregister(context: Context) {
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BATTERY_CHANGED) {
            return
        }
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        if (level < 0 || scale <= 0) {
            return
        }
        val percent = level * 100 / scale
        val connected = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0

        if (connected != isPowerConnected) {
            isPowerConnected = connected
            listener.onPowerConnectionChanged(connected)
        }
        if (percent != batteryLevel) {
            batteryLevel = percent
            listener.onBatteryLevelChanged(percent)
        }
        val status = toStatus(percent, connected)
        if (status != batteryStatus) {
            batteryStatus = status
            listener.onBatteryStatusChanged(status)
        }
    }

    private fun toStatus(percent: Int, connected: Boolean): BatteryStatus = when {
        connected -> BatteryStatus.NORMAL
        percent <= CRITICAL_LEVEL -> BatteryStatus.CRITICAL
        percent <= WARNING_LEVEL -> BatteryStatus.WARNING
        else -> BatteryStatus.NORMAL
    }

    companion object {
        const val WARNING_LEVEL = 15
        const val CRITICAL_LEVEL = 5
    }
}
