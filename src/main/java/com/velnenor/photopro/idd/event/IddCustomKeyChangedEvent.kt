/*
 * Records a change to a custom-key setting as an event, built fluently through key() and after().
 * The event can become a probe message or a text dump. The after value is limited to four setting
 * types. Both outputs render it through getProbeCustomValue, so the message and the dump show the
 * same string. launchedBy and mode default to the IddContext values at the time the event is
 * constructed.
 */
package com.velnenor.photopro.idd.event

import android.text.TextUtils

import com.sonyericsson.idd.probe.android.camera.PhotoPro.PhotoProCustomKeyChanged
import com.velnenor.photopro.configuration.parameters.AelCustom
import com.velnenor.photopro.configuration.parameters.DispCustomExtensionData
import com.velnenor.photopro.configuration.parameters.FunctionCustomExtensionData
import com.velnenor.photopro.configuration.parameters.RemoteButtonCustom
import com.velnenor.photopro.configuration.parameters.UserSettingValue
import com.velnenor.photopro.idd.value.IddCustomKey
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode

data class IddCustomKeyChangedEvent(
        override val type: String = "CUSTOM_KEY_CHANGED",
        override var launchedBy: IddLauncher = IddContext.launchedBy,
        override var mode: IddMode = IddContext.mode,
        var key: IddCustomKey = IddCustomKey.UNKNOWN) : IddBaseEvent {

    /**
     * The initializer stores null directly, but the setter accepts only the four listed types. Any
     * other value, including an explicit null, throws IllegalArgumentException and leaves the
     * previous value in place.
     */
    var after: Any? = null
        set(value) {
            if (value is DispCustomExtensionData ||
                    value is AelCustom ||
                    value is FunctionCustomExtensionData ||
                    value is RemoteButtonCustom) {
                field = value
            } else {
                throw IllegalArgumentException("Unsupported value.")
            }
        }

    fun key(value: IddCustomKey): IddCustomKeyChangedEvent = apply { key = value }

    /**
     * Returns the same instance for chaining and passes on the setter's exception for unsupported
     * values.
     */
    fun after(value: Any?): IddCustomKeyChangedEvent = apply { after = value }

    override fun getProbeEvent(): PhotoProCustomKeyChanged {
        // Any exception while building is swallowed, and an empty default message is returned
        // instead.
        return try {
            val builder = PhotoProCustomKeyChanged.newBuilder()
            builder.setLaunchedBy(getProbeLaunchBy())
            builder.setMode(getProbeMode())
            builder.setCustomKey(key.name)
            // If after was never set, this sends an empty string.
            builder.setAfter(getProbeCustomValue(after))
            builder.build()
        } catch (e: Exception) {
            PhotoProCustomKeyChanged.newBuilder().build()
        }
    }

    override fun getProbeDump(): String =
            "\nIDD: start\n" +
                    "IDD: type: ${type}\n" +
                    "IDD: launchedBy: ${launchedBy}\n" +
                    "IDD: mode: ${mode}\n" +
                    "IDD: key: ${key}\n" +
                    "IDD: after: ${getProbeCustomValue(after)}\n" +
                    "IDD: end"

    /**
     * Joins the setting names with a comma and space, so values named X and Y give "X, Y" and an
     * empty list gives "".
     */
    private fun getProbeStringFromList(customValue: List<UserSettingValue>): String =
            TextUtils.join(", ", customValue.map { it.name })

    /**
     * Enum values yield their name, while extension data yields its joined list.
     */
    private fun getProbeCustomValue(customValue: Any?): String {
        return when (customValue) {
            is AelCustom -> customValue.name
            is DispCustomExtensionData -> getProbeStringFromList(customValue.checkedDispCustomList)
            is FunctionCustomExtensionData -> getProbeStringFromList(customValue.functionCustomList)
            is RemoteButtonCustom -> {
                // Some remote button values are reported under different key names.
                when (customValue) {
                    RemoteButtonCustom.FOCAL_LENGTH -> {
                        "LENS"
                    }
                    RemoteButtonCustom.FRONT -> {
                        "MAIN_FRONT"
                    }
                    RemoteButtonCustom.CAPTURING_MODE -> {
                        "SHOOTING_MODE"
                    }
                    else -> {
                        customValue.name
                    }
                }
            }
            else -> ""
        }
    }
}
