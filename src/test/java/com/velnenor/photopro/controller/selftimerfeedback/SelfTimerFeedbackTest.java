/*
 * Checks the timing of SelfTimerFeedback with a paused main looper, so time moves only when
 * advance idles it by a given span. The test's LED and listener record into shared fields. Each on
 * or off call sets mLedOn and counts a toggle, and each listener call appends a string such as
 * "sound9000" or "finished" to mEvents. Each test builds a timer, starts it at zero, advances time
 * and checks the recorded order.
 */
package com.velnenor.photopro.controller.selftimerfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SelfTimerFeedbackTest {

    private final List<String> mEvents = new ArrayList<>();
    private boolean mLedOn;
    private int mLedToggles;

    /**
     * Counts every call, so any count above zero shows the LED was touched; mLedOn keeps the last
     * state set.
     */
    private final LedLight mLed = new LedLight() {
        @Override
        public void turnOn() {
            mLedOn = true;
            mLedToggles++;
        }

        @Override
        public void turnOff() {
            mLedOn = false;
            mLedToggles++;
        }
    };

    private final SelfTimerFeedback.SelfTimerFeedbackListener mListener =
            new SelfTimerFeedback.SelfTimerFeedbackListener() {
                @Override
                public void onCountDownFinished() {
                    mEvents.add("finished");
                }

                @Override
                public void onBlinkFinished() {
                    mEvents.add("blinkFinished");
                }

                @Override
                public void onSoundTypeChange(long remainMillis) {
                    // Records the remaining time, so a report with 4000 ms left becomes
                    // "sound4000".
                    mEvents.add("sound" + remainMillis);
                }
            };

    private void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** J4: a 10 s self-timer beeps each second down to the 4 s sound, blinks, then captures. */
    @Test
    public void tenSecondCountDownSoundsBlinksAndFinishesLast() {
        SelfTimerFeedback feedback = new SelfTimerFeedback(10000, mLed, true, mListener);
        feedback.start(0);

        // At 9990 ms the 10000 ms timer has not ended yet. Sounds are due at 9000 down to 4000 ms
        // left, and there is no finish so far. More than 10 toggles shows the LED blinked during
        // the count.
        advance(9990);
        assertEquals(List.of("sound9000", "sound8000", "sound7000", "sound6000", "sound5000",
                "sound4000"), mEvents);
        assertTrue(mLedToggles > 10);

        // Another 20 ms passes the 10000 ms mark. There the blink ends and then the count-down
        // finishes, in that order, and the LED is left off.
        advance(20);
        assertEquals(List.of("sound9000", "sound8000", "sound7000", "sound6000", "sound5000",
                "sound4000", "blinkFinished", "finished"), mEvents);
        assertFalse(mLedOn);
    }

    /** A 3 s timer is covered by its start sound; without blinking the LED is never touched. */
    @Test
    public void shortCountDownWithoutBlinkOnlyFinishes() {
        SelfTimerFeedback feedback = new SelfTimerFeedback(3000, mLed, false, mListener);
        feedback.start(0);
        advance(3100);
        assertEquals(List.of("finished"), mEvents);
        assertEquals(0, mLedToggles);
    }

    /** A stopped count-down never captures and leaves the LED off. */
    @Test
    public void stopCancelsCaptureAndTurnsLedOff() {
        SelfTimerFeedback feedback = new SelfTimerFeedback(3000, mLed, true, mListener);
        feedback.start(0);
        advance(1100);
        // Stopped at 1100 ms and then run 5000 ms more, well past the 3000 ms end, so no event at
        // all may be recorded.
        feedback.stop();
        advance(5000);
        assertEquals(List.of(), mEvents);
        assertFalse(mLedOn);
    }
}
