/*
 * Keeps a list of posted hint contents and, for the one chosen to show, a single view in the
 * container. Every change ends in update(): posting, cancelling, clearing, a time-out, or a new
 * lowest shown priority. update() picks the top content, compares it with the displayed one and,
 * when they differ, swaps the view and tells the listener hidden, then shown. Time-outs run as
 * callbacks on a main-looper handler and touch the same list and view as the public methods.
 */
package com.velnenor.photopro.view.hint;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velnenor.photopro.R;
import com.velnenor.photopro.configuration.parameters.CapturingMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows, in a container, the posted hint text of the highest priority (the latest among equals).
 * Lower ones wait under it and show again when it goes. A content with a time-out is removed when
 * it runs out, after its fade; a content that timed out is not taken again until
 * resetHintTextAlreadyDisplayedFlags(), except toasts. hide(), show(priority) and showAll() choose
 * which priorities may show without dropping any content.
 */
public class HintTextViewController {

    public interface HintTextContentListener {
        void onHintTextShown(@NonNull HintTextContent content, int priority);

        void onHintTextHidden(@NonNull HintTextContent content, int priority);

        void onStateChanged();
    }

    private final ViewGroup mContainer;
    private final HintTextContentListener mListener;
    private final int mLayoutGravity;
    private final boolean mIsInfo;
    /**
     * Bound to the main looper, so time-out callbacks run on the UI thread; clearAll() removes
     * every pending one.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept in posting order, and that order settles ties in referTop().
     */
    private final List<HintTextContent> mContents = new ArrayList<>();
    /**
     * Holds the tags of contents that timed out. post() refuses a non-toast content with one of
     * these tags until the set is reset.
     */
    private final Set<String> mAlreadyDisplayedTags = new HashSet<>();
    private CapturingMode mCapturingMode;
    /** Lowest priority allowed to show; null while hidden. */
    private HintTextContent.HintPriority mShownFrom = HintTextContent.HintPriority.LOW;
    /**
     * The content whose view is in the container, which is still the fading one during a fade-out;
     * null when nothing shows.
     */
    private HintTextContent mDisplayed;
    /**
     * The one view this controller has added to the container; it is null exactly when mDisplayed
     * is null.
     */
    private View mView;
    /**
     * Starts as portrait, so views get full width until another orientation is set.
     */
    private int mUiOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * @param isInfo the info controller keeps its view under the other controller's in a shared
     *               container.
     */
    public HintTextViewController(ViewGroup container, HintTextContentListener listener,
            int layoutGravity, boolean isInfo, CapturingMode capturingMode) {
        mContainer = container;
        mListener = listener;
        mLayoutGravity = layoutGravity;
        mIsInfo = isInfo;
        mCapturingMode = capturingMode;
    }

    public void post(HintTextContent content) {
        // A content whose tag already timed out is dropped here unless it is a toast.
        if (!content.isToast() && mAlreadyDisplayedTags.contains(content.getTag())) {
            return;
        }
        // Removing any content with the same tag first keeps each tag in the list at most once.
        removeByTag(content.getTag());
        mContents.add(content);
        long timeOut = content.getTimedOutDuration();
        if (timeOut > 0) {
            // The timer holds this very object. If a later post replaces it, the timer is not
            // cancelled; it fires, finds the object gone from the list, and does nothing.
            mHandler.postDelayed(() -> timeOut(content), timeOut);
        }
        update();
    }

    public void cancel(String tag) {
        if (removeByTag(tag)) {
            update();
        }
    }

    public void clearAll() {
        // Pending time-outs go with the contents. The already-displayed tags stay, so refused tags
        // are still refused afterwards.
        mHandler.removeCallbacksAndMessages(null);
        mContents.clear();
        update();
    }

    public void clearToastContent() {
        // The toasts are gathered first and removed afterwards, because removing from mContents
        // inside the loop can throw ConcurrentModificationException. update() runs only if
        // something was removed.
        List<HintTextContent> toasts = new ArrayList<>();
        for (HintTextContent content : mContents) {
            if (content.isToast()) {
                toasts.add(content);
            }
        }
        if (mContents.removeAll(toasts)) {
            update();
        }
    }

    public void hide() {
        // With null no priority passes, so update() takes the view away but keeps every content;
        // show() or showAll() brings the top one back.
        mShownFrom = null;
        update();
    }

    public void show(HintTextContent.HintPriority priority) {
        // For example, show(HIGH) lets only HIGH or HIGHEST show. A LOW top content stays posted
        // but unseen.
        mShownFrom = priority;
        update();
    }

    public void showAll() {
        show(HintTextContent.HintPriority.LOW);
    }

    /**
     * A new capturing mode drops the toasts of the old one.
     */
    public void setCapturingMode(CapturingMode mode) {
        // Compared by identity. Setting the same mode does nothing, and the toasts stay.
        if (mode != mCapturingMode) {
            mCapturingMode = mode;
            clearToastContent();
        }
    }

    /**
     * @param orientation the Configuration orientation that the UI is laid out in.
     */
    public void setUiOrientation(int orientation) {
        // Only stored here; the shown view takes it when resizeHintTextMessageBackground() runs,
        // and the next created view takes it at once.
        mUiOrientation = orientation;
    }

    /**
     * The message's background spans the container in a portrait UI and fits the text in a
     * landscape one.
     */
    public void resizeHintTextMessageBackground() {
        if (mView != null) {
            mView.setLayoutParams(createLayoutParams());
        }
    }

    public void resetHintTextAlreadyDisplayedFlags() {
        mAlreadyDisplayedTags.clear();
    }

    /**
     * The content of the highest priority posted, shown or not; null when none is posted.
     */
    public HintTextContent referTop() {
        HintTextContent top = null;
        for (HintTextContent content : mContents) {
            // Because of >= 0, a tie goes to the later content. With LOW A, HIGH B and HIGH C
            // posted in that order, the result is C.
            if (top == null || content.getPriority().compareTo(top.getPriority()) >= 0) {
                top = content;
            }
        }
        return top;
    }

    public boolean isHintTextDisplayed(String tag) {
        return mDisplayed != null && mDisplayed.getTag().equals(tag);
    }

    public boolean isAnyHintTextDisplayed() {
        return mDisplayed != null;
    }

    private void timeOut(HintTextContent content) {
        // The content may already have been cancelled, cleared or replaced by a new object with
        // its tag. Then nothing happens and its tag is not marked.
        if (!mContents.contains(content)) {
            return;
        }
        // The tag is marked even if the content never reached the screen, for example while hidden
        // or under a higher content.
        mAlreadyDisplayedTags.add(content.getTag());
        // Only the displayed content fades. It leaves the list at once, but its view and
        // mDisplayed stay until the fade's end action calls update(), so isHintTextDisplayed()
        // stays true during the fade.
        if (content == mDisplayed && content.getFadeDuration() > 0 && mView != null) {
            mContents.remove(content);
            mView.animate().alpha(0f).setDuration(content.getFadeDuration())
                    .withEndAction(this::update);
        } else if (mContents.remove(content)) {
            update();
        }
    }

    private boolean removeByTag(String tag) {
        List<HintTextContent> removed = new ArrayList<>();
        for (HintTextContent content : mContents) {
            if (content.getTag().equals(tag)) {
                removed.add(content);
            }
        }
        // Returns whether any content carried the tag, which lets cancel() skip update() when
        // nothing matched.
        return mContents.removeAll(removed);
    }

    private void update() {
        HintTextContent top = referTop();
        // The top content shows only when its priority reaches mShownFrom. A null mShownFrom or an
        // empty list shows nothing.
        HintTextContent next = (top != null && mShownFrom != null
                && top.getPriority().compareTo(mShownFrom) >= 0) ? top : null;
        // When what shows has not changed, the view is left alone, but the listener still hears
        // onStateChanged() for every update.
        if (next == mDisplayed) {
            mListener.onStateChanged();
            return;
        }
        HintTextContent previous = mDisplayed;
        if (mView != null) {
            // Cancelling stops a running fade, so its end action does not call update() again
            // after the view is gone.
            mView.animate().cancel();
            mContainer.removeView(mView);
            mView = null;
        }
        // Set before the listener runs, so within onHintTextHidden() isHintTextDisplayed() already
        // answers for the new content.
        mDisplayed = next;
        if (previous != null) {
            mListener.onHintTextHidden(previous, mLayoutGravity);
        }
        if (next != null) {
            mView = createView(next);
            if (mIsInfo) {
                // Index 0 puts the info view first among the container's children, so it is drawn
                // under the other controller's view.
                mContainer.addView(mView, 0);
            } else {
                mContainer.addView(mView);
            }
            // The second argument is this controller's layout gravity.
            mListener.onHintTextShown(next, mLayoutGravity);
        }
        mListener.onStateChanged();
    }

    private View createView(HintTextContent content) {
        // The row holds, in order, an optional left button, the text taking the spare width
        // (weight 1) and an optional right button; a button resource of -1 leaves that button out.
        LinearLayout layout = new LinearLayout(mContainer.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        if (!content.isTransparentBackground()) {
            // Only a content that is not transparent gets the background colour, as
            // HintTextTimedOutMessage does.
            layout.setBackgroundResource(R.color.hint_text_background);
        }
        if (content.getLeftButtonResourceId() != -1) {
            ImageButton left = new ImageButton(mContainer.getContext());
            left.setImageResource(content.getLeftButtonResourceId());
            left.setOnClickListener(content.getLeftButtonListener());
            layout.addView(left);
        }
        TextView text = new TextView(mContainer.getContext());
        text.setText(content.getMessageString());
        text.setTextColor(mContainer.getResources().getColor(R.color.hint_text, null));
        text.setGravity(content.getMessageGravity());
        text.setMaxLines(content.getMessageLines());
        // Text beyond getMessageLines() lines, 2 by default, is cut with an ellipsis at the end.
        text.setEllipsize(TextUtils.TruncateAt.END);
        if (content.getMessageWrapType() == HintTextContent.MessageWrapType.FORCE_WRAP) {
            // FORCE_WRAP switches to the simple break strategy; WORD_WRAP keeps the TextView's
            // own.
            text.setBreakStrategy(android.text.Layout.BREAK_STRATEGY_SIMPLE);
        }
        if (content.getMessageListener() != null) {
            text.setOnClickListener(content.getMessageListener());
        }
        layout.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (content.getRightButtonResourceId() != -1) {
            ImageButton right = new ImageButton(mContainer.getContext());
            right.setImageResource(content.getRightButtonResourceId());
            // The content description is set only when a resource is given; otherwise the right
            // button has none.
            if (content.getRightButtonDescriptionResourceId() != -1) {
                right.setContentDescription(mContainer.getResources().getString(
                        content.getRightButtonDescriptionResourceId()));
            }
            layout.addView(right);
        }
        layout.setLayoutParams(createLayoutParams());
        return layout;
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        // For example, a portrait UI gives a full-width row and a landscape UI a row as wide as
        // its content. Both are as high as their content and placed by the controller's layout
        // gravity.
        return new FrameLayout.LayoutParams(mUiOrientation == Configuration.ORIENTATION_PORTRAIT
                ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, mLayoutGravity);
    }
}
