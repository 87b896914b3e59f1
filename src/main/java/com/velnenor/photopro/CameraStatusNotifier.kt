/*
 * Defines the contract between the camera pipeline and the UI for camera status events, plus value
 * classes that turn raw CaptureResultNotifier results into the types handed to listeners. Each
 * event kind has a listener interface, a nullable setter and a notify or on* method that takes the
 * raw result. DetectedScene and DetectedFace copy the raw scene and face results into
 * DetectedScene and DetectedFace, which are what DetectSceneListener and FaceDetectListener
 * receive. Some notify methods take different argument types than their listener callbacks, such
 * as a CameraInfo.CameraId turned into a String, or a BokehResult split into two Ints.
 */
package com.velnenor.photopro

import android.graphics.Point
import android.graphics.Rect

import com.velnenor.photopro.device.CameraInfo
import com.velnenor.photopro.device.CameraParameterConverter
import com.velnenor.photopro.device.CameraParameters
import com.velnenor.photopro.device.CaptureResultNotifier

interface CameraStatusNotifier {
    /**
     * Reads status and quality from the raw bokeh result once, at construction;
     * BokehResultListener receives these two values as plain Ints rather than this object.
     */
    class BokehResult constructor(result: CaptureResultNotifier.BokehResult) {
        val status = result.status
        val quality = result.quality
    }
    data class HandDetectionResult constructor(
            val position: Rect,
            val detectionWidth: Int,
            val detectionHeight: Int
    ) {

    }
    /**
     * Mutable holder for one face; until filled in, id and trackingId are -1, rect and eyePosition
     * are null and the type is HUMAN_FACE. DetectedFace overwrites all six fields from the raw
     * entry.
     */
    class ExtFace {
        var smileScore: Int = 0
        var rect: Rect? = null
        var eyePosition: Point? = null
        var id = -1
        var trackingId = -1
        var faceRectType = CaptureResultNotifier.FaceRectType.HUMAN_FACE
    }
    /**
     * Accepts a null result, in which case scene and condition are both NONE and macro is false.
     */
    class DetectedScene constructor(sceneRecognitionResult: CaptureResultNotifier.SceneRecognitionResult?) {
        enum class Scene {
            NONE,
            PORTRAIT,
            LANDSCAPE,
            NIGHT,
            NIGHT_PORTRAIT,
            BACKLIGHT,
            BACKLIGHT_PORTRAIT,
            DOCUMENT,
            DARK,
            BABY,
            SPOTLIGHT,
            DISH,
            MACRO
        }
        enum class Condition {
            NONE,
            MOTION,
            STABLE,
            WALK
        }
        val scene: Scene
        val condition: Condition
        val macro: Boolean
        init {
            val sceneMode = sceneRecognitionResult?.sceneMode
            // Any scene mode not listed, including null, falls to the else branch, so MACRO is
            // reached only when no listed mode matched and isMacroRange is true; for example
            // PORTRAIT with isMacroRange true still gives PORTRAIT.
            scene = when (sceneMode) {
                CameraParameterConverter.SceneMode.PORTRAIT -> Scene.PORTRAIT
                CameraParameterConverter.SceneMode.LANDSCAPE -> Scene.LANDSCAPE
                CameraParameterConverter.SceneMode.NIGHT -> Scene.NIGHT
                CameraParameterConverter.SceneMode.NIGHT_PORTRAIT -> Scene.NIGHT_PORTRAIT
                CameraParameterConverter.SceneMode.BACKLIGHT -> Scene.BACKLIGHT
                CameraParameterConverter.SceneMode.BACKLIGHT_PORTRAIT -> Scene.BACKLIGHT_PORTRAIT
                CameraParameterConverter.SceneMode.DOCUMENT -> Scene.DOCUMENT
                CameraParameterConverter.SceneMode.DARK -> Scene.DARK
                CameraParameterConverter.SceneMode.BABY -> Scene.BABY
                CameraParameterConverter.SceneMode.SPOTLIGHT -> Scene.SPOTLIGHT
                CameraParameterConverter.SceneMode.DISH -> Scene.DISH
                else -> {
                    if (sceneRecognitionResult != null && sceneRecognitionResult.isMacroRange) {
                        Scene.MACRO
                    } else {
                        Scene.NONE
                    }
                }
            }
            // A null result or any stability value other than the three listed maps to NONE.
            condition = when (sceneRecognitionResult?.deviceStabilityCondition) {
                CameraParameters.DeviceStabilityCondition.MOTION -> Condition.MOTION
                CameraParameters.DeviceStabilityCondition.STABLE -> Condition.STABLE
                CameraParameters.DeviceStabilityCondition.WALK -> Condition.WALK
                else -> {
                    Condition.NONE
                }
            }
            // Set from isMacroRange regardless of the chosen scene, so a PORTRAIT scene can still
            // report macro as true.
            macro = sceneRecognitionResult?.isMacroRange ?: false
        }
    }

    /**
     * Snapshot of one face detection result, built by copying every raw face entry into an
     * ExtFace.
     */
    class DetectedFace(faceDetectionResult: CaptureResultNotifier.FaceDetectionResult) {
        /**
         * Taken from faceNum rather than counted from faceList, so this class does not keep the
         * two in step.
         */
        val faceCount: Int = faceDetectionResult.faceNum
        val faceList: ArrayList<ExtFace> = ArrayList<ExtFace>()
        /**
         * Copied as given, with no range check against faceList.
         */
        val selectedFaceIndex: Int = faceDetectionResult.indexOfSelectedFace
        init {
            val extFaceList  = faceDetectionResult.extFaceList
            // One ExtFace is added per raw entry in the same order, so an empty raw list gives an
            // empty faceList.
            for (extFace in extFaceList) {
                val face = ExtFace()
                face.smileScore = extFace.smileScore
                face.rect = extFace.rect
                face.eyePosition = extFace.eyePosition
                face.id = extFace.id
                face.trackingId = extFace.trackingId
                face.faceRectType = extFace.faceRectType
                faceList.add(face)
            }
        }
    }

    /**
     * Paired callbacks that bracket a change of session parameters: started comes before
     * completed.
     */
    interface SessionParameterChangingListener {
        fun onSessionParameterChangingStarted()

        fun onSessionParameterChangingCompleted()
    }

    interface RecordingProgressListener {
        fun onRecordingProgress(millis: Int)
    }

    interface DeviceListener {
        fun onDeviceError()
    }

    interface AeAwbLockStateListener {
        fun onAeAwbLockStateChanged(aeLocked: Boolean, awbLocked: Boolean)
    }

    interface AutoFlashListener {
        fun onAutoFlashChanged(isFlashRequired: Boolean)
    }

    interface AutoHdrListener {
        fun onAutoHdrChanged(isHdrRequired: Boolean)
    }

    /**
     * Shutter speed arrives as a Long, while ISO and EV arrive as Ints.
     */
    interface SsIsoEvDetectListener {
        fun onSsIsoEvDetected(
                ss: Long,
                iso: Int,
                ev: Int
        )
    }

    interface DetectSceneListener {
        fun onDetectedSceneChanged(detectedScene: DetectedScene)
    }

    interface QrCodeDetectListener {
        fun onDetected(res: String)
    }

    interface BurstQueueingCountUpdatedListener {
        fun onBurstQueueingCountUpdated(queueingCount: Int)
    }

    /**
     * Detection results arrive through onFaceDetected, between the started and stopped callbacks.
     */
    interface FaceDetectListener {
        fun onFaceDetectStarted()
        fun onFaceDetected(detectedFace: DetectedFace, isAfSuccess: Boolean, isAfLocked: Boolean)
        fun onFaceDetectStopped()
    }

    interface ApertureDetectListener {
        fun onApertureDetected(aperture: Float)
    }

    interface FocusDistanceListener {
        fun onFocusDistanceChanged(focusDistance: Float)
    }

    interface FocusMagnificationResultListener {
        fun onFocusMagnificationResultChanged(result: CaptureResultNotifier.FocusMagnificationResult)
    }

    interface HandShutterDetectionListener {
        fun onDetected(result: HandDetectionResult)
    }

    interface HistogramUpdateListener {
        fun onHistogramChanged(histogram: CaptureResultNotifier.HistogramResult)
    }

    interface LowLightStateListener {
        fun onLowLightStateChanged(isActive: Boolean)
    }

    /**
     * Receives the two values that BokehResult reads, rather than the raw bokeh result passed to
     * notifyBokehResult.
     */
    interface BokehResultListener {
        fun onBokehResultChanged(status: Int, quality: Int)
    }

    /**
     * The camera id is a String here, while notifyPoseRotationResult takes a CameraInfo.CameraId.
     */
    interface PoseRotationResultListener {
        fun onPoseRotationResultChanged(poseRotationResult: CaptureResultNotifier.PoseRotationResult, cameraId: String)
    }

    interface CropRegionListener {
        fun onCropRegionChanged(cropRegion: Rect)
    }


    /**
     * Every setter takes a nullable listener, one per event kind.
     */
    fun setDetectSceneListener(listener: DetectSceneListener?)
    fun setFaceDetectListener(listener: FaceDetectListener?)
    fun setBokehResultListener(listener: BokehResultListener?)
    fun setSessionParameterChangingListener(listener: SessionParameterChangingListener?)
    fun setDeviceListener(listener: DeviceListener?)
    fun setSsIsoEvDetectListener(listener: SsIsoEvDetectListener?)
    fun setApertureDetectListener(listener: ApertureDetectListener?)
    fun setFocusDistanceListener(listener: FocusDistanceListener?)
    fun setFocusMagnificationResultListener(listener: FocusMagnificationResultListener?)
    fun setAeAwbLockStateListener(listener: AeAwbLockStateListener?)
    fun setHistogramUpdateListener(listener: HistogramUpdateListener?)
    fun setAutoFlashListener(listener: AutoFlashListener?)
    fun setAutoHdrListener(listener: AutoHdrListener?)
    fun setCropRegionListener(listener: CropRegionListener?)
    fun setPoseRotationResultListener(listener: PoseRotationResultListener?)
    fun setQrCodeDetectListener(listener: QrCodeDetectListener?)
    fun setRecordingProgressListener(listener: RecordingProgressListener?)
    fun setHandShutterDetectionListener(listener: HandShutterDetectionListener?)
    fun setBurstQueueingCountUpdatedListener(listener: BurstQueueingCountUpdatedListener?)
    fun setLowLightStateListener(listener: LowLightStateListener?)

    /**
     * The scene result may be null, matching DetectedScene, which turns null into NONE values.
     */
    fun notifyDetectedScene(sceneResult: CaptureResultNotifier.SceneRecognitionResult?)
    /**
     * The two flags are named for stability and readiness, while FaceDetectListener.onFaceDetected
     * takes AF success and AF lock flags.
     */
    fun notifyDetectedFace(faceResult: CaptureResultNotifier.FaceDetectionResult,
            isFaceDetectionStable: Boolean, isFaceDetectionReady: Boolean)
    fun notifyStoppedFaceDetection()
    fun notifyStartedFaceDetection()
    fun notifyBokehResult(bokehResult: CaptureResultNotifier.BokehResult)
    fun notifySessionParameterStarted()
    fun notifySessionParameterCompleted()
    fun notifyDeviceError()
    fun notifySsIsoEv(shutterSpeed: Long, iso: Int, ev: Int)
    fun notifyAperture(aperture: Float)
    fun onFocusDistanceChanged(focusDistance: Float)
    fun onFocusMagnificationResultChanged(result: CaptureResultNotifier.FocusMagnificationResult)
    fun onAeAwbLockStateChanged(aeLock: Boolean, awbLock: Boolean)
    fun notifyHistogram(result: CaptureResultNotifier.HistogramResult)
    fun notifyAutoFlash(isFlashFired: Boolean)
    fun notifyAutoHdr(isHdrApplied: Boolean)
    fun notifyCropRegionChanged(rect: Rect)
    fun notifyPoseRotationResult(poseRotationResult: CaptureResultNotifier.PoseRotationResult,
            cameraId: CameraInfo.CameraId)
    fun notifyQrDetectionResult(result: String)
    fun notifyRecordingProgress(progress: Int)
    fun notifyHandSignsDetectionResult(handDetectionResult: HandDetectionResult)
    fun notifyBurstQueueingCountUpdated(counter: Int)
    fun notifyLowLightStateChanged(isLowLight: Boolean)
}
