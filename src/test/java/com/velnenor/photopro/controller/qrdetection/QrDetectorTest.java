/*
 * Drives QrDetectionController with frames from a PreviewFrameProvider defined in the test, and
 * checks what reaches the result listener. FrameQueue hands out one queued NV21 frame per
 * registration by posting it to the given handler. The controller must therefore register again
 * after each frame it cannot read. The main looper is paused, so posted frames and results run
 * only when waitFor idles it. qrFrame draws an encoded QR code into an otherwise uniform frame.
 */
package com.velnenor.photopro.controller.qrdetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.device.PreviewFrameProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * J12: preview frames go through QrDetectionController and QrDetector until a QR code is read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QrDetectorTest {

    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;

    /** Serves queued NV21 frames, one for each registration, as the device's provider does. */
    private static class FrameQueue implements PreviewFrameProvider {
        /**
         * Frames are taken from the head, in the order the test adds them. A registration made
         * while the queue is empty delivers nothing.
         */
        final Deque<byte[]> frames = new ArrayDeque<>();
        /**
         * Counts every registration, including those that found the queue empty.
         */
        int requests;

        @Override
        public void registerPreviewFrameCallback(OnPreviewFrameCallback callback, Handler handler) {
            requests++;
            byte[] frame = frames.poll();
            if (frame != null) {
                handler.post(() -> callback.onReceived(ByteBuffer.wrap(frame), ImageFormat.NV21,
                        new Rect(0, 0, WIDTH, HEIGHT)));
            }
        }

        @Override
        public void unregisterPreviewFrameCallback(OnPreviewFrameCallback callback) {
        }
    }

    private static byte[] blankFrame() {
        // NV21 holds a full-size luma plane followed by a half-size interleaved chroma plane: 320
        // × 240 × 3 / 2 = 115200 bytes. The whole buffer gets one value, so the frame has no code
        // in it.
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(nv21, (byte) 200);
        return nv21;
    }

    private static byte[] qrFrame(String text) throws Exception {
        // UTF-8, as a code that carries a BOM is written: ZXing's default ISO-8859-1 has no BOM.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        byte[] nv21 = blankFrame();
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Only the luma plane is written. Module (x, y) lands at row y + 20 and column x +
                // 60, so the 200 × 200 code spans columns 60 to 259 and rows 20 to 219, inside the
                // 320 × 240 frame. Set modules become 0 (dark) and unset ones become 255 (light).
                nv21[(y + 20) * WIDTH + x + 60] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        return nv21;
    }

    private static void waitFor(List<String> results) throws InterruptedException {
        // Runs up to 200 rounds of 20 ms, about 4 s, and stops as soon as a result arrives. Each
        // round idles the paused main looper so that posted frames and listener calls can run.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void codeInALaterFrameReachesTheListenerWithoutItsByteOrderMark() throws Exception {
        List<String> results = new ArrayList<>();
        QrDetectionController controller = new QrDetectionController(results::add);
        FrameQueue provider = new FrameQueue();
        provider.frames.add(blankFrame());
        provider.frames.add(qrFrame("\uFEFFhttps://example.com/qr"));

        controller.handlePreviewStarted(CapturingMode.BASIC_PHOTO, false, provider);
        waitFor(results);

        assertEquals(List.of("https://example.com/qr"), results);
        // There are two registrations: one for the blank frame and one for the QR frame. A further
        // registration after the code was read would make this 3.
        assertEquals(2, provider.requests);
        controller.release();
    }

    @Test
    public void noFrameIsAskedForOutsideBasicPhotoOrInOneShot() {
        List<String> results = new ArrayList<>();
        QrDetectionController controller = new QrDetectionController(results::add);
        FrameQueue provider = new FrameQueue();

        // Neither call may register for frames. The first is BASIC_PHOTO with the boolean set, and
        // the second is VIDEO with it clear.
        controller.handlePreviewStarted(CapturingMode.BASIC_PHOTO, true, provider);
        controller.handlePreviewStarted(CapturingMode.VIDEO, false, provider);

        assertEquals(0, provider.requests);
        assertTrue(results.isEmpty());
    }
}
