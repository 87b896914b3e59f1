/*
 * Small orientation and constraint helpers used by the binding code. Portrait kinds map to 0
 * degrees and landscape kinds to 90.
 */
package com.velnenor.photopro.view.viewbinder

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.velnenor.photopro.OrientationService

/**
 * Any value that is not portrait gives 90, including values that rotationView leaves alone.
 */
fun OrientationService.LayoutOrientation.toRotation(): Float = when {
    this.isPortrait -> 0f
    else -> 90f
}

fun View.rotationView(orientation: OrientationService.LayoutOrientation) {
    // Reverse variants get the same angle as the plain ones, and any other value leaves the
    // rotation unchanged.
    when (orientation) {
        OrientationService.LayoutOrientation.Portrait,
        OrientationService.LayoutOrientation.ReversePortrait -> {
            rotation = 0f
        }
        OrientationService.LayoutOrientation.Landscape,
        OrientationService.LayoutOrientation.ReverseLandscape -> {
            rotation = 90f
        }
        else -> {}
    }
}

/**
 * Pinning all four sides to the anchor's matching sides centers the view on the anchor on both
 * axes.
 */
fun ConstraintSet.alignCenter(view: Int, anchor: Int) {
    connect(view, ConstraintSet.TOP, anchor, ConstraintSet.TOP)
    connect(view, ConstraintSet.BOTTOM, anchor, ConstraintSet.BOTTOM)
    connect(view, ConstraintSet.START, anchor, ConstraintSet.START)
    connect(view, ConstraintSet.END, anchor, ConstraintSet.END)
}
