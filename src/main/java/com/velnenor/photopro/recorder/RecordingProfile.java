package com.velnenor.photopro.recorder;

import android.hardware.DataSpace;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaRecorder;
import android.view.Surface;

import com.velnenor.photopro.configuration.parameters.SlowMotion;
import com.velnenor.photopro.configuration.parameters.VideoCodec;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.configuration.parameters.VideoStabilizer;

/**
 * How a video is recorded: size, frame rates, codec, bit rates and container, derived from the
 * video settings. It also holds the encoder input surface that the camera session records into.
 */
public class RecordingProfile {
    /** Capture rate of slow motion, played back at {@link #SLOW_MOTION_PLAYBACK_RATE}. */
    private static final int SLOW_MOTION_CAPTURE_RATE = 120;
    private static final int SLOW_MOTION_PLAYBACK_RATE = 30;
    private static final int PROGRESS_INTERVAL_MILLIS = 1000;
    private static final String MIME_TYPE = "video/mp4";
    private static final String EXTENSION = ".MP4";
    /** Encoded bits per pixel of H.264; H.265 needs {@link #HEVC_BIT_RATE_RATIO} of it. */
    private static final double AVC_BITS_PER_PIXEL = 0.2;
    private static final double HEVC_BIT_RATE_RATIO = 0.6;
    private static final int AUDIO_BIT_RATE = 128000;
    private static final int AUDIO_SAMPLING_RATE = 48000;
    private static final int AUDIO_CHANNELS = 2;

    /** The persistent encoder surface, shared by the session and each recorder until released. */
    private static Surface sRecordingSurface;

    private final VideoSize mVideoSize;
    private final VideoHdr mVideoHdr;
    private final VideoStabilizer mVideoStabilizer;
    private final SlowMotion mSlowMotion;
    private final VideoCodec mVideoCodec;

    private RecordingProfile(Builder builder) {
        mVideoSize = builder.mVideoSize;
        mVideoHdr = builder.mVideoHdr;
        mVideoStabilizer = builder.mVideoStabilizer;
        mSlowMotion = builder.mSlowMotion;
        mVideoCodec = builder.mVideoCodec;
    }

    /**
     * Returns the rate frames are captured at: the slow-motion rate when slow motion is on,
     * otherwise the video size's rate. HDR does not change it.
     */
    public static int getVideoFrameRate(VideoSize videoSize, VideoHdr videoHdr,
            SlowMotion slowMotion) {
        if (slowMotion == SlowMotion.STANDARD_SLOW_MOTION) {
            return SLOW_MOTION_CAPTURE_RATE;
        }
        return videoSize.getFrameRate();
    }

    /**
     * Returns the encoder input surface, made on first use.
     */
    public static synchronized Surface setupRecordingSurface(RecordingProfile profile) {
        if (sRecordingSurface == null) {
            sRecordingSurface = MediaCodec.createPersistentInputSurface();
        }
        return sRecordingSurface;
    }

    /**
     * Releases the encoder input surface; the next recording session makes a new one.
     */
    public static synchronized void releaseEncoder() {
        if (sRecordingSurface != null) {
            sRecordingSurface.release();
            sRecordingSurface = null;
        }
    }

    public int getVideoFrameRate() {
        return getVideoFrameRate(mVideoSize, mVideoHdr, mSlowMotion);
    }

    /**
     * @return the frame rate written into the file (slow motion plays its frames slower)
     */
    public int getPlaybackFrameRate() {
        return isSlowMotion() ? SLOW_MOTION_PLAYBACK_RATE : getVideoFrameRate();
    }

    public boolean isSlowMotion() {
        return mSlowMotion == SlowMotion.STANDARD_SLOW_MOTION;
    }

    public VideoSize getVideoSize() {
        return mVideoSize;
    }

    public VideoStabilizer getVideoStabilizer() {
        return mVideoStabilizer;
    }

    public String getMime() {
        return MIME_TYPE;
    }

    public String getExtension() {
        return EXTENSION;
    }

    /**
     * @return how often, in milliseconds, recording progress is reported
     */
    public int getProgressInterval() {
        return PROGRESS_INTERVAL_MILLIS;
    }

    /**
     * @return the data space of the recorded frames: HLG for HDR, else the default one
     */
    public int getDataSpace() {
        return mVideoHdr == VideoHdr.HDR_ON
                ? DataSpace.DATASPACE_BT2020_HLG : DataSpace.DATASPACE_UNKNOWN;
    }

    public int getVideoEncoder() {
        return mVideoCodec.isH265() ? MediaRecorder.VideoEncoder.HEVC
                : MediaRecorder.VideoEncoder.H264;
    }

    public int getVideoBitRate() {
        double bitRate = (double) mVideoSize.getVideoRect().width()
                * mVideoSize.getVideoRect().height() * getPlaybackFrameRate() * AVC_BITS_PER_PIXEL;
        return (int) (mVideoCodec.isH265() ? bitRate * HEVC_BIT_RATE_RATIO : bitRate);
    }

    /**
     * @return the codec profile: HEVC Main10 for HDR, HEVC Main, or AVC High
     */
    public int getVideoEncodingProfile() {
        if (!mVideoCodec.isH265()) {
            return MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        }
        return mVideoHdr == VideoHdr.HDR_ON ? MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10
                : MediaCodecInfo.CodecProfileLevel.HEVCProfileMain;
    }

    /**
     * @return the lowest codec level that carries this size, rate and bit rate
     */
    public int getVideoEncodingLevel() {
        int width = mVideoSize.getVideoRect().width();
        int height = mVideoSize.getVideoRect().height();
        if (mVideoCodec.isH265()) {
            return HevcProfileLevel.getHevcProfileLevel(width, height, getPlaybackFrameRate(),
                    getVideoFrameRate(), getVideoBitRate());
        }
        return AvcProfileLevel.getAvcProfileLevel(width, height, getPlaybackFrameRate(),
                getVideoFrameRate(), getVideoBitRate());
    }

    public int getAudioBitRate() {
        return AUDIO_BIT_RATE;
    }

    public int getAudioSamplingRate() {
        return AUDIO_SAMPLING_RATE;
    }

    public int getAudioChannels() {
        return AUDIO_CHANNELS;
    }

    /**
     * Collects the video settings a profile is made from.
     */
    public static class Builder {
        private VideoSize mVideoSize = VideoSize.FULL_HD;
        private VideoHdr mVideoHdr = VideoHdr.HDR_OFF;
        private VideoStabilizer mVideoStabilizer = VideoStabilizer.OFF;
        private SlowMotion mSlowMotion = SlowMotion.OFF;
        private VideoCodec mVideoCodec = VideoCodec.H264;

        public Builder videoSize(VideoSize videoSize) {
            mVideoSize = videoSize;
            return this;
        }

        public Builder videoHdr(VideoHdr videoHdr) {
            mVideoHdr = videoHdr;
            return this;
        }

        public Builder videoStabilizer(VideoStabilizer videoStabilizer) {
            mVideoStabilizer = videoStabilizer;
            return this;
        }

        public Builder slowMotion(SlowMotion slowMotion) {
            mSlowMotion = slowMotion;
            return this;
        }

        public Builder videoCodec(VideoCodec videoCodec) {
            mVideoCodec = videoCodec;
            return this;
        }

        public RecordingProfile build() {
            return new RecordingProfile(this);
        }
    }
}
