/*
 * Draws a single focus frame whose image depends on whether manual-focus zoom is active, the focus
 * state and the chosen color. setFocusRectangleColor maps these three inputs to a drawable
 * resource, loads that drawable once into a cache, and redraws when the chosen id changes.
 * setFocusFrame sets where the frame is drawn, and clear empties the frame and hides the view.
 */
package com.velnenor.photopro.view.focus

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import com.velnenor.photopro.R
import com.velnenor.photopro.util.CamLog

/**
 * A view showing the single focusing status.
 */
class SingleFocusFrameView(context: Context) : View(context) {

    /**
     * Focus color.
     */
    enum class FocusColor {
        /**
         * In states that are neither focused nor out of focus, NORMAL picks the white image and
         * RED picks the red one.
         */
        NORMAL,
        RED;
    }
    /**
     * Focus state.
     */
    enum class FocusState {
        NORMAL,
        FOCUSING,
        FOCUSED,
        OUT_OF_FOCUS,
        /**
         * TRANSPARENT maps to the same image as NORMAL.
         */
        TRANSPARENT;
    }

    /** the focus frame rectangle.  */
    private val rect: Rect
    /** the resource id of drawable.  */
    private var drawableResourceId: Int = 0
    /** the map of resource id and drawable.  */
    private val drawables: MutableMap<Int, Drawable>

    /**
     * drawableResourceId starts at 0, and no drawable is cached under that id, so nothing is drawn
     * until a color is set.
     */
    init {
        drawables = LinkedHashMap()
        rect = Rect()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val drawable = drawables[drawableResourceId]
        if (drawable != null) {
            drawable.bounds = rect
            drawable.draw(canvas)
        }
    }

    /**
     * Resets focus rectangle color.
     * @param color A color of rectangle
     */
    fun resetFocusRectangleColor(color: FocusColor) {
        // A reset always uses the non-zoom images in the NORMAL state, so the result is the white
        // or red scriber.
        setFocusRectangleColor(false, FocusState.NORMAL, color)
    }

    /**
     * Sets focus rectangle color for AF and  MF.
     *
     * @param inZoom true when in MF ZOOM mode
     * @param state focus state
     * @param color color
     */
    fun setFocusRectangleColor(inZoom: Boolean, state: FocusState, color: FocusColor) {
        val resId = getDrawableResourceId(inZoom, state, color)

        if (CamLog.DEBUG) {
            CamLog.d("setBackgroundResources inZoom [$inZoom] focus state [$state]")
        }

        if (!drawables.containsKey(resId)) {
            // Each id is loaded only once. The !! throws if the platform returns no drawable.
            drawables[resId] = context.getDrawable(resId)!!
        }
        // Only a change of id forces a redraw. Repeating the same state is cheap.
        if (drawableResourceId != resId) {
            drawableResourceId = resId
            invalidate()
        }

    }

    /**
     * Clears a drawable.
     */
    fun clear() {
        // The chosen drawable stays the same, so the next frame set reuses it.
        rect.setEmpty()
        visibility = View.INVISIBLE
    }

    /**
     * Sets a rectangle.
     *
     * @param rect a rectangle for drawing
     */
    fun setFocusFrame(rect: Rect) {
        // Rect equality compares the coordinates, so the same frame does not trigger a redraw. The
        // values are copied into this view's own Rect.
        if (this.rect != rect) {
            this.rect.set(rect)
            invalidate()
        }
    }

    /**
     * Zoom selects the broken-line images and non-zoom selects the scriber images. FOCUSED returns
     * green and OUT_OF_FOCUS returns magenta without regard to color. For example, (true,
     * FOCUSING, RED) gives the red broken line.
     */
    private fun getDrawableResourceId(inZoom: Boolean, state: FocusState, color: FocusColor): Int {
        var scribe: Int
        var box: Int
        if (inZoom) {
            when (state) {
                FocusState.FOCUSING -> {
                    box = R.drawable.photopro_af_broken_line_white_icn
                    scribe = R.drawable.photopro_af_broken_line_red_icn
                }
                FocusState.FOCUSED -> return R.drawable.photopro_af_broken_line_green_icn
                FocusState.OUT_OF_FOCUS -> return R.drawable.photopro_af_broken_line_magenta_icn
                FocusState.NORMAL, FocusState.TRANSPARENT -> {
                    box = R.drawable.photopro_af_broken_line_white_icn
                    scribe = R.drawable.photopro_af_broken_line_red_icn
                }
                else -> {
                    box = R.drawable.photopro_af_broken_line_white_icn
                    scribe = R.drawable.photopro_af_broken_line_red_icn
                }
            }
        } else {
            when (state) {
                FocusState.FOCUSING -> {
                    box = R.drawable.photopro_af_scriber_white_icn
                    scribe = R.drawable.photopro_af_scriber_red_icn
                }
                FocusState.FOCUSED -> return R.drawable.photopro_af_scriber_green_icn
                FocusState.OUT_OF_FOCUS -> return R.drawable.photopro_af_scriber_magenta_icn
                FocusState.NORMAL, FocusState.TRANSPARENT -> {
                    box = R.drawable.photopro_af_scriber_white_icn
                    scribe = R.drawable.photopro_af_scriber_red_icn
                }
                else -> {
                    box = R.drawable.photopro_af_scriber_white_icn
                    scribe = R.drawable.photopro_af_scriber_red_icn
                }
            }
        }
        // Only the color chooses between the two candidates set above.
        return if (color == FocusColor.NORMAL) {
            box
        } else scribe

    }

}
