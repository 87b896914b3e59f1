package com.velnenor.photopro.controller.qrdetection;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.Result;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.device.PreviewFrameProvider;
import com.velnenor.photopro.util.CamLog;

/**
 * Controller for detecting the QR code when using BasePhoto mode
 */
public class QrDetectionController {
    private boolean mIsQrDetectionOn = true;
    private boolean mIsOneShot = false;

    private CapturingMode mCapturingMode = CapturingMode.UNKNOWN;

    private PreviewFrameProvider mPreviewFrameProvider = null;
    private boolean mIsPreviewing = false;

    private Handler mUiScheduler = new Handler(Looper.getMainLooper());


    private QrDetector mQrDetector = null;

    public interface QrDetectResultListener {
        void onDetectResult(Result result);
    }

    public interface QrDetectNotifyListener {
        void onDetectResult(String detectText);
    }

    /**
     * The internal callback clears the previewing flag and strips a leading BOM before forwarding
     * the text. The detector itself is kept until preview stops or detection is turned off.
     */
    private QrDetectResultListener mQrDetectResultListener = new QrDetectResultListener() {
        @Override
        public void onDetectResult(Result result) {
            mIsPreviewing = false;
            mQrDetectNotifyListener.onDetectResult(getMassagedText(result));
        }
    };

    private QrDetectNotifyListener mQrDetectNotifyListener;

    public QrDetectionController(QrDetectNotifyListener notifyListener) {
        mQrDetectNotifyListener = notifyListener;
    }

    /**
     * Called when preview is started the QR code detection.
     *
     * @param capturingMode The current capture mode
     * @param isOneShot The value of one shot
     * @param previewFrameProvider the preview frame
     */
    public void handlePreviewStarted(CapturingMode capturingMode,
                                     boolean isOneShot,
                                     PreviewFrameProvider previewFrameProvider) {
        // Once a provider is stored, later calls may use the two-argument overload.
        mPreviewFrameProvider = previewFrameProvider;
        handlePreviewStarted(capturingMode, isOneShot);
    }

    /**
     * Called when preview is started the QR code detection.
     *
     * @param capturingMode The current capture mode
     * @param isOneShot The value of one shot
     */
    public void handlePreviewStarted(CapturingMode capturingMode, boolean isOneShot) {
        // Without a provider, nothing happens: the mode and one-shot flag are not stored and the
        // detector is left as it is. This also applies after release().
        if (mPreviewFrameProvider == null) {
            return;
        }
        mCapturingMode = capturingMode;
        mIsOneShot = isOneShot;
        if (shouldPerformDetection()) {
            CamLog.d("QR Code Detection Start");
            mIsPreviewing = true;
            // The detector is created lazily and reused across restarts of the preview.
            if (mQrDetector == null) {
                mQrDetector = new QrDetector(mQrDetectResultListener, mUiScheduler);
            }
            mQrDetector.startDetect(mPreviewFrameProvider);
        } else {
            // When detection is not allowed, the detector is stopped, released and dropped rather
            // than paused.
            if (mQrDetector != null) {
                mQrDetector.stopDetect();
                mQrDetector.release();
                mQrDetector = null;
            }
        }
    }

    /**
     * Called when preview is stopped the QR code detection.
     */
    public void handlePreviewStopped() {
        mIsPreviewing = false;
        if (mQrDetector != null) {
            mQrDetector.stopDetect();
            mQrDetector.release();
            mQrDetector = null;
        }
    }

    /**
     * Return if it is previewing or not
     *
     * @return true if it is previewing
     */
    public boolean isPreviewing() {
        return mIsPreviewing;
    }

    /**
     * Changed the QR code detection setting.
     *
     * @param isQrDetectionOn true the QR code detection ON/OFF
     */
    public void handleSettingsChanged(boolean isQrDetectionOn) {
        // The new value takes effect only on the next handlePreviewStarted; a running detector
        // keeps going.
        mIsQrDetectionOn = isQrDetectionOn;
    }

    private String getMassagedText(Result result) {
        String massagedText = result.getText();
        String bom = "\uFEFF"; // BOM(Byte Order Mark)
        if (massagedText.startsWith(bom)) {
            massagedText = massagedText.substring(1);
        }
        return massagedText;
    }

    private boolean isOperableMode() {
        // Detection runs only in BASIC_PHOTO and only when not one-shot.
        return mCapturingMode == CapturingMode.BASIC_PHOTO && !mIsOneShot;
    }

    private boolean shouldPerformDetection() {
        return mIsQrDetectionOn
                && isOperableMode();
    }

    /**
     * Release the QR code object
     * Release the reference of the preview frame provider
     */
    public void release(){
        mPreviewFrameProvider = null;
        if (mQrDetector != null) {
            mQrDetector.stopDetect();
            mQrDetector.release();
            mQrDetector = null;
        }
    }

}
