/*
 * Wraps the base recorder controller's prepare, start and stop steps with entry and exit debug
 * traces, and its constructor can turn off the adjustment of recording time from recorder
 * notifications. Starting goes through startRecorder, which calls the base start and handles a
 * timeout itself. Each overridden step returns the base result unchanged.
 */
package com.velnenor.photopro.recorder.defaultrecorder;

import android.content.Context;
import android.os.Handler;

import com.velnenor.photopro.device.CameraActionSound;
import com.velnenor.photopro.recorder.RecorderController;
import com.velnenor.photopro.recorder.RecorderInterface;
import com.velnenor.photopro.recorder.RecorderParameters;
import com.velnenor.photopro.recorder.utility.Accessor;
import com.velnenor.photopro.util.CamLog;

import java.util.concurrent.TimeoutException;

/**
 * Recorder controller that adds trace logging around the
 * prepare, start and stop handling of {@link BaseRecorderController}.
 */
public class VanillaCameraRecorderController extends BaseRecorderController {

    /**
     * A compile-time constant, so setting it to false makes every trace call a no-op.
     */
    private static final boolean TRACE = true;

    private static void trace(String msg) {
        if (TRACE) {
            CamLog.d(msg);
        }
    }

    public VanillaCameraRecorderController(Context context, Accessor<CameraActionSound> cameraActionSound,
            RecorderInterface recorderInterface, RecorderController.RecorderListener listener,
            long limitedFileSize, Handler handler, int maxDurationInterval,
            boolean useTemporaryFile, boolean usePauseFunction, boolean notifyShutter,
            boolean useHighSpeedRecording, boolean disableRecordingTimeAdjust) {
        // The superclass takes handler before listener, unlike this constructor's order, and
        // disableRecordingTimeAdjust is not passed up but applied below.
        super(context,
                cameraActionSound,
                recorderInterface,
                handler,
                listener,
                limitedFileSize,
                maxDurationInterval,
                useTemporaryFile,
                usePauseFunction,
                notifyShutter,
                useHighSpeedRecording);

        trace("VanillaCameraRecorderController() E");
        // Runs only after the base constructor has finished, so the base state it changes already
        // exists.
        if (disableRecordingTimeAdjust) {
            disableAdjustRecordingTimeByRecorderNotification();
        }
        trace("VanillaCameraRecorderController() X");
    }

    @Override
    protected boolean prepareInternal(RecorderParameters params) {
        trace("prepareInternal() E");
        if (!super.prepareInternal(params)) {
            trace("prepareInternal() X failed");
            return false;
        }
        trace("prepareInternal() X");
        return true;
    }

    @Override
    protected boolean startInternal() throws TimeoutException {
        trace("startInternal() E");
        // A TimeoutException never arrives here, because startRecorder catches it; a subclass can
        // override startRecorder and still keep these traces.
        if (!startRecorder()) {
            trace("startInternal() X failed");
            return false;
        }
        trace("startInternal() X");
        return true;
    }

    /**
     * It call actual startInternal().
     * @return {@code true} if succeeded start.
     */
    protected boolean startRecorder() {
        try {
            return super.startInternal();
        } catch (TimeoutException e) {
            // A timeout in debug builds becomes an unchecked RuntimeException that reaches the
            // caller. Otherwise the controller reports the error through notifyError and falls
            // through to return false.
            if (CamLog.DEBUG) {
                throw new RuntimeException(e);
            } else {
                notifyError();
            }
        }
        // Reached only through the non-debug timeout path.
        return false;
    }

    @Override
    protected boolean stopInternal() {
        trace("stopInternal() E");
        if (!super.stopInternal()) {
            trace("stopInternal() X failed");
            return false;
        }
        trace("stopInternal() X");
        return true;
    }

}
