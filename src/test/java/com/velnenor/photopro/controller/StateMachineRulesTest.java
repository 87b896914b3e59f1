/*
 * Checks StateMachine.isAccepted against a table of state and event pairs, with one test for each
 * group of states. Two helpers assert that every listed event is accepted, or rejected, in a given
 * state, and they name the pair in the failure message. CLOSED and ERROR are checked for
 * reopening, and the two previews for what each may start. The capture and recording states are
 * checked for what they hold off, and CLOSING is checked against the whole event enum.
 */
package com.velnenor.photopro.controller;

import static com.velnenor.photopro.controller.StateMachine.TransitterEvent.EVENT_APPLY_CHANGED_SETTING;
import static com.velnenor.photopro.controller.StateMachine.TransitterEvent.EVENT_CAPTURE;
import static com.velnenor.photopro.controller.StateMachine.TransitterEvent.EVENT_CAPTURE_BURST;
import static com.velnenor.photopro.controller.StateMachine.TransitterEvent.EVENT_CAPTURE_CANCEL;
import static com.velnenor.photopro.controller.StateMachine.TransitterEvent.EVENT_PAUSE_RECORDING;
import static com.velnenor.photopro.controller.StateMachine.TransitterEvent.EVENT_REQUEST_SWITCH_MODE_AND_CAMERA;
import static com.velnenor.photopro.controller.StateMachine.TransitterEvent.EVENT_RESUME_RECORDING;
import static com.velnenor.photopro.controller.StateMachine.TransitterEvent.EVENT_SET_TOUCHED_POSITION;
import static com.velnenor.photopro.controller.StateMachine.TransitterEvent.EVENT_START_MONITOR_HISTOGRAM;
import static com.velnenor.photopro.controller.StateMachine.TransitterEvent.EVENT_START_RECORDING;
import static com.velnenor.photopro.controller.StateMachine.TransitterEvent.EVENT_STOP_RECORDING;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velnenor.photopro.controller.StateMachine.State;
import com.velnenor.photopro.controller.StateMachine.TransitterEvent;

import org.junit.Test;

/**
 * Which application events each state of the state machine accepts.
 */
public class StateMachineRulesTest {

    /**
     * Asserts the events one at a time, so the first failing pair stops the test and the later
     * pairs go unchecked. Called with no events, it asserts nothing.
     */
    private static void accepts(State state, TransitterEvent... events) {
        for (TransitterEvent event : events) {
            assertTrue(state + " should accept " + event, StateMachine.isAccepted(state, event));
        }
    }

    /**
     * Works like accepts but with assertFalse. The message joins the state and the event as
     * strings, so a failure names the exact pair.
     */
    private static void rejects(State state, TransitterEvent... events) {
        for (TransitterEvent event : events) {
            assertFalse(state + " should reject " + event, StateMachine.isAccepted(state, event));
        }
    }

    @Test
    public void closedCameraOnlyOpensAndKeepsSettings() {
        // A closed camera must take the switch request and setting or histogram events, but
        // nothing that needs a running camera.
        accepts(State.CLOSED, EVENT_REQUEST_SWITCH_MODE_AND_CAMERA, EVENT_APPLY_CHANGED_SETTING,
                EVENT_START_MONITOR_HISTOGRAM);
        rejects(State.CLOSED, EVENT_CAPTURE, EVENT_CAPTURE_BURST, EVENT_START_RECORDING,
                EVENT_SET_TOUCHED_POSITION);
        // ERROR follows the same switch-request rule as CLOSED, and it still refuses a capture.
        accepts(State.ERROR, EVENT_REQUEST_SWITCH_MODE_AND_CAMERA);
        rejects(State.ERROR, EVENT_CAPTURE);
    }

    @Test
    public void photoPreviewCapturesButDoesNotRecord() {
        accepts(State.PHOTO_PREVIEW, EVENT_CAPTURE, EVENT_CAPTURE_BURST, EVENT_CAPTURE_CANCEL,
                EVENT_REQUEST_SWITCH_MODE_AND_CAMERA, EVENT_SET_TOUCHED_POSITION);
        rejects(State.PHOTO_PREVIEW, EVENT_START_RECORDING, EVENT_STOP_RECORDING);
        // VIDEO_PREVIEW is the reverse of the photo preview: recording may start here, while still
        // capture and burst are refused.
        accepts(State.VIDEO_PREVIEW, EVENT_START_RECORDING, EVENT_REQUEST_SWITCH_MODE_AND_CAMERA);
        rejects(State.VIDEO_PREVIEW, EVENT_CAPTURE, EVENT_CAPTURE_BURST);
    }

    @Test
    public void aRunningCaptureOrRecordingHoldsOffSwitching() {
        rejects(State.CAPTURING, EVENT_REQUEST_SWITCH_MODE_AND_CAMERA, EVENT_CAPTURE,
                EVENT_CAPTURE_BURST);
        // Of the events checked, a burst accepts only its cancel; a second burst request is
        // refused.
        accepts(State.BURST_CAPTURING, EVENT_CAPTURE_CANCEL);
        rejects(State.BURST_CAPTURING, EVENT_CAPTURE_BURST, EVENT_REQUEST_SWITCH_MODE_AND_CAMERA);
        // RECORDING accepts a capture during recording, but not a second start or a resume. A
        // resume is accepted only in RECORDING_PAUSED, below.
        accepts(State.RECORDING, EVENT_CAPTURE, EVENT_PAUSE_RECORDING, EVENT_STOP_RECORDING);
        rejects(State.RECORDING, EVENT_REQUEST_SWITCH_MODE_AND_CAMERA, EVENT_START_RECORDING,
                EVENT_RESUME_RECORDING);
        accepts(State.RECORDING_PAUSED, EVENT_RESUME_RECORDING, EVENT_STOP_RECORDING);
        rejects(State.RECORDING_PAUSED, EVENT_PAUSE_RECORDING);
    }

    @Test
    public void closingRejectsEverything() {
        // Loops over TransitterEvent.values(), so any event added to the enum is also required to
        // be rejected while CLOSING.
        for (TransitterEvent event : TransitterEvent.values()) {
            rejects(State.CLOSING, event);
        }
    }
}
