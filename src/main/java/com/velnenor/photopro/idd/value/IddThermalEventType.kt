/*
 * Thermal event kinds, with separate startup variants of both heated-over-cooling cases, plus
 * UNKNOWN.
 */
package com.velnenor.photopro.idd.value

enum class IddThermalEventType {
    FAIL_TO_START,
    FORCE_QUIT,
    HEATED_OVER_COOLING_LOW_ON_STARTUP,
    HEATED_OVER_COOLING_LOW,
    HEATED_OVER_COOLING_ULTRA_LOW_ON_STARTUP,
    HEATED_OVER_COOLING_ULTRA_LOW,
    UNKNOWN
}
