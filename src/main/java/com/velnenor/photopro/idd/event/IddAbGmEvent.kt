/*
 * Describes an AB/GM white-balance adjustment as an IDD event. Callers set values through the
 * chainable abgm and target methods. getProbeEvent turns the fields into a PhotoProAbgmChanged
 * protobuf message, and getProbeDump turns them into a text block with one line per field.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.configuration.parameters.WhiteBalance
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode
import com.velnenor.photopro.idd.value.IddWhiteBalance

data class IddAbGmEvent(

    override val type: String = "CHANGE_ABGM",

    override var launchedBy: IddLauncher = IddContext.launchedBy,

    override var mode: IddMode = IddContext.mode,

    var ab: String = "0",

    var gm: String = "0",

    var target: IddWhiteBalance? = null

) : IddBaseEvent {

    /**
     * Any exception while building yields an empty message instead of propagating, so IddManager
     * still passes a message to addEvent.
     */
    override fun getProbeEvent():
            PhotoPro.PhotoProAbgmChanged =

        try {
            PhotoPro.PhotoProAbgmChanged
                .newBuilder()
                .setLaunchedBy(getProbeLaunchBy())
                .setMode(getProbeMode())
                .setAb(ab)
                .setGm(gm)
                .setTarget(getProbeTarget(target?.toString()))
                .build()
        } catch (e: Exception) {
            // Falls back to an empty event if building fails.
            PhotoPro.PhotoProAbgmChanged.newBuilder().build()
        }

    override fun getProbeDump():
            String =

        "\nIDD: start" +
                "\nIDD: type: $type" +
                "\nIDD: launchedBy: $launchedBy" +
                "\nIDD: mode: $mode" +
                "\nIDD: ab: $ab" +
                "\nIDD: gm: $gm" +
                "\nIDD: target: $target" +
                "\nIDD: end"

    /**
     * Stores display text from WhiteBalance rather than the raw floats, so ab and gm hold whatever
     * those formatters return.
     */
    fun abgm(ab: Float, gm: Float) = apply {

        this@IddAbGmEvent.ab = WhiteBalance.getAbDisplayText(ab)
        this@IddAbGmEvent.gm = WhiteBalance.getGmDisplayText(gm)
    }

    fun target(value: WhiteBalance) = apply {

        // Wraps the setting in IddWhiteBalance; getProbeTarget later matches on its toString
        // result.
        this@IddAbGmEvent.target = IddWhiteBalance(value)
    }

    /**
     * Maps the target's string form to the probe enum. Null or any unlisted string falls to
     * WHITEBALANCE_AUTO; for example, a target left unset gives null, which gives
     * WHITEBALANCE_AUTO.
     */
    private fun getProbeTarget(target: String?) = when (target) {

        "CUSTOM_1" -> PhotoPro.PhotoProSetting.WhiteBalance.CUSTOM_1

        "CUSTOM_2" -> PhotoPro.PhotoProSetting.WhiteBalance.CUSTOM_2

        "CUSTOM_3" -> PhotoPro.PhotoProSetting.WhiteBalance.CUSTOM_3

        "CLOUDY" -> PhotoPro.PhotoProSetting.WhiteBalance.CLOUDY

        "FLUORESCENT" -> PhotoPro.PhotoProSetting.WhiteBalance.FLUORESCENT

        "INCANDESCENT" -> PhotoPro.PhotoProSetting.WhiteBalance.INCANDESCENT

        "DAYLIGHT" -> PhotoPro.PhotoProSetting.WhiteBalance.DAYLIGHT

        "SHADE" -> PhotoPro.PhotoProSetting.WhiteBalance.SHADE

        else -> PhotoPro.PhotoProSetting.WhiteBalance.WHITEBALANCE_AUTO
    }
}
