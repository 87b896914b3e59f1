package com.velnenor.photopro.sound;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays the self-timer beeps with the system's tone generator. Each type beeps at its own pace
 * for its time; SELF_TIMER_1SEC beeps once a second until stopped or replaced.
 */
public class SoundPlayer {

    public enum Type {
        /** One beep a second, until stopped. */
        SELF_TIMER_1SEC(1000, -1),
        /** The 3 second self-timer: two beeps a second for 3 seconds. */
        SELF_TIMER_3SEC(500, 3000),
        /** The last 4 seconds of a longer self-timer: two beeps a second for 4 seconds. */
        SELF_TIMER_4SEC(500, 4000);

        private final int mIntervalMillis;
        private final int mDurationMillis;

        Type(int intervalMillis, int durationMillis) {
            mIntervalMillis = intervalMillis;
            mDurationMillis = durationMillis;
        }
    }

    private static final int BEEP_MILLIS = 100;
    private static final int VOLUME = ToneGenerator.MAX_VOLUME;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ToneGenerator mToneGenerator;
    private Runnable mBeep;

    /**
     * Starts the beeps of the type, replacing any that are playing.
     */
    public synchronized void play(final Type type) {
        stop();
        if (mToneGenerator == null) {
            mToneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, VOLUME);
        }
        final int beeps = (type.mDurationMillis < 0) ? -1 : type.mDurationMillis / type.mIntervalMillis;
        mBeep = new Runnable() {
            private int mCount = 0;

            @Override
            public void run() {
                synchronized (SoundPlayer.this) {
                    if (mBeep != this || mToneGenerator == null) {
                        return;
                    }
                    mToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MILLIS);
                    mCount++;
                    if (beeps < 0 || mCount < beeps) {
                        mHandler.postDelayed(this, type.mIntervalMillis);
                    } else {
                        mBeep = null;
                    }
                }
            }
        };
        mHandler.post(mBeep);
    }

    public synchronized void stop() {
        if (mBeep != null) {
            mHandler.removeCallbacks(mBeep);
            mBeep = null;
        }
        if (mToneGenerator != null) {
            mToneGenerator.stopTone();
        }
    }

    public synchronized void release() {
        stop();
        if (mToneGenerator != null) {
            mToneGenerator.release();
            mToneGenerator = null;
        }
    }
}
