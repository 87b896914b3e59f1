/*
 * Sets a view's layout-params width and height in place.
 */
package com.velnenor.photopro.view.viewbinder

import android.view.View

fun resizeView(view: View, width: Int, height: Int) = view.layoutParams.run {
    this.width = width
    this.height = height
}
