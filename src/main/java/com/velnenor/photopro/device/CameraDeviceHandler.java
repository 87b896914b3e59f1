/*
 * Connects the app to its camera devices. Each openCamera call mints a new session id, records
 * that session's parameters in a static registry, creates a device state machine for it and drives
 * that machine with events. Settings are turned into values in one capture request holder shared
 * by all sessions, and that holder is pushed to a session's machine whenever values change.
 * Machines read the holder, the session parameters and a count of in-flight captures back through
 * the inquirer. Their answers come back as callbacks; most are passed straight on, and a few first
 * update open flags, the capture count, request values or the shutter sound. A session's registry
 * entry is dropped on its second onClosed.
 */
package com.velnenor.photopro.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import com.velnenor.camera.device.SomcCaptureRequestKeys;
import com.velnenor.photopro.CameraAccessor;
import com.velnenor.photopro.configuration.parameters.DriveMode;
import com.velnenor.photopro.configuration.parameters.FaceDetection;
import com.velnenor.photopro.configuration.parameters.FocusArea;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.configuration.parameters.HandShutter;
import com.velnenor.photopro.configuration.parameters.Metering;
import com.velnenor.photopro.configuration.parameters.PhotoFormat;
import com.velnenor.photopro.configuration.parameters.PhotoLight;
import com.velnenor.photopro.configuration.parameters.QrCodeDetection;
import com.velnenor.photopro.configuration.parameters.VideoHdr;
import com.velnenor.photopro.configuration.parameters.WhiteBalance;
import com.velnenor.photopro.device.CameraInfo.CameraId;
import com.velnenor.photopro.device.DeviceStateMachine.DeviceTransitterEvent;
import com.velnenor.photopro.device.DeviceStateMachine.IDeviceStateMachineLifeCycle;
import com.velnenor.photopro.device.state.DeviceStateConstants;
import com.velnenor.photopro.device.state.IDeviceStateMachineCallback;
import com.velnenor.photopro.recorder.RecorderController;
import com.velnenor.photopro.mediasaving.takenstatus.TakenStatusCommon;
import com.velnenor.photopro.mediasaving.takenstatus.TakenStatusVideo;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.recorder.utility.Accessor;
import com.velnenor.photopro.setting.CameraSettingsHolder;
import com.velnenor.photopro.storage.RequestFactory;
import com.velnenor.photopro.storage.SavingTaskManager;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.util.CamLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's door to the camera devices. Each opened camera is a session with its own device
 * state machine (made by {@link DeviceStateMachineManager}); commands go to a session's machine
 * as events, and the machine's answers come back through {@link IDeviceStateMachineCallback},
 * which this class passes on to the callback it was made with (the controller's).
 * <p>
 * It holds what the machines ask of it: each session's {@link CameraParameters}, the capture
 * request values built from the settings, and the count of captures still in flight, which a
 * closing camera waits for.
 */
public class CameraDeviceHandler implements IDeviceStateMachineCallback {

    /**
     * What the device state machines ask of the handler.
     */
    public interface CameraDeviceHandlerInquirer {
        /**
         * A machine asks this for the session it serves. The answer is null if the session's info
         * was never created or has already been removed.
         */
        CameraParameters getParameters(CameraSessionId sessionId);

        boolean isIgnoreCameraError();

        CaptureRequestHolder getCaptureRequestHolder();

        /**
         * The handler answers this and getRequestCountBetweenShutterDoneAndSnapshotDone from the
         * same counter, so a machine gets one number for both questions.
         */
        int getRequestCountAfterShutterDone();

        int getRequestCountBetweenShutterDoneAndSnapshotDone();
    }

    /**
     * Names one opening of a camera. Ids are compared by identity; the text form is unique per
     * process.
     */
    public static class CameraSessionId {
        /**
         * Shared by every handler in the process. Because it starts at 1, the first session ever
         * made prints as its camera id followed by "#1".
         */
        private static final AtomicInteger sNextId = new AtomicInteger(1);

        /**
         * Only toString reads this number. Equality and hashing stay the Object defaults, so every
         * id is a distinct map key even when two ids name the same camera.
         */
        private final int mId;
        private final CameraId mCameraId;

        /**
         * Each call takes the next number, even for the same camera. For example, opening one
         * camera twice gives ids ending "#1" and "#2".
         */
        CameraSessionId(CameraId cameraId) {
            mId = sNextId.getAndIncrement();
            mCameraId = cameraId;
        }

        public CameraId getCameraId() {
            return mCameraId;
        }

        @Override
        public String toString() {
            return mCameraId + "#" + mId;
        }
    }

    /**
     * What a preview session is built with, beside the session's parameters.
     */
    public static class PreviewSessionRequest {
        /**
         * Set by createPreviewSessionRequest when QR code detection or hand shutter is on.
         */
        private final boolean mIsNeedCapturedFrame;
        private final boolean mIsNeedRawCapture;
        private final boolean mIsVideoHdr;

        public PreviewSessionRequest(boolean needCapturedFrame, boolean needRawCapture,
                boolean videoHdr) {
            mIsNeedCapturedFrame = needCapturedFrame;
            mIsNeedRawCapture = needRawCapture;
            mIsVideoHdr = videoHdr;
        }

        /** Preview frames are read by the app, e.g. for QR code detection. */
        public boolean isNeedCapturedFrame() {
            return mIsNeedCapturedFrame;
        }

        public boolean isNeedRawCapture() {
            return mIsNeedRawCapture;
        }

        public boolean isVideoHdr() {
            return mIsVideoHdr;
        }

        @Override
        public String toString() {
            return "PreviewSessionRequest[capturedFrame=" + mIsNeedCapturedFrame + ", raw="
                    + mIsNeedRawCapture + ", videoHdr=" + mIsVideoHdr + "]";
        }
    }

    /**
     * Errors the machines find beside the camera's own errors. The ordinal is the error code
     * that a machine's error state carries.
     */
    public enum ErrorCode {
        /**
         * Constants must not be reordered: moving one changes the code carried by the error states
         * that already use these ordinals.
         */
        ERROR_ON_CAMERA_OPEN,
        ERROR_ON_CAMERA_ERROR,
        ERROR_ON_CONFIGURE_FAILED
    }

    /**
     * Reasons of a camera device error, as reported to analytics.
     */
    public enum ErrorReason {
        ERROR_CAMERA_DEVICES,
        ERROR_CAMERA_DISABLED,
        ERROR_CAMERA_IN_USE,
        ERROR_CAMERA_SERVICE,
        ERROR_MAX_CAMERAS_IN_USE,
        ERROR_UNKNOWN
    }

    /**
     * When a capture starts relative to its request: at the request, already before it (zero
     * shutter lag), or unknown.
     */
    public enum CaptureStartPoint {
        INVALID,
        ALREADY_DONE,
        ON_REQUEST
    }

    /**
     * One picture of a capture: its bytes and format, and the image they are read from (null for
     * a RAW picture, which has been turned into DNG bytes). Whoever takes it closes the image.
     */
    public static class ImageDataInfo {
        public final Image image;
        public final ByteBuffer data;
        public final int format;

        public ImageDataInfo(Image image, ByteBuffer data, int format) {
            this.image = image;
            this.data = data;
            this.format = format;
        }

        /**
         * Copies the picture's bytes and closes the image.
         */
        public byte[] getBytesAndClose() {
            // The duplicate has its own position and limit, so copying leaves the fields of the
            // shared buffer as they were. The rewind starts the copy at index 0, so the whole
            // content up to the limit is taken even if the buffer was already read.
            ByteBuffer buffer = data.duplicate();
            buffer.rewind();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            // The image is closed only after the bytes are copied, because a buffer read from an
            // image may not be usable once the image is closed. A RAW picture has no image, so
            // only the copy happens.
            if (image != null) {
                image.close();
            }
            return bytes;
        }
    }

    /**
     * The parameters and open state of a session, kept from its opening until it is finalized.
     */
    public static class CameraSessionInfo {
        /**
         * Registry shared by all handlers and keyed by session id identity. Every access is
         * synchronized on the map itself.
         */
        private static final Map<CameraSessionId, CameraSessionInfo> sInfos = new HashMap<>();

        /**
         * Written by the handler when a session opens and on setParameters, and read back through
         * getParameters. Being volatile, a reader sees the latest reference without taking the
         * map's lock.
         */
        private volatile CameraParameters mParameters;
        /**
         * Set to true by onOpened. Every onClosed for the session sets it back to false.
         */
        private volatile boolean mIsOpened = false;

        /**
         * Returns null for a session never created here or already removed by its second onClosed.
         */
        public static CameraSessionInfo getOpenCloseStatusInfo(CameraSessionId sessionId) {
            synchronized (sInfos) {
                return sInfos.get(sessionId);
            }
        }

        /**
         * The new info has null parameters until the caller assigns them, which both openCamera
         * overloads do right away.
         */
        private static CameraSessionInfo create(CameraSessionId sessionId) {
            synchronized (sInfos) {
                CameraSessionInfo info = new CameraSessionInfo();
                sInfos.put(sessionId, info);
                return info;
            }
        }

        /**
         * Called only from the second onClosed of a session. After that, getParameters answers
         * null for the session.
         */
        private static void remove(CameraSessionId sessionId) {
            synchronized (sInfos) {
                sInfos.remove(sessionId);
            }
        }

        public CameraParameters getParameters() {
            return mParameters;
        }

        public boolean isOpened() {
            return mIsOpened;
        }
    }

    private final Context mContext;
    private final IDeviceStateMachineCallback mCallback;
    private final DeviceStateMachineManager mDeviceStateMachineManager;
    /**
     * Holds the machines of live sessions. Entries are put by startSession and removed by
     * LifeCycleCallback.onInvalid. This map's monitor also guards mClosedSessions.
     */
    private final Map<CameraSessionId, DeviceStateMachine> mStateMachines = new HashMap<>();
    /**
     * Sessions that have had one onClosed but not yet the second; onClosed toggles membership.
     */
    private final Set<CameraSessionId> mClosedSessions = new HashSet<>();
    /**
     * One holder for all sessions. A value set while addressing one session is also carried by the
     * next push to any other session.
     */
    private final CaptureRequestHolder mCaptureRequestHolder = new CaptureRequestHolder();
    /**
     * Incremented by onShutterDone and decremented by onCaptureDone, never going below zero.
     * onCancelCaptureRequest and the first onClosed of any session set it back to zero.
     */
    private final AtomicInteger mRequestCountAfterShutterDone = new AtomicInteger(0);
    /**
     * Read on every onShutterStart; volatile so a change from setShutterSoundEnabled is seen there
     * without locking.
     */
    private volatile boolean mIsShutterSoundEnabled = true;
    /** The AF mode the settings ask for; a touched focus changes the held one until cleared. */
    private volatile int mSettingsAfMode = CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
    /**
     * Created on first use by getCameraActionSound, under the handler's lock.
     */
    private CameraActionSound mCameraActionSound;
    /**
     * Created on first use by getStorage, under the handler's lock.
     */
    private Storage mStorage;

    /**
     * @param context  any context; the application context is kept.
     * @param callback receives every answer of the device state machines.
     */
    public CameraDeviceHandler(Context context, IDeviceStateMachineCallback callback) {
        mContext = context.getApplicationContext();
        mCallback = callback;
        // The manager gets this handler's inquirer and lifecycle callback once. Every machine it
        // creates later asks and reports through those two objects.
        mDeviceStateMachineManager = new DeviceStateMachineManager(mContext, new Inquirer(),
                new LifeCycleCallback());
        // The defaults are in the holder before any session exists, so even a session opened with
        // raw parameters starts from a full set of control modes.
        setDefaultRequestValues();
    }

    // ------------------------------------------------------------------------------------------
    // Commands

    /**
     * Opens a camera with settings: the session's parameters and request values are taken from
     * them, and the preview session is set up once a preview surface arrives
     * (EVENT_ON_EVF_PREPARED).
     *
     * @param profile the recording profile of a video session, or null for a photo session.
     * @param previewSurface the preview surface known already, or null until one arrives.
     */
    public CameraSessionId openCamera(CameraId cameraId, CameraSettingsHolder settings,
            RecordingProfile profile, Surface previewSurface) {
        // Each call makes a fresh id, so a reopened camera never reuses an earlier session's
        // registry entry or machine.
        CameraSessionId sessionId = new CameraSessionId(cameraId);
        // The info and its parameters are in place before startSession sends EVENT_OPEN_CAMERA, so
        // getParameters already answers for this session when the machine asks.
        CameraSessionInfo.create(sessionId).mParameters = toParameters(cameraId, settings);
        // The holder takes these settings before the machine is created, so the session's first
        // requests are built from them.
        applySettings(settings);
        return startSession(sessionId, createPreviewSessionRequest(sessionId, settings), profile,
                previewSurface);
    }

    /**
     * Opens a camera with the given parameters and preview session request.
     */
    public CameraSessionId openCamera(CameraId cameraId, CameraParameters parameters,
            PreviewSessionRequest request, RecordingProfile profile) {
        // This overload leaves the holder as it is. The request values are whatever the defaults
        // or earlier settings put there.
        CameraSessionId sessionId = new CameraSessionId(cameraId);
        CameraSessionInfo.create(sessionId).mParameters = parameters;
        // No surface is passed here. The preview surface reaches the machine later, through
        // sendEvent with EVENT_ON_EVF_PREPARED.
        return startSession(sessionId, request, profile, null);
    }

    private CameraSessionId startSession(CameraSessionId sessionId, PreviewSessionRequest request,
            RecordingProfile profile, Surface previewSurface) {
        // The machine reports its answers to this handler, which passes them on.
        DeviceStateMachine machine = mDeviceStateMachineManager.createDeviceStateMachine(
                sessionId, sessionId.getCameraId(), this);
        // The machine is registered before any event is sent, so a sendEvent or pushRequestValues
        // for this session that follows from its answers already finds it.
        synchronized (mStateMachines) {
            mStateMachines.put(sessionId, machine);
        }
        // The preview output is deferred (sized by the preview, its surface added when ready) in
        // every session but a high-speed one, which binds the preview surface itself.
        boolean isUseDeferredSurface = profile == null || !FpsProvider.isHighSpeedFps(profile.getVideoFrameRate());
        // A high-speed session is created on its surface as soon as the camera opens, so a surface
        // known now reaches the device before the open; a deferred output takes it after.
        if (previewSurface != null && !isUseDeferredSurface) {
            machine.sendEvent(DeviceTransitterEvent.EVENT_ON_EVF_PREPARED, sessionId, previewSurface,
                    true);
        }
        // Traces: a photo session (profile null) opens deferred and then gets its surface with
        // false. A video session at a normal rate opens deferred and then gets its surface with
        // true. A high-speed session gets its surface with true first and then opens with false.
        machine.sendEvent(DeviceTransitterEvent.EVENT_OPEN_CAMERA, request, profile, isUseDeferredSurface);
        // In this branch the last argument is true for every video session and false for a photo
        // session.
        if (previewSurface != null && isUseDeferredSurface) {
            machine.sendEvent(DeviceTransitterEvent.EVENT_ON_EVF_PREPARED, sessionId, previewSurface,
                    profile != null);
        }
        // The caller keeps this id to address later commands and to match the callbacks that name
        // this session.
        return sessionId;
    }

    /**
     * Closes a session's camera; onClosed follows once the device is closed.
     */
    public void closeCamera(CameraSessionId sessionId) {
        // Goes through sendEvent, so closing a session whose machine was already removed only logs
        // a warning.
        sendEvent(sessionId, DeviceTransitterEvent.EVENT_CLOSE_CAMERA);
    }

    /**
     * Sends an event to a session's state machine. Events for a session that is closed and gone
     * are dropped.
     */
    public void sendEvent(CameraSessionId sessionId, DeviceTransitterEvent event,
            Object... params) {
        // The lookup holds the map's lock, but the event itself is sent outside it.
        DeviceStateMachine machine = getStateMachine(sessionId);
        if (machine == null) {
            CamLog.w("No session " + sessionId + " for " + event);
            return;
        }
        // The params are passed on unchanged; what they mean depends on the event.
        machine.sendEvent(event, params);
    }

    /**
     * Takes new settings for a session: its parameters and the request values of the following
     * requests (EVENT_UPDATE_REQUEST re-sends the repeating request with them).
     */
    public void setParameters(CameraSessionId sessionId, CameraSettingsHolder settings) {
        // If the session's info is gone, the parameters are not changed, but the request values
        // below still are.
        CameraSessionInfo info = CameraSessionInfo.getOpenCloseStatusInfo(sessionId);
        if (info != null) {
            info.mParameters = toParameters(sessionId.getCameraId(), settings);
        }
        // applySettings also resets mSettingsAfMode, so a later clearFocusPosition returns to the
        // AF mode of these settings.
        applySettings(settings);
        // With no machine for the session, the new values stay in the shared holder and go out
        // with the next push to any session.
        pushRequestValues(sessionId);
    }

    /**
     * Sets one request value for the following requests of the session.
     */
    public <T> void setRequestValue(CameraSessionId sessionId, CaptureRequest.Key<T> key, T value) {
        // The generic type ties the value to the key's type at compile time.
        mCaptureRequestHolder.set(key, value);
        pushRequestValues(sessionId);
    }

    /**
     * Points auto focus (isAf) and metering (isAe) at a touched region of the sensor's active
     * array; a region not asked for is dropped. The next EVENT_REQUEST_AUTO_FOCUS focuses there.
     */
    public void setFocusPosition(CameraSessionId sessionId, Rect region,
            boolean isAf, boolean isAe, Metering metering,
            FocusArea focusArea) {
        // A single rectangle covering the touched region, with the highest metering weight.
        MeteringRectangle[] regions = new MeteringRectangle[] {
                new MeteringRectangle(region, MeteringRectangle.METERING_WEIGHT_MAX)
        };
        mCaptureRequestHolder.set(CaptureRequest.CONTROL_AF_REGIONS, isAf ? regions : null);
        // Example: isAe true with metering MULTI gives null AE regions, so exposure ignores the
        // touch. AE regions are set only when isAe is true and metering is neither MULTI nor
        // AVERAGE.
        mCaptureRequestHolder.set(CaptureRequest.CONTROL_AE_REGIONS,
                !isAe || metering == Metering.MULTI || metering == Metering.AVERAGE
                        ? null : regions);
        // Only a user-region focus area switches the AF mode to AUTO. mSettingsAfMode is left
        // unchanged so that clearFocusPosition can restore it.
        if (isAf && focusArea == FocusArea.USER_REGION) {
            mCaptureRequestHolder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_AUTO);
        }
        pushRequestValues(sessionId);
    }

    /**
     * Drops the touched focus and metering regions; focus goes back to the settings' AF mode.
     */
    public void clearFocusPosition(CameraSessionId sessionId, FocusArea focusArea,
            Metering metering, boolean disableMetering) {
        mCaptureRequestHolder.set(CaptureRequest.CONTROL_AF_REGIONS, null);
        mCaptureRequestHolder.set(CaptureRequest.CONTROL_AE_REGIONS, null);
        // Restores the AF mode last derived from settings, undoing the AUTO that setFocusPosition
        // may have set.
        mCaptureRequestHolder.set(CaptureRequest.CONTROL_AF_MODE, mSettingsAfMode);
        pushRequestValues(sessionId);
    }

    /**
     * The preview session request for a session with the given settings.
     */
    public PreviewSessionRequest createPreviewSessionRequest(CameraSessionId sessionId,
            CameraSettingsHolder settings) {
        PhotoFormat format = settings.getPhotoFormat();
        // Example: QR detection ON, hand shutter off, format RAW_JPEG and video HDR off give a
        // request of (true, true, false).
        return new PreviewSessionRequest(
                settings.getQrCodeDetection() == QrCodeDetection.ON
                        || settings.getHandShutter() == HandShutter.ON,
                format == PhotoFormat.RAW || format == PhotoFormat.RAW_JPEG,
                settings.getVideoHdr() == VideoHdr.HDR_ON);
    }

    /**
     * The arguments of EVENT_PREPARE_RECORDING for a recording request.
     */
    public Object[] createPrepareRecordingParams(CameraSessionId sessionId,
            CameraAccessor.RequestRecordingParam param) {
        // Null if the session's info was removed; in that case video HDR is recorded as off.
        CameraParameters parameters = getParameters(sessionId);
        // Uses the orientation last put in the holder, or 0 if none was set.
        Integer orientation = mCaptureRequestHolder.get(CaptureRequest.JPEG_ORIENTATION);
        TakenStatusCommon common = new TakenStatusCommon(param.requestId,
                SavingTaskManager.SavedFileType.VIDEO, param.mimeType, param.fileExtension,
                System.currentTimeMillis(), orientation != null ? orientation : 0, null,
                param.videoRect.width(), param.videoRect.height(), false);
        TakenStatusVideo video = new TakenStatusVideo(param.maxDurationMills,
                param.maxFileSizeBytes,
                parameters != null && parameters.getVideoHdr() == VideoHdr.HDR_ON,
                param.isSlowMotion, param.audioDeviceInfo);
        RequestFactory.VideoSavingRequestBuilder builder =
                RequestFactory.createVideoRequestBuilder(mContext, common, video);
        // A method reference, so the sound object is created only when the accessor is first read.
        Accessor<CameraActionSound> sound = this::getCameraActionSound;
        // The storage is created on first use. The elements are the event's arguments in a fixed
        // order: builder, false, profile, write notifier, sound accessor.
        return new Object[] {builder, false, param.profile, getStorage().getStorageWriteNotifier(),
                sound};
    }

    public void setShutterSoundEnabled(boolean enabled) {
        mIsShutterSoundEnabled = enabled;
    }

    // ------------------------------------------------------------------------------------------
    // CameraDeviceHandlerInquirer

    public CameraParameters getParameters(CameraSessionId sessionId) {
        // Machines get this same answer through the Inquirer.
        CameraSessionInfo info = CameraSessionInfo.getOpenCloseStatusInfo(sessionId);
        return info == null ? null : info.mParameters;
    }

    /**
     * Camera errors are not ignored: an access failure is reported as a camera error.
     */
    public boolean isIgnoreCameraError() {
        return false;
    }

    public CaptureRequestHolder getCaptureRequestHolder() {
        // Returns the live holder, not a copy. Whoever gets it sees and changes the same values
        // the handler pushes.
        return mCaptureRequestHolder;
    }

    /**
     * Captures whose shutter is done but whose picture has not been delivered yet.
     */
    public int getRequestCountAfterShutterDone() {
        return mRequestCountAfterShutterDone.get();
    }

    /**
     * For long captures: the same captures, counted from the shutter until the picture is done.
     */
    public int getRequestCountBetweenShutterDoneAndSnapshotDone() {
        // Reads the same counter as getRequestCountAfterShutterDone, so both always return the
        // same number.
        return mRequestCountAfterShutterDone.get();
    }

    /**
     * Answers the machines' questions; a class cannot implement an interface nested in itself.
     */
    private class Inquirer implements CameraDeviceHandlerInquirer {
        @Override
        public CameraParameters getParameters(CameraSessionId sessionId) {
            return CameraDeviceHandler.this.getParameters(sessionId);
        }

        @Override
        public boolean isIgnoreCameraError() {
            return CameraDeviceHandler.this.isIgnoreCameraError();
        }

        @Override
        public CaptureRequestHolder getCaptureRequestHolder() {
            return CameraDeviceHandler.this.getCaptureRequestHolder();
        }

        @Override
        public int getRequestCountAfterShutterDone() {
            return CameraDeviceHandler.this.getRequestCountAfterShutterDone();
        }

        @Override
        public int getRequestCountBetweenShutterDoneAndSnapshotDone() {
            return CameraDeviceHandler.this.getRequestCountBetweenShutterDoneAndSnapshotDone();
        }
    }

    // ------------------------------------------------------------------------------------------
    // Settings into parameters and request values

    private void setDefaultRequestValues() {
        // With CONTROL_MODE_AUTO, the separate AF, AE and AWB modes set below take effect.
        mCaptureRequestHolder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
        mCaptureRequestHolder.set(CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        mCaptureRequestHolder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        mCaptureRequestHolder.set(CaptureRequest.CONTROL_AWB_MODE,
                CaptureRequest.CONTROL_AWB_MODE_AUTO);
        mCaptureRequestHolder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE,
                CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF);
        // Stays at 0 until something sets it; createPrepareRecordingParams reads this key for the
        // video's orientation.
        mCaptureRequestHolder.set(CaptureRequest.JPEG_ORIENTATION, 0);
        // The cast is needed because JPEG_QUALITY is a Byte key.
        mCaptureRequestHolder.set(CaptureRequest.JPEG_QUALITY,
                (byte) DeviceStateConstants.JPEG_QUALITY_FINE);
        mCaptureRequestHolder.set(SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_SCENE_DETECT_MODE, 0);
        mCaptureRequestHolder.set(SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_OBJECT_SELECT_TRIGGER, 0);
        // This value stays when the drive mode gives no burst rate, because applySettings
        // overwrites it only with a positive rate.
        mCaptureRequestHolder.set(SomcCaptureRequestKeys.SONYMOBILE_CONTROL_TARGET_BURST_FRAME_RATE, 10);
    }

    private static CameraParameters toParameters(CameraId cameraId, CameraSettingsHolder settings) {
        Rect videoRect = settings.getVideoSize().getVideoRect();
        // Example: flash "auto" with photo light ON ends as "torch". A null flash setting with
        // photo light off ends as "off".
        String flashMode = settings.getFlash() != null ? settings.getFlash().getValue() : "off";
        if (settings.getPhotoLight() == PhotoLight.ON) {
            flashMode = "torch";
        }
        CameraParameters parameters = new CameraParameters(cameraId)
                .setPictureSize(settings.getResolution().getPictureRect())
                .setVideoSnapshotSize(videoRect)
                .setVideoSize(settings.getVideoSize())
                .setVideoHdr(settings.getVideoHdr())
                .setSlowMotion(settings.getSlowMotion())
                .setFlashMode(flashMode);
        // Video stabilizer and bokeh are set only when the settings have them; otherwise
        // CameraParameters keeps its own values.
        if (settings.getVideoStabilizer() != null) {
            parameters.setVideoStabilizer(settings.getVideoStabilizer().getValue());
        }
        if (settings.getBokeh() != null) {
            parameters.setBokehMode(settings.getBokeh().getValue());
        }
        // A null preview size leaves both the preview size and the surface size unset.
        Rect previewSize = settings.getPreviewSize();
        if (previewSize != null) {
            // Example: a 1920x1080 preview rect also gives a surface Size of 1920 by 1080.
            parameters.setPreviewSize(previewSize)
                    .setSurfaceSize(new Size(previewSize.width(), previewSize.height()));
        }
        return parameters;
    }

    private void applySettings(CameraSettingsHolder settings) {
        boolean isVideo = settings.getCapturingMode().isVideo();
        FocusMode focusMode = settings.getFocusMode();
        // A video mode takes the focus mode's video AF value, and a photo mode takes
        // getAfModeValue(true). Both are mapped by toAfMode; for example, "continuous-video"
        // becomes CONTROL_AF_MODE_CONTINUOUS_VIDEO.
        int afMode = toAfMode(isVideo ? focusMode.getAfModeValueForVideo()
                : focusMode.getAfModeValue(true));
        mSettingsAfMode = afMode;
        mCaptureRequestHolder.set(CaptureRequest.CONTROL_AF_MODE, afMode);
        // AF off comes from a "manual" or "fixed" value and needs the lens distance from the
        // settings. Any other mode clears the distance, so a manual distance does not stay in the
        // holder.
        if (afMode == CaptureRequest.CONTROL_AF_MODE_OFF) {
            mCaptureRequestHolder.set(CaptureRequest.LENS_FOCUS_DISTANCE,
                    settings.getFocusDistance());
        } else {
            mCaptureRequestHolder.set(CaptureRequest.LENS_FOCUS_DISTANCE, null);
        }
        // The same flash derivation as toParameters, so the parameters and the request values
        // agree.
        String flashMode = settings.getPhotoLight() == PhotoLight.ON ? "torch"
                : settings.getFlash() != null ? settings.getFlash().getValue() : "off";
        // Example: "torch" gives AE ON with FLASH_MODE_TORCH, and "auto" gives ON_AUTO_FLASH with
        // FLASH_MODE_OFF.
        mCaptureRequestHolder.set(CaptureRequest.CONTROL_AE_MODE, toAeMode(flashMode));
        mCaptureRequestHolder.set(CaptureRequest.FLASH_MODE, "torch".equals(flashMode)
                ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
        mCaptureRequestHolder.set(CaptureRequest.CONTROL_AWB_MODE,
                toAwbMode(settings.getWhiteBalance()));
        mCaptureRequestHolder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE,
                toFaceDetectMode(settings.getFaceDetection()));
        // 1 while the capturing mode is a scene recognition mode, otherwise 0.
        mCaptureRequestHolder.set(SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_SCENE_DETECT_MODE,
                settings.getCapturingMode().isSceneRecognitionMode() ? 1 : 0);
        // A ratio that is not positive leaves the zoom ratio already in the holder.
        if (settings.getZoomRatio() > 0f) {
            mCaptureRequestHolder.set(CaptureRequest.CONTROL_ZOOM_RATIO, settings.getZoomRatio());
        }
        // a video preview runs at its video's frame rate (a high-speed one from a lower minimum)
        Range<Integer> fpsRange = null;
        if (isVideo) {
            int[] fps = FpsProvider.getFpsRangeForVideoPreview(settings.getCameraId(),
                    settings.getVideoSize(), RecordingProfile.getVideoFrameRate(
                            settings.getVideoSize(), settings.getVideoHdr(), settings.getSlowMotion()));
            // The provider's array gives the range's lower bound first and its upper bound second.
            fpsRange = new Range<>(fps[0], fps[1]);
        }
        // A photo mode writes null here, clearing a video range left by earlier settings.
        mCaptureRequestHolder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
        // A burst rate that is not positive leaves the previous value, either the default or an
        // earlier positive rate.
        int burstFps = DriveMode.getBurstFps(settings.getDriveMode(), settings.getCameraId());
        if (burstFps > 0) {
            mCaptureRequestHolder.set(
                    SomcCaptureRequestKeys.SONYMOBILE_CONTROL_TARGET_BURST_FRAME_RATE, burstFps);
        }
    }

    /**
     * Maps setting strings to camera2 AF modes. Null and unrecognised values both give AUTO;
     * "manual" and "fixed" both give OFF.
     */
    static int toAfMode(String afModeValue) {
        if (afModeValue == null) {
            return CaptureRequest.CONTROL_AF_MODE_AUTO;
        }
        switch (afModeValue) {
            case "continuous-picture":
                return CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
            case "continuous-video":
                return CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO;
            case "manual":
            case "fixed":
                return CaptureRequest.CONTROL_AF_MODE_OFF;
            case "auto":
            default:
                return CaptureRequest.CONTROL_AF_MODE_AUTO;
        }
    }

    /**
     * The AE mode that fires the flash as the flash setting asks: "auto", "on", "red-eye";
     * anything else (off, torch) leaves the flash to FLASH_MODE.
     */
    static int toAeMode(String flashMode) {
        // A switch on a String needs a non-null value; every caller in this class derives a
        // non-null mode.
        switch (flashMode) {
            case "auto":
                return CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH;
            case "on":
                return CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH;
            case "red-eye":
                return CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE;
            default:
                return CaptureRequest.CONTROL_AE_MODE_ON;
        }
    }

    /**
     * Null and any value not listed below give AUTO.
     */
    static int toAwbMode(WhiteBalance whiteBalance) {
        if (whiteBalance == null) {
            return CaptureRequest.CONTROL_AWB_MODE_AUTO;
        }
        switch (whiteBalance) {
            case CLOUDY_DAYLIGHT:
                return CaptureRequest.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT;
            case DAYLIGHT:
                return CaptureRequest.CONTROL_AWB_MODE_DAYLIGHT;
            case FLUORESCENT:
                return CaptureRequest.CONTROL_AWB_MODE_FLUORESCENT;
            case INCANDESCENT:
                return CaptureRequest.CONTROL_AWB_MODE_INCANDESCENT;
            case SHADE:
                return CaptureRequest.CONTROL_AWB_MODE_SHADE;
            default:
                return CaptureRequest.CONTROL_AWB_MODE_AUTO;
        }
    }

    static int toFaceDetectMode(FaceDetection faceDetection) {
        // Any other value, null included, turns face detection off.
        return faceDetection == FaceDetection.FACE_DETECTION
                || faceDetection == FaceDetection.FACE_AND_EYE_DETECTION
                ? CaptureRequest.STATISTICS_FACE_DETECT_MODE_SIMPLE
                : CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF;
    }

    /**
     * Hands over the whole holder, not only the key that changed. Does nothing if the session has
     * no machine.
     */
    private void pushRequestValues(CameraSessionId sessionId) {
        DeviceStateMachine machine = getStateMachine(sessionId);
        if (machine != null) {
            machine.updateCaptureRequestHolder(mCaptureRequestHolder);
        }
    }

    /**
     * Locked because onInvalid removes entries while commands look them up.
     */
    private DeviceStateMachine getStateMachine(CameraSessionId sessionId) {
        synchronized (mStateMachines) {
            return mStateMachines.get(sessionId);
        }
    }

    /**
     * A session whose camera device is closed is over: every machine hears EVENT_FINALIZE with
     * its id, so its own machine finishes and a session waiting for it opens its camera.
     */
    private class LifeCycleCallback implements IDeviceStateMachineLifeCycle {
        /**
         * The copy is taken before the removal, so the invalid session's own machine also gets
         * EVENT_FINALIZE. The events are sent after the lock is released.
         */
        @Override
        public void onInvalid(CameraSessionId sessionId) {
            List<DeviceStateMachine> machines;
            synchronized (mStateMachines) {
                machines = new ArrayList<>(mStateMachines.values());
                mStateMachines.remove(sessionId);
            }
            for (DeviceStateMachine machine : machines) {
                machine.sendEvent(DeviceTransitterEvent.EVENT_FINALIZE, sessionId);
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // IDeviceStateMachineCallback: kept in step here where needed, then passed on.

    @Override
    public void onRequestPreviewFrameGranted(PreviewFrameProvider provider) {
        // Passed on unchanged, as are the callbacks below that keep no state in this handler.
        mCallback.onRequestPreviewFrameGranted(provider);
    }

    @Override
    public void onPreviewFrameUpdated(CameraSessionId cameraId, ByteBuffer destination, int offset,
            Rect previewRegion) {
        mCallback.onPreviewFrameUpdated(cameraId, destination, offset, previewRegion);
    }

    @Override
    public void onOpening(CameraSessionId cameraId) {
        mCallback.onOpening(cameraId);
    }

    @Override
    public void onOpened(CameraSessionId cameraId) {
        // If the info has already been removed, nothing is marked and the callback still hears
        // onOpened.
        CameraSessionInfo info = CameraSessionInfo.getOpenCloseStatusInfo(cameraId);
        if (info != null) {
            info.mIsOpened = true;
        }
        mCallback.onOpened(cameraId);
    }

    @Override
    public void onClosing(CameraSessionId cameraId) {
        mCallback.onClosing(cameraId);
    }

    /**
     * Comes when the device is closed and again when the session's machine has finished; the
     * callback hears the first, and the second drops the session's info.
     */
    @Override
    public void onClosed(CameraSessionId cameraId) {
        // Trace: the first call adds the id and reports true, so the counter is reset and the
        // callback hears it. The second call finds the id, removes it and drops the session's
        // info. A third call would count as a first call again.
        boolean isFirst;
        synchronized (mStateMachines) {
            isFirst = mClosedSessions.add(cameraId);
            if (!isFirst) {
                mClosedSessions.remove(cameraId);
            }
        }
        CameraSessionInfo info = CameraSessionInfo.getOpenCloseStatusInfo(cameraId);
        if (info != null) {
            info.mIsOpened = false;
        }
        if (isFirst) {
            // The reset covers every session's captures, not only those of the closed one.
            mRequestCountAfterShutterDone.set(0);
            mCallback.onClosed(cameraId);
        } else {
            CameraSessionInfo.remove(cameraId);
        }
    }

    @Override
    public void onConfigured(CameraSessionId cameraId, CameraCaptureSession session) {
        mCallback.onConfigured(cameraId, session);
    }

    @Override
    public void onConfigureFailed(CameraSessionId cameraId, CameraCaptureSession session) {
        mCallback.onConfigureFailed(cameraId, session);
    }

    @Override
    public void onApertureReceived(float aperture) {
        mCallback.onApertureReceived(aperture);
    }

    @Override
    public void onSsIsoEvReceived(long nanoSecond, int iso, int exposureMode) {
        mCallback.onSsIsoEvReceived(nanoSecond, iso, exposureMode);
    }

    @Override
    public void onFocusDistanceChanged(float focusDistanceDiopters) {
        mCallback.onFocusDistanceChanged(focusDistanceDiopters);
    }

    @Override
    public void onSessionParameterChangingStarted() {
        mCallback.onSessionParameterChangingStarted();
    }

    @Override
    public void onSessionParameterChanged() {
        mCallback.onSessionParameterChanged();
    }

    /**
     * A machine changed a request value itself (e.g. the AF mode); the handler's values follow.
     */
    @Override
    public <T> void onUpdatedCaptureRequestHolder(CaptureRequest.Key<T> key, T value) {
        // The holder is updated before the callback runs, so the callback sees the machine's value
        // in the holder.
        mCaptureRequestHolder.set(key, value);
        mCallback.onUpdatedCaptureRequestHolder(key, value);
    }

    @Override
    public void onCancelCaptureRequest() {
        // A cancel clears the in-flight count for every session.
        mRequestCountAfterShutterDone.set(0);
        mCallback.onCancelCaptureRequest();
    }

    @Override
    public void onPreviewStarted(CameraSessionId cameraSessionId) {
        mCallback.onPreviewStarted(cameraSessionId);
    }

    @Override
    public void onCropRegionReady() {
        mCallback.onCropRegionReady();
    }

    @Override
    public void onCropRegionChanged(Rect region) {
        mCallback.onCropRegionChanged(region);
    }

    @Override
    public void onError(CameraSessionId cameraSessionId, int error) {
        mCallback.onError(cameraSessionId, error);
    }

    @Override
    public void onDisconnected(CameraSessionId cameraSessionId, boolean byError) {
        mCallback.onDisconnected(cameraSessionId, byError);
    }

    @Override
    public void onCaptureDone(CameraSessionId cameraSessionId, List<ImageDataInfo> imageDataInfo,
            SnapshotRequest request) {
        // Example: a count of 2 becomes 1. At 0 it stays 0 when a picture arrives without a
        // counted shutter.
        mRequestCountAfterShutterDone.updateAndGet(count -> Math.max(0, count - 1));
        mCallback.onCaptureDone(cameraSessionId, imageDataInfo, request);
    }

    @Override
    public void onCaptureStarted(CameraSessionId cameraSessionId, CameraCaptureSession session,
            CaptureRequest request, long timestamp, long frameNumber) {
        mCallback.onCaptureStarted(cameraSessionId, session, request, timestamp, frameNumber);
    }

    @Override
    public void onCaptureCompleted(CameraSessionId cameraSessionId, CameraCaptureSession session,
            CaptureRequest request, TotalCaptureResult result) {
        mCallback.onCaptureCompleted(cameraSessionId, session, request, result);
    }

    @Override
    public void onAutoFocusDone(CameraSessionId cameraSessionId, boolean success) {
        mCallback.onAutoFocusDone(cameraSessionId, success);
    }

    @Override
    public void onAutoFocusCanceled(CameraSessionId cameraSessionId) {
        mCallback.onAutoFocusCanceled(cameraSessionId);
    }

    @Override
    public void onFocusStateChanged(boolean focus) {
        mCallback.onFocusStateChanged(focus);
    }

    @Override
    public void onAeAwbLockStateChanged(boolean hasChangedToLock, boolean awbIsLocked) {
        mCallback.onAeAwbLockStateChanged(hasChangedToLock, awbIsLocked);
    }

    @Override
    public void onFocusAreaUpdated(boolean isAfRegionUpdating, MeteringRectangle[] afRegions) {
        mCallback.onFocusAreaUpdated(isAfRegionUpdating, afRegions);
    }

    @Override
    public void onPreviewStopped(Object result) {
        mCallback.onPreviewStopped(result);
    }

    @Override
    public void onSnapshotRequestFailed() {
        mCallback.onSnapshotRequestFailed();
    }

    /**
     * The shutter sound plays as the exposure starts, unless it is switched off.
     */
    @Override
    public void onShutterStart(SnapshotRequest request) {
        // The sound object is created on the first shutter that plays it.
        if (mIsShutterSoundEnabled) {
            getCameraActionSound().play(CameraActionSound.Type.SHUTTER_CLICK);
        }
        mCallback.onShutterStart(request);
    }

    @Override
    public void onShutterProgress(int requestId, int shutterId, int progress, boolean isLast,
            SnapshotRequest request) {
        mCallback.onShutterProgress(requestId, shutterId, progress, isLast, request);
    }

    @Override
    public void onSnapshotRequestDone(int requestId, SnapshotRequest request) {
        mCallback.onSnapshotRequestDone(requestId, request);
    }

    @Override
    public void onShutterDone(int requestId, int userTag, boolean isLast, SnapshotRequest request) {
        // Pairs with the decrement in onCaptureDone.
        mRequestCountAfterShutterDone.incrementAndGet();
        mCallback.onShutterDone(requestId, userTag, isLast, request);
    }

    @Override
    public void onShutterBurstCancel(int requestId, int requested, int completed,
            boolean saveImageIfPossible, SnapshotRequest request) {
        mCallback.onShutterBurstCancel(requestId, requested, completed, saveImageIfPossible,
                request);
    }

    @Override
    public void onShutterProcessFail(SnapshotRequest request) {
        mCallback.onShutterProcessFail(request);
    }

    @Override
    public void onObjectTrackingRunning(boolean isTracking) {
        mCallback.onObjectTrackingRunning(isTracking);
    }

    @Override
    public void onBokehResultChanged(CaptureResultNotifier.BokehResult result) {
        mCallback.onBokehResultChanged(result);
    }

    @Override
    public void onFusionResultChanged(CaptureResultNotifier.FusionResult result) {
        mCallback.onFusionResultChanged(result);
    }

    @Override
    public void onFocusMagnificationResultChanged(
            CaptureResultNotifier.FocusMagnificationResult result) {
        mCallback.onFocusMagnificationResultChanged(result);
    }

    @Override
    public void onPoseRotationResultChanged(CaptureResultNotifier.PoseRotationResult result) {
        mCallback.onPoseRotationResultChanged(result);
    }

    @Override
    public void onWbStatusChanged(CaptureResultNotifier.WbCustomStatusResult result) {
        mCallback.onWbStatusChanged(result);
    }

    @Override
    public void onSceneModeChanged(CaptureResultNotifier.SceneRecognitionResult result) {
        mCallback.onSceneModeChanged(result);
    }

    @Override
    public void onLowLightStateChanged(boolean isLowLight) {
        mCallback.onLowLightStateChanged(isLowLight);
    }

    @Override
    public void onObjectTracked(CaptureResultNotifier.ObjectTrackingResult result, boolean restart) {
        mCallback.onObjectTracked(result, restart);
    }

    @Override
    public void onFaceDetectionStarted(FaceDetectionResultChecker checker) {
        mCallback.onFaceDetectionStarted(checker);
    }

    @Override
    public void onFaceDetectionStopped() {
        mCallback.onFaceDetectionStopped();
    }

    @Override
    public void onHistogramChanged(CaptureResultNotifier.HistogramResult histogramResult) {
        mCallback.onHistogramChanged(histogramResult);
    }

    @Override
    public void onTemporaryThumbnailPrepared(int index, Bitmap tempThumbnail) {
        mCallback.onTemporaryThumbnailPrepared(index, tempThumbnail);
    }

    @Override
    public void onFaceDetected(CaptureResultNotifier.FaceDetectionResult result, boolean isSmile,
            boolean isDelayShutter, boolean isMouthOpen, boolean isFire) {
        mCallback.onFaceDetected(result, isSmile, isDelayShutter, isMouthOpen, isFire);
    }

    @Override
    public void onBurstShutterDone() {
        mCallback.onBurstShutterDone();
    }

    @Override
    public void onAutoFlashResultChanged(boolean isAutoFlash) {
        mCallback.onAutoFlashResultChanged(isAutoFlash);
    }

    @Override
    public void onAutoHdrResultChanged(boolean isAutoHdr) {
        mCallback.onAutoHdrResultChanged(isAutoHdr);
    }

    @Override
    public void onPreCaptureDone(CameraSessionId cameraSessionId, SnapshotRequest snapshotRequest,
            CaptureStartPoint captureStartPoint, int width) {
        mCallback.onPreCaptureDone(cameraSessionId, snapshotRequest, captureStartPoint, width);
    }

    @Override
    public void onPrepareSnapshotDone(CameraSessionId cameraSessionId, boolean success,
            CaptureStartPoint point, int sensitivity, int exposureMode, int whiteBalanceMode,
            boolean focusArea) {
        mCallback.onPrepareSnapshotDone(cameraSessionId, success, point, sensitivity, exposureMode,
                whiteBalanceMode, focusArea);
    }

    @Override
    public void onBurstCaptureDone(CameraSessionId cameraSessionId) {
        mCallback.onBurstCaptureDone(cameraSessionId);
    }

    /**
     * Example: a duration of 3 is passed on as 3000.
     */
    @Override
    public void onRecordProgress(long duration) {
        // The recorder counts whole seconds since its start; the screens take milliseconds.
        mCallback.onRecordProgress(TimeUnit.SECONDS.toMillis(duration));
    }

    @Override
    public void onRecordError(int what, int extra) {
        mCallback.onRecordError(what, extra);
    }

    @Override
    public void onRecordFinished(RecorderController.Result result,
            RequestFactory.VideoSavingRequestBuilder videoSavingRequestBuilder) {
        mCallback.onRecordFinished(result, videoSavingRequestBuilder);
    }

    @Override
    public void onStartRecordingFailed() {
        mCallback.onStartRecordingFailed();
    }

    @Override
    public void onCameraOtherErrorDetected(CameraSessionId sessionId, ErrorCode type) {
        mCallback.onCameraOtherErrorDetected(sessionId, type);
    }

    @Override
    public void onBurstQueueingCountChanged(int queuingCount) {
        mCallback.onBurstQueueingCountChanged(queuingCount);
    }

    @Override
    public void onPrepareBurstDone(CameraSessionId cameraSessionId, boolean processBurstStart) {
        mCallback.onPrepareBurstDone(cameraSessionId, processBurstStart);
    }

    @Override
    public void onPrepareSnapshotCanceled() {
        mCallback.onPrepareSnapshotCanceled();
    }

    /**
     * Synchronized on the handler, so the first call creates the storage and later calls reuse
     * that one instance.
     */
    private synchronized Storage getStorage() {
        if (mStorage == null) {
            mStorage = new Storage(mContext);
        }
        return mStorage;
    }

    /**
     * Same pattern as getStorage. The first caller is either onShutterStart or the recording's
     * sound accessor.
     */
    private synchronized CameraActionSound getCameraActionSound() {
        if (mCameraActionSound == null) {
            mCameraActionSound = new CameraActionSound();
        }
        return mCameraActionSound;
    }
}
