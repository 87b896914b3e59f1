/*
 * Drives one android.media.MediaRecorder per prepare(). prepare() configures audio, video, limits
 * and output; start() plays the start sound and starts the clock; pause() and resume() freeze and
 * restart it; stop() ends the recording and reports its result. The uptime fields and the
 * mRecording and mPaused flags are shared by the timing, the progress task and the stop path. A
 * stop comes from the caller, from a recorder limit through onInfo, or from stopOnCameraError; the
 * last two set mStopReason first. A temporary file is copied to the output only after a successful
 * stop, and release() frees whatever is left.
 */
package com.velnenor.photopro.recorder.defaultrecorder;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.Surface;

import com.velnenor.photopro.device.CameraActionSound;
import com.velnenor.photopro.recorder.RecorderController;
import com.velnenor.photopro.recorder.RecorderException;
import com.velnenor.photopro.recorder.RecorderInterface;
import com.velnenor.photopro.recorder.RecorderParameters;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.recorder.utility.Accessor;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.util.CamLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeoutException;

/**
 * Records a video with android.media.MediaRecorder from the camera's persistent recording
 * surface. Listener calls are posted to the given handler.
 */
public class BaseRecorderController implements RecorderController {

    private final Context mContext;
    private final Accessor<CameraActionSound> mCameraActionSound;
    private final RecorderInterface mRecorderInterface;
    private final Handler mHandler;
    private final RecorderListener mListener;
    /** Largest file the storage can hold; 0 or less for no limit. */
    private final long mLimitedFileSize;
    /** How often progress is reported, in milliseconds. */
    private final int mMaxDurationInterval;
    /**
     * When true, the recorder writes to a file in the cache directory, and stopInternal copies it
     * to the requested output.
     */
    private final boolean mUseTemporaryFile;
    /**
     * pause() throws unless this is true.
     */
    private final boolean mUsePauseFunction;
    /**
     * The start and stop sounds play only when this is true.
     */
    private final boolean mNotifyShutter;
    /**
     * When true, the capture rate is set even without slow motion.
     */
    private final boolean mUseHighSpeedRecording;
    /**
     * Cleared by disableAdjustRecordingTimeByRecorderNotification. While true, a stop at the
     * duration limit reports the limit as its duration.
     */
    private boolean mAdjustRecordingTime = true;

    private MediaRecorder mMediaRecorder;
    private RecorderParameters mParams;
    private Surface mSurface;
    private Storage.StorageWriteNotifier mStorageWriteNotifier;
    private File mTemporaryFile;
    private ParcelFileDescriptor mOutputDescriptor;
    private boolean mRecording;
    private boolean mPaused;
    private boolean mMicrophoneMuted;
    /**
     * Uptime in milliseconds when recording started. It stays 0 until the first successful start,
     * and getRecordedMillis reads 0 as nothing recorded.
     */
    private long mStartUptime;
    private long mPauseUptime;
    /**
     * Total paused time so far; it grows on each resume and is subtracted from the elapsed time.
     */
    private long mPausedMillis;
    /**
     * Read by stopInternal for the sound, the duration and the result. Nothing in this class sets
     * it back to REQUESTED once it has changed.
     */
    private Result.StopReason mStopReason = Result.StopReason.REQUESTED;

    /**
     * Reports progress while recording and re-posts itself each interval. Pause, stop, error and
     * release cancel it, and the mRecording check ends a run that was already queued.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (!mRecording) {
                return;
            }
            // Whole seconds, truncated: 2999 ms reports 2.
            mListener.onRecordProgress(getRecordedMillis() / 1000);
            // Bytes are reported only when a notifier is set and the parameters carry a saving
            // request, whose storage type they are counted against.
            if (mStorageWriteNotifier != null && mParams.videoSavingRequest() != null) {
                mStorageWriteNotifier.onWritten(mParams.videoSavingRequest().getStorageType(),
                        getWrittenBytes());
            }
            mHandler.postDelayed(this, mMaxDurationInterval);
        }
    };

    public BaseRecorderController(Context context, Accessor<CameraActionSound> cameraActionSound,
            RecorderInterface recorderInterface, Handler handler, RecorderListener listener,
            long limitedFileSize, int maxDurationInterval, boolean useTemporaryFile,
            boolean usePauseFunction, boolean notifyShutter, boolean useHighSpeedRecording) {
        mContext = context;
        mCameraActionSound = cameraActionSound;
        mRecorderInterface = recorderInterface;
        mHandler = handler;
        mListener = listener;
        mLimitedFileSize = limitedFileSize;
        mMaxDurationInterval = maxDurationInterval;
        mUseTemporaryFile = useTemporaryFile;
        mUsePauseFunction = usePauseFunction;
        mNotifyShutter = notifyShutter;
        mUseHighSpeedRecording = useHighSpeedRecording;
    }

    /**
     * Reports the measured time, not the limit, when the recorder says the duration limit is
     * reached.
     */
    protected void disableAdjustRecordingTimeByRecorderNotification() {
        mAdjustRecordingTime = false;
    }

    @Override
    public void setStorageWriteNotifier(Storage.StorageWriteNotifier notifier) {
        mStorageWriteNotifier = notifier;
    }

    @Override
    public boolean prepare(RecorderParameters params, Surface surface) {
        mParams = params;
        mSurface = surface;
        return prepareInternal(params);
    }

    /**
     * The setters run in the order MediaRecorder requires: sources, then output format, then size,
     * rates and encoders, then output file and surface, then prepare. The audio source and audio
     * encoder are set together, and only when the microphone is enabled. Any failure releases this
     * recorder and closes a descriptor opened by setOutput, leaving mMediaRecorder unchanged.
     */
    protected boolean prepareInternal(RecorderParameters params) {
        MediaRecorder recorder = mRecorderInterface.createMediaRecorder(mContext);
        RecordingProfile profile = params.profile();
        try {
            if (params.microphoneEnabled()) {
                recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            Rect rect = profile.getVideoSize().getVideoRect();
            recorder.setVideoSize(rect.width(), rect.height());
            // The rate written into the file. With slow motion it is 30 while the capture rate
            // below is 120, so playback runs four times slower.
            recorder.setVideoFrameRate(profile.getPlaybackFrameRate());
            if (mUseHighSpeedRecording || profile.isSlowMotion()) {
                recorder.setCaptureRate(profile.getVideoFrameRate());
            }
            recorder.setVideoEncodingBitRate(profile.getVideoBitRate());
            recorder.setVideoEncoder(profile.getVideoEncoder());
            recorder.setVideoEncodingProfileLevel(profile.getVideoEncodingProfile(),
                    profile.getVideoEncodingLevel());
            if (params.microphoneEnabled()) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setAudioEncodingBitRate(profile.getAudioBitRate());
                recorder.setAudioSamplingRate(profile.getAudioSamplingRate());
                recorder.setAudioChannels(profile.getAudioChannels());
                if (params.audioDeviceInfo() != null) {
                    recorder.setPreferredDevice(params.audioDeviceInfo());
                }
            }
            recorder.setOrientationHint(params.orientationHint());
            if (params.location() != null) {
                recorder.setLocation((float) params.location().getLatitude(),
                        (float) params.location().getLongitude());
            }
            if (params.maxDuration() > 0) {
                recorder.setMaxDuration(params.maxDuration());
            }
            // The requested size capped by the storage limit; see getMaxFileSize.
            long maxFileSize = getMaxFileSize(params.maxFileSize());
            if (maxFileSize > 0) {
                recorder.setMaxFileSize(maxFileSize);
            }
            setOutput(recorder, params.outputFile(), profile.getExtension());
            // The surface passed to prepare, which the camera session draws into.
            recorder.setInputSurface(mSurface);
            recorder.setOnInfoListener((mr, what, extra) -> onInfo(what));
            recorder.setOnErrorListener((mr, what, extra) -> onError(what, extra));
            recorder.prepare();
        } catch (IOException | RuntimeException e) {
            CamLog.e("prepare failed.", e);
            recorder.release();
            closeOutput();
            return false;
        }
        // Set only after prepare succeeded, so startInternal returns false while it is null.
        mMediaRecorder = recorder;
        mHandler.post(mListener::onRecordSetOutputDone);
        return true;
    }

    /**
     * Combines both limits, where 0 or less means none. With a limit of 4294967295 bytes, a
     * request of 0 gives 4294967295, 1000000000 gives 1000000000, and 5000000000 gives 4294967295.
     * Without a limit, the request passes through unchanged.
     */
    private long getMaxFileSize(long requested) {
        if (mLimitedFileSize <= 0) {
            return requested;
        }
        return requested > 0 ? Math.min(requested, mLimitedFileSize) : mLimitedFileSize;
    }

    /**
     * A temporary file takes precedence over the output Uri. A file Uri is written by its path,
     * and any other Uri through a descriptor from the content resolver.
     */
    private void setOutput(MediaRecorder recorder, Uri output, String extension)
            throws IOException {
        if (mUseTemporaryFile) {
            mTemporaryFile = File.createTempFile("recording", extension, mContext.getCacheDir());
            recorder.setOutputFile(mTemporaryFile);
        } else if ("file".equals(output.getScheme())) {
            recorder.setOutputFile(new File(output.getPath()));
        } else {
            // The descriptor stays open until closeOutput, because the recorder writes through it
            // and getWrittenBytes reads its size.
            mOutputDescriptor = mContext.getContentResolver().openFileDescriptor(output, "rw");
            if (mOutputDescriptor == null) {
                throw new IOException("Cannot open " + output);
            }
            recorder.setOutputFile(mOutputDescriptor.getFileDescriptor());
        }
    }

    @Override
    public void start() throws RecorderException {
        try {
            if (!startInternal()) {
                throw new RecorderException("Failed to start the recorder.");
            }
        } catch (TimeoutException e) {
            throw new RecorderException("Starting the recorder timed out.", e);
        }
    }

    /**
     * The start sound plays before the recorder starts, so it is heard even when starting fails.
     * The clock and the first progress report, one interval later, begin only after a successful
     * start.
     */
    protected boolean startInternal() throws TimeoutException {
        if (mMediaRecorder == null) {
            return false;
        }
        playSound(CameraActionSound.Type.START_VIDEO_RECORDING);
        try {
            mMediaRecorder.start();
        } catch (RuntimeException e) {
            CamLog.e("start failed.", e);
            return false;
        }
        mRecording = true;
        mStartUptime = SystemClock.uptimeMillis();
        mHandler.postDelayed(mProgressTask, mMaxDurationInterval);
        return true;
    }

    @Override
    public void pause() throws RecorderException {
        // Either pause support is off or prepare has not succeeded.
        if (!mUsePauseFunction || mMediaRecorder == null) {
            throw new RecorderException("Pause is not available.");
        }
        try {
            mMediaRecorder.pause();
        } catch (RuntimeException e) {
            throw new RecorderException("Failed to pause the recorder.", e);
        }
        // Cancelling the task and clearing mRecording stop progress reports while paused, and
        // mPauseUptime freezes getRecordedMillis.
        mHandler.removeCallbacks(mProgressTask);
        mPauseUptime = SystemClock.uptimeMillis();
        mRecording = false;
        mPaused = true;
    }

    @Override
    public void resume() throws RecorderException {
        // Only a successful pause sets mPaused, and that needs a recorder.
        if (!mPaused) {
            throw new RecorderException("The recorder is not paused.");
        }
        try {
            mMediaRecorder.resume();
        } catch (RuntimeException e) {
            throw new RecorderException("Failed to resume the recorder.", e);
        }
        // Pausing at 10000 and resuming at 13000 adds 3000 ms.
        mPausedMillis += SystemClock.uptimeMillis() - mPauseUptime;
        mPaused = false;
        mRecording = true;
        mHandler.postDelayed(mProgressTask, mMaxDurationInterval);
    }

    @Override
    public void stop() throws RecorderException {
        if (!stopInternal()) {
            throw new RecorderException("Failed to stop the recorder.");
        }
    }

    @Override
    public void stopOnCameraError() throws RecorderException {
        // Set before stopping, so stopInternal skips the stop sound and the result carries
        // CAMERA_ERROR.
        mStopReason = Result.StopReason.CAMERA_ERROR;
        stop();
    }

    /**
     * Returns false without changing anything when nothing is recording or paused, for example
     * after onError has cleared both flags. Otherwise the listener hears onRecordStopped, and
     * onRecordFinished only when the recorder stopped and any copy succeeded.
     */
    protected boolean stopInternal() {
        if (mMediaRecorder == null || !(mRecording || mPaused)) {
            return false;
        }
        // Measured before mPaused is cleared, so a paused recording's duration ends at its pause.
        long duration = getRecordedMillis();
        // With a 60000 ms limit and 60120 ms measured, the result reports 60000.
        if (mAdjustRecordingTime && mStopReason == Result.StopReason.MAX_DURATION_REACHED) {
            duration = mParams.maxDuration();
        }
        mHandler.removeCallbacks(mProgressTask);
        mRecording = false;
        mPaused = false;
        boolean stopped;
        try {
            mMediaRecorder.stop();
            stopped = true;
        } catch (RuntimeException e) {
            CamLog.e("stop failed.", e);
            stopped = false;
        }
        // The microphone is unmuted and the descriptor closed even when stopping failed.
        restoreMicrophone();
        if (mStopReason != Result.StopReason.CAMERA_ERROR) {
            playSound(CameraActionSound.Type.STOP_VIDEO_RECORDING);
        }
        closeOutput();
        // The copy runs only after a successful stop, and its result decides whether the recording
        // counts as finished.
        if (stopped && mTemporaryFile != null) {
            stopped = moveTemporaryFile();
        }
        final Result result = new Result(mStopReason, duration);
        mHandler.post(mListener::onRecordStopped);
        if (stopped) {
            mHandler.post(() -> mListener.onRecordFinished(result));
        }
        return stopped;
    }

    /**
     * Calls the listener's onRecordError as for an unknown recorder error.
     */
    protected void notifyError() {
        mHandler.post(() -> mListener.onRecordError(MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0));
    }

    /**
     * Only the duration and file size limits stop the recording; other info is ignored. The reason
     * is set first so stopInternal reports it.
     */
    private void onInfo(int what) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            mStopReason = Result.StopReason.MAX_DURATION_REACHED;
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            mStopReason = Result.StopReason.MAX_FILESIZE_REACHED;
        } else {
            return;
        }
        stopInternal();
    }

    /**
     * Clears the state so later stop calls fail, but leaves the recorder for release() to free.
     */
    private void onError(int what, int extra) {
        CamLog.e("recorder error what:" + what + " extra:" + extra);
        mHandler.removeCallbacks(mProgressTask);
        mRecording = false;
        mPaused = false;
        mHandler.post(() -> mListener.onRecordError(what, extra));
    }

    @Override
    public void stopAudioRecording() {
        AudioManager audioManager = mContext.getSystemService(AudioManager.class);
        // Muting is recorded only when this call muted the microphone, so restoreMicrophone leaves
        // a mute set elsewhere in place.
        if (audioManager != null && !audioManager.isMicrophoneMute()) {
            audioManager.setMicrophoneMute(true);
            mMicrophoneMuted = true;
        }
    }

    private void restoreMicrophone() {
        if (mMicrophoneMuted) {
            mContext.getSystemService(AudioManager.class).setMicrophoneMute(false);
            mMicrophoneMuted = false;
        }
    }

    @Override
    public boolean isRecording() {
        return mRecording;
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    /**
     * Cancels progress and frees the recorder, the mute, the descriptor and any leftover temporary
     * file, whether or not stop ran.
     */
    @Override
    public void release() {
        mHandler.removeCallbacks(mProgressTask);
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        mRecording = false;
        mPaused = false;
        restoreMicrophone();
        closeOutput();
        if (mTemporaryFile != null) {
            mTemporaryFile.delete();
            mTemporaryFile = null;
        }
    }

    /**
     * Elapsed uptime minus paused time: started at 1000, paused 3000 ms in all, now 21000 gives
     * 17000. While paused, now is the pause time, so the value holds still.
     */
    private long getRecordedMillis() {
        if (mStartUptime == 0) {
            return 0;
        }
        long now = mPaused ? mPauseUptime : SystemClock.uptimeMillis();
        return now - mStartUptime - mPausedMillis;
    }

    /**
     * Checks the temporary file first, then the descriptor, whose unknown size counts as 0, then
     * the output path.
     */
    private long getWrittenBytes() {
        if (mTemporaryFile != null) {
            return mTemporaryFile.length();
        }
        if (mOutputDescriptor != null) {
            return Math.max(0, mOutputDescriptor.getStatSize());
        }
        return new File(mParams.outputFile().getPath()).length();
    }

    /**
     * Copies the temporary file to the output in 64 KiB blocks. The temporary file is deleted
     * whether or not the copy worked.
     */
    private boolean moveTemporaryFile() {
        try (InputStream in = new FileInputStream(mTemporaryFile);
                OutputStream out = "file".equals(mParams.outputFile().getScheme())
                        ? new FileOutputStream(mParams.outputFile().getPath())
                        : mContext.getContentResolver().openOutputStream(mParams.outputFile())) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            CamLog.e("Failed to move the recorded file.", e);
            return false;
        } finally {
            mTemporaryFile.delete();
            mTemporaryFile = null;
        }
    }

    /**
     * Logs a close failure and drops the descriptor either way.
     */
    private void closeOutput() {
        if (mOutputDescriptor != null) {
            try {
                mOutputDescriptor.close();
            } catch (IOException e) {
                CamLog.w("close failed.", e);
            }
            mOutputDescriptor = null;
        }
    }

    private void playSound(CameraActionSound.Type type) {
        // Either the accessor or what it returns may be null, and then no sound plays.
        CameraActionSound sound = mCameraActionSound != null ? mCameraActionSound.get() : null;
        if (mNotifyShutter && sound != null) {
            sound.play(type);
        }
    }
}
