/*
 * Gives views access to the hosting camera activity: geotag, location permission and auto
 * power-off calls pass through to it, and orientation is LiveData that listens to the orientation
 * service only while observed, with portrait derived from it.
 */
package com.velnenor.photopro.view.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.velnenor.photopro.OrientationService
import com.velnenor.photopro.PhotoProActivity
import com.velnenor.photopro.mediasaving.location.GeotagManager

class PhotoProActivityViewModel(_activity: Activity) : ActivityViewModel(_activity) {
    /**
     * The cast throws ClassCastException if the activity passed in is not a PhotoProActivity.
     */
    private val activity = _activity as PhotoProActivity
    private val orientationService: OrientationService
        get() = activity.orientationService

    private val autoPowerOffTimerController: PhotoProActivity.AutoPowerOffTimerController
        get() = activity.autoPowerOffTimerController

    fun getGeotagManager(): GeotagManager? = activity.geoTagManager

    val orientation: LiveData<OrientationService.LayoutOrientation> =
        object : LiveData<OrientationService.LayoutOrientation>(OrientationService.LayoutOrientation.Unknown) {
            private val onLayoutOrientationChanged =
                OrientationService.LayoutOrientationChangedListener {
                    newOrientation -> value = newOrientation
                }

            // The listener is attached only while observers are active and removed in onInactive,
            // so the service keeps no reference when nothing observes.
            override fun onActive() {
                orientationService.addOrientationListener(onLayoutOrientationChanged)
            }

            override fun onInactive() {
                orientationService.removeOrientationListener(onLayoutOrientationChanged)
            }

            // Reads of value ask the service directly, so getValue never returns the stored
            // Unknown initial value.
            override fun getValue(): OrientationService.LayoutOrientation =
                orientationService.getLayoutOrientation()
        }

    val portrait: LiveData<Boolean> = orientation.map { it.isPortrait }

    fun isAllowToUseLocation(): Boolean = activity.isAllowToUseLocation()

    fun restartAutoPowerOffTimer() {
        when {
            // Skips the reset once the activity is destroyed.
            !activity.isDestroyed -> autoPowerOffTimerController.resetTimer()
        }
    }
}
