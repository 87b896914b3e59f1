/*
 * Computes the geometry of a zoom control that morphs between a closed row of circles and an open,
 * scrollable zoom scale. The open layout is derived from rootWidth and the closed layout from
 * circle indices computed from zoomStep. adjusted blends the two by layoutRatio, where 0 is closed
 * and 1 is open. Callers write zoomStep, rootWidth and layoutRatio and observe adjusted or
 * circleCount. calculateStepForScroll reads adjusted's current value, so it returns null until
 * adjusted holds one.
 */
package com.velnenor.photopro.view.widget

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.velnenor.photopro.R
import com.velnenor.photopro.view.viewmodel.LiveDataMediators
import com.velnenor.photopro.view.viewmodel.OpticalRangeModel
import com.velnenor.photopro.view.viewmodel.ZoomLabel
import kotlin.math.roundToInt

internal class LayoutAdjuster(
    resources: Resources,
    private val minStep: Int,
    private val totalStep: Int,
    private val opticalRanges: List<OpticalRangeModel>,
    private val labels: List<ZoomLabel>
) {
    private val circle = resources.getDimension(R.dimen.auto_mode_zoom_circle_size)
    private val circleInner = resources.getDimension(R.dimen.auto_mode_zoom_circle_size_inner)

    /**
     * Pixel width of one zoom step, taken from a dimension that spans 140 steps.
     */
    private val xPerStep =
        resources.getDimension(R.dimen.basic_mode_seamless_zoom_140_step) / 140

    val layoutRatio = MutableLiveData(CLOSED_LAYOUT_RATIO)

    val zoomStep = MutableLiveData(1)
    val rootWidth = MutableLiveData(0f)
    val scroll = MutableLiveData(0)

    /**
     * Recomputed when zoomStep or rootWidth changes, but only the width feeds getOpenLayout.
     */
    private val openLayout = LiveDataMediators.notNulls(zoomStep, rootWidth) { _, width ->
        getOpenLayout(width!!)
    }

    // Depends on opticalRanges and zoomStep(currentZoomStep).
    val circleCount = zoomStep.distinctUntilChanged().map { currentZoomStep ->
        countCircle(currentZoomStep!!)
    }

    // Closed layout. Depends on opticalRanges, labels and circleCount.
    private val closeResult = circleCount.distinctUntilChanged().map {
        getCloseLayout(it)
    }

    // The final result
    val adjusted = LiveDataMediators.notNulls(
        openLayout.distinctUntilChanged(),
        closeResult.distinctUntilChanged(),
        layoutRatio.distinctUntilChanged()
    ) { l1, l2, ratio ->
        merge(l1, l2, ratio!!)
    }

    /**
     * Maps a scroll offset to a zoom step through the fraction of lineWidth scrolled. For example,
     * with lineWidth 700, totalStep 140, minStep 10 and scroll 350: 0.5 × 140 = 70, plus 10 gives
     * step 80.
     */
    fun calculateStepForScroll(scroll: Int): Int? {
        return adjusted.value?.let { layout ->
            (scroll / layout.lineWidth * totalStep).roundToInt() + minStep
        }
    }

    /**
     * Calculate layout information for the opened state.
     */
    private fun getOpenLayout(rootWidth: Float): Layout {
        // Half of offset pads each end of the scroll content, so both the first and the last step
        // can sit under the centred circle. For example, rootWidth 400 and circle 40 give offset
        // 360, and the line starts at 180.
        val offset = rootWidth - circle
        val seamlessAreaWidth = xPerStep * totalStep

        // Places each range's start circle: steps past minStep times xPerStep, plus half the
        // offset, minus half a circle so the circle is centred on its step. For example, 10 steps
        // at 5 px each gives 50 + 180 − 20 = 210.
        val opticalRangeTranslationXList =
            opticalRanges.map { opticalRange ->
                val step = when (opticalRange) {
                    is OpticalRangeModel.Point -> opticalRange.step
                    is OpticalRangeModel.Range -> opticalRange.minStep
                }
                (step - minStep) * xPerStep + offset / 2f - circle / 2f
            }

        // Points get no width. A range spans its step count plus one circle, so the circles at
        // both ends fit inside it.
        val opticalRangeWidthList = opticalRanges.map { opticalRange ->
            when (opticalRange) {
                is OpticalRangeModel.Point -> null
                is OpticalRangeModel.Range -> {
                    (opticalRange.maxStep - opticalRange.minStep) * xPerStep + circle
                }
            }
        }

        // Labels use the same step-to-x formula as the range start circles.
        val labelTranslationXList =
            labels.map { label ->
                (label.step - minStep) * xPerStep + offset / 2f - circle / 2f
            }

        return Layout(
            openRatio = OPENED_LAYOUT_RATIO,
            backgroundWidth = rootWidth,
            scrollViewWidth = offset,
            scrollContentWidth = offset + seamlessAreaWidth,
            lineTranslationX = offset / 2,
            lineWidth = seamlessAreaWidth,
            opticalRangeTranslationXList = opticalRangeTranslationXList,
            opticalRangeWidthList = opticalRangeWidthList,
            labelTranslationXList = labelTranslationXList,
            mainCircleTranslationX = 0f
        )
    }

    /**
     * total is the number of circles, indexForRanges is the first circle of each optical range,
     * and activeIndex is the circle matching the zoom step, or -1 when no circle matches.
     */
    data class CircleInfo(
        val total: Int,
        val indexForRanges: List<Int>,
        val activeIndex: Int
    )

    /**
     * Calculate circle index information for the closed state.
     */
    private fun countCircle(
        currentZoomStep: Int
    ): CircleInfo {
        var count = 0
        val indexForRanges = MutableList(opticalRanges.size) { 0 }
        var activeIndex = -1
        /**
         * A Point takes one circle and a Range takes two, one for its min and one for its max.
         * Later ranges overwrite earlier matches. For example, with [Point(10), Range(20,40)] and
         * step 30, activeIndex becomes 0, then 1. The result is total 3 and indexForRanges [0,1].
         * At step 40 the result would be 2.
         */
        opticalRanges.forEachIndexed { index, range ->
            indexForRanges[index] = count
            when (range) {
                is OpticalRangeModel.Point -> {
                    if (range.step <= currentZoomStep) activeIndex = count
                    count += 1
                }
                is OpticalRangeModel.Range -> {
                    if (range.minStep <= currentZoomStep && currentZoomStep < range.maxStep) {
                        activeIndex = count
                    }
                    if (range.maxStep <= currentZoomStep) {
                        activeIndex = count + 1
                    }
                    count += 2
                }
            }
        }
        return CircleInfo(count, indexForRanges, activeIndex)
    }

    /**
     * Calculate layout information for the closed state.
     */
    private fun getCloseLayout(circleInfo: CircleInfo): Layout {
        // gapX is half the difference between the outer and inner circle sizes. Circles sit
        // circleInner + gapX apart.
        val gapX = (circle - circleInner) / 2f

        val opticalRangeTranslationXList = circleInfo.indexForRanges.map { indexForRange ->
            indexForRange * (circleInner + gapX)
        }

        // A closed range covers its two inner circles plus the gaps around them.
        val opticalRangeWidthList = opticalRanges.map { range ->
            when (range) {
                is OpticalRangeModel.Point -> null
                is OpticalRangeModel.Range -> circleInner * 2 + 3 * gapX
            }
        }

        // Labels collapse to x = 0 when closed.
        val labelTranslationXList = labels.map { 0f }

        // total inner circles plus total + 1 gaps. For example, circle 40 and inner 30 give gap 5,
        // so 3 circles need 90 + 20 = 110.
        val scrollViewWidth = circleInner * circleInfo.total + gapX * (circleInfo.total + 1)
        // Shifts from the centre to the left edge of the row. With the numbers above, -55 + 20 =
        // -35, and activeIndex 1 moves the main circle to 0. An activeIndex of -1 places it one
        // slot before the first circle.
        val xOffset = -scrollViewWidth / 2 + circle / 2f
        return Layout(
            openRatio = CLOSED_LAYOUT_RATIO,
            backgroundWidth = scrollViewWidth,
            scrollViewWidth = scrollViewWidth,
            scrollContentWidth = scrollViewWidth + 0f,
            lineTranslationX = scrollViewWidth / 2,
            lineWidth = 0f,
            opticalRangeTranslationXList = opticalRangeTranslationXList,
            opticalRangeWidthList = opticalRangeWidthList,
            labelTranslationXList = labelTranslationXList,
            mainCircleTranslationX = xOffset + circleInfo.activeIndex * (circleInner + gapX)
        )
    }

    /**
     * Merge(Interpolate) two [Layout] by [r1].
     */
    private fun merge(l1: Layout, l2: Layout, r1: Float): Layout {
        // r1 weights the open layout l1 and r2 the closed layout l2. For example, ratio 0.25 with
        // background widths 400 and 110 gives 100 + 82.5 = 182.5.
        val r2 = 1f - r1

        val openRatio = l1.openRatio * r1 + l2.openRatio * r2
        val backgroundWidth = l1.backgroundWidth * r1 + l2.backgroundWidth * r2
        val scrollViewWidth = l1.scrollViewWidth * r1 + l2.scrollViewWidth * r2
        val scrollContentWidth = l1.scrollContentWidth * r1 + l2.scrollContentWidth * r2

        val lineTranslationX = l1.lineTranslationX * r1 + l2.lineTranslationX * r2
        val lineWidth = l1.lineWidth * r1 + l2.lineWidth * r2

        // The lists are paired by index. Both layouts build them from the same opticalRanges and
        // labels, so their sizes match.
        val opticalRangeTranslationXList = l1.opticalRangeTranslationXList.mapIndexed { index, l1x ->
            l1x * r1 + l2.opticalRangeTranslationXList[index] * r2
        }
        // Width lists may hold nulls for Points, so the nullable blend is done by the helper.
        val opticalRangeWidthList =
            ZoomViewHelper.mergeFloatList(l1.opticalRangeWidthList, l2.opticalRangeWidthList, r1, r2)

        val labelTranslationXList = l1.labelTranslationXList.mapIndexed { index, l1x ->
            l1x * r1 + l2.labelTranslationXList[index] * r2
        }

        val mainCircleTranslationX = l1.mainCircleTranslationX * r1 + l2.mainCircleTranslationX * r2

        return Layout(
            openRatio = openRatio,
            backgroundWidth = backgroundWidth,
            scrollViewWidth = scrollViewWidth,
            scrollContentWidth = scrollContentWidth,
            lineTranslationX = lineTranslationX,
            lineWidth = lineWidth,
            opticalRangeTranslationXList = opticalRangeTranslationXList,
            opticalRangeWidthList = opticalRangeWidthList,
            labelTranslationXList = labelTranslationXList,
            mainCircleTranslationX = mainCircleTranslationX
        )
    }

    /**
     * One frame of control geometry in pixels. The list fields follow the order of opticalRanges
     * and labels, and nullable widths mark Points.
     */
    data class Layout(
        val openRatio: Float,
        val backgroundWidth: Float,
        val scrollViewWidth: Float,
        val scrollContentWidth: Float,
        val lineTranslationX: Float,
        val lineWidth: Float,
        val opticalRangeTranslationXList: List<Float>,
        val opticalRangeWidthList: List<Float?>,
        val labelTranslationXList: List<Float>,
        val mainCircleTranslationX: Float
    )

    /**
     * The ratio endpoints used by merge: 0 gives the closed layout and 1 gives the open layout.
     */
    companion object {
        const val CLOSED_LAYOUT_RATIO = 0f
        const val OPENED_LAYOUT_RATIO = 1f
    }
}
