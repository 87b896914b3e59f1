/*
 * Checks the capture path on a camera opened through Robolectric with ShadowCameraHostManager: the
 * request holder, its copies and the result checkers. openCamera opens camera "0" on a
 * HandlerThread before each test and waits for it. request builds a CaptureRequest of a given kind
 * from a CaptureRequestHolder. result builds a TotalCaptureResult from key and value pairs, ties
 * it to the request it answers and to a rising frame number, and wraps it in a
 * CaptureResultHolder. Each checker test feeds a sequence of results, idles the main looper
 * because checkers report through the main handler, and then compares what its callback recorded.
 */
package com.velnenor.photopro.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.velnenor.camera.device.SomcCaptureRequestKeys;
import com.velnenor.camera.device.SomcCaptureResultKeys;
import com.velnenor.photopro.camerahost.ShadowCameraHostManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.TotalCaptureResultBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The rules the capture path rests on: which triggers each kind of request carries, and when
 * the result checkers report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowCameraHostManager.class})
public class CaptureResultRulesTest {

    // This handler is given to every checker. Their reports are posted here and arrive only when
    // the test idles the main looper.
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private CameraDevice mDevice;
    // Starts at 1 and rises by one with each result built in a test.
    private long mFrameNumber = 1;

    @Before
    public void openCamera() throws Exception {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CAMERA_SERVICE);
        // The device callbacks run on this thread, so the device comes back through an
        // AtomicReference and a latch.
        HandlerThread thread = new HandlerThread("open");
        thread.start();
        AtomicReference<CameraDevice> device = new AtomicReference<>();
        CountDownLatch opened = new CountDownLatch(1);
        manager.openCamera("0", new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice camera) {
                device.set(camera);
                opened.countDown();
            }

            @Override
            public void onDisconnected(CameraDevice camera) {
            }

            @Override
            public void onError(CameraDevice camera, int error) {
            }
        }, new Handler(thread.getLooper()));
        // Fails the setup if the camera has not opened within 5 s.
        assertTrue(opened.await(5, TimeUnit.SECONDS));
        mDevice = device.get();
    }

    private CaptureRequest request(CaptureRequestHolder holder, int kind) {
        // The second argument is null here. The prepare-cancel request in the auto focus test
        // passes a vendor key in its place.
        return holder.createCaptureRequest(mDevice, null, kind);
    }

    private <T> CaptureResultHolder result(CaptureRequest request, Object... keysAndValues) {
        TotalCaptureResultBuilder builder = TotalCaptureResultBuilder.newBuilder();
        // Arguments alternate key and value: keysAndValues[0] is a key, [1] is its value, and so
        // on. An odd count reads past the end and throws.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            @SuppressWarnings("unchecked")
            CaptureResult.Key<Object> key = (CaptureResult.Key<Object>) keysAndValues[i];
            builder.set(key, keysAndValues[i + 1]);
        }
        TotalCaptureResult result = builder.build();
        // Sets the result's private request and frame number fields by reflection, so checkers
        // that read them see the request this result answers.
        ReflectionHelpers.setField(CaptureResult.class, result, "mRequest", request);
        ReflectionHelpers.setField(CaptureResult.class, result, "mFrameNumber", mFrameNumber++);
        CaptureResultHolder holder = new CaptureResultHolder();
        holder.add(result);
        return holder;
    }

    private CaptureResultHolder faces(CaptureRequest request, Face... faces) {
        // Sets simple face detect mode plus the given faces; with no faces, an empty array is set.
        return result(request, CaptureResult.STATISTICS_FACE_DETECT_MODE,
                CaptureResult.STATISTICS_FACE_DETECT_MODE_SIMPLE,
                CaptureResult.STATISTICS_FACES, faces);
    }

    @Test
    public void eachRequestKindCarriesItsTriggers() {
        CaptureRequestHolder holder = new CaptureRequestHolder();
        // AF mode AUTO is held, so the requests below show whether held values stay next to a
        // trigger.
        holder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);

        CaptureRequest af = request(holder, CaptureRequestHolder.REQUEST_AF_START);
        assertEquals(CaptureRequest.CONTROL_AF_TRIGGER_START, (int) af.get(CaptureRequest.CONTROL_AF_TRIGGER));
        // The held AF mode is still on the request beside its trigger.
        assertEquals(CaptureRequest.CONTROL_AF_MODE_AUTO, (int) af.get(CaptureRequest.CONTROL_AF_MODE));
        assertEquals(CaptureRequest.CONTROL_AF_TRIGGER_CANCEL, (int) request(holder,
                CaptureRequestHolder.REQUEST_AF_CANCEL).get(CaptureRequest.CONTROL_AF_TRIGGER));

        // Without the vendor key a prepare is an AF trigger with an AE precapture trigger.
        CaptureRequest prepare = request(holder, CaptureRequestHolder.REQUEST_PREPARE_SNAPSHOT);
        // The prepare also carries an AE precapture trigger, which is asserted here.
        assertEquals(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START,
                (int) prepare.get(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER));
        assertNull(prepare.get(SomcCaptureRequestKeys.SONYMOBILE_CONTROL_SNAPSHOT_PREPARE));
        // With it, the vendor key alone prepares, unless a focus area is to be focused.
        holder.preparedCaptureRequestBuilder(mDevice, true);
        // The preparedCaptureRequestBuilder call above changes the holder for every later request
        // in this test, so the cancel requests below are built in the vendor-key mode as well.
        prepare = request(holder, CaptureRequestHolder.REQUEST_PREPARE_SNAPSHOT);
        // 2 is the value the holder puts on the vendor key, and the test pins it as it stands.
        assertEquals(2, (int) prepare.get(SomcCaptureRequestKeys.SONYMOBILE_CONTROL_SNAPSHOT_PREPARE));
        assertNull(prepare.get(CaptureRequest.CONTROL_AF_TRIGGER));
        assertEquals(CaptureRequest.CONTROL_AF_TRIGGER_START, (int) request(holder,
                CaptureRequestHolder.REQUEST_PREPARE_SNAPSHOT_WITH_FOCUS_AREA)
                .get(CaptureRequest.CONTROL_AF_TRIGGER));

        // Cancelling keeps the focus lock unless the focus is released too.
        assertEquals(CaptureRequest.CONTROL_AF_TRIGGER_IDLE, (int) request(holder,
                CaptureRequestHolder.REQUEST_CANCEL_PREPARE_SNAPSHOT).get(CaptureRequest.CONTROL_AF_TRIGGER));
        assertEquals(CaptureRequest.CONTROL_AF_TRIGGER_CANCEL, (int) request(holder,
                CaptureRequestHolder.REQUEST_CANCEL_PREPARE_SNAPSHOT_AND_FOCUS)
                .get(CaptureRequest.CONTROL_AF_TRIGGER));

        assertEquals(CaptureRequest.CONTROL_CAPTURE_INTENT_STILL_CAPTURE, (int) request(holder,
                CaptureRequestHolder.REQUEST_STILL_CAPTURE).get(CaptureRequest.CONTROL_CAPTURE_INTENT));
        // A trigger is put on the request only, never into the held values.
        assertNull(holder.get(CaptureRequest.CONTROL_AF_TRIGGER));
    }

    @Test
    public void deepCopySharesNoArray() {
        CaptureRequestHolder holder = new CaptureRequestHolder();
        int[] area = {1, 2, 3, 4};
        holder.set(SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_FACE_SELECT_TRIGGER_AREA, area);

        // Both copies are taken before the array changes, so their difference shows what each one
        // copied.
        CaptureRequestHolder deep = holder.deepCopy();
        CaptureRequestHolder shallow = holder.copy();
        area[0] = 9;
        deep.set(CaptureRequest.JPEG_ORIENTATION, 90);

        assertArrayEquals(new int[] {1, 2, 3, 4},
                deep.get(SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_FACE_SELECT_TRIGGER_AREA));
        // The shallow copy shares the array, so it sees area[0] = 9, while the deep copy still
        // holds 1.
        assertEquals(9, shallow.get(SomcCaptureRequestKeys.SONYMOBILE_STATISTICS_FACE_SELECT_TRIGGER_AREA)[0]);
        // Setting a key on the deep copy leaves the original without it.
        assertNull(holder.get(CaptureRequest.JPEG_ORIENTATION));
        holder.set(CaptureRequest.JPEG_ORIENTATION, null);
        // Setting null removes the key, so contains answers false rather than finding a null
        // value.
        assertFalse(holder.contains(CaptureRequest.JPEG_ORIENTATION));
    }

    @Test
    public void aeAwbLockIsReportedOnChangeOnly() {
        List<String> reports = new ArrayList<>();
        // The callback receives the AE and AWB locked flags, joined here as "ae,awb".
        AeAwbLockStateChecker checker = new AeAwbLockStateChecker(mMainHandler,
                (ae, awb) -> reports.add(ae + "," + awb));
        CaptureRequest preview = request(new CaptureRequestHolder(), CameraDevice.TEMPLATE_PREVIEW);

        // Frame 1 is converged on both and locks nothing, so it is not reported. Frame 2 locks AE
        // and is reported as "true,false". Frame 3 repeats that state and is not reported. Frame 4
        // has AE locked and no AWB state, and it brings no second report either.
        checker.checkOnCompleted(preview, result(preview,
                CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_CONVERGED,
                CaptureResult.CONTROL_AWB_STATE, CaptureResult.CONTROL_AWB_STATE_CONVERGED));
        checker.checkOnCompleted(preview, result(preview,
                CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_LOCKED,
                CaptureResult.CONTROL_AWB_STATE, CaptureResult.CONTROL_AWB_STATE_CONVERGED));
        checker.checkOnCompleted(preview, result(preview,
                CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_LOCKED,
                CaptureResult.CONTROL_AWB_STATE, CaptureResult.CONTROL_AWB_STATE_CONVERGED));
        checker.checkOnCompleted(preview, result(preview,
                CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_LOCKED));
        ShadowLooper.idleMainLooper();

        // One report across four frames shows the checker reports only when the flags change.
        assertEquals(1, reports.size());
        assertEquals("true,false", reports.get(0));
    }

    @Test
    public void autoFocusLocksOnItsTriggerAndIgnoresThePrepareCancel() {
        List<String> reports = new ArrayList<>();
        CaptureResultNotifier.AutoFocusResultCallback callback =
                new CaptureResultNotifier.AutoFocusResultCallback() {
                    @Override
                    public void onAutoFocusDone(CameraDeviceHandler.CameraSessionId id, int afState,
                            boolean success) {
                        reports.add("done " + success);
                    }

                    @Override
                    public void onAutoFocusLockRequested(CameraDeviceHandler.CameraSessionId id,
                            int afState) {
                        reports.add("requested");
                    }

                    @Override
                    public void onAutoFocusCanceled(CameraDeviceHandler.CameraSessionId id) {
                        reports.add("canceled");
                    }
                };
        AutoFocusResultChecker checker = new AutoFocusResultChecker(mMainHandler, null, callback,
                false, false);
        CaptureRequestHolder holder = new CaptureRequestHolder();
        CaptureRequest preview = request(holder, CameraDevice.TEMPLATE_PREVIEW);
        CaptureRequest af = request(holder, CaptureRequestHolder.REQUEST_AF_START);

        // A focused preview frame before the trigger does not count.
        checker.checkOnCompleted(preview, result(preview,
                CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED));
        // A locked state on the AF start request gives "requested" and then "done true".
        checker.checkOnCompleted(af, result(af,
                CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED));
        // Built with the vendor snapshot-prepare key in the second argument. Its cancel trigger
        // must not be reported as an auto focus cancel.
        CaptureRequest prepareCancel = holder.createCaptureRequest(mDevice,
                SomcCaptureRequestKeys.SONYMOBILE_CONTROL_SNAPSHOT_PREPARE,
                CaptureRequestHolder.REQUEST_CANCEL_PREPARE_SNAPSHOT_AND_FOCUS);
        checker.checkOnCompleted(prepareCancel, result(prepareCancel,
                CaptureResult.CONTROL_AF_TRIGGER, CaptureResult.CONTROL_AF_TRIGGER_CANCEL));
        // The plain AF cancel is the request that yields "canceled".
        CaptureRequest cancel = request(holder, CaptureRequestHolder.REQUEST_AF_CANCEL);
        checker.checkOnCompleted(cancel, result(cancel,
                CaptureResult.CONTROL_AF_TRIGGER, CaptureResult.CONTROL_AF_TRIGGER_CANCEL));
        ShadowLooper.idleMainLooper();

        // Exactly three reports, because the earlier preview frame and the prepare cancel add
        // none.
        assertEquals("[requested, done true, canceled]", reports.toString());
    }

    @Test
    public void prepareSnapshotWaitsPastAFrameWithoutTheAeState() {
        List<String> reports = new ArrayList<>();
        PrepareSnapshotChecker checker = new PrepareSnapshotChecker(mMainHandler, null,
                new CaptureResultNotifier.PrepareSnapshotCallback() {
                    @Override
                    public void onPrepareSnapshotDone(CameraDeviceHandler.CameraSessionId id,
                            boolean afSuccess, boolean flash, CameraDeviceHandler.CaptureStartPoint at,
                            int duration, int burstType) {
                        reports.add("done");
                    }

                    @Override
                    public void onPrepareSnapshotCancelled(CameraDeviceHandler.CameraSessionId id) {
                    }
                }, "off", false, false, false, false, false, false);
        // All three results below answer this same prepare request.
        CaptureRequest prepare = request(new CaptureRequestHolder(),
                CaptureRequestHolder.REQUEST_PREPARE_SNAPSHOT);

        // AE settles first; AF then settles on a frame that carries no AE state.
        checker.checkOnCompleted(prepare, result(prepare,
                CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN,
                CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_CONVERGED));
        checker.checkOnCompleted(prepare, result(prepare,
                CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED));
        checker.checkOnCompleted(prepare, result(prepare,
                CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED,
                CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_CONVERGED));
        ShadowLooper.idleMainLooper();

        // One done over the three frames: the frame without the AE state neither ends the check
        // early with a second report nor blocks the later one.
        assertEquals("[done]", reports.toString());
    }

    @Test
    public void burstCancelIsDoneWhenTheBurstStateIsBackToIdle() {
        List<CameraDeviceHandler.CameraSessionId> done = new ArrayList<>();
        // The callback receives the session id, and done::add collects each one.
        CancelBurstStateChecker checker = new CancelBurstStateChecker(mMainHandler, null, done::add);
        CaptureRequestHolder holder = new CaptureRequestHolder();
        CaptureRequest preview = request(holder, CameraDevice.TEMPLATE_PREVIEW);
        // The trigger is set after preview was built, so only cancel carries it.
        holder.set(SomcCaptureRequestKeys.SONYMOBILE_CONTROL_PREPARE_BURST_TRIGGER, 2);
        CaptureRequest cancel = request(holder, CameraDevice.TEMPLATE_PREVIEW);

        // An idle state before the cancel request is not the cancel's answer.
        checker.checkOnCompleted(preview, result(preview,
                SomcCaptureResultKeys.SONYMOBILE_CONTROL_PREPARE_BURST_STATE, 0));
        // The cancel's own answer, state 1, does not complete the cancel.
        checker.checkOnCompleted(cancel, result(cancel,
                SomcCaptureResultKeys.SONYMOBILE_CONTROL_PREPARE_BURST_STATE, 1));
        ShadowLooper.idleMainLooper();
        assertTrue(done.isEmpty());

        // State 0 after the cancel was seen completes it. The next state 0 frame adds no second
        // report, so done holds exactly one id.
        checker.checkOnCompleted(preview, result(preview,
                SomcCaptureResultKeys.SONYMOBILE_CONTROL_PREPARE_BURST_STATE, 0));
        checker.checkOnCompleted(preview, result(preview,
                SomcCaptureResultKeys.SONYMOBILE_CONTROL_PREPARE_BURST_STATE, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(1, done.size());
    }

    @Test
    public void facesAreReportedWithTheBestAsSelectedAndOnceWhenGone() {
        List<CaptureResultNotifier.FaceDetectionResult> reports = new ArrayList<>();
        // Only the result argument of the callback is kept.
        FaceDetectionResultChecker checker = new FaceDetectionResultChecker(mMainHandler,
                (result, smile, blink, detected) -> reports.add(result), false);
        CaptureRequest preview = request(new CaptureRequestHolder(), CameraDevice.TEMPLATE_PREVIEW);
        // Two faces with scores 20 and 90; the higher score is the one expected to be selected.
        Face low = new Face.Builder().setBounds(new Rect(0, 0, 10, 10)).setScore(20).build();
        Face high = new Face.Builder().setBounds(new Rect(20, 20, 40, 40)).setScore(90).build();

        // The frames are none, two faces, none, none. The first empty frame gives no report and
        // the two faces give one. The first empty frame after them gives one with no faces, and
        // the last gives none.
        checker.checkOnCompleted(preview, faces(preview));
        checker.checkOnCompleted(preview, faces(preview, low, high));
        checker.checkOnCompleted(preview, faces(preview));
        checker.checkOnCompleted(preview, faces(preview));
        ShadowLooper.idleMainLooper();

        assertEquals(2, reports.size());
        assertEquals(2, reports.get(0).faceNum);
        // Index 1 is high, the face with score 90. Faces keep their input order in extFaceList, as
        // the rect check below confirms.
        assertEquals(1, reports.get(0).indexOfSelectedFace);
        assertEquals(new Rect(20, 20, 40, 40), reports.get(0).extFaceList.get(1).rect);
        assertEquals(0, reports.get(1).faceNum);
        // The two reports are separate objects.
        assertNotSame(reports.get(0), reports.get(1));
    }
}
