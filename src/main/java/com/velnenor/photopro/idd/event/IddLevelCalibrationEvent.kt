/*
 * Records a level calibration step as an IDD event and turns it into a PhotoPro probe message or a
 * text dump. Launcher and mode default to what IddContext holds when the event is constructed.
 * Action starts as CANCEL until action() changes it, so set it before calling getProbeEvent or
 * getProbeDump.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddLevelCalibrateAction
import com.velnenor.photopro.idd.value.IddMode

/**
 * Level Calibration Event
 *
 */
class IddLevelCalibrationEvent(
    override val type:String = "LEVEL_CALIBRATION",
    override var launchedBy: IddLauncher = IddContext.launchedBy,
    override var mode: IddMode = IddContext.mode,
    var action:IddLevelCalibrateAction = IddLevelCalibrateAction.CANCEL)
    : IddBaseEvent {

    /**
     * Sets the action and returns this same instance so calls chain, e.g.
     * IddLevelCalibrationEvent().action(IddLevelCalibrateAction.RESET).
     */
    fun action(action:IddLevelCalibrateAction):IddLevelCalibrationEvent {
        this.action = action
        return this
    }

    override fun getProbeEvent(): PhotoPro.PhotoProLevelCalibration {
        // Any exception while filling the builder is caught, and an empty message with default
        // fields is returned instead of throwing.
        try {
            val builder = PhotoPro.PhotoProLevelCalibration.newBuilder()
            builder.launchedBy = (getProbeLaunchBy())
            builder.mode = (getProbeMode())
            builder.action = (getProbeAction(action))
            return builder.build()
        } catch (ex: Exception) {
            return PhotoPro.PhotoProLevelCalibration.newBuilder().build()
        }
    }

    private fun getProbeAction(action: IddLevelCalibrateAction):
            PhotoPro.PhotoProLevelCalibration.CalibrationAction {
        // CALIBRATE maps to the START action, while CANCEL and RESET map to their namesakes.
        when(action){
            IddLevelCalibrateAction.CALIBRATE -> {
                return PhotoPro.PhotoProLevelCalibration.CalibrationAction.CALIBRATION_ACTION_START
            }
            IddLevelCalibrateAction.CANCEL-> {
                return PhotoPro.PhotoProLevelCalibration.CalibrationAction.CALIBRATION_ACTION_CANCEL
            }
            IddLevelCalibrateAction.RESET-> {
                return PhotoPro.PhotoProLevelCalibration.CalibrationAction.CALIBRATION_ACTION_RESET
            }
        }
    }

    override fun getProbeDump(): String {
        // Lists the same fields as the probe message, one per line with an IDD prefix, between
        // start and end lines.
        return "\nIDD: start" +
                "\nIDD: type: $type" +
                "\nIDD: launchedBy: $launchedBy" +
                "\nIDD: mode: $mode" +
                "\nIDD: action: $action" +
                "\nIDD: end"
    }
}
