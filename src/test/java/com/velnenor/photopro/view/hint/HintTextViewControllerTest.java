/*
 * Exercises HintTextViewController under Robolectric. Each test posts Hint objects built from a
 * tag, a priority, a timeout and a toast flag. It then checks which tag is displayed and which
 * tags reached the listener's shown and hidden callbacks, which mShown and mHidden record in
 * order. Timeouts are driven by advancing the main looper's clock with idleFor, so no test waits
 * in real time. JUnit builds a new instance per test, so setUp gives each test a fresh controller
 * and empty lists.
 */
package com.velnenor.photopro.view.hint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HintTextViewControllerTest {

    /**
     * Minimal hint whose tag doubles as its message string, so a test can ask about a displayed
     * hint by the same string it posted. Every value comes fixed from the constructor.
     */
    private static class Hint extends HintTextContent {
        private final String mTag;
        private final HintPriority mPriority;
        /**
         * Milliseconds, as the timed tests use it (3000, 1000). Tests that never advance the
         * looper pass 0.
         */
        private final long mTimeOut;
        private final boolean mIsToast;

        Hint(String tag, HintPriority priority, long timeOut, boolean isToast) {
            mTag = tag;
            mPriority = priority;
            mTimeOut = timeOut;
            mIsToast = isToast;
        }

        @Override
        public String getMessageString() {
            return mTag;
        }

        @Override
        public String getTag() {
            return mTag;
        }

        @Override
        public HintPriority getPriority() {
            return mPriority;
        }

        @Override
        public long getTimedOutDuration() {
            return mTimeOut;
        }

        @Override
        public boolean isToast() {
            return mIsToast;
        }
    }

    /**
     * Tags in the order the shown callback received them; a hint shown twice appears twice.
     */
    private final List<String> mShown = new ArrayList<>();
    private final List<String> mHidden = new ArrayList<>();
    private HintTextViewController mController;

    @Before
    public void setUp() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // The container is a detached FrameLayout. Only the shown and hidden callbacks record
        // anything, and state changes are ignored.
        mController = new HintTextViewController(container,
                new HintTextViewController.HintTextContentListener() {
                    @Override
                    public void onHintTextShown(@NonNull HintTextContent content, int priority) {
                        mShown.add(content.getTag());
                    }

                    @Override
                    public void onHintTextHidden(@NonNull HintTextContent content, int priority) {
                        mHidden.add(content.getTag());
                    }

                    @Override
                    public void onStateChanged() {
                    }
                }, Gravity.BOTTOM, false, null);
    }

    @Test
    public void theHighestPriorityShowsAndTheLowerOneComesBackWhenItGoes() {
        Hint low = new Hint("low", HintTextContent.HintPriority.LOW, 0, false);
        Hint high = new Hint("high", HintTextContent.HintPriority.HIGH, 0, false);
        mController.post(low);
        mController.post(high);
        mController.post(new Hint("middle", HintTextContent.HintPriority.MIDDLE, 0, false));
        assertTrue(mController.isHintTextDisplayed("high"));
        // low was shown because nothing was up when it was posted. middle, posted while high was
        // displayed, never reached the shown callback.
        assertEquals(List.of("low", "high"), mShown);

        // Hiding below HIGH keeps the contents; showing from HIGH brings back only high ones.
        mController.hide();
        assertFalse(mController.isAnyHintTextDisplayed());
        // referTop returns the same high instance while nothing is displayed, so hiding did not
        // drop it.
        assertSame(high, mController.referTop());
        mController.show(HintTextContent.HintPriority.HIGH);
        assertTrue(mController.isHintTextDisplayed("high"));

        // With high cancelled, the display stays empty. The lower hints come back only through the
        // showAll below, not through the cancel.
        mController.cancel("high");
        assertFalse(mController.isAnyHintTextDisplayed());
        mController.showAll();
        // With every priority allowed again, middle wins over low.
        assertTrue(mController.isHintTextDisplayed("middle"));
    }

    @Test
    public void aTimedHintGoesAfterItsTimeAndDoesNotComeBackUntilReset() {
        mController.post(new Hint("timed", HintTextContent.HintPriority.HIGH, 3000, false));
        // At 2999 of 3000 ms the hint is still up. The extra 1 ms below reaches the timeout
        // exactly, which hides the hint and records it once in mHidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertTrue(mController.isHintTextDisplayed("timed"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(mController.isAnyHintTextDisplayed());
        assertEquals(List.of("timed"), mHidden);

        // Reposting the same tag after it timed out shows nothing until
        // resetHintTextAlreadyDisplayedFlags clears the record of its earlier display.
        mController.post(new Hint("timed", HintTextContent.HintPriority.HIGH, 3000, false));
        assertFalse(mController.isAnyHintTextDisplayed());
        mController.resetHintTextAlreadyDisplayedFlags();
        mController.post(new Hint("timed", HintTextContent.HintPriority.HIGH, 3000, false));
        assertTrue(mController.isHintTextDisplayed("timed"));

        // Toasts are cleared together, others stay.
        mController.post(new Hint("toast", HintTextContent.HintPriority.HIGHEST, 0, true));
        // The HIGHEST toast would sit above timed; after clearToastContent, timed is the displayed
        // hint again.
        mController.clearToastContent();
        assertTrue(mController.isHintTextDisplayed("timed"));
    }

    @Test
    public void aHintTimedOutDuringItsFadeDoesNotComeBackWhenAHigherOneGoes() {
        // Anonymous subclass that gives a LOW hint with a 1000 ms timeout a 300 ms fade.
        mController.post(new Hint("timed", HintTextContent.HintPriority.LOW, 1000, false) {
            @Override
            public int getFadeDuration() {
                return 300;
            }
        });
        // The clock stops at the 1000 ms timeout, 300 ms short of the fade's end, so high is
        // posted while the fade would still be running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // A higher hint cuts the fade short; when it goes, the timed-out hint stays gone.
        mController.post(new Hint("high", HintTextContent.HintPriority.HIGH, 0, false));
        // Cancelling high must not restore timed, even though its fade was cut short rather than
        // completed.
        mController.cancel("high");
        assertFalse(mController.isAnyHintTextDisplayed());
    }
}
