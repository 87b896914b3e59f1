package com.velnenor.photopro.mediasaving.takenstatus;

import android.media.AudioDeviceInfo;

import com.velnenor.photopro.util.CamLog;

/**
 * What a video capture carries besides {@link TakenStatusCommon}: its limits, HDR/HFR and the
 * microphone it records from.
 */
public class TakenStatusVideo {
    /** Longest recording in milliseconds; 0 or less for none. */
    public final long maxDurationMills;
    /** Largest file in bytes; 0 or less for none. */
    public final long maxFileSizeBytes;
    public final boolean mIsHdr;
    public final boolean mIsHfr;
    /** The microphone to record from, or null for the default one. */
    public final AudioDeviceInfo mAudioDeviceInfo;

    public TakenStatusVideo(long maxDurationMills, long maxFileSizeBytes, boolean isHdr,
            boolean isHfr, AudioDeviceInfo audioDeviceInfo) {
        this.maxDurationMills = maxDurationMills;
        this.maxFileSizeBytes = maxFileSizeBytes;
        mIsHdr = isHdr;
        mIsHfr = isHfr;
        mAudioDeviceInfo = audioDeviceInfo;
    }

    public void log() {
        if (CamLog.DEBUG) {
            CamLog.d("TakenStatusVideo maxDuration:" + maxDurationMills + " maxFileSize:"
                    + maxFileSizeBytes + " hdr:" + mIsHdr + " hfr:" + mIsHfr);
        }
    }
}
