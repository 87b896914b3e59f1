/*
 * Collects capture progress for the camera UI into LiveData fields that observers can read: aspect
 * ratio, long-exposure length, burst counts, recording time and whether a bottom hint is showing.
 * Each CameraEventListener callback writes one or more of these fields. mState remembers the last
 * lifecycle event handled by onCameraEvent, so onRecordingProgress only publishes durations
 * between a recording start and the next state change. INIT, open and preview events reset the
 * per-capture values.
 */
package com.velnenor.photopro.view.viewmodel

import android.view.Gravity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.velnenor.photopro.configuration.parameters.AspectRatio
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.util.capability.PlatformCapability
import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.hint.HintTextContent

class CaptureStateViewModel : ViewModel(), CameraEventListener {
    val aspectRatio = MutableLiveData(AspectRatio.FOUR_TO_THREE)
    /**
     * Zero means no long exposure; isLongExposing is true only for values above zero.
     */
    val longExposureDuration = MutableLiveData(0)
    val continuousShootingCount = MutableLiveData(0)
    val burstQueueingCount = MutableLiveData(0)
    val maxBurstQueueingNum = MutableLiveData(0)
    // -1 means no recording is in progress
    val recordingDuration = MutableLiveData(-1)
    fun isBottomHintTextShown() = isBottomHintTextShown
    /**
     * The property getter would otherwise compile to the same JVM name as the function above, so
     * it is renamed.
     */
    @get:JvmName("isBottomHintTextShownValue")
    val isBottomHintTextShown = MutableLiveData(false)
    fun isLongExposing() = isLongExposing
    @get:JvmName("isLongExposingValue")
    val isLongExposing: Boolean
        get() {
            // The !! relies on the value never being null; it starts at 0, and this class writes
            // only numbers to it.
            return longExposureDuration.value!! > 0
        }

    /**
     * Gates onRecordingProgress, which publishes only while this is RECORDING_STARTED.
     */
    private var mState = CameraEventListener.CameraEvent.INIT

    override fun onCameraEvent(state: CameraEventListener.CameraEvent) {
        when (state) {
            CameraEventListener.CameraEvent.INIT -> {
                longExposureDuration.value = 0
                recordingDuration.value = -1
                burstQueueingCount.value = 0
                mState = state
            }
            CameraEventListener.CameraEvent.OPEN_STARTED -> {
                longExposureDuration.value = 0
                recordingDuration.value = -1
                burstQueueingCount.value = 0
                mState = state
            }
            // Unlike INIT and OPEN_STARTED, this leaves burstQueueingCount unchanged.
            CameraEventListener.CameraEvent.PREVIEW_STARTED -> {
                longExposureDuration.value = 0
                recordingDuration.value = -1
                mState = state
            }
            CameraEventListener.CameraEvent.RECORDING_STARTED -> {
                // A repeated RECORDING_STARTED does not reset a running duration back to 0.
                if (mState != state) {
                    mState = state
                    recordingDuration.value = 0
                }
            }
            // recordingDuration keeps its last value here; it only returns to -1 on INIT,
            // OPEN_STARTED or PREVIEW_STARTED.
            CameraEventListener.CameraEvent.RECORDING_STOPPED -> {
                mState = state
            }
            else -> { /* Do nothing */ }
        }
    }
    override fun onCameraSettingsChanged(holder: CameraSettingsHolder) {
        aspectRatio.value = holder.aspectRatio
        // The limit depends on the camera id, drive mode and bokeh setting, so any settings change
        // recomputes it.
        maxBurstQueueingNum.value = PlatformCapability.getMaxBurstQueueingNum(
            holder.cameraId,
            holder.driveMode,
            holder.bokeh
        )
    }
    override fun onShutterAction(requestId: Int) {
        longExposureDuration.value = 0
    }

    override fun onBurstShutterAction(requestId: Int, burstCount: Int) {
        continuousShootingCount.value = burstCount
    }

    override fun onExposureStarted(
        requestId: Int,
        duration: Int,
        isSoundDivided: Boolean,
        isLongExposure: Boolean
    ) {
        // Both flags must hold; for example a duration of 30 with isLongExposure false leaves the
        // old value in place.
        if (isSoundDivided && isLongExposure) {
            longExposureDuration.value = duration
        }
    }

    override fun onBurstCaptureDone(requestId: Int) {
        continuousShootingCount.value = 0
    }

    override fun onBurstQueueingCountUpdated(queueingCount: Int) {
        burstQueueingCount.value = queueingCount
    }

    override fun onHintTextShown(content: HintTextContent, layoutGravity: Int) {
        // Hints at any other gravity do not touch the flag.
        if (layoutGravity == Gravity.BOTTOM) {
            isBottomHintTextShown.value = true
        }
    }

    override fun onHintTextHidden(content: HintTextContent, layoutGravity: Int) {
        if (layoutGravity == Gravity.BOTTOM) {
            isBottomHintTextShown.value = false
        }
    }

    override fun onRecordingProgress(durationMs: Int) {
        val updateValue = durationMs
        // For example, progress of 1500 ms arriving after RECORDING_STOPPED is dropped.
        when (mState) {
            CameraEventListener.CameraEvent.RECORDING_STARTED ->
                recordingDuration.value = updateValue
            else -> { /* Do nothing */ }
        }
    }
}
