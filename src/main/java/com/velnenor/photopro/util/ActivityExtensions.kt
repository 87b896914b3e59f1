package com.velnenor.photopro.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController

/**
 * Get the current activity is portrait or not.
 *
 * @return true if device is in portrait; false otherwise.
 */
fun Context.isActivityPortrait(): Boolean {
    // ORIENTATION_LANDSCAPE and ORIENTATION_UNDEFINED both give false.
    return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}


/**
 * Sets navigation bar visibility
 * @param visible Visibility, true if visible or not
 */
fun Activity.setNavigationBarVisibility(visible: Boolean) {
    // Null until the decor view is attached to a window; the call then does nothing.
    val windowInsetsController = window.decorView.windowInsetsController
    windowInsetsController?.let {
        // The status bar is hidden on every call, whatever visible is.
        it.hide(WindowInsets.Type.statusBars())
        if (visible) {
            it.show(WindowInsets.Type.navigationBars())
        } else {
            it.hide(WindowInsets.Type.navigationBars())
        }
        // Hidden bars can be shown briefly with a swipe and then hide again on their own.
        it.systemBarsBehavior =
            WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}

/**
 * Get top level layout.
 * @return Top level view
 */
fun Activity.getActivityRootView(): View {
    // Call after setContentView, since the first child of android.R.id.content is the layout set
    // there.
    return window.decorView.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
}

/**
 * [getActivityRootView] in the plain call form that Kotlin callers use.
 */
@JvmName("getActivityRootViewOf")
fun getActivityRootView(activity: Activity): View = activity.getActivityRootView()
