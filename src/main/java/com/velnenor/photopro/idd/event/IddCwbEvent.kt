/*
 * Records whether CWB is available as an event whose launcher and mode default to IddContext's
 * values when the object is built; getProbeEvent copies the fields into a PhotoPro.PhotoProCwbSet
 * message, and getProbeDump prints them as delimited text lines.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode

data class IddCwbEvent(
    override val type: String = "SET_CWB",
    override var launchedBy: IddLauncher = IddContext.launchedBy,
    override var mode: IddMode = IddContext.mode,
    var isCwbAvailable: Boolean = false
) : IddBaseEvent {

    /**
     * Runs the primary constructor with every default first, so launchedBy and mode still come
     * from IddContext, and then sets the flag.
     */
    constructor(isCwbAvailable: Boolean) : this() {
        this.isCwbAvailable = isCwbAvailable
    }

    override fun getProbeEvent(): PhotoPro.PhotoProCwbSet {
        return try {
            PhotoPro.PhotoProCwbSet.newBuilder()
                .setLaunchedBy(this.getProbeLaunchBy())
                .setMode(this.getProbeMode())
                .setIsCwbAvailable(this.isCwbAvailable)
                .build()
        } catch (e: Exception) {
            // Any builder exception yields an empty message instead of propagating.
            PhotoPro.PhotoProCwbSet.newBuilder().build()
        }
    }

    override fun getProbeDump(): String {
        return "\nIDD: start" +
                "\nIDD: type: " + type +
                "\nIDD: launchedBy: " + launchedBy +
                "\nIDD: mode: " + mode +
                "\nIDD: isCwbAvailable: " + isCwbAvailable +
                "\nIDD: end"
    }
}
