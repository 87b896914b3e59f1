/*
 * Returns true only when all three flags are false; non-short-circuit and evaluates every
 * argument.
 */
package com.velnenor.photopro.view.viewmodel

internal object PreviewingPredicate {
    operator fun invoke(readyPredicate: Boolean, recodingPredicate: Boolean, selfTimeringPredicate: Boolean): Boolean {
        return !readyPredicate and !recodingPredicate and !selfTimeringPredicate
    }
}
