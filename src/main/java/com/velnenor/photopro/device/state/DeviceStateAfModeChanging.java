/*
 * Holds the photo preview while an autofocus lock or cancel is in progress, keeping the id from
 * the latest AF-requested callback and choosing the next state when a matching AF-done or
 * AF-canceled result arrives. A matching AF-done result moves to the AF-locked preview unless a
 * cancel is pending. A cancel result moves back to the plain preview. Capture and prepare-snapshot
 * events that arrive meanwhile are not run here: they are queued with their parameters and
 * re-posted to the context in arrival order when the state exits, so the next state handles them.
 * entry creates the queue and must run before any of those handlers; exit drops it.
 */
package com.velnenor.photopro.device.state;

import com.velnenor.photopro.device.CameraDeviceHandler;
import com.velnenor.photopro.device.DeviceStateMachine;
import com.velnenor.photopro.util.CamLog;

import java.util.LinkedList;
import java.util.Queue;

public class DeviceStateAfModeChanging extends
        DeviceStatePhotoPreview {
    /**
     * Id from the last AF-requested callback, -1 until one arrives, so an AF-done result before
     * then is rejected unless its own id is also -1.
     */
    private int mRequestedId;
    private boolean mIsLockFocus;
    /**
     * While set, a matching AF-done result is still reported but does not select the AF-locked
     * preview.
     */
    private boolean mIsCancelRequested;
    /**
     * Passed on to the plain preview state chosen when AF is canceled.
     */
    private boolean mIsPreviewStopRequested;

    /**
     * FIFO queue created in entry and cleared in exit, so re-posted events keep their arrival
     * order.
     */
    private Queue<PostEventAndParams> mPostEventQueue;

    /**
     * An event and its parameters, posted again when this state exits.
     */
    private class PostEventAndParams {
        DeviceStateMachine.DeviceTransitterEvent event;
        Object[] params;

        private PostEventAndParams(
                DeviceStateMachine.DeviceTransitterEvent event,
                Object[] params) {
            this.event = event;
            this.params = params;
        }
    }

    /**
     * Creates a new DeviceStateAfModeChanging object.
     */

    DeviceStateAfModeChanging(boolean isLockFocus) {
        super("StateAfModeChanging", false, false);
        mRequestedId = -1;
        mIsCancelRequested = false;
        mIsLockFocus = isLockFocus;
        mIsPreviewStopRequested = false;
    }

    /**
     * Like the first constructor, but forwards callStopPreview to the preview base and also keeps
     * it for the cancel path.
     */
    DeviceStateAfModeChanging(boolean isLockFocus, boolean callStopPreview) {
        super("StateAfModeChanging", false, callStopPreview);
        mRequestedId = -1;
        mIsCancelRequested = false;
        mIsLockFocus = isLockFocus;
        mIsPreviewStopRequested = callStopPreview;
    }

    @Override
    public void entry(DeviceStateContext context) {
        mPostEventQueue = new LinkedList<PostEventAndParams>();
        // The starting cancel flag follows the constructor argument: a lock run starts expecting
        // to lock, and any other run starts as a cancel.
        if (mIsLockFocus) {
            mIsCancelRequested = false;
        } else {
            mIsCancelRequested = true;
        }
    }

    @Override
    public void exit(DeviceStateContext context) {

        if (!mPostEventQueue.isEmpty()) {
            PostEventAndParams postEventAndParams;
            // Each deferred event goes back through postDeviceEvent, so it is delivered again
            // after this state is left.
            while (!mPostEventQueue.isEmpty()) {
                postEventAndParams = mPostEventQueue.poll();
                if (postEventAndParams != null) {
                    context.postDeviceEvent(postEventAndParams.event, postEventAndParams.params);
                }
            }
        }
        // Dropped so that the next entry starts with a fresh, empty queue.
        mPostEventQueue = null;
    }

    /**
     * Session creation and EVF-prepared events are ignored while the AF mode is changing.
     */
    @Override
    public void handleCreateSession(DeviceStateContext context,
            Object... params) {
    }

    @Override
    public void handleEvfPrepared(DeviceStateContext context,
            Object... params) {
    }

    @Override
    public void handleRequestAutoFocus(DeviceStateContext context,
            Object... params) {
        requestAutoFocus(context);
        // A fresh AF request overrides any earlier cancel, so its done result leads to the
        // AF-locked preview.
        mIsCancelRequested = false;
    }

    @Override
    public void handleCancelAutoFocus(DeviceStateContext context,
            Object... params) {
        cancelAutoFocus(context);
        // After a cancel, a later AF-done result is still passed to the callback but no longer
        // leads to the locked preview.
        mIsCancelRequested = true;
    }

    @Override
    public void handleOnAutoFocusRequested(DeviceStateContext context,
            Object... params) {
        int requestId = (Integer) params[0];
        // Only the latest id is kept, so done results for older requests are dropped.
        mRequestedId = requestId;
    }

    @Override
    public void handleOnAutoFocusDone(DeviceStateContext context,
            Object... params) {
        int requestId = (Integer) params[0];
        boolean isFocused = (Boolean) params[1];

        // Example: after an AF-requested callback with id 5, a done result for id 4 is only
        // logged, with no callback and no state change.
        if (mRequestedId != requestId) {
            CamLog.d("Invalid request id. current:" + requestId
                    + ", expected:" + mRequestedId);
            return;
        }
        CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();
        if (!mIsCancelRequested) {
            setNextState(new DeviceStatePhotoPreviewWithAfLocked());
        }
        context.getCameraDeviceHandlerCallback()
                .onAutoFocusDone(sessionId, isFocused);
    }

    @Override
    public void handleOnAutoFocusCanceled(DeviceStateContext context,
            Object... params) {
        CameraDeviceHandler.CameraSessionId sessionId = context.getCameraInfo().getSessionId();
        // A cancel always returns to the plain preview with the stored stop-preview choice, and
        // removes both checkers after notifying the callback.
        setNextState(new DeviceStatePhotoPreview(false, mIsPreviewStopRequested));
        context.getCameraDeviceHandlerCallback()
                .onAutoFocusCanceled(sessionId);
        context.removeFocusRegionChecker();
        context.removeAutoFocusChecker();
    }

    @Override
    public void handleRequestPrepareSnapshot(DeviceStateContext context,
            Object... params) {
        // Deferred: the event is queued until exit re-posts it as EVENT_REQUEST_PREPARE_SNAPSHOT,
        // and the capture handlers below do the same with their own events.
        mPostEventQueue.offer(new PostEventAndParams(DeviceStateMachine.DeviceTransitterEvent.EVENT_REQUEST_PREPARE_SNAPSHOT, params));
    }

    @Override
    public void handleCapture(DeviceStateContext context,
            Object... params) {
        mPostEventQueue.offer(new PostEventAndParams(DeviceStateMachine.DeviceTransitterEvent.EVENT_CAPTURE, params));
    }

    @Override
    public void handleCaptureBurst(DeviceStateContext context, Object... params) {
        mPostEventQueue.offer(new PostEventAndParams(DeviceStateMachine.DeviceTransitterEvent.EVENT_CAPTURE_BURST, params));
    }

    @Override
    public void handleCaptureAfterObjectTracked(DeviceStateContext context,
            Object... params) {
        mPostEventQueue.offer(new PostEventAndParams(DeviceStateMachine.DeviceTransitterEvent.EVENT_CAPTURE_AFTER_OBJECT_TRACKED, params));
    }

    @Override
    public void handleBurstCaptureAfterObjectTracked(DeviceStateContext context,
            Object... params) {
        mPostEventQueue.offer(new PostEventAndParams(DeviceStateMachine.DeviceTransitterEvent.EVENT_CAPTURE_BURST_AFTER_OBJECT_TRACKED, params));
    }
}
