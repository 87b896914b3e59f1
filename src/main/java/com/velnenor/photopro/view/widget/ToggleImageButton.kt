package com.velnenor.photopro.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ToggleButton

/**
 * A toggle button that shows one picture when checked and another when not, above its text.
 */
class ToggleImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        ToggleButton(context, attrs) {

    var imageDrawableOn: Drawable? = null
        set(value) {
            field = value
            updateImage()
        }

    var imageDrawableOff: Drawable? = null
        set(value) {
            field = value
            updateImage()
        }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        updateImage()
    }

    private fun updateImage() {
        // setChecked runs in the super constructor, before the fields exist.
        @Suppress("SENSELESS_COMPARISON")
        val drawable = if (isChecked) imageDrawableOn else imageDrawableOff
        setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
    }
}
