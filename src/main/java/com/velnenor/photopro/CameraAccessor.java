package com.velnenor.photopro;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioDeviceInfo;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnenor.photopro.configuration.parameters.FaceDetection;
import com.velnenor.photopro.configuration.parameters.FocusArea;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.configuration.parameters.Metering;
import com.velnenor.photopro.controller.ChapterThumbnail;
import com.velnenor.photopro.device.CaptureResultNotifier;
import com.velnenor.photopro.mediasaving.StoreDataResult;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.storage.RequestFactory;

import java.util.List;

/**
 * Accessor interface to hide the device layer to be out of sight
 */
public interface CameraAccessor {

    /**
     * Set a surface to render image.
     *
     * @param surface The surface to set.
     * <code>null</code> to clear.
     * @param size The size of the surface's buffer.
     */
    void setSurface(@Nullable Surface surface, @NonNull Size size);

    /**
     * Set a {@link RecordingProfile} before starting preview as preparation for preview
     * including video stabilization enable status
     * @param recordingProfile selected {@link RecordingProfile} chosen by controller
     */
    void setRecordingProfile(@NonNull RecordingProfile recordingProfile);

    /**
     * Start a device with current settings in a given {@link CameraSettingsHolder}<br>
     * Starting preview after this method called.
     * @param currentSettings the current target setting of capture device
     */
    void restartPreviewSession(@NonNull CameraSettingsHolder currentSettings, PreviewCallback callback);

    /** To start capture frame
     *  @param requestCaptureParam parameters for frame capturing.
     *  @param callback callback notified for shutter operation and saving media.
     */
    void startCapture(@NonNull RequestCaptureParam requestCaptureParam, @NonNull CaptureCallback callback);

    /** To start capture for multiple frames with bracketing support if available
     *  @param requestCaptureParam parameters for frame capturing.
     *  @param callback callback notified for shutter operation and saving media.
     */
    void startBurstCaptures(@NonNull RequestCaptureParam requestCaptureParam, @NonNull CaptureCallback callback);

    /**
     * Cancel physical snapshot in device layer
     */
    void cancelCapture();

    /**
     * Cancel physical preview in device layer
     */
    void stopPreview();

    /**
     * Change mode which can be layered in case of different stream count, if it can be reused without configuring extra settings,
     * and if the frame event listener for analyzing the input image should be registered.
     * @param currentSettings the current target setting of capture device
     * @param callback callback notified for applying current settings or canceling ongoing prepare snapshot in device layer.
     */
    void switchModeAndCamera(@NonNull CameraSettingsHolder currentSettings, ModeAndCameraSwitchCallback callback);

    /**
     * Immediately release the camera device. The camera device will do nothing but just release its connection with
     * camera service. The callback {@link CameraDeviceClosedCallback#onCameraDeviceClosed()}
     * will be called with its completion to close or release other camera devices.
     * @param closedCallback callback notified when the camera device is closed
     */
    void closeCamera(@Nullable CameraDeviceClosedCallback closedCallback);

    /**
     * Release the device
     */
    void closeCamera();

    /** To apply the changed settings to the preview session which is being ACTIVE
     * This method should be used for the settings which need to update the preview session.
     *  @param changedSettings a list of key which its value modified.
     *  @param newSettings current target setting of the device
     *  @param callback callback will be called after new settings applied done
     */
    void applyChangedSetting(@NonNull List<String> changedSettings, @NonNull CameraSettingsHolder newSettings, PreviewCallback callback);

    /** To apply the shutter mute or only setting
     *  @param isMute mute/not mute the shutter sound
     *  @param isOnlyMute mute/not mute the shutter sound which is only used for the USB recording
     */
    void applyShutterSoundSetting(boolean isMute, boolean isOnlyMute);

    /**
     * To execute auto focus operation
     * @param callback callback notified for executing auto focus operation result
     */
    void setFocusPosition(
            @NonNull Rect triggerRect, boolean isMoving, boolean isMacro,
            @NonNull Metering meteringMode, @NonNull FocusArea focusAreaMode,
            AutoFocusCallback callback);

    /**
     * To clear focus area
     */
    void clearTouchFocus(@NonNull FocusArea currentFocusAreaMode, @NonNull Metering currentMeteringMode, boolean isMoving);

    /**
     * To clear auto focus
     */
    void clearFocus();

    /**
     * To lock 3A before capture
     * @param callback callback notified for locking 3A operation result
     */
    void prepareCapture(AutoFocusCallback callback);

    /**
     * To lock auto focus before capture
     * @param callback callback notified for locking auto focus operation result
     */
    void lockAutoFocus(AutoFocusCallback callback);

    /**
     * Cancel lock 3A operation
     * @param isCapture true if prepare capture canceled by capture
     */
    void cancelPrepareCapture(boolean isCapture);

    /**
     * To unlock auto focus after completing snapshot operation
     */
    void unlockAutoFocus();

    /**
     * To unlock auto white balance if allowed after completing snapshot operation
     */
    void unlockAutoWhiteBalance();

    /**
     * To lock auto white balance if allowed FOR R/G/B Gain Calculation if R/G/B is selected in WB Modes
     */
    void lockAutoWhiteBalance();

    /**
     * To register callback to change state of Prepare Capture
     * @param callback callback to notify operation result
     */
    void registerPrepareCaptureCallback(PrepareCaptureCallback callback);

    /**
     * To register callback to change the state of video recording
     * @param callback callback to notify operation result
     */
    void registerRecordingCallback(RecordingCallback callback);

    /**
     * To switch the device surface between preview and recording.
     * @param callback callback for switching between preview and recording.
     */
    void prepareSurfaceSwitch(SurfaceSwitchCallback callback);

    /**
     * To prepare starting recording
     */
    void prepareRecording();

    /**
     * To start recording with video recording surface
     * @param param parameter to start video recording
     */
    void startRecording(RequestRecordingParam param);

    /** To pause recording*/
    void pauseRecording();

    /** To resume recording*/
    void resumeRecording();

    /**
     * To stop recording with video recording surface, and save recorded file
     */
    void stopRecording();

    /**
     * Allow the camera device to use the high performance mode
     * @param allow true if the camera device could apply the high performance mode
     */
    void requestHighPerformanceMode(boolean allow);

    /**
     * Set the listener to get the whole range of tracking faces
     * @param listener get the result as a tracking area and tracking state
     */
    void setFaceDetectListener(CameraStatusNotifier.FaceDetectListener listener);

    /**
     * Set the listener to get the selected face if the touched area is
     * under/near this face position
     * @param listener get the selected face result as a tracking area and tracking state
     */
    void setCropRegionListener(CameraStatusNotifier.CropRegionListener listener);

    /**
     * Set teh listener to get aperture state(IN/OUT)
     * @param listener get the aperture state(IN/OUT)
     */
    void setApertureDetectListener(CameraStatusNotifier.ApertureDetectListener listener);

    /**
     * Set auto hdr listener
     */
    void setAutoHdrListener(CameraStatusNotifier.AutoHdrListener listener);

    /**
     * Set auto flash listener
     */
    void setAutoFlashListener(CameraStatusNotifier.AutoFlashListener listener);

    /**
     * Set hand shutter detection listener
     */
    void setHandShutterDetectionListener(CameraStatusNotifier.HandShutterDetectionListener listener);

    /**
     * Set scene detect listener
     * @param listener get when scene detected (NIGHT_SCENE_WEAK/NIGHT_SCENE_STRONG/BACKLIGHT/NONE)
     */
    void setDetectSceneListener(CameraStatusNotifier.DetectSceneListener listener);

    /**
     * To set the WbCustom Listener
     * @param listener in order to set the Custom WB on the preview
     */
    void startWbCustom(@NonNull WbCustomStateChangedCallback listener);

    /**
     * To remove the WbCustom Listener
     */
    void stopWbCustom();

    /**
     * To set the SS ISO EV Detect Listener
     */
    void setSsIsoEvDetectListener(CameraStatusNotifier.SsIsoEvDetectListener listener);

    /**
     * To set the Queueing count updated Listener
     */
    void setBurstQueueingCountUpdatedListener(CameraStatusNotifier.BurstQueueingCountUpdatedListener listener);

    /**
     * Request to start histogram monitoring.
     * When histogram monitoring is started, the listener
     * set with {@link #setHistogramUpdateListener(CameraStatusNotifier.HistogramUpdateListener)} will be called back.
     */
    void requestStartHistogramMonitoring();

    /**
     * Request to stop histogram monitoring.
     * This should be called when histogram is no longer required.
     */
    void requestStopHistogramMonitoring();

    /**
     * Set the listener to get the histogram update result.
     * To get the histogram update after starting preview,
     * {@link #requestStartHistogramMonitoring()} should be called.
     * @param listener get histogram update result
     */
    void setHistogramUpdateListener(CameraStatusNotifier.HistogramUpdateListener listener);

    /**
     * Start the face detection. The result will be notified to the listener
     * {@link CameraStatusNotifier.FaceDetectListener}, which set in
     * {@link #setFaceDetectListener(CameraStatusNotifier.FaceDetectListener)}
     * @param mode FULL: the whole range of faces detection
     *             SINGLE: the biggest area of face detection
     */
    void startFaceDetection(FaceDetection mode);

    /**
     * Stop the face detection request.
     */
    void stopFaceDetection();

    /**
     * Select the face that should be tracked. This face area will be tracked and
     * notified to the listener
     * {@link CameraStatusNotifier.CropRegionListener}, which is set in
     * {@link #setCropRegionListener(CameraStatusNotifier.CropRegionListener)}
     * @param touchPoint touched area to find tracking face
     */
    void selectFace(Point touchPoint);

    /**
     * To start face tracking
     * @param tracking receive tracking results
     */
    void startObjectTracking(@NonNull Rect initialArea, @NonNull FocusMode initialFocusMode, @NonNull ObjectTrackingCallback tracking);

    /**
     * To cancel face tracking
     */
    void stopObjectTracking();

    /**
     * Enable turning on torch.
     * This will be used for torch during focus while recording video
     *               when it is needed.
     * @param enable true if the device supports turning on torch on the specified state
     */
    void setTorch(boolean enable);

    /**
     * Set the listener to receive the update for device state
     * @see CameraStatusNotifier.DeviceListener
     * @param listener receive the device state update
     */
    void setDeviceListener(CameraStatusNotifier.DeviceListener listener);

    /**
     * Set the listener (from setAeAwbLockStateListener) to receive the update for Ae Lock Detect
     * @param lockDetector AeAwbLockDetector to detect AE/AWB status
     */
    void setAeAwbLockStateListener(CameraStatusNotifier.AeAwbLockStateListener lockDetector);

    /**
     * To set the low power mode
     */
    void setLowPowerMode();

    /**
     * Start hand detection to enable auto capture
     */
    void startHandDetection();

    /**
     * Stop hand detection
     */
    void stopHandDetection();

    /**
     * notify the start point of AE/AWB status detection 
     */
    void startAeAwbLockStateDetection();

    /**
     * notify the end point of AE/AWB status detection 
     */
    void stopAeAwbLockStateDetection();

    /**
     * To set the listener to get the Focus Distance result
     * @param listener listener to notify Focus Distance result
     */
    void setFocusDistanceListener(CameraStatusNotifier.FocusDistanceListener listener);

    /**
     * To start focus magnification result monitoring
     * If it is not called, Focus Magnification callback are not called.
     * Once it is called, callback will be returned until calling
     * stopFocusMagnificationResultMonitoring().
     * And, receiving callback is regardless of currenet focus mode(MF or not).
     */
    void startFocusMagnificationResultMonitoring();

    /**
     * To stop focus magnification result monitoring
     */
    void stopFocusMagnificationResultMonitoring();

    /**
     * To set the listener to get the Focus Magnification result
     * @param listener listener to notify Focus Magnification result
     */
    void setFocusMagnificationResultListener(CameraStatusNotifier.FocusMagnificationResultListener listener);

    /**
     * To set the listener and to request to notify the status of bokeh result
     * @param listener listener to notify status of bokeh result
     */
    void setBokehResultListener(CameraStatusNotifier.BokehResultListener listener);

    /**
     * To set the listener to get session parameter changing
     * @param listener get notified when session parameter changing after pause preview
     */
    void setSessionParameterChangingListener(CameraStatusNotifier.SessionParameterChangingListener listener);

    /**
     * To start the QR scanner
     */
    void startQrScan();

    /**
     * To stop the QR scanner
     */
    void stopQrScan();

    /**
     * Set the callback to get the result of QR code detection after starting QR scanning
     * @param listener get the result of the QR Code detection
     */
    void setQrDetectListener(CameraStatusNotifier.QrCodeDetectListener listener);

    /**
     * To set the listener to get the recording progress
     * @param listener get notified when the recording progress updates
     */
    void setRecordingProgressListener (CameraStatusNotifier.RecordingProgressListener listener);

    /**
     * To start the Low Light State detection
     */
    void startMonitorLowLightState();

    /**
     * To stop the Low Light State detection
     */
    void stopMonitorLowLightState();

    /**
     * To set the listener to get the Low Light State result
     * @param listener get notified when the LowLightstate updates
     */
    void setLowLightStateListener (CameraStatusNotifier.LowLightStateListener listener);

    /**
     * To start the pose rotation recognition
     */
    void startMonitorPoseRotation();

    /**
     * To stop the pose rotation recognition
     */
    void stopMonitorPoseRotation();

    /**
     * To set the listener to get a result of pose rotation recognition
     * @param listener get a result of pose rotation recognition
     */
    void setPoseRotationListener(CameraStatusNotifier.PoseRotationResultListener listener);

    /** To apply the ultra low power mode setting */
    void setUltraLowPowerMode();

    /**
     * Class for parameters for recording.
     */
    class RequestRecordingParam {

        /**
         * These fields are public and writable after build(). build() does not check the NonNull
         * fields, so a Builder that never had setProfile called leaves this null.
         */
        @NonNull public RecordingProfile profile;

        /**
         * This is the same Rect instance given to setVideoRect and is not copied, so changing that
         * Rect afterwards also changes what this param holds.
         */
        @NonNull public Rect videoRect;

        @NonNull public String mimeType;

        @NonNull public String fileExtension;

        /**
         * Stays 0 when setMaxFileSizeBytes is never called on the Builder.
         */
        public long maxFileSizeBytes;

        /**
         * Stays 0 when setMaxDurationMills is never called on the Builder.
         */
        public long maxDurationMills;

        public boolean isSlowMotion;

        /**
         * Stays -1 unless the Builder was given an id; capture requests carry their own id in
         * RequestCaptureParam instead.
         */
        public int requestId;

        /**
         * Null unless setAudioDeviceInfo was called with a device.
         */
        public AudioDeviceInfo audioDeviceInfo;

        /**
         * Private, so instances come only from Builder.build(). Arguments are stored as given,
         * without range checks or copies.
         */
        private RequestRecordingParam(@NonNull RecordingProfile profile, @NonNull Rect vidRect, @NonNull String mimeType,
                @NonNull String fileExtension, @Nullable long fileSizeToStop, @Nullable long durationToStop, boolean isSlowMotion,
                int requestId, @Nullable AudioDeviceInfo audioDeviceInfo) {
            this.profile = profile;
            videoRect = vidRect;
            this.mimeType = mimeType;
            this.fileExtension = fileExtension;
            maxFileSizeBytes = fileSizeToStop;
            maxDurationMills = durationToStop;
            this.isSlowMotion = isSlowMotion;
            this.requestId = requestId;
            this.audioDeviceInfo = audioDeviceInfo;
        }

        /**
         * Builder for {@link RequestRecordingParam}
         */
        public static class Builder {

            /**
             * Each Builder field matches one RequestRecordingParam field and is handed over
             * unchanged in build().
             */
            private RecordingProfile mProfile;

            private Rect mVideoRect;

            private String mMimeType;

            private String mFileExtension;

            private long mMaxFileSizeBytes;

            private long mMaxDurationMills;

            private boolean mIsSlowMotion;

            private int mRequestId;

            private AudioDeviceInfo mAudioDeviceInfo;

            public Builder() {
                /** Initialize with invalid value */
                mProfile = null;
                mVideoRect = null;
                mMimeType = null;
                mFileExtension = null;
                mMaxFileSizeBytes = 0;
                mMaxDurationMills = 0;
                mIsSlowMotion = false;
                mRequestId = -1;
                mAudioDeviceInfo = null;
            }

            /**
             * Each call builds a new param from the current state, so one Builder can produce
             * several params. Primitives are copied, but the profile, Rect, strings and audio
             * device are shared references between them.
             */
            public RequestRecordingParam build() {
                // Arguments must follow the constructor's order. The two longs sit side by side,
                // so swapping size and duration would still compile.
                return new RequestRecordingParam(mProfile, mVideoRect, mMimeType, mFileExtension, mMaxFileSizeBytes,
                        mMaxDurationMills,mIsSlowMotion, mRequestId, mAudioDeviceInfo);
            }

            /**
             * Setters only store the value and return this for chaining. The last call for a field
             * wins, and null is accepted.
             */
            public Builder setProfile(@Nullable RecordingProfile profile){
                mProfile = profile;
                return this;
            }

            public Builder setVideoRect(@Nullable Rect videoRect) {
                mVideoRect = videoRect;
                return this;
            }

            public Builder setMimeType(@Nullable String mimeType) {
                mMimeType = mimeType;
                return this;
            }

            public Builder setFileExtension(@Nullable String fileExtension) {
                mFileExtension = fileExtension;
                return this;
            }

            /**
             * No range check is made; zero or negative values are stored as given.
             */
            public Builder setMaxFileSizeBytes(@Nullable long maxFileSizeBytes) {
                mMaxFileSizeBytes = maxFileSizeBytes;
                return this;
            }

            /**
             * No range check is made; the value is stored as given.
             */
            public Builder setMaxDurationMills(@Nullable long maxDurationMills) {
                mMaxDurationMills = maxDurationMills;
                return this;
            }

            public Builder setSlowMotion(@Nullable boolean isSlowMotion) {
                mIsSlowMotion = isSlowMotion;
                return this;
            }

            /**
             * Overwrites the -1 default; any int is accepted, including -1.
             */
            public Builder setRequestId(@Nullable int requestId) {
                mRequestId = requestId;
                return this;
            }

            public Builder setAudioDeviceInfo(@Nullable AudioDeviceInfo audioDeviceInfo) {
                mAudioDeviceInfo = audioDeviceInfo;
                return this;
            }
        }
    }

    /**
     * class for parameters for capturing.
     */
    class RequestCaptureParam {

        /**
         * Basic constructor indicating to use default tagging.
         * @param requestId identifier of capture request.
         * @param isTransferAndTaggingEnabled flag if taggable is saved into file. False if invert image, etc..
         */
        public RequestCaptureParam(int requestId, boolean isTransferAndTaggingEnabled) {
            // Both fields are public and non-final, so anyone holding the object can change them
            // after construction.
            this.requestId = requestId;
            this.isTransferAndTaggingEnabled = isTransferAndTaggingEnabled;
        }

        public int requestId;
        public boolean isTransferAndTaggingEnabled;
    }

    /**
     * Callback notified when switch modes and cameras finished
     */
    interface ModeAndCameraSwitchCallback extends PreviewCallback, ReadyStateCallback {
        /**
         * Called when for Still mode capture, notification of saving session media is complete
         */
        void onSavingMediaCompleted();

        /**
         * Called when for Record mode capture, media saving is complete and
         * @param remainMediaNum remaining number of media
         * @param allComplete true is all media has saved
         */
        void onRemainSavingMediaFound(int remainMediaNum, boolean allComplete);

        /**
         * Called when for Record mode saving media is progress
         * @param remainedMedia remaining number of media
         * @param completedMedia completed number of media
         */
        void onRemainSavingProgress(int remainedMedia, int completedMedia);

        /**
         * Called when the requests are accepted
         */
        void onAccepted();

        /**
         * Called when the requests are denied
         */
        void onDenied();

        /**
         * Called when a role to preview OFF
         */
        void onPreviewStopped();

        /**
         * Called when the current camera is closed.
         */
        void onCameraDeviceClosed();

        /**
         * Called when the current required phase is timeout to resume preview in camera
         */
        void onResumeTimeout();

        /**
         * Called when a role to preview ON
         *
         * @param success whether it succeeded in applying new settings.
         */
        void onNewSettingsApplied(boolean success);
    }

    /**
     * Callback notified when the preview has started
     */
    interface PreviewCallback {

        /**
         * Called when the preview role is ON
         */
        void onPreviewStarted();
    }

    /**
     * Callback notified when calling
     * {@link #closeCamera(CameraDeviceClosedCallback)}
     * or after readying the device
     */
    interface CameraDeviceClosedCallback {

        /**
         * Called when the camera device is closed.
         */
        void onCameraDeviceClosed();
    }

    /**
     * The same callback type is taken by setFocusPosition, prepareCapture and lockAutoFocus, so
     * one implementation can receive results from all three.
     */
    interface AutoFocusCallback {

        /**
         * Executed when auto focus is canceled successfully
         */
        void onAutoFocusCanceled();

        /**
         * Executed when auto focus is completed
         * @param state auto focus state:
         *                          0: UNSUPPORTED
         *                          1: SUCCESS(FOCUS, PASSIVE_FOCUS)
         *                          2: FAILED(UNFOCUS, PASSIVE_UNFOCUS)
         *                          3: NONE
         *                          4: FIXED(reserved field)
         * @param afLocked true if it indicates focus is locked
         * @param afMode auto focus mode
         */
        void onAutoFocusDone(
                int state, boolean afLocked, int afMode);

        /**
         * Executed when auto focus area is updated
         *
         * @param compensated true if orientation compensation is done
         * @param areasInfo   touch area information
         */
        void onFocusAreaUpdated(boolean compensated, Rect[] areasInfo);
    }

    /**
     * Callback to be delivered once a shutter press is done
     */
    interface CaptureCallback extends ReadyStateCallback {


        /**
         * Called on notification of snapshot request is done
         *
         * @param requestId the request id of an operation for snapshot
         * @param snapshot  image to be saved in MediaStore (nullable)
         */
        void onSnapshotRequestDone(int requestId, Bitmap snapshot);

        /**
         * Called on notification of finishing capturing operation
         * @param requestId the request id of an operation for snapshot
         */
        void onCapturingFinished(int requestId);

        /**
         * Called when data is saved to MediaStore
         *
         * @param requestId the request id of an operation for snapshot
         * @param result    result object for the data saver
         */
        void onStoreFinished(int requestId, @NonNull StoreDataResult result);

        /**
         * Called when saving data in MediaStore failed
         *
         * @param requestId
         */
        void onStoreError(int requestId);

        /**
         * Called when the snapshot request is discarded.
         *
         * @param requestId
         */
        void onDiscardedSnapshotRequest(int requestId);

        /**
         * Called when the shutter action has exposure start, and now it is going to perform shutter action from here
         * @param requestId
         */
        void onShutterAction(int requestId);

        /**
         * Called when exposure start notice is received from camera device
         * @param requestId
         */
        void onExposureStarted(int requestId, int remainingShot, boolean isExposureStartExposing, boolean isLongExposure);

        /**
         * Called when exposure done notice is received from camera device
         * @param requestId
         */
        void onExposureDone(int requestId);

        /**
         * Called when Post View Callback is received when Post View is set to true
         * @param requestId
         */
        void onPreCaptureRequested(int requestId);

        /**
         * Called when shutter done notice is received from camera device
         */
        void onBurstShutterDone(int requestId);

        /**
         * Called when prepare done notice is received from camera device
         */
        void onPrepareBurstDone(int requestId);

        /**
         * Called when capture done notice is received from camera device
         */
        void onBurstCaptureDone(int requestId);

        /**
         * Called when a burst capture is rejected
         */
        void onBurstCaptureRejected(int requestId, int reason);

        /**
         * Called when shutter action or shutter done notice include burst shot is received from camera device
         */
        void onBurstShutterAction(int requestId);
    }

    /**
     * Callback to be notified that CameraDevice is entering the ready state
     */
    interface ReadyStateCallback {

        /**
         * Called when CameraDevice is in READY state
         */
        void onChangeToReady();
    }

    /**
     * Callback on prepare capture in CAF device
     */
    interface PrepareCaptureCallback {

        /**
         * Called when prepare capture is placed, after numbers of frames were passed
         */
        void onPrepareSnapshotDone();

        /**
         * Called when prepare capture is cancelled by requesting stop AF/AE/AWB
         */
        void onCancelPrepareSnapshot();

        /**
         * Called when prepare capture is executed before snapshot and cancelled by requesting stop AF/AE/AWB
         */
        void onPrepareSnapshotCancelled();
    }


    /**
     * Callback from object tracking
     */
    interface ObjectTrackingCallback {
        /**
         * Called when a new tracked position has been detected by the object tracking.
         * @param newTouchPosition The tracked position or a neutral center if tracking is lost
         * @param isLost True if tracking is lost, else false
         * @param isTrackingFailed True if the object is tracked after AF locked, else false
         */
        void onObjectTracked(@NonNull Rect newTouchPosition, boolean isLost, boolean isTrackingFailed);
    }

    /**
     * Callback notified when surface switch operation is finished
     */
    interface SurfaceSwitchCallback {

        /**
         * Called when the surfaces are prepared
         */
        void onPrepared();
    }

    /**
     * Callback notified when recording start or stop
     */
    interface RecordingCallback extends ReadyStateCallback {

        /**
         * Called if there's a failure when stopping recording.
         * @param failureType any additional error codes, for detailed error handling.
         * @param maxFileSizeReachNum if the recording is stop because of size limit, otherwise 0.
         */
        void onRecordError(@NonNull RecordingErrorCode failureType, int maxFileSizeReachNum);

        /**
         * Called on notification of finishing recording.
         * @param result information of recorded content
         */
        void onRecordFinished(@Nullable RequestFactory.VideoSavingRequestBuilder result);

        /**
         * Called on notification of starting recording.
         * @param success true if recording has started successfully false if it failed
         */
        void onRecordingStarted(boolean success);

        /**
         * Called on notification of when preparation for starting recording has failed
         */
        void onStartRecordingFailed();

        /**
         * Called when preparation for starting recording has failed(Video Store)
         */
        void onStoreError();

        /**
         * Called when preparation for starting recording has done(Video Store)
         */
        void onStoreFinished(@NonNull StoreDataResult result);

        /**
         * Called when adding a video chapter has called back
         * @param thumbnail thumbnail to briefly show saved result
         */
        void onAddVideoChapter(@NonNull ChapterThumbnail thumbnail);

        /**
         * Called when max duration time has been reached
         */
        void onNotifyMaxDurationReached();

        /**
         * Called when max file size has been reached
         */
        void onNotifyMaxFileSizeReached();

        /**
         * Values are passed to onRecordError; inserting a new constant before an existing one
         * shifts the ordinals of every constant after it.
         */
        enum RecordingErrorCode {

            /**
             * Recording error code unknown happen
             */
            RECORD_ERROR_CODE_UNKNOWN,

            /**
             * Recording error code "Another application is using the camera" happen
             */
            ERROR_IN_USE_BY_ANOTHER_APPLICATION,
        }
    }

    /**
     * Callback notified on QR code detection
     */
    interface QrDetectCallback {

        /**
         * Executed when a QR code is detected
         * @param result QR code value
         */
        void onDetected(String result);

        /**
         * Executed when QR detection is canceled
         */
        void onCanceled(int requestId);
    }

    /**
     * Callback notified when the custom white balance state changes
     */
    interface WbCustomStateChangedCallback {
        /**
         * This listener is handed over by startWbCustom and is removed again by stopWbCustom.
         */
        void onWbCustomStateChanged(CaptureResultNotifier.WbCustomStatus status, int[] values, float first, float second, String message);
    }
}
