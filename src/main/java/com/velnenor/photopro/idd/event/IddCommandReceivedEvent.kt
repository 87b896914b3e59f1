/*
 * Records an accessory command as a probe event and builds a PhotoProCommandReceived message or a
 * text dump from it. The launcher and mode defaults are read from the shared IddContext when the
 * event is constructed, so IddContext must be set first; later changes to it do not reach events
 * that already exist. The command starts as UNKNOWN until command(...) sets it.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.idd.value.IddAccessaryCommand
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode

data class IddCommandReceivedEvent(override val type: String = "COMMAND_RECEIVED",
                                   override var launchedBy: IddLauncher = IddContext.launchedBy,
                                   override var mode: IddMode = IddContext.mode,
                                   var command: IddAccessaryCommand = IddAccessaryCommand.UNKNOWN
        ) : IddBaseEvent {

    /**
     * Returns the same instance so the call can chain onto construction, for example
     * IddCommandReceivedEvent().command(IddAccessaryCommand.S1).
     */
    fun command(value: IddAccessaryCommand): IddCommandReceivedEvent {
        command = value
        return this
    }

    override fun getProbeEvent(): PhotoPro.PhotoProCommandReceived {
        // Any exception while mapping or building is swallowed, and an empty message is returned
        // instead.
        return try {
            val builder = PhotoPro.PhotoProCommandReceived.newBuilder()
            builder.launchedBy = getProbeLaunchBy()
            builder.mode = getProbeMode()
            builder.command = getProbeBTCommand(command)
            builder.build()
        } catch (e: Exception) {
            PhotoPro.PhotoProCommandReceived.newBuilder().build()
        }
    }

    override fun getProbeDump(): String {
        // Each field goes on its own prefixed line between start and end markers.
        return "\nIDD: start" +
                "\nIDD: type: $type" +
                "\nIDD: launchedBy: $launchedBy" +
                "\nIDD: mode: $mode" +
                "\nIDD: command: $command" +
                "\nIDD: end"
    }

    private fun getProbeBTCommand(command: IddAccessaryCommand): PhotoPro.PhotoProCommandReceived.Command {
        // Nine commands map one-to-one by name. Every other value, including the default UNKNOWN,
        // falls through to FLIP.
        return when (command) {
            IddAccessaryCommand.S1 -> PhotoPro.PhotoProCommandReceived.Command.S1
            IddAccessaryCommand.S2 -> PhotoPro.PhotoProCommandReceived.Command.S2
            IddAccessaryCommand.RECORD -> PhotoPro.PhotoProCommandReceived.Command.RECORD
            IddAccessaryCommand.C1 -> PhotoPro.PhotoProCommandReceived.Command.C1
            IddAccessaryCommand.AF_ON -> PhotoPro.PhotoProCommandReceived.Command.AF_ON
            IddAccessaryCommand.FOCUS_PLUS -> PhotoPro.PhotoProCommandReceived.Command.FOCUS_PLUS
            IddAccessaryCommand.FOCUS_MINUS -> PhotoPro.PhotoProCommandReceived.Command.FOCUS_MINUS
            IddAccessaryCommand.ZOOM_PLUS -> PhotoPro.PhotoProCommandReceived.Command.ZOOM_PLUS
            IddAccessaryCommand.ZOOM_MINUS -> PhotoPro.PhotoProCommandReceived.Command.ZOOM_MINUS
            else -> PhotoPro.PhotoProCommandReceived.Command.FLIP
        }
    }
}
