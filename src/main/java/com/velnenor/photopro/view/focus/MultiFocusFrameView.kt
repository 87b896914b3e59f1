/*
 * Draws one shared small green focus box at each rectangle in a list that callers replace whole.
 * setFocusFrames shows the view, and clear hides it and empties the list.
 */
package com.velnenor.photopro.view.focus

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import com.velnenor.photopro.R

/**
 * A view showing the multiple focusing status.
 */
class MultiFocusFrameView(context: Context) : View(context) {
    /**
     * A single drawable serves every rectangle. Its bounds are reassigned to each rectangle just
     * before it is drawn.
     */
    private val drawable: Drawable = context.getDrawable(R.drawable.photopro_af_small_box_green_icn)!!

    private val rects: MutableList<Rect>

    init {
        rects = mutableListOf()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        rects.forEach {
            drawable.bounds = it
            drawable.draw(canvas)
        }
    }

    /**
     * Clears a drawable.
     */
    fun clear() {
        visibility = View.INVISIBLE
        // There is no invalidate here. The view is already hidden, and the next setFocusFrames
        // redraws it.
        rects.clear()
    }

    /**
     * Sets a focusing rectangle list.
     * @param rects a focusing rectangle list
     */
    fun setFocusFrames(rects: List<Rect>) {
        visibility = View.VISIBLE
        // List equality compares the Rect contents in order, so an identical list only keeps the
        // view visible and skips the redraw.
        if (this.rects != rects) {
            this.rects.clear()
            this.rects.addAll(rects)
            invalidate()
        }
    }
}
