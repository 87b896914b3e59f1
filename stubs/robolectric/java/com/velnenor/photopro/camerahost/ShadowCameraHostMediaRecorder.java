/*
 * Stand-in for the camera hardware, part 4 of 4: the video recorder. A Robolectric shadow of
 * MediaRecorder that, on stop(), writes a small real MP4 file (ftyp, moov with the recorded
 * duration, mdat) to the output file, path or descriptor it was given; a recording that reaches
 * its maximum duration is reported to the info listener, as the device's recorder does.
 */
package com.velnenor.photopro.camerahost;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Unlike the platform's recorder, which encodes its sources, stop() writes a fixed-layout MP4
 * whose one real value is the time since start(): moov holds only an mvhd box and no track, and
 * mdat 256 zero bytes.
 */
@Implements(MediaRecorder.class)
public class ShadowCameraHostMediaRecorder extends ShadowMediaRecorder {

    private static final int TIMESCALE = 1000;

    @RealObject
    private MediaRecorder mRecorder;

    private String mPath;
    private FileDescriptor mFd;
    private long mStartedAt;

    @Implementation
    @Override
    protected void setOutputFile(String path) {
        super.setOutputFile(path);
        mPath = path;
        mFd = null;
    }

    @Implementation
    @Override
    protected void setOutputFile(FileDescriptor fd) {
        super.setOutputFile(fd);
        mFd = fd;
        mPath = null;
    }

    @Implementation
    protected void setOutputFile(File file) {
        mPath = file.getAbsolutePath();
        mFd = null;
    }

    /** The encoder's persistent surface; frames the session sends to it are taken as recorded. */
    @Implementation
    protected void setInputSurface(Surface surface) {
        // The platform's recorder also throws IllegalArgumentException for a surface not made by
        // MediaCodec.createPersistentInputSurface; this stub checks only for null.
        if (surface == null) {
            throw new IllegalArgumentException("surface is null");
        }
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        mStartedAt = SystemClock.uptimeMillis();
        if (getMaxDuration() > 0) {
            Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
            new Handler(looper).postDelayed(() -> {
                if (getState() == STATE_RECORDING && getInfoListener() != null) {
                    getInfoListener().onInfo(mRecorder,
                            MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
                }
            }, getMaxDuration());
        }
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        // The file is written even if no frame came in, where the platform's stop() throws
        // RuntimeException when it received no valid data.
        long duration = Math.max(1, SystemClock.uptimeMillis() - mStartedAt);
        byte[] mp4 = mp4(duration);
        try {
            if (mFd != null) {
                OutputStream out = new FileOutputStream(mFd);
                out.write(mp4);
                out.flush();
            } else if (mPath != null) {
                try (OutputStream out = new FileOutputStream(mPath)) {
                    out.write(mp4);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Failed to write the recording", e);
        }
    }

    /** An MP4 with a movie header of the given duration in milliseconds. */
    static byte[] mp4(long durationMs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteBuffer ftyp = ByteBuffer.allocate(24);
        ftyp.putInt(24).put(ascii("ftyp")).put(ascii("isom")).putInt(0x200)
                .put(ascii("isom")).put(ascii("mp41"));
        out.write(ftyp.array(), 0, 24);
        ByteBuffer mvhd = ByteBuffer.allocate(108);
        mvhd.putInt(108).put(ascii("mvhd")).putInt(0).putInt(0).putInt(0)
                .putInt(TIMESCALE).putInt((int) durationMs).putInt(0x00010000).putShort((short) 0x0100)
                .put(new byte[10]);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int value : matrix) {
            mvhd.putInt(value);
        }
        mvhd.put(new byte[24]).putInt(2);
        ByteBuffer moov = ByteBuffer.allocate(8);
        moov.putInt(8 + 108).put(ascii("moov"));
        out.write(moov.array(), 0, 8);
        out.write(mvhd.array(), 0, 108);
        byte[] payload = new byte[256];
        ByteBuffer mdat = ByteBuffer.allocate(8);
        mdat.putInt(8 + payload.length).put(ascii("mdat"));
        out.write(mdat.array(), 0, 8);
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }
}
