/*
 * A toast hint whose text is picked by a MessageType, each type naming one string resource. Posted
 * to a HintTextViewController, it shows at HIGH priority on an opaque background and goes after a
 * fixed time with a fade. Because its tag carries the type, a new post replaces only an earlier
 * post of the same type.
 */
package com.velnenor.photopro.view.hint;

import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.R;

/**
 * A toast hint that tells why an operation was refused or changed. It stays for SHOW_DURATION_MS
 * and fades over FADE_OUT_DURATION_MS.
 */
public class HintTextTimedOutMessage extends HintTextContent {

    /**
     * 3 * 1000 = 3000 ms. The controller schedules the removal this long after post(), so a
     * message that is on screen is visible for about 3.5 s in all, fade included.
     */
    private static final int SHOW_DURATION_MS = 3 * 1000;
    private static final int FADE_OUT_DURATION_MS = 500;

    public enum MessageType {
        ZOOM_NOT_AVAILABLE(R.string.photopro_strings_hint_zoom_not_available_txt),
        ZOOM_NOT_SUPPORTED_IN_FRONT(R.string.photopro_strings_hint_zoom_not_supported_in_front_txt),
        ZOOM_NOT_SUPPORTED_IN_BOKEH_EFFECT(R.string.photopro_strings_hint_zoom_not_supported_in_bokeh_txt),
        CANNOT_TOUCHFOCUS_DURING_MF(R.string.photopro_strings_hint_cannot_touch_focus_during_mf_txt),
        CANNOT_FOCUS_MAGNIFICATION_DUE_TO_FOCUS_MODE(R.string.photopro_strings_hint_cannot_focus_magnification_txt),
        CANNOT_BURST_DUE_TO_BOKEH_MODE(R.string.photopro_strings_hint_cannot_burst_due_to_bokeh_txt),
        CANNOT_BURST_DUE_TO_SHUTTER_SPEED(R.string.photopro_strings_hint_cannot_burst_due_to_shutter_speed_txt),
        CANNOT_SNAPSHOT_DUE_TO_VIDEO_HDR(R.string.photopro_strings_hint_cannot_snapshot_due_to_video_hdr_txt),
        CHANGE_TO_CONTINUOUS_LO_SHOOTING(R.string.photopro_strings_hint_change_to_continuous_lo_txt),
        ENDURANCE_MODE_ACTIVATE(R.string.photopro_strings_hint_endurance_mode_activate_txt),
        REMOCON_CUSTOM_AF_S(R.string.photopro_strings_hint_remocon_custom_af_s_txt),
        REMOCON_CUSTOM_AF_C(R.string.photopro_strings_hint_remocon_custom_af_c_txt),
        REMOCON_CUSTOM_MF(R.string.photopro_strings_hint_remocon_custom_mf_txt),
        BURST_IMAGES_ARE_SAVED_TO_INTERNAL_STORAGE(R.string.photopro_strings_hint_burst_saved_to_internal_txt);

        private final int mMessageResourceId;

        MessageType(int messageResourceId) {
            mMessageResourceId = messageResourceId;
        }
    }

    private final MessageType mType;

    public HintTextTimedOutMessage(MessageType type) {
        mType = type;
        // False makes the controller give the message view the hint background colour instead of
        // leaving it without one.
        mTransparentBackground = false;
    }

    /**
     * One tag per type: ZOOM_NOT_AVAILABLE gives "HintTextTimedOutMessage:ZOOM_NOT_AVAILABLE".
     * Messages of different types can wait side by side, and a caller can cancel one type without
     * building a content.
     */
    public static String createTag(MessageType type) {
        return "HintTextTimedOutMessage:" + type;
    }

    public MessageType getMessageType() {
        return mType;
    }

    @Override
    public String getTag() {
        return createTag(mType);
    }

    @Override
    public HintPriority getPriority() {
        return HintPriority.HIGH;
    }

    @Override
    public String getMessageString() {
        // Resolved on each call through the application context rather than stored when the
        // message is built.
        return PhotoProApplication.getContext().getResources().getString(mType.mMessageResourceId);
    }

    @Override
    public boolean isToast() {
        // As a toast it can be posted again after an earlier one timed out, and
        // clearToastContent() or a change of capturing mode removes it.
        return true;
    }

    @Override
    public int getFadeDuration() {
        return FADE_OUT_DURATION_MS;
    }

    @Override
    public long getTimedOutDuration() {
        return SHOW_DURATION_MS;
    }
}
