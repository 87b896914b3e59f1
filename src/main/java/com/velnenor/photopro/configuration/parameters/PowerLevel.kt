package com.velnenor.photopro.configuration.parameters

/**
 * Enumeration of power levels
 */
enum class PowerLevel {
    /**
     * Declared lowest first, so ordinals rise from NO_LEVEL to LEVEL_2.
     */
    NO_LEVEL,
    LEVEL_1,
    LEVEL_2
}
