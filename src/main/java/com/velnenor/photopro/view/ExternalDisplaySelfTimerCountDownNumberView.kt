/*
 * Draws one digit of the self-timer countdown on the external display, taking the count and icon
 * state from the parent SelfTimerCountDownNumberView. An instance with mIsTenDigit set shows the
 * tens place and is hidden below 10. An instance without it shows the ones place and gets a left
 * margin whenever a tens digit is present. setImage sets margins and visibility first, then picks
 * the drawable.
 */
package com.velnenor.photopro.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.velnenor.photopro.R
import com.velnenor.photopro.util.CamLog

class ExternalDisplaySelfTimerCountDownNumberView(context: Context, attrs: AttributeSet) : SelfTimerCountDownNumberView(context, attrs) {

    /**
     * Example: for count 12 the tens view gets a right margin and the 1 icon, and the ones view
     * gets a left margin and the 2 icon; for count 7 the tens view is hidden and the ones view's
     * margin drops to 0.
     */
    override fun setImage() {
        val lp = layoutParams as FrameLayout.LayoutParams
        if (mCurrentCount > 9) {
            if (mIsTenDigit) {
                lp.rightMargin = resources.getDimensionPixelSize(R.dimen.external_display_countdown_ten_digit_text_margin)
                if (visibility != View.VISIBLE) {
                    visibility = View.VISIBLE
                }
            } else {
                lp.leftMargin = resources.getDimensionPixelSize(R.dimen.external_display_countdown_ten_digit_text_margin)
            }
        } else {
            if (mIsTenDigit) {
                lp.rightMargin = 0
                if (visibility != View.GONE) {
                    visibility = View.GONE
                }
            } else {
                lp.leftMargin = 0
            }
        }
        // Assigning the params back makes the margin change take effect, because setLayoutParams
        // requests a new layout.
        layoutParams = lp

        // A fixed icon id other than -1 replaces the digit choice, but the margins and visibility
        // above still follow the count.
        if (mCountDownIconId != -1) {
            setImageResource(mCountDownIconId)
        } else {
            if (mIsTenDigit) {
                // Only 1 to 3 have tens icons, so only counts 10 to 39 draw here. A tens digit of
                // 0 leaves the hidden view's image unchanged, and 40 or more is logged as an
                // error.
                val tenDigit: Int = mCurrentCount / 10
                when (tenDigit) {
                    0 -> {}
                    1 -> setImageResource(R.drawable.external_display_selftimer_countdown_1_icn)
                    2 -> setImageResource(R.drawable.external_display_selftimer_countdown_2_icn)
                    3 -> setImageResource(R.drawable.external_display_selftimer_countdown_3_icn)
                    else -> if (mValueAnimator != null) {
                        CamLog.e("setImage() [Irregal Value = " + mValueAnimator.getAnimatedValue() + "]")
                    } else {
                        CamLog.e("setImage() : mCurrentCount = " + mCurrentCount)
                    }
                }
            } else {
                when (mCurrentCount % 10) {
                    // The 0 icon draws only for counts such as 10 or 20. A count of 0 keeps the
                    // previous image, and a negative count gives a negative remainder that falls
                    // to the error log.
                    0 -> if (mCurrentCount > 9) {
                        setImageResource(R.drawable.external_display_selftimer_countdown_0_icn)
                    }
                    1 -> setImageResource(R.drawable.external_display_selftimer_countdown_1_icn)
                    2 -> setImageResource(R.drawable.external_display_selftimer_countdown_2_icn)
                    3 -> setImageResource(R.drawable.external_display_selftimer_countdown_3_icn)
                    4 -> setImageResource(R.drawable.external_display_selftimer_countdown_4_icn)
                    5 -> setImageResource(R.drawable.external_display_selftimer_countdown_5_icn)
                    6 -> setImageResource(R.drawable.external_display_selftimer_countdown_6_icn)
                    7 -> setImageResource(R.drawable.external_display_selftimer_countdown_7_icn)
                    8 -> setImageResource(R.drawable.external_display_selftimer_countdown_8_icn)
                    9 -> setImageResource(R.drawable.external_display_selftimer_countdown_9_icn)
                    else -> if (mValueAnimator != null) {
                        CamLog.e("setImage() [Irregal Value = " + mValueAnimator.getAnimatedValue() + "]")
                    } else {
                        CamLog.e("setImage() : mCurrentCount = " + mCurrentCount)
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "ExternalDisplaySelfTimerCountDownNumberView"
    }
}
