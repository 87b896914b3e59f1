/*
 * Builds the analytics event sent when a dialog closes, carrying how the app was launched, the
 * current mode and a numeric dialog code. Launcher and mode default to the values in IddContext at
 * the moment the object is created, not when it is sent. The secondary constructor turns a
 * DialogId into the code. getProbeEvent copies the three values into a PhotoProDialogClosed
 * message, and getProbeDump prints them, along with the type, as text.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode
import com.velnenor.photopro.view.messagedialog.DialogId

/**
 * IDD custom event: Close Dialog.
 * Send a event to IDD when a dialog is closed.
 */
data class IddCloseDialogEvent(
    override val type: String = "CLOSE_DIALOG",
    override var launchedBy: IddLauncher = IddContext.launchedBy,
    override var mode: IddMode = IddContext.mode,
    var dialogNum: Int = 0
) : IddBaseEvent {

    /**
     * Constructor.
     *
     * @param dialogId The ID of a dialog which is closed.
     *         If the ID is unknown one, 0 will be set to "dialogNum".
     * @see com.velnenor.photopro.view.messagedialog.DialogId
     */
    constructor(dialogId: DialogId) : this() {
        // Each listed DialogId has one fixed code, and any other id falls through to 0. For
        // example, REMOTE_CONTROL_TIMEOUT gives 504.
        dialogNum = when (dialogId) {
            DialogId.FLASH_UNABLE_FOR_LONG_EXPOSURE ->
                102
            DialogId.FLASH_UNABLE_FOR_CURRENT_LENS ->
                110
            DialogId.FLASH_UNABLE_FOR_CONTINUOUS_SHOOTING ->
                111
            DialogId.HDR_UNABLE_FOR_CONTINUOUS_SHOOTING ->
                112
            DialogId.PHOTOFORMAT_UNABLE_FOR_CURRENT_ASPECT_RATIO ->
                116
            DialogId.RESTRICT_JPEG_ONLY_TRANSFER_AND_TAGGING ->
                131
            DialogId.HDR_UNABLE_FOR_FILE_FORMAT ->
                137
            DialogId.FILE_FORMAT_UNABLE_FOR_HDR ->
                138
            DialogId.FLASHLIGHT_UNABLE_FOR_CURRENT_LENS ->
                141
            DialogId.REMOTE_CONTROL_PROBLEM ->
                501
            DialogId.REMOTE_CONTROL_ALREADY_PAIRED ->
                502
            DialogId.REMOTE_CONTROL_TIMEOUT ->
                504
            DialogId.REMOTE_CONTROL_BT_OFF ->
                503
            DialogId.MIC_RESTRICTION ->
                150
            DialogId.UNLOCK_REQUEST_FOR_SELFIE_ACCESSORY ->
                64
            DialogId.HDR_CONTINUOUS_SHOOTING_RESTRICTION ->
                153
            DialogId.ENDURANCE_MODE_TO_USE_REMOTE ->
                505
            DialogId.ENDURANCE_MODE_TITLE_ATTENTION ->
                506
            DialogId.ENDURANCE_MODE_ENABLE_REMOTE ->
                507
            DialogId.ENDURANCE_MODE_TURN_ON_ENDURANCE ->
                508
            DialogId.ENDURANCE_MODE_CONNECT_REMOTE ->
                509
            DialogId.ENDURANCE_MODE_CONNECT_REMOTE_TO_CONTINUE ->
                510
            DialogId.TO_CONNECT_NEARLY_DEVICES ->
                511
            else ->
                0
        }
    }

    /**
     * If filling or building the message throws, the catch returns a message built with no fields
     * set, so the exception is not passed to the caller.
     */
    override fun getProbeEvent() : PhotoPro.PhotoProDialogClosed {
        return try {
            val builder = PhotoPro.PhotoProDialogClosed.newBuilder().apply {
                // The this@ qualifier is required because inside apply the bare names launchedBy
                // and mode resolve to the builder's own properties, not to this event's.
                launchedBy = this@IddCloseDialogEvent.getProbeLaunchBy()
                mode = this@IddCloseDialogEvent.getProbeMode()
                dlgNumber = this@IddCloseDialogEvent.dialogNum
            }
            builder.build()
        } catch (e: Exception) {
            PhotoPro.PhotoProDialogClosed.newBuilder().build()
        }
    }

    /**
     * Each property is read once into a local before the string is concatenated.
     */
    override fun getProbeDump(): String {
        val type = type
        val launchedBy = launchedBy
        val mode = mode
        val dialogNum = dialogNum
        return "\nIDD: start" +
                "\nIDD: type: $type" +
                "\nIDD: launchedBy: $launchedBy" +
                "\nIDD: mode: $mode" +
                "\nIDD: dialogNum: $dialogNum" +
                "\nIDD: end"
    }
}
