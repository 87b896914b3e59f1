/*
 * Records a touch autofocus change as an event that can be turned into a PhotoProTouchAfChanged
 * probe message or a readable text dump. Launcher and mode default to the IddContext values
 * current when each event is constructed. The action and touch-to-adjust value are filled in
 * afterwards through chained setters, before getProbeEvent or getProbeDump reads them.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro.PhotoProTouchAfChanged
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode
import com.velnenor.photopro.idd.value.IddTouchAfAction

class IddTouchAfEvent(override val type: String = "TOUCH_AF",
                      override var launchedBy: IddLauncher = IddContext.launchedBy,
                      override var mode: IddMode = IddContext.mode,
                      var action: IddTouchAfAction = IddTouchAfAction.UNKNOWN,
                      var touchToAdjust: String? = null): IddBaseEvent {

    /**
     * Returns the same instance so setters can chain, as in
     * IddTouchAfEvent().action(IddTouchAfAction.SET).touchToAdjust(value).
     */
    fun action(afAction: IddTouchAfAction): IddTouchAfEvent {
        this.action = afAction
        return this
    }

    fun touchToAdjust(adjust: String): IddTouchAfEvent {
        this.touchToAdjust = adjust
        return this
    }

    override fun getProbeEvent(): PhotoProTouchAfChanged {
        // If any step of building throws, the exception is swallowed and an empty message with no
        // fields set is returned instead.
        return try {
            PhotoProTouchAfChanged.newBuilder()
                    .setLaunchedBy(getProbeLaunchBy())
                    .setMode(getProbeMode())
                    .setAfAction(getProbeAfAction(action))
                    .setTouchToAdjust(getProbeTouchToAdjust(touchToAdjust))
                    .build()
        } catch (e: Exception) {
            PhotoProTouchAfChanged.newBuilder().build()
        }
    }

    private fun getProbeAfAction(action: IddTouchAfAction): PhotoProTouchAfChanged.AfAction {
        return when (action) {
            IddTouchAfAction.SET -> PhotoProTouchAfChanged.AfAction.SET
            IddTouchAfAction.CANCEL_BUTTON -> PhotoProTouchAfChanged.AfAction.CANCEL_BUTTON
            IddTouchAfAction.PRESS_AGAIN_CANCEL -> PhotoProTouchAfChanged.AfAction.PRESS_AGAIN_CANCEL
            // An action left at its UNKNOWN default is still reported to the probe as SET.
            IddTouchAfAction.UNKNOWN -> PhotoProTouchAfChanged.AfAction.SET
        }
    }

    override fun getProbeDump(): String {
        val type = type
        val launchedBy = launchedBy
        val mode = mode
        val action = action
        val touchToAdjust = touchToAdjust
        // A touchToAdjust that was never set prints as "null".
        return "\nIDD: start" +
                "\nIDD: type: $type" +
                "\nIDD: launchedBy: $launchedBy" +
                "\nIDD: mode: $mode" +
                "\nIDD: action: $action" +
                "\nIDD: touchToAdjust: $touchToAdjust" +
                "\nIDD: end"
    }
}
