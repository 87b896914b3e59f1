/*
 * Pairs a zoom step with its text; the data class compares by value.
 */
package com.velnenor.photopro.view.viewmodel

data class ZoomLabel(
    val step: Int,
    val text: String
)
