/*
 * Drives CameraDeviceHandler through whole camera jobs on Robolectric's camera: open with preview,
 * a JPEG capture, a recording to file, and close. It also covers closing before preview, switching
 * cameras and a failed open. The controller callback is a dynamic proxy that records every call,
 * with its method name and arguments, into mCalls. Each test sends device events through the
 * handler and then polls mCalls with await, which keeps idling the main looper; seen checks
 * without waiting. A photo preview always opens the same way: openCamera, then
 * EVENT_ON_EVF_PREPARED with the preview surface, then a wait for onPreviewStarted.
 */
package com.velnenor.photopro.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.Size;
import android.view.Surface;

import com.velnenor.photopro.CameraAccessor;
import com.velnenor.photopro.configuration.parameters.DriveMode;
import com.velnenor.photopro.configuration.parameters.PhotoFormat;
import com.velnenor.photopro.device.CameraDeviceHandler.CameraSessionId;
import com.velnenor.photopro.device.CameraInfo.CameraId;
import com.velnenor.photopro.device.DeviceStateMachine.DeviceTransitterEvent;
import com.velnenor.photopro.device.state.IDeviceStateMachineCallback;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.storage.RequestFactory;
import com.velnenor.photopro.storage.SavingTaskManager;
import com.velnenor.photopro.util.capability.PlatformCapability;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The camera jobs through CameraDeviceHandler and the device state machine, on the camera
 * stand-in: open and preview (J1), capture (J4), record (J5), close.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraDeviceHandlerTest {

    /** One call the handler passed on to the controller's callback. */
    static final class Call {
        /**
         * The name of the callback method, as given by reflection.
         */
        final String name;
        final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            // A proxy receives null arguments for a method with no parameters. An empty array
            // keeps the args.length checks below from throwing.
            this.args = args == null ? new Object[0] : args;
        }
    }

    /**
     * Callbacks may be recorded from other threads while the test thread iterates. A copy-on-write
     * list lets that iteration go on without a ConcurrentModificationException.
     */
    private final List<Call> mCalls = new CopyOnWriteArrayList<>();
    private CameraDeviceHandler mHandler;
    private Surface mPreviewSurface;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // This runs before the handler exists, so every open in these tests happens with the
        // permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PlatformCapability.prepare();
        // Every callback method is recorded and answered with null, which suits void methods. The
        // recording is its only effect.
        IDeviceStateMachineCallback callback = (IDeviceStateMachineCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {IDeviceStateMachineCallback.class},
                (proxy, method, args) -> {
                    mCalls.add(new Call(method.getName(), args));
                    return null;
                });
        mHandler = new CameraDeviceHandler(app, callback);
        // A surface over a SurfaceTexture is what the preview events hand to the handler; tearDown
        // releases it after each test.
        mPreviewSurface = new Surface(new SurfaceTexture(0));
    }

    @After
    public void tearDown() {
        mPreviewSurface.release();
    }

    private static CameraParameters parameters() {
        // Uses 640 × 480 for preview, still and video snapshot, which keeps these tests on one
        // small size on the BACK camera.
        return new CameraParameters(CameraId.BACK)
                .setPreviewSize(new Rect(0, 0, 640, 480))
                .setPictureSize(new Rect(0, 0, 640, 480))
                .setVideoSnapshotSize(new Rect(0, 0, 640, 480));
    }

    private Call await(String name) throws InterruptedException {
        // Polls for up to 10 s. The first recorded call with the name wins, whatever its session.
        // Calls are never removed, so an await also finds a call that happened before it started.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            for (Call call : mCalls) {
                if (call.name.equals(name)) {
                    return call;
                }
            }
            // Idling the main looper each round lets callbacks posted to it run, and the sleep
            // gives other threads time.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        throw new AssertionError("No " + name + " in " + names());
    }

    private Call await(String name, Object sessionId) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            for (Call call : mCalls) {
                // The session match is by reference (==) on the first argument, so only the very
                // id object returned by openCamera counts.
                if (call.name.equals(name) && call.args.length > 0 && call.args[0] == sessionId) {
                    return call;
                }
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        throw new AssertionError("No " + name + " of " + sessionId + " in " + names());
    }

    /**
     * Looks once at what has been recorded so far, without waiting or idling, so a false result
     * only means "not yet".
     */
    private boolean seen(String name, Object sessionId) {
        for (Call call : mCalls) {
            if (call.name.equals(name) && call.args.length > 0 && call.args[0] == sessionId) {
                return true;
            }
        }
        return false;
    }

    private String names() {
        StringBuilder builder = new StringBuilder();
        for (Call call : mCalls) {
            builder.append(call.name).append(' ');
        }
        return builder.toString();
    }

    private CameraSessionId openPhotoPreview() throws InterruptedException {
        CameraSessionId sessionId = mHandler.openCamera(CameraId.BACK, parameters(),
                new CameraDeviceHandler.PreviewSessionRequest(false, false, false), null);
        // The session is named twice, as the target of the event and as its first argument,
        // together with the surface.
        mHandler.sendEvent(sessionId, DeviceTransitterEvent.EVENT_ON_EVF_PREPARED, sessionId,
                mPreviewSurface, false);
        await("onPreviewStarted");
        return sessionId;
    }

    @Test
    public void openCameraStartsPreview() throws Exception {
        CameraSessionId sessionId = openPhotoPreview();

        // await searches the whole history, so these pass whatever order the open, configure and
        // preview callbacks came in; they do not check order.
        assertEquals(sessionId, await("onOpened").args[0]);
        assertEquals(sessionId, await("onConfigured").args[0]);
        assertTrue(CameraDeviceHandler.CameraSessionInfo.getOpenCloseStatusInfo(sessionId).isOpened());

        mHandler.closeCamera(sessionId);
        assertEquals(sessionId, await("onClosed").args[0]);
    }

    @Test
    public void captureDeliversJpegBytes() throws Exception {
        CameraSessionId sessionId = openPhotoPreview();
        SnapshotRequest request = new SnapshotRequest(SavingTaskManager.SavedFileType.PHOTO, 0,
                false, null, "1", 0, -1, 1, PhotoFormat.JPEG, DriveMode.BurstType.NORMAL);

        // The (Object) cast passes one null argument, because a bare null would be taken as a null
        // varargs array.
        mHandler.sendEvent(sessionId, DeviceTransitterEvent.EVENT_REQUEST_PREPARE_SNAPSHOT,
                (Object) null);
        mHandler.sendEvent(sessionId, DeviceTransitterEvent.EVENT_CAPTURE, request, false);

        await("onShutterDone");
        Call done = await("onCaptureDone");
        // onCaptureDone carries the image list at args[1] and the same request object at args[2].
        assertEquals(request, done.args[2]);
        @SuppressWarnings("unchecked")
        List<CameraDeviceHandler.ImageDataInfo> images =
                (List<CameraDeviceHandler.ImageDataInfo>) done.args[1];
        assertEquals(ImageFormat.JPEG, images.get(0).format);
        byte[] jpeg = images.get(0).getBytesAndClose();
        // A JPEG stream starts with the start-of-image marker 0xFF 0xD8.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertEquals(0, mHandler.getRequestCountAfterShutterDone());
    }

    @Test
    public void recordingStartsAndStopsIntoAFile() throws Exception {
        RecordingProfile profile = new RecordingProfile.Builder().build();
        // The recording profile is given at open time as well as with EVENT_START_RECORDING.
        CameraSessionId sessionId = mHandler.openCamera(CameraId.BACK, parameters(),
                new CameraDeviceHandler.PreviewSessionRequest(false, false, false), profile);
        mHandler.sendEvent(sessionId, DeviceTransitterEvent.EVENT_ON_EVF_PREPARED, sessionId,
                mPreviewSurface, false);
        await("onPreviewStarted");

        CameraAccessor.RequestRecordingParam param = new CameraAccessor.RequestRecordingParam
                .Builder().setProfile(profile).setVideoRect(new Rect(0, 0, 1920, 1080))
                .setMimeType("video/mp4").setFileExtension(".mp4").setRequestId(7).build();
        // The returned array is passed whole as the event's varargs. Its first element is the
        // saving request builder that later gives the output file path.
        Object[] prepare = mHandler.createPrepareRecordingParams(sessionId, param);
        mHandler.sendEvent(sessionId, DeviceTransitterEvent.EVENT_PREPARE_RECORDING, prepare);
        mHandler.sendEvent(sessionId, DeviceTransitterEvent.EVENT_START_RECORDING, profile);
        await("onCaptureStarted");
        // Stop is sent only after onCaptureStarted, so recording has begun when the stop arrives.
        mHandler.sendEvent(sessionId, DeviceTransitterEvent.EVENT_STOP_RECORDING, true);

        await("onRecordFinished");
        RequestFactory.VideoSavingRequestBuilder builder =
                (RequestFactory.VideoSavingRequestBuilder) prepare[0];
        File video = new File(builder.getFilePath());
        assertTrue(video.length() > 0);
        byte[] head = Files.readAllBytes(video.toPath());
        // An MP4 file begins with a 4-byte box size followed by the box type "ftyp", so bytes 4 to
        // 7 must read ftyp.
        assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
    }

    @Test
    public void closeBeforePreviewEndsTheSession() throws Exception {
        CameraSessionId sessionId = mHandler.openCamera(CameraId.BACK, parameters(),
                new CameraDeviceHandler.PreviewSessionRequest(false, false, false), null);
        // The session is closed straight after opening, before any preview surface is given.
        mHandler.closeCamera(sessionId);

        await("onClosed", sessionId);
        assertTrue(!seen("onPreviewStarted", sessionId));
        // The session is gone: later events for it are dropped.
        mHandler.sendEvent(sessionId, DeviceTransitterEvent.EVENT_ON_EVF_PREPARED, sessionId,
                mPreviewSurface, false);
    }

    @Test
    public void switchedCameraOpensOnlyAfterThePreviousOneIsClosed() throws Exception {
        CameraSessionId back = openPhotoPreview();
        // The FRONT session is requested while BACK is still open and previewing.
        CameraSessionId front = mHandler.openCamera(CameraId.FRONT,
                new CameraParameters(CameraId.FRONT).setPreviewSize(new Rect(0, 0, 640, 480))
                        .setPictureSize(new Rect(0, 0, 640, 480)),
                new CameraDeviceHandler.PreviewSessionRequest(false, false, false), null);
        mHandler.sendEvent(front, DeviceTransitterEvent.EVENT_ON_EVF_PREPARED, front,
                mPreviewSurface, false);
        // Waits 200 ms and runs the main looper, then requires that the FRONT open has not begun.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertTrue(!seen("onOpening", front));

        // Closing BACK must let FRONT open and reach preview. The session-matched awaits keep
        // BACK's earlier calls from counting.
        mHandler.closeCamera(back);
        await("onClosed", back);
        await("onOpening", front);
        await("onPreviewStarted", front);
    }

    @Test
    public void failedOpenIsReportedAndTheSessionStillCloses() throws Exception {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CAMERA_SERVICE);
        // With camera "1" removed, the test expects the FRONT open to fail.
        shadowOf(manager).removeCamera("1");
        CameraSessionId sessionId = mHandler.openCamera(CameraId.FRONT, parameters(),
                new CameraDeviceHandler.PreviewSessionRequest(false, false, false), null);

        Call error = await("onCameraOtherErrorDetected", sessionId);
        // The error callback carries the session id first and the error code second.
        assertEquals(CameraDeviceHandler.ErrorCode.ERROR_ON_CAMERA_OPEN, error.args[1]);
        // A session whose open failed still has to be closed to receive onClosed.
        mHandler.closeCamera(sessionId);
        await("onClosed", sessionId);
    }
}
