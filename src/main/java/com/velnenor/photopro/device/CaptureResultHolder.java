package com.velnenor.photopro.device;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import com.velnenor.photopro.util.CamLog;

/**
 * Keeps the latest completed capture result of a session, so the result checkers read the
 * same frame. Written from the capture callback thread, read from the checkers.
 */
public class CaptureResultHolder {

    private volatile TotalCaptureResult mLatest = null;

    public void add(TotalCaptureResult result) {
        mLatest = result;
    }

    public void clear() {
        mLatest = null;
    }

    /**
     * @return the latest completed result, or null when none has arrived since the last clear.
     */
    public CaptureResult getLatest() {
        return mLatest;
    }

    /**
     * @return the value of the key in the latest result; null when there is no result or the
     *         result does not carry the key.
     */
    public <T> T getLatestValue(CaptureResult.Key<T> key) {
        TotalCaptureResult latest = mLatest;
        if (latest == null) {
            return null;
        }
        return latest.get(key);
    }

    public void dumpLatest() {
        TotalCaptureResult latest = mLatest;
        if (latest == null) {
            CamLog.v("No capture result.");
            return;
        }
        StringBuilder builder = new StringBuilder("CaptureResult frame=")
                .append(latest.getFrameNumber());
        for (CaptureResult.Key<?> key : CaptureRequestDumper.RESULT_KEYS_TO_DUMP) {
            Object value = latest.get(key);
            if (value != null) {
                builder.append(' ').append(key.getName()).append('=')
                        .append(CaptureRequestDumper.toString(value));
            }
        }
        CamLog.v(builder.toString());
    }
}
