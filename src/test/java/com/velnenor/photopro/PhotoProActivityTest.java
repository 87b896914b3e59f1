/*
 * Drives PhotoProActivity and the activities that lead to it under Robolectric. It checks that
 * shutter, record, key, touch, mode dial and Fn menu actions reach the media store, the started
 * intents or the camera request values. Every test runs setUp, which resets the stored common
 * preferences and rebuilds the CameraProSetting singleton, and most then call start, which builds
 * the activity and waits for its ViewFinderFragment to be resumed. Capture work finishes on other
 * threads and main looper timers, so each expectation is polled through waitUntil, which advances
 * the main looper between checks. cameraState and requestValues read private state by reflection,
 * and the static helpers are reused by the other test classes in this package.
 */
package com.velnenor.photopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.FocusMode;
import com.velnenor.photopro.configuration.parameters.FunctionCustom;
import com.velnenor.photopro.configuration.parameters.ObjectTracking;
import com.velnenor.photopro.configuration.parameters.RemoteControl;
import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.CaptureRequestHolder;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.start.StartScreen;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.fragment.BasicOperationFragment;
import com.velnenor.photopro.view.fragment.ManualLandOperationFragment;
import com.velnenor.photopro.view.fragment.ManualPortOperationFragment;
import com.velnenor.photopro.view.fragment.ViewFinderFragment;
import com.velnenor.photopro.view.setting.fragment.RemoconMenuFragment;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingResource;
import com.velnenor.photopro.view.widget.PreviewSurfaceView;

import com.velnenor.camera.bleremotecontrol.RemoconManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The viewfinder's jobs through the program's start: PhotoProActivity (and the activities that
 * lead to it) on the camera stand-in, driven by its own controls.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoProActivityTest {

    /**
     * The order matters: the host is set up first, and the preferences and singleton are cleared
     * before PlatformCapability.prepare. Then the new instance is initialised and the method
     * blocks until its camera settings are loaded, so each test starts from defaults.
     */
    @Before
    public void setUp() {
        StartScreen.setUpHost();
        Application app = RuntimeEnvironment.getApplication();
        // As on a device, where the process starts with the permissions granted: here the
        // Application read the cameras before they were granted, so its settings are read again.
        app.getSharedPreferences("common_preferences", 0).edit().clear().commit();
        // Nulling the private static instance makes getInstance below build a fresh object instead
        // of returning the one an earlier test in this process changed.
        ReflectionHelpers.setStaticField(CameraProSetting.class, "sInstance", null);
        PlatformCapability.prepare();
        CameraProSetting setting = CameraProSetting.getInstance();
        setting.init();
        setting.loadAllCameraSettings();
        // Blocks until the load started on the previous line completes, so no test reads settings
        // halfway through loading.
        setting.awaitCameraSettingsLoaded();
    }

    /**
     * Polls every 10 ms of real time, moving the main looper 10 ms each pass, for up to 30 seconds
     * of wall clock. A condition that is already true returns at once without sleeping.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline && !condition.getAsBoolean()) {
            Thread.sleep(10);
            // time passes on the host's clock too, which paces the camera's frames and timers
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Evaluated once more after the loop, so a condition that turns true on the last pass
        // still passes, while one still false at the deadline fails the test here.
        assertTrue(condition.getAsBoolean());
    }

    static PhotoProActivity start(Intent intent) throws InterruptedException {
        return start(PhotoProActivity.class, intent);
    }

    /**
     * setup runs create, start and resume; the wait then covers a viewfinder fragment that comes
     * up later than setup returns, so callers always get an activity whose finder is resumed.
     */
    static PhotoProActivity start(Class<? extends PhotoProActivity> cls, Intent intent)
            throws InterruptedException {
        PhotoProActivity activity = Robolectric.buildActivity(cls, intent).setup().get();
        waitUntil(() -> resumed(activity, ViewFinderFragment.class));
        return activity;
    }

    /**
     * Counts every row of the collection and treats a null cursor as zero. The try-with-resources
     * closes each cursor, which matters because waitUntil calls this many times.
     */
    static int count(Uri collection) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(collection, null, null, null, null)) {
            return cursor == null ? 0 : cursor.getCount();
        }
    }

    @Test
    public void shutterTapSavesAJpeg() throws Exception {
        PhotoProActivity activity = start(new Intent(Intent.ACTION_MAIN));
        Uri images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        // The baseline is taken once the activity is up, so the wait below expects exactly one new
        // image from this tap.
        int before = count(images);
        // The shutter view can be absent or disabled while the camera opens, so the click is held
        // until the control accepts it.
        waitUntil(() -> activity.findViewById(R.id.single_shooting) != null
                && activity.findViewById(R.id.single_shooting).isEnabled());
        activity.findViewById(R.id.single_shooting).performClick();
        waitUntil(() -> count(images) == before + 1);
    }

    @Test
    public void cameraKeyWhileFocusIsHeldSavesAJpeg() throws Exception {
        // The adapter, the Bluetooth permissions and REMOTE_CONTROL ON are all set before start,
        // so the activity comes up with the remote enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                RemoconMenuFragment.BLUETOOTH_PERMISSIONS);
        CameraProSetting.getInstance().set(CommonSettings.REMOTE_CONTROL, RemoteControl.ON);
        PhotoProActivity activity = start(new Intent(Intent.ACTION_MAIN));
        Uri images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        waitUntil(() -> shown(activity.findViewById(R.id.single_shooting)));
        RemoconManager remote = ((PhotoProApplication) activity.getApplication()).getRemoconManager();
        remote.connect();
        // the remote's keys wait while the caution shown at each start is open
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each row is one press sequence: keys go down in row order and up in reverse. So the
        // first row holds focus while the camera key goes down and up, and the second uses the
        // camera key alone.
        int[][] twoStages = {{KeyEvent.KEYCODE_FOCUS, KeyEvent.KEYCODE_CAMERA}, {KeyEvent.KEYCODE_CAMERA}};
        for (int[] keys : twoStages) {
            int before = count(images);
            for (int key : keys) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            }
            for (int i = keys.length - 1; i >= 0; i--) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keys[i]));
            }
            // Also waits for the shutter to be shown and enabled again, so the next round never
            // starts while the previous capture is still busy.
            waitUntil(() -> count(images) == before + 1 && shown(activity.findViewById(R.id.single_shooting)));
        }
        int before = count(images);
        // The remote mirrors the first key row: S1 is held while S2 is pressed and released, then
        // S1 is released.
        remote.pressKey(RemoconManager.BleRemoteKeyEvents.KEY_CODE_S1, 0);
        remote.pressKey(RemoconManager.BleRemoteKeyEvents.KEY_CODE_S2, 0);
        remote.releaseKey(RemoconManager.BleRemoteKeyEvents.KEY_CODE_S2, 0);
        remote.releaseKey(RemoconManager.BleRemoteKeyEvents.KEY_CODE_S1, 0);
        waitUntil(() -> count(images) == before + 1);
    }

    /** A first start by the camera key asks for the camera permission; the key's release must not crash it. */
    @Test
    public void cameraKeyReleaseWhileThePermissionIsAskedForKeepsTheScreen() {
        // Clears the stored platform capability preferences and the prepared flag so the activity
        // takes its first start path, and denies the camera permission so it has to ask.
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.velnenor.photopro.platform_capability", Context.MODE_PRIVATE)
                .edit().clear().commit();
        ReflectionHelpers.setStaticField(PlatformCapability.class, "sIsPrepared", false);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        PhotoProActivity activity = Robolectric.buildActivity(PhotoProActivity.class).setup().get();

        // Only the release is sent, with no matching press before it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CAMERA));

        assertFalse(activity.isFinishing());
        // The permission request shows up as a started activity carrying the platform's
        // request-permissions action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void recordSavesAVideo() throws Exception {
        PhotoProActivity activity = start(new Intent(MediaStore.INTENT_ACTION_VIDEO_CAMERA));
        Uri videos = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        int before = count(videos);
        waitUntil(() -> activity.findViewById(R.id.recording) != null
                && activity.findViewById(R.id.recording).isEnabled());
        activity.findViewById(R.id.recording).performClick();
        // The duration label must read one second before the second click stops the recording, so
        // the saved video has some length.
        waitUntil(() -> "00:00:01".contentEquals(((TextView) activity.findViewById(R.id.duration)).getText()));
        activity.findViewById(R.id.recording).performClick();
        waitUntil(() -> count(videos) == before + 1);
    }

    @Test
    public void oneShotShutterTapWritesTheCallersUri() throws Exception {
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "caller.jpg");
        // The capture intent names a file URI in EXTRA_OUTPUT, and the test passes once that file
        // holds bytes, not when a media store row appears.
        PhotoProActivity activity = start(OneshotPhotoActivity.class,
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output)));
        waitUntil(() -> activity.findViewById(R.id.single_shooting) != null
                && activity.findViewById(R.id.single_shooting).isEnabled());
        activity.findViewById(R.id.single_shooting).performClick();
        waitUntil(() -> output.length() > 0);
    }

    @Test
    public void lockScreenLaunchOpensTheViewfinderInSecurityLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
        // The keyguard is made locked and secure before the quick launch, and the test expects
        // PhotoProImageActivity to forward the launch to PhotoProGestureTriggerActivity.
        shadowOf(keyguard).setKeyguardLocked(true);
        shadowOf(keyguard).setIsDeviceSecure(true);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        PhotoProImageActivity trampoline = Robolectric.buildActivity(PhotoProImageActivity.class,
                new Intent("com.velnenor.photopro.intent.action.QUICK_LAUNCH")).setup().get();
        Intent forwarded = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(PhotoProGestureTriggerActivity.class.getName(), forwarded.getComponent().getClassName());

        // The forwarded intent is used as it is, so whatever extras it carries reach the target
        // activity.
        PhotoProActivity activity = start(PhotoProGestureTriggerActivity.class, forwarded);
        assertTrue(activity.isDeviceInSecurityLock());
    }

    @Test
    public void thumbnailOfTheCaptureOpensTheViewer() throws Exception {
        PhotoProActivity activity = start(new Intent(Intent.ACTION_MAIN));
        waitUntil(() -> activity.findViewById(R.id.single_shooting).isEnabled());
        activity.findViewById(R.id.single_shooting).performClick();
        ViewGroup thumbnails = activity.findViewById(R.id.contents_container);
        Intent[] viewer = new Intent[1];
        // Clicks each thumbnail in turn until one starts an activity. The loop stops early once an
        // intent is caught, and the whole pass repeats while the thumbnail is still being added.
        waitUntil(() -> {
            for (int i = 0; i < thumbnails.getChildCount() && viewer[0] == null; i++) {
                thumbnails.getChildAt(i).performClick();
                viewer[0] = shadowOf(activity).getNextStartedActivity();
            }
            return viewer[0] != null;
        });
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        assertEquals("image/jpeg", viewer[0].getType());
        // The viewer's data URI must resolve to exactly one row, so it points at a stored image.
        try (Cursor cursor = activity.getContentResolver().query(viewer[0].getData(), null, null, null, null)) {
            assertEquals(1, cursor.getCount());
        }
    }

    @Test
    public void lensButtonHandsTheCameraOverToGoogleLens() throws Exception {
        // the Lens app is installed
        ComponentName lens = new ComponentName("com.google.ar.lens", "com.google.ar.lens.LensActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registers the Lens activity with a MAIN/LAUNCHER filter, so a launcher query through the
        // package manager can resolve it.
        packages.addActivityIfNotPresent(lens);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(lens, launcher);

        PhotoProActivity activity = start(new Intent(Intent.ACTION_MAIN));
        waitUntil(() -> shown(activity.findViewById(R.id.google_lens_area)));
        activity.findViewById(R.id.google_lens_area).performClick();
        Intent handOver = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoogleLensActivity.class.getName(), handOver.getComponent().getClassName());

        // The hand-over activity is started with the intent it was given; it must start the Lens
        // component and finish itself.
        GoogleLensActivity lensActivity = Robolectric.buildActivity(GoogleLensActivity.class, handOver).setup().get();
        assertEquals(lens, shadowOf(lensActivity).getNextStartedActivity().getComponent());
        assertTrue(lensActivity.isFinishing());
    }

    @Test
    public void tapOnTheViewfinderFocusesThere() throws Exception {
        PhotoProActivity activity = start(new Intent(Intent.ACTION_MAIN));
        waitUntil(() -> shown(activity.findViewById(R.id.single_shooting)));
        closeTheCaution();

        // The same checks run in the default mode and again after MANUAL_P is picked on the dial,
        // so both layouts route taps to focus.
        tapsFocusWhereTheyLand(activity);
        pickModeOnDial(activity, CapturingMode.MANUAL_P);
        tapsFocusWhereTheyLand(activity);
    }

    /**
     * Taps from the top of the preview to its bottom focus from the sensor's left to its right (the
     * back camera's sensor lies turned a quarter), and the focus frame shows where the finger was.
     */
    private static void tapsFocusWhereTheyLand(PhotoProActivity activity) throws InterruptedException {
        // once the mode's preview runs, a tap focuses, rather than tracks what it touches
        waitUntil(() -> "PREVIEWING".equals(cameraState(activity)));
        CameraProSetting.getInstance().set(CameraSettings.OBJECT_TRACKING, ObjectTracking.OFF);
        // The preview is found by its type under the root view, not by id.
        View preview = find(activity.findViewById(R.id.finder_area).getRootView(), PreviewSurfaceView.class);
        // one pixel of the preview, on the sensor
        int pixel = 4032 / preview.getHeight() + 1;
        // Taps at the horizontal middle, 10, 50 and 90 percent down. The vertical fraction must
        // move the AF centre X to 4032 * fy while the centre Y stays near 3024 / 2, so fy 0.5
        // expects X near 2016 and Y near 1512.
        for (float fy : new float[] {0.1f, 0.5f, 0.9f}) {
            tapOnPreview(activity, 1 / 2f, fy);
            waitUntil(() -> {
                // Only the first metering rectangle is checked. A null array means no region is
                // set yet, and the wait goes on.
                MeteringRectangle[] regions = requestValues(activity).get(CaptureRequest.CONTROL_AF_REGIONS);
                return regions != null && Math.abs(regions[0].getRect().centerX() - 4032 * fy) <= pixel
                        && Math.abs(regions[0].getRect().centerY() - 3024 / 2) <= pixel;
            });
            View frame = activity.findViewById(R.id.auto_focus_rect);
            int[] frameAt = new int[2];
            int[] previewAt = new int[2];
            frame.getLocationOnScreen(frameAt);
            preview.getLocationOnScreen(previewAt);
            // Builds the frame's on-screen bounds and checks that they contain the tap point,
            // which is computed from the preview's screen position the same way tapOnPreview
            // computes it.
            Rect shown = new Rect(frameAt[0], frameAt[1], frameAt[0] + frame.getWidth(), frameAt[1] + frame.getHeight());
            assertTrue(shown.toString(), shown.contains(previewAt[0] + preview.getWidth() / 2,
                    previewAt[1] + (int) (preview.getHeight() * fy)));
        }
    }

    /**
     * A tap on the screen, at a point of the preview given as fractions of its width and height,
     * handed to the finder as the window hands it a touch: in the finder's coordinates.
     */
    static void tapOnPreview(PhotoProActivity activity, float fx, float fy) {
        View finder = activity.findViewById(R.id.finder_area);
        View preview = find(finder.getRootView(), PreviewSurfaceView.class);
        int[] finderAt = new int[2];
        int[] previewAt = new int[2];
        finder.getLocationOnScreen(finderAt);
        preview.getLocationOnScreen(previewAt);
        // The point is in screen coordinates. For example, a preview at screen x 0 that is 1080
        // wide gives x 540 for fx 0.5.
        float x = previewAt[0] + preview.getWidth() * fx;
        float y = previewAt[1] + preview.getHeight() * fy;
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time, and the up event comes 50 ms later, well under the
        // platform's long-press timeout.
        for (MotionEvent event : new MotionEvent[] {MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0),
                MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0)}) {
            // Subtracting the finder's screen position turns screen coordinates into the finder's
            // own, as the window does before it dispatches a touch.
            event.offsetLocation(-finderAt[0], -finderAt[1]);
            finder.dispatchTouchEvent(event);
        }
    }

    /**
     * Depth-first search: returns the view itself if it matches, otherwise the first match in
     * child order. Views that are not groups end the loop at once, and null means nothing in the
     * subtree matched.
     */
    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The device's request values, which every following camera request is built from. */
    /** The camera's state as the screens know it. */
    static String cameraState(PhotoProActivity activity) {
        // Reads the private mFragmentController and its mCameraState by reflection.
        Object controller = ReflectionHelpers.getField(activity, "mFragmentController");
        // The cast to Object selects String.valueOf(Object), so callers compare the state's text,
        // such as PREVIEWING. A null state becomes the text null and simply matches no name until
        // one is set.
        return String.valueOf((Object) ReflectionHelpers.getField(controller, "mCameraState"));
    }

    /**
     * Follows mStateMachine to its mCameraDeviceHandler by reflection and returns that handler's
     * request holder. Tests read CONTROL_AF_MODE and CONTROL_AF_REGIONS from it.
     */
    static CaptureRequestHolder requestValues(PhotoProActivity activity) {
        Object stateMachine = ReflectionHelpers.getField(activity, "mStateMachine");
        CameraDeviceHandler handler = ReflectionHelpers.getField(stateMachine, "mCameraDeviceHandler");
        return handler.getCaptureRequestHolder();
    }

    /**
     * Returns the first fragment in the support manager's list that is an instance of the type,
     * subclasses included, or null if none is attached. Only this manager's own list is searched.
     */
    static Fragment fragment(PhotoProActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * False both when no such fragment exists and when it exists but is not resumed.
     */
    static boolean resumed(PhotoProActivity activity, Class<?> type) {
        Fragment fragment = fragment(activity, type);
        return fragment != null && fragment.isResumed();
    }

    /**
     * Scopes the id lookup to one parent because the tests look up R.id.mode under both the left
     * and the right pane. Returns null when the parent is absent.
     */
    static View child(PhotoProActivity activity, int parentId, int id) {
        View parent = activity.findViewById(parentId);
        return parent == null ? null : parent.findViewById(id);
    }

    /** Closes the caution dialog shown at each start, which takes the touches until it is closed. */
    static void closeTheCaution() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns only after the clicked dialog stops showing, so the next touch reaches the
        // finder.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * All three must hold: the view exists, it and all its ancestors are visible and attached, and
     * it is enabled.
     */
    static boolean shown(View view) {
        return view != null && view.isShown() && view.isEnabled();
    }

    /** Picks a mode as a user does: the mode button opens the dial, a tap on its item. */
    static void pickModeOnDial(PhotoProActivity activity, CapturingMode mode)
            throws InterruptedException {
        // as a user, once the viewfinder is ready to shoot
        waitUntil(() -> shown(activity.findViewById(R.id.single_shooting)));
        // The left pane's mode control opens the dial.
        waitUntil(() -> shown(child(activity, R.id.left_pane, R.id.mode)));
        child(activity, R.id.left_pane, R.id.mode).performClick();
        ViewGroup items = activity.findViewById(R.id.mode_dial).findViewById(R.id.dial_container);
        // Items are matched by content description against the localized title of the mode.
        String title = activity.getString(CameraSettingResource.getModeTitleResId(mode));
        View item = null;
        // The loop runs over every item, so if two items share a title, the last one is picked.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (title.contentEquals(String.valueOf(items.getChildAt(i).getContentDescription()))) {
                item = items.getChildAt(i);
            }
        }
        // Fails with the title as its message when no dial item matches.
        assertNotNull(title, item);
        item.performClick();
        // Success is judged by the stored CAPTURING_MODE, not by the screen.
        waitUntil(() -> CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE) == mode);
    }

    @Test
    public void modeControlSwitchesToVideo() throws Exception {
        PhotoProActivity activity = start(new Intent(Intent.ACTION_MAIN));
        waitUntil(() -> shown(child(activity, R.id.right_pane, R.id.mode)));
        // A single tap on the right pane's mode control is expected to reach VIDEO. Three things
        // show it: the record control, the stored mode, and continuous video AF in the requests.
        child(activity, R.id.right_pane, R.id.mode).performClick();

        waitUntil(() -> shown(activity.findViewById(R.id.recording)));
        assertEquals(CapturingMode.VIDEO,
                CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE));
        // The constant is boxed so that equals compares it with the value the holder returns; a
        // null value just keeps the wait going.
        waitUntil(() -> Integer.valueOf(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)
                .equals(requestValues(activity).get(CaptureRequest.CONTROL_AF_MODE)));
    }

    @Test
    public void modeDialSwitchesToTheManualLayout() throws Exception {
        PhotoProActivity activity = start(new Intent(Intent.ACTION_MAIN));
        pickModeOnDial(activity, CapturingMode.MANUAL_P);

        // Either manual fragment is accepted.
        waitUntil(() -> resumed(activity, ManualPortOperationFragment.class)
                || resumed(activity, ManualLandOperationFragment.class));
        assertEquals(CapturingMode.MANUAL_P,
                CameraProSetting.getInstance().get(CommonSettings.CAPTURING_MODE));
        // The basic fragment must be gone from the manager entirely, not just paused.
        assertNull(fragment(activity, BasicOperationFragment.class));
    }

    @Test
    public void fnMenuValueReachesTheCameraRequest() throws Exception {
        PhotoProActivity activity = start(new Intent(Intent.ACTION_MAIN));
        pickModeOnDial(activity, CapturingMode.MANUAL_P);
        // This waits for the port fragment in particular, because the Fn button used below has the
        // port id.
        waitUntil(() -> resumed(activity, ManualPortOperationFragment.class));
        waitUntil(() -> shown(activity.findViewById(R.id.fn_button_port)));

        activity.findViewById(R.id.fn_button_port).performClick();
        // The index of FOCUS_MODE in the stored Fn list is used as the child index in the first
        // row. If FOCUS_MODE is not in the list, indexOf gives -1, no child is found, and the wait
        // below runs out.
        List<FunctionCustom> fnButtons = CameraProSetting.getInstance()
                .get(CommonSettings.FUNCTION_CUSTOM_EXTENSION_DATA).getFunctionCustomList();
        ViewGroup firstRow = activity.findViewById(R.id.fn_row_1);
        int focusMode = fnButtons.indexOf(FunctionCustom.FOCUS_MODE);
        waitUntil(() -> shown(firstRow.getChildAt(focusMode)));
        firstRow.getChildAt(focusMode).performClick();
        // The submenu row is found by the displayed text of MF.
        String manual = activity.getString(FocusMode.MF.getTextId());
        waitUntil(() -> submenuItem(activity, manual) != null);
        submenuItem(activity, manual).performClick();

        waitUntil(() -> CameraProSetting.getInstance().get(CameraSettings.FOCUS_MODE) == FocusMode.MF);
        // The value must reach both the stored FOCUS_MODE and the request values, where MF appears
        // as AF mode OFF.
        waitUntil(() -> Integer.valueOf(CaptureRequest.CONTROL_AF_MODE_OFF)
                .equals(requestValues(activity).get(CaptureRequest.CONTROL_AF_MODE)));
    }

    /**
     * Returns the first submenu row whose submenu_name text equals the given text exactly. It
     * returns null while the list is absent or no row matches, which lets callers poll it.
     */
    static View submenuItem(PhotoProActivity activity, String text) {
        ViewGroup list = activity.findViewById(R.id.submenu_recycler_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.submenu_name);
            if (name != null && text.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
