package com.velnenor.photopro.util

import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Hard cast: this throws if the view's layoutParams are not MarginLayoutParams. The adjuster edits
 * the params in place and must itself reassign or request layout if needed.
 */
inline fun View.adjustMargin(crossinline adjuster: (params: ViewGroup.MarginLayoutParams) -> Unit) =
    (layoutParams as ViewGroup.MarginLayoutParams).let(adjuster)

/**
 * Place a [View] at the bottom end of a [ConstraintLayout]
 *
 * @param root the layout holding the view
 * @param target the view to place
 */
fun alignToBottomEnd(root: ConstraintLayout, target: View) {
    ConstraintSet().apply {
        // Cloning first copies every child's current constraints, so applyTo only changes the
        // anchors edited below.
        clone(root)

        // The opposite sides are cleared so the view is not held between two anchors.
        clear(target.id, ConstraintSet.START)
        clear(target.id, ConstraintSet.TOP)
        connect(target.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        connect(target.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

        applyTo(root)
    }
}

/**
 * Place a [View] at the bottom start of a [ConstraintLayout]
 *
 * @param root the layout holding the view
 * @param target the view to place
 */
fun alignToBottomStart(root: ConstraintLayout, target: View) {
    ConstraintSet().apply {
        clone(root)

        // Clearing END and TOP keeps the view from staying pinned to its old sides.
        clear(target.id, ConstraintSet.END)
        clear(target.id, ConstraintSet.TOP)
        connect(target.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        connect(target.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

        applyTo(root)
    }
}

/**
 * Safe cast: when the params are not ConstraintLayout params, the adjuster is skipped and the
 * result is null.
 */
inline fun View.adjustConstrain(crossinline adjuster: (params: ConstraintLayout.LayoutParams) -> Unit) =
    (layoutParams as? ConstraintLayout.LayoutParams)?.let(adjuster)

/**
 * Handle window insets so margins are reserved for system bars
 */
fun View.reserveSystemBarMargin() {
    // The inset values replace any margins set in the layout rather than adding to them.
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        (view.layoutParams as ViewGroup.MarginLayoutParams).let { params ->
            params.topMargin = insets.top
            params.leftMargin = insets.left
            params.bottomMargin = insets.bottom
            params.rightMargin = insets.right
            // Reassigning layoutParams requests a new layout so the margins take effect.
            view.layoutParams = params
        }
        // Consuming the insets stops them from reaching this view's children.
        WindowInsetsCompat.CONSUMED
    }
}

/**
 * [reserveSystemBarMargin] in the plain call form that Kotlin callers use.
 */
@JvmName("reserveSystemBarMarginOf")
fun reserveSystemBarMargin(view: View) = view.reserveSystemBarMargin()
