package com.velnenor.photopro.device;

import android.media.MediaActionSound;

/**
 * Plays the platform's camera action sounds: shutter, focus and recording start and stop.
 * The sounds are loaded on construction and freed by {@link #release()}.
 */
public class CameraActionSound {

    public enum Type {
        SHUTTER_CLICK(MediaActionSound.SHUTTER_CLICK),
        FOCUS_COMPLETE(MediaActionSound.FOCUS_COMPLETE),
        START_VIDEO_RECORDING(MediaActionSound.START_VIDEO_RECORDING),
        STOP_VIDEO_RECORDING(MediaActionSound.STOP_VIDEO_RECORDING);

        private final int mSoundName;

        Type(int soundName) {
            mSoundName = soundName;
        }
    }

    private MediaActionSound mMediaActionSound;

    public CameraActionSound() {
        mMediaActionSound = new MediaActionSound();
        for (Type type : Type.values()) {
            mMediaActionSound.load(type.mSoundName);
        }
    }

    public synchronized void play(Type type) {
        if (mMediaActionSound != null) {
            mMediaActionSound.play(type.mSoundName);
        }
    }

    public synchronized void release() {
        if (mMediaActionSound != null) {
            mMediaActionSound.release();
            mMediaActionSound = null;
        }
    }
}
