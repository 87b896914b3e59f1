/*
 * Names the three memory slots, SLOT1 through SLOT3.
 */
package com.velnenor.photopro.idd.value

enum class IddMemorySlot {
    SLOT1,
    SLOT2,
    SLOT3
}
