/*
 * Base view for a zoom ruler. It reads the thumb and label-mark drawables, track width, colours
 * and label text style from styled attributes once, at construction. It keeps a clamped double
 * progress and two lists, one of labels and one of highlight tracks, that subclasses draw from. It
 * turns raw touches into a pressed state and into movement steps. Subclasses override onTouchMove
 * to map each step to progress and onZoomRangeChanged to react after min or max changes. The
 * listener gets start and stop calls around each gesture, and progress changes with false for
 * values set in code.
 */
package com.velnenor.photopro.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.velnenor.photopro.R
import kotlin.math.roundToInt
import kotlin.properties.Delegates

abstract class AbsZoomRuler(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    View(context, attrs, defStyleAttr), IZoomRuler {

    /** The [Drawable] for the thumb. */
    protected val thumb: Drawable?
    /** The [Drawable] for the label mark. */
    protected val labelMark: Drawable?

    /** The paint for track. */
    protected val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /** The paint for highlight track. */
    protected val highlightTrackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /** The paint for track outline. */
    protected val trackOutlinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /** The paint for highlight track outline. */
    protected val highlightTrackOutlinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /** The paint for label text. */
    protected val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The list of labels.
     * [onDraw] iterate members for drawing labels.
     */
    protected val labels: MutableList<IZoomRuler.Label> = mutableListOf()
    /**
     * The list of highlight tracks.
     * [onDraw] iterate members for drawing highlight tracks.
     */
    protected val highlightTracks: MutableList<IZoomRuler.HighlightTrack> = mutableListOf()

    /**
     * Gets start and stop tracking calls from touch handling and progress changes from the
     * progress setter (with false); subclasses report drag changes themselves.
     */
    var listener: OnSliderChangeListener? = null

    /**
     * Set on down and after each accepted move, then passed to onTouchMove as the previous point,
     * so each call sees only the step since the last event.
     */
    private var historicalTouchPoint = PointF()

    /** The current progress (range: [min] to [max]). */
    protected var progressInternal = 0.0
        set(value) {
            // Every assignment is clamped, including the += used by subclasses during drags, and
            // the view redraws. With min 0 and max 100, setting 130 stores 100.
            field = constrain(value, min, max)
            invalidate()
        }

    /**
     * The public value is the rounded internal double: 42.4 reads as 42 and 42.5 as 43.
     */
    override var progress: Int
        get() = progressInternal.roundToInt()
        set(value) {
            // While the user is pressing, a value set in code is dropped and the listener is not
            // called.
            if (!isPressed) {
                progressInternal = value.toDouble()
                listener?.onProgressChanged(this, progress, false)
            }
        }

    /**
     * Assigning progressInternal to itself re-runs its clamping setter with the new bound, because
     * the observer runs after the value is stored. Progress 80 becomes 50 when max drops to 50.
     */
    override var min: Int by Delegates.observable(0) { _, _, newValue ->
        progressInternal = progressInternal
        invalidate()
        onZoomRangeChanged(newValue, max)
    }
    /**
     * Same as min: re-clamps progress, then passes the stored min and the new max to the hook.
     */
    override var max: Int by Delegates.observable(100) { _, _, newValue ->
        progressInternal = progressInternal
        invalidate()
        onZoomRangeChanged(min, newValue)
    }
    protected val trackWidth: Float

    init {
        context.obtainStyledAttributes(attrs, R.styleable.AbsZoomRuler).run {
            thumb = getDrawable(R.styleable.AbsZoomRuler_zUIAbsZoomRuler_thumb)
            // The bounds are centred on the origin, so a caller translates the canvas to a point
            // and the drawable is centred there. Because of integer division, a width of 31 gives
            // -15..15.
            thumb?.setBounds(
                -thumb.intrinsicWidth / 2,
                -thumb.intrinsicHeight / 2,
                thumb.intrinsicWidth / 2,
                thumb.intrinsicHeight / 2
            )

            labelMark = getDrawable(R.styleable.AbsZoomRuler_zUIAbsZoomRuler_labelMark)
            labelMark?.setBounds(
                -labelMark.intrinsicWidth / 2,
                -labelMark.intrinsicHeight / 2,
                labelMark.intrinsicWidth / 2,
                labelMark.intrinsicHeight / 2
            )

            // Defaults to 0 when the attribute is absent.
            trackWidth = getDimension(
                R.styleable.AbsZoomRuler_zUIAbsZoomRuler_trackWidth,
                0f
            )

            trackPaint.style = Paint.Style.FILL
            trackPaint.color =
                getColor(R.styleable.AbsZoomRuler_zUIAbsZoomRuler_trackColor, Color.BLACK)
            highlightTrackPaint.style = Paint.Style.FILL
            highlightTrackPaint.color =
                getColor(R.styleable.AbsZoomRuler_zUIAbsZoomRuler_highlightTrackColor, Color.BLACK)
            // The outline paints stroke the same path that the fill paints fill, and their colours
            // default to transparent.
            trackOutlinePaint.style = Paint.Style.STROKE
            trackOutlinePaint.color =
                getColor(R.styleable.AbsZoomRuler_zUIAbsZoomRuler_trackOutlineColor, Color.TRANSPARENT)
            trackOutlinePaint.strokeWidth = getDimension(
                R.styleable.AbsZoomRuler_zUIAbsZoomRuler_trackOutlineWidth,
                0f
            )
            highlightTrackOutlinePaint.style = Paint.Style.STROKE
            highlightTrackOutlinePaint.color = getColor(
                R.styleable.AbsZoomRuler_zUIAbsZoomRuler_highlightTrackOutlineColor,
                Color.TRANSPARENT
            )
            highlightTrackOutlinePaint.strokeWidth = getDimension(
                R.styleable.AbsZoomRuler_zUIAbsZoomRuler_trackOutlineWidth,
                0f
            )

            labelPaint.style = Paint.Style.FILL
            // A monospace typeface keeps label widths uniform per character.
            labelPaint.typeface = Typeface.MONOSPACE
            labelPaint.color = getColor(R.styleable.AbsZoomRuler_zUIAbsZoomRuler_labelColor, Color.WHITE)
            labelPaint.textSize = getDimension(R.styleable.AbsZoomRuler_zUIAbsZoomRuler_labelTextSize, 0f)

            // The TypedArray must not be read after recycle, so every attribute is read above.
            recycle()
        }
    }

    /**
     * Both constructors chain to the primary one, with null attributes and a default style of 0.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Called by the min and max observers after progress has been re-clamped.
     */
    open fun onZoomRangeChanged(min: Int, max: Int) {
        // NOP by default.
    }

    /**
     * Each list change invalidates, so the next onDraw reflects it.
     */
    override fun clearLabel() {
        labels.clear()
        invalidate()
    }

    override fun addLabel(label: IZoomRuler.Label) {
        labels.add(label)
        invalidate()
    }

    override fun clearHighlightTrack() {
        highlightTracks.clear()
        invalidate()
    }

    override fun addHighlightTrack(track: IZoomRuler.HighlightTrack) {
        highlightTracks.add(track)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false on down makes the framework send no further events of this
                // gesture while the view is disabled.
                if (!isEnabled) {
                    return false
                }
                onTouchDown()
                historicalTouchPoint.set(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> {
                // The move is consumed but ignored, and the stored point is not updated, so the
                // next accepted move measures from the last accepted point.
                if (!isShown || !isEnabled) {
                    return true
                }
                onTouchMove(event, historicalTouchPoint)
                historicalTouchPoint.set(event.x, event.y)
            }
            MotionEvent.ACTION_UP -> {
                // The final step is applied only if the view is shown, but the press always ends
                // so that isPressed is cleared.
                if (isShown) {
                    onTouchMove(event, historicalTouchPoint)
                }
                onTouchUp()
                invalidate()
            }
            // A cancel ends the press without applying the last movement.
            MotionEvent.ACTION_CANCEL -> {
                onTouchUp()
                invalidate()
            }
        }
        return true
    }

    private fun onTouchDown() {
        // While pressed is set, the progress setter ignores values set in code.
        isPressed = true
        thumb?.run { invalidateDrawable(this) }
        // Stops parent containers from taking over the drag as a scroll.
        parent?.requestDisallowInterceptTouchEvent(true)
        listener?.onStartTrackingTouch(this)
    }

    /**
     * The default ignores movement, so a subclass that does not override this does not change
     * progress on drag.
     */
    open fun onTouchMove(event: MotionEvent, prev: PointF) {
        // NOP by default.
    }

    /**
     * Mirrors onTouchDown: releases the press block and lets the parent intercept again.
     */
    private fun onTouchUp() {
        isPressed = false
        thumb?.run { invalidateDrawable(this) }
        parent?.requestDisallowInterceptTouchEvent(false)
        listener?.onStopTrackingTouch(this)
    }
}
