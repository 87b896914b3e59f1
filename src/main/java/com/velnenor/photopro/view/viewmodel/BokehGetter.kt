/*
 * Reads the current bokeh setting from a settings holder via its getter.
 */
package com.velnenor.photopro.view.viewmodel

import com.velnenor.photopro.configuration.parameters.Bokeh
import com.velnenor.photopro.setting.CameraSettingsHolder

internal object BokehGetter : (CameraSettingsHolder) -> Bokeh by CameraSettingsHolder::getBokeh
