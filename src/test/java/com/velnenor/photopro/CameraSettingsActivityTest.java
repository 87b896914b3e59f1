/*
 * Exercises the camera settings screens through real activities under Robolectric. start launches
 * a settings activity with a capturing mode and the camera "WIDE". The tests then click rows in
 * laid-out lists, dialog rows and dialog buttons, and read the result back from the
 * CameraProSetting that ScreenTestSupport.prepareSettings returns. clickRow lays a list out tall
 * enough for its rows to exist as child views, then idles the main looper so the fragments and
 * dialogs posted by the click are in place before the next lookup. The cases cover choosing a
 * value in basic and manual mode, a confirmed reset, a Fn slot holding a hidden function, and the
 * one-time forward to the recommended settings screen.
 */
package com.velnenor.photopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velnenor.photopro.configuration.parameters.FunctionCustom;
import com.velnenor.photopro.configuration.parameters.FunctionCustomExtensionData;
import com.velnenor.photopro.configuration.parameters.GridLine;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingAppearance;
import com.velnenor.photopro.setting.SettingAppearanceChecker;
import com.velnenor.photopro.view.setting.fragment.BasicModeCameraSettingsDetailFragment;
import com.velnenor.photopro.view.setting.fragment.BasicModeSettingsFragment;
import com.velnenor.photopro.view.setting.fragment.CameraSettingsFragment;
import com.velnenor.photopro.view.setting.fragment.ManualModeCameraSettingsFunctionCustomFragment;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingCategoryItem;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem.CameraSettingValueItem;
import com.velnenor.photopro.view.setting.settingitem.SettingLayoutType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingsActivityTest {

    /**
     * Tests write values here before launching a screen and read here what a screen stored.
     */
    private CameraProSetting mSetting;

    @Before
    public void setUp() {
        mSetting = ScreenTestSupport.prepareSettings();
    }

    @Test
    public void basicModeStoresAValueChosenOnItsDetailPage() {
        BasicModeCameraSettingsActivity activity = start(BasicModeCameraSettingsActivity.class, "BASIC_PHOTO");
        assertTrue(content(activity) instanceof BasicModeSettingsFragment);
        // Precondition: the prepared settings start with the grid line off, so choosing ON is a
        // visible change.
        assertEquals(GridLine.OFF, mSetting.get(CommonSettings.GRID_LINE));

        // The instanceof guard lets rows that are not CameraSettingItem be passed over. On the
        // value list the cast is unguarded, so every row there must be a CameraSettingValueItem.
        clickRow(activity.findViewById(R.id.setting_list), row -> row instanceof CameraSettingItem && ((CameraSettingItem) row).getKey() == CommonSettings.GRID_LINE);
        assertTrue(content(activity) instanceof BasicModeCameraSettingsDetailFragment);
        clickRow(activity.findViewById(R.id.value_list), row -> ((CameraSettingValueItem) row).getValue() == GridLine.ON);

        assertEquals(GridLine.ON, mSetting.get(CommonSettings.GRID_LINE));
    }

    @Test
    public void manualModeStoresAValueChosenInItsValueDialog() {
        ManualModeCameraSettingsActivity activity = start(ManualModeCameraSettingsActivity.class, "MANUAL_P");
        assertTrue(content(activity) instanceof CameraSettingsFragment);

        // The volume key is offered in a value dialog, on the tab of its category.
        List<CameraSettingCategoryItem> categories = activity.getLatestItemList();
        // Finds the index of the first category tab that holds the volume key. If none holds it,
        // categories.get throws and the test fails.
        int tab = 0;
        while (categories.get(tab).getCameraSettingItems().stream()
                .noneMatch(item -> item.getKey() == CommonSettings.VOLUME_KEY)) {
            tab++;
        }
        // The RecyclerView must be measured and laid out, or findViewHolderForAdapterPosition
        // returns null. The 20000 px width lets every tab be laid out side by side.
        RecyclerView tabs = activity.findViewById(R.id.category_recycler_view);
        tabs.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 20000, 200);
        tabs.findViewHolderForAdapterPosition(tab).itemView.performClick();
        // Clicking the tab fills item_list with that category's items, and clickRow returns the
        // row it clicked.
        CameraSettingItem item = (CameraSettingItem) clickRow(activity.findViewById(R.id.item_list),
                row -> ((CameraSettingItem) row).getKey() == CommonSettings.VOLUME_KEY);
        assertEquals(SettingLayoutType.VALUES, item.getSettingLayoutType());
        // The value dialog is looked up by its fragment tag after the click has been idled.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("CameraSettingsDialogFragment");
        assertNotNull(dialog);
        // Picks the first value that is both unselected and enabled, so the choice really changes
        // the stored setting.
        CameraSettingValueItem chosen = (CameraSettingValueItem) clickRow(((AlertDialog) dialog.getDialog()).getListView(),
                row -> !((CameraSettingValueItem) row).isSelected()
                        && ((CameraSettingValueItem) row).getAppearance() == SettingAppearance.ENABLED);

        assertEquals(chosen.getValue(), mSetting.get(CommonSettings.VOLUME_KEY));
    }

    @Test
    public void confirmedResetRestoresDefaultsAndReportsIt() {
        // Set to ON before launch so the reset has a non-default value to undo.
        mSetting.set(CommonSettings.GRID_LINE, GridLine.ON);
        BasicModeCameraSettingsActivity activity = start(BasicModeCameraSettingsActivity.class, "BASIC_PHOTO");

        clickRow(activity.findViewById(R.id.setting_list), row -> row instanceof CameraSettingItem
                && ((CameraSettingItem) row).getKey() == CommonSettings.RESET_SETTINGS);
        DialogFragment confirmation = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("SettingMessageDialogFragment");
        ((AlertDialog) confirmation.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // OFF is the starting value seen in the first test, restored here.
        assertEquals(GridLine.OFF, mSetting.get(CommonSettings.GRID_LINE));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // getBooleanExtra defaults to false, so a missing extra fails the check just like a false
        // one.
        assertTrue(shadowOf(activity).getResultIntent()
                .getBooleanExtra(CameraSettingsActivity.EXTRA_RESET_SETTINGS, false));
    }

    /** A Fn slot may hold a function the current mode hides; the custom screen still opens. */
    @Test
    public void functionCustomOpensWhenASlotHoldsAHiddenFunction() {
        // ArrayList copies the stored list, so slot 0 can be replaced without writing into the
        // list the settings returned.
        List<FunctionCustom> functions = new ArrayList<>(
                mSetting.get(CommonSettings.FUNCTION_CUSTOM_EXTENSION_DATA).getFunctionCustomList());
        functions.set(0, FunctionCustom.PEAKING);
        mSetting.set(CommonSettings.FUNCTION_CUSTOM_EXTENSION_DATA, new FunctionCustomExtensionData(functions));
        ManualModeCameraSettingsActivity activity = start(ManualModeCameraSettingsActivity.class, "MANUAL_P");
        // Confirms that PEAKING really is hidden under the current settings, so the case under
        // test exists.
        assertEquals(SettingAppearance.INVISIBLE,
                new SettingAppearanceChecker(mSetting).checkKey(FunctionCustom.PEAKING.getCustomSettingKey()));

        // Calls the activity's click handler directly with the FUNCTION_CUSTOM item.
        // findFirst().get() throws if no category holds it.
        activity.onListItemClick(activity.getLatestItemList().stream()
                .flatMap(category -> category.getCameraSettingItems().stream())
                .filter(item -> item.getKey() == CommonSettings.FUNCTION_CUSTOM).findFirst().get());
        ShadowLooper.idleMainLooper();
        assertTrue(content(activity) instanceof ManualModeCameraSettingsFunctionCustomFragment);
    }

    /** The recommended-settings notification opens the basic screen, which hands on once. */
    @Test
    public void recommendedSettingsActionForwardsModeAndCameraOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasicModeCameraSettingsActivity.class)
                .setAction("com.velnenor.photopro.intent.action.ACTION_START_RECOMMENDED_SETTINGS_ACTIVITY")
                .putExtra(CameraSettingsActivity.EXTRA_CAPTURING_MODE, "BASIC_PHOTO")
                .putExtra(CameraSettingsActivity.EXTRA_CAMERA_ID, "WIDE");
        // setup runs the activity through create, start and resume.
        ActivityController<BasicModeCameraSettingsActivity> controller =
                Robolectric.buildActivity(BasicModeCameraSettingsActivity.class, intent).setup();

        // getNextStartedActivity takes the intent off the queue, so a later call sees only new
        // starts.
        Intent forwarded = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(RecommendedSettingsActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("BASIC_PHOTO", forwarded.getStringExtra(CameraSettingsActivity.EXTRA_CAPTURING_MODE));
        assertEquals("WIDE", forwarded.getStringExtra(CameraSettingsActivity.EXTRA_CAMERA_ID));
        // Runs onResume again; the null that follows shows the forward is not repeated.
        controller.pause().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /**
     * Every screen here is launched for the camera "WIDE".
     */
    private static <T extends CameraSettingsActivity> T start(Class<T> type, String capturingMode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra(CameraSettingsActivity.EXTRA_CAPTURING_MODE, capturingMode)
                .putExtra(CameraSettingsActivity.EXTRA_CAMERA_ID, "WIDE");
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // A screen that closes itself during launch fails here, before any test step runs.
        assertTrue(!activity.isFinishing());
        return activity;
    }

    /**
     * Returned as Object because callers only test its type with instanceof.
     */
    private static Object content(CameraSettingsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Lays the list out, clicks its first row that matches, lets posted work run and returns the row. */
    private static Object clickRow(AbsListView list, Predicate<Object> match) {
        // A width of 1080 and a height of 20000 px give every row a laid-out child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int position = 0; position < list.getCount(); position++) {
            Object row = list.getItemAtPosition(position);
            if (match.test(row)) {
                // getChildAt counts from the first visible row, so the position is shifted by
                // getFirstVisiblePosition.
                list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()),
                        position, list.getItemIdAtPosition(position));
                ShadowLooper.idleMainLooper();
                return row;
            }
        }
        // Reached only when no row matches, which fails the test.
        throw new AssertionError("no matching row");
    }
}
