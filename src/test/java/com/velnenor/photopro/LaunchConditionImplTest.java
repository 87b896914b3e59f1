/*
 * Unit-tests LaunchConditionImpl, which reads a launching Intent and answers what the camera
 * should do. Its answers cover the capturing mode and camera, whether the launch is one-shot,
 * quick or from an assistant, where output goes and which limits apply. Each test builds intents
 * from actions and extras and checks the getters without starting an activity. The video case also
 * passes the limits it reads through Configurations.initInSync to check how they are converted.
 */
package com.velnenor.photopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.velnenor.photopro.configuration.Configurations;
import com.velnenor.photopro.configuration.IntentReader;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.device.CameraInfo.CameraId;
import com.velnenor.photopro.storage.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchConditionImplTest {

    @Test
    public void imageCaptureIsAOneShotPhotoToTheCallersUri() {
        // A content Uri given by the caller as the place for the photo.
        Uri output = Uri.parse("content://media/external/images/media/7");
        LaunchConditionImpl condition = new LaunchConditionImpl(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output));
        assertTrue(condition.isOneShotPhoto());
        assertFalse(condition.isOneShotVideo());
        assertEquals(CapturingMode.ONE_SHOT_PHOTO, condition.getCapturingMode());
        assertEquals(output, condition.getExtraOutput());
        // When the caller gives an output Uri, the photo is not added to the media store, and its
        // storage type is INTERNAL.
        assertFalse(condition.shouldAddToMediaStore());
        assertEquals(Storage.StorageType.INTERNAL, condition.getStorageTypeForOneshot());
        assertTrue(condition.shouldNotRemainRecentTask());
        assertTrue(condition.isLaunchedByIntent());
    }

    @Test
    public void videoCaptureCarriesTheCallersLimits() {
        // The size limit is a long in bytes, the duration limit an int in seconds, and the quality
        // 0.
        LaunchConditionImpl condition = new LaunchConditionImpl(new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1_000_000L)
                .putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15)
                .putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0));
        assertTrue(condition.isOneShotVideo());
        assertEquals(CapturingMode.ONE_SHOT_VIDEO, condition.getCapturingMode());
        IntentReader.VideoQualityConfigurations limits = condition.getVideoQualityConfigurations();
        Configurations config = new Configurations();
        config.initInSync(limits);
        assertEquals(1_000_000L, config.getMaxFileSize());
        // The duration limit is kept in milliseconds, so 15 seconds becomes 15_000.
        assertEquals(15_000L, config.getMaxDuration());
        // Quality 0 counts as low video quality.
        assertTrue(config.isLowVideoQuality());
        assertTrue(config.hasLimitForSizeOrDuration());
        // Without limits, a video capture has none.
        config.initInSync(new LaunchConditionImpl(new Intent(MediaStore.ACTION_VIDEO_CAPTURE))
                .getVideoQualityConfigurations());
        // A video capture intent without extras gives neither a limit nor low quality.
        assertFalse(config.hasLimitForSizeOrDuration());
        assertFalse(config.isLowVideoQuality());
    }

    @Test
    public void quickLaunchActionsAreToldApartByTheWholeAction() {
        // The capturing mode extra is passed as the enum's ordinal.
        LaunchConditionImpl capture = new LaunchConditionImpl(
                new Intent(LaunchCondition.ACTION_QUICK_LAUNCH_AND_CAPTURE).putExtra(
                        LaunchCondition.EXTRA_LAUNCH_INTERNAL_CALLING_CAPTURING_MODE,
                        CapturingMode.BASIC_PHOTO.ordinal()));
        assertTrue(capture.isQuickLaunch());
        assertEquals(LaunchCondition.ExtraOperation.LAUNCH_AND_CAPTURE, capture.getExtraOperation());
        // clearExtraOperation resets the operation to NONE.
        capture.clearExtraOperation();
        assertEquals(LaunchCondition.ExtraOperation.NONE, capture.getExtraOperation());

        // The plain quick launch action yields no extra operation, unlike the capture variant
        // above, and its lock mode extra is also an ordinal.
        LaunchConditionImpl launch = new LaunchConditionImpl(new Intent(LaunchCondition.ACTION_QUICK_LAUNCH)
                .putExtra(LaunchCondition.EXTRA_LAUNCH_INTERNAL_CALLING_CAPTURING_MODE,
                        CapturingMode.VIDEO.ordinal())
                .putExtra(LaunchCondition.EXTRA_LOCK_MODE, LaunchCondition.LockMode.SECURE.ordinal()));
        assertTrue(launch.isQuickLaunch());
        assertEquals(LaunchCondition.ExtraOperation.NONE, launch.getExtraOperation());
        assertEquals(CapturingMode.VIDEO, launch.getCapturingMode());
        assertEquals(LaunchCondition.LockMode.SECURE, launch.getLockMode());
        assertTrue(launch.shouldNotRemainRecentTask());
        // A quick launch is not one-shot and has no output Uri.
        assertFalse(launch.isOneShot());
        assertNull(launch.getExtraOutput());
    }

    @Test
    public void frontCameraActionsAndGoogleAssistantPickModeAndCamera() {
        // The front video action alone, with no extras, picks VIDEO mode and the front camera.
        LaunchConditionImpl front = new LaunchConditionImpl(
                new Intent(LaunchCondition.ACTION_FRONT_VIDEO_CAMERA));
        assertEquals(CapturingMode.VIDEO, front.getCapturingMode());
        assertEquals(CameraId.FRONT, front.getCameraId());
        // a user's video launch opens the camera; recording at start is for the Assistant's command
        assertTrue(front.isGoogleAssistantLaunchOnly());

        // The still image camera action with timer and front camera extras counts as an assistant
        // launch that is not open-only, and its 3-second timer is read back.
        LaunchConditionImpl assistant = new LaunchConditionImpl(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)
                .putExtra(IntentReader.EXTRA_TIMER_DURATION_SECONDS, 3)
                .putExtra(IntentReader.EXTRA_USE_FRONT_CAMERA, true));
        assertTrue(assistant.isGoogleAssistantLaunch());
        assertFalse(assistant.isGoogleAssistantLaunchOnly());
        assertEquals(3, assistant.getGoogleAssistantSelfTimer());
        assertEquals(CameraId.FRONT, assistant.getCameraId());

        // The camera mode extra is a name string, read as LaunchCameraMode.SLOW_MOTION; the
        // open-only extra makes this an open-only launch.
        LaunchConditionImpl slowMotion = new LaunchConditionImpl(new Intent(MediaStore.INTENT_ACTION_VIDEO_CAMERA)
                .putExtra(IntentReader.EXTRA_LAUNCH_CAMERA_MODE, "SLOW_MOTION")
                .putExtra(IntentReader.EXTRA_CAMERA_OPEN_ONLY, true));
        assertEquals(LaunchCondition.LaunchCameraMode.SLOW_MOTION, slowMotion.getLaunchCameraMode());
        assertEquals(CapturingMode.SLOW_MOTION, slowMotion.getCapturingMode());
        assertTrue(slowMotion.isGoogleAssistantLaunchOnly());
        // clearLaunchCameraMode resets the mode to NONE.
        slowMotion.clearLaunchCameraMode();
        assertEquals(LaunchCondition.LaunchCameraMode.NONE, slowMotion.getLaunchCameraMode());
    }
}
