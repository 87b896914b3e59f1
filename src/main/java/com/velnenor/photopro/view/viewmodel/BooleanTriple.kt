/*
 * Packs three booleans into a Triple, keeping the order of the arguments.
 */
package com.velnenor.photopro.view.viewmodel

internal object BooleanTriple : (Boolean, Boolean, Boolean) -> Triple<Boolean, Boolean, Boolean> {
    override fun invoke(first: Boolean, second: Boolean, third: Boolean) = Triple(first, second, third)
}
