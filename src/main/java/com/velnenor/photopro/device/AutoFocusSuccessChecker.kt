/*
 * Judges whether autofocus succeeded from camera2 capture results and keeps the verdict in a flag
 * that subclasses read through isAfSuccess(). When YUV frame drawing is supported, the AF state
 * alone decides, on both partial and completed results. Otherwise, for a request with AF drive
 * mode 0 and vendor AF region mode 1, the verdict waits for the completed result: the AF regions
 * must contain a non-zero rect and the vendor failure reason must be 0. Other requests use the AF
 * state. If the drive-mode key is unavailable, the drive mode counts as 0.
 */
package com.velnenor.photopro.device

import android.graphics.Rect
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.os.Handler

import com.velnenor.camera.device.SomcCaptureRequestKeys
import com.velnenor.camera.device.SomcCaptureResultKeys
import com.velnenor.photopro.util.CamLog

abstract class AutoFocusSuccessChecker(handler: Handler,
                                       private val isAvailableResAfDriveMode: Boolean,
                                       private val isYuvFrameDrawSupported: Boolean) : CaptureResultCheckerBase(handler) {

    /**
     * Starts false and is overwritten by each partial or completed check that gets far enough to
     * evaluate.
     */
    private var isAfSuccess = false

    protected fun isAfSuccess(): Boolean {
        return isAfSuccess
    }

    override fun checkOnPartial(request: CaptureRequest?, result: CaptureResult?) {
        if (result == null || request == null) {
            return
        }
        // With YUV frame drawing, the AF state decides even on partial results, regardless of
        // region mode.
        if (isYuvFrameDrawSupported) {
            val afState = result.get(CaptureResult.CONTROL_AF_STATE)
            isAfSuccess = checkAfState(afState)
        } else if (!determinesAfSuccessByAfRegions(request)) {
            val afState = result.get(CaptureResult.CONTROL_AF_STATE)
            isAfSuccess = checkAfState(afState)
        }
    }

    override fun checkOnCompleted(request: CaptureRequest?, resultHolder: CaptureResultHolder?) {
        if (request == null) {
            return
        }
        // A missing latest result leaves the flag unchanged.
        val latest = resultHolder?.latest ?: return
        if (!isYuvFrameDrawSupported) {
            if (determinesAfSuccessByAfRegions(request)) {
                val afRegions = latest.get(CaptureResult.CONTROL_AF_REGIONS)
                val afFailureReason = latest.get(
                        SomcCaptureResultKeys.SONYMOBILE_CONTROL_AF_FAILURE_REASON)
                // Both checks must pass; for example, a valid rect with failure reason 1 still
                // gives false.
                isAfSuccess = checkAfRegion(afRegions) && checkAfFailureReason(afFailureReason)
            } else {
                val afState = latest.get(CaptureResult.CONTROL_AF_STATE)
                isAfSuccess = checkAfState(afState)
            }
        } else {
            val afState = latest.get(CaptureResult.CONTROL_AF_STATE)
            isAfSuccess = checkAfState(afState)
        }
    }

    private fun getAfDriveMode(request: CaptureRequest): Int? {
        return if (isAvailableResAfDriveMode) {
            request.get(SomcCaptureRequestKeys.SONYMOBILE_CONTROL_AF_DRIVE_MODE)
        } else {
            // Drive mode key is unavailable; treat it as drive mode 0.
            0
        }
    }

    /**
     * For example, drive mode 0 with region mode 1 gives true, but a missing region mode (null)
     * gives false.
     */
    private fun determinesAfSuccessByAfRegions(request: CaptureRequest): Boolean {
        val key = SomcCaptureRequestKeys.SONYMOBILE_CONTROL_AF_REGION_MODE
        val afMode = getAfDriveMode(request)
        val afRegionMode = request.get(key)
        // Only AF drive mode 0 combined with AF region mode 1 is judged by the AF regions.
        return (afMode == 0 && afRegionMode == 1)
    }

    private fun checkAfState(afState: Int?): Boolean {
        // Any other state, including null, counts as not focused.
        return afState != null && afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
    }

    private fun checkAfFailureReason(afFailureReason: Int?): Boolean {
        // A failure reason of 0 means the AF did not fail.
        return (afFailureReason != null
                && afFailureReason == 0)
    }

    /**
     * Stops at the first rect that differs from the all-zero rect. A null or empty array returns
     * false without logging.
     */
    private fun checkAfRegion(afRegions: Array<MeteringRectangle>?): Boolean {
        var isAfSuccess = false

        if (afRegions?.isNotEmpty() == true) {

            for (afRegion in afRegions) {
                // Check if the rect is valid, or not.
                if (afRegion.rect != INVALID_RECT) {
                    isAfSuccess = true
                    break
                }
            }

            if (!isAfSuccess) {
                CamLog.d("There is no valid rect. Treated as AF failure.")
            }
        }

        return isAfSuccess
    }

    companion object {

        /**
         * Rect equality compares the four coordinates, so any region with all-zero coordinates
         * matches this value.
         */
        private val INVALID_RECT = Rect(0, 0, 0, 0)
    }
}
