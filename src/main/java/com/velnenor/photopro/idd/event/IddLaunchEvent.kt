/*
 * Builds a launch telemetry record for the camera app and turns it into either a
 * PhotoPro.PhotoProLaunched probe message or a text dump. Most fields default to snapshots of
 * mutable state held in the companion object, so that state must be set before an event is
 * constructed. An add-on app name set through the companion replaces the reported mode in both
 * outputs. Only getProbeDump clears that name, so getProbeEvent should be called first when both
 * outputs are wanted.
 */
package com.velnenor.photopro.idd.event

import android.os.SystemClock
import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.sonyericsson.idd.probe.android.camera.PhotoPro.PhotoProCommon
import com.sonyericsson.idd.probe.android.camera.PhotoPro.PhotoProLaunched.ThermalStatus
import com.velnenor.photopro.idd.value.IddAddOnApp
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode
import com.velnenor.photopro.idd.value.IddThermalStatus
import com.velnenor.photopro.systemmonitor.BatteryChangedReceiver

/**
 * Default values are read once, at construction. For example, if bootUpTimeMillis was 10000 and
 * uptime is now 11500, time is 1500. Later changes to the companion state do not alter an existing
 * event.
 */
data class IddLaunchEvent(

        override val type: String = "LAUNCH",
        override var launchedBy: IddLauncher = IddContext.launchedBy,
        override var mode: IddMode = IddContext.mode,

        var isColdBoot: Boolean = bootUpInCold,
        var time: Int = (SystemClock.uptimeMillis() - bootUpTimeMillis).toInt(),
        var thermalStatus: IddThermalStatus = toThermalStatus(),
        var batteryLevel: Int = batteryChangedReceiver?.batteryLevel ?: 0

) : IddBaseEvent {

    companion object Context {
        var bootUpInCold: Boolean = true
        /**
         * Starts at the uptime when the class is initialised; resetBootUpTimeMillis moves the
         * reference point that launch time is measured from.
         */
        var bootUpTimeMillis: Long = SystemClock.uptimeMillis()
        var highTemperature: Boolean = false
        /**
         * While this is null, new events report a battery level of 0.
         */
        var batteryChangedReceiver: BatteryChangedReceiver? = null
        /**
         * Both getProbeEvent and getProbeDump check this, but only getProbeDump clears it.
         */
        var addOnAppName: IddAddOnApp? = null

        fun resetBootUpTimeMillis() {
            bootUpTimeMillis = SystemClock.uptimeMillis()
        }

        fun addOnAppName(name: IddAddOnApp) {
            addOnAppName = name
        }

        private fun toThermalStatus(): IddThermalStatus =
                when (highTemperature) {
                    true -> IddThermalStatus.HIGH
                    false -> IddThermalStatus.NORMAL
                }
    }

    /**
     * Any exception while building yields an empty default message instead of propagating.
     */
    override fun getProbeEvent(): PhotoPro.PhotoProLaunched {
        return try {
            val builder = PhotoPro.PhotoProLaunched.newBuilder().apply {
                setLaunchedBy(getProbeLaunchBy())
                // When an add-on is set, the add-on mapping replaces the event's own mode.
                if (null == addOnAppName) {
                    setMode(getProbeMode())
                } else {
                    setMode(getProbeMode(addOnAppName!!))
                }
                // Qualified so the builder's own getters are not picked up instead of this event's fields
                setIsColdBoot(this@IddLaunchEvent.isColdBoot)
                setTime(this@IddLaunchEvent.time)
                setThermalStatus(getProbeThermalStatus(this@IddLaunchEvent.thermalStatus))
                setBatteryLevel(this@IddLaunchEvent.batteryLevel)
                setTalkback(getProbeTalkBack())
            }
            builder.build()
        } catch (e: Exception) {
            PhotoPro.PhotoProLaunched.newBuilder().build()
        }
    }

    override fun getProbeDump(): String {
        // The name is cleared only after $addOnAppName has been interpolated, because the
        // concatenation is evaluated left to right.
        return if (null == addOnAppName) {
            "\nIDD: start" +
                    "\nIDD: type: $type" +
                    "\nIDD: launchedBy: $launchedBy" +
                    "\nIDD: mode: $mode" +
                    "\nIDD: isColdBoot: $isColdBoot" +
                    "\nIDD: time: $time" +
                    "\nIDD: thermalStatus: $thermalStatus" +
                    "\nIDD: batteryLevel: $batteryLevel" +
                    "\nIDD: talkBack: ${getProbeTalkBack()}" +
                    "\nIDD: end"
        } else {
            // The add-on app name is reported once, then cleared
            "\nIDD: start" +
                    "\nIDD: type: $type" +
                    "\nIDD: launchedBy: $launchedBy" +
                    "\nIDD: mode: $addOnAppName" +
                    "\nIDD: isColdBoot: $isColdBoot" +
                    "\nIDD: time: $time" +
                    "\nIDD: thermalStatus: $thermalStatus" +
                    "\nIDD: batteryLevel: $batteryLevel" +
                    "\nIDD: talkBack: ${getProbeTalkBack()}" +
                    "\nIDD: end".also { addOnAppName = null }
        }
    }

    /**
     * Every status other than HIGH is reported as NORMAL.
     */
    private fun getProbeThermalStatus(status: IddThermalStatus): ThermalStatus {
        return when (status) {
            IddThermalStatus.HIGH -> ThermalStatus.HIGH
            else -> ThermalStatus.NORMAL
        }
    }

    /**
     * Any add-on value without a case here maps to UNKNOWN.
     */
    private fun getProbeMode(name: IddAddOnApp): PhotoProCommon.Mode {
        return when (name) {
            IddAddOnApp.PORTRAIT_SELFIE -> PhotoProCommon.Mode.ADDON_PORTRAIT_SELFIE
            IddAddOnApp.PANORAMA -> PhotoProCommon.Mode.ADDON_PANORAMA
            IddAddOnApp.CREATIVE_EFFECT -> PhotoProCommon.Mode.ADDON_CREATIVE_EFFECT
            IddAddOnApp.GOOGLE_LENS -> PhotoProCommon.Mode.ADDON_GOOGLE_LENS
            else -> PhotoProCommon.Mode.UNKNOWN
        }
    }
}
