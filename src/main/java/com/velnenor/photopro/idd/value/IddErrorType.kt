/*
 * Enumerates camera error types and converts a CameraDeviceHandler.ErrorReason into one through
 * the companion valueOf, which overloads the enum's built-in valueOf(String).
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.device.CameraDeviceHandler
import kotlin.jvm.JvmStatic

internal enum class IddErrorType {
    FAILED_TO_OPEN,
    OTHER,
    ERROR_CAMERA_DEVICE,
    ERROR_CAMERA_DISABLED,
    ERROR_CAMERA_IN_USE,
    ERROR_CAMERA_SERVICE,
    ERROR_MAX_CAMERAS_IN_USE,
    ERROR_ON_CAMERA_DISCONNECTION,
    ERROR_ON_CAPTURE_FAILED,
    ERROR_ON_CONFIGURE_FAILED;

    companion object {
        @JvmStatic
        fun valueOf(value: CameraDeviceHandler.ErrorReason): IddErrorType {
            // Exhaustive with no else, so a new ErrorReason must be mapped here;
            // ERROR_CAMERA_DEVICES becomes ERROR_CAMERA_DEVICE and ERROR_UNKNOWN becomes OTHER.
            return when (value) {
                CameraDeviceHandler.ErrorReason.ERROR_CAMERA_DEVICES -> ERROR_CAMERA_DEVICE
                CameraDeviceHandler.ErrorReason.ERROR_CAMERA_DISABLED -> ERROR_CAMERA_DISABLED
                CameraDeviceHandler.ErrorReason.ERROR_CAMERA_IN_USE -> ERROR_CAMERA_IN_USE
                CameraDeviceHandler.ErrorReason.ERROR_CAMERA_SERVICE -> ERROR_CAMERA_SERVICE
                CameraDeviceHandler.ErrorReason.ERROR_MAX_CAMERAS_IN_USE -> ERROR_MAX_CAMERAS_IN_USE
                CameraDeviceHandler.ErrorReason.ERROR_UNKNOWN -> OTHER
            }
        }
    }
}
