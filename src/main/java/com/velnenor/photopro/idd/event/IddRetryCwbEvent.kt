/*
 * Follows the same pattern as the reset event, but for RETRY_CWB, and builds a
 * PhotoPro.PhotoProCwbRetried message. As a plain class it has no generated equals, toString or
 * copy.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode

class IddRetryCwbEvent(
    override val type: String = "RETRY_CWB",
    override var launchedBy: IddLauncher = IddContext.launchedBy,
    override var mode: IddMode = IddContext.mode
) : IddBaseEvent {

    /**
     * The try expression yields the built message, or an empty one on any exception, so the caller
     * always gets a message back.
     */
    override fun getProbeEvent(): PhotoPro.PhotoProCwbRetried = try {
            PhotoPro.PhotoProCwbRetried.newBuilder().apply {
                setLaunchedBy(getProbeLaunchBy())
                setMode(getProbeMode())
            }.build()
        } catch (e: Exception) {
            PhotoPro.PhotoProCwbRetried.newBuilder().build()
        }

    override fun getProbeDump(): String {
            return "\nIDD:" +
                    " start" +
                    "\nIDD: type: $type" +
                    "\nIDD: launchedBy: $launchedBy" +
                    "\nIDD: mode: $mode" +
                    "\nIDD: end"
        }
}
