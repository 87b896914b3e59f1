/*
 * Accepts five flag values, two of them nullable, and ignores them all, returning Unit.
 */
package com.velnenor.photopro.view.viewmodel

internal object FlagsNoOp : (Boolean, Boolean, Boolean, Boolean?, Boolean?) -> Unit {
    override fun invoke(
        enabled: Boolean,
        available: Boolean,
        active: Boolean,
        defaultEnabled: Boolean?,
        defaultActive: Boolean?
    ) {
    }
}
