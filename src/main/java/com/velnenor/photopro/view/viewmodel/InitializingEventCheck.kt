/*
 * Tells whether a camera event belongs to initializing: true only for INIT, OPEN_STARTED or
 * BOKEH_SWITCH_STARTED.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.view.CameraEventListener.CameraEvent
import com.velnenor.photopro.view.CameraEventListener.CameraEvent.BOKEH_SWITCH_STARTED
import com.velnenor.photopro.view.CameraEventListener.CameraEvent.INIT
import com.velnenor.photopro.view.CameraEventListener.CameraEvent.OPEN_STARTED

internal object InitializingEventCheck : (CameraEvent?) -> Boolean {
    /**
     * A null event matches none of the three constants and so gives false.
     */
    override fun invoke(event: CameraEvent?) =
        event == INIT || event == OPEN_STARTED || event == BOKEH_SWITCH_STARTED
}
