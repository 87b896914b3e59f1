package com.velnenor.photopro.view

import android.view.View
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CommonSettings
import kotlin.jvm.JvmStatic

object HapticFeedback {
    /**
     * A haptic effect to signal the system accepting the UI gesture
     */
    const val EFFECT_TICK = 4
    /**
     * A haptic effect to signal the user that an action has occurred.
     */
    const val EFFECT_HEAVY_CLICK = 1

    /**
     * Executes the haptic effect according to the current setting
     * @param view The view with which to preform haptic feedback
     * @param effect The haptic effect to perform
     */
    @JvmStatic
    fun perform(view: View, effect: Int) {
        // The setting is read on every call, so a change to it applies at once. The cast throws if
        // the setting holds another type.
        val hapticSetting = CameraProSetting.getInstance().get(
                CommonSettings.HAPTIC_FEEDBACK) as com.velnenor.photopro.configuration.parameters.HapticFeedback
        // When the setting is off, no haptic effect is performed.
        if (hapticSetting.booleanValue) {
            view.performHapticFeedback(effect)
        }
    }
}
