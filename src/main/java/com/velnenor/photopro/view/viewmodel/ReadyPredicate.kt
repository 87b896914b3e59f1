/*
 * True only for initializing without applying settings or auto focus; (false, true, false) gives
 * true.
 */
package com.velnenor.photopro.view.viewmodel

internal object ReadyPredicate {
    operator fun invoke(isApplyingPreferedSettings: Boolean, isInitializing: Boolean, isPerformingAutoFocus: Boolean): Boolean {
        return !isApplyingPreferedSettings and isInitializing and !isPerformingAutoFocus
    }
}
