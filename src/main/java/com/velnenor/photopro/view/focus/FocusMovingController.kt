/*
 * Moves a focus value step by step from a start point to a target on the main thread and reports
 * each step to a listener. startMicroAdjustment cancels any earlier run, records a start time, and
 * posts a task. The task re-posts itself every few milliseconds until it reaches the target. The
 * step size grows with the time elapsed since the start. All instances of the task share the
 * cancel flag and the start time held by the controller.
 */
package com.velnenor.photopro.view.focus

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Focus Moving Controller.
 */
class FocusMovingController {

    /**
     * Read by each step to choose its step size from the elapsed time.
     */
    private var focusStartTimeMillis: Long = 0
    /**
     * While this is set, run returns at once, so no further step is posted or reported.
     */
    private var isCanceled: Boolean = false
    private val SPEED_THRESHOLD_1 = 500
    private val SPEED_THRESHOLD_2 = 750
    private val SPEED_THRESHOLD_3 = 1000
    /**
     * Delay in milliseconds before every step, including the first one.
     */
    private val INTERVAL_60_FPS = 8L

    interface FocusMovingControlListener {
        abstract fun onFocusMoved(progressPosition: Float)
    }

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Micro adjustment runnable
     */
    private inner class MicroAdjustmentTask(_moveFrom: Float, _moveTo: Float,
                                            _listener: FocusMovingControlListener) : Runnable {

        private var moveFrom: Float = _moveFrom
        private var moveTo: Float = _moveTo
        private var currentValue: Float = _moveFrom

        private var listener: FocusMovingControlListener? = _listener

        /**
         * Runs the task.
         */
        override fun run() {
            if (isCanceled) {
                return
            }

            val now = SystemClock.uptimeMillis()
            val time = now - focusStartTimeMillis

            val direction: Int
            // The step is 1 below 500 ms, 2 below 750 ms, 3 below 1000 ms and 4 after that. For
            // example, moving from 0 to 5 at about 600 ms reports 2, 4 and then 5.
            direction = if (0L <= time && time < SPEED_THRESHOLD_1) {
                // 0 to 500ms
                1
            } else if (SPEED_THRESHOLD_1 <= time && time < SPEED_THRESHOLD_2) {
                // 500ms to 750ms
                2
            } else if (SPEED_THRESHOLD_2 <= time && time < SPEED_THRESHOLD_3) {
                // 750ms to 1000ms
                3
            } else {
                4
            }

            // The value is clamped to moveTo. When moveFrom equals moveTo, the else branch yields
            // moveTo at once, so there is one report and no re-post.
            if (moveTo > moveFrom) {
                currentValue = Math.min((currentValue + direction).toFloat(), moveTo)
            } else {
                currentValue = Math.max((currentValue - direction).toFloat(), moveTo)
            }
            // The next step is posted before the listener runs, so a listener that calls cancel
            // still removes it.
            if (currentValue != moveTo) {
                handler.postDelayed(this, INTERVAL_60_FPS)
            }
            // The last value reported is exactly moveTo.
            listener?.onFocusMoved(currentValue)
        }
    }

    /**
     * Starts focus micro adjustment.
     *
     * @param from move from
     * @param to move to
     * @param listener focus moving listener
     */
    fun startMicroAdjustment(from: Float, to: Float, listener: FocusMovingControlListener) {
        // cancel sets the flag, so the flag has to be cleared after it, not before.
        cancel()

        focusStartTimeMillis = SystemClock.uptimeMillis()
        isCanceled = false
        val runnable = MicroAdjustmentTask(from, to, listener)
        handler.postDelayed(runnable, INTERVAL_60_FPS)
    }

    /**
     * Stops focus micro adjustment.
     */
    fun cancel() {
        isCanceled = true
        // A null token removes every pending step and message on this controller's own handler.
        handler.removeCallbacksAndMessages(null)
    }
}
