/*
 * Enumerates three action states: not checked, checked, or disabled.
 */
package com.velnenor.photopro.idd.value

enum class IddActionType {
    NOT_CHECKED,
    CHECKED,
    DISABLED
}
