package com.velnenor.photopro.idd.core

/**
 * Empty default bodies let implementers override only the callbacks they need.
 */
interface IddListener {

    /**
     * IDD initialization callback.
     */
    fun onIddInitialized(isSupported: Boolean) {}

    /**
     * IDD error callback.
     */
    fun onIddError(message: String, e: Throwable) {}

    /**
     * IDD sent event callback, called with the probe dump of the sent event.
     */
    fun onIddEventSent(payload: String) {}
}
