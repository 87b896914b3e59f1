/*
 * Describes QR code detection hints. Each MessageType constant fixes the text source, line count,
 * gravity, wrapping, left button icon, priority and toast flag, and a HintTextQrDetect instance
 * forwards those getters to its type. Callers attach click listeners per instance and may set a
 * runtime message for types without a string resource. Each hint stays up for seven seconds and
 * then fades out over one second.
 */
package com.velnenor.photopro.view.hint;

import android.view.Gravity;
import android.view.View.OnClickListener;

import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.R;

public class HintTextQrDetect extends HintTextContent {

    /**
     * Seven seconds before the hint times out, reported by getTimedOutDuration; the fade lasts one
     * second, reported by getFadeDuration.
     */
    private static final int SHOW_DURATION_MS = 7 * 1000;
    private static final int FADE_OUT_DURATION_MS = 1 * 1000;

    /**
     * Every constant uses start and vertically centred gravity, the close icon, HIGHEST priority
     * and toast display; they differ only in text source, line count and wrapping.
     */
    public static enum MessageType {
        /**
         * A message resource id of -1 means the text comes from mMessageString, which starts null
         * and is filled by setMessageString; the URL result gets one line and the Wi-Fi result
         * two, both force-wrapped.
         */
        QR_DETECT_RESULT_URL(
                -1,
                null,
                1,
                Gravity.START | Gravity.CENTER_VERTICAL,
                MessageWrapType.FORCE_WRAP,
                R.drawable.photopro_common_close_icn,
                HintPriority.HIGHEST,
                true),

        QR_DETECT_RESULT_WIFI(
                -1,
                null,
                2,
                Gravity.START | Gravity.CENTER_VERTICAL,
                MessageWrapType.FORCE_WRAP,
                R.drawable.photopro_common_close_icn,
                HintPriority.HIGHEST,
                true),

        QR_DETECT_CONNECT_MATTER(
                R.string.photopro_strings_qrcode_detect_text_matter_txt,
                null,
                1,
                Gravity.START | Gravity.CENTER_VERTICAL,
                MessageWrapType.WORD_WRAP,
                R.drawable.photopro_common_close_icn,
                HintPriority.HIGHEST,
                true),

        QR_DETECT_RESULT_OTHER(
                R.string.photopro_strings_qrcode_detect_text_notsupported_txt,
                null,
                1,
                Gravity.START | Gravity.CENTER_VERTICAL,
                MessageWrapType.WORD_WRAP,
                R.drawable.photopro_common_close_icn,
                HintPriority.HIGHEST,
                true),

        QR_DETECT_CANNOT_CONNECT_WIFI(
                R.string.photopro_strings_qrcode_detect_text_wifi_notsupported_txt,
                null,
                1,
                Gravity.START | Gravity.CENTER_VERTICAL,
                MessageWrapType.WORD_WRAP,
                R.drawable.photopro_common_close_icn,
                HintPriority.HIGHEST,
                true);

        private final int mMessageResourceId;
        /**
         * Not final because setMessageString writes it; since each enum constant is a single
         * shared object, the value is seen by every hint of that type until it is set again.
         */
        private String mMessageString;
        private final int mMessageLines;
        private final int mMessageGravity;
        private final MessageWrapType mWrapType;
        private final int mLeftButtonResourceId;
        private final HintPriority mPriority;
        private final boolean mIsToast;

        private MessageType(int messageResourceId, String messageString, int messageLines,
                int messageGravity, MessageWrapType wrapType, int leftButtonResourceId,
                HintPriority priority, boolean isToast) {
            mMessageResourceId = messageResourceId;
            mMessageString = messageString;
            mMessageLines = messageLines;
            mMessageGravity = messageGravity;
            mWrapType = wrapType;
            mLeftButtonResourceId = leftButtonResourceId;
            mPriority = priority;
            mIsToast = isToast;
        }
    }

    private final MessageType mType;

    private OnClickListener mMessageListener;
    private OnClickListener mLeftButtonListener;

    public HintTextQrDetect(MessageType type) {
        mType = type;
        mTransparentBackground = false;
    }

    @Override
    public String getTag() {
        return createTag(mType);
    }

    @Override
    public boolean isToast() {
        return mType.mIsToast;
    }

    @Override
    public HintPriority getPriority() {
        return mType.mPriority;
    }

    /**
     * Has no visible effect on types that have a message resource id, because getMessageString
     * prefers the resource.
     */
    public void setMessageString(String messageString) {
        mType.mMessageString = messageString;
    }

    @Override
    public String getMessageString() {
        // For example, QR_DETECT_RESULT_OTHER reads its string resource, while
        // QR_DETECT_RESULT_URL returns whatever string was last set, or null if none was.
        if (mType.mMessageResourceId != -1) {
            return PhotoProApplication.getContext().getResources().getString(mType.mMessageResourceId);
        }
        return mType.mMessageString;
    }

    @Override
    public int getMessageLines() {
        return mType.mMessageLines;
    }

    @Override
    public int getMessageGravity() {
        return mType.mMessageGravity;
    }

    @Override
    public MessageWrapType getMessageWrapType() {
        return mType.mWrapType;
    }

    @Override
    public int getLeftButtonResourceId() {
        return mType.mLeftButtonResourceId;
    }

    public void setMessageListener(OnClickListener listener) {
        mMessageListener = listener;
    }

    @Override
    public OnClickListener getMessageListener() {
        return mMessageListener;
    }

    public void setLeftButtonListener(OnClickListener listener) {
        mLeftButtonListener = listener;
    }

    @Override
    public OnClickListener getLeftButtonListener() {
        return mLeftButtonListener;
    }

    /**
     * Builds a tag such as "HintTextQrDetect:QR_DETECT_RESULT_WIFI" from the constant's name, so
     * all hints of one type share the same tag.
     */
    public static String createTag(MessageType type) {
        return "HintTextQrDetect:" + type;
    }

    public MessageType getMessageType() {
        return mType;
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
