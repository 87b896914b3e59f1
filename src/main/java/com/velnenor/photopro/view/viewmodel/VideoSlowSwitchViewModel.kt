/*
 * Detects a swipe on the camera finder made while a back camera previews in video or slow-motion
 * mode, and fires switchModeEvent when the swipe succeeds. Touch callbacks feed onFinderSwipe,
 * which starts a fresh track whenever the down point changes. It measures travel along the axis
 * that is horizontal for the current layout orientation and fails the gesture on sideways drift or
 * backtracking. A chain of SwipeTimeoutTask runs on a main-looper handler fails a gesture that
 * moves too slowly, and camera events and setting changes update the LiveData fields that gate the
 * gesture.
 */
package com.velnenor.photopro.view.viewmodel

import android.graphics.Point
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.velnenor.photopro.OrientationService
import com.velnenor.photopro.configuration.parameters.CapturingMode
import com.velnenor.photopro.setting.CameraProSetting
import com.velnenor.photopro.setting.CameraSettingsHolder
import com.velnenor.photopro.view.CameraEventListener

import kotlin.math.abs

class VideoSlowSwitchViewModel : ViewModel(), CameraEventListener {

    /**
     * Distances are in touch-point coordinates: success needs more than 200 of travel, and 80 of
     * backtracking or 80 of drift across the swipe axis fails the gesture.
     */
    val SUCCESS_DISTANCE_SWIPE_X = 200
    val FAIL_DISTANCE_SWIPE_X_OPPOSITE = 80
    val FAIL_DISTANCE_SWIPE_Y = 80
    /**
     * Each speed check demands 50 more total travel than the one before, with one check every
     * TIMEOUT_CHECK_MOVE_SPEED milliseconds.
     */
    val DISTANCE_CHECK_INTERVAL = 50
    val TIMEOUT_CHECK_MOVE_SPEED = 1000L

    var orientation : OrientationService.LayoutOrientation? = null
    var isSwipeFailed = false
    /**
     * currentMoveDistance is the signed travel of the latest point; maxMoveDistance is the
     * furthest point reached in the expected direction, which is the largest value in video and
     * the smallest in slow motion.
     */
    var currentMoveDistance = 0
    var maxMoveDistance = 0
    var swipeDownPosition = Point(0, 0)

    val handler = Handler(Looper.getMainLooper())
    var swipeTimeoutTask = SwipeTimeoutTask(DISTANCE_CHECK_INTERVAL)

    var isModeSwitching = false

    var capturingMode = MutableLiveData(CameraProSetting.getInstance().currentCapturingMode)
    var cameraId = MutableLiveData(CameraProSetting.getInstance().currentCameraId)
    var cameraEvent = MutableLiveData(CameraEventListener.CameraEvent.INIT)

    val switchModeEvent = LiveEvent<Unit>()

    /**
     * Cancels pending speed checks and clears the stored down point, so the next swipe is tracked
     * as a new gesture.
     */
    fun onFinderPointed(downPoint: Point?) {
        handler.removeCallbacks(swipeTimeoutTask)
        swipeDownPosition.set(0, 0)
    }

    fun onFinderSwipe(currentPoint: Point?, downPoint: Point?) {
        if (isModeSwitching) return
        if (cameraId.value!!.isFront) return

        if (cameraEvent.value != CameraEventListener.CameraEvent.PREVIEW_STARTED) return
        if (capturingMode.value != CapturingMode.VIDEO && !capturingMode.value!!.isSlowMotion) return

        // A different down point starts a new gesture, so the speed-check chain restarts and the
        // distances and failed flag are reset.
        if (swipeDownPosition != downPoint) {
            handler.removeCallbacks(swipeTimeoutTask)
            swipeTimeoutTask = SwipeTimeoutTask(DISTANCE_CHECK_INTERVAL)
            handler.postDelayed(swipeTimeoutTask, TIMEOUT_CHECK_MOVE_SPEED)
            swipeDownPosition.set(downPoint!!.x, downPoint.y)
            currentMoveDistance = 0
            maxMoveDistance = 0
            isSwipeFailed = false
        }
        // orientation is read with !!, so onOrientationChanged must run before any swipe gets past
        // the guards.
        if (orientation!!.isPortrait) {
            if (abs(currentPoint!!.y - downPoint!!.y) > FAIL_DISTANCE_SWIPE_Y) {
                setSwipeFailed()
            } else {
                currentMoveDistance = currentPoint.x - downPoint.x
            }
        } else {
            if (abs(currentPoint!!.x - downPoint!!.x) > FAIL_DISTANCE_SWIPE_Y) {
                setSwipeFailed()
            } else {
                currentMoveDistance = currentPoint.y - downPoint.y
            }
        }

        // Video expects positive travel and slow motion expects negative travel. For example, a
        // video swipe that reaches 150 and falls back to 60 has backtracked 90, which is over 80,
        // so it fails.
        if (capturingMode.value!!.isSlowMotion) {
            if (currentMoveDistance < maxMoveDistance) {
                maxMoveDistance = currentMoveDistance
            } else {
                if (currentMoveDistance - maxMoveDistance > FAIL_DISTANCE_SWIPE_X_OPPOSITE) {
                    setSwipeFailed()
                }
            }
        } else {
            if (currentMoveDistance > maxMoveDistance) {
                maxMoveDistance = currentMoveDistance
            } else {
                if (maxMoveDistance - currentMoveDistance > FAIL_DISTANCE_SWIPE_X_OPPOSITE) {
                    setSwipeFailed()
                }
            }
        }

        if (isSwipeFailed) return
        // For example, video travel peaking at 210 passes 200, so the pending check is cancelled
        // and the event fires.
        if (abs(maxMoveDistance) > SUCCESS_DISTANCE_SWIPE_X) {
            handler.removeCallbacks(swipeTimeoutTask)
            switchModeEvent.value = Unit
        }
    }

    /**
     * Any real orientation change fails the swipe in progress, because its axis no longer matches.
     */
    fun onOrientationChanged(layoutOrientation: OrientationService.LayoutOrientation) {
        if (layoutOrientation != orientation) {
            orientation = layoutOrientation
            setSwipeFailed()
        }
    }

    fun setSwipeFailed() {
        isSwipeFailed = true
        handler.removeCallbacks(swipeTimeoutTask)
    }

    /**
     * If the user's finger seems to stop on the screen and try to stay at the position,
     * avoid accepting the gesture by timeout task.
     */
    inner class SwipeTimeoutTask(private val checkDistance: Int) : Runnable {

        /**
         * With thresholds of 50, 100, 150 and so on, the current travel must be at least 50 after
         * one second and at least 100 after two seconds. Otherwise the gesture fails and the chain
         * stops.
         */
        override fun run() {
            if (abs(currentMoveDistance) < checkDistance) {
                setSwipeFailed()
            }
            if (isSwipeFailed) {
                return
            }
            swipeTimeoutTask = SwipeTimeoutTask(checkDistance + DISTANCE_CHECK_INTERVAL)
            handler.postDelayed(swipeTimeoutTask, TIMEOUT_CHECK_MOVE_SPEED)
        }
    }

    override fun onCameraEvent(event: CameraEventListener.CameraEvent) {
        cameraEvent.value = event
    }

    /**
     * These values feed the mode and front-camera guards in onFinderSwipe.
     */
    override fun onCameraSettingsChanged(holder: CameraSettingsHolder) {
        capturingMode.value = holder.capturingMode
        cameraId.value = holder.cameraId
    }
}
