/*
 * Describes a deep-link call with an optional before/after IddGeoTag pair that callers assign
 * after construction; getProbeEvent builds a PhotoPro.PhotoProPhotosDeepLinkCalled message from
 * the launcher and that pair, and getProbeDump prints the type and the pair as delimited text.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.idd.value.IddGeoTag
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode

class IddDeepLinkCalledEvent(
    override val type: String = "DEEP_LINK_CALLED",
    override var launchedBy: IddLauncher = IddContext.launchedBy,
    override var mode: IddMode = IddContext.mode,
) : IddBaseEvent {

    var before: IddGeoTag? = null
    var after: IddGeoTag? = null

    override fun getProbeEvent(): PhotoPro.PhotoProPhotosDeepLinkCalled {
        return try {
            val builder = PhotoPro.PhotoProPhotosDeepLinkCalled.newBuilder()
                .setLaunchedBy(this.getProbeLaunchBy())
            // The tags are written, as their string forms, only when both are set; if either is
            // null the message carries just the launcher.
            if (before != null && after != null) {
                builder.setBefore(before.toString())
                    .setAfter(after.toString())
            }
            builder.build()
        } catch (e: Exception) {
            // On any exception an empty message is returned in place of the partly built one.
            return PhotoPro.PhotoProPhotosDeepLinkCalled.newBuilder().build()
        }
    }

    override fun getProbeDump(): String {

        val mType = this.type
        val mBefore = this.before
        val mAfter = this.after

        return "\nIDD: start" +
                "\nIDD: type: " + mType +
                "\nIDD: before: " + mBefore +
                "\nIDD: after: " + mAfter +
                "\nIDD: end"
    }
}
