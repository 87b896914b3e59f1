package com.velnenor.photopro.view.widget

import com.velnenor.photopro.databinding.FragmentBasicOperationSeamlessPointBinding
import com.velnenor.photopro.view.viewmodel.ZoomLabel

/**
 * ZoomLabel data class and Binding object
 */
data class LabelView (val label: ZoomLabel,
                      val binding: FragmentBasicOperationSeamlessPointBinding)
