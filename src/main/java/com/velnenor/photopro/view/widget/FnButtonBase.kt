/*
 * Provides the shared Fn button frame: it inflates its layout, shows either a lone icon or an
 * icon-with-value container, and marks selection with an underscore drawn at the bottom center.
 * Appearance maps to visibility, isEnabled and a private availability flag. That flag and descent
 * strip state_enabled from the drawable state and dim the mark, so the button can look disabled
 * while still taking clicks. Icons go to both icon views at once, so switching type keeps the same
 * picture.
 */
package com.velnenor.photopro.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.velnenor.photopro.R
import com.velnenor.photopro.setting.SettingAppearance

abstract class FnButtonBase : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.fragment_operation_fn_button, this)
        // Index 1 holds the icon resource and index 0 the type ordinal, which must be 0 or 1 or
        // values() indexing throws. Assigning type here runs its setter, which is what first
        // applies visibility.
        context.obtainStyledAttributes(attrs, R.styleable.FnButton).apply {
            setIcon(getResourceId(1, 0))
            type = Type.values()[getInt(0, 0)]
            recycle()
        }
    }

    enum class Type {
        ICON,
        ICON_WITH_VALUE,
    }

    fun setIcon(resourceId: Int) {
        // -1 clears both icon views; any other value, including 0, goes to setImageResource.
        if (resourceId == -1) {
            getAllIconViews().forEach {
                it.setImageDrawable(null)
            }
        } else {
            getAllIconViews().forEach {
                it.setImageResource(resourceId)
            }
        }
    }

    fun setIconSrc(drawable: Drawable) {
        getAllIconViews().forEach {
            it.setImageDrawable(drawable)
        }
    }

    var type = Type.ICON
        set(value) {
            updateVisibility(value)
            field = value
        }

    private fun updateVisibility(value: Type) {
        when (value) {
            Type.ICON -> {
                iconNoValue.visibility = View.VISIBLE
                containerWithValue.visibility = View.GONE
            }

            Type.ICON_WITH_VALUE -> {
                iconNoValue.visibility = View.GONE
                containerWithValue.visibility = View.VISIBLE
            }
        }
    }

    private val iconNoValue: ImageView
        get() = findViewById<ImageView>(R.id.icon_no_value)!!

    private val containerWithValue: ViewGroup
        get() = findViewById<ViewGroup>(R.id.container_with_value)!!

    private val iconWithValue: ImageView
        get() = findViewById<ImageView>(R.id.icon_with_value)!!

    /**
     * Bounds are centered on x=0 and sit above y=0: with a 20x4 drawable they are (-10,-4,10,0),
     * so after onDraw translates to the bottom center the mark rests on the bottom edge.
     */
    private val labelMark: Drawable? = context.getDrawable(R.drawable.photopro_underscore_icon)?.apply {
        setBounds(-intrinsicWidth / 2, -intrinsicHeight, intrinsicWidth / 2, 0)
    }

    private var isAvailable = true
        set (value) {
            field = value
            refreshDrawableState()
        }

    var descent = false
        set (value) {
            field = value
            refreshDrawableState()
        }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val newStates = super.onCreateDrawableState(extraSpace)
        // Removing state_enabled makes state-list drawables pick their disabled look while
        // isEnabled can stay true.
        if (!isAvailable || descent) {
            if (newStates.contains(android.R.attr.state_enabled)) {
                val list: MutableList<Int> = newStates.toMutableList()
                list.remove(android.R.attr.state_enabled)
                return list.toIntArray()
            }
        }
        return newStates
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val saveCount = canvas.save()
        if (isAvailable && !descent) {
            // Full alpha when usable, 100 of 255 otherwise; the mark is only drawn while selected,
            // and restoreToCount undoes the translate.
            labelMark?.alpha = 255
        } else {
            labelMark?.alpha = 100
        }
        if (isSelected) {
            canvas.translate(width.toFloat() / 2, height.toFloat())
            labelMark?.draw(canvas)
        }
        canvas.restoreToCount(saveCount)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Redraws so onDraw adds or removes the selection mark.
        invalidate()
    }

    var appearance: SettingAppearance = SettingAppearance.ENABLED
        set(value) {
            field = value
            applyAppearance(value)
        }

    private fun applyAppearance(value: SettingAppearance) {
        when (value) {
            SettingAppearance.ENABLED -> {
                visibility = View.VISIBLE
                isEnabled = true
                isAvailable = true
            }

            // These stay clickable but look disabled through isAvailable.
            SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE,
            SettingAppearance.DISABLED_WITH_HINT_MESSAGE -> {
                visibility = View.VISIBLE
                isEnabled = true
                isAvailable = false
            }

            SettingAppearance.INVISIBLE -> {
                visibility = View.GONE
                isEnabled = false
                isAvailable = false
            }

            else -> {
                // Any other appearance is shown but is neither clickable nor available.
                visibility = View.VISIBLE
                isEnabled = false
                isAvailable = false
            }
        }
    }

    private fun getAllIconViews() = listOf(iconNoValue, iconWithValue)
}
