/*
 * Records one camera memory event, either saving settings into a slot or recalling them, and turns
 * it into a text dump for logs and into a PhotoPro.PhotoProMemory probe message. The defaults for
 * launchedBy and mode are read from IddContext each time an instance is built, so the event keeps
 * the context as it was at creation. getProbeEvent builds the top-level message and calls
 * getProbeSetting and the small enum mappers below for each field.
 */
package com.velnenor.photopro.idd.event

import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.sonyericsson.idd.probe.android.camera.PhotoPro.PhotoProCommon.Mode
import com.sonyericsson.idd.probe.android.camera.PhotoPro.PhotoProMemory.Action
import com.sonyericsson.idd.probe.android.camera.PhotoPro.PhotoProMemory.Slot
import com.sonyericsson.idd.probe.android.camera.PhotoPro.PhotoProMemory.Type
import com.sonyericsson.idd.probe.android.camera.PhotoPro.PhotoProSetting
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMemoryAction
import com.velnenor.photopro.idd.value.IddMemorySlot
import com.velnenor.photopro.idd.value.IddMemoryType
import com.velnenor.photopro.idd.value.IddMode
import com.velnenor.photopro.idd.value.IddSetting
import com.velnenor.photopro.setting.CameraSettingsHolder

class IddMemoryEvent(
    override val type: String = "MEMORY",
    override var launchedBy: IddLauncher = IddContext.launchedBy,
    override var mode: IddMode = IddContext.mode,
    var setting: IddSetting = IddSetting(),
    var action: IddMemoryAction = IddMemoryAction.SET,
    var memoryOrRecall: IddMemoryType = IddMemoryType.RECALL,
    var slot: IddMemorySlot? = null
) : IddBaseEvent {

    /**
     * Builds an event from live camera settings by first running the primary constructor with
     * defaults, which captures IddContext, and then overwriting the payload fields.
     */
    constructor(
        holder: CameraSettingsHolder,
        action: IddMemoryAction,
        isSaveMemoryRecall: Boolean,
        slot: IddMemorySlot?
    ) : this() {
        // Snapshots the holder now, so later changes to the camera settings do not alter this
        // event.
        this.setting = IddSetting(holder)
        this.action = action
        // For example, true gives MEMORY (a save) and false gives RECALL.
        this.memoryOrRecall = if (isSaveMemoryRecall) IddMemoryType.MEMORY else IddMemoryType.RECALL
        this.slot = slot
    }

    /**
     * Every line starts with "IDD: " and sits between start and end markers, with a leading
     * newline so the block begins on its own line in the log.
     */
    override fun getProbeDump(): String {

        return "\n" +
                "IDD: " + "start" + "\n" +
                "IDD: " + "type: " + type + "\n" +
                "IDD: " + "launchedBy: " + launchedBy + "\n" +
                "IDD: " + "mode: " + mode + "\n" +
                "IDD: " + "setting: {" + getEventData(setting.toString()) + "}" + "\n" +
                "IDD: " + "action: " + action + "\n" +
                "IDD: " + "memoryOrRecall: " + memoryOrRecall + "\n" +
                "IDD: " + "slot: " + slot + "\n" +
                "IDD: " + "end"
    }

    override fun getProbeEvent(): PhotoPro.PhotoProMemory {
            val builder = PhotoPro.PhotoProMemory.newBuilder()
            // If any mapping step throws, everything already set on this builder is dropped along
            // with it.
            try {
                builder.launchedBy = getProbeLaunchBy()
                builder.mode = getProbeMode()
                builder.setting = getProbeSetting(setting)
                builder.action = getProbeAction(action)
                builder.memoryOrRecall = getProbeMemoryOrRecall(memoryOrRecall)
                // A null slot is left unset rather than mapped.
                if (slot != null) builder.slot = getProbeSlot(slot!!)
                return builder.build()
            } catch (e: Exception) {
                // Fall back to an empty event
                return PhotoPro.PhotoProMemory.newBuilder().build()
            }
        }

    /**
     * Each setting value is turned into a string and passed to a per-field mapper, and the
     * null-safe calls mean a null setting passes null to every mapper.
     */
    private fun getProbeSetting(setting: IddSetting?): PhotoProSetting {
        val builder = PhotoProSetting.newBuilder()
        try {
            builder.aspectRatio = getProbeAspectRatio(setting?.aspectRatio?.toString())
            builder.burstFeedback = getProbeCommonOnOff(setting?.burstFeedback?.toString())
            builder.driveMode = getProbeDriveMode(setting?.driveMode?.toString())
            builder.ev = getProbeEv(setting?.ev?.toString())
            builder.faceDetectionEyeAfExtend =
                getProbeFaceDetectionEyeAf(setting?.faceDetectionEyeAf?.toString())
            builder.fileFormat = getProbeFileFormat(setting?.fileFormat?.toString())
            builder.flash = getProbeFlash(setting?.flash?.toString())
            builder.focusArea = getProbeFocusArea(setting?.focusArea?.toString())
            builder.focusFrameColor =
                getProbeFocusFrameColor(setting?.focusFrameColor?.toString())
            builder.focusMode = getProbeFocusMode(setting?.focusMode?.toString())
            builder.hdrDro = getProbeHdrDro(setting?.hdrDro?.toString())
            builder.lens = getProbeLens(setting?.lens?.toString(), setting?.focalLength?.toString())
            builder.lensCorrection =
                getProbeCommonOnOff(setting?.lensCorrection?.toString())
            builder.iso = getProbeIso(setting?.iso?.toString())
            builder.metering = getProbeMetering(setting?.metering?.toString())
            // This is the layout mode kept in the setting, separate from the event-level mode set
            // from getProbeMode().
            builder.mode = getProbeLayoutMode(setting?.layoutMode?.toString())
            builder.shutterSpeed = getProbeShutterSpeed(setting?.shutterSpeed?.toString())
            builder.softSkin = getProbeCommonOnOff(setting?.softSkin?.toString())
            builder.resolution = getProbeResolution(setting?.resolution?.toString())
            builder.touchToAdjust =
                getProbeTouchToAdjust(setting?.touchToAdjust?.toString())
            builder.whiteBalance = getProbeWhiteBalance(setting?.whiteBalance?.toString())
            // Because toString is applied to the nullable result, a null setting or value sends
            // the literal text "null" here and for Gm below, not an empty field.
            builder.whiteBalanceAb = setting?.whiteBalanceAB.toString()
            builder.whiteBalanceGm = setting?.whiteBalanceGm.toString()
            builder.peaking = getProbeCommonOnOff(setting?.peaking?.toString())
            // This line also calls toString on the nullable result, so the peaking color mapper
            // receives "null" instead of a null value.
            builder.peakingColor = getProbePeakingColor(setting?.peakingColor.toString())
            builder.creativeLook = getProbeCreativeLook(setting?.creativeLook?.toString())
            return builder.build()
        } catch (e: Exception) {
            // Fall back to an empty setting
            return PhotoProSetting.newBuilder().build()
        }
    }

    /**
     * Matching ignores case, so "p" maps to Mode.P and "auto" maps to Mode.AUTO; null or any other
     * text maps to Mode.UNKNOWN.
     */
    private fun getProbeLayoutMode(layoutMode: String?): Mode {
        return when (layoutMode?.uppercase()) {
            "P" -> Mode.P
            "S" -> Mode.S
            "M" -> Mode.M
            "AUTO" -> Mode.AUTO
            else -> Mode.UNKNOWN
        }
    }

    private fun getProbeAction(action: IddMemoryAction): Action {
        // This when has no else branch, so adding an IddMemoryAction value will not compile until
        // it is mapped here; the same holds for the type and slot mappers below.
        return when (action) {
            IddMemoryAction.SET -> Action.SET
            IddMemoryAction.CANCEL -> Action.CANCEL
        }
    }

    private fun getProbeMemoryOrRecall(memoryOrRecall: IddMemoryType): Type {
        return when (memoryOrRecall) {
            IddMemoryType.RECALL -> Type.RECALL
            IddMemoryType.MEMORY -> Type.MEMORY
        }
    }

    /**
     * The names differ on each side, for example SLOT1 maps to SLOT_1.
     */
    private fun getProbeSlot(slot: IddMemorySlot): Slot {
        return when (slot) {
            IddMemorySlot.SLOT1 -> Slot.SLOT_1
            IddMemorySlot.SLOT2 -> Slot.SLOT_2
            IddMemorySlot.SLOT3 -> Slot.SLOT_3
        }
    }
}
