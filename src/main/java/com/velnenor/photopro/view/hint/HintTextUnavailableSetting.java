/*
 * Supplies a high-priority toast hint whose text explains why a capture setting is unavailable;
 * the message is chosen by a MessageType value given at construction. The message string is looked
 * up from app resources on each getMessageString call, and the show and fade timings are fixed
 * constants reported through the overrides.
 */
package com.velnenor.photopro.view.hint;

import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.R;

/**
 * Hint text content indicating that the setting is not available.
 */
public class HintTextUnavailableSetting extends HintTextContent {

    public static final String TAG = "HintTextUnavailableSetting";
    /**
     * Returned by getTimedOutDuration, where the int value 7000 is widened to long.
     */
    private static final int SHOW_DURATION = 7 * 1000;  // 7 sec.
    private static final int FADE_OUT_DURATION = 1 * 1000;  // 1 sec.

    /**
     * Each constant holds the string resource id for its restriction message; only the id is
     * stored, and the text is resolved later.
     */
    public static enum MessageType {
        CANNOT_BURST_USING_CURRENT_LENS(
                R.string.photopro_strings_restricted_setting_continuous_hi_unavailable_for_current_lens_txt),
        CANNOT_BURST_USING_TRANSFER_AND_TAGGING(
                R.string.photopro_strings_restricted_setting_continuous_unavailable_for_t_and_t_mode_txt),
        CANNOT_BURST_USING_BOKEH_MODE(
                R.string.photopro_strings_restricted_setting_continuous_unavailable_for_bokeh_effect_txt),
        CANNOT_SELECT_SETTING_IN_BOKEH_MODE(
                R.string.photopro_strings_restricted_setting_value_not_selected_for_bokeh_effect_txt),
        CANNOT_BOKEH_USING_CURRENT_VIDEO_SIZE(
                R.string.photopro_strings_restricted_setting_bokeh_unavailable_for_current_video_size_txt),
        CANNOT_BOKEH_USING_PRODUCT_SHOWCASE(
                R.string.photopro_strings_restricted_setting_bokeh_unavailable_for_product_showcase_txt),
        CANNOT_BOKEH_USING_VIDEO_HDR(
                R.string.photopro_strings_restricted_setting_video_hdr_to_sdr_txt),
        CANNOT_BOKEH_USING_DYNAMIC_RANGE_WIDE(
                R.string.photopro_strings_restricted_setting_bokeh_unavailable_with_dynamic_range_wide_txt);

        /**
         * Read directly by the enclosing class in getMessageString, which Java allows for a
         * private member of a nested enum.
         */
        private final int mMessageResourceId;

        private MessageType(int messageResourceId) {
            mMessageResourceId = messageResourceId;
        }
    }

    private final MessageType mType;

    /**
     * Create HintTextUnavailableSetting.
     * @param type the type of unavailable setting hint
     */
    public HintTextUnavailableSetting(MessageType type) {
        mType = type;
        // Sets the field inherited from HintTextContent so this hint is marked as not having a
        // transparent background.
        mTransparentBackground = false;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public HintPriority getPriority() {
        return HintPriority.HIGH;
    }

    @Override
    public String getMessageString() {
        // Resolved through the application context on each call rather than cached, so the text
        // comes from the resources current at call time.
        return PhotoProApplication.getContext().getResources().getString(mType.mMessageResourceId);
    }

    @Override
    public int getFadeDuration() {
        return FADE_OUT_DURATION;
    }

    @Override
    public long getTimedOutDuration() {
        return SHOW_DURATION;
    }

    @Override
    public boolean isToast() {
        // Marks this hint as a toast, shown with the 7000 ms display time and 1000 ms fade above.
        return true;
    }
}
