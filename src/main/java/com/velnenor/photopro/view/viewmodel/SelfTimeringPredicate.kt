/*
 * True only for the self-timer-started event; null and every other event give false.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.view.CameraEventListener.CameraEvent

internal object SelfTimeringPredicate {
    operator fun invoke(event: CameraEvent?): Boolean {
        return event == CameraEvent.SELFTIMER_STARTED
    }
}
