package com.velnenor.photopro.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import com.velnenor.photopro.configuration.parameters.SlowMotion;
import com.velnenor.photopro.device.CameraActionSound;
import com.velnenor.photopro.recorder.defaultrecorder.VanillaCameraRecorderController;
import com.velnenor.photopro.recorder.utility.Accessor;

/**
 * Makes the recorder controller of one recording.
 */
public class RecorderFactory {
    /** FAT32, the usual SD card format, holds no file of 4 GiB or more. */
    private static final long LIMITED_FILE_SIZE = 4L * 1024 * 1024 * 1024 - 1;

    private RecorderFactory() {
    }

    /**
     * What a recording's controller is made with.
     *
     * @param listener             hears the recording
     * @param progressInterval     how often progress is reported, in milliseconds
     * @param isAnamorphicEnabled  whether the anamorphic lens mode is on
     * @param videoStabilizer      the stabilizer value of the session
     * @param slowMotion           whether slow motion is recorded
     * @param shouldWaitStartSound whether the start and stop sounds are played
     */
    public record Parameters(RecorderController.RecorderListener listener, int progressInterval,
            boolean isAnamorphicEnabled, String videoStabilizer, SlowMotion slowMotion,
            boolean shouldWaitStartSound) {
    }

    public static RecorderController create(Context context,
            Accessor<CameraActionSound> cameraActionSound, Handler handler, Parameters params) {
        return new VanillaCameraRecorderController(context, cameraActionSound,
                MediaRecorder::new, params.listener(), LIMITED_FILE_SIZE, handler,
                params.progressInterval(), false, true, params.shouldWaitStartSound(),
                params.slowMotion() == SlowMotion.STANDARD_SLOW_MOTION, false);
    }
}
