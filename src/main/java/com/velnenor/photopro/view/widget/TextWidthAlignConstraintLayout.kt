/*
 * A ConstraintLayout that, after each layout pass, gives chosen TextViews the width of the widest
 * among them. The chosen views are those listed in targtChildIdList, or every direct TextView
 * child when the list is empty. If any width changes, it requests another layout; the next pass
 * finds the widths equal and stops there.
 */
package com.velnenor.photopro.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.max

class TextWidthAlignConstraintLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var targtChildIdList: List<Int> = emptyList()
        set(value) {
            field = value
            requestLayout()
        }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        var requestRelayout = false
        val children = getTargetChildren()
        var maxWidth = 0
        for (child in children) {
            // Children that are GONE still count toward the maximum, using their current width.
            maxWidth = max(maxWidth, child.width)
        }
        for (child in children) {
            if (child.visibility != View.GONE && child.width != maxWidth) {
                // TextView.setWidth fixes both the minimum and the maximum width to this number of
                // pixels.
                child.width = maxWidth
                requestRelayout = true
            }
        }
        if (requestRelayout) {
            requestLayout()
        }
    }

    private fun getTargetChildren(): List<TextView> {
        val children = mutableListOf<TextView>()
        if (targtChildIdList.isEmpty()) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is TextView) {
                    children.add(child)
                }
            }
        } else {
            for (id in targtChildIdList) {
                // Throws if an id in the list does not match a view here or is not a TextView.
                val child: TextView = findViewById(id)!!
                children.add(child)
            }
        }
        return children
    }
}
