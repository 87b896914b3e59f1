/*
 * Drives the debug camera settings screen under Robolectric and checks that clicking its rows
 * changes the values stored in CameraProSetting. setUp prepares the shared settings, starts the
 * activity and lays its recycler view out at a fixed, very tall size so that rows exist as child
 * views. Each test then clicks a row by child index and reads the stored value back from the same
 * settings object. Child indexes are used as list positions, which holds as long as the list is
 * laid out from its top.
 */
package com.velnenor.photopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.debug.DebugCameraSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DebugCameraSettingsActivityTest {

    /**
     * The settings instance the screen writes to; the assertions read values from it directly.
     */
    private CameraProSetting mSetting;
    private DebugCameraSettingsActivity mActivity;
    private RecyclerView mList;

    @Before
    public void setUp() {
        mSetting = ScreenTestSupport.prepareSettings();
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are looked up.
        mActivity = Robolectric.buildActivity(DebugCameraSettingsActivity.class).setup().get();
        mList = mActivity.findViewById(R.id.settings_recycler_view);
        // Without a layout pass the recycler view has no child rows, and getChildAt would return
        // null.
        layOut();
    }

    private void layOut() {
        // Runs queued main-looper work first, such as adapter updates, so the layout below binds
        // the current data.
        shadowOf(Looper.getMainLooper()).idle();
        // Exact specs of 1000 by 20000 pixels give a tall viewport, so the rows the tests index
        // are laid out and bound rather than left off screen.
        mList.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        mList.layout(0, 0, 1000, 20000);
    }

    @Test
    public void pickedCapturingModeIsApplied() {
        // Row 0 is the capturing mode; its dialog lists auto, P, S and M.
        mList.getChildAt(0).performClick();
        // The row click shows the choice dialog, which is taken as the latest dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // The item view is built from the adapter because performItemClick needs a view. Position
        // 1 picks the second choice, which the assertion expects to be CapturingMode.MANUAL_P.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        // The choice is applied through posted work, so the looper is idled before the setting is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CapturingMode.MANUAL_P, mSetting.get(CommonSettings.CAPTURING_MODE));
    }

    @Test
    public void switchRowTogglesItsStoredSetting() {
        // More than three rows are needed so that the search below, which starts at row 3, has
        // candidates.
        assertTrue(mList.getAdapter().getItemCount() > 3);
        int position = -1;
        // Scans from row 3 for the first row whose switch is visible and enabled; the loop stops
        // as soon as position is no longer negative.
        for (int i = 3; i < mList.getChildCount() && position < 0; i++) {
            Switch rowSwitch = mList.getChildAt(i).findViewById(R.id.setting_value_switch);
            if (rowSwitch != null && rowSwitch.getVisibility() == View.VISIBLE && rowSwitch.isEnabled()) {
                position = i;
            }
        }
        // Fails the test when no laid-out row has a usable switch.
        assertTrue(position > 0);
        boolean checked = ((Switch) mList.getChildAt(position).findViewById(R.id.setting_value_switch)).isChecked();
        // The click goes to the row, not to the switch, so the row's own handler must toggle the
        // stored value.
        mList.getChildAt(position).performClick();
        // Lays out again so that the rebound row is the one read.
        layOut();
        // The list is rebuilt from the stored settings, so the row shows the stored value.
        assertNotEquals(checked,
                ((Switch) mList.getChildAt(position).findViewById(R.id.setting_value_switch)).isChecked());
    }
}
