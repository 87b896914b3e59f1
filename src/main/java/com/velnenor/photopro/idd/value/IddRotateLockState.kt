/*
 * Turns a lock flag into LOCKED when true and UNLOCKED when false.
 */
package com.velnenor.photopro.idd.value

enum class IddRotateLockState {
    LOCKED,
    UNLOCKED;

    companion object {
        fun valueOf(value: Boolean) = if (value) {
            LOCKED
        } else {
            UNLOCKED
        }
    }
}
