package com.velnenor.photopro.idd.value

import android.os.SystemClock
import com.velnenor.photopro.device.CaptureResultNotifier

/**
 * Environment log.
 * <p>
 * AF/AE status, setting value, etc.
 */
data class IddEnvironment(var afDoneKeepingTime: IddAfDoneKeepingTime? = IddAfDoneKeepingTime.NOT_TARGET,
                          var autoShutterSpeed: Int? = null,
                          var assistSelfTimer: Int? = 0,
                          var captureTrigger: IddCaptureTrigger = IddCaptureTrigger.CAMERA_KEY,
                          var faceNum: IddFaceNum = IddFaceNum(),
                          var faceRectType: IddFaceRectType? = null,
                          var isEyeDetected: Boolean = false,
                          var isFlashIndicate: Boolean = false,
                          var manualBurst: IddManualBurst? = IddManualBurst(),
                          var orientation: IddOrientation = IddOrientation.ORIENTATION_0,
                          var objectTracking: IddObjectTracking? = IddObjectTracking(),
                          var recognizedScene: IddRecognizedScene? = null,
                          var zoom: IddZoom? = IddZoom(),
                          var histogram: String? = null,
                          var longFrames: String? = null,
                          var recTimeMillis: Int = 0,
                          var stopOperation: String? = null,
                          var resumeCount: Int = 0,
                          var recordSnapshotCount: Int = 0,
                          var zoomtimes: Int = 0,
                          var is_hdr_required: Boolean = false,
                          var iso: String? = null,
                          var isBtAccessaryConnected: Boolean = false,
                          var isEnduranceModeActivated: Boolean = false,
                          var isDisplayAccessaryConnected: Boolean = false,
                          var isNightAvailable: Boolean = false,
                          var isRotateLocked: IddRotateLockState = IddRotateLockState.UNLOCKED
                          ) {

    // Declared in the body, so equals, hashCode, toString and copy ignore it; a copy gets its own
    // fresh timer.
    private val afDoneTimer = AfDoneTimer()

    /**
     * Start time measurement for keeping AF done state.<br>
     *
     */
    fun startAfDoneKeepingTimeMeasurement() {
        afDoneTimer.afDoneTime = SystemClock.uptimeMillis()
    }

    /**
     * Stop time measurement for keeping AF done state.<br>
     */
    fun stopAfDoneKeepingTimeMeasurement() {
        // The start time is never reset, so a repeated stop measures from the same start. Without
        // a start it is Long.MAX_VALUE, giving a large negative span.
        afDoneKeepingTime =
            IddAfDoneKeepingTime.valueOf(SystemClock.uptimeMillis() - afDoneTimer.afDoneTime)
    }

    /**
     * Set number of face detected.
     * @param value number of face detected.
     */
    fun setFaceNum(value: Int) {
        faceNum = IddFaceNum(value)
    }

    /**
     * Set manual burst setting.
     * @param value value of manual burst setting.
     */
    fun setManualBurst(value: Int) {
        manualBurst = IddManualBurst(value)
    }

    /**
     * Set orientation.
     * @param value value of orientation.
     */
    fun setOrientation(value: Int) {
        orientation = IddOrientation.valueOf(value)
    }

    /**
     * Set object tracking setting.
     * @param value flag of object tracking setting.
     */
    fun setObjectTracking(value: Boolean) {
        objectTracking?.tracking = value
    }

    /**
     * Set enabled of object tracking.
     * @param value enabled of object tracking.
     */
    fun setObjectTrackingEnabled(value: Boolean) {
        objectTracking?.enabled = value
    }

    /**
     * Set Recognizes Scene.
     * @param value Scene Recognition result.
     */
    fun setRecognizedScene(value: CaptureResultNotifier.SceneRecognitionResult?) {
        // Macro range takes precedence over any scene mode; a null result or a null scene mode
        // both map to AUTO.
        recognizedScene = if (value == null) {
            IddRecognizedScene.AUTO
        } else if (value.isMacroRange) {
            IddRecognizedScene.MACRO
        } else if (value.sceneMode == null) {
            IddRecognizedScene.AUTO
        } else {
            IddRecognizedScene.valueOf(value.sceneMode)
        }
    }

    /**
     * Set detected face information.
     * @param value information of detected face.
     */
    fun setDetectedFace(value: CaptureResultNotifier.FaceDetectionResult?) {
        // A null result or null face list counts as zero faces.
        faceNum = IddFaceNum(value?.extFaceList?.size ?: 0)

        // getOrNull turns an out-of-range selected index, such as -1, into null. That leaves
        // faceRectType null and isEyeDetected false.
        val magnified = value?.extFaceList?.getOrNull(value.indexOfSelectedFace)

        faceRectType = magnified?.let { IddFaceRectType.valueOf(it.faceRectType) }
        // An eye position with a negative coordinate counts as not detected.
        isEyeDetected = (magnified?.eyePosition != null
                && 0 <= magnified.eyePosition!!.x
                && 0 <= magnified.eyePosition!!.y)
    }

    /**
     * Set zoom value.
     * @param value zoom value.
     */
    fun setZoom(value: Float) {
        zoom = IddZoom(value)
    }

    /**
     * Set FrameDrop information.
     * @param bins Long[] of histogram
     * @param dropInfoList List of long frame information.
     */
    fun setFramedropProfiler(bins: LongArray, dropInfoList: List<Map<String, Long>?>) {
        var length = bins.size
        // Bin 0 is skipped. The histogram is stored only if a later bin is positive, so [5, 0, 2]
        // becomes "[5, 0, 2]". [5, 0, 0] leaves the previous value in place.
        for (i in 1 until length) {
            if (0 < bins[i]) {
                histogram = bins.contentToString()
                break
            }
        }

        val builder = StringBuilder()
        // For example, [{a=1, b=2}, null] becomes "[{a:1,b:2},{}]".
        if (!dropInfoList.isEmpty()) {
            builder.append("[")
            for (frame in dropInfoList) {
                builder.append("{")
                if (frame != null) {
                    for ((key, value) in frame) {
                        builder.append(key)
                                .append(":")
                                .append(value)
                                .append(",")
                    }
                }
                // Drop the trailing separator only when an entry was written
                if (builder[builder.length - 1] == ',') {
                    builder.deleteCharAt(builder.length - 1)
                }
                builder.append("},")
            }
            // Removes the comma after the last "}". The list is non-empty here, so at least one
            // "}," was written.
            builder.deleteCharAt(builder.length - 1)
            builder.append("]")
        }

        // An empty list leaves the previous longFrames in place.
        if (0 < builder.length) {
            longFrames = builder.toString()
        }
    }

    /**
     * Clear environment log.
     */
    fun clearData() {
        // Only the per-recording values are reset; face, zoom, orientation and AF fields keep
        // their values.
        histogram = null
        longFrames = null
        resumeCount = 0
        recordSnapshotCount = 0
        zoomtimes = 0
    }

    /**
     * Increment count of resume recording.
     */
    fun incrementCountRecordResume() {
        ++resumeCount
    }

    /**
     * Increment count of snapshot in recording.
     */
    fun IncrementCountSnapshotInRecording() {
        ++recordSnapshotCount
    }

    /**
     * Increment count of zoom in recording.
     */
    fun IncrementCountZoomInRecording() {
        ++zoomtimes
    }

    /**
     * Set flag for HDR required setting.
     * @param value flag of HDR required setting.
     */
    fun setHdrRequired(value: Boolean) {
        is_hdr_required = value
    }

    /**
     * Set setting of rotate lock state.
     * @param value flag of rotate lock state.
     */
    fun setRotateLock(value: Boolean) {
        isRotateLocked = IddRotateLockState.valueOf(value)
    }
}
