/*
 * Holds the add-on dial state for the camera screen and reacts to camera callbacks. Camera events
 * and zoom changes arrive through the CameraEventListener overrides, and both an AF-on switch
 * starting and zooming hide the dial. Launching an add-on posts it to launchAddonEvent and then
 * hides the dial as well. Dial visibility is written only through showDial and hideDial, while
 * observers get the read-only dialVisibility.
 */
package com.velnenor.photopro.view.viewmodel

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.velnenor.photopro.view.CameraEventListener
import com.velnenor.photopro.view.CameraOperator
import com.velnenor.photopro.view.modeselector.ModeSelectorAddon

class AddonViewModel : ViewModel(), CameraEventListener {
    var operator: CameraOperator? = null
    val launchAddonEvent: LiveEvent<ModeSelectorAddon> = LiveEvent<ModeSelectorAddon>()
    private val latestCameraEvent = MutableLiveData(CameraEventListener.CameraEvent.INIT)
    private val _dialVisibility = MutableLiveData(false)
    val dialVisibility: LiveData<Boolean> = _dialVisibility
    val moreVisibility = MutableLiveData(View.VISIBLE)

    override fun onCameraEvent(state: CameraEventListener.CameraEvent) {
        latestCameraEvent.value = state
        when (state) {
            CameraEventListener.CameraEvent.AF_ON_SWITCH_STARTED -> hideDial()
            else -> { /* Do nothing */ }
        }
    }

    override fun onZoomStateChanged(zooming: Boolean) {
        if (zooming) {
            hideDial()
        }
    }

    fun launchExternalAddon(mode: ModeSelectorAddon) {
        if (mode == ModeSelectorAddon.PORTRAIT_SELFIE) {
            launchAddonEvent.value = (ModeSelectorAddon.PORTRAIT_SELFIE)
        } else if (mode == ModeSelectorAddon.CREATIVE_EFFECT) {
            launchAddonEvent.value = (ModeSelectorAddon.CREATIVE_EFFECT)
        } else {
            // Any mode other than the two checked above, including PANORAMA itself, is sent as
            // PANORAMA.
            launchAddonEvent.value = (ModeSelectorAddon.PANORAMA)
        }
        hideDial()
    }
    fun showDial() {
        _dialVisibility.value = true
    }

    fun hideDial() {
        _dialVisibility.value = false
    }
}
