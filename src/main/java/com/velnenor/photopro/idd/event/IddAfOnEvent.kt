/*
 * Builds an autofocus-on timing event and turns it into a PhotoPro probe message or a text dump.
 * Callers set the start and end times in the companion before building the event, because the
 * duration is computed from them when the object is built. Lens and focal length are added
 * afterwards with chained setters.
 */
package com.velnenor.photopro.idd.event

import android.os.SystemClock
import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.idd.value.IddFocalLength
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddLens
import com.velnenor.photopro.idd.value.IddMode

data class IddAfOnEvent(override val type: String = "AF_ON_TIME",
                        override var launchedBy: IddLauncher = IddContext.launchedBy,
                        override var mode: IddMode = IddContext.mode,

                        var duration: Long = (afOnEndTime - afOnStartTime)/1000L,
                        var lens: IddLens? = null,
                        var focalLength: IddFocalLength? = null)
    : IddBaseEvent {

    /**
     * If building the message throws any exception, an empty PhotoProAfOnTime message is returned
     * instead.
     */
    @Suppress("TooGenericExceptionCaught")
    override fun getProbeEvent(): PhotoPro.PhotoProAfOnTime = try {
            PhotoPro.PhotoProAfOnTime
                    .newBuilder()
                    .setLaunchedBy(getProbeLaunchBy())
                    .setMode(getProbeMode())
                    .setDuration(duration)
                    .setLens(getProbeLens(lens?.toString(), focalLength?.toString()))
                    .build()
        } catch (e: Exception) { PhotoPro.PhotoProAfOnTime.newBuilder().build() }

    override fun getProbeDump() =  "\nIDD: start" +
            "\nIDD: type: $type" +
            "\nIDD: launchedBy: $launchedBy" +
            "\nIDD: mode: $mode" +
            "\nIDD: duration: $duration" +
            "\nIDD: lens: $lens" +
            "\nIDD: end"

    /**
     * Returns this, so calls to lens and focalLength can be chained.
     */
    fun lens(cameraId: CameraInfo.CameraId) = apply { lens = IddLens(cameraId) }

    fun focalLength(focalLength: Float) = apply { this.focalLength = IddFocalLength(focalLength) }

    companion object Context {
        var afOnStartTime = 0L
        var afOnEndTime = Long.MAX_VALUE

        fun setAfOnStartTime() {
            afOnStartTime = SystemClock.uptimeMillis()
        }

        fun setAfOnEndTime() {
            afOnEndTime = SystemClock.uptimeMillis()
        }
    }
}
