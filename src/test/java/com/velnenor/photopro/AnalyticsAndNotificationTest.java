/*
 * Tests of the viewfinder's analytics events and of the notification that a thermal change posts,
 * using the helpers and setUp of PhotoProActivityTest. An event counts as logged when a log line
 * under the "Idd" tag starts with "event: " and the message type. The shoot and record helpers
 * wait for one more MediaStore row, then drain the saving executor and the main looper, so the
 * listeners that run after saving have finished before the counts are read. The privacy policy is
 * switched in the settings singleton between captures, so one test can compare a declined capture
 * with an accepted one.
 */
package com.velnenor.photopro;

import static com.velnenor.photopro.PhotoProActivityTest.count;
import static com.velnenor.photopro.PhotoProActivityTest.shown;
import static com.velnenor.photopro.PhotoProActivityTest.start;
import static com.velnenor.photopro.PhotoProActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velnenor.photopro.configuration.parameters.PrivacyPolicy;
import com.velnenor.photopro.notification.NotificationId;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.MessageType;
import com.velnenor.photopro.setting.SettingsFactory;
import com.velnenor.photopro.storage.SavingTaskManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ExecutorService;


/**
 * Analytics of the viewfinder's captures and recordings through the Idd stand-in, and the
 * recording time guide that heat posts as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndNotificationTest {

    @Before
    public void setUp() {
        // A fresh PhotoProActivityTest instance runs its own setUp, so each test here starts from
        // the same state.
        new PhotoProActivityTest().setUp();
    }

    /** How many events of the probe message type the Idd stand-in accepted. */
    private static int logged(String messageType) {
        // For example, the type "PhotoProPhotoTaken" matches lines that begin "event:
        // PhotoProPhotoTaken".
        int logged = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Idd")) {
            if (item.msg.startsWith("event: " + messageType)) {
                logged++;
            }
        }
        return logged;
    }

    private static void shoot(PhotoProActivity activity) throws Exception {
        Uri images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        // The count taken beforehand lets the test detect exactly one new image.
        int before = count(images);
        // After a start or an earlier shot, the shutter may not be shown yet.
        waitUntil(() -> shown(activity.findViewById(R.id.single_shooting)));
        activity.findViewById(R.id.single_shooting).performClick();
        waitUntil(() -> count(images) == before + 1);
        awaitStored(activity);
    }

    /** Records until the duration shows the given time, then stops and waits for the video. */
    private static void record(PhotoProActivity activity, String duration) throws Exception {
        Uri videos = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        int before = count(videos);
        waitUntil(() -> shown(activity.findViewById(R.id.recording)));
        activity.findViewById(R.id.recording).performClick();
        // The first click starts recording; the second click, on the same view, comes once the
        // duration text equals the given string, for example "00:00:01".
        waitUntil(() -> duration.contentEquals(((TextView) activity.findViewById(R.id.duration)).getText()));
        activity.findViewById(R.id.recording).performClick();
        waitUntil(() -> count(videos) == before + 1);
        awaitStored(activity);
    }

    /** Waits until the saving worker is done with what it holds and its listeners have run. */
    private static void awaitStored(PhotoProActivity activity) throws Exception {
        // The chain of private fields goes from the state machine to the saving manager to its
        // executor, and it breaks if any of those names changes.
        Object stateMachine = ReflectionHelpers.getField(activity, "mStateMachine");
        SavingTaskManager saving = ReflectionHelpers.getField(stateMachine, "mSavingTaskManager");
        ExecutorService worker = ReflectionHelpers.getField(saving, "mExecutor");
        // get() blocks the test thread until the empty task has run on the saving executor.
        worker.submit(() -> { }).get();
        // the saving listener runs on the UI thread
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setPrivacyPolicy(PrivacyPolicy policy) {
        // Writing to the shared settings singleton takes effect for the next capture.
        CameraProSetting.getInstance().set(CommonSettings.PRIVACY_POLICY, policy);
    }

    @Test
    public void captureLogsAPhotoEventOnlyWithThePolicyAccepted() throws Exception {
        PhotoProActivity activity = start(new Intent(Intent.ACTION_MAIN));
        setPrivacyPolicy(PrivacyPolicy.DECLINE);
        shoot(activity);
        setPrivacyPolicy(PrivacyPolicy.ACCEPT);
        shoot(activity);
        waitUntil(() -> logged("PhotoProPhotoTaken") > 0);
        // The wait ends after the accepted shot logs, and the exact count of 1 shows that the
        // declined shot logged nothing.
        assertEquals(1, logged("PhotoProPhotoTaken"));
    }

    @Test
    public void recordingLogsAVideoEventOnlyWithThePolicyAccepted() throws Exception {
        PhotoProActivity activity = start(new Intent(MediaStore.INTENT_ACTION_VIDEO_CAMERA));
        setPrivacyPolicy(PrivacyPolicy.DECLINE);
        record(activity, "00:00:01");
        setPrivacyPolicy(PrivacyPolicy.ACCEPT);
        record(activity, "00:00:02");
        waitUntil(() -> logged("PhotoProVideoRecorded") > 0);
        // As with photos, only the recording made under ACCEPT is counted.
        assertEquals(1, logged("PhotoProVideoRecorded"));
    }

    @Test
    public void heatPostsTheRecordingTimeGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhotoProActivity activity = start(new Intent(MediaStore.INTENT_ACTION_VIDEO_CAMERA));
        waitUntil(() -> shown(activity.findViewById(R.id.recording)));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        // Setting the thermal status to moderate while the video viewfinder is shown is what posts
        // the guide.
        shadowOf(app.getSystemService(PowerManager.class))
                .setCurrentThermalStatus(PowerManager.THERMAL_STATUS_MODERATE);
        waitUntil(() -> shadowOf(notifications).size() == 1);
        // The notification's channel must have been created along with it.
        String channel = app.getString(NotificationId.RECOMMENDED_SETTINGS.getChannelIdResId());
        assertTrue(notifications.getNotificationChannel(channel) != null);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // Applying the big content view inflates the remote views into a real view tree, so their
        // buttons can be clicked.
        View guide = notification.bigContentView.apply(app, new FrameLayout(app));

        // open: the settings screen that leads to the recommended settings
        guide.findViewById(R.id.notification_open_recommended_settings).performClick();
        // The click's pending intent starts an activity, and the shadow application records it.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(BasicModeCameraSettingsActivity.class.getName(), open.getComponent().getClassName());
        // setup() runs create, start and resume, and at that point the settings screen starts the
        // recommended settings screen.
        ActivityController<BasicModeCameraSettingsActivity> settings =
                Robolectric.buildActivity(BasicModeCameraSettingsActivity.class, open).setup();
        assertEquals(RecommendedSettingsActivity.class.getName(),
                shadowOf(settings.get()).getNextStartedActivity().getComponent().getClassName());
        // its audio listener stays with the process's audio device manager until it pauses
        settings.pause().stop().destroy();

        // do not show again
        guide.findViewById(R.id.notification_do_not_show_again).performClick();
        // Draining the main looper lets the never-show handling finish before the setting is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A newly created settings object reads the stored flag, so the check covers what was
        // saved.
        assertTrue(SettingsFactory.create(app, null).getMessageSettings()
                .isNeverShow(MessageType.RECOMMENDED_SETTINGS_NOTIFICATION));
    }
}
