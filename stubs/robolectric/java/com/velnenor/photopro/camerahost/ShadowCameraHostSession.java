/*
 * Stand-in for the camera hardware, part 3 of 4: capture sessions. A Robolectric shadow of
 * CameraCaptureSessionImpl that runs each capture as a frame: onCaptureStarted, an image to each
 * target that belongs to an ImageReader, onCaptureCompleted with a result built from the
 * request (CameraHost.newResult), and onCaptureSequenceCompleted at the end of a capture. A
 * repeating request produces a frame about every 33 ms until it is stopped, or until the session
 * is closed, by the app or by the device's next session.
 */
package com.velnenor.photopro.camerahost;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.hardware.camera2.params.OutputConfiguration;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Frames are made up on this session's own HandlerThread, one per request, every 33 ms for a
 * repeating request. Unlike a device, it gives images only to ImageReader targets, and the
 * result's AE and AF states follow fixed rules with no scanning or precapture.
 */
@Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
public class ShadowCameraHostSession extends ShadowCameraCaptureSessionImpl {

    private static final long FRAME_INTERVAL_MS = 33;

    /** The sessions that have run frames and are not closed yet. */
    private static final Set<ShadowCameraHostSession> sOpenSessions =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    @RealObject
    private CameraCaptureSessionImpl mSession;

    private HandlerThread mFrameThread;
    private Handler mFrameHandler;
    private int mNextSequenceId = 1;
    private long mNextFrameNumber = 1;
    private int mAfState = CameraMetadata.CONTROL_AF_STATE_INACTIVE;
    private final CameraHost.VendorState mVendorState = new CameraHost.VendorState();
    private Runnable mRepeatingTask;
    private boolean mClosed = false;

    private synchronized Handler frameHandler() {
        if (mFrameHandler == null) {
            mFrameThread = new HandlerThread("CameraHostFrames");
            mFrameThread.start();
            mFrameHandler = new Handler(mFrameThread.getLooper());
        }
        return mFrameHandler;
    }

    private static Executor executorOf(Handler handler) {
        Handler target = handler != null ? handler
                : new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        // With a null handler, the platform uses the calling thread's looper and rejects a thread
        // without one; this stub falls back to the main looper instead.
        return target::post;
    }

    @Implementation
    @Override
    protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback,
            Handler handler) {
        return submit(Collections.singletonList(request), executorOf(handler), callback, false);
    }

    @Implementation
    @Override
    protected int captureSingleRequest(CaptureRequest request, Executor executor,
            CameraCaptureSession.CaptureCallback callback) {
        return submit(Collections.singletonList(request), executor, callback, false);
    }

    @Implementation
    protected int captureBurst(List<CaptureRequest> requests,
            CameraCaptureSession.CaptureCallback callback, Handler handler) {
        return submit(requests, executorOf(handler), callback, false);
    }

    @Implementation
    protected int captureBurstRequests(List<CaptureRequest> requests, Executor executor,
            CameraCaptureSession.CaptureCallback callback) {
        return submit(requests, executor, callback, false);
    }

    @Implementation
    @Override
    protected int setRepeatingRequest(CaptureRequest request,
            CameraCaptureSession.CaptureCallback callback, Handler handler) {
        return submit(Collections.singletonList(request), executorOf(handler), callback, true);
    }

    @Implementation
    @Override
    protected int setSingleRepeatingRequest(CaptureRequest request, Executor executor,
            CameraCaptureSession.CaptureCallback callback) {
        return submit(Collections.singletonList(request), executor, callback, true);
    }

    @Implementation
    protected int setRepeatingBurst(List<CaptureRequest> requests,
            CameraCaptureSession.CaptureCallback callback, Handler handler) {
        return submit(requests, executorOf(handler), callback, true);
    }

    @Implementation
    protected int setRepeatingBurstRequests(List<CaptureRequest> requests, Executor executor,
            CameraCaptureSession.CaptureCallback callback) {
        return submit(requests, executor, callback, true);
    }

    @Implementation
    protected synchronized void stopRepeating() {
        // Unlike the platform, which ends the stopped repeating sequence with
        // onCaptureSequenceCompleted or onCaptureSequenceAborted, this stub only drops the pending
        // frame and sends neither.
        if (mRepeatingTask != null) {
            frameHandler().removeCallbacks(mRepeatingTask);
            mRepeatingTask = null;
        }
    }

    @Implementation
    protected synchronized void abortCaptures() {
        stopRepeating();
        // Pending frames are dropped silently, where the platform calls onCaptureFailed for the
        // captures it discards.
        if (mFrameHandler != null) {
            mFrameHandler.removeCallbacksAndMessages(null);
        }
    }

    @Implementation
    protected void finalizeOutputConfigurations(List<OutputConfiguration> configurations) {
        // The deferred surfaces are taken as they are; frames reach them from the next request.
    }

    @Implementation
    protected boolean isReprocessable() {
        // Fixed false, even for a session that was set up with an input configuration.
        return false;
    }

    /** Closes the open sessions of a device, as its next session does. */
    static void closeSessionsOf(Object device) {
        List<ShadowCameraHostSession> sessions;
        synchronized (sOpenSessions) {
            sessions = new ArrayList<>(sOpenSessions);
        }
        for (ShadowCameraHostSession session : sessions) {
            if (ReflectionHelpers.getField(session.mSession, "mDeviceImpl") == device) {
                session.mSession.close();
            }
        }
    }

    @Implementation
    @Override
    protected void close() {
        synchronized (this) {
            if (mClosed) {
                return;
            }
            sOpenSessions.remove(this);
            mClosed = true;
            abortCaptures();
            if (mFrameThread != null) {
                mFrameThread.quitSafely();
            }
        }
        super.close();
    }

    private synchronized int submit(List<CaptureRequest> requests, Executor executor,
            CameraCaptureSession.CaptureCallback callback, boolean repeating) {
        if (mClosed) {
            throw new IllegalStateException("Session has been closed; further changes are illegal.");
        }
        sOpenSessions.add(this);
        final int sequenceId = mNextSequenceId++;
        final List<CaptureRequest> burst = new ArrayList<>(requests);
        if (repeating) {
            stopRepeating();
            mRepeatingTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        runFrames(burst, executor, callback, sequenceId, false);
                    } catch (RejectedExecutionException e) {
                        // The app has shut its callback executor down: the stream ends.
                        stopRepeating();
                        return;
                    }
                    synchronized (ShadowCameraHostSession.this) {
                        if (mRepeatingTask == this) {
                            frameHandler().postDelayed(this, FRAME_INTERVAL_MS);
                        }
                    }
                }
            };
            frameHandler().post(mRepeatingTask);
        } else {
            frameHandler().post(() -> runFrames(burst, executor, callback, sequenceId, true));
        }
        return sequenceId;
    }

    private void runFrames(List<CaptureRequest> requests, Executor executor,
            CameraCaptureSession.CaptureCallback callback, int sequenceId, boolean endsSequence) {
        long frameNumber = 0;
        for (CaptureRequest request : requests) {
            frameNumber = runFrame(request, executor, callback, sequenceId);
        }
        if (endsSequence && callback != null) {
            final long lastFrame = frameNumber;
            executor.execute(() -> callback.onCaptureSequenceCompleted(mSession, sequenceId, lastFrame));
        }
    }

    private long runFrame(CaptureRequest request, Executor executor,
            CameraCaptureSession.CaptureCallback callback, int sequenceId) {
        final long frameNumber;
        final int afState;
        synchronized (this) {
            frameNumber = mNextFrameNumber++;
            afState = nextAfState(request);
        }
        final long timestamp = System.nanoTime();
        // AE is only ever CONVERGED, or LOCKED under an AE lock; a precapture trigger is ignored,
        // so SEARCHING and PRECAPTURE never appear.
        int aeState = Boolean.TRUE.equals(request.get(CaptureRequest.CONTROL_AE_LOCK))
                ? CameraMetadata.CONTROL_AE_STATE_LOCKED : CameraMetadata.CONTROL_AE_STATE_CONVERGED;
        final TotalCaptureResult result = CameraHost.newResult(request, sequenceId, frameNumber,
                timestamp, afState, aeState, mVendorState);
        if (callback != null) {
            executor.execute(() -> callback.onCaptureStarted(mSession, request, timestamp, frameNumber));
        }
        for (Surface target : targetsOf(request)) {
            ShadowCameraHostImageReader reader = ShadowCameraHostImageReader.forSurface(target);
            if (reader != null) {
                HostImage image = CameraHost.newImage(reader.getFormat(), reader.getWidth(),
                        reader.getHeight(), timestamp);
                if (image != null) {
                    reader.deliver(image);
                }
            }
        }
        if (callback != null) {
            executor.execute(() -> callback.onCaptureCompleted(mSession, request, result));
        }
        return frameNumber;
    }

    /**
     * An AF trigger locks focus at once (focused); a cancel unlocks it. Without a lock,
     * continuous AF reports passive focus and other modes inactive.
     */
    private int nextAfState(CaptureRequest request) {
        Integer trigger = request.get(CaptureRequest.CONTROL_AF_TRIGGER);
        Integer afMode = request.get(CaptureRequest.CONTROL_AF_MODE);
        // A device passes through ACTIVE_SCAN before either locked state and can report
        // NOT_FOCUSED_LOCKED; this stub goes straight to FOCUSED_LOCKED.
        if (trigger != null && trigger == CameraMetadata.CONTROL_AF_TRIGGER_START) {
            mAfState = CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED;
        } else if (trigger != null && trigger == CameraMetadata.CONTROL_AF_TRIGGER_CANCEL) {
            mAfState = CameraMetadata.CONTROL_AF_STATE_INACTIVE;
        } else if (mAfState != CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED) {
            boolean continuous = afMode != null
                    && (afMode == CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                    || afMode == CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
            mAfState = continuous ? CameraMetadata.CONTROL_AF_STATE_PASSIVE_FOCUSED
                    : CameraMetadata.CONTROL_AF_STATE_INACTIVE;
        }
        return mAfState;
    }

    private static Collection<Surface> targetsOf(CaptureRequest request) {
        Collection<Surface> targets = request.getTargets();
        return targets != null ? targets : Collections.emptyList();
    }
}
