/*
 * A FrameLayout holds a thumb view behind two labels that are pinned to its start and end edges.
 * The thumb is sized to half the layout's width in onSizeChanged and placed only by translationX:
 * 0 for video, half the width for slow. A tap never changes the mode; the owner answers the
 * request listener by calling switchMode to animate or setMode to jump. isSlow is the one piece of
 * mode state, and both the size handler and the two mode setters place the thumb from it.
 */
package com.velnenor.photopro.view.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.velnenor.photopro.R
import com.velnenor.photopro.view.CameraEventListener

/**
 * The switch between normal and slow-motion video: a thumb over two labels. A tap asks for a
 * switch (the request listener decides); switchMode() moves the thumb, telling when the move
 * starts and finishes. Taps are taken only while the preview runs.
 */
class VideoSlowSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {

    private val videoLabel = TextView(context).apply {
        setText(R.string.photopro_strings_video_mode_switch_video_txt)
        setTextColor(context.getColor(R.color.photopro_text_primary))
    }
    private val slowLabel = TextView(context).apply {
        setText(R.string.photopro_strings_video_mode_switch_slow_txt)
        setTextColor(context.getColor(R.color.photopro_text_primary))
    }
    /**
     * Its width stays 0 until the first size change gives it half the layout.
     */
    private val thumb = View(context).apply { setBackgroundResource(R.color.photopro_primary) }
    private var requestListener: (() -> Unit)? = null
    private var startListener: (() -> Unit)? = null
    private var finishListener: (() -> Unit)? = null
    var isSlow = false
        private set

    init {
        // Added first, so the FrameLayout draws the thumb beneath both labels.
        addView(thumb, LayoutParams(0, LayoutParams.MATCH_PARENT))
        addView(videoLabel, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START or Gravity.CENTER_VERTICAL))
        addView(slowLabel, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END or Gravity.CENTER_VERTICAL))
        // The click only forwards the request; with no request listener set, a tap does nothing.
        setOnClickListener { requestListener?.invoke() }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For example, a layout 300 px wide gives a thumb 150 px wide.
        thumb.layoutParams = thumb.layoutParams.apply { width = w / 2 }
        // Re-placing the thumb is needed because its slow position depends on the width that just
        // changed.
        thumb.translationX = thumbPosition(isSlow)
    }

    fun setRequestModeSwitchListener(listener: () -> Unit) {
        requestListener = listener
    }

    fun setStartModeSwitchListener(listener: () -> Unit) {
        startListener = listener
    }

    fun setFinishModeSwitchListener(listener: () -> Unit) {
        finishListener = listener
    }

    /**
     * Shows a mode at once.
     */
    fun setMode(slow: Boolean) {
        // Cancelling first keeps a running switch animation from moving the thumb away from the
        // position set below.
        thumb.animate().cancel()
        isSlow = slow
        thumb.translationX = thumbPosition(slow)
    }

    /**
     * Moves the thumb to a mode.
     */
    fun switchMode(slow: Boolean) {
        // isSlow reports the target mode from the start of the move, not from its end.
        isSlow = slow
        startListener?.invoke()
        thumb.animate().translationX(thumbPosition(slow)).setDuration(SWITCH_MILLIS)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The view's property animator is reused by every thumb.animate() call, so
                        // the listener is cleared to keep it off later animations.
                        thumb.animate().setListener(null)
                        finishListener?.invoke()
                    }
                })
    }

    /**
     * Only the labels turn; the thumb and the frame keep their layout.
     */
    fun setOrientation(degrees: Float) {
        videoLabel.rotation = degrees
        slowLabel.rotation = degrees
    }

    fun setCameraEvent(event: CameraEventListener.CameraEvent) {
        // Every event other than PREVIEW_STARTED disables the view, and a disabled view delivers
        // no clicks.
        isEnabled = event == CameraEventListener.CameraEvent.PREVIEW_STARTED
    }

    /**
     * With a width of 300 this gives 150f for slow and 0f for video; before layout the width is 0,
     * so both modes give 0.
     */
    private fun thumbPosition(slow: Boolean) = if (slow) width / 2f else 0f

    companion object {
        private const val SWITCH_MILLIS = 200L
    }
}
