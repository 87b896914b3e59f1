/*
 * Checks that the permission helper reports whether all the given permissions are granted and,
 * when some are not, starts an activity for result that asks only for the missing ones.
 */
package com.velnenor.photopro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionsUtilTest {

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void missingPermissionsAreRequestedForResult() {
        // Robolectric builds and sets up a plain activity that the requests are started from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Only CAMERA is granted, so location stays missing.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        assertFalse(PermissionsUtil.arePermissionsGranted(activity, PERMISSIONS));
        // The true result goes with a started request, which the next lines find; 13 is the
        // request code it is started with.
        assertTrue(PermissionsUtil.checkAndRequestSelfPermissions(activity, 0, 13, PERMISSIONS));

        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(13, request.requestCode);
        // Only the permission still missing is asked for.
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                request.intent.getStringArrayExtra(PermissionsUtil.EXTRA_REQUEST_PERMISSIONS_NAMES));
    }

    @Test
    public void grantedPermissionsStartNoRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);

        assertTrue(PermissionsUtil.arePermissionsGranted(activity, PERMISSIONS));
        assertTrue(PermissionsUtil.arePermissionsGranted(activity));
        // With everything granted it returns false and starts nothing, and the overload without a
        // list also reports granted.
        assertFalse(PermissionsUtil.checkAndRequestSelfPermissions(activity, 12));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
