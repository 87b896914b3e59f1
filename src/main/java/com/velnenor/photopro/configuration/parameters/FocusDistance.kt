package com.velnenor.photopro.configuration.parameters

import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.util.CamLog
import com.velnenor.photopro.util.capability.PlatformCapability
import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt

/**
 * FocusDistance is a helper to manage focus distance ranges, steps and their conversions.
 * The range of focus distance is "Macro to 1m to Infinity" and divided into steps.
 */
object FocusDistance {
    // Number of steps the whole range from Macro to Infinity is divided into.
    private const val NUMBER_OF_DIVISION_FOR_THE_WHOLE_RANGE = 1023

    /**
     * 0 means infinity and 1 means one metre; larger values are closer, up to the camera's macro
     * value.
     */
    private const val FOCUS_DISTANCE_INFINITY = 0F
    private const val FOCUS_DISTANCE_1M = 1F

    // The range "macro to 1m" should be occupied in the 2/3 of the whole range
    // against the range "1m to infinity".
    private const val RATIO_OF_THE_RANGE_FROM_1M_TO_INFINITY = FOCUS_DISTANCE_1M
    private const val RATIO_OF_THE_RANGE_FROM_MACRO_TO_1M =
        RATIO_OF_THE_RANGE_FROM_1M_TO_INFINITY * 2

    /**
     * 1023 * 2 / 3 = 682, so steps 0..682 cover macro to 1m and 683..1023 cover 1m to infinity.
     */
    @JvmStatic
    private fun getOneMeterStep() = (NUMBER_OF_DIVISION_FOR_THE_WHOLE_RANGE *
            RATIO_OF_THE_RANGE_FROM_MACRO_TO_1M /
            (RATIO_OF_THE_RANGE_FROM_1M_TO_INFINITY + RATIO_OF_THE_RANGE_FROM_MACRO_TO_1M)).roundToInt()

    @JvmStatic
    fun getDefaultStep() = getOneMeterStep()

    @JvmStatic
    val stepSize: Int
        get() = NUMBER_OF_DIVISION_FOR_THE_WHOLE_RANGE

    /**
     * Step 0 gives the macro value, 682 gives 1.0 and 1023 gives 0 (infinity); step 853 gives 170
     * / 341, about 0.5.
     */
    @JvmStatic
    fun calculateFocusDistance(cameraId: CameraInfo.CameraId, step: Float): Float {
        CamLog.e("CAL DISTANCE:$step")
        val oneMeterStep = getOneMeterStep()
        return if (step <= oneMeterStep) {
            val macro = PlatformCapability.getMacroValue(cameraId)
            // The range from macro to 1M should be adjusted to the range of [1.0, macro]
            macro - (macro - 1) / oneMeterStep * step
        } else {
            FOCUS_DISTANCE_INFINITY + (1 / (NUMBER_OF_DIVISION_FOR_THE_WHOLE_RANGE - oneMeterStep.toFloat())) *
                    (NUMBER_OF_DIVISION_FOR_THE_WHOLE_RANGE - step)
        }
    }

    /**
     * Inverse of calculateFocusDistance, rounded to the nearest step; distance 0.5 gives 171 + 682
     * = 853, and 1.0 gives 682 from either branch.
     */
    @JvmStatic
    fun calculateFocusStep(cameraId: CameraInfo.CameraId, distance: Float): Int {
        val oneMeterStep = getOneMeterStep()
        return if (FOCUS_DISTANCE_1M <= distance) {
            val macro = PlatformCapability.getMacroValue(cameraId)
            ((macro - distance) / ((macro - 1) / oneMeterStep.toFloat())).roundToInt()
        } else {
            ((FOCUS_DISTANCE_1M - distance) /
                    (FOCUS_DISTANCE_1M / (NUMBER_OF_DIVISION_FOR_THE_WHOLE_RANGE - oneMeterStep.toFloat())))
                    .roundToInt() + oneMeterStep
        }
    }

    /**
     * Matches getDefaultStep, since distance 1.0 is step 682.
     */
    @JvmStatic
    fun getDefaultDistance(): Float {
        return 1f
    }
}
