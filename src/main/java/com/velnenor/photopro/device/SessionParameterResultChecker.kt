/*
 * Waits for a completed capture result confirming that a requested session parameter reached the
 * target value requestBokeh. It then notifies the listener, with the request and latest result,
 * and the callback, exactly once. If the request sets an extended scene mode, that key is
 * compared. Otherwise the vendor logical multi-camera mode is compared. Partial results are not
 * checked here.
 */
package com.velnenor.photopro.device

import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.os.Handler

import com.velnenor.camera.device.SomcCaptureRequestKeys
import com.velnenor.camera.device.SomcCaptureResultKeys

internal class SessionParameterResultChecker(val handler: Handler,
                                             private val _listener: OnSessionParameterChangedListener,
                                             private val _callback: CaptureResultNotifier.SessionParameterChangedCallback,
                                             private val requestBokeh: Int): CaptureResultCheckerBase(handler) {
    /**
     * A latch: once set, every later completed result is ignored.
     */
    private var isSessionParameterChanged: Boolean = false

    override fun checkOnCompleted(request: CaptureRequest?, resultHolder: CaptureResultHolder?) {
        if (isSessionParameterChanged) {
            return
        }

        val extendedSceneMode = request?.get(CaptureRequest.CONTROL_EXTENDED_SCENE_MODE)
        // The extended scene mode takes precedence, and the vendor key is then never consulted. A
        // result without that value returns, so the checker waits for the next completed result.
        if (request != null && extendedSceneMode != null) {
            val latest: Int = resultHolder?.getLatestValue(CaptureResult.CONTROL_EXTENDED_SCENE_MODE) ?: return
            check(latest, request, resultHolder)
            return
        }

        // A request with neither key is ignored.
        val logicalMultiCameraMode = request?.get(
                SomcCaptureRequestKeys.SONYMOBILE_LOGICAL_MULTI_CAMERA_MODE) ?: return
        val latest: Int = resultHolder?.getLatestValue(SomcCaptureResultKeys.SONYMOBILE_LOGICAL_MULTI_CAMERA_MODE) ?: return
        check(latest, request, resultHolder)
    }

    private fun check(value: Int, request: CaptureRequest, resultHolder: CaptureResultHolder) {
        // For example, with requestBokeh 1 and a latest value of 0, nothing happens and the
        // checker keeps waiting.
        if (value == requestBokeh) {
            // The latch is set before the listener and callback run.
            isSessionParameterChanged = true
            _listener.onSessionParameterChanged(request, resultHolder.latest)
            _callback.onSessionParameterChanged()
        }
    }

    interface OnSessionParameterChangedListener {
        fun onSessionParameterChanged(request: CaptureRequest, result: CaptureResult)
    }
}
