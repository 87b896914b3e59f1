/*
 * Turns a seek bar into a two-position lock switch that the user drags and that snaps to one end
 * on release. Every touch goes to onTouch: a press records the x position, each move shifts
 * progress by the drag's share of the view width, and the release snaps through setLockOff or
 * setLockOn, then reports the result to the listener. setOnLockValueListener must be called before
 * the first release, since the listener field is lateinit.
 */
package com.velnenor.photopro.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.res.ResourcesCompat
import com.velnenor.photopro.R
import com.velnenor.photopro.util.CamLog

class LockSlider @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatSeekBar(context!!, attrs, defStyle), View.OnTouchListener {
    interface OnSetLockValueListener {
        fun onSetLockValue(isChecked: Boolean)
    }

    private lateinit var mOnSetLockValueListener: OnSetLockValueListener
    private var mPrevPosX = 0f

    init {
        // Registering itself replaces the seek bar's own dragging, because onTouch consumes every
        // event.
        setOnTouchListener(this)
        // Starts unlocked, with the off drawable.
        setLockOff()
    }

    fun setOnLockValueListener(onSetLockValueListener: OnSetLockValueListener) {
        mOnSetLockValueListener = onSetLockValueListener
    }

    val isLocked: Boolean
        get() = LOCK_THRESHOLD < progress

    fun setLockOff() {
        // Snaps, animated, to PROGRESS_OFFSET above min (10 on a 0 to 100 range) and swaps in the
        // off drawable.
        setProgress(min + PROGRESS_OFFSET, true)
        progressDrawable = ResourcesCompat.getDrawable(resources, R.drawable.photopro_right_panel_lock_off, null)
    }

    fun setLockOn() {
        setProgress(max - PROGRESS_OFFSET, true)
        progressDrawable = ResourcesCompat.getDrawable(resources, R.drawable.photopro_right_panel_lock_on, null)
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        if (context != null && info != null) {
            info.stateDescription = if (isLocked) {
                context.getString(R.string.photopro_strings_settings_on_txt)
            } else {
                context.getString(R.string.photopro_strings_settings_off_txt)
            }
        }
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mPrevPosX = event.x
                // The pressed state shows on the background only while the finger is down;
                // ACTION_UP restores the enabled-only state.
                background.state = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_pressed)
            }

            MotionEvent.ACTION_UP -> {
                background.state = intArrayOf(android.R.attr.state_enabled)
                // The listener must be set before the slider state is changed
                val listener = mOnSetLockValueListener
                var boolValue: Boolean
                // A release below 50 unlocks and one at 50 or above locks, so a release at 49
                // reports false and one at 50 reports true.
                if (progress < LOCK_THRESHOLD) {
                    setLockOff()
                    boolValue = false
                } else {
                    setLockOn()
                    boolValue = true
                }

                // The listener is told only after the slider has snapped, so it sees the final
                // position.
                listener.onSetLockValue(boolValue)
            }

            MotionEvent.ACTION_MOVE -> {
                var value = progress
                val posX = event.x
                val width = width.toFloat()
                if (width == 0f) {
                    CamLog.e("prevent division by zero, width = $width")
                    // A zero-width view consumes the move without changing progress.
                    return true
                }
                // The offset is a percentage of the view width. A 54 px drag on a 540 px view adds
                // 10. toInt() drops any fraction, which carries over to the next move event.
                val delta = ((posX - mPrevPosX) / width * 100).toInt()
                value += delta
                // Keeps progress within PROGRESS_OFFSET of each end; on a 0 to 100 range, a value
                // of 95 becomes 90 and a value of 3 becomes 10.
                if (value > max - PROGRESS_OFFSET) {
                    value = max - PROGRESS_OFFSET
                } else if (value < min + PROGRESS_OFFSET) {
                    value = min + PROGRESS_OFFSET
                }
                progress = value
                // Advanced by the consumed offset only, so the next delta is incremental, not
                // measured from ACTION_DOWN.
                mPrevPosX += delta * width / 100
            }
        }
        // Consuming every event keeps the seek bar's own touch handling from running.
        return true
    }

    companion object {
        private const val LOCK_THRESHOLD = 50
        private const val PROGRESS_OFFSET = 10
    }
}
