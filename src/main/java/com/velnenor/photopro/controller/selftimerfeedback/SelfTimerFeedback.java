package com.velnenor.photopro.controller.selftimerfeedback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts a self-timer down and gives its feedback: the LED blinks while it runs (when blinking is
 * enabled), the listener hears each whole second that needs a sound, and at zero the LED goes out
 * and the listener is told that blinking and then the count-down have finished.
 */
public class SelfTimerFeedback {

    /**
     * The remaining time from which the 4-second sound covers the rest of the count-down.
     */
    private static final long LAST_SOUND_MILLIS = 4000;
    private static final long TICK_MILLIS = 1000;
    private static final long BLINK_MILLIS = 500;
    /** In the last two seconds the LED blinks twice as fast. */
    private static final long FAST_BLINK_MILLIS = 250;
    private static final long FAST_BLINK_FROM_MILLIS = 2000;

    public interface SelfTimerFeedbackListener {
        void onCountDownFinished();

        void onBlinkFinished();

        /**
         * Called at each whole second that starts a new sound, with the time left.
         */
        void onSoundTypeChange(long remainMillis);
    }

    private final long mDurationMillis;
    private final LedLight mLedLight;
    private final boolean mIsBlinkEnabled;
    private final SelfTimerFeedbackListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mEndUptime;
    private long mNextTickRemain;
    private boolean mIsLedOn = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long remain = mNextTickRemain;
            if (remain <= 0) {
                finish();
                return;
            }
            if (remain >= LAST_SOUND_MILLIS) {
                mListener.onSoundTypeChange(remain);
            }
            mNextTickRemain -= TICK_MILLIS;
            mHandler.postAtTime(this, mEndUptime - Math.max(mNextTickRemain, 0));
        }
    };

    private final Runnable mBlink = new Runnable() {
        @Override
        public void run() {
            if (mIsLedOn) {
                mLedLight.turnOff();
            } else {
                mLedLight.turnOn();
            }
            mIsLedOn = !mIsLedOn;
            long remain = mEndUptime - SystemClock.uptimeMillis();
            mHandler.postDelayed(this,
                    remain <= FAST_BLINK_FROM_MILLIS ? FAST_BLINK_MILLIS : BLINK_MILLIS);
        }
    };

    public SelfTimerFeedback(long durationMillis, LedLight ledLight, boolean isBlinkEnabled,
            SelfTimerFeedbackListener listener) {
        mDurationMillis = durationMillis;
        mLedLight = ledLight;
        mIsBlinkEnabled = isBlinkEnabled;
        mListener = listener;
    }

    /**
     * Starts the count-down after the given delay.
     */
    public void start(long delayMillis) {
        stop();
        long start = SystemClock.uptimeMillis() + delayMillis;
        mEndUptime = start + mDurationMillis;
        // The sound for the whole duration is played by the caller at the start, so the first
        // tick comes one second later.
        long firstTickRemain = mDurationMillis - TICK_MILLIS;
        if (mDurationMillis % TICK_MILLIS != 0) {
            firstTickRemain = mDurationMillis - mDurationMillis % TICK_MILLIS;
        }
        mNextTickRemain = Math.max(firstTickRemain, 0);
        mHandler.postAtTime(mTick, mEndUptime - mNextTickRemain);
        if (mIsBlinkEnabled) {
            mHandler.postAtTime(mBlink, start);
        }
    }

    /**
     * Stops the count-down without telling the listener; the LED is turned off if it was lit.
     */
    public void stop() {
        mHandler.removeCallbacks(mTick);
        mHandler.removeCallbacks(mBlink);
        if (mIsLedOn) {
            mLedLight.turnOff();
            mIsLedOn = false;
        }
    }

    private void finish() {
        boolean wasBlinking = mIsBlinkEnabled;
        stop();
        if (wasBlinking) {
            mListener.onBlinkFinished();
        }
        mListener.onCountDownFinished();
    }
}
