/*
 * Lists the SET and CANCEL actions taken on a memory slot.
 */
package com.velnenor.photopro.idd.value

enum class IddMemoryAction {
    SET,
    CANCEL
}
