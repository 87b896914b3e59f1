/*
 * Captures the launcher and mode for an ABGM reset, turning them into a PhotoPro probe message or
 * a text dump.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode

data class IddResetAbgmEvent(
    override val type: String = "RESET_ABGM",
    override var launchedBy: IddLauncher = IddContext.launchedBy,
    override var mode: IddMode = IddContext.mode
) : IddBaseEvent {
    override fun getProbeEvent(): PhotoPro.PhotoProAbgmReset {
        return try {
            val builder = PhotoPro.PhotoProAbgmReset.newBuilder()
            with(builder) {
                setLaunchedBy(getProbeLaunchBy())
                setMode(getProbeMode())
            }
            builder.build()
        } catch (e: Exception) {
            PhotoPro.PhotoProAbgmReset.newBuilder().build()
        }
    }

    override fun getProbeDump(): String {
        // Each field goes on its own line between the start and end markers.
        return "\nIDD: start\nIDD: type: $type\nIDD: launchedBy: $launchedBy\nIDD: mode: $mode\nIDD: end"
    }
}
