/*
 * Describes a QR code read as an event holding the launcher, mode and QR category, with launcher
 * and mode taken from IddContext when the event is built. Callers set the category through
 * qrType(String). getProbeEvent then packs the fields into a PhotoProQrCodeRead message, and
 * getProbeDump prints them as text.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode

data class IddQrCodeReadEvent(
    override val type: String = "QR_CODE_READ",
    override var launchedBy: IddLauncher = IddContext.launchedBy,
    override var mode: IddMode = IddContext.mode,
    var qrType: PhotoPro.PhotoProQrCodeRead.QrType = PhotoPro.PhotoProQrCodeRead.QrType.OTHER,
): IddBaseEvent {

    /**
     * Matches exact strings only, so "wifi" or an empty string becomes OTHER; returns this so
     * calls can chain.
     */
    fun qrType(type: String) = apply {
        qrType = when (type) {
            "WIFI" -> PhotoPro.PhotoProQrCodeRead.QrType.WIFI
            "MATTER" -> PhotoPro.PhotoProQrCodeRead.QrType.MATTER
            "URL" -> PhotoPro.PhotoProQrCodeRead.QrType.URL
            else -> PhotoPro.PhotoProQrCodeRead.QrType.OTHER
        }
    }

    override fun getProbeEvent(): PhotoPro.PhotoProQrCodeRead {
        return try {
            PhotoPro.PhotoProQrCodeRead.newBuilder()
                .setLaunchedBy(getProbeLaunchBy())
                .setMode(getProbeMode())
                .setQrType(qrType)
                .build()
        } catch (e: Exception) {
            // Any exception while building yields an empty message, so callers never see the
            // failure.
            PhotoPro.PhotoProQrCodeRead.newBuilder().build()
        }
    }

    /**
     * The leading newline starts the dump on its own line.
     */
    override fun getProbeDump() = "\n" + """
        IDD: start
        IDD: type: $type
        IDD: launchedBy: $launchedBy
        IDD: mode: $mode
        IDD: qrType: $qrType
        IDD: end
    """.trimIndent()
}
