package com.velnenor.photopro.controller.qrdetection;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.velnenor.photopro.device.PreviewFrameProvider;
import com.velnenor.photopro.util.CamLog;

import java.nio.ByteBuffer;
import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes QR codes from preview frames with ZXing. Each frame is asked for one at a time on a
 * worker thread: a frame without a code asks for the next one, and the first decoded code is
 * posted to the listener on the given scheduler, which ends the detection.
 */
public class QrDetector {

    private final QrDetectionController.QrDetectResultListener mListener;
    private final Handler mResultScheduler;
    private final QRCodeReader mReader = new QRCodeReader();
    private final Map<DecodeHintType, Object> mHints = new EnumMap<>(DecodeHintType.class);
    private HandlerThread mWorkerThread;
    private Handler mWorkerHandler;
    private PreviewFrameProvider mProvider;
    private volatile boolean mIsDetecting = false;

    private final PreviewFrameProvider.OnPreviewFrameCallback mFrameCallback =
            new PreviewFrameProvider.OnPreviewFrameCallback() {
                @Override
                public void onReceived(ByteBuffer data, int format, Rect size) {
                    if (!mIsDetecting) {
                        return;
                    }
                    final Result result = decode(data, size);
                    synchronized (QrDetector.this) {
                        if (!mIsDetecting) {
                            return;
                        }
                        if (result != null) {
                            mIsDetecting = false;
                            mResultScheduler.post(() -> mListener.onDetectResult(result));
                        } else if (mProvider != null) {
                            mProvider.registerPreviewFrameCallback(this, mWorkerHandler);
                        }
                    }
                }
            };

    public QrDetector(QrDetectionController.QrDetectResultListener listener,
            Handler resultScheduler) {
        mListener = listener;
        mResultScheduler = resultScheduler;
        mHints.put(DecodeHintType.POSSIBLE_FORMATS, java.util.EnumSet.of(BarcodeFormat.QR_CODE));
        mHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    /**
     * Starts asking the provider for frames. A running detection is restarted on the new provider.
     */
    public synchronized void startDetect(PreviewFrameProvider provider) {
        stopDetect();
        if (mWorkerThread == null) {
            mWorkerThread = new HandlerThread("QrDetector");
            mWorkerThread.start();
            mWorkerHandler = new Handler(mWorkerThread.getLooper());
        }
        mProvider = provider;
        mIsDetecting = true;
        mProvider.registerPreviewFrameCallback(mFrameCallback, mWorkerHandler);
    }

    public synchronized void stopDetect() {
        mIsDetecting = false;
        if (mProvider != null) {
            mProvider.unregisterPreviewFrameCallback(mFrameCallback);
            mProvider = null;
        }
    }

    public synchronized void release() {
        stopDetect();
        if (mWorkerThread != null) {
            mWorkerThread.quitSafely();
            mWorkerThread = null;
            mWorkerHandler = null;
        }
    }

    /**
     * The frame is NV21 (or any YUV with the luma plane first): its first width * height bytes
     * are the brightness that ZXing reads.
     */
    Result decode(ByteBuffer data, Rect size) {
        int width = size.width();
        int height = size.height();
        if (data == null || width <= 0 || height <= 0 || data.remaining() < width * height) {
            return null;
        }
        byte[] luma = new byte[width * height];
        data.duplicate().get(luma);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luma, width, height, 0, 0,
                width, height, false);
        try {
            return mReader.decode(new BinaryBitmap(new HybridBinarizer(source)), mHints);
        } catch (NotFoundException e) {
            return null;
        } catch (com.google.zxing.ChecksumException | com.google.zxing.FormatException e) {
            CamLog.d("QR code found but not readable: " + e);
            return null;
        } finally {
            mReader.reset();
        }
    }
}
