/*
 * Models a CB_RESET event as a data class and turns it into a PhotoPro.PhotoProCbReset probe
 * message and a multi-line text dump. Kotlin evaluates default arguments on each constructor call,
 * so launchedBy and mode take the IddContext values at the moment the event is created.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode

data class IddResetCbEvent(
    override val type: String = "CB_RESET",
    override var launchedBy: IddLauncher = IddContext.launchedBy,
    override var mode: IddMode = IddContext.mode
) : IddBaseEvent {

    override fun getProbeEvent(): PhotoPro.PhotoProCbReset {
            var probeEvent: PhotoPro.PhotoProCbReset
            // If setting either field or building throws, the catch returns a message with no
            // fields set rather than letting the exception propagate.
            try {
                probeEvent = PhotoPro.PhotoProCbReset.newBuilder().apply {
                    setLaunchedBy(getProbeLaunchBy())
                    setMode(getProbeMode())
                }.build()
            } catch (e: Exception) {
                probeEvent = PhotoPro.PhotoProCbReset.newBuilder().build()
            }
            return probeEvent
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
