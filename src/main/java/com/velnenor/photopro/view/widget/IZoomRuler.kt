package com.velnenor.photopro.view.widget

/**
 * The interface to define the feature of a zoom ruler.
 */
interface IZoomRuler {

    /**
     * To notify zoom is changed or set.
     */
    var progress: Int

    /**
     * Bounds of the range that progress moves within.
     */
    var min: Int
    var max: Int

    /**
     * A highlighted span from startStep to endStep.
     */
    data class HighlightTrack(
        val startStep: Int,
        val endStep: Int,
    )

    fun addHighlightTrack(track: HighlightTrack)

    fun clearHighlightTrack()

    /**
     * Text shown at a progress value, with an optional mark.
     */
    data class Label(
        val progress: Int,
        val text: String,
        val showsMark: Boolean,
    )

    fun addLabel(label: Label)

    fun clearLabel()
}
