package com.velnenor.photopro.view.viewmodel

/**
 * An optical zoom area on the seamless zoom slider: a single step or a span of steps, with the
 * labels shown at its ends.
 */
sealed class OpticalRangeModel {

    data class Point(val step: Int, val text: String) : OpticalRangeModel()

    data class Range(
        val minStep: Int,
        val maxStep: Int,
        val minText: String,
        val maxText: String
    ) : OpticalRangeModel()
}
