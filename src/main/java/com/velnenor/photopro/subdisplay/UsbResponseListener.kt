/*
 * Four callbacks; only onDataReceived carries a payload, a received String.
 */
package com.velnenor.photopro.subdisplay

interface UsbResponseListener {

    fun onDataReceived(data: String)

    fun onUsbConnected()

    fun onUsbDisconnected()

    fun onDissmissKeyguardRequested()
}
