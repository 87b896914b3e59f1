/*
 * Records that the long time usage guide was shown, as a PhotoPro probe message or a text dump.
 * launchedBy and mode take the IddContext values at construction, and from defaults to
 * NOTIFICATION until the chainable from() changes it.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode
import com.velnenor.photopro.idd.value.IddShowFrom

/**
 * To log the long time usage guide showed event
 */
class IddLongTimeUsageGuideShowedEvent(
    override val type: String = "LONGTIME_SHOWED",
    override var launchedBy: IddLauncher = IddContext.launchedBy,
    override var mode: IddMode = IddContext.mode,
    var from: IddShowFrom = IddShowFrom.NOTIFICATION) : IddBaseEvent {

    /**
     * To set from to be logged
     * @param from The guide is opened from
     * @return IddLongTimeUsageGuideShowedEvent
     */
    fun from(from: IddShowFrom): IddLongTimeUsageGuideShowedEvent {
        // Mutates this instance and returns it, so a caller can write
        // IddLongTimeUsageGuideShowedEvent().from(IddShowFrom.MENU) in one expression.
        this.from = from
        return this
    }

    override fun getProbeEvent(): PhotoPro.PhotoProLongTimeUsageGuideShowed {
        try {
            val event = PhotoPro.PhotoProLongTimeUsageGuideShowed.newBuilder()
                .setLaunchedBy(getProbeLaunchBy())
                .setMode(getProbeMode())
                .setFrom(getProbeFrom(from))
                .build()
            return event
        } catch (e: Exception) {
            // Any exception while building yields an empty message with no fields set, instead of
            // reaching the caller.
            return PhotoPro.PhotoProLongTimeUsageGuideShowed.newBuilder().build()
        }
    }

    private fun getProbeFrom(from: IddShowFrom): PhotoPro.PhotoProLongTimeUsageGuideShowed.ShowFrom {
        // Used as an expression with no else branch, so a new IddShowFrom value fails compilation
        // until it is mapped here.
        val result = when (from) {
            IddShowFrom.NOTIFICATION -> {
                PhotoPro.PhotoProLongTimeUsageGuideShowed.ShowFrom.NOTIFICATION
            }
            IddShowFrom.MENU -> {
                PhotoPro.PhotoProLongTimeUsageGuideShowed.ShowFrom.MENU
            }
        }
        return result
    }

    override fun getProbeDump(): String {
        val builder = StringBuilder()
        // Each field gets its own newline-prefixed line between start and end markers.
        builder.append("\nIDD: start")
        builder.append("\nIDD: type: $type")
        builder.append("\nIDD: launchedBy: $launchedBy")
        builder.append("\nIDD: mode: $mode")
        builder.append("\nIDD: from: $from")
        builder.append("\nIDD: end")
        return builder.toString()
    }

}
