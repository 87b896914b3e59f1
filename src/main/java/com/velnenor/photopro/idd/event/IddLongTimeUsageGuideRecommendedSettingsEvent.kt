/*
 * Records how each recommended setting of the long time usage guide ended up, as checked, not
 * checked or disabled, for face/eye AF and, per camera facing, for video stabilization and
 * multi-frame HDR. A new event takes launchedBy and mode from IddContext and starts with all five
 * setting fields at CHECKED. recommendedSettingActionType then overwrites those fields from the
 * guide's item list. getProbeEvent copies them into a probe message, and getProbeDump renders them
 * as text. All three methods share only these mutable fields, so filling the fields from the list
 * must happen before either output is read.
 */
package com.velnenor.photopro.idd.event

import androidx.lifecycle.LiveData
import com.sonyericsson.idd.probe.android.camera.PhotoPro
import com.sonyericsson.idd.probe.android.camera.PhotoPro.PhotoProLongTimeUsageGuideRecommendedSettings
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.idd.value.IddActionType
import com.velnenor.photopro.idd.value.IddLauncher
import com.velnenor.photopro.idd.value.IddMode
import com.velnenor.photopro.setting.CameraSettings
import com.velnenor.photopro.view.viewmodel.RecommendedSettingItem

/**
 * Represents the IDD event for the recommended settings of the long time usage guide.
 */
class IddLongTimeUsageGuideRecommendedSettingsEvent(
        override val type: String = "LONGTIME_RECOMMENDED_SETTINGS",
        override var launchedBy: IddLauncher = IddContext.launchedBy,
        override var mode: IddMode = IddContext.mode,
        var faceEyeAf: IddActionType = IddActionType.CHECKED,
        var videoStabilization: IddActionType = IddActionType.CHECKED,
        var videoStabilizationFront: IddActionType = IddActionType.CHECKED,
        var mfHdr: IddActionType = IddActionType.CHECKED,
        var mfHdrFront: IddActionType = IddActionType.CHECKED) : IddBaseEvent {


    /**
     * Reads the LiveData's current value once and does not observe it. If that value is null, no
     * field changes and the constructor values remain, by default all CHECKED. Items are applied
     * in list order, so a later item with the same key and facing overwrites an earlier one. Items
     * whose settingKey matches none of the three keys are ignored.
     */
    fun recommendedSettingActionType(recommendedSettingItems: LiveData<List<RecommendedSettingItem>>): IddLongTimeUsageGuideRecommendedSettingsEvent {
        recommendedSettingItems.value?.let {
            it.forEach {
                if (it.selectable) {
                    if (it.isChecked) {
                        when (it.settingKey) {
                            CameraSettings.FACE_DETECTION -> this.faceEyeAf = IddActionType.CHECKED
                            // Any facingId other than FRONT is written to the rear-camera field,
                            // so the front and rear fields are tracked independently.
                            CameraSettings.VIDEO_STABILIZER -> if (it.facingId == CameraInfo.CameraId.FRONT) {
                                this.videoStabilizationFront = IddActionType.CHECKED
                            } else {
                                this.videoStabilization = IddActionType.CHECKED
                            }
                            CameraSettings.VIDEO_MF_HDR -> if (it.facingId == CameraInfo.CameraId.FRONT) {
                                this.mfHdrFront = IddActionType.CHECKED
                            } else {
                                this.mfHdr = IddActionType.CHECKED
                            }
                        }
                    } else {
                        // Example: a selectable VIDEO_STABILIZER item with facingId FRONT and
                        // isChecked false sets videoStabilizationFront to NOT_CHECKED and leaves
                        // videoStabilization untouched.
                        when (it.settingKey) {
                            CameraSettings.FACE_DETECTION ->
                                this.faceEyeAf = IddActionType.NOT_CHECKED
                            CameraSettings.VIDEO_STABILIZER -> if (it.facingId == CameraInfo.CameraId.FRONT) {
                                this.videoStabilizationFront = IddActionType.NOT_CHECKED
                            } else {
                                this.videoStabilization = IddActionType.NOT_CHECKED
                            }
                            CameraSettings.VIDEO_MF_HDR -> if (it.facingId == CameraInfo.CameraId.FRONT) {
                                this.mfHdrFront = IddActionType.NOT_CHECKED
                            } else {
                                this.mfHdr = IddActionType.NOT_CHECKED
                            }
                        }
                    }
                } else {
                    // An item that is not selectable is recorded as DISABLED whatever its
                    // isChecked value, so selectability takes priority over the check state.
                    when (it.settingKey) {
                        CameraSettings.FACE_DETECTION ->
                            this.faceEyeAf = IddActionType.DISABLED
                        CameraSettings.VIDEO_STABILIZER -> if (it.facingId == CameraInfo.CameraId.FRONT) {
                            this.videoStabilizationFront = IddActionType.DISABLED
                        } else {
                            this.videoStabilization = IddActionType.DISABLED
                        }
                        CameraSettings.VIDEO_MF_HDR -> if (it.facingId == CameraInfo.CameraId.FRONT) {
                            this.mfHdrFront = IddActionType.DISABLED
                        } else {
                            this.mfHdr = IddActionType.DISABLED
                        }
                    }
                }
            }
        }
        // Returns the same instance, so the call can be chained straight into getProbeEvent or
        // getProbeDump.
        return this
    }

    /**
     * Builds the message from the current field values, with launchedBy and mode converted by the
     * IddBaseEvent helpers.
     */
    override fun getProbeEvent(): PhotoProLongTimeUsageGuideRecommendedSettings = try {
            PhotoProLongTimeUsageGuideRecommendedSettings.newBuilder()
                    .setLaunchedBy(getProbeLaunchBy())
                    .setMode(getProbeMode())
                    .setFaceEyeAf(getProbeActionType(faceEyeAf))
                    .setVideoStabilization(getProbeActionType(videoStabilization))
                    .setVideoStabilizationFront(getProbeActionType(videoStabilizationFront))
                    .setMfhdr(getProbeActionType(mfHdr))
                    .setMfhdrFront(getProbeActionType(mfHdrFront))
                    .build()
        } catch (e: Exception) {
            // If any step of building throws, an empty message with no fields set is returned
            // instead, so callers always receive a message and never an exception.
            PhotoProLongTimeUsageGuideRecommendedSettings.newBuilder().build()
        }

    /**
     * The when is used as an expression without an else branch, so it must list every
     * IddActionType value. Adding a value to that enum will therefore stop this from compiling
     * until a mapping is added here.
     */
    private fun getProbeActionType(actionType: IddActionType): PhotoPro.PhotoProLongTimeUsageGuideRecommendedSettings.ActionType {
        val type = when (actionType) {
            IddActionType.CHECKED ->
                PhotoProLongTimeUsageGuideRecommendedSettings.ActionType.CHECKED

            IddActionType.NOT_CHECKED ->
                PhotoProLongTimeUsageGuideRecommendedSettings.ActionType.NOT_CHECKED

            IddActionType.DISABLED ->
                PhotoProLongTimeUsageGuideRecommendedSettings.ActionType.DISABLED
        }
        return type
    }

    /**
     * Produces one "IDD:" line per field between start and end markers. The labels use the
     * snake_case names that correspond to the probe message's setters.
     */
    override fun getProbeDump(): String = "\nIDD: start\nIDD: type: $type"
                .plus("\nIDD: launchedBy: $launchedBy")
                .plus("\nIDD: mode: $mode")
                .plus("\nIDD: face_eye_af: $faceEyeAf")
                .plus("\nIDD: video_stabilization: $videoStabilization")
                .plus("\nIDD: video_stabilization_front: $videoStabilizationFront")
                .plus("\nIDD: mfhdr: $mfHdr")
                .plus("\nIDD: mfhdr_front: $mfHdrFront\nIDD: end")
}
