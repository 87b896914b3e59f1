/*
 * Enumerates error causes: launch or switch resume timeouts, recording or device errors, unknown.
 */
package com.velnenor.photopro.idd.value

internal enum class IddErrorReason {
    LAUNCH_RESUME_TIMEOUT,
    SWITCH_RESUME_TIMEOUT,
    RECORDING_ERROR,
    DEVICE_ERROR,
    UNKNOWN
}
