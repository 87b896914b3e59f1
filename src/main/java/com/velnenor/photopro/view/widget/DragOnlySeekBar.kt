package com.velnenor.photopro.view.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatSeekBar

import com.velnenor.photopro.R

/**
 * This SeekBar receives only drag events and changes value so that tappings on the SeekBar do nothing.
 * In addition to that, the area to receive drag events becomes larger by using thumbMargin property.
 */
class DragOnlySeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = R.attr.seekBarStyle) :
        AppCompatSeekBar(context, attrs, defStyle) {
    private val tmpRect = Rect()
    private var hitThumb = false
    private var offsetX = 0f
    private var offsetY = 0f

    // The margin for expanding area to receive drag events.
    var thumbMargin = 0

    /**
     * Always returns true when enabled, so a missed DOWN still keeps the MOVE and UP events and
     * the value cannot jump on a tap.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!isEnabled) {
            return false
        }
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                thumb.copyBounds(tmpRect)
                // The offsets come from the unexpanded thumb center. For example, with the thumb
                // at x=100 and a touch at x=90, offsetX is 10, so a drag to 150 reaches super as
                // 160 and the thumb keeps its grab point.
                offsetX = tmpRect.centerX() - event.x
                offsetY = tmpRect.centerY() - event.y
                // Expanding by thumbMargin only widens the hit test, not the offset.
                tmpRect.top -= thumbMargin
                tmpRect.left -= thumbMargin
                tmpRect.right += thumbMargin
                tmpRect.bottom += thumbMargin
                hitThumb = tmpRect.contains(event.x.toInt(), event.y.toInt())
                if (hitThumb) {
                    event.offsetLocation(offsetX, offsetY)
                    super.onTouchEvent(event)
                }
            }
            MotionEvent.ACTION_UP -> if (hitThumb) {
                hitThumb = false
                event.offsetLocation(offsetX, offsetY)
                super.onTouchEvent(event)
            }
            else -> if (hitThumb) {
                event?.offsetLocation(offsetX, offsetY)
                super.onTouchEvent(event)
            }
        }

        return true
    }
}
