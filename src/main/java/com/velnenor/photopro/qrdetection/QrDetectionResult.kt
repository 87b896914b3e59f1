package com.velnenor.photopro.qrdetection

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiManager
import com.velnenor.photopro.idd.event.IddQrCodeTransitedEvent
import com.velnenor.photopro.util.CamLog
import com.velnenor.photopro.view.messagedialog.DialogId

/**
 * Holds the last QR code read from the preview and acts on it when the user taps its hint: a URL
 * opens in a browser, a Matter code opens in Google Play services, and a Wi-Fi code asks to add
 * the network and then adds it.
 */
class QrDetectionResult(private val activity: Activity, private val scanner: QrCodeScanner) {

    var mParsedResult: ParsedResult? = null

    enum class ParsedResultType {
        URL,
        WIFI,
        MATTER,
        OTHER
    }

    /**
     * What a QR code says, by type: the URL (also the Matter payload), or the Wi-Fi network's
     * security type, SSID, password and hidden flag.
     */
    class ParsedResult private constructor(
        private val url: String?,
        private val networkType: String?,
        private val ssid: String?,
        private val password: String?,
        private val hidden: Boolean,
        private val parsedResultType: ParsedResultType
    ) {
        constructor(url: String, type: ParsedResultType) :
                this(url, null, null, null, false, type)

        constructor(type: ParsedResultType) : this(null, null, null, null, false, type)

        constructor(
            networkType: String?,
            ssid: String?,
            password: String?,
            hidden: Boolean,
            type: ParsedResultType
        ) : this(null, networkType, ssid, password, hidden, type)

        fun getUrl(): String? = url
        fun getNetworkType(): String? = networkType
        fun getSsid(): String? = ssid
        fun getPassword(): String? = password
        fun isHidden(): Boolean = hidden
        fun getParsedResultType(): ParsedResultType = parsedResultType

        /**
         * A Wi-Fi code without an SSID names no network, so it does not count as Wi-Fi.
         */
        fun isWifi(): Boolean = parsedResultType == ParsedResultType.WIFI && !ssid.isNullOrEmpty()
    }

    /**
     * A code has been read: scanning goes on for the next one.
     */
    fun notifyQrDetect() {
        scanner.start()
    }

    fun handleResult() {
        val result = mParsedResult ?: return
        when {
            result.getParsedResultType() == ParsedResultType.URL -> {
                var url = result.getUrl() ?: return
                if (Uri.parse(url).scheme == null) {
                    url = "http://$url"
                }
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            result.getParsedResultType() == ParsedResultType.MATTER -> {
                val url = result.getUrl() ?: return
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .setPackage("com.google.android.gms"))
            }
            result.isWifi() -> scanner.requestShowDialog(DialogId.APPLICATION_NOTIFICATION_NETWORK)
        }
    }

    /**
     * Adds the Wi-Fi network of the last code and connects to it. Where the system refuses, the
     * user is asked to open the Wi-Fi settings instead.
     */
    @Suppress("DEPRECATION")
    fun handleWifiResult() {
        val result = mParsedResult ?: return
        if (!result.isWifi()) {
            return
        }
        val config = when (result.getNetworkType()) {
            WifiConnectionHelper.WIFI_RESULT_TYPE_WEP -> WifiConnectionHelper.changeNetworkWEP(result)
            WifiConnectionHelper.WIFI_RESULT_TYPE_WPA,
            WifiConnectionHelper.WIFI_RESULT_TYPE_WPA2,
            WifiConnectionHelper.WIFI_RESULT_TYPE_SAE -> WifiConnectionHelper.changeNetworkWPA(result)
            else -> WifiConnectionHelper.changeNetworkUnEncrypted(result)
        }
        val wifiManager = activity.applicationContext.getSystemService(WifiManager::class.java)
        val networkId = wifiManager?.addNetwork(config) ?: -1
        if (networkId == -1 || !wifiManager!!.enableNetwork(networkId, true)) {
            CamLog.w("Wi-Fi network could not be added")
            scanner.requestShowDialog(DialogId.CONNECT_WIFI_SETTING)
        }
    }

    private fun startActivity(intent: Intent) {
        try {
            activity.startActivity(intent)
            IddQrCodeTransitedEvent().send()
        } catch (e: ActivityNotFoundException) {
            CamLog.w("No activity for " + intent.data, e)
        }
    }
}
