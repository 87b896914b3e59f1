/*
 * Enumerates custom keys: AEL, FN, DISP, BT_C1, or UNKNOWN.
 */
package com.velnenor.photopro.idd.value

enum class IddCustomKey {
    AEL,
    FN,
    DISP,
    BT_C1,
    UNKNOWN
}
