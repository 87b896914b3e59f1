/*
 * Draws the ruler as an arc around the view centre and turns circular drags into progress. The
 * thumb stays fixed at angle 0, on the right. The track, highlight arcs and labels are rotated
 * back by the angle of the current progress, so they turn beneath the thumb. sweepAngle is the arc
 * that spans min to max: it is first read from attributes and is recomputed from the range
 * whenever min or max changes. trackRadius is resolved at layout time. During a drag, the angle
 * the finger turns around the centre is converted to progress in proportion to range over sweep.
 */
package com.velnenor.photopro.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import com.velnenor.photopro.R
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.atan2
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sign
import kotlin.properties.Delegates

class ArcZoomRuler(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : AbsZoomRuler(context, attrs, defStyleAttr) {

    /** The extra track angle drawn beyond each end of the ruler. */
    private val paddingAngle: Int

    /**
     * Clamped to -360..360; the sign sets which way the ruler runs from min to max.
     */
    private var sweepAngle: Int = 0
        set(value) {
            field = constrain(value, -360, 360)
            invalidate()
        }

    /** The radius of the track. */
    private var trackRadius by Delegates.notNull<Float>()

    /** The track radius value from resource value. */
    private val rawTrackRadius = TypedValue()

    init {
        context.obtainStyledAttributes(attrs, R.styleable.AbsZoomRuler).run {
            sweepAngle = constrain(
                getInt(R.styleable.AbsZoomRuler_zUIArcZoomRuler_sweepAngle, 0),
                -360,
                360
            )
            // The padding is limited to 0..|sweepAngle| of the sweep read here; it is not
            // recomputed when the range later changes sweepAngle.
            paddingAngle = constrain(
                getInt(R.styleable.AbsZoomRuler_zUIArcZoomRuler_paddingAngle, 0),
                0,
                abs(sweepAngle)
            )

            getValue(R.styleable.AbsZoomRuler_zUIAbsZoomRuler_trackRadius, rawTrackRadius)

            recycle()
        }
    }

    constructor(context: Context) : this(context , null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Half the smaller side: a 300x200 view gives 100.
        var fallbackRadius = min(right - left, bottom - top) / 2f
        trackRadius = when (rawTrackRadius.type) {
            TypedValue.TYPE_DIMENSION -> rawTrackRadius.getDimension(resources.displayMetrics)
            // Both the base and the parent base are the fallback, so "50%" or "50%p" on a 300x200
            // view gives 50.
            TypedValue.TYPE_FRACTION -> rawTrackRadius.getFraction(fallbackRadius, fallbackRadius)
            else -> fallbackRadius
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val count = canvas.save()
        // All ruler and thumb geometry below is relative to the view centre.
        canvas.translate(width / 2f, height / 2f)

        drawRuler(canvas)
        // Drawn after the ruler so the thumb sits on top of the track and labels.
        drawThumb(canvas)

        canvas.restoreToCount(count)
    }

    override fun onZoomRangeChanged(min: Int, max: Int) {
        // The result is always 40..160. A range of 300 gives 99. A range of 30 gives 9.9, rounded
        // to 10 and raised to 40. A range of 600 gives 198, lowered to 160.
        sweepAngle = ((max - min) * RATIO_OF_ZOOM_STEP_TO_SEEP).roundToInt()
            .let {
                if (it < SWEEP_MIN) {
                    SWEEP_MIN
                } else if (SWEEP_MAX < it) {
                    SWEEP_MAX
                } else {
                    it
                }
            }
    }

    override fun onTouchMove(event: MotionEvent, prev: PointF) {
        // Moves the background's hotspot to the finger, for backgrounds that use it.
        background?.setHotspot(event.x, event.y)

        val centerX = width / 2.0
        val centerY = height / 2.0

        // The y axis points down, so angles grow clockwise from the right, in 0..360.
        val newAngle = atan2(event.y - centerY, event.x - centerX).run(Math::toDegrees).canonicalize360
        val prevAngle = atan2(prev.y - centerY, prev.x - centerX).run(Math::toDegrees).canonicalize360

        // Takes the short way across 0. With prev 350 and new 10, the raw value 340 becomes 340 -
        // 360 = -20.
        val delta = (prevAngle - newAngle).let { if (it.absoluteValue > 180) it + -it.sign * 360 else it }

        // Degrees become steps by range over sweep: with range 100 and sweep 40, a 20° turn adds
        // 20 * 100 / 40 = 50.
        progressInternal += delta * (max - min) / abs(sweepAngle)
        listener?.onProgressChanged(this, progress, true)
    }

    private fun drawRuler(canvas: Canvas) {
        val count = canvas.save()
        // Rotating back by the current progress angle puts the current step at angle 0, under the
        // thumb.
        canvas.rotate(-progressAngle(progress - min), 0f, 0f)

        drawTrack(canvas)
        drawHighlightTrack(canvas)
        drawLabel(canvas)

        canvas.restoreToCount(count)
    }

    private fun drawTrack(canvas: Canvas) {
        // The same path is filled and then outlined.
        val trackPath = getTrackPath()
        canvas.drawPath(trackPath, trackPaint)
        canvas.drawPath(trackPath, trackOutlinePaint)
    }

    private fun drawHighlightTrack(canvas: Canvas) {
        highlightTracks.forEach {
            val highlightTrackPath = getHighlightTrackPath(it)
            canvas.save()
            // Each highlight path starts at angle 0, so the rotation moves it to its start step.
            canvas.rotate(progressAngle(it.startStep - min), 0f, 0f)
            canvas.drawPath(highlightTrackPath, highlightTrackPaint)
            canvas.drawPath(highlightTrackPath, highlightTrackOutlinePaint)
            canvas.restore()
        }
    }

    private fun drawLabel(canvas: Canvas) {
        // Offsetting by half of ascent plus descent centres the text vertically on the radial
        // line.
        val baseline = -(labelPaint.fontMetrics.ascent + labelPaint.fontMetrics.descent) / 2

        labels.forEach {
            canvas.save()
            canvas.rotate(progressAngle(it.progress - min), 0f, 0f)
            // Moves to the middle of the track band, where the mark is centred.
            canvas.translate(trackRadius - trackWidth / 2, 0f)

            if (it.showsMark) {
                labelMark?.draw(canvas)
            }

            // The text starts half a thumb width out from the mark, or the track stroke width out
            // when there is no thumb.
            canvas.drawText(it.text, 0, it.text.length, (thumb?.intrinsicWidth?.div(2f) ?: trackPaint.strokeWidth), baseline, labelPaint)

            canvas.restore()
        }
    }

    private fun drawThumb(canvas: Canvas) {
        canvas.save()
        // Not rotated with the ruler, so the thumb always stays at angle 0 on the middle of the
        // track band.
        canvas.translate(trackRadius - trackWidth / 2, 0f)
        thumb?.draw(canvas)
        canvas.restore()
    }

    private fun progressAngle(progress: Float): Float {
        return sweepAngle * (progress / (max - min))
    }

    private fun progressAngle(progress: Int): Float {
        // Maps a step offset from min to degrees: with sweep 40 and range 100, 25 steps gives 10°.
        return sweepAngle * (progress.toFloat() / (max - min))
    }

    /**
     * A ring segment: the outer arc runs from -padding over sweep plus both paddings, then the
     * inner arc runs back, with connecting lines, and close joins them. With sweep 40 and padding
     * 5, this is -5..45 out and 45..-5 back.
     */
    private fun getTrackPath(): Path {
        return Path().apply {
            arcTo(
                    -trackRadius, -trackRadius, trackRadius, trackRadius,
                    -paddingAngle.toFloat(), sweepAngle + paddingAngle * 2f, false
            )
            arcTo(
                    -trackRadius + trackWidth, -trackRadius + trackWidth, trackRadius - trackWidth, trackRadius - trackWidth,
                    sweepAngle + paddingAngle.toFloat(), (-paddingAngle * 2f - sweepAngle), false
            )
            close()
        }
    }

    /**
     * Same ring shape, spanning endStep - startStep, also extended by paddingAngle at both ends.
     */
    private fun getHighlightTrackPath(track: IZoomRuler.HighlightTrack): Path {
        return Path().apply {
            arcTo(
                    -trackRadius, -trackRadius, trackRadius, trackRadius,
                    -paddingAngle.toFloat(), progressAngle(track.endStep - track.startStep) + paddingAngle * 2f, false
            )
            arcTo(
                    -trackRadius + trackWidth, -trackRadius + trackWidth, trackRadius - trackWidth, trackRadius - trackWidth,
                    progressAngle(track.endStep - track.startStep) + paddingAngle.toFloat(), (-paddingAngle * 2f - (progressAngle(track.endStep - track.startStep))), false
            )
            close()
        }
    }

    private val Double.canonicalize360: Double
        get() = (this % 360 + 360) % 360

    companion object {
        /** The minimum ruler sweep angle. */
        private const val SWEEP_MIN = 40
        /** The maximum ruler sweep angle. */
        private const val SWEEP_MAX = 160

        /** Ratio of sweepAngle for one zoom step */
        private const val RATIO_OF_ZOOM_STEP_TO_SEEP = 0.33f
    }
}
