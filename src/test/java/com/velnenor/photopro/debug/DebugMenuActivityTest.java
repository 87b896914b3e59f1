/*
 * Checks DebugMenuActivity against the build type set through ShadowBuild. A user build finishes
 * the activity during setup. A userdebug build shows DebugMenuFragment, whose device state
 * transition restriction switch turns that debug parameter on.
 */
package com.velnenor.photopro.debug;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.velnenor.photopro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugMenuActivityTest {

    @Test
    public void userBuildClosesTheMenu() {
        ShadowBuild.setType("user");
        DebugMenuActivity activity = Robolectric.buildActivity(DebugMenuActivity.class).setup().get();
        // isFinishing is true once finish() has been called during setup.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuSwitchSetsDebugParameter() {
        ShadowBuild.setType("userdebug");
        DebugMenuActivity activity = Robolectric.buildActivity(DebugMenuActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(fragment instanceof DebugMenuFragment);

        // The parameter starts off, so the later true can only come from the click.
        assertFalse(DebugParameterUtils.INSTANCE.isDeviceStateTransitionRestrictEnabled(activity));
        // Only the direct children of the root's first child are searched, and the switch is
        // matched by its label text. If none matches, no click happens and the last assertion
        // fails.
        ViewGroup list = (ViewGroup) ((ViewGroup) fragment.requireView()).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (item instanceof Switch && ((Switch) item).getText().toString().equals(
                    activity.getString(R.string.debug_menu_device_state_transition_restrict_txt))) {
                item.performClick();
            }
        }
        assertTrue(DebugParameterUtils.INSTANCE.isDeviceStateTransitionRestrictEnabled(activity));
    }
}
