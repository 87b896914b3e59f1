package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode

/**
 * Data record for notifying that a capability error has happened.
 *
 * @property type  The event type.
 * @property launchedBy  The process launched this Photo Pro.
 * @property mode  The behavior mode of this Photo Pro.
 */
data class IddCapabilityErrorEvent(
    override val type: String = "CAPABILITY_ERROR",
    override var launchedBy: IddLauncher = IddContext.launchedBy,
    override var mode: IddMode = IddContext.mode
) : IddBaseEvent {

    /**
     * Gets probe data transfers the event data to.
     *
     * @return Generated probe event.
     */
    override fun getProbeEvent(): PhotoPro.PhotoProCapabilityErrorHappened {
        try {
            val builder = PhotoPro.PhotoProCapabilityErrorHappened.newBuilder()
            builder.launchedBy = getProbeLaunchBy()
            builder.mode = getProbeMode()

            return builder.build()
        } catch (e: Exception) {
            // Any failure while filling the builder falls back to an event with no fields set, so
            // callers get a message instead of an exception.
            return PhotoPro.PhotoProCapabilityErrorHappened.newBuilder().build()
        }

    }

    /**
     * Gets probe dump represents the contents of probe event.
     *
     * @return Generated probe dump.
     */
    override fun getProbeDump(): String {
        // Reads each property once into a local, since launchedBy and mode are mutable and may be
        // reassigned after construction.
        val type = type
        val launchedBy = launchedBy
        val mode = mode

        return "\nIDD: start" +
                "\nIDD: type: $type" +
                "\nIDD: launchedBy: $launchedBy" +
                "\nIDD: mode: $mode" +
                "\nIDD: end"
    }

}
