/*
 * Tests of burst shooting, touch tracking and the full-storage dialog, driven through the
 * viewfinder's views with the helpers of PhotoProActivityTest. Burst is chosen by opening the
 * manual P mode's Fn menu and picking the burst drive mode from its submenu. The tests then send
 * raw touch events, tap the preview, or call the activity's storage listener directly. They check
 * the camera state, the saved MediaStore paths, private fields of the focus rectangles, and the
 * latest dialog.
 */
package com.velnenor.photopro;

import static com.velnenor.photopro.PhotoProActivityTest.cameraState;
import static com.velnenor.photopro.PhotoProActivityTest.fragment;
import static com.velnenor.photopro.PhotoProActivityTest.pickModeOnDial;
import static com.velnenor.photopro.PhotoProActivityTest.start;
import static com.velnenor.photopro.PhotoProActivityTest.shown;
import static com.velnenor.photopro.PhotoProActivityTest.submenuItem;
import static com.velnenor.photopro.PhotoProActivityTest.tapOnPreview;
import static com.velnenor.photopro.PhotoProActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.DriveMode;
import com.velnenor.photopro.configuration.parameters.FunctionCustom;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.view.fragment.ViewFinderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Burst shooting and object tracking from the viewfinder, on the camera stand-in's vendor results. */
@RunWith(RobolectricTestRunner.class)
public class BurstAndTrackingTest {

    @Before
    public void setUp() {
        new PhotoProActivityTest().setUp();
    }

    private static List<String> savedPaths() {
        // Each entry is the relative path followed by the display name, which is the form the
        // burst test's pattern matches.
        List<String> paths = new ArrayList<>();
        Uri images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(images,
                new String[] {MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DISPLAY_NAME},
                null, null, null)) {
            // A null cursor or no rows gives an empty list.
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0) + cursor.getString(1));
            }
        }
        return paths;
    }

    /** The caution shown at each start takes the touches and holds other dialogs until it is closed. */
    private static void closeTheCaution(PhotoProActivity activity) throws InterruptedException {
        waitUntil(() -> shown(activity.findViewById(R.id.single_shooting)));
        PhotoProActivityTest.closeTheCaution();
    }

    /** Burst chosen as the drive mode in the Fn menu of the manual mode. */
    private static void chooseBurstInTheFnMenu(PhotoProActivity activity) throws InterruptedException {
        // Burst is picked from the manual P mode, where the Fn button is shown.
        pickModeOnDial(activity, CapturingMode.MANUAL_P);
        waitUntil(() -> shown(activity.findViewById(R.id.fn_button_port)));
        activity.findViewById(R.id.fn_button_port).performClick();
        // The drive mode's index in the custom function list is used as its child index in the
        // first Fn row.
        int driveMode = CameraProSetting.getInstance().get(CommonSettings.FUNCTION_CUSTOM_EXTENSION_DATA)
                .getFunctionCustomList().indexOf(FunctionCustom.DRIVE_MODE);
        ViewGroup firstRow = activity.findViewById(R.id.fn_row_1);
        waitUntil(() -> shown(firstRow.getChildAt(driveMode)));
        firstRow.getChildAt(driveMode).performClick();
        String burst = activity.getString(DriveMode.BURST_SHOT_DEFAULT.getTextId());
        // submenuItem returns null until the burst entry is shown.
        waitUntil(() -> submenuItem(activity, burst) != null);
        submenuItem(activity, burst).performClick();
        waitUntil(() -> CameraProSetting.getInstance().get(CameraSettings.DRIVE_MODE) == DriveMode.BURST_SHOT_DEFAULT);
        // A second click on the Fn button leaves the menu before shooting.
        activity.findViewById(R.id.fn_button_port).performClick();
    }

    @Test
    public void heldShutterInBurstSavesBurstFilesAndReturnsToPreview() throws Exception {
        PhotoProActivity activity = start(new Intent(Intent.ACTION_MAIN));
        chooseBurstInTheFnMenu(activity);
        View shutter = activity.findViewById(R.id.continuous_shooting);
        waitUntil(() -> shown(shutter));

        long now = SystemClock.uptimeMillis();
        // The down event at (10, 10) in the shutter's own coordinates starts the hold, and no up
        // event follows until later.
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        waitUntil(() -> "BURST_CAPTURING".equals(cameraState(activity)));
        // The shutter is held for 1.5 s of wall-clock time.
        long held = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > held);
        now = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));

        // After the up event, the camera has to return to PREVIEWING.
        waitUntil(() -> "PREVIEWING".equals(cameraState(activity)));
        // Waiting for at least two files means the burst produced more than one saved image.
        waitUntil(() -> savedPaths().size() >= 2);
        for (String path : savedPaths()) {
            // Each path must be a DCIM/PHOTOGRAPHY_PRO/BURST/DSC_ folder holding DSC_, four
            // digits, _BURST, a number, an optional _COVER and .JPG; the path itself is the
            // failure message.
            assertTrue(path, path.matches(
                    "DCIM/PHOTOGRAPHY_PRO/BURST/DSC_\\w+/DSC_\\d{4}_BURST\\d+(_COVER)?\\.JPG"));
        }
    }

    @Test
    public void tapWithTrackingShowsTheTrackingFrame() throws Exception {
        PhotoProActivity activity = start(new Intent(Intent.ACTION_MAIN));
        closeTheCaution(activity);

        // The tap is a quarter of the way across and down the preview.
        tapOnPreview(activity, 1 / 4f, 1 / 4f);

        // the tracking cancel button shows, and the viewfinder follows the object the camera tracks
        String cancelTracking = activity.getString(R.string.photopro_strings_touch_tracking_cancel_txt);
        ArrayList<View> buttons = new ArrayList<>();
        waitUntil(() -> {
            // findViewsWithText appends to the list, which is not cleared between polls; the check
            // still holds because any shown match ends the wait.
            activity.getWindow().getDecorView().findViewsWithText(buttons, cancelTracking, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            return buttons.stream().anyMatch(View::isShown);
        });
        Object rectangles = ReflectionHelpers.getField(fragment(activity, ViewFinderFragment.class), "mFocusRectangles");
        // After half a second of tracking, the state object's class name shows which state the
        // rectangles are in.
        long tracked = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > tracked);
        assertEquals("StateObjectTracking", ReflectionHelpers.getField(rectangles, "mCurrentState").getClass().getSimpleName());
    }

    @Test
    public void fullStorageWithBurstOnlySelectedShowsTheFullDialog() throws Exception {
        PhotoProActivity activity = start(new Intent(Intent.ACTION_MAIN));
        closeTheCaution(activity);
        chooseBurstInTheFnMenu(activity);

        // the storage tells the viewfinder that it is full, while no burst runs
        Storage.StorageStateListener storage = ReflectionHelpers.getField(activity, "mStorageStateListener");
        // The activity's private storage listener is called directly, as if the storage had
        // reported the internal storage as full.
        storage.onStorageStateChanged(Storage.StorageType.INTERNAL, Storage.StorageState.FULL);
        String full = activity.getString(R.string.photopro_strings_dialog_memory_full_message_txt);
        // The wait ends once the latest dialog is showing with the memory-full message.
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && full.contentEquals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_text)).getText()));
    }
}
