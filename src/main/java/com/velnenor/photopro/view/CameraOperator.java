package com.velnenor.photopro.view;

import android.graphics.Point;
import android.util.Pair;

import com.velnenor.photopro.CameraStatusNotifier;
import com.velnenor.photopro.configuration.parameters.AutoExposureLock;
import com.velnenor.photopro.configuration.parameters.AutoFocusLock;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.WhiteBalance;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.SettingKey;

/**
* Interface related to camera operations
*/
public interface CameraOperator {
    /**
     * Close camera.
     *
     * @param closeCallback called back when close finished.
     */
    void closeCamera(Runnable closeCallback);

    /**
     * Called when capture ready to be requested.
     */
    void requestCaptureReady();

    /**
     * Called when burst capture to be requested.
     */
    void requestBurstCapture();

    /**
     * Called when capture cancel to be requested.
     */
    void requestCaptureCancel();

    /**
     * Called when zoom start to be reported.
     */
    void notifyZoomStart();

    /**
     * Called when zoom stop to be reported.
     */
    void notifyZoomStop();

    /**
     * Called when zoom is rejected to be reported.
     */
    void notifyZoomRejected();

    /**
     * @return {@code true} if zooming is supported, {@code false} otherwise
     */
    boolean isZoomSupported();

    /**
     * Called when self timer to be toggled.
     */
    void toggleSelfTimer();

    /**
     * Called when self timer to be cancelled.
     */
    void cancelSelfTimer();

    /**
     * Propagate to camera that whether camera's built-in device key handling method should be enabled
     * or not.
     *
     * @param enabled {@code true} to enable, {@code false} to disable
     */
    void setCameraKeyEnabled(boolean enabled);

    /**
     * Recording calls are declared separately so that preparation can happen before start. Pause
     * and resume sit between start and stop.
     */
    void prepareRecording();

    void startRecording();

    void pauseRecording();

    void resumeRecording();

    void stopRecording();

    /**
     * Takes a still while recording.
     */
    void takeSnapshot();

    /**
     * Start and stop come in pairs. The same pattern holds for hand detection, pose rotation,
     * AE/AWB lock state and low-light monitoring below.
     */
    void startFocusMagnificationResultMonitoring();

    void stopFocusMagnificationResultMonitoring();

    /**
     * Request to jump to a zoom step.
     *
     * @param zoomStep   indicates step of plateau
     * @param subZoomStep indicates subPlateau state
     */
    void jumpZoomStep(int zoomStep, int subZoomStep);

    /**
     * Request to change zoom step.
     * @param step  indicates step of zoom stage, zoom in if it is positive
     */
    void changeZoomStep(int step);

    /**
     * Change focus distance.
     * @param normalizedFocusDistance normalized distance
     */
    void changeFocusDistance(float normalizedFocusDistance);

    /**
     * Change focus position.
     * @param point focus touched position
     */
    void changeFocusPosition(Point point);

    /**
     * Change white balance.
     * @param wb white balance should be set.
     */
    void changeWhiteBalance(WhiteBalance wb);

    /**
     * Change the amber-blue and green-magenta white balance shifts together.
     */
    void changeAbGm(float amberBlue, float greenMagenta);

    /**
     * The locks take parameter values rather than booleans, so the lock state is carried by the
     * AutoFocusLock and AutoExposureLock types.
     */
    void changeAfLock(AutoFocusLock afLock);
    void changeAeLock(AutoExposureLock aeLock);

    /**
     * Prepare for starting fetching the custom WB.
     */
    void prepareFetchCustomWb();

    /**
     * Get custom WB.
     */
    void fetchCustomWb();

    /**
     * Finish fetching the custom WB.
     */
    void finishCustomWb();

    /**
     * Hide focused box.
     */
    void clearTouchFocus();

    /**
     * start hand detection.
     */
    void startHandDetection();

    /**
     * stop hand detection.
     */
    void stopHandDetection();

    /**
     * Callback when the position of Focus Magnification in preview UI is changed.
     * @param focusMagnificationPosition position in Focus Magnification mode.
     * @param viewfinderSize Size of view finder.
     * @param previewArea Preview area size.
     */
    void onFocusMagnificationPositionSwiped(Point focusMagnificationPosition, Point viewfinderSize,
            Point previewArea);

    /**
     * Set Focus Magnification position.
     * @param normalizedPos Normalized position to be set.
     */
    void setFocusMagnificationPosition(Point normalizedPos);

    /**
     * Prepare to start Focus Magnification.
     */
    void prepareStartFocusMagnification();

    /**
     * Stop Focus Magnification.
     */
    void stopFocusMagnification();

    /**
     * Stop recognized object tracking.
     */
    void stopObjectTracking();

    /**
     * Unlike clearTouchFocus, this needs the touched point to choose what to track.
     */
    void startObjectTracking(Point point);

    /**
     * Histogram monitoring is only requested here; the caller does not get the data back from this
     * call.
     */
    void requestStartHistogramMonitoring();
    void requestStopHistogramMonitoring();

    boolean isFocusMagnifying();

    /**
     * The listener is set apart from startMonitorPoseRotation, so it can be in place before
     * monitoring begins.
     */
    void setPoseRotationListener(CameraStatusNotifier.PoseRotationResultListener listener);

    void startMonitorPoseRotation();

    void stopMonitorPoseRotation();

    void startAeAwbLockStateDetection();

    void stopAeAwbLockStateDetection();

    void startMonitorLowLightState();

    void stopMonitorLowLightState();

    /**
     * Takes a plain flag; the interface does not say what the power saving mode changes.
     */
    void setPowerSavingMode(boolean enabled);

    /**
     * The lens is given as a camera ID paired with a Float. Both Float parameters are boxed types,
     * so they are nullable by type.
     */
    boolean setLens(Pair<CameraInfo.CameraId, Float> capabilityData, Float mainLensDetectInAuto);

    /**
     * set capturing mode.
     *
     * @param mode capturing mode to be set.
     */
    void setCapturingMode(CapturingMode mode);

    <T> void setSetting(SettingKey.Key<T> key, T value);
    void setFocusDistanceListenerEnabled(boolean enabled);
}
