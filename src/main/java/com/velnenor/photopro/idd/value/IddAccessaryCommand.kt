/*
 * Enumerates accessory commands such as record, AF-on, focus and zoom steps, flip, plus UNKNOWN.
 */
package com.velnenor.photopro.idd.value

enum class IddAccessaryCommand {
    S1,
    S2,
    RECORD,
    C1,
    AF_ON,
    FOCUS_PLUS,
    FOCUS_MINUS,
    ZOOM_PLUS,
    ZOOM_MINUS,
    FLIP,
    UNKNOWN
}
