/*
 * Photo preview state used while autofocus is locked. It reuses the parent's handling, but ignores
 * AF requests, session creation, EVF and session-ready events, and records a preview stop instead
 * of performing it. Cancelling AF moves to the AF-mode-changing state and hands over any recorded
 * stop. Prepare-snapshot and tracked-object captures pass the opposite boolean values to those the
 * parent passes.
 */
package com.velnenor.photopro.device.state;

import com.velnenor.photopro.device.SnapshotRequest;

public class DeviceStatePhotoPreviewWithAfLocked extends DeviceStatePhotoPreview {

    /**
     * Shadows the parent's private field of the same name; handleStopPreview sets it and only
     * handleCancelAutoFocus reads it.
     */
    private boolean mIsPreviewStopRequested;

    DeviceStatePhotoPreviewWithAfLocked() {
        // Both parent flags are false, so entry() neither restarts nor stops the preview.
        super("StatePhotoPreviewWithAfLocked", false, false);
        mIsPreviewStopRequested = false;
    }

    @Override
    public void handleRequestAutoFocus(DeviceStateContext context, Object... args) {
    }

    @Override
    public void handleCancelAutoFocus(DeviceStateContext context, Object... args) {
        cancelAutoFocus(context);
        setNextState(new DeviceStateAfModeChanging(false, mIsPreviewStopRequested));
    }

    @Override
    public void handleOnAutoFocusDone(DeviceStateContext context, Object... args) {
    }

    @Override
    public void handleCreateSession(DeviceStateContext context, Object... args) {
    }

    @Override
    public void handleEvfPrepared(DeviceStateContext context, Object... args) {
    }

    @Override
    public void handleCaptureSessionReady(DeviceStateContext context, Object... args) {
    }

    @Override
    public void handleRequestPrepareSnapshot(DeviceStateContext context, Object... args) {
        String tag = (String) args[0];
        requestPrepareSnapshot(context, tag, false);
        setNextState(new DeviceStatePhotoPrepareSnapshot(true));
    }

    @Override
    public void handleCaptureAfterObjectTracked(DeviceStateContext context, Object... args) {
        SnapshotRequest snapshotRequest = (SnapshotRequest) args[0];
        String tag = (String) args[1];
        boolean isFlashRequired = (boolean) args[2];

        context.setSnapshotRequestInfo(snapshotRequest, isFlashRequired);
        setNextState(new DeviceStatePhotoCaptureWaitingTrackedObject(tag, true));
    }

    @Override
    public void handleBurstCaptureAfterObjectTracked(DeviceStateContext context, Object... args) {
        SnapshotRequest snapshotRequest = (SnapshotRequest) args[0];
        String tag = (String) args[1];
        boolean isFlashRequired = (boolean) args[2];
        boolean isAfLocked = (boolean) args[3];

        context.setSnapshotRequestInfo(snapshotRequest, isFlashRequired);
        setNextState(new DeviceStateBurstWaitingTrackedObject(tag, isAfLocked, true));
    }

    @Override
    public void handleStopPreview(DeviceStateContext context, Object... args) {
        // The stop is deferred and only carried into the AF cancel transition.
        mIsPreviewStopRequested = true;
    }
}
