/*
 * A text label that, while selected, draws an accent-colored underline and shows its text in the
 * accent color, and otherwise restores its original colors. The line's insets and thickness come
 * from the view's styled attributes at construction, and setSelected forces a redraw so a change
 * shows at once.
 */
package com.velnenor.photopro.view.memoryrecall.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.velnenor.photopro.R

class MemoryRecallTextView @JvmOverloads constructor(
        context: Context, attr: AttributeSet? = null
): AppCompatTextView(context, attr) {
        /**
         * Captured before any setTextColor call, so it holds the layout's colors and can restore
         * them after deselection.
         */
        private val initColorStateList = textColors
        private val selectedColor = context.getColor(R.color.photopro_accent)
        private val linePaddingHorizontal: Float
        private val linePaddingBottom: Float
        private val lineWidth: Float

        init {
                val (paddingHorizontal, paddingBottom, width) =  calculatePosition(attr)
                linePaddingHorizontal = paddingHorizontal
                linePaddingBottom = paddingBottom
                lineWidth = width
        }

        /**
         * Declared after init, so lineWidth is already read when the stroke width is set; placed
         * above init, it would use 0.
         */
        val paint_2 = Paint().apply {
                color = selectedColor
                style = Paint.Style.FILL_AND_STROKE
                strokeWidth = lineWidth
        }

        override fun onDraw(canvas: Canvas) {
                if (isSelected) {
                        // The line sits one stroke width above the bottom inset: height 100,
                        // bottom inset 8 and width 4 put it at y 88.
                        val pointY = height.toFloat() - linePaddingBottom -
                                paint_2.strokeWidth
                        val saveCount: Int = canvas.save()
                        canvas.drawLine(linePaddingHorizontal, pointY, canvas.width - linePaddingHorizontal, pointY, paint_2)
                        canvas.restoreToCount(saveCount)
                        // The color is set before super.onDraw, so the text is drawn in it.
                        setTextColor(selectedColor)
                } else {
                        setTextColor(initColorStateList)
                }
                super.onDraw(canvas)
        }

        override fun setSelected(selected: Boolean) {
                super.setSelected(selected)
                invalidate()
        }

        private fun calculatePosition(attr: AttributeSet?): FloatArray {
                return if (attr != null){
                        val typedArray = context.obtainStyledAttributes(attr, R.styleable.MemoryRecallTextView)
                        // Styleable index 1 fills the horizontal inset, 0 the bottom inset and 2
                        // the line width, each 0 when absent; with no attributes, all three are 0.
                        floatArrayOf(
                                typedArray.getDimension(1, 0f),
                                typedArray.getDimension(0, 0f),
                                typedArray.getDimension(2, 0f)
                        ).apply {
                                typedArray.recycle()
                        }
                }else {
                        floatArrayOf(0f, 0f, 0f)
                }
        }
}
