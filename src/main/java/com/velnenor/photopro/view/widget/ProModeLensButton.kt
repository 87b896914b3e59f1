/*
 * A frame layout that inflates one of three lens layouts (a single point, or a start/end range in
 * portrait or landscape) and forwards clicks on its circles to listeners set by the caller.
 * Changing buttonType or orientation clears the children and calls init() again, which inflates
 * fresh views and rewires the circle clicks. Labels and content descriptions set before such a
 * change are therefore gone and must be set again afterwards. Child views are found by id on each
 * access, and the checked state is stored as the view's activated state.
 */
package com.velnenor.photopro.view.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Range
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.velnenor.photopro.R

class ProModeLensButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    enum class Type {
        POINT, RANGE
    }

    enum class Orientation {
        PORT, LAND
    }

    // Null until the init block's first assignment, so that assignment always rebuilds the views
    private var currentButtonType: Type? = null
    /**
     * Reading this before the first assignment throws. The init block assigns it before anything
     * reads it.
     */
    var buttonType: Type
        get() = currentButtonType!!
        set(value) {
            // Assigning the current type does nothing, so it neither rebuilds the views nor clears
            // their labels.
            if (currentButtonType != value) {
                currentButtonType = value
                removeAllViews()
                init()
            }
        }
    var orientation: Orientation = Orientation.PORT
        set(value) {
            // Any orientation change rebuilds the views, even for POINT, whose layout does not
            // depend on orientation.
            if (field != value) {
                field = value
                removeAllViews()
                init()
            }
        }

    /**
     * Looked up on each access, so it returns null whenever the inflated layout has no such id,
     * for example this label while the type is RANGE.
     */
    private val pointLabel: TextView?
        get() = findViewById(R.id.label)

    private val pointCircle: View?
        get() = findViewById(R.id.circle)

    private val rangeStartLabel: TextView?
        get() = findViewById(R.id.start_label)

    private val rangeEndLabel: TextView?
        get() = findViewById(R.id.end_label)

    private val rangeStartCircle: View?
        get() = findViewById(R.id.start_circle)

    private val rangeEndCircle: View?
        get() = findViewById(R.id.end_circle)

    /**
     * These are read only at click time, so they can be set or replaced after inflation without
     * rewiring. They receive this button, not the circle that was tapped.
     */
    var onPointCircleClickedListener: View.OnClickListener? = null
    var onRangeStartCircleClickedListener: View.OnClickListener? = null
    var onRangeEndCircleClickedListener: View.OnClickListener? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.LensButton)
        // Attribute index 1 is read as the type before index 0 is read as the orientation.
        // Orientation still holds PORT at this point, so a landscape RANGE button first inflates
        // the portrait layout and is rebuilt by the next line. An attribute value beyond the
        // enum's size throws.
        buttonType = Type.values()[array.getInt(1, 0)]
        orientation = Orientation.values()[array.getInt(0, 0)]
        array.recycle()
    }

    /**
     * Inflates with attachToRoot set to true, so the layout becomes this view's children. Both
     * setters remove the old children first, so views do not pile up.
     */
    private fun init() {
        when (buttonType) {
            Type.POINT -> {
                LayoutInflater.from(context)
                        .inflate(R.layout.photopro_pro_mode_lens_point_button, this, true)
            }
            Type.RANGE -> {
                if (orientation == Orientation.PORT) {
                    LayoutInflater.from(context)
                            .inflate(R.layout.photopro_pro_mode_lens_range_button_port, this, true)
                } else {
                    LayoutInflater.from(context)
                            .inflate(R.layout.photopro_pro_mode_lens_range_button_land, this, true)
                }
            }
        }

        when (buttonType) {
            Type.POINT -> {
                pointCircle?.setOnClickListener {
                    onPointCircleClickedListener?.onClick(this)
                }
            }
            Type.RANGE -> {
                rangeStartCircle?.setOnClickListener {
                    onRangeStartCircleClickedListener?.onClick(this)
                }
                rangeEndCircle?.setOnClickListener {
                    onRangeEndCircleClickedListener?.onClick(this)
                }
            }
        }
    }

    /**
     * Ignored unless the type is POINT. For example, 24 sets the label to "24" and formats the
     * circle's content description with 24.
     */
    fun setOpticalFocalLengthPoint(point: Int) {
        if (buttonType != Type.POINT) return
        pointLabel?.text = point.toString()
        pointCircle?.contentDescription = context.getString(R.string.photopro_strings_lens_point_txt, point)
    }

    /**
     * Ignored unless the type is RANGE. For Range(16, 35), the start label reads "16" and the end
     * label reads "35", and each circle gets a description formatted with its own end.
     */
    fun setOpticalFocalLengthRange(range: Range<Int>) {
        if (buttonType != Type.RANGE) return
        rangeStartLabel?.text = range.lower.toString()
        rangeEndLabel?.text = range.upper.toString()
        rangeStartCircle?.contentDescription = context.getString(R.string.photopro_strings_lens_point_txt, range.lower)
        rangeEndCircle?.contentDescription = context.getString(R.string.photopro_strings_lens_point_txt, range.upper)
    }

    /**
     * The checked state is stored as activated, so drawables that depend on the activated state
     * reflect it.
     */
    fun setChecked(checked: Boolean) = setActivated(checked)
    fun isChecked() = this.isActivated
}
