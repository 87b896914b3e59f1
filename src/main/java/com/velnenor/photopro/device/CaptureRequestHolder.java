package com.velnenor.photopro.device;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import com.velnenor.camera.device.SomcCaptureRequestKeys;
import com.velnenor.photopro.util.CamLog;

import java.lang.reflect.Array;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the capture request values of a camera session, key by key, and builds each
 * {@link CaptureRequest} from them.
 * <p>
 * The int passed to {@link #createCaptureRequest} names the kind of request. 1 to 6 are the
 * camera2 templates (preview, still capture, record, ...). The others are one-shot photo
 * requests: {@link #REQUEST_AF_START} and {@link #REQUEST_AF_CANCEL} trigger and cancel auto
 * focus, {@link #REQUEST_PREPARE_SNAPSHOT} (with {@link #REQUEST_PREPARE_SNAPSHOT_WITH_FOCUS_AREA}
 * for a touched area) locks focus and exposure before a capture,
 * {@link #REQUEST_CANCEL_PREPARE_SNAPSHOT} and {@link #REQUEST_CANCEL_PREPARE_SNAPSHOT_AND_FOCUS}
 * release that lock, and {@link #REQUEST_STILL_CAPTURE} takes the picture. Their trigger values
 * are put on the built request only; the held values are not changed by them.
 */
public class CaptureRequestHolder {

    public static final int REQUEST_AF_START = 16;
    public static final int REQUEST_AF_CANCEL = 32;
    public static final int REQUEST_PREPARE_SNAPSHOT = 64;
    public static final int REQUEST_CANCEL_PREPARE_SNAPSHOT = 128;
    public static final int REQUEST_PREPARE_SNAPSHOT_WITH_FOCUS_AREA = 256;
    public static final int REQUEST_CANCEL_PREPARE_SNAPSHOT_AND_FOCUS = 512;
    public static final int REQUEST_STILL_CAPTURE = 1024;

    /** Vendor snapshot-prepare values: 2 starts the AF/AE lock for a capture, 0 releases it. */
    private static final int SNAPSHOT_PREPARE_START = 2;
    private static final int SNAPSHOT_PREPARE_CANCEL = 0;

    private final LinkedHashMap<CaptureRequest.Key<?>, Object> mValues;

    /**
     * Whether the device takes the vendor snapshot-prepare key; without it a prepare snapshot is
     * an AF trigger with an AE precapture trigger.
     */
    private boolean mIsAvailableReqSnapshotPrepare = false;

    public CaptureRequestHolder() {
        mValues = new LinkedHashMap<>();
    }

    private CaptureRequestHolder(CaptureRequestHolder source, boolean deep) {
        mValues = new LinkedHashMap<>();
        for (Map.Entry<CaptureRequest.Key<?>, Object> entry : source.mValues.entrySet()) {
            mValues.put(entry.getKey(), deep ? cloneValue(entry.getValue()) : entry.getValue());
        }
        mIsAvailableReqSnapshotPrepare = source.mIsAvailableReqSnapshotPrepare;
    }

    /**
     * Sets a value; a null value removes the key, so requests leave it at the template's value.
     */
    public synchronized <T> void set(CaptureRequest.Key<T> key, T value) {
        if (value == null) {
            mValues.remove(key);
        } else {
            mValues.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(CaptureRequest.Key<T> key) {
        return (T) mValues.get(key);
    }

    public synchronized boolean contains(CaptureRequest.Key<?> key) {
        return mValues.containsKey(key);
    }

    /**
     * A new holder with its own key table; array values are shared with this holder.
     */
    public synchronized CaptureRequestHolder copy() {
        return new CaptureRequestHolder(this, false);
    }

    /**
     * A new holder sharing nothing with this one: array values are copied too.
     */
    public synchronized CaptureRequestHolder deepCopy() {
        return new CaptureRequestHolder(this, true);
    }

    /**
     * Records what the opened device accepts before the repeating request is sent, so the
     * following one-shot requests are built in the form the device takes.
     */
    public synchronized void preparedCaptureRequestBuilder(CameraDevice device,
            boolean isAvailableReqSnapshotPrepare) {
        if (device == null) {
            return;
        }
        mIsAvailableReqSnapshotPrepare = isAvailableReqSnapshotPrepare;
    }

    /**
     * Builds a request of the given kind with every held value, the request kind's triggers,
     * the tag and the target surfaces.
     *
     * @return the request, or null when the device is gone or refuses the request.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized CaptureRequest createCaptureRequest(CameraDevice device, Object tag,
            int requestType, Surface... targets) {
        if (device == null) {
            CamLog.w("CameraDevice is null.");
            return null;
        }
        try {
            CaptureRequest.Builder builder = device.createCaptureRequest(getTemplate(requestType));
            for (Map.Entry<CaptureRequest.Key<?>, Object> entry : mValues.entrySet()) {
                builder.set((CaptureRequest.Key) entry.getKey(), entry.getValue());
            }
            applyTriggers(builder, requestType);
            for (Surface target : targets) {
                if (target != null) {
                    builder.addTarget(target);
                }
            }
            builder.setTag(tag);
            return builder.build();
        } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
            CamLog.w("Failed to create CaptureRequest.", e);
            return null;
        }
    }

    private static int getTemplate(int requestType) {
        if (requestType >= CameraDevice.TEMPLATE_PREVIEW
                && requestType <= CameraDevice.TEMPLATE_MANUAL) {
            return requestType;
        }
        if (requestType == REQUEST_STILL_CAPTURE) {
            return CameraDevice.TEMPLATE_STILL_CAPTURE;
        }
        return CameraDevice.TEMPLATE_PREVIEW;
    }

    private void applyTriggers(CaptureRequest.Builder builder, int requestType) {
        switch (requestType) {
            case REQUEST_AF_START:
                builder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                        CaptureRequest.CONTROL_AF_TRIGGER_START);
                break;
            case REQUEST_AF_CANCEL:
                builder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                        CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
                break;
            case REQUEST_PREPARE_SNAPSHOT:
            case REQUEST_PREPARE_SNAPSHOT_WITH_FOCUS_AREA:
                if (mIsAvailableReqSnapshotPrepare) {
                    builder.set(SomcCaptureRequestKeys.SONYMOBILE_CONTROL_SNAPSHOT_PREPARE,
                            SNAPSHOT_PREPARE_START);
                }
                if (!mIsAvailableReqSnapshotPrepare
                        || requestType == REQUEST_PREPARE_SNAPSHOT_WITH_FOCUS_AREA) {
                    builder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                            CaptureRequest.CONTROL_AF_TRIGGER_START);
                }
                if (!mIsAvailableReqSnapshotPrepare) {
                    builder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                            CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
                }
                break;
            case REQUEST_CANCEL_PREPARE_SNAPSHOT:
            case REQUEST_CANCEL_PREPARE_SNAPSHOT_AND_FOCUS:
                if (mIsAvailableReqSnapshotPrepare) {
                    builder.set(SomcCaptureRequestKeys.SONYMOBILE_CONTROL_SNAPSHOT_PREPARE,
                            SNAPSHOT_PREPARE_CANCEL);
                }
                // Releasing the focus cancels the AF lock; otherwise the trigger goes back to
                // idle and the lock on the focus stays.
                builder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                        requestType == REQUEST_CANCEL_PREPARE_SNAPSHOT_AND_FOCUS
                                ? CaptureRequest.CONTROL_AF_TRIGGER_CANCEL
                                : CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                break;
            case REQUEST_STILL_CAPTURE:
                builder.set(CaptureRequest.CONTROL_CAPTURE_INTENT,
                        CaptureRequest.CONTROL_CAPTURE_INTENT_STILL_CAPTURE);
                break;
            default:
                break;
        }
    }

    private static Object cloneValue(Object value) {
        if (value == null || !value.getClass().isArray()) {
            return value;
        }
        int length = Array.getLength(value);
        Object copy = Array.newInstance(value.getClass().getComponentType(), length);
        System.arraycopy(value, 0, copy, 0, length);
        return copy;
    }

    @Override
    public synchronized String toString() {
        StringBuilder builder = new StringBuilder("CaptureRequestHolder{");
        for (Map.Entry<CaptureRequest.Key<?>, Object> entry : mValues.entrySet()) {
            builder.append(entry.getKey().getName()).append('=')
                    .append(CaptureRequestDumper.toString(entry.getValue())).append(", ");
        }
        return builder.append('}').toString();
    }
}
