/*
 * Records a device-connected event and turns it into either a PhotoProDeviceConnected probe
 * message or a text dump. Launcher and mode default to the IddContext values read when the event
 * is constructed. Accessary defaults to UNKNOWN and can be replaced through the chainable setter
 * before getProbeEvent runs.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro.PhotoProDeviceConnected
import com.velnenor.photopro.idd.value.IddAccessaryType
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode

/**
 * @brief Event DEVICE_CONNECTED
 */
 class IddDeviceConnectedEvent(
    override val type: String = "DEVICE_CONNECTED",
    launchedBy: IddLauncher = IddContext.launchedBy,
    mode: IddMode = IddContext.mode,
    accessary: IddAccessaryType = IddAccessaryType.UNKNOWN
): IddBaseEvent {
    override var launchedBy = launchedBy
    override var mode = mode
    var accessary: IddAccessaryType = accessary
    /**
     * Returns the event itself, so a call such as IddDeviceConnectedEvent().accessary(value) can
     * be chained.
     */
    fun accessary(value: IddAccessaryType) = apply { this.accessary = value }

    override fun getProbeEvent(): PhotoProDeviceConnected {
        return try {
            PhotoProDeviceConnected.newBuilder().apply {
                launchedBy = getProbeLaunchBy()
                mode = getProbeMode()
                // The qualified this is required because, inside apply, a bare accessary would
                // refer to the builder's own property.
                accessary = getProbeDeviceConnected(this@IddDeviceConnectedEvent.accessary)
            }.build()
        } catch (exception: Exception) {
            // If building fails with an exception, an empty message with default field values is
            // returned instead of the exception propagating.
            PhotoProDeviceConnected.newBuilder().build()
        }
    }
    /**
     * Reads the current field values, so a dump taken after accessary(value) shows the updated
     * value.
     */
    override fun getProbeDump(): String{
        return  "\nIDD: start" +
                "\nIDD: type: ${type}" +
                "\nIDD: launchedBy: ${launchedBy}" +
                "\nIDD: mode: ${mode}" +
                "\nIDD: accessary: ${accessary}" +
                "\nIDD: end"

    }
    /**
     * Convert [IddAccessaryType] type to its [PhotoProDeviceConnected.Accessary]
     * @param [accessaryType] accessary of this event
     * @return [PhotoProDeviceConnected.Accessary], EXTERNAL_DISPLAY for anything but BT_COMMANDER
     */
    private fun getProbeDeviceConnected(accessaryType: IddAccessaryType):PhotoProDeviceConnected.Accessary {
        return when (accessaryType) {
            IddAccessaryType.BT_COMMANDER -> PhotoProDeviceConnected.Accessary.BT_COMMANDER
            else -> PhotoProDeviceConnected.Accessary.EXTERNAL_DISPLAY
        }
    }
}
