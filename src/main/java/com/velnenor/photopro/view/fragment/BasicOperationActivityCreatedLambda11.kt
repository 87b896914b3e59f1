/*
 * Returns true only when isUiUseable is true and show_mr_settings is false; a null
 * show_mr_settings throws.
 */
package com.velnenor.photopro.view.fragment

/**
 * Function2 for BasicOperationFragment.onActivityCreated().
 */
internal object BasicOperationActivityCreatedLambda11 : Function2<Boolean, Boolean?, Boolean> {
    override fun invoke(isUiUseable: Boolean, show_mr_settings: Boolean?): Boolean = show_mr_settings!!.not() and isUiUseable
}
