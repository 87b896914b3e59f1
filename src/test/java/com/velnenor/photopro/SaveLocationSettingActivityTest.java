/*
 * Checks that the save location screen finishes at once and adds no fragment to its content frame
 * in two cases: when there is no caller, and when the caller has only the expected package name
 * without its signature.
 */
package com.velnenor.photopro;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The screen opens only for Google Photos with its platform signature, which no test has, so
 * these check that every other caller is turned away.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveLocationSettingActivityTest {

    private static final String GOOGLE_PHOTOS = "com.google.android.apps.photos";

    @Before
    public void setUp() {
        ScreenTestSupport.prepareSettings();
    }

    @Test
    public void startWithoutACallerIsRefused() {
        // No calling package is set, so the screen has no caller to check.
        SaveLocationSettingActivity activity =
                Robolectric.buildActivity(SaveLocationSettingActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    @Test
    public void googlePhotosNameFromAnUnsignedAppIsRefused() {
        PackageInfo impostor = new PackageInfo();
        impostor.packageName = GOOGLE_PHOTOS;
        // The installed package info carries only the name and no signatures, so the package
        // exists but cannot match a required signature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(impostor);
        ActivityController<SaveLocationSettingActivity> controller =
                Robolectric.buildActivity(SaveLocationSettingActivity.class);
        // The calling package is set on the shadow before setup runs the lifecycle, so it is in
        // place when the screen checks its caller.
        shadowOf(controller.get()).setCallingPackage(GOOGLE_PHOTOS);
        SaveLocationSettingActivity activity = controller.setup().get();
        assertTrue(activity.isFinishing());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }
}
