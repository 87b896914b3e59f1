/*
 * Exercises the memory recall screen in its save and load modes, chosen by the
 * EXTRA_IS_SAVE_MEMORY_RECALL extra. setUp prepares settings and switches to manual P on the wide
 * camera. The tests then change the self timer, save into a slot or cancel, and load the slot to
 * check the current mode and values. Slots are pages of a ViewPager2 whose page index is the label
 * minus one, and confirmations go through a message dialog fragment whose buttons are clicked.
 * Each helper idles the main looper after its action, so posted work runs before the next check.
 */
package com.velnenor.photopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.configuration.parameters.MemoryRecallData;
import com.velnenor.photopro.configuration.parameters.MrMode;
import com.velnenor.photopro.configuration.parameters.SelfTimer;
import com.velnenor.photopro.device.CameraInfo.CameraId;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CameraSettings;
import com.velnenor.photopro.setting.CommonSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MemoryRecallActivityTest {

    private CameraProSetting mSetting;

    @Before
    public void setUp() {
        mSetting = ScreenTestSupport.prepareSettings();
        // Manual P on the wide camera is the layout mode that the saved slot is expected to
        // record.
        mSetting.changeCameraSetting(CapturingMode.MANUAL_P, CameraId.WIDE);
    }

    @Test
    public void savesTheCurrentSettingsToTheChosenSlotAndAppliesThem() {
        // A timer value that differs from OFF, so the assertions can tell which slot received it.
        mSetting.set(CameraSettings.SELF_TIMER, SelfTimer.SELF_TIMER_10SEC);

        // Save to MR2.
        MemoryRecallActivity save = start(true);
        // Save mode shows the save header text.
        assertEquals(RuntimeEnvironment.getApplication().getString(
                        R.string.photopro_strings_memory_recall_save_to_mr_txt),
                ((TextView) save.findViewById(R.id.header_text)).getText().toString());
        // Label 2 is slot MR2, which is page 1.
        tapLabel(save, "2");
        clickSaveSet(save);
        clickDialogButton(save, DialogInterface.BUTTON_POSITIVE); // confirm the save
        MemoryRecallData saved = mSetting.get(CommonSettings.MEMORY_RECALL_DATA);
        // The slot records the capturing mode it was saved from.
        assertEquals(CapturingMode.MANUAL_P, saved.getLayoutMode(MrMode.MR2));
        assertEquals(SelfTimer.SELF_TIMER_10SEC, mSetting.get(MrMode.MR2, CameraSettings.SELF_TIMER));
        // MR1 still has its timer OFF, so the save wrote only to the chosen slot.
        assertEquals(SelfTimer.OFF, mSetting.get(MrMode.MR1, CameraSettings.SELF_TIMER));
        clickDialogButton(save, DialogInterface.BUTTON_POSITIVE); // "saved"
        // The second dialog's positive button finishes the screen.
        assertTrue(save.isFinishing());

        // A later change leaves the slot as saved; loading MR2 applies it.
        mSetting.set(CameraSettings.SELF_TIMER, SelfTimer.OFF);
        // Load mode; page 1 is chosen directly rather than through its label.
        MemoryRecallActivity load = start(false);
        choosePage(load, 1);
        clickSaveSet(load);
        // Loading switches the current capturing mode to MR with MR2 selected, and the slot's
        // 10-second timer replaces the OFF set just before.
        assertEquals(CapturingMode.MR, mSetting.getCurrentCapturingMode());
        assertEquals(MrMode.MR2, mSetting.get(CommonSettings.MEMORY_RECALL_DATA).getMrMode());
        assertEquals(SelfTimer.SELF_TIMER_10SEC, mSetting.get(CameraSettings.SELF_TIMER));
        assertTrue(load.isFinishing());
    }

    @Test
    public void cancellingTheSaveLeavesTheSlotsAlone() {
        mSetting.set(CameraSettings.SELF_TIMER, SelfTimer.SELF_TIMER_10SEC);
        MemoryRecallActivity save = start(true);
        choosePage(save, 1);
        clickSaveSet(save);
        // The negative button cancels the save and still finishes the screen.
        clickDialogButton(save, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(save.isFinishing());
        // MR2 keeps the OFF timer it had before, so nothing was written.
        assertEquals(SelfTimer.OFF, mSetting.get(MrMode.MR2, CameraSettings.SELF_TIMER));
    }

    @Test
    public void finishesAtOnceWithoutPreparedSettings() {
        // Clearing the singleton by reflection leaves the screen with no prepared settings.
        ReflectionHelpers.setStaticField(CameraProSetting.class, "sInstance", null);
        MemoryRecallActivity activity = Robolectric.buildActivity(MemoryRecallActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        // The content frame is not found, so the screen finished without building its content.
        assertNull(activity.findViewById(R.id.content_frame));
    }

    /**
     * Builds from an explicit intent carrying the mode flag, then idles the looper so posted
     * start-up work is done before the test acts.
     */
    private static MemoryRecallActivity start(boolean saveMemoryRecall) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemoryRecallActivity.class)
                .putExtra(MemoryRecallActivity.EXTRA_IS_SAVE_MEMORY_RECALL, saveMemoryRecall);
        MemoryRecallActivity activity =
                Robolectric.buildActivity(MemoryRecallActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void choosePage(MemoryRecallActivity activity, int page) {
        ((ViewPager2) activity.findViewById(R.id.memory_recall_view_page)).setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks each label whose text equals the given one, then checks that the pager moved to the
     * label minus one, for example "2" to page 1.
     */
    private static void tapLabel(MemoryRecallActivity activity, String label) {
        ViewGroup picker = activity.findViewById(R.id.memory_recall_label_picker);
        for (int i = 0; i < picker.getChildCount(); i++) {
            TextView view = ((ViewGroup) picker.getChildAt(i)).findViewById(R.id.label);
            // contentEquals compares the String with the CharSequence text regardless of its
            // concrete type.
            if (label.contentEquals(view.getText())) {
                view.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.parseInt(label) - 1,
                ((ViewPager2) activity.findViewById(R.id.memory_recall_view_page)).getCurrentItem());
    }

    private static void clickSaveSet(MemoryRecallActivity activity) {
        ((Button) activity.findViewById(R.id.memory_recall_button_save_set)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickDialogButton(MemoryRecallActivity activity, int which) {
        // The dialog fragment is found by its tag, and it holds a platform AlertDialog whose
        // button is clicked.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("SettingMessageDialogFragment");
        ((AlertDialog) dialog.getDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
