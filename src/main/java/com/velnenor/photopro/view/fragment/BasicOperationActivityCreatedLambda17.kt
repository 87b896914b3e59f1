/*
 * Returns true only when showExposureLock and isBurstMode are true and isRecording is false; a
 * null showExposureLock throws.
 */
package com.velnenor.photopro.view.fragment

/**
 * Function3 for BasicOperationFragment.onActivityCreated().
 */
internal object BasicOperationActivityCreatedLambda17 : Function3<Boolean?, Boolean, Boolean, Boolean> {
    override fun invoke(showExposureLock: Boolean?, isBurstMode: Boolean, isRecording: Boolean): Boolean = showExposureLock!! && isBurstMode && !isRecording
}
