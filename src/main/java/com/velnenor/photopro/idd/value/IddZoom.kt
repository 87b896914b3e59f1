/*
 * Holds a zoom factor, 1 by default, and reports it as a number cut to two decimals.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.idd.core.IddNumber

import java.math.BigDecimal
import java.math.RoundingMode

/** The IDD value of zoom scale factor. */
class IddZoom constructor(val value: Float = 1f) : IddNumber {

    /**
     * Parsing the float's string form keeps binary noise out of the result, so 2.349f gives 2.34
     * and 1f gives 1.00.
     */
    override fun toNumber(): Number = BigDecimal(value.toString()).setScale(2, RoundingMode.DOWN)

    override fun toString() = toNumber().toString()
}
