package com.velnenor.photopro.view.hint;

import android.view.Gravity;
import android.view.View.OnClickListener;

/**
 * One hint text shown over the viewfinder by a HintTextViewController. The controller shows the
 * content of the highest priority; a content whose time-out is above zero is removed once it has
 * run out, and toasts are cleared together.
 */
public abstract class HintTextContent {

    /**
     * Lowest first: a content shows only while nothing of a higher priority is posted.
     */
    public enum HintPriority {
        LOW,
        MIDDLE,
        HIGH,
        HIGHEST
    }

    /**
     * WORD_WRAP breaks lines between words; FORCE_WRAP breaks anywhere, as in a long URL.
     */
    public enum MessageWrapType {
        WORD_WRAP,
        FORCE_WRAP
    }

    protected boolean mTransparentBackground = true;

    public abstract String getMessageString();

    /**
     * Contents of one tag replace each other, and cancel(tag) removes them.
     */
    public String getTag() {
        return getClass().getSimpleName();
    }

    public HintPriority getPriority() {
        return HintPriority.LOW;
    }

    public boolean isTransparentBackground() {
        return mTransparentBackground;
    }

    public boolean isToast() {
        return false;
    }

    public int getMessageLines() {
        return 2;
    }

    public int getMessageGravity() {
        return Gravity.CENTER;
    }

    public MessageWrapType getMessageWrapType() {
        return MessageWrapType.WORD_WRAP;
    }

    /**
     * -1: no button.
     */
    public int getLeftButtonResourceId() {
        return -1;
    }

    public int getRightButtonResourceId() {
        return -1;
    }

    public int getRightButtonDescriptionResourceId() {
        return -1;
    }

    public OnClickListener getMessageListener() {
        return null;
    }

    public OnClickListener getLeftButtonListener() {
        return null;
    }

    /**
     * Milliseconds of the fade-out after the time-out; 0 removes at once.
     */
    public int getFadeDuration() {
        return 0;
    }

    /**
     * Milliseconds the content stays once posted; 0 keeps it until it is cancelled.
     */
    public long getTimedOutDuration() {
        return 0;
    }
}
