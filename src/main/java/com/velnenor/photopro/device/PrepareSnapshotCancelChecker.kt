/*
 * Watches capture results for signs that a prepare-snapshot AF trigger was cancelled, and notifies
 * the callback with this checker's session id. Partial results and the latest completed result
 * both go through the same check. The callback fires when the AF trigger in the result reads
 * cancel or idle. Nothing here unregisters the checker, so each later matching result reports
 * again. The token is used only in verbose logging.
 */
package com.velnenor.photopro.device

import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.os.Handler

import com.velnenor.photopro.util.CamLog

class PrepareSnapshotCancelChecker(handler: Handler?,
                                   private val sessionId: CameraDeviceHandler.CameraSessionId,
                                   private val token: Any,
                                   private val prepareSnapshotCallback: CaptureResultNotifier.PrepareSnapshotCallback):
        CaptureResultCheckerBase(handler) {

    override fun checkOnPartial(request: CaptureRequest, result: CaptureResult) {
        // Base-class handling runs before this check.
        super.checkOnPartial(request, result)

        if (CamLog.DEBUG) {
            CamLog.d("invoke")
        }

        check(request, result)
    }

    override fun checkOnCompleted(request: CaptureRequest, resultHolder: CaptureResultHolder) {
        super.checkOnCompleted(request, resultHolder)

        if (CamLog.DEBUG) {
            CamLog.d("invoke")
        }

        // Only the latest result in the holder is examined, not any earlier partial ones.
        val result = resultHolder.latest
        check(request, result)
    }

    private fun check(request: CaptureRequest, result: CaptureResult) {
        if (CamLog.VERBOSE) {
            CamLog.d("result.request.tag: " + result.request.tag + ", token: " + token)
        }

        // A missing trigger value satisfies neither condition, so no callback is made.
        val afTrigger = result.get(CaptureResult.CONTROL_AF_TRIGGER)

        if (CamLog.DEBUG) {
            CamLog.d("invoke current:" + afTrigger)
        }

        // If the result of CONTROL_AF_TRIGGER is cancel or idle, the cancellation of
        // CONTROL_AF_TRIGGER_START was executed.
        if (afTrigger != null && afTrigger == CaptureResult.CONTROL_AF_TRIGGER_CANCEL ||
                afTrigger != null && afTrigger == CaptureResult.CONTROL_AF_TRIGGER_IDLE) {
            prepareSnapshotCallback.onPrepareSnapshotCancelled(sessionId)
        }
    }
}
