/*
 * Photo device state that waits for a session-parameter change to take effect. On entry it records
 * the current capture session as the past one. It then registers a result checker whose listener
 * posts EVENT_ON_SESSION_PARAMETER_CHANGED, and announces the change only if registration
 * succeeded. A prepare-snapshot or close request that arrives meanwhile is remembered in
 * waitingEvent. When the change event arrives, the checker is removed and the next state follows
 * from waitingEvent. Stopping preview leaves for preview at once.
 */
package com.velnenor.photopro.device.state

import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult

import com.velnenor.photopro.device.DeviceStateMachine
import com.velnenor.photopro.device.SessionParameterResultChecker
import com.velnenor.photopro.util.CamLog

internal class DeviceStatePhotoChangingSessionParameter(private val needRepeatingRequestInEntry: Boolean = false,
                                                        private val bokeh: Int) : DeviceStatePhotoBase("DeviceStatePhotoChangingSessionParameter") {

    private var _context: DeviceStateContext? = null
    private var prepareSnapshotArg: String? = null

    /**
     * EVENT_INITIALIZE means nothing was deferred, which leads back to photo preview.
     */
    private var waitingEvent: DeviceStateMachine.DeviceTransitterEvent = DeviceStateMachine.DeviceTransitterEvent.EVENT_INITIALIZE

    override fun entry(context: DeviceStateContext) {
        context.captureSessionInfo.pastCaptureSession = context.captureSessionInfo.captureSession
        _context = context

        val isRegister = context.setSessionParameterResultChecker(
                object: SessionParameterResultChecker.OnSessionParameterChangedListener {
                    override fun onSessionParameterChanged(request: CaptureRequest, result: CaptureResult) {
                        // Uses the context stored at entry and posts an event rather than changing
                        // state directly, so the transition goes through
                        // handleOnSessionParameterChanged.
                        _context?.postDeviceEvent(DeviceStateMachine.DeviceTransitterEvent.EVENT_ON_SESSION_PARAMETER_CHANGED)
                    }
                }
                , bokeh
        )

        if (isRegister) {
            context.notifyOnSessionParameterChangingStarted()
        }
    }

    override fun handleStopFaceDetection(context: DeviceStateContext, vararg objects: Any?) {
        val isRemove = context.removeFaceDetectionResultChecker()
        if (CamLog.DEBUG && !isRemove) {
            CamLog.d("FaceDetection is already stopped.")
        }
    }

    override fun handleRequestPrepareSnapshot(context: DeviceStateContext?, vararg objects: Any?) {
        waitingEvent = DeviceStateMachine.DeviceTransitterEvent.EVENT_REQUEST_PREPARE_SNAPSHOT
        // The first argument must be a String or null; any other type fails the cast, and an empty
        // argument list throws.
        prepareSnapshotArg = objects[0] as String?
    }

    override fun handleStopAutoFlashMonitoring(context: DeviceStateContext, vararg objects: Any?) {
        context.removeAutoFlashResultChecker()
    }

    override fun handleStopPreview(context: DeviceStateContext, vararg objects: Any?) {
        context.removePreviewResultChecker()
        stopPreview(context, objects[0])
        setNextState(DeviceStatePhotoPreview(needRepeatingRequestInEntry))
    }

    /**
     * The close is recorded and acted on immediately; the checker is removed before the move to
     * closing.
     */
    override fun handleCameraClose(context: DeviceStateContext?, vararg objects: Any?) {
        waitingEvent = DeviceStateMachine.DeviceTransitterEvent.EVENT_CLOSE_CAMERA
        _context?.removeSessionParameterResultChecker()
        setNextState(DeviceStateCameraClosing())
    }

    override fun handleOnSessionParameterChanged(context: DeviceStateContext?, vararg objects: Any?) {
        // The checker is removed first, so it cannot report again.
        _context?.removeSessionParameterResultChecker()
        when (waitingEvent) {
            DeviceStateMachine.DeviceTransitterEvent.EVENT_REQUEST_PREPARE_SNAPSHOT -> {
                // The deferred prepare-snapshot request is replayed with the argument stored
                // earlier, then the state moves to prepare snapshot.
                requestPrepareSnapshot(_context, prepareSnapshotArg, true)
                setNextState(DeviceStatePhotoPrepareSnapshot(false))
            }
            DeviceStateMachine.DeviceTransitterEvent.EVENT_CLOSE_CAMERA -> {
                setNextState(DeviceStateCameraClosing())
            }
            else -> {
                // Covers the case where nothing was deferred, keeping the preview flag given at
                // construction.
                setNextState(DeviceStatePhotoPreview(needRepeatingRequestInEntry))
            }
        }
    }
}
