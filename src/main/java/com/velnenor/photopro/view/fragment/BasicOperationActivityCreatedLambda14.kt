/*
 * Returns true when either isAfMode or updatePreciseFocus is true, and false only when both are
 * false.
 */
package com.velnenor.photopro.view.fragment

/**
 * Function2 for BasicOperationFragment.onActivityCreated().
 */
internal object BasicOperationActivityCreatedLambda14 : Function2<Boolean, Boolean, Boolean> {
    override fun invoke(isAfMode: Boolean, updatePreciseFocus: Boolean): Boolean = (isAfMode || updatePreciseFocus)
}
