/*
 * Adds a value text to the Fn button base. After the base layout is built, it inflates a value
 * layout into the stub. It writes a string resource into that layout whenever textId is assigned,
 * and shrinks the text on scaled-up display densities.
 */
package com.velnenor.photopro.view.widget

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.ViewStub
import android.widget.TextView
import com.velnenor.photopro.R

class FnButton : FnButtonBase {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val stub = findViewById<ViewStub>(R.id.value_stub)!!
        stub.layoutResource = R.layout.fragment_operation_fn_button_value
        stub.inflate()
        // A current density above the device's stable density means the display is scaled up, so
        // the text drops to 12sp.
        if (resources.displayMetrics.densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE) {
            valueText?.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    PHOTO_PRO_FN_BUTTON_TEXT_SIZE_SMALL);
        }
        updateText(textId)
    }

    private val valueText: TextView?
        get() = findViewById<TextView>(R.id.value)

    /**
     * Null keeps whatever text is already shown.
     */
    var textId: Int? = null
        set(value) {
            field = value
            updateText(value)
        }

    private fun updateText(value: Int?) {
        value?.let {
            valueText?.setText(value)
        }
    }

    companion object {
        const val PHOTO_PRO_FN_BUTTON_TEXT_SIZE_SMALL = 12.0f
    }
}
