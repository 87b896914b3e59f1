/*
 * Captures the launcher and mode for a QR code transition, building them into a PhotoPro probe
 * message or a readable dump.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode

data class IddQrCodeTransitedEvent(
    override val type: String = "QR_CODE_TRANSITED",
    override var launchedBy: IddLauncher = IddContext.launchedBy,
    override var mode: IddMode = IddContext.mode
) : IddBaseEvent {
    override fun getProbeEvent(): PhotoPro.PhotoProQrCodeTransited {
        return try {
            val builder = PhotoPro.PhotoProQrCodeTransited.newBuilder()
            with(builder) {
                setLaunchedBy(getProbeLaunchBy())
                setMode(getProbeMode())
            }
            builder.build()
        } catch (e: Exception) {
            PhotoPro.PhotoProQrCodeTransited.newBuilder().build()
        }
    }

    override fun getProbeDump(): String {
        return "\nIDD: start\nIDD: type: $type\nIDD: launchedBy: $launchedBy\nIDD: mode: $mode\nIDD: end"
    }
}
