package com.velnenor.photopro.device;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;

import com.velnenor.photopro.device.CameraDeviceHandler.CameraSessionId;
import com.velnenor.photopro.device.CameraDeviceHandler.CaptureStartPoint;
import com.velnenor.photopro.device.CameraParameterConverter.SceneMode;
import com.velnenor.photopro.device.CameraParameters.DeviceStabilityCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * To notify active capture result to the usecases.
 */
public class CaptureResultNotifier {

    /**
     * Carries scene recognition, shutter speed/ISO/exposure, aperture and the auto HDR flag;
     * shutterSpeed alone is a long, so it is not narrowed to int on delivery.
     */
    public interface PreviewResultCallback {
        void onSceneModeChanged(SceneRecognitionResult ret);
        void onSsIsoEvReceived(long shutterSpeed, int iso, int exposure);
        void onApertureReceived(float aperture);
        void onAutoHdrResultChanged(boolean isAutoHdrPng);
    }

    public interface SessionParameterChangedCallback {
        void onSessionParameterChanged();
        void onSessionParameterChangingStarted();
    }

    public interface AfParametersCallback {
        /**
         * To reflect to UI, this callback is called when auto focus parameters are reflected in
         * capturing frames.
         *
         * @param checker
         *            to check the auto focus parameters are reflected into result of capture
         */
        void onReflected(AfParametersReflectedChecker checker);

        /**
         * This callback is called when the focus areas changed because of auto focus state
         * changing, when new auto focus request issued with touch-auto-focus, and so on.
         *
         * @param focusAreas of normalized coordinates to reflect on UI
         */
        void onFocusAreaUpdated(Rect[] focusAreas);
    }

    public interface FocusMagnificationResultCallback {
        void onFocusMagnificationResultChanged(FocusMagnificationResult result);
    }

    public interface AeAwbLockStateCallback {
        void onAeAwbLockStateChanged(boolean isAeLocked, boolean isAwbLocked);
    }

    public interface LowLightStateCallback {
        void onLowLightStateChanged(boolean isLowLight);
    }

    public interface AutoFlashResultCallback {
        void onAutoFlashResultChanged(boolean isFlash);
    }

    /**
     * Every method carries the CameraSessionId, so a receiver can match each focus event to the
     * session that produced it.
     */
    public interface AutoFocusResultCallback {
        void onAutoFocusDone(CameraSessionId sessionId, int afState, boolean isAeLocked);
        void onAutoFocusLockRequested(CameraSessionId sessionId, int afState);
        void onAutoFocusCanceled(CameraSessionId sessionId);
    }

    public interface FocusRegionChangedCallback {

        /**
         * Called when live view frame is focused.
         *
         * @param isSucceeded
         *            true: When focus was done. false: When could not focus because of invalid
         *            position of subject.
         */
        void onFocusStateChanged(boolean isSucceeded);

        /**
         * Called when focus area was updated.
         *
         * @param isRegionFixed
         *            true: when a subject was fixed. false: when a subject not fixed
         * @param srcFocusRegion
         *            Coordinates of active area of sensor. If auto time sec, this member is null.
         */
        void onFocusAreaUpdate(boolean isRegionFixed, MeteringRectangle[] srcFocusRegion);

    }

    public interface FaceDetectionCallback {
        void onFaceDetection(FaceDetectionResult ret,
                             boolean enabledSmileDetection, boolean enabledBlinkDetection, boolean detectedSmile);
    }

    public interface ObjectTrackingCallback {
        void onObjectTracked(ObjectTrackingResult result, boolean isCapture);
    }

    public interface CropRegionCallback {
        /**
         * Called when crop region receive request result and change in AFAWB area dimension (aspect ratio) change
         */
        void onCropRegionReady();
        /**
         * Called when crop region changed. Crop region is considered to be
         * changed when different from both last results crop region and last request crop region
         */
        void onCropRegionChanged(Rect cropRegion);
    }

    public interface FocusDistanceCallback {
        /**
         * Called when FocusDistance has changed
         * @param focusDistance in diopter.
         */
        void onFocusDistanceChanged(float focusDistance);
    }

    public interface FusionResultCallback {
        /**
         * Called when FusionResult has changed.
         */
        void onFusionResultChanged(FusionResult fusionResult);
    }

    public interface BokehResultCallback {
        /**
         * Called when BokehResult has changed.
         */
        void onBokehResultChanged(BokehResult bokehResult);
    }

    public interface PrepareSnapshotCallback {
        /**
         * Called on start capture, immediately after is ready to send first burst request
         * @param cameraSessionId
         *            session id
         * @param beganAt
         *            recorded time of start shooting
         */
        void onPrepareSnapshotDone(CameraSessionId cameraSessionId, boolean isFlashRequested, boolean isAutoHdr,
                                         CaptureStartPoint beganAt, int width, int height);

        /**
         * Called when prepare snapshot was cancelled (for example cancel timer, or abort hdr capture).
         * This allows listener to update UI
         * @param cameraSessionId
         *            session id
         */
        void onPrepareSnapshotCancelled(CameraSessionId cameraSessionId);
    }

    public interface PreCaptureCallback {
        /**
         * Called on pre capture, immediately after is ready to send first burst request
         * @param cameraSessionId
         *            session id
         * @param noticedAt
         *            recorded time of start shooting
         */
        void onPreCaptureDone(CameraSessionId cameraSessionId, SnapshotRequest request,
                CaptureStartPoint noticedAt, int allocatableBurstSize);
    }

    public interface PrepareBurstCallback {
        /**
         * Called on prepare burst, immediately after is ready to send first burst request
         * @param cameraSessionId
         *            session id
         * @param isBurstStartNotified
         *            Indicate whether burst start request is sent or not.
         */
        void onPrepareBurstDone(CameraSessionId cameraSessionId, boolean isBurstStartNotified);
    }

    public interface CancelBurstCallback {
        /**
         * Called after burst capture completed or canceled
         * @param cameraSessionId
         *            session id
         */
        void onCancelBurstDone(CameraSessionId cameraSessionId);
    }

    public interface BurstQueueingCountChangedCallback {
        /**
         * Called when number of non-OK result frame in queue and
         * waiting for Jpeg + Bokeh (Bokeh only in case of Monochrome camera) change
         * @param count
         *            number of frame currently in queue for bokeh generation
         */
        void onBurstQueueingCountChanged(int count);
    }

    public interface ShutterStateCallback {
        /**
         * Called before capture starts
         */
        void onShutterProcessStart();
        void onShutterProcessing(int numberRequestedCapture, int shotCount, boolean shootingHdr, TotalCaptureResult result);
        void onShutterProcessFinish(int numberRequestedCapture, int errorCode);
        void onShutterProcessFail(int cause);
        void onBurstShutterDone();
    }

    public interface HistogramResultCallback {
        void onHistogramChanged(HistogramResult histogramResult);
    }

    public interface WbStateChangedCallback {
        void onStatusChanged(WbCustomStatusResult retValue);
    }

    public interface PoseRotationCallback {
        void onPoseRotationChanged(PoseRotationResult result);
    }

    /**
     * Plain mutable holder: the producer sets the public fields directly, and until then they stay
     * null and false.
     */
    public static class SceneRecognitionResult {
        @Override
        public String toString() {
            // Prints as "[sceneMode,deviceStabilityCondition,isMacroRange]"; a field left null
            // prints as "null".
            return "[" + sceneMode + "," + deviceStabilityCondition + "," + isMacroRange + "]";
        }

        public SceneMode sceneMode;
        public DeviceStabilityCondition deviceStabilityCondition;
        public boolean isMacroRange;
    }

    /**
     * The fields are final, but the Point is kept as passed and not copied, so later changes to it
     * by the caller show through getFocusMagnificationPosition().
     */
    public static class FocusMagnificationResult {
        private final float mZoomRatio;
        private final float mFocusMagnificationRatio;
        private final Point mFocusMagnificationPosition;

        public FocusMagnificationResult(float zoomRatio, float focusMagnificationRatio, Point position) {
            mZoomRatio = zoomRatio;
            mFocusMagnificationRatio = focusMagnificationRatio;
            mFocusMagnificationPosition = position;
        }

        public float getZoomRatio() {
            return mZoomRatio;
        }

        public float getFocusMagnificationRatio() {
            return mFocusMagnificationRatio;
        }

        public Point getFocusMagnificationPosition() {
            return mFocusMagnificationPosition;
        }
    }

    public enum FaceRectType {
        HUMAN_FACE,
        HUMAN_BODY,
        ANIMAL_FACE,
        ANIMAL_BODY;
    }

    public static class ExtFace {
        /**
         * -1 marks an id that was never set; addFaceResult overwrites both id and trackingId.
         */
        public int id = -1;
        public Rect rect;
        public Point eyePosition;
        public int smileScore;
        public int trackingId = -1;
        /**
         * addFaceResult never sets frameNum, so faces added that way keep 0.
         */
        public long frameNum;
        public FaceRectType faceRectType;

        /**
         * A null faceRectType counts as not animal.
         */
        public boolean isAnimal(){
            return faceRectType == FaceRectType.ANIMAL_FACE || faceRectType == FaceRectType.ANIMAL_BODY;
        }
    }

    /**
     * faceNum is not kept in step with extFaceList: addFaceResult only appends, so whoever fills
     * the result sets faceNum itself.
     */
    public static class FaceDetectionResult {
        public int faceNum;
        public List<ExtFace> extFaceList = new ArrayList<ExtFace>();
        public int indexOfSelectedFace;

        /**
         * Stores the index only; it is not checked against the size of extFaceList.
         */
        void setFrameResult(int indexOfSelectedFace) {
            this.indexOfSelectedFace = indexOfSelectedFace;
        }

        void addFaceResult(int id, Rect rect, Point eyePosition, int smileScore, int trackingId, FaceRectType faceRectType) {
            ExtFace ef = new ExtFace();
            ef.smileScore = smileScore;
            ef.id = id;
            ef.rect = rect;
            ef.eyePosition = eyePosition;
            ef.trackingId = trackingId;
            ef.faceRectType = faceRectType;
            extFaceList.add(ef);
        }

        @Override
        public String toString() {
            StringBuilder b = new StringBuilder();
            b.append('[');
            b.append(faceNum);
            b.append(',');
            b.append(indexOfSelectedFace);
            b.append(',');
            for (ExtFace f : extFaceList) {
                // rect must be non-null here or toString throws NullPointerException. eyePosition
                // is optional and left out when null, so an entry holds either 4 or 5 fields.
                b.append('[').append(f.id).append(',').append(f.rect.toString()).append(',');
                if (f.eyePosition != null) {
                    b.append(f.eyePosition).append(',');
                }
                b.append(f.smileScore).append(',');
                b.append(f.faceRectType).append("]");
            }
            b.append(']');
            return b.toString();
        }

    }

    public static class ObjectTrackingResult {
        public Rect mRectOfTrackedObject;
        public boolean mIsLost;

        /**
         * Protected, so only this package and subclasses create instances.
         */
        protected ObjectTrackingResult(Rect rectOfTrackedObject, boolean isLost) {
            mRectOfTrackedObject = rectOfTrackedObject;
            mIsLost = isLost;
        }
    }

    public static class HistogramResult {
        private int[] mHistogram;
        private int mHistogramBucketCount;
        private int mMaxHistogramCount;

        /**
         * Leaves the histogram null and both counts at 0, so readers must check getHistogram() for
         * null before using it.
         */
        public HistogramResult() {

        }

        public HistogramResult(int[] histogram, int bucketCount, int maxHistogramCount) {
            mHistogram = histogram;
            mHistogramBucketCount = bucketCount;
            mMaxHistogramCount = maxHistogramCount;
        }

        /**
         * Returns the stored array itself, not a copy; changes made by the caller alter this
         * result.
         */
        public int[] getHistogram() {
            return mHistogram;
        }

        public int getHistogramBucketCount() {
            return mHistogramBucketCount;
        }

        public int getMaxHistogramCount() {
            return mMaxHistogramCount;
        }
    }

    public static class WbCustomStatusResult {
        public WbCustomStatus mStatus;
        public int[] mCustomRatio;
        public float mCustomTemperature;
        public float mCustomGm;

        public WbCustomStatusResult(WbCustomStatus status, int[] ratio, float temperature, float gm) {
            mStatus = status;
            mCustomRatio = ratio;
            mCustomTemperature = temperature;
            mCustomGm = gm;
        }
    }

    /**
     * getStatus relies on each mStatus being equal to its declaration index (0 to 3), because on a
     * match it returns statusList[status]. Any added or reordered constant must keep that match.
     */
    public static enum WbCustomStatus {
        INACTIVE(0),
        SEARCHING(1),
        CONVERGED(2),
        FAILED(3);

        public final int mStatus;

        WbCustomStatus(int status) {
            mStatus = status;
        }

        public int getWbCustomStatus() {
            return mStatus;
        }

        /**
         * Returns null for an int with no matching constant, such as 4 or -1, so callers need a
         * null check.
         */
        public static WbCustomStatus getStatus(int status) {
            final WbCustomStatus[] statusList = WbCustomStatus.values();
            for (WbCustomStatus value : statusList) {
                if (value.getWbCustomStatus() == status) {
                    return statusList[status];
                }
            }
            return null;
        }
    }

    public static class PoseRotationResult {
        private float[] mPoseRotation;

        /**
         * Leaves the rotation array null until the other constructor is used.
         */
        public PoseRotationResult() {

        }

        public PoseRotationResult(float[] poseRotation) {
            mPoseRotation = poseRotation;
        }

        public float[] getPoseRotation() {
            return mPoseRotation;
        }
    }

    public static enum FusionCondition {
        NORMAL, CLOSE_TO_SUBJECT, LENS_COVERED, LOW_CONTRAST;
    }

    public static enum FusionStatus {
        UNKNOWN, MAIN, SUB_1, FUSION_MAIN, FUSION_SUB_1;
    }


    /**
     * The no-arg constructor leaves status and quality at 0, which cannot be told apart from
     * BokehResult(0, 0).
     */
    public static class BokehResult {
        private int mStatus;
        private int mQuality;

        /**
         * Bokeh result consists of two fields: Status and Quality.
         */

        public BokehResult() {

        }
        public BokehResult(int status, int quality) {
            mStatus = status;
            mQuality = quality;
        }

        public int getStatus() {
            return mStatus;
        }

        public int getQuality() {
            return mQuality;
        }
    }

    /**
     * The no-arg constructor starts at UNKNOWN and NORMAL, so its getters never return null. The
     * two-arg constructor stores null as given.
     */
    public static class FusionResult {
        private FusionStatus mFusionStatus;
        private FusionCondition mFusionCondition;

        /**
         * FusionResult consists of two fields: Status and Condition.
         */

        public FusionResult() {
            mFusionStatus = FusionStatus.UNKNOWN;
            mFusionCondition = FusionCondition.NORMAL;
        }

        public FusionResult(FusionStatus status, FusionCondition condition) {
            mFusionStatus = status;
            mFusionCondition = condition;
        }

        public FusionStatus getFusionStatus() {
            return mFusionStatus;
        }

        public FusionCondition getFusionCondition() {
            return mFusionCondition;
        }

        @Override
        public String toString() {
            return "[FusionStatus=" + mFusionStatus + "]" + "[FusionCondition=" + mFusionCondition + "]";

        }
    }
}
