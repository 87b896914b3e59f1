/*
 * Provides an image button whose icon and content description follow a ButtonType, and which
 * reports the current type to a listener on click.
 */
package com.velnenor.photopro.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.velnenor.photopro.R

class FocusControlButton : AppCompatImageButton {

    constructor(context: Context) : super(context)


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    private var mListener: OnClickListener? = null
    private var mType: ButtonType = ButtonType.NONE

    fun setClickListener(listener: OnClickListener?) {
        mListener = listener
        // The lambda reads mType at click time, so type changes made after registration are
        // reported.
        setOnClickListener {
            mListener?.onClick(mType)
        }
    }

    fun show() {
        // Makes the button visible from either GONE or INVISIBLE and skips the assignment when it
        // is already visible.
        if (visibility != VISIBLE) {
            visibility = VISIBLE
        }
    }

    fun hide() {
        // Only a visible button is set to GONE; an INVISIBLE one is left as is.
        if (visibility == VISIBLE) {
            visibility = GONE
        }
    }

    var buttonType: ButtonType
        get() = mType
        set(type) {
            // Since mType starts as NONE, assigning NONE again never calls updateView.
            if (mType != type) {
                mType = type
                updateView()
            }
        }

    private fun updateView() {
        setImageResource(mType.imageResourceId)
        // -1 means no description, which clears it to null.
        contentDescription = if (mType.contentDescription != -1) context.getString(mType.contentDescription) else null
    }

    enum class ButtonType(val imageResourceId: Int, var contentDescription: Int) {
        TOUCH_FOCUS_CANCEL(R.drawable.photopro_touch_af_cancel_icn,
            R.string.photopro_strings_touch_focus_cancel_txt),
        TOUCH_TRACKING_CANCEL(R.drawable.photopro_touch_tracking_cancel_icn,
            R.string.photopro_strings_touch_tracking_cancel_txt),
        /**
         * -1 marks no image and no description.
         */
        NONE(-1, -1)
    }

    interface OnClickListener {
        fun onClick(buttonType: ButtonType)
    }
}
