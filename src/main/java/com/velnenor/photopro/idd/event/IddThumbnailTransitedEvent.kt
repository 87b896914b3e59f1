/*
 * Builds a thumbnail-transition probe event from click counts and start/end timestamps that
 * callers accumulate beforehand in shared companion state. getProbeEvent copies that state into
 * the instance and the builder, then always resets it in finally, so each call consumes the
 * accumulated data once. getProbeDump prints the values last copied into the instance.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode

data class IddThumbnailTransitedEvent(
    override val type: String = "THUMBNAIL_TRANSITED",
    override var launchedBy: IddLauncher = IddContext.launchedBy,
    override var mode: IddMode = IddContext.mode,
    var duration: Int = 0,
    var clickTimes: Int = 0) : IddBaseEvent {

    override fun getProbeEvent(): PhotoPro.PhotoProThumbnailTransited {
        return try {
            val thumbnailTransitedEventBuilder = PhotoPro.PhotoProThumbnailTransited.newBuilder()
            thumbnailTransitedEventBuilder.launchedBy = getProbeLaunchBy()
            thumbnailTransitedEventBuilder.mode = getProbeMode()
            this.clickTimes = tempThumbnailClickNum
            thumbnailTransitedEventBuilder.clickTimes = this.clickTimes
            // Millisecond difference of two System.currentTimeMillis readings, narrowed to Int.
            this.duration =
                (thumbnailTransitionEndTime - thumbnailTransitionStartTime).toInt()
            // The duration is set only when positive: with start 1000 and end still 0, the result
            // is -1000 and the field is left unset.
            if (this.duration > 0) {
                thumbnailTransitedEventBuilder.duration = this.duration
            }
            thumbnailTransitedEventBuilder.build()
        } catch (e: Exception) {
            // On any exception, an empty event is returned, and the shared state is still cleared
            // by finally.
            PhotoPro.PhotoProThumbnailTransited.newBuilder().build()
        } finally {
            clearData()
        }
    }

    override fun getProbeDump(): String {
        return "\nIDD: start\n" +
                "IDD: type: $type\n" +
                "IDD: launchedBy: $launchedBy\n" +
                "IDD: mode: $mode\n" +
                "IDD: clickTimes: $clickTimes\n" +
                "IDD: duration: $duration\n" +
                "IDD: end"
    }

    /**
     * Resets only the companion state, so the instance fields keep their copied values for
     * getProbeDump.
     */
    private fun clearData() {
        tempThumbnailClickNum = 0
        thumbnailTransitionStartTime = 0
        thumbnailTransitionEndTime = 0
        isTempThumbnailTransition = false
    }

    // Shared state collected across thumbnail interactions until the next event is built.
    companion object Context {
        var tempThumbnailClickNum: Int = 0
        var isTempThumbnailTransition: Boolean = false
        var thumbnailTransitionStartTime: Long = 0
        var thumbnailTransitionEndTime: Long = 0

        fun updateTempThumbnailClickNum() {
            tempThumbnailClickNum = tempThumbnailClickNum + 1
        }

        /**
         * Alias for isTempThumbnailTransition, which clearData resets to false.
         */
        var thumbnailStatus: Boolean
            get() = isTempThumbnailTransition
            set(status) {
                isTempThumbnailTransition = status
            }

        fun setThumbnailTransitionStart() {
            thumbnailTransitionStartTime = System.currentTimeMillis()
        }

        fun setThumbnailTransitionEnd() {
            thumbnailTransitionEndTime = System.currentTimeMillis()
        }
    }
}
