/*
 * Picks which contextual tutorials to show for a display trigger and marks each picked one so it
 * is not offered again. getCanShowContent expands the trigger into candidate types through
 * TutorialController.OpenType.create and filters each one through canShowContent. canShowContent
 * checks the stored never-show flag first, then matches the tutorial against the current capturing
 * mode and camera read from CameraProSetting. The flags for the picked types are set as they are
 * accepted and saved once at the end. With no StoredSettings, nothing is shown and nothing is
 * saved.
 */
package com.velnenor.photopro.view.tutorial

import com.velnenor.photopro.configuration.parameters.DistortionCorrection
import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CommonSettings
import com.velnenor.photopro.setting.StoredSettings

/**
 *  This class handle showing contextual tutorial in BO. "Contextual" here means "this tutorial will be displayed on some specific context".
 */
class ContextualTutorialManager(private val mSettings: StoredSettings?) {

    /**
     * Returns the types to show now, in the order OpenType lists them. Each returned type is
     * flagged never-show before this returns, so a second call with the same trigger returns none
     * of them.
     */
    fun getCanShowContent(trigger: TutorialController.DisplayTrigger): ArrayList<TutorialType> {
        val settings = mSettings ?: return ArrayList()

        val openType = TutorialController.OpenType.create(trigger)
        val showedList = ArrayList<TutorialType>()

        for (tutorialType in openType.tutorialTypes) {
            if (canShowContent(tutorialType)) {
                showedList.add(tutorialType)
                // The flag is set for all of the type's message types together, and it is set even
                // before the caller has displayed anything.
                settings.messageSettings.setNeverShow(tutorialType.messageTypes, true)
            }
        }
        // The save runs once after the loop, and it also runs when the list is empty.
        settings.messageSettings.save()
        return showedList
    }

    private fun canShowContent(tutorialType: TutorialType): Boolean {
        val settings = mSettings ?: return false

        val messageSettings = settings.messageSettings
        // Mode and camera are read from the shared singleton on every call, so the answer follows
        // whatever is selected at that moment.
        val capturingMode = CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE)
        val camera = CameraProSetting.getInstance().get(CommonSettings.CAMERA_ID)

        // check neverShow flag first
        if (messageSettings.isNeverShow(tutorialType.messageTypes)) {
            return false
        }

        // Any type not listed here is never shown. For LOW_LIGHT_MODE, a front camera in a mode
        // that is neither basic photo nor video gives true, while the rear camera passes only in
        // basic photo.
        val canShow = when (tutorialType) {
            TutorialType.DRIVE_MODE -> capturingMode.isBasicPhoto && !camera.isFront
            TutorialType.HAND_SHUTTER -> capturingMode.isBasicPhoto && camera.isFront
            TutorialType.EYE_DIRECTION -> (capturingMode.isBasicPhoto || capturingMode.isVideo)
                    && camera.isFront
            TutorialType.LENS_CORRECTION -> {
                // LENS_CORRECTION needs all three conditions: basic photo mode, the ultra wide
                // camera matched by identity, and DistortionCorrection.ON among that camera's
                // options.
                val isUltraWideCamera = camera === CameraInfo.CameraId.ULTRA_WIDE
                val options = DistortionCorrection.getOptions(camera)
                val isCorrectionAvailable = options.contains(DistortionCorrection.ON)
                capturingMode.isBasicPhoto && isUltraWideCamera && isCorrectionAvailable
            }
            TutorialType.LOW_LIGHT_MODE -> (capturingMode.isBasicPhoto
                    || (camera.isFront && !capturingMode.isVideo))
            TutorialType.PRODUCT_SHOWCASE -> capturingMode.isVideo && !camera.isFront
            else -> false
        }
        return canShow
    }
}
