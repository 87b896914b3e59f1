package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.idd.value.IddBtDevicePairedType
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode

/**
 * Class describing a event triggered when user pairs Bluetooth device
 * @constructor Create an device paired event with a type, launched by, mode and paired type
 */
data class IddBtDevicePairedEvent (
        override val type: String = "BT_DEVICE_PAIR",
        override var launchedBy: IddLauncher = IddContext.launchedBy,
        override var mode: IddMode = IddContext.mode,
        var pairedType: IddBtDevicePairedType = IddBtDevicePairedType.UNKNOWN
) : IddBaseEvent {

    /**
     * Set paired type
     */
    fun type(type: IddBtDevicePairedType) =
        this.apply {
            // Returns this event so calls can be chained.
            pairedType = type
        }

    override fun getProbeEvent(): PhotoPro.PhotoProBtDevicePaired = try {
            PhotoPro.PhotoProBtDevicePaired.newBuilder().apply {
                launchedBy = getProbeLaunchBy()
                mode = getProbeMode()
                // The enum constant's name is sent, so renaming a constant changes the reported
                // value.
                eventType = pairedType.name
            }.build()
        } catch (e: Exception) {
            // Any exception while building yields an empty event with no fields set, so reading
            // this property never throws.
            PhotoPro.PhotoProBtDevicePaired.newBuilder().build()
        }

    override fun getProbeDump(): String =
            """
IDD: start
IDD: type: $type
IDD: launchedBy: $launchedBy
IDD: mode: $mode
IDD: pairedType: $pairedType
IDD: end"""
}
