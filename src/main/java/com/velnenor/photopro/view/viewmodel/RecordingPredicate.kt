/*
 * True for the recording paused, started, resumed or stopped events; a null or any other event
 * gives false.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.view.CameraEventListener.CameraEvent

internal object RecordingPredicate {
    operator fun invoke(event: CameraEvent?): Boolean {
        return event == CameraEvent.RECORDING_PAUSED || event == CameraEvent.RECORDING_STARTED || event == CameraEvent.RECORDING_RESUMED || event == CameraEvent.RECORDING_STOPPED
    }

}
