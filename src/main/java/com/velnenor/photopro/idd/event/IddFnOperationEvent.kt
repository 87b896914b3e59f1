/*
 * Records a Fn-panel open or close as an IDD event, which can be turned into a PhotoProFnOperation
 * probe message or into a readable text dump. Launcher and mode come from IddContext when the
 * event is created, and the operation type can then be set by chained calls.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.idd.value.IddFnOperationType
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode

/**
 * Default arguments are read each time an event is built, so an event keeps the IddContext values
 * current at that moment.
 */
class IddFnOperationEvent(override val type: String = "FN_OPERATION",
                          override var launchedBy: IddLauncher = IddContext.launchedBy,
                          override var mode: IddMode = IddContext.mode,
                          var operationType: IddFnOperationType = IddFnOperationType.CLOSE) : IddBaseEvent {

    /**
     * Returns the same instance so it can be chained after construction.
     */
    fun operationType(operationType: IddFnOperationType): IddFnOperationEvent =
        this.apply { this.operationType = operationType }

    /**
     * Any exception during building yields an empty default message instead of propagating.
     */
    override fun getProbeEvent(): PhotoPro.PhotoProFnOperation =
        try {
            val operationEvent = PhotoPro.PhotoProFnOperation.newBuilder()
                .setLaunchedBy(getProbeLaunchBy())
                .setMode(getProbeMode())
                .setOperationType(getProbeAction(operationType))
                .build()
            operationEvent
        } catch (e: Exception) {
            PhotoPro.PhotoProFnOperation.newBuilder().build()
        }

    /**
     * This `when` has no else, so each new IddFnOperationType value needs its own branch.
     */
    private fun getProbeAction(operationType : IddFnOperationType) : PhotoPro.PhotoProFnOperation.OperationType =
        when(operationType) {
            IddFnOperationType.OPEN -> { PhotoPro.PhotoProFnOperation.OperationType.OPEN }
            IddFnOperationType.CLOSE -> { PhotoPro.PhotoProFnOperation.OperationType.CLOSE }
        }

    override fun getProbeDump(): String =
        "\nIDD: start" +
            "\nIDD: type: $type" +
            "\nIDD: launchedBy: $launchedBy" +
            "\nIDD: mode: $mode" +
            "\nIDD: operation_type: $operationType" +
            "\nIDD: end"
}
