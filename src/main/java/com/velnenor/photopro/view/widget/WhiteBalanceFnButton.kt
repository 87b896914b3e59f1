/*
 * A function button whose value area shows either an A-B and G-M pair or a colour temperature,
 * never both at once. The constructor inflates the value layout from a ViewStub. It shrinks the
 * pair's text on denser screens and then starts in pair mode. The two public setters fill their
 * text and switch the visibility of the two views. Every view getter calls findViewById again, so
 * it works only after the stub has been inflated.
 */
package com.velnenor.photopro.view.widget

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView

import com.velnenor.photopro.R

class WhiteBalanceFnButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FnButtonBase(context, attrs, defStyleAttr) {
    companion object {
        const val PHOTO_PRO_FN_BUTTON_TEXT_SIZE_SMALL = 9f
    }

    /**
     * abText and gmText are only read by the init block, where both are still null, so the button
     * starts with empty pair text.
     */
    private var abText: CharSequence? = null
    private var gmText: CharSequence? = null

    private val abGmContainer: LinearLayout?
        get() = findViewById(R.id.value_abgm)

    private val abTextView: TextView?
        get() = findViewById(R.id.value_ab)

    private val gmTextView: TextView?
        get() = findViewById(R.id.value_gm)

    private val temperatureTextView: TextView?
        get() = findViewById(R.id.value_temperature)

    init {
        // The stub must exist in the base layout (!! throws otherwise). It must also be inflated
        // before any getter below can find its views.
        findViewById<ViewStub>(R.id.value_stub)!!.run {
            layoutResource = R.layout.fragment_operation_fn_button_wb_value
            inflate()
        }

        val dpi = resources.displayMetrics.densityDpi
        // When the current density is above the device's stable density, for example after a
        // larger display-size setting, both pair labels drop to 9 dp.
        if (dpi > DisplayMetrics.DENSITY_DEVICE_STABLE) {
            abTextView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PHOTO_PRO_FN_BUTTON_TEXT_SIZE_SMALL)
            gmTextView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PHOTO_PRO_FN_BUTTON_TEXT_SIZE_SMALL)
        }

        setAbGmText(abText, gmText)
    }

    fun setAbGmText(abText: CharSequence?, gmText: CharSequence?) {
        abTextView?.text = abText
        // G-M text of five or more characters is cut to its first four. For example, "G12.5"
        // becomes "G12.", while a four-character value is shown unchanged.
        if (gmText != null && gmText.length >= 5) {
            gmTextView?.text = gmText.subSequence(0, 4).toString()
        } else {
            gmTextView?.text = gmText
        }
        abGmContainer?.visibility = View.VISIBLE
        temperatureTextView?.visibility = View.GONE
    }

    fun setTemperatureText(temperatureText: CharSequence?) {
        temperatureTextView?.text = temperatureText
        abGmContainer?.visibility = View.GONE
        temperatureTextView?.visibility = View.VISIBLE
    }
}
