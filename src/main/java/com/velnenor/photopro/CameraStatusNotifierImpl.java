/*
 * Keeps at most one listener for each kind of camera status event and forwards each notify or on
 * call straight to it, so the listener runs inside that call on the caller's thread. Setters only
 * store the reference, so a later set call replaces the earlier listener and passing null silences
 * that event. Every dispatch method checks its listener for null first and drops the event when
 * none is set, so events may arrive before, between or after registration without error. Most
 * events pass their arguments through unchanged; scene and face results are wrapped in new
 * objects, the bokeh result is split into status and quality, and pose rotation swaps the camera
 * id for a lens id.
 */
package com.velnenor.photopro;

import android.graphics.Rect;

import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.device.CaptureResultNotifier;

/**
 * Implements CameraStatusNotifier with twenty single-slot listener fields; none is final, so any
 * slot may change between two notifications.
 */
public class CameraStatusNotifierImpl implements CameraStatusNotifier {
    /**
     * Each field below starts as null and stays null until its setter is called; the matching
     * dispatch method reads it at call time.
     */
    private DetectSceneListener mDetectSceneListener;
    private FaceDetectListener mFaceDetectListener;
    private ApertureDetectListener mApertureDetectListener;
    private FocusDistanceListener mFocusDistanceListener;
    private FocusMagnificationResultListener mFocusMagnificationResultListener;
    private AeAwbLockStateListener mAeAwbLockStateListener;
    private RecordingProgressListener mRecordingProgressListener;
    private AutoFlashListener mAutoFlashListener;
    private AutoHdrListener mAutoHdrListener;
    private SessionParameterChangingListener mSessionParameterChangingListener;
    private BokehResultListener mBokehResultListener;
    private HistogramUpdateListener mHistogramUpdateListener;
    private DeviceListener mDeviceListener;
    private SsIsoEvDetectListener mSsIsoEvDetectListener;
    private CropRegionListener mCropRegionListener;
    private PoseRotationResultListener mPoseRotationResultListener;
    private QrCodeDetectListener mQrCodeDetectListener;
    private HandShutterDetectionListener mHandShutterDetectionListener;
    private BurstQueueingCountUpdatedListener mBurstQueueingCountUpdatedListener;
    private LowLightStateListener mLowLightStateListener;

    /**
     * Package-private, so only code in com.velnenor.photopro can create the notifier.
     */
    CameraStatusNotifierImpl() {
    }

    @Override
    public void setDetectSceneListener(DetectSceneListener listener) {
        // Replaces rather than adds, so only the last listener passed here receives scene results.
        mDetectSceneListener = listener;
    }

    @Override
    public void setFaceDetectListener(FaceDetectListener listener) {
        // This one slot serves detections, start and stop alike, so replacing it moves all three
        // kinds of face event to the new listener.
        mFaceDetectListener = listener;
    }

    @Override
    public void setBokehResultListener(BokehResultListener listener) {
        mBokehResultListener = listener;
    }

    @Override
    public void setSessionParameterChangingListener(SessionParameterChangingListener listener) {
        // One listener gets both the started and the completed signal, so it sees them in whatever
        // order the caller sends them.
        mSessionParameterChangingListener = listener;
    }

    @Override
    public void setDeviceListener(DeviceListener listener) {
        mDeviceListener = listener;
    }

    @Override
    public void setSsIsoEvDetectListener(SsIsoEvDetectListener listener) {
        mSsIsoEvDetectListener = listener;
    }

    @Override
    public void setApertureDetectListener(ApertureDetectListener listener) {
        mApertureDetectListener = listener;
    }

    @Override
    public void setFocusDistanceListener(FocusDistanceListener listener) {
        mFocusDistanceListener = listener;
    }

    @Override
    public void setFocusMagnificationResultListener(FocusMagnificationResultListener listener) {
        mFocusMagnificationResultListener = listener;
    }

    @Override
    public void setAeAwbLockStateListener(AeAwbLockStateListener listener) {
        mAeAwbLockStateListener = listener;
    }

    @Override
    public void setHistogramUpdateListener(HistogramUpdateListener listener) {
        mHistogramUpdateListener = listener;
    }

    @Override
    public void setAutoFlashListener(AutoFlashListener listener) {
        mAutoFlashListener = listener;
    }

    @Override
    public void setAutoHdrListener(AutoHdrListener listener) {
        mAutoHdrListener = listener;
    }

    @Override
    public void setCropRegionListener(CropRegionListener listener) {
        mCropRegionListener = listener;
    }

    @Override
    public void setPoseRotationResultListener(PoseRotationResultListener listener) {
        mPoseRotationResultListener = listener;
    }

    @Override
    public void setQrCodeDetectListener(QrCodeDetectListener listener) {
        mQrCodeDetectListener = listener;
    }

    @Override
    public void setRecordingProgressListener(RecordingProgressListener listener) {
        mRecordingProgressListener = listener;
    }

    @Override
    public void setHandShutterDetectionListener(HandShutterDetectionListener listener) {
        mHandShutterDetectionListener = listener;
    }

    @Override
    public void setBurstQueueingCountUpdatedListener(BurstQueueingCountUpdatedListener listener) {
        mBurstQueueingCountUpdatedListener = listener;
    }

    @Override
    public void setLowLightStateListener(LowLightStateListener listener) {
        mLowLightStateListener = listener;
    }

    @Override
    public void notifyDetectedScene(CaptureResultNotifier.SceneRecognitionResult sceneResult) {
        // The DetectedScene wrapper is built only when a listener exists, so no object is created
        // for scene results nobody observes.
        if (mDetectSceneListener != null) {
            DetectedScene scene = new DetectedScene(sceneResult);
            mDetectSceneListener.onDetectedSceneChanged(scene);
        }
    }

    @Override
    public void notifyDetectedFace(CaptureResultNotifier.FaceDetectionResult faceResult,
            boolean isFaceDetectionStable, boolean isFaceDetectionReady) {
        if (mFaceDetectListener != null) {
            // A new DetectedFace is made from the raw result on each call, while the stable and
            // ready flags are forwarded unchanged beside it.
            DetectedFace face = new DetectedFace(faceResult);
            mFaceDetectListener.onFaceDetected(face, isFaceDetectionStable, isFaceDetectionReady);
        }
    }

    @Override
    public void notifyStoppedFaceDetection() {
        if (mFaceDetectListener != null) {
            // Goes to the same listener as onFaceDetected, letting it clear any face state it
            // holds.
            mFaceDetectListener.onFaceDetectStopped();
        }
    }

    @Override
    public void notifyStartedFaceDetection() {
        if (mFaceDetectListener != null) {
            mFaceDetectListener.onFaceDetectStarted();
        }
    }

    @Override
    public void notifyBokehResult(CaptureResultNotifier.BokehResult bokehResult) {
        // bokehResult is read only inside this check, so a null result throws when a listener is
        // set and is ignored when none is.
        if (mBokehResultListener != null) {
            // The listener receives just the status and quality values, not the result object
            // itself.
            mBokehResultListener.onBokehResultChanged(bokehResult.getStatus(),
                    bokehResult.getQuality());
        }
    }

    @Override
    public void notifySessionParameterStarted() {
        if (mSessionParameterChangingListener != null) {
            mSessionParameterChangingListener.onSessionParameterChangingStarted();
        }
    }

    @Override
    public void notifySessionParameterCompleted() {
        if (mSessionParameterChangingListener != null) {
            mSessionParameterChangingListener.onSessionParameterChangingCompleted();
        }
    }

    @Override
    public void notifyDeviceError() {
        if (mDeviceListener != null) {
            // Carries no detail about the error; the listener learns only that one occurred.
            mDeviceListener.onDeviceError();
        }
    }

    @Override
    public void notifySsIsoEv(long shutterSpeed, int iso, int ev) {
        if (mSsIsoEvDetectListener != null) {
            // Shutter speed, ISO and EV go through as raw numbers with no conversion or range
            // check.
            mSsIsoEvDetectListener.onSsIsoEvDetected(shutterSpeed, iso, ev);
        }
    }

    @Override
    public void notifyAperture(float aperture) {
        if (mApertureDetectListener != null) {
            mApertureDetectListener.onApertureDetected(aperture);
        }
    }

    /**
     * Despite its on prefix this works like the notify methods: a null check, then a direct
     * forward.
     */
    @Override
    public void onFocusDistanceChanged(float focusDistance) {
        if (mFocusDistanceListener != null) {
            mFocusDistanceListener.onFocusDistanceChanged(focusDistance);
        }
    }

    @Override
    public void onFocusMagnificationResultChanged(
            CaptureResultNotifier.FocusMagnificationResult result) {
        if (mFocusMagnificationResultListener != null) {
            // The result object itself is passed on, so the listener sees the same instance the
            // caller built.
            mFocusMagnificationResultListener.onFocusMagnificationResultChanged(result);
        }
    }

    @Override
    public void onAeAwbLockStateChanged(boolean aeLock, boolean awbLock) {
        if (mAeAwbLockStateListener != null) {
            // Both lock flags arrive in one call, so the listener always gets AE and AWB state
            // together.
            mAeAwbLockStateListener.onAeAwbLockStateChanged(aeLock, awbLock);
        }
    }

    @Override
    public void notifyHistogram(CaptureResultNotifier.HistogramResult result) {
        if (mHistogramUpdateListener != null) {
            // The histogram result is handed over as the same object, with no copy made here.
            mHistogramUpdateListener.onHistogramChanged(result);
        }
    }

    @Override
    public void notifyAutoFlash(boolean isFlashFired) {
        if (mAutoFlashListener != null) {
            mAutoFlashListener.onAutoFlashChanged(isFlashFired);
        }
    }

    @Override
    public void notifyAutoHdr(boolean isHdrApplied) {
        if (mAutoHdrListener != null) {
            mAutoHdrListener.onAutoHdrChanged(isHdrApplied);
        }
    }

    @Override
    public void notifyCropRegionChanged(Rect rect) {
        if (mCropRegionListener != null) {
            // The same Rect object is passed on, so changes the listener makes to it are visible
            // to the caller's reference too.
            mCropRegionListener.onCropRegionChanged(rect);
        }
    }

    @Override
    public void notifyPoseRotationResult(CaptureResultNotifier.PoseRotationResult poseRotationResult,
            CameraInfo.CameraId cameraId) {
        if (mPoseRotationResultListener != null) {
            // cameraId is resolved to a lens id through getCameraInfo().getLensCameraId() only
            // when a listener is set, so cameraId must be non-null in that case.
            mPoseRotationResultListener
                    .onPoseRotationResultChanged(poseRotationResult,
                            cameraId.getCameraInfo().getLensCameraId());
        }
    }

    @Override
    public void notifyQrDetectionResult(String result) {
        if (mQrCodeDetectListener != null) {
            // The decoded string is forwarded as is, including null or empty values.
            mQrCodeDetectListener.onDetected(result);
        }
    }

    @Override
    public void notifyRecordingProgress(int progress) {
        if (mRecordingProgressListener != null) {
            // No bounds are applied, so any int progress value reaches the listener unchanged.
            mRecordingProgressListener.onRecordingProgress(progress);
        }
    }

    @Override
    public void notifyHandSignsDetectionResult(HandDetectionResult handDetectionResult) {
        if (mHandShutterDetectionListener != null) {
            // The hand detection result is forwarded as the same object it arrived as.
            mHandShutterDetectionListener.onDetected(handDetectionResult);
        }
    }

    @Override
    public void notifyBurstQueueingCountUpdated(int counter) {
        if (mBurstQueueingCountUpdatedListener != null) {
            // The counter is not checked, so zero or negative values reach the listener too.
            mBurstQueueingCountUpdatedListener.onBurstQueueingCountUpdated(counter);
        }
    }

    @Override
    public void notifyLowLightStateChanged(boolean isLowLight) {
        if (mLowLightStateListener != null) {
            // Fires on every call, even when isLowLight matches the previous value, since no
            // earlier state is kept.
            mLowLightStateListener.onLowLightStateChanged(isLowLight);
        }
    }
}
