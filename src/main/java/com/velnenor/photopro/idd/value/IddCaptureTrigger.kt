/*
 * Enumerates what started a capture: camera, volume or SW key, self-timer, or WENA.
 */
package com.velnenor.photopro.idd.value

enum class IddCaptureTrigger {
    CAMERA_KEY,
    VOLUME_KEY,
    SELF_TIMER,
    SW_KEY,
    WENA
}
