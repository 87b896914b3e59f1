package com.velnenor.photopro.debug

import android.content.Context
import android.content.SharedPreferences
import android.os.Build

/**
 * Debug switches, kept in their own preferences and set from the debug menu. The menu and the
 * switches are not offered on user builds.
 */
object DebugParameterUtils {

    private const val PREFERENCES_NAME = "debug_parameters"
    const val KEY_MAX_ZOOM_RATIO_TO_X3_LIMITATION_DISABLED = "max_zoom_ratio_to_x3_limitation_disabled"
    const val KEY_DEVICE_STATE_TRANSITION_RESTRICT_ENABLED = "device_state_transition_restrict_enabled"

    fun isUserBuild(): Boolean = Build.TYPE == "user"

    /**
     * Whether the basic modes may zoom up to the platform's maximum instead of their own limit.
     */
    fun isMaxZoomRatioToX3LimitationDisabled(context: Context): Boolean =
        isEnabled(context, KEY_MAX_ZOOM_RATIO_TO_X3_LIMITATION_DISABLED)

    /**
     * Whether a request that the current device state cannot handle throws instead of being
     * logged.
     */
    fun isDeviceStateTransitionRestrictEnabled(context: Context): Boolean =
        isEnabled(context, KEY_DEVICE_STATE_TRANSITION_RESTRICT_ENABLED)

    fun setEnabled(context: Context, key: String, enabled: Boolean) {
        getPreferences(context).edit().putBoolean(key, enabled).apply()
    }

    fun isEnabled(context: Context, key: String): Boolean =
        !isUserBuild() && getPreferences(context).getBoolean(key, false)

    private fun getPreferences(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
}
