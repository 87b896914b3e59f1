package com.velnenor.photopro.device;

import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;
import android.view.Surface;

/**
 * Base of the checkers that the capture session callback feeds with every capture event. Each
 * hook does nothing here; a checker overrides the ones it watches and posts its notifications
 * to the handler it was given.
 */
public abstract class CaptureResultCheckerBase {

    protected final Handler mHandler;

    public CaptureResultCheckerBase(Handler handler) {
        mHandler = handler;
    }

    public void checkOnStarted(CaptureRequest request) {
    }

    public void checkOnPartial(CaptureRequest request, CaptureResult partialResult) {
    }

    public void checkOnCompleted(CaptureRequest request, CaptureResultHolder resultHolder) {
    }

    public void checkOnFailed(CaptureRequest request, CaptureFailure failure) {
    }

    public void checkOnBufferLost(CaptureRequest request, Surface target, long frameNumber) {
    }
}
