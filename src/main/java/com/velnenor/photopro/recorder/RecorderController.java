package com.velnenor.photopro.recorder;

import android.view.Surface;

import com.velnenor.photopro.storage.RequestFactory;
import com.velnenor.photopro.storage.Storage;

/**
 * Records one video from the camera's recording surface: prepare, start, pause, resume, stop,
 * release. Its {@link RecorderListener} hears progress, errors and the end of the recording.
 */
public interface RecorderController {

    /**
     * Hears what a recording does.
     */
    interface RecorderListener {
        /** Keeps the request the recorded file is to be saved by. */
        void setSavingRequestBuilder(RequestFactory.VideoSavingRequestBuilder builder);

        /** The output is set up; recording may start. */
        void onRecordSetOutputDone();

        /** Recording has run this many seconds (pauses not counted). */
        void onRecordProgress(long secsSinceStart);

        /** The recorder failed (MediaRecorder's what and extra). */
        void onRecordError(int what, int extra);

        /** The recorder has stopped. */
        void onRecordStopped();

        /** The recording is complete and its file written. */
        void onRecordFinished(Result result);
    }

    /**
     * How a recording ended.
     */
    final class Result {
        /** Why it stopped. */
        public enum StopReason {
            REQUESTED,
            MAX_DURATION_REACHED,
            MAX_FILESIZE_REACHED,
            CAMERA_ERROR,
        }

        public final StopReason stopReason;
        /** Recorded time in milliseconds, pauses not counted. */
        public final long durationMillis;

        public Result(StopReason stopReason, long durationMillis) {
            this.stopReason = stopReason;
            this.durationMillis = durationMillis;
        }
    }

    void setStorageWriteNotifier(Storage.StorageWriteNotifier notifier);

    /**
     * Sets the recorder up to record from the surface.
     *
     * @return false if it could not be set up
     */
    boolean prepare(RecorderParameters params, Surface surface);

    void start() throws RecorderException;

    void pause() throws RecorderException;

    void resume() throws RecorderException;

    void stop() throws RecorderException;

    /** Stops because the camera failed; the file is kept as far as it was written. */
    void stopOnCameraError() throws RecorderException;

    /** Records the rest of the video without sound. */
    void stopAudioRecording();

    boolean isRecording();

    boolean isPaused();

    void release();
}
