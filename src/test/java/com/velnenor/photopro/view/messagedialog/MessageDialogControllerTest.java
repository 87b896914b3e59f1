/*
 * Exercises MessageDialogController inside a Robolectric activity. Requests carry only a DialogId.
 * A settings fake reports a display count of 0, and reports never-show only for message types
 * placed in mNeverShow. Two of the controller's listeners record the ids of dialogs opened and
 * dismissed. Dialogs are closed through ShadowDialog, and the main looper is idled so posted work
 * runs before each check.
 */
package com.velnenor.photopro.view.messagedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.velnenor.photopro.setting.MessageSettings;
import com.velnenor.photopro.setting.MessageType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageDialogControllerTest {

    private final List<DialogId> mOpened = new ArrayList<>();
    private final List<DialogId> mDismissed = new ArrayList<>();
    private final Set<MessageType> mNeverShow = EnumSet.noneOf(MessageType.class);
    private MessageDialogController mController;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The setters and save do nothing, so settings never change during a test. Only
        // mNeverShow, filled before the requests, alters what isNeverShow returns.
        MessageSettings settings = new MessageSettings() {
            @Override
            public int getDisplayCount(MessageType messageType) {
                return 0;
            }

            @Override
            public void setDisplayCount(MessageType messageType, int displayCount) {
            }

            @Override
            public boolean isNeverShow(MessageType messageType) {
                return mNeverShow.contains(messageType);
            }

            @Override
            public void setNeverShow(MessageType messageType, boolean neverShow) {
            }

            @Override
            public void clearSavedMessageSettings() {
            }

            @Override
            public void save() {
            }
        };
        // Of the five listeners, only the last two record: the fourth adds dismissed ids and the
        // fifth adds opened ids. The first three ignore their requests.
        mController = new MessageDialogController(activity, settings, request -> { },
                request -> { }, request -> { }, request -> mDismissed.add(request.mDialogId),
                request -> mOpened.add(request.mDialogId));
    }

    /**
     * Builds a request with only its dialog id set; every other field keeps its default.
     */
    private static MessageDialogRequest request(DialogId id) {
        MessageDialogRequest request = new MessageDialogRequest();
        request.mDialogId = id;
        return request;
    }

    @Test
    public void dialogsWaitTheirTurnAndRepeatsAreDropped() {
        mController.request(request(DialogId.MEMORY_FULL));
        mController.request(request(DialogId.MAX_DURATION_REACHED));
        mController.request(request(DialogId.MEMORY_FULL));
        mController.request(request(DialogId.MAX_DURATION_REACHED));
        // Only the first request opens at once. MAX_DURATION_REACHED waits, and both repeats are
        // dropped, which the single open after each dismissal below confirms.
        assertEquals(List.of(DialogId.MEMORY_FULL), mOpened);
        assertTrue(mController.isCurrentDialogInList(List.of(DialogId.MEMORY_FULL)));

        ShadowDialog.getLatestDialog().dismiss();
        // Idling runs the queued main-thread work. After it, the dismissed dialog is recorded and
        // the waiting one has opened.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DialogId.MEMORY_FULL), mDismissed);
        assertEquals(List.of(DialogId.MEMORY_FULL, DialogId.MAX_DURATION_REACHED), mOpened);

        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // No third dialog opens, so the repeated MAX_DURATION_REACHED was never queued.
        assertFalse(mController.isOpened());
    }

    @Test
    public void removingTheOpenDialogShowsTheNextOneAndNeverShowIsKept() {
        mNeverShow.add(MessageType.REMOCON_CTA_DATA_CONSENT);
        // With REMOCON_CTA_DATA_CONSENT set to never show, the REMOTE_CONTROL_CTA request opens
        // nothing.
        mController.request(request(DialogId.REMOTE_CONTROL_CTA));
        assertFalse(mController.isOpened());

        mController.request(request(DialogId.MEMORY_FULL));
        mController.request(request(DialogId.MEMORY_SD_UNAVAILABLE));
        mController.request(request(DialogId.COOLING_MODE));
        // The list holds both the open MEMORY_FULL, which is dismissed, and the queued
        // MEMORY_SD_UNAVAILABLE, which is dropped. showDialogInList therefore opens COOLING_MODE
        // next.
        mController.removeDialogsInList(List.of(DialogId.MEMORY_FULL, DialogId.MEMORY_SD_UNAVAILABLE));
        mController.showDialogInList();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DialogId.MEMORY_FULL, DialogId.COOLING_MODE), mOpened);
        assertEquals(List.of(DialogId.MEMORY_FULL), mDismissed);

        // clear closes the open COOLING_MODE and leaves nothing queued to open once the looper
        // runs.
        mController.clear();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mController.isOpened());
    }
}
