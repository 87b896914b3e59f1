/*
 * Describes one performance measurement (launcher, mode, action label, processing duration and
 * invalid count) and turns it into either a probe message or a readable text dump. Launcher and
 * mode default to the values in IddContext at the moment the event is created. The fluent setters
 * change the instance and return it, so fields are set before getProbeEvent or getProbeDump is
 * called.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode

/**
 * Defaults are read once at construction, so later IddContext changes do not reach an existing
 * event.
 */
class IddBurstPerformanceEvent(
        override val type: String = "PERFORMANCE",
        override var launchedBy: IddLauncher = IddContext.launchedBy,
        override var mode: IddMode = IddContext.mode,
        var action: String = "POST_PROCESS_HDR",
        var process_duration_time: Int = 0,
        var invalid_count: Int = 0
) : IddBaseEvent {

    /**
     * Returns the same instance, allowing chained calls such as
     * processDurationTime(120).invalidCount(2).
     */
    fun processDurationTime(process_duration_time: Int): IddBurstPerformanceEvent {
        this.process_duration_time = process_duration_time
        return this
    }

    fun invalidCount(invalid_count: Int): IddBurstPerformanceEvent {
        this.invalid_count = invalid_count
        return this
    }

    companion object Context {
        /**
         * Shared mutable state across all instances of this class.
         */
        var remoteOperationInvalidCount: Int = 0
    }

    override fun getProbeEvent(): PhotoPro.PhotoProPerformance {
        // Any exception during building yields an empty message instead, so callers still get a
        // message, possibly with no fields set.
        return try {
            PhotoPro.PhotoProPerformance.newBuilder()
                    .setLaunchedBy(getProbeLaunchBy())
                    .setMode(getProbeMode())
                    .setAction(action)
                    .setProcessDurationTime(process_duration_time)
                    .setInvalidCount(invalid_count)
                    .build()
        } catch (e: Exception) {
            PhotoPro.PhotoProPerformance.newBuilder().build()
        }
    }

    override fun getProbeDump(): String {
        // Output starts with a newline, with each field on its own "IDD: " line between start and
        // end markers.
        return "" +
                "\n" + "IDD: " + "start" +
                "\n" + "IDD: " + "type: $type" +
                "\n" + "IDD: " + "launchedBy: $launchedBy" +
                "\n" + "IDD: " + "mode: $mode" +
                "\n" + "IDD: " + "action: $action" +
                "\n" + "IDD: " + "process_duration_time: $process_duration_time" +
                "\n" + "IDD: " + "invalid_count: $invalid_count" +
                "\n" + "IDD: " + "end"
    }
}
