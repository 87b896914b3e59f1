/*
 * Pairs each optical range model variant with the view binding it is shown in, so a when over the
 * sealed type gets a matching model and binding: Point with the seamless point layout, Range with
 * the seamless range layout.
 */
package com.velnenor.photopro.view.widget

import com.velnenor.photopro.databinding.FragmentBasicOperationSeamlessPointBinding
import com.velnenor.photopro.databinding.FragmentBasicOperationSeamlessRangeBinding
import com.velnenor.photopro.view.viewmodel.OpticalRangeModel

sealed class OpticalRangeView {

    data class Point(
        val model: OpticalRangeModel.Point,
        val binding: FragmentBasicOperationSeamlessPointBinding
    ) : OpticalRangeView()

    data class Range(
        val model: OpticalRangeModel.Range,
        val binding: FragmentBasicOperationSeamlessRangeBinding
    ) : OpticalRangeView()
}
