/*
 * Holds a nullable Bokeh and prints it through toString, giving "null" when absent.
 */
package com.velnenor.photopro.idd.value

import com.velnenor.photopro.configuration.parameters.Bokeh

class IddBokeh(val value: Bokeh?) : IddSettingValue {
    override fun toString(): String {
        return value.toString()
    }
}
