/*
 * Enumerates accessory kinds: external display, BT commander, or UNKNOWN.
 */
package com.velnenor.photopro.idd.value

enum class IddAccessaryType {
    EXTERNAL_DISPLAY,
    BT_COMMANDER,
    UNKNOWN
}
