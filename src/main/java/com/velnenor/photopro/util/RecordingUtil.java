package com.velnenor.photopro.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio conditions for video recording.
 */
public final class RecordingUtil {

    private RecordingUtil() {
    }

    /**
     * A call or a voice chat holds the audio policy; a recording then goes without sound.
     */
    public static boolean isAudioPolicyActive(Context context) {
        int mode = getAudioManager(context).getMode();
        return mode == AudioManager.MODE_IN_CALL
                || mode == AudioManager.MODE_IN_COMMUNICATION
                || mode == AudioManager.MODE_CALL_SCREENING;
    }

    /**
     * The recording start sound is heard only in the normal ringer mode; only then does the
     * recording wait for it to end, so the sound is not recorded.
     */
    public static boolean shouldWaitStartSound(Context context) {
        return getAudioManager(context).getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    private static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
