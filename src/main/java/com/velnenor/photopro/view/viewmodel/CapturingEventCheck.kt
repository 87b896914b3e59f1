/*
 * Tells whether a camera event belongs to capturing: true only for CAPTURE_PREPARED,
 * CAPTURE_STARTED or BURST_STARTED.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.view.CameraEventListener.CameraEvent
import com.velnenor.photopro.view.CameraEventListener.CameraEvent.BURST_STARTED
import com.velnenor.photopro.view.CameraEventListener.CameraEvent.CAPTURE_PREPARED
import com.velnenor.photopro.view.CameraEventListener.CameraEvent.CAPTURE_STARTED

internal object CapturingEventCheck : (CameraEvent?) -> Boolean {
    /**
     * A null event matches none of the three constants and so gives false, like every other event.
     */
    override fun invoke(event: CameraEvent?) =
        event == CAPTURE_PREPARED || event == CAPTURE_STARTED || event == BURST_STARTED
}
