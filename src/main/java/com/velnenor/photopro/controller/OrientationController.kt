/*
 * Turns layout-orientation updates from OrientationService into LiveData holding ActivityInfo
 * screen-orientation constants. The service listener is registered only while the private LiveData
 * has an active observer. Because requestedOrientation is a map of that LiveData, observing
 * requestedOrientation is what starts and stops the updates. Before any update arrives, the
 * initial Unknown value maps to SCREEN_ORIENTATION_UNSPECIFIED.
 */
package com.velnenor.photopro.controller

import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.velnenor.photopro.OrientationService

class OrientationController(val activity: ComponentActivity) {

    // Detect and record orientation related changes
    private val orientationService: OrientationService by lazy {
        // Built lazily, so the service is created the first time a listener is added, not when the
        // controller is constructed.
        OrientationService(activity)
    }

    /**
     * The latest detected orientation type for UI layout
     **/
    private val _orientation = object : LiveData<OrientationService.LayoutOrientation>(
        OrientationService.LayoutOrientation.Unknown
    ) {
        // Kept as a field so the same instance is passed to both add and remove. Assigning value
        // calls setValue, which LiveData allows only on the main thread.
        private val listener = OrientationService.LayoutOrientationChangedListener { orientation ->
            value = orientation
        }

        // LiveData calls this when its active observer count goes from zero to one, so only one
        // registration is made.
        override fun onActive() {
            orientationService.addOrientationListener(listener)
        }

        // Called when the last active observer stops or is removed, which detaches the listener.
        override fun onInactive() {
            orientationService.removeOrientationListener(listener)
        }
    }

    /**
     * The supported orientation resource ID among:
     * Landscape [0]
     * Portrait [1]
     * Unspecified [4]
     **/
    val requestedOrientation: LiveData<Int> = _orientation.map { orientation ->
        when (orientation) {
            // Both landscape variants collapse into plain landscape, so ReverseLandscape gives
            // SCREEN_ORIENTATION_LANDSCAPE rather than a reverse constant.
            OrientationService.LayoutOrientation.Landscape,
            OrientationService.LayoutOrientation.ReverseLandscape ->
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            // Portrait and ReversePortrait likewise give SCREEN_ORIENTATION_PORTRAIT, while
            // Unknown and any other value fall to the else branch.
            OrientationService.LayoutOrientation.Portrait,
            OrientationService.LayoutOrientation.ReversePortrait ->
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

}
