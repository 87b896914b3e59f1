/*
 * Video counterpart of the session-parameter waiting state. On entry it saves the current capture
 * session as the past one and registers a result checker whose listener posts
 * EVENT_ON_SESSION_PARAMETER_CHANGED. The start is announced only if registration succeeded. Close
 * and create-session requests remove the checker and leave at once. When the change event arrives,
 * the state moves to closing if a close was recorded, otherwise to video preview. Unlike the photo
 * state, no prepare-snapshot request is deferred.
 */
package com.velnenor.photopro.device.state

import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult

import com.velnenor.photopro.device.DeviceStateMachine
import com.velnenor.photopro.device.SessionParameterResultChecker
import com.velnenor.photopro.util.CamLog

internal class DeviceStateVideoChangingSessionParameter(private val needRepeatingRequestInEntry: Boolean = false,
                                                        private val bokeh: Int) : DeviceStateVideoBase("DeviceStateVideoChangingSessionParameter") {

    private var _context: DeviceStateContext? = null
    /**
     * Only EVENT_CLOSE_CAMERA is ever stored, and any other value leads to video preview.
     */
    private var waitingEvent: DeviceStateMachine.DeviceTransitterEvent = DeviceStateMachine.DeviceTransitterEvent.EVENT_INITIALIZE

    override fun entry(context: DeviceStateContext) {
        context.captureSessionInfo.pastCaptureSession = context.captureSessionInfo.captureSession
        _context = context

        val isRegister = context.setSessionParameterResultChecker(
                object: SessionParameterResultChecker.OnSessionParameterChangedListener {
                    override fun onSessionParameterChanged(request: CaptureRequest, result: CaptureResult) {
                        // Uses the context stored at entry and posts rather than transitions, so
                        // the change is handled in handleOnSessionParameterChanged.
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

    override fun handleStopPreview(context: DeviceStateContext, vararg objects: Any?) {
        context.removePreviewResultChecker()
        stopPreview(context, objects[0])
        // Keeps the preview flag given at construction.
        setNextState(DeviceStateVideoPreview(needRepeatingRequestInEntry))
    }

    override fun handleCameraClose(context: DeviceStateContext?, vararg objects: Any?) {
        waitingEvent = DeviceStateMachine.DeviceTransitterEvent.EVENT_CLOSE_CAMERA
        _context?.removeSessionParameterResultChecker()
        setNextState(DeviceStateCameraClosing())
    }

    override fun handleCreateSession(context: DeviceStateContext?, vararg objects: Any?) {
        _context?.removeSessionParameterResultChecker()
        // Uses the default preview arguments rather than the stored needRepeatingRequestInEntry.
        setNextState(DeviceStateVideoPreview())
        // Re-posts the same event and arguments after the next state is set, so session creation
        // is handled outside this state.
        context?.postDeviceEvent(DeviceStateMachine.DeviceTransitterEvent.EVENT_CREATE_SESSION, *objects)
    }

    override fun handleOnSessionParameterChanged(context: DeviceStateContext?, vararg objects: Any?) {
        // The checker is removed before the transition, so it cannot report again.
        _context?.removeSessionParameterResultChecker()
        when (waitingEvent) {
            DeviceStateMachine.DeviceTransitterEvent.EVENT_CLOSE_CAMERA -> {
                setNextState(DeviceStateCameraClosing())
            }
            else -> {
                setNextState(DeviceStateVideoPreview(needRepeatingRequestInEntry))
            }
        }
    }
}
