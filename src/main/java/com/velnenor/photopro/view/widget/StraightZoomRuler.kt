/*
 * A horizontal zoom ruler built on AbsZoomRuler. The ruler scrolls under a thumb that stays at
 * half of parentWidth, and dragging moves the ruler itself. The view is as wide as the ruler plus
 * parentWidth, at three pixels per step. Drawing happens in an offscreen layer in this order: the
 * track, highlight outlines, marks and labels are shifted left by the current progress position,
 * the thumb is drawn without that shift, and a gradient using DST_IN fades out both edges.
 * Horizontal drags are turned into step changes and reported to the listener.
 */
package com.velnenor.photopro.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import com.velnenor.photopro.R
import kotlin.math.roundToInt

class StraightZoomRuler @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.seekBarStyle) : AbsZoomRuler(context, attrs, defStyleAttr) {

    /**
     * Three pixels per step. With min 0 and max 100, barWidth is 300.
     */
    private val xPerStep: Float = 3.toFloat()
        get

    private val barWidth: Int
        get() = ((max - min) * xPerStep).toInt()

    /**
     * The measured width depends on this value, so setting it triggers a new layout pass.
     */
    var parentWidth: Int = 0
        set(width) {
            field = width
            requestLayout()
        }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.AbsZoomRuler)
        labelPaint.apply {
            // Attribute index 2 gives the label colour, falling back to the primary text colour.
            color = array.getColor(2, resources.getColor(R.color.photopro_text_primary, null))
            textSize = resources.getDimension(R.dimen.pro_mode_lens_button_label_size)
        }
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is ignored. For example, barWidth 300 plus parentWidth 400 gives a width
        // of 400 + 300 = 700, and the height takes the spec's size.
        setMeasuredDimension(barWidth +parentWidth, MeasureSpec.getSize(heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The layer keeps the DST_IN mask limited to what this view draws, so it does not erase
        // pixels already behind the view.
        val layer = canvas.saveLayer(0F, 0F, this.width.toFloat(), this.height.toFloat(), null)

        val count = canvas.save()
        // cy + paddingTop equals height - paddingBottom, so y 0 is the bottom of the content area
        // and the ruler parts draw at negative y, above it.
        val cy = this.height - this.paddingTop - this.paddingBottom
        canvas.translate(parentWidth.toFloat() /2, (cy + this.paddingTop).toFloat())
        drawRuler(canvas)
        drawThumb(canvas)
        canvas.restoreToCount(count)

        // Scales the layer's alpha by the gradient. The result is fully opaque between 40% and 60%
        // of parentWidth, fading to transparent at 0 and at parentWidth, and clamped transparent
        // beyond.
        canvas.drawPaint(fadeMaskPaint)

        canvas.restoreToCount(layer)
    }

    override fun onTouchMove(event: MotionEvent, prev: PointF) {
        // A drag to the right lowers progress. With barWidth 300 and a range of 100, a 30 px move
        // gives 0.1, which takes 10 steps off progress. The listener is called on every move, even
        // when the rounded change is 0.
        val move = (event.x - prev.x) / barWidth
        progressInternal -= ((max - min) * move).roundToInt()
        listener?.onProgressChanged(this, progress, true)
    }

    /**
     * Takes out the pressed state, so the drawables never show a pressed look while the ruler is
     * being dragged.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        var drawableState = super.onCreateDrawableState(extraSpace)
        if (drawableState.contains(android.R.attr.state_pressed)) {
            drawableState = drawableState.toMutableList().apply {
                remove(android.R.attr.state_pressed)
            }.toIntArray()
        }
        return drawableState
    }

    /**
     * Built once on first use, from the height and parentWidth at that moment.
     */
    private val fadeMaskPaint: Paint by lazy {
        Paint().apply {
            shader = LinearGradient(
                    0F,
                    this@StraightZoomRuler.height.toFloat() / 2,
                    this@StraightZoomRuler.parentWidth.toFloat(),
                    this@StraightZoomRuler.height.toFloat() / 2,
                    intArrayOf(Color.TRANSPARENT, Color.BLACK, Color.BLACK, Color.TRANSPARENT),
                    floatArrayOf(0F, 0.4F, 0.6F, 1F),
                    Shader.TileMode.CLAMP
            )
            style = Paint.Style.FILL
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }
    }

    private fun drawRuler(canvas: Canvas) {
        val count = canvas.save()
        // Shifts the ruler left so that the current progress lands at the origin, where the thumb
        // is drawn.
        canvas.translate(-1 * progressToPos(progress), 0F)
        drawTrack(canvas)
        drawHighlightTrack(canvas)
        drawLabelMark(canvas)
        drawLabelText(canvas)
        canvas.restoreToCount(count)
    }

    private fun drawThumb(canvas: Canvas) {
        val count = canvas.save();
        thumb?.draw(canvas)
        canvas.restoreToCount(count)
    }

    private fun drawTrack(canvas: Canvas) {
        val sliderRect = getSliderRect()
        canvas.drawRect(sliderRect, trackPaint)
        canvas.drawRect(sliderRect, trackOutlinePaint)
    }

    private fun drawLabelMark(canvas: Canvas) {
        for (label in labels) {
            canvas.save()
            // Each mark is placed at its label's step, 3 px above the middle of the track. Only
            // labels with showsMark draw the mark.
            canvas.translate(progressToPos(label.progress), ((-trackWidth) / 2F - 3))
            if (label.showsMark) labelMark?.draw(canvas)
            canvas.restore()
        }
    }

    private fun drawLabelText(canvas: Canvas) {
        // The text baseline is drawn at labelTop above the origin. For a height of 100 and a text
        // height of 20, that gives 76 - 20 = 56 px. Each label is centred on its step by half of
        // its measured width.
        val labelBaseHeight = this.height.toFloat() * 0.76F
        val labelHeight = labelPaint.fontMetrics.run { descent - ascent }
        val labelTop = labelBaseHeight - labelHeight
        for (label in labels) {
            canvas.save()
            canvas.translate(progressToPos(label.progress), 0F)
            canvas.drawText(label.text,
                    -labelPaint.measureText(label.text) / 2,
                    -labelTop,
                    labelPaint)
            canvas.restore()
        }
    }

    private fun drawHighlightTrack(canvas: Canvas) {
        for (highlightTrack in highlightTracks) {
            val rect = getHighlightTrackRect(highlightTrack)
            canvas.save()
            canvas.drawRect(rect, highlightTrackOutlinePaint)
            canvas.restore()
        }
    }

    /**
     * Maps a step linearly onto 0..barWidth and adds 0.5. For example, min 0, max 100 and barWidth
     * 300 put progress 50 at 150.5.
     */
    private fun progressToPos(progress: Int) = ((progress - min).toFloat() / (max - min)) * barWidth + 0.5F

    /**
     * The track spans the ruler's full length and rises trackWidth pixels above the origin.
     */
    private fun getSliderRect() = Rect(0,
            -trackWidth.toInt(),
            barWidth,
            0)

    /**
     * The highlight runs from the start step to the end step. Its top is one pixel above the
     * track's top and its bottom is 4 px above the origin.
     */
    private fun getHighlightTrackRect(track: IZoomRuler.HighlightTrack): Rect {
        return Rect(progressToPos(track.startStep).toInt(),
                (-trackWidth - 1).toInt(),
                progressToPos(track.endStep).toInt(),
                -4)
    }
}
