/*
 * Builds the zoom bar's marker views and works out where they sit horizontally. Each inflate
 * function attaches a data-binding layout to the given container. It sets the label text, gives
 * each circle a fresh id and an accessibility description, applies wrap-content start-aligned
 * params, and returns a wrapper holding the model and the binding. The ratio functions turn steps
 * into RectFs that span the full height, with left and right as fractions of the step range. This
 * is the same fraction form TransparentAreaImageView takes for its holes.
 */
package com.velnenor.photopro.view.widget

import android.content.Context
import android.graphics.RectF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.velnenor.photopro.R
import com.velnenor.photopro.databinding.FragmentBasicOperationSeamlessPointBinding
import com.velnenor.photopro.databinding.FragmentBasicOperationSeamlessRangeBinding
import com.velnenor.photopro.view.viewmodel.OpticalRangeModel
import com.velnenor.photopro.view.viewmodel.ZoomLabel

class ZoomViewHelper {
    companion object {
        /**
         * A Point model yields one label and circle from the point layout. A Range yields start
         * and end labels and circles from the range layout.
         */
        fun inflateOpticalRangeView(
            context: Context,
            range: OpticalRangeModel,
            container: FrameLayout
        ): OpticalRangeView {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.START
            )

            return when (range) {
                is OpticalRangeModel.Point -> {
                    // Passing true attaches the root to the container right away. The params are
                    // set on the root only afterwards.
                    val binding = FragmentBasicOperationSeamlessPointBinding.inflate(
                        LayoutInflater.from(context),
                        container,
                        true
                    )

                    with(binding) {
                        label.text = range.text
                        // Each inflation gets a new id, so several markers built from the same
                        // layout in one container do not share ids.
                        circle.id = View.generateViewId()
                        circle.contentDescription = getLabelContentDescription(context, range.text)
                        root.layoutParams = params
                    }

                    OpticalRangeView.Point(range, binding)
                }
                is OpticalRangeModel.Range -> {
                    val binding = FragmentBasicOperationSeamlessRangeBinding.inflate(
                        LayoutInflater.from(context),
                        container,
                        true
                    )

                    with(binding) {
                        labelStart.text = range.minText
                        labelEnd.text = range.maxText
                        circleStart.id = View.generateViewId()
                        circleEnd.id = View.generateViewId()
                        circleStart.contentDescription =
                            getLabelContentDescription(context, range.minText)
                        circleEnd.contentDescription =
                            getLabelContentDescription(context, range.maxText)
                        root.layoutParams = params
                    }

                    OpticalRangeView.Range(range, binding)
                }
            }
        }

        /**
         * Reuses the point layout for a plain label. The circle's background is set to
         * transparent, so only the text and its description remain.
         */
        fun inflateLabelView(
            context: Context,
            label: ZoomLabel,
            container: FrameLayout
        ): LabelView {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.START
            )

            FragmentBasicOperationSeamlessPointBinding.inflate(
                LayoutInflater.from(context),
                container,
                true
            ).apply {
                this.label.text = label.text
                circle.id = View.generateViewId()
                circle.contentDescription = getLabelContentDescription(context, label.text)
                circle.background = context.getDrawable(android.R.color.transparent)
                root.layoutParams = params
                // This return leaves inflateLabelView from inside apply, with the bound LabelView.
                return LabelView(label, this)
            }
        }

        fun getOpticalRangeAreaInRatio(
            range: OpticalRangeModel,
            minStep: Int,
            totalStep: Int
        ): RectF {
            // A Point uses its single step as both ends, which gives a zero-width rect.
            val minStepInt = when (range) {
                is OpticalRangeModel.Point -> range.step
                is OpticalRangeModel.Range -> range.minStep
            }

            val maxStepInt = when (range) {
                is OpticalRangeModel.Point -> range.step
                is OpticalRangeModel.Range -> range.maxStep
            }

            // With minStep 10 and totalStep 40, a range from 20 to 30 gives 10/40 = 0.25 and 20/40
            // = 0.5. A totalStep of 0 gives an infinite or NaN result from the float division.
            val minX = (minStepInt - minStep).toFloat() / totalStep.toFloat()
            val maxX = (maxStepInt - minStep).toFloat() / totalStep.toFloat()
            return RectF(minX, 0f, maxX, 1f)
        }

        fun getLabelAreaInRatio(
            label: ZoomLabel,
            minStep: Int,
            totalStep: Int
        ): RectF {
            val stepInt = label.step
            // A label's step gives equal left and right values, so its area is always zero-width.
            val minX = (stepInt - minStep).toFloat() / totalStep.toFloat()
            val maxX = (stepInt - minStep).toFloat() / totalStep.toFloat()
            return RectF(minX, 0f, maxX, 1f)
        }

        fun mergeFloatList(
            list1: List<Float?>,
            list2: List<Float?>,
            ratio1: Float,
            ratio2: Float
        ): List<Float?> {
            // The result is a weighted sum per index, with the length of list1. For example, 2 and
            // 4 with ratios 0.25 and 0.75 give 0.5 + 3 = 3.5. A null in either list gives null,
            // and a list2 shorter than list1 throws IndexOutOfBoundsException.
            return list1.mapIndexed { index, float1 ->
                val float2 = list2[index]
                if (float1 != null && float2 != null) {
                    (float1 * ratio1) + (float2 * ratio2)
                } else {
                    null
                }
            }
        }

        private fun getLabelContentDescription(context: Context, zoomRatioLabel: String): String {
            // Joins the lens-button text with the formatted zoom-ratio text. The label's first
            // character is dropped before it is formatted in.
            return context.getString(
                R.string.photopro_strings_accessibility_lens_button_txt
            ) + context.getString(
                R.string.photopro_strings_accessibility_zoom_ratio_with_number_txt,
                zoomRatioLabel.substring(1)
            )
        }
    }
}
