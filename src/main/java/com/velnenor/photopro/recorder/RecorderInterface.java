package com.velnenor.photopro.recorder;

import android.content.Context;
import android.media.MediaRecorder;

/**
 * Makes the platform recorder a recorder controller drives, one per recording.
 */
public interface RecorderInterface {
    MediaRecorder createMediaRecorder(Context context);
}
