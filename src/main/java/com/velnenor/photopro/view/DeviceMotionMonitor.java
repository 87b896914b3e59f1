/*
 * Watches the accelerometer and tells registered listeners whenever the device switches between
 * moving and still. Registering a listener while not monitoring starts sensor delivery on a
 * background worker thread, and removing the last listener stops it and forces the state back to
 * still. Each event's squared acceleration magnitude feeds MotionChecker's sliding window, and
 * setMoving notifies listeners only when the outcome differs from the stored state. Monitor
 * methods synchronize on the instance, so sensor-thread updates and registration changes don't
 * interleave.
 */
package com.velnenor.photopro.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.velnenor.photopro.util.BackgroundWorker;
import com.velnenor.photopro.util.CamLog;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Check device motion based on sensor callback.
 * Once {@link #startMonitoring} method is called,
 * {@link MotionChangedListener#onMotionChanged(boolean)} method is executed
 * when the motion state changes.
 */
public class DeviceMotionMonitor {
    private static final String THREAD_NAME = "MoveMon";
    /**
     * 20,000 µs asks for about 50 events per second; MotionChecker also derives its window length
     * from this value.
     */
    private static final int SAMPLING_PERIOD_MICROS = 20 * 1000; // 20msec

    private SensorManager mSensorManager;
    /**
     * Iteration works on a snapshot, so a listener that registers or unregisters from inside
     * onMotionChanged does not disturb the loop in progress.
     */
    private final CopyOnWriteArrayList<MotionChangedListener> mMotionChangedListeners
            = new CopyOnWriteArrayList<MotionChangedListener>();
    private final SensorEventListenerImpl mSensorEventListener
            = new SensorEventListenerImpl(this);
    private final BackgroundWorker mWorker = new BackgroundWorker(THREAD_NAME);
    private boolean mIsMonitoring;
    private boolean mIsMoving;

    /**
     * Constructor
     * @param context camera app context.
     */
    public DeviceMotionMonitor(final Context context) {
        // The service lookup may yield null; the start and stop paths check for that and then skip
        // all sensor work.
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Release this instance.
     */
    public synchronized void release() {
        mWorker.getHandler().removeCallbacksAndMessages(null);
        try {
            mWorker.quit();
        } catch (InterruptedException e) {
            CamLog.e("Failed to quit background thread.", e);
        }
    }

    /**
     * Register {@link MotionChangedListener}.
     * Note, Should unregister it if no need.
     * @param listener callback instance.
     */
    public synchronized void registerListener(final MotionChangedListener listener) {
        // Registering the same listener twice leaves a single entry, so it is notified once per
        // change.
        mMotionChangedListeners.addIfAbsent(listener);
        if (!mIsMonitoring) {
            startMonitoring();
        }

        // A late listener learns about an ongoing motion right away instead of waiting for the
        // next state flip.
        if (mIsMoving) {
            listener.onMotionChanged(true);
        }
    }

    /**
     * Unregister {@link MotionChangedListener}.
     * @param listener callback instance registered previously.
     */
    public synchronized void unregisterListener(final MotionChangedListener listener) {
        mMotionChangedListeners.remove(listener);
        if (mMotionChangedListeners.isEmpty()) {
            stopMonitoring();
        }
    }

    /**
     * Start monitoring motion.
     */
    public synchronized void startMonitoring() {
        if (mMotionChangedListeners.isEmpty()) {
            return;
        }

        if (mSensorManager != null) {
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // With no accelerometer the flag stays false, so a later registerListener call retries
            // startMonitoring.
            mIsMonitoring = (sensor != null);
            if (sensor != null) {
                mSensorManager.registerListener(mSensorEventListener, sensor,
                        SAMPLING_PERIOD_MICROS, 0, mWorker.getHandler());
            }
        }

        if (mIsMoving) {
            for (MotionChangedListener listener : mMotionChangedListeners) {
                listener.onMotionChanged(true);
            }
        }
    }

    /**
     * Stop monitoring motion.
     */
    public synchronized void stopMonitoring() {
        // Clearing the checker means a restarted session begins with an empty window rather than
        // stale samples.
        if (mSensorManager != null && mIsMonitoring) {
            mSensorManager.unregisterListener(mSensorEventListener);
            mSensorEventListener.clear();
            mIsMonitoring = false;
        }
        // Runs even when no sensor was registered, so listeners previously told moving receive a
        // final false.
        setMoving(false);
    }

    /**
     * @return True if device is in motion now.
     */
    public synchronized boolean isMoving() {
        return mIsMoving;
    }

    private synchronized void setMoving(final boolean isMoving) {
        // Events arrive every sample, but listeners hear only transitions; a run of identical
        // results produces no callbacks.
        if (mIsMoving != isMoving) {
            mIsMoving = isMoving;
            for (MotionChangedListener listener : mMotionChangedListeners) {
                if (isMoving) {
                    listener.onMotionChanged(true);
                } else {
                    listener.onMotionChanged(false);
                }
            }
        }
    }

    /**
     * Listener used in {@link DeviceMotionMonitor}
     */
    public interface MotionChangedListener {

        /**
         * @param isMoving True if device is in motion.
         */
        void onMotionChanged(boolean isMoving);
    }

    /**
     * Holds the monitor weakly, so the sensor manager's reference to this listener does not by
     * itself keep the monitor alive; events arriving after it is collected are ignored.
     */
    private static class SensorEventListenerImpl implements SensorEventListener {
        private final WeakReference<DeviceMotionMonitor> mParentRef;
        private MotionChecker mChecker;

        SensorEventListenerImpl(final DeviceMotionMonitor parent) {
            mParentRef = new WeakReference<DeviceMotionMonitor>(parent);
            mChecker = new MotionChecker();
        }

        @Override
        public void onSensorChanged(final SensorEvent event) {
            if (CamLog.VERBOSE) {
                CamLog.d("Get " + event.sensor.getName() + ": x=" + event.values[0] + ", y="
                        + event.values[1] + ", z=" + event.values[2]);
            }

            DeviceMotionMonitor monitor = mParentRef.get();
            if (monitor != null) {
                // Squared magnitude in (m/s²)²: a device at rest reads about 9.81² ≈ 96.2, inside
                // the 80 to 120 band, while shaking or free fall pushes it out.
                float sum = (float) (Math.pow(event.values[0], 2) + Math.pow(event.values[1], 2)
                        + Math.pow(event.values[2], 2));
                boolean isMoving = !mChecker.isStable(sum);
                if (CamLog.DEBUG && isMoving) {
                    CamLog.d("Detect acceleration. sum=" + sum);
                }
                monitor.setMoving(isMoving);
            }
        }

        @Override
        public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        }

        private void clear() {
            mChecker.clear();
        }
    }

    /**
     * Put detection result into queue periodically and check if moving.
     */
    private static class MotionChecker {
        private static final int ABOVE_THRESHOLD = 1;
        private static final int BELOW_THRESHOLD = 0;

        private static final float ACC_SUM_MIN_THRESHOLD = 80;
        private static final float ACC_SUM_MAX_THRESHOLD = 120;

        private static final int JUDGMENT_PERIOD_MILLIS = 500;
        /**
         * 500 / (20000 / 1000) = 25 samples, about half a second of readings at the requested
         * rate.
         */
        private static final int MAX_NUMBER_OF_OBJECTS =
                JUDGMENT_PERIOD_MILLIS / (SAMPLING_PERIOD_MICROS / 1000);
        /**
         * Zero tolerance: one out-of-range sample anywhere in the window makes the result not
         * stable.
         */
        private static final int ACCEPTABLE_NUMBER_OUTSIDE_THRESHOLDS = 0;

        private int mDetectionCount;
        private Queue<Integer> mMotionDetectionQueue = new LinkedList<Integer>();

        /**
         * Add detection result for every period and check if stable.
         *
         * @param sum square sum of linear acceleration.
         * @return true if stable, false if not.
         */
        private synchronized boolean isStable(final float sum) {
            // Trace: a sample of 130 pushes 1 and raises the count to 1, so the result is moving;
            // it takes 25 later in-range samples, each pushing 0, before that 1 is polled out and
            // the count returns to 0.
            boolean isCurrentValueOutside = isMoved(sum);
            boolean isStable = false;

            if (isCurrentValueOutside) {
                mMotionDetectionQueue.offer(ABOVE_THRESHOLD);
                mDetectionCount++;
            } else {
                mMotionDetectionQueue.offer(BELOW_THRESHOLD);
            }

            if (mMotionDetectionQueue.size() > MAX_NUMBER_OF_OBJECTS) {
                // Subtracting the evicted 0 or 1 keeps mDetectionCount equal to the number of 1
                // entries in the queue.
                mDetectionCount -= mMotionDetectionQueue.poll();
            }

            if (mDetectionCount <= ACCEPTABLE_NUMBER_OUTSIDE_THRESHOLDS) {
                isStable = true;
            }
            return isStable;
        }

        protected synchronized void clear() {
            mMotionDetectionQueue.clear();
            mDetectionCount = 0;
        }

        private boolean isMoved(final float sum) {
            // Strict comparisons, so sums of exactly 80 or 120 count as in range.
            return (sum < ACC_SUM_MIN_THRESHOLD || ACC_SUM_MAX_THRESHOLD < sum);
        }
    }
}
