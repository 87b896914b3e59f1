/*
 * Records a short clip through a RecorderController on Robolectric, with camera host shadows for
 * MediaRecorder and MediaCodec, then saves it through SavingTaskManager and checks the MediaStore
 * row. The prepare helper builds the taken status, the video saving request builder and a FULL_HD
 * profile. It then makes the controller either through RecorderFactory or directly, and prepares
 * it with the builder's file as output. Listener callbacks are collected as strings in arrival
 * order, and the final Result is kept for the stop reason and duration checks. The controller gets
 * a main-looper Handler, so the tests idle that looper before asserting.
 */
package com.velnenor.photopro.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.velnenor.photopro.camerahost.ShadowCameraHostMediaCodec;
import com.velnenor.photopro.camerahost.ShadowCameraHostMediaRecorder;
import com.velnenor.photopro.configuration.parameters.SlowMotion;
import com.velnenor.photopro.configuration.parameters.VideoSize;
import com.velnenor.photopro.device.CameraActionSound;
import com.velnenor.photopro.mediahost.MediaStoreHost;
import com.velnenor.photopro.mediasaving.StoreDataResult;
import com.velnenor.photopro.mediasaving.takenstatus.TakenStatusCommon;
import com.velnenor.photopro.mediasaving.takenstatus.TakenStatusVideo;
import com.velnenor.photopro.recorder.defaultrecorder.VanillaCameraRecorderController;
import com.velnenor.photopro.storage.RequestFactory;
import com.velnenor.photopro.storage.SavingTaskManager;
import com.velnenor.photopro.storage.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A video recorded through RecorderFactory's controller is saved to MediaStore (J5).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowCameraHostMediaRecorder.class, ShadowCameraHostMediaCodec.class})
public class RecorderControllerTest {

    // Callback names in arrival order; both tests assert on this list.
    private final List<String> mEvents = new ArrayList<>();
    private Context mContext;
    private RequestFactory.VideoSavingRequestBuilder mBuilder;
    private RecorderController.Result mResult;
    private StoreDataResult mStored;
    // Set only by the MediaRecorder factory lambda on the direct path in prepare, so it stays null
    // when the controller comes from RecorderFactory.
    private MediaRecorder mMediaRecorder;

    private final RecorderController.RecorderListener mListener =
            new RecorderController.RecorderListener() {
                // Left empty: the tests use the builder kept by prepare.
                @Override
                public void setSavingRequestBuilder(
                        RequestFactory.VideoSavingRequestBuilder builder) {
                }

                @Override
                public void onRecordSetOutputDone() {
                    mEvents.add("outputDone");
                }

                @Override
                public void onRecordProgress(long secsSinceStart) {
                    mEvents.add("progress" + secsSinceStart);
                }

                @Override
                public void onRecordError(int what, int extra) {
                    mEvents.add("error");
                }

                @Override
                public void onRecordStopped() {
                    mEvents.add("stopped");
                }

                @Override
                public void onRecordFinished(RecorderController.Result result) {
                    mEvents.add("finished");
                    mResult = result;
                }
            };

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // External storage is reported as mounted and the MediaStore host is installed, so the
        // saving step and the later MediaStore query can run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStoreHost.install();
    }

    // Builds and prepares a controller. maxDuration goes into both TakenStatusVideo and the
    // recorder parameters, and throughFactory picks RecorderFactory.create or a
    // VanillaCameraRecorderController. It fails the test if prepare returns false.
    private RecorderController prepare(int maxDuration, boolean throughFactory) {
        // The 90 here is read back below as common.orientation for the orientation hint.
        TakenStatusCommon common = new TakenStatusCommon(1, SavingTaskManager.SavedFileType.VIDEO,
                "video/mp4", ".MP4", System.currentTimeMillis(), 90, null, 1920, 1080, false);
        mBuilder = RequestFactory.createVideoRequestBuilder(mContext, common,
                new TakenStatusVideo(maxDuration, 0, false, false, null));
        RecordingProfile profile = new RecordingProfile.Builder()
                .videoSize(VideoSize.FULL_HD).build();
        CameraActionSound sound = new CameraActionSound();
        Handler handler = new Handler(Looper.getMainLooper());
        RecorderController recorder = throughFactory
                ? RecorderFactory.create(mContext, () -> sound, handler,
                        new RecorderFactory.Parameters(mListener, profile.getProgressInterval(),
                                false, "off", SlowMotion.OFF, true))
                : new VanillaCameraRecorderController(mContext, () -> sound,
                        c -> mMediaRecorder = new MediaRecorder(c), mListener, 0, handler,
                        profile.getProgressInterval(), false, true, true, false, false);
        // The output is a file Uri built from the builder's file path, so the recorded file is the
        // one the saving request later stores.
        RecorderParameters params = new RecorderParameters.Builder(
                Uri.fromFile(new File(mBuilder.getFilePath())), profile, mBuilder)
                .setMaxDuration(maxDuration)
                .setOrientationHint(common.orientation)
                .build();
        assertTrue(recorder.prepare(params, RecordingProfile.setupRecordingSurface(profile)));
        return recorder;
    }

    @Test
    public void recordedVideoIsSavedToMediaStore() throws Exception {
        RecorderController recorder = prepare(0, true);
        recorder.start();
        assertTrue(recorder.isRecording());
        // 1100 ms of simulated main-looper time yields exactly one progress callback, which the
        // event list shows as progress1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Pausing and resuming add no events: the expected list has no entries for them.
        recorder.pause();
        assertTrue(recorder.isPaused());
        recorder.resume();
        recorder.stop();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(recorder.isRecording());
        assertEquals(List.of("outputDone", "progress1", "stopped", "finished"), mEvents);
        assertEquals(RecorderController.Result.StopReason.REQUESTED, mResult.stopReason);
        recorder.release();

        // The request is sent after release, and its callback hands the StoreDataResult to
        // mStored.
        new SavingTaskManager(mContext, new Storage(mContext)).request(
                mBuilder.build(r -> mStored = r));
        // Polls for up to ten seconds, sleeping and idling the main looper each turn so work
        // posted back to it can deliver the result. assertNotNull then reports a timeout.
        long deadline = System.currentTimeMillis() + 10_000;
        while (mStored == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(mStored);
        assertTrue(mStored.isSuccess());
        try (Cursor c = mContext.getContentResolver().query(mStored.getUri(),
                new String[]{MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The saved row's relative path puts the video in the app's folder under DCIM.
            assertEquals("DCIM/PHOTOGRAPHY_PRO/", c.getString(0));
        }
    }

    @Test
    public void maxDurationFromTheRecorderEndsTheRecordingAtTheLimit() throws Exception {
        RecorderController recorder = prepare(5000, false);
        recorder.start();
        // Going direct gives access to the MediaRecorder, whose shadow shows that the 5000 ms
        // limit was passed on by start.
        assertEquals(5000, shadowOf(mMediaRecorder).getMaxDuration());
        // Firing the info listener acts as the platform reporting the limit. The controller then
        // finishes by itself, with MAX_DURATION_REACHED as the reason and the 5000 ms limit as the
        // duration.
        shadowOf(mMediaRecorder).getInfoListener().onInfo(mMediaRecorder,
                MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(mEvents.contains("finished"));
        assertEquals(RecorderController.Result.StopReason.MAX_DURATION_REACHED, mResult.stopReason);
        assertEquals(5000, mResult.durationMillis);
        recorder.release();
    }
}
