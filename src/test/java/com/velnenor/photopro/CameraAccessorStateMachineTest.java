/*
 * Drives the camera accessor from command to stored file under Robolectric with a paused main
 * looper. Each test builds a StateMachine and a CameraAccessorImpl around one shared notifier. It
 * then issues switch, capture or recording commands and checks three things: the order of the
 * callback events recorded in one shared list, the state the machine settles in, and the first
 * bytes of the media it stored. The callback classes write short event strings into mEvents and
 * keep the last StoreDataResult. waitUntil polls by sleeping and advancing the looper clock. open
 * must come before any capture or recording, because it makes a mode and camera current and waits
 * for "ready".
 */
package com.velnenor.photopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Size;
import android.view.Surface;

import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.controller.ChapterThumbnail;
import com.velnenor.photopro.controller.StateMachine;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.mediahost.MediaStoreHost;
import com.velnenor.photopro.mediasaving.StoreDataResult;
import com.velnenor.photopro.recorder.RecordingProfile;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.storage.RequestFactory;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.util.capability.PlatformCapability;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * J1, J3, J4, J5, J6: commands of the UI go through CameraAccessorImpl and the state machine to
 * the camera device handler on the camera stand-in, the answers come back to the callbacks, and
 * the photo or video lands in MediaStore (or in a one-shot caller's Uri).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CameraAccessorStateMachineTest {

    /**
     * Written by all three callback classes in arrival order. Tests compare it with List.of
     * equality, so the events must match in number and order, and it is cleared before each phase
     * a test checks.
     */
    private final List<String> mEvents = new ArrayList<>();
    private StateMachine mStateMachine;
    private CameraAccessorImpl mAccessor;

    /**
     * Records only the steps of a switch that the tests compare. Saving-progress and timeout
     * callbacks record nothing, so they can never appear in the expected lists.
     */
    private class SwitchCallback implements CameraAccessor.ModeAndCameraSwitchCallback {
        @Override public void onSavingMediaCompleted() { }
        @Override public void onRemainSavingMediaFound(int remain, boolean allComplete) { }
        @Override public void onRemainSavingProgress(int remained, int completed) { }
        @Override public void onAccepted() { mEvents.add("accepted"); }
        @Override public void onDenied() { mEvents.add("denied"); }
        @Override public void onPreviewStopped() { mEvents.add("previewStopped"); }
        @Override public void onCameraDeviceClosed() { mEvents.add("closed"); }
        @Override public void onResumeTimeout() { }
        @Override public void onNewSettingsApplied(boolean success) { mEvents.add("applied"); }
        @Override public void onPreviewStarted() { mEvents.add("previewStarted"); }
        @Override public void onChangeToReady() { mEvents.add("ready"); }
    }

    /**
     * Each event carries the request id from RequestCaptureParam, so id 7 yields "shutter7",
     * "snapshot7" and "finished7". stored stays null until onStoreFinished, which is what the
     * tests poll for.
     */
    private class CaptureCallback implements CameraAccessor.CaptureCallback {
        StoreDataResult stored;
        @Override public void onSnapshotRequestDone(int id, Bitmap snapshot) { mEvents.add("snapshot" + id); }
        @Override public void onCapturingFinished(int id) { mEvents.add("finished" + id); }
        @Override public void onStoreFinished(int id, StoreDataResult result) { stored = result; }
        @Override public void onStoreError(int id) { mEvents.add("storeError" + id); }
        @Override public void onDiscardedSnapshotRequest(int id) { mEvents.add("discarded" + id); }
        @Override public void onShutterAction(int id) { mEvents.add("shutter" + id); }
        @Override public void onExposureStarted(int id, int r, boolean e, boolean l) { }
        @Override public void onExposureDone(int id) { }
        @Override public void onPreCaptureRequested(int id) { }
        @Override public void onBurstShutterDone(int id) { }
        @Override public void onPrepareBurstDone(int id) { }
        @Override public void onBurstCaptureDone(int id) { }
        @Override public void onBurstCaptureRejected(int id, int reason) { mEvents.add("burstRejected" + id); }
        @Override public void onBurstShutterAction(int id) { }
        @Override public void onChangeToReady() { }
    }

    /**
     * Events here carry no id. stored stays null until onStoreFinished, so a test can poll it
     * after stopRecording.
     */
    private class RecordingCallback implements CameraAccessor.RecordingCallback {
        StoreDataResult stored;
        @Override public void onRecordError(RecordingErrorCode type, int num) { mEvents.add("recordError"); }
        @Override public void onRecordFinished(RequestFactory.VideoSavingRequestBuilder result) { mEvents.add("recordFinished"); }
        @Override public void onRecordingStarted(boolean success) { mEvents.add("recordingStarted"); }
        @Override public void onStartRecordingFailed() { mEvents.add("startFailed"); }
        @Override public void onStoreError() { mEvents.add("storeError"); }
        @Override public void onStoreFinished(StoreDataResult result) { stored = result; }
        @Override public void onAddVideoChapter(ChapterThumbnail thumbnail) { }
        @Override public void onNotifyMaxDurationReached() { }
        @Override public void onNotifyMaxFileSizeReached() { }
        @Override public void onChangeToReady() { }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Camera and audio permissions are granted first, so the settings and camera information
        // read after this line see them granted.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
        ((PhotoProApplication) app).awaitCameraProSettingInitialized();
        // The Application may have read the cameras before the permission came: read them again.
        PlatformCapability.prepare();
        // External storage reports as mounted, so code that checks the storage state finds it
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStoreHost.install();
        // A null launch condition is an ordinary launch with no caller output Uri; the one-shot
        // test calls start again with its own condition.
        start(app, null);
    }

    /** Makes the state machine and accessor as the activity does. */
    private void start(Context context, LaunchCondition launchCondition) {
        // The same notifier instance goes to both the state machine and the accessor.
        CameraStatusNotifierImpl notifier = new CameraStatusNotifierImpl();
        mStateMachine = new StateMachine(context, notifier, new Storage(context), launchCondition);
        mAccessor = new CameraAccessorImpl(mStateMachine, notifier);
        // The preview surface, backed by texture 0, and its 1280x720 size are set right after
        // construction, before any test opens the camera.
        mAccessor.setSurface(new Surface(new SurfaceTexture(0)), new Size(1280, 720));
    }

    /** The first bytes of the file MediaStore holds under the Uri. */
    private static byte[] head(Uri uri) throws Exception {
        // try-with-resources closes the stream even when reading throws.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(uri)) {
            // Reads at most 8 bytes and fewer if the file is shorter. That is enough for a JPEG's
            // FF D8 start and for the "ftyp" box type an MP4 holds at offsets 4 to 7.
            return in.readNBytes(8);
        }
    }

    /**
     * Checks the condition before each round and stops as soon as it holds. There are at most 500
     * rounds of 10 ms, so about 5 s of real time and 5 s of looper clock pass before the final
     * assert fails the test.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // The clock moves with the wait, so delayed tasks (recording progress) come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    private void open(CapturingMode mode, CameraInfo.CameraId id) throws InterruptedException {
        // Clearing first means the list holds only this switch's events when open returns.
        mEvents.clear();
        // The viewfinder makes the mode and camera current before it opens them.
        CameraProSetting.getInstance().changeCameraSetting(mode, id);
        mAccessor.switchModeAndCamera(
                CameraProSetting.getInstance().createCameraSettingsHolder(mode, id),
                new SwitchCallback());
        waitUntil(() -> mEvents.contains("ready"));
    }

    @Test
    public void switchModeAndCameraReachesPreviewAndSwitchesCamera() throws Exception {
        // The first open starts from no open device, so no "closed" event is expected.
        open(CapturingMode.BASIC_PHOTO, CameraInfo.CameraId.BACK);
        assertEquals(List.of("accepted", "applied", "previewStarted", "ready"), mEvents);
        assertEquals(StateMachine.State.PHOTO_PREVIEW, mStateMachine.getState());

        // Switching from the back to the front camera closes the open device first, so "closed"
        // sits between "accepted" and "applied". The exact list also requires that
        // onPreviewStopped is not called on this switch.
        open(CapturingMode.BASIC_PHOTO, CameraInfo.CameraId.FRONT);
        assertEquals(List.of("accepted", "closed", "applied", "previewStarted", "ready"), mEvents);
    }

    @Test
    public void captureIsShotAndStored() throws Exception {
        open(CapturingMode.BASIC_PHOTO, CameraInfo.CameraId.BACK);
        // Drops the switch events open left in the list, so only capture events remain.
        mEvents.clear();
        CaptureCallback callback = new CaptureCallback();
        mAccessor.startCapture(new CameraAccessor.RequestCaptureParam(7, false), callback);
        waitUntil(() -> callback.stored != null);

        // containsAll is used, so these three may arrive in any order and other events may arrive
        // alongside them.
        assertTrue(mEvents.containsAll(List.of("shutter7", "snapshot7", "finished7")));
        assertTrue(callback.stored.isSuccess());
        byte[] jpeg = head(callback.stored.getUri());
        // FF D8 is the JPEG start-of-image marker, so the stored Uri holds a JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // After storing, the machine is back in photo preview, ready for the next shot.
        assertEquals(StateMachine.State.PHOTO_PREVIEW, mStateMachine.getState());
    }

    @Test
    public void oneShotCaptureIsWrittenToTheCallersUri() throws Exception {
        // A file Uri in the app cache directory, outside MediaStore.
        Uri output = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(),
                "caller.jpg"));
        // The standard image-capture intent, asking for the result at EXTRA_OUTPUT.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Replaces the accessor and state machine built in setUp with ones launched by this
        // intent.
        start(RuntimeEnvironment.getApplication(), new LaunchConditionImpl(intent));
        open(CapturingMode.BASIC_PHOTO, CameraInfo.CameraId.BACK);
        CaptureCallback callback = new CaptureCallback();
        mAccessor.startCapture(new CameraAccessor.RequestCaptureParam(4, false), callback);
        waitUntil(() -> callback.stored != null);

        assertTrue(callback.stored.isSuccess());
        // The result points at the caller's Uri, not at a new MediaStore entry.
        assertEquals(output, callback.stored.getUri());
        assertEquals((byte) 0xD8, head(output)[1]);
    }

    @Test
    public void recordingStartsStopsAndIsStored() throws Exception {
        // A profile built with only default values is given to the accessor before the camera is
        // opened.
        RecordingProfile profile = new RecordingProfile.Builder().build();
        mAccessor.setRecordingProfile(profile);
        open(CapturingMode.BASIC_PHOTO, CameraInfo.CameraId.BACK);
        // Video mode is reached by a second switch from an open photo preview.
        open(CapturingMode.VIDEO, CameraInfo.CameraId.BACK);
        mEvents.clear();
        RecordingCallback callback = new RecordingCallback();
        // The callback is registered before startRecording, so it receives the start event.
        mAccessor.registerRecordingCallback(callback);
        // Request id 3 asks for a 1920x1080 MP4.
        mAccessor.startRecording(new CameraAccessor.RequestRecordingParam.Builder()
                .setProfile(profile).setVideoRect(new Rect(0, 0, 1920, 1080))
                .setMimeType("video/mp4").setFileExtension(".MP4").setRequestId(3).build());
        // The recorder runs once its first progress comes.
        waitUntil(() -> mEvents.contains("recordingStarted"));
        // Once "recordingStarted" has arrived, the machine reports RECORDING.
        assertEquals(StateMachine.State.RECORDING, mStateMachine.getState());

        mAccessor.stopRecording();
        waitUntil(() -> callback.stored != null);
        assertTrue(mEvents.contains("recordFinished"));
        assertTrue(callback.stored.isSuccess());
        // Bytes 4 to 7 of an MP4 file hold the box type "ftyp".
        assertEquals("ftyp", new String(head(callback.stored.getUri()), 4, 4, "US-ASCII"));
        // After the file is stored, the machine returns to video preview, not photo preview.
        assertEquals(StateMachine.State.VIDEO_PREVIEW, mStateMachine.getState());
    }

    @Test
    public void captureOutsidePreviewIsDiscarded() throws Exception {
        // No camera was opened, so the machine is in no preview state when both requests come.
        CaptureCallback callback = new CaptureCallback();
        mAccessor.startCapture(new CameraAccessor.RequestCaptureParam(1, false), callback);
        mAccessor.startBurstCaptures(new CameraAccessor.RequestCaptureParam(2, false), callback);
        // Only the main looper is run, with no waiting, so both refusals must come from work
        // already posted there.
        shadowOf(Looper.getMainLooper()).idle();
        // The exact list requires the single capture to be discarded and the burst to be rejected,
        // in that order, with no shutter or other event.
        assertEquals(List.of("discarded1", "burstRejected2"), mEvents);
    }
}
