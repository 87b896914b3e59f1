/*
 * Two-level thermal status, NORMAL or HIGH, with no unknown value.
 */
package com.velnenor.photopro.idd.value

enum class IddThermalStatus {
    NORMAL,
    HIGH
}
