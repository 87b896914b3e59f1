package com.velnenor.photopro.recorder;

import android.location.Location;
import android.media.AudioDeviceInfo;
import android.net.Uri;

import com.velnenor.photopro.storage.RequestFactory;

/**
 * What one recording is prepared with: where it is written, how it is encoded and its limits.
 *
 * @param outputFile         the file or content Uri to write to
 * @param profile            how it is encoded
 * @param videoSavingRequest the request the recorded file is saved by
 * @param location           the geotag, or null
 * @param maxDuration        the longest recording in milliseconds, 0 or less for none
 * @param maxFileSize        the largest file in bytes, 0 or less for none
 * @param microphoneEnabled  whether sound is recorded
 * @param orientationHint    the rotation in degrees the player applies
 * @param hdr                whether HDR video is recorded
 * @param dataSpace          the data space of the frames
 * @param audioDeviceInfo    the microphone to use, or null for the default
 */
public record RecorderParameters(Uri outputFile, RecordingProfile profile,
        RequestFactory.VideoSavingRequestBuilder videoSavingRequest, Location location,
        int maxDuration, long maxFileSize, boolean microphoneEnabled, int orientationHint,
        boolean hdr, int dataSpace, AudioDeviceInfo audioDeviceInfo) {

    /**
     * Builds {@link RecorderParameters}; unset values mean no geotag, no limits, sound on.
     */
    public static class Builder {
        private final Uri mOutputFile;
        private final RecordingProfile mProfile;
        private final RequestFactory.VideoSavingRequestBuilder mVideoSavingRequest;
        private Location mLocation;
        private int mMaxDuration;
        private long mMaxFileSize;
        private boolean mMicrophoneEnabled = true;
        private int mOrientationHint;
        private boolean mHdr;
        private int mDataSpace;
        private AudioDeviceInfo mAudioDeviceInfo;

        public Builder(Uri outputFile, RecordingProfile profile,
                RequestFactory.VideoSavingRequestBuilder videoSavingRequest) {
            mOutputFile = outputFile;
            mProfile = profile;
            mVideoSavingRequest = videoSavingRequest;
        }

        public Builder setLocation(Location location) {
            mLocation = location;
            return this;
        }

        public Builder setMaxDuration(int maxDuration) {
            mMaxDuration = maxDuration;
            return this;
        }

        public Builder setMaxFileSize(long maxFileSize) {
            mMaxFileSize = maxFileSize;
            return this;
        }

        public Builder setMicrophoneEnabled(boolean enabled) {
            mMicrophoneEnabled = enabled;
            return this;
        }

        public Builder setOrientationHint(int orientationHint) {
            mOrientationHint = orientationHint;
            return this;
        }

        public Builder setHdr(boolean hdr) {
            mHdr = hdr;
            return this;
        }

        public Builder setDataSpace(int dataSpace) {
            mDataSpace = dataSpace;
            return this;
        }

        public Builder setAudioDeviceInfo(AudioDeviceInfo audioDeviceInfo) {
            mAudioDeviceInfo = audioDeviceInfo;
            return this;
        }

        public RecorderParameters build() {
            return new RecorderParameters(mOutputFile, mProfile, mVideoSavingRequest, mLocation,
                    mMaxDuration, mMaxFileSize, mMicrophoneEnabled, mOrientationHint, mHdr,
                    mDataSpace, mAudioDeviceInfo);
        }
    }
}
