/*
 * Forwards IDD callbacks to CamLog: initialization at debug or info level depending on support,
 * errors with their throwable, and each sent event's dump at debug level.
 */
package com.velnenor.photopro.idd

import com.velnenor.photopro.idd.core.IddListener
import com.velnenor.photopro.util.CamLog

class IddCamLog : IddListener {

    override fun onIddInitialized(isSupported: Boolean) {
        if (isSupported) {
            CamLog.d("IDD manager has been initialized.")
        } else {
            CamLog.i("IDD not supported.")
        }
    }

    override fun onIddError(message: String, e: Throwable) {
        CamLog.e(message, e)
    }

    override fun onIddEventSent(payload: String) {
        CamLog.d(payload)
    }
}
