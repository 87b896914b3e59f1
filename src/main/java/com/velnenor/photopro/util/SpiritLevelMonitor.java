/*
 * Reads the accelerometer on a background thread, smooths gravity, turns it into a rotation matrix
 * and orientation angles, and sends the device orientation, pitch and roll in degrees to every
 * registered listener. Monitoring starts when the first listener registers and stops when the last
 * one leaves, so the singleton owns both the HandlerThread and the sensor registration. An
 * optional pose-rotation source, attached through the fetcher and the calibration accessor,
 * supplies a roll offset computed from a quaternion, which is added to every reported roll. The
 * fetcher and accessor are only attached when monitoring starts, so they must be set before the
 * first listener registers to take effect.
 */
package com.velnenor.photopro.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.velnenor.photopro.CameraStatusNotifier;
import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.calibration.ui.SpiritLevelCalibrationFragment;
import com.velnenor.photopro.device.CaptureResultNotifier;
import com.velnenor.photopro.util.capability.PlatformCapability;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SpiritLevelのモニター.
 */
public class SpiritLevelMonitor {

    /**
     * ROTATION_UNKNOWN doubles as the "no previous orientation" input to getOrientation, which
     * then detects the orientation from scratch.
     */
    public static final int ROTATION_UNKNOWN = 0; // 角度不明
    public static final int ROTATION_0 = 1; // 0°
    public static final int ROTATION_90 = 2; // 90°
    public static final int ROTATION_180 = 3; // 180°
    public static final int ROTATION_270 = 4; // 270°

    private static SpiritLevelMonitor sInstance;

    /**
     * Copy-on-write lets the sensor thread iterate over listeners while other threads add or
     * remove them without a ConcurrentModificationException.
     */
    private final List<SpiritLevelListener> mSpiritLevelListeners = new CopyOnWriteArrayList<>();

    private final SensorManager mSensorManager;

    private HandlerThread mHandlerThread;

    private SensorEventListener mSensorEventListener;

    /**
     * Guards start and stop so repeated calls neither create a second thread nor tear down twice.
     */
    private final AtomicBoolean mIsMonitoring = new AtomicBoolean();

    private PoseRotationFetcher mPoseRotationFetcher;

    /**
     * Written by pose-rotation callbacks and read on the sensor handler thread, hence volatile; it
     * stays 0 until the first pose result arrives and keeps its last value after monitoring stops.
     */
    private volatile float mPoseRotationRoll = 0.0f;

    private PoseRotationListenerImpl mPoseRotationListener;

    private SpiritLevelCalibrationFragment.CameraCalibrationAccessor mCameraCalibrationAccessor;

    private SpiritLevelMonitor() {
        mPoseRotationListener = new PoseRotationListenerImpl();
        // Fans each computed reading out to all current listeners on the sensor handler thread.
        mSensorEventListener = new SensorEventListenerImpl() {
            @Override
            protected void notifySpiritLevelChanged(int orientation, float pitch, float roll) {
                for (SpiritLevelMonitor.SpiritLevelListener listener : mSpiritLevelListeners) {
                    listener.onSpiritLevelChanged(orientation, pitch, roll);
                }
            }
        };
        mSensorManager = (SensorManager) PhotoProApplication.getContext().
                getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * The sensor listener reads the roll offset through sInstance, which relies on this lazily
     * created single instance.
     */
    public static synchronized SpiritLevelMonitor getInstance() {
        if (sInstance == null) {
            sInstance = new SpiritLevelMonitor();
        }
        return sInstance;
    }

    public void setPoseRotationFetcher(PoseRotationFetcher poseRotationFetcher) {
        mPoseRotationFetcher = poseRotationFetcher;
    }

    public void setCameraCalibrationAccessor(
            SpiritLevelCalibrationFragment.CameraCalibrationAccessor cameraCalibrationAccessor) {
        mCameraCalibrationAccessor = cameraCalibrationAccessor;
    }

    /**
     * SpiritLevelListenerの登録.
     *
     * @param listener listener
     */
    public void registerSpiritLevelListener(SpiritLevelListener listener) {
        // A duplicate registration is ignored, but updateMonitoring still runs, which is harmless
        // because startMonitoring checks mIsMonitoring.
        if (!mSpiritLevelListeners.contains(listener)) {
            mSpiritLevelListeners.add(listener);
        }
        updateMonitoring();
    }

    /**
     * SpiritLevelListenerの解除.
     *
     * @param listener listener
     */
    public void unregisterSpiritLevelListener(SpiritLevelListener listener) {
        mSpiritLevelListeners.remove(listener);
        updateMonitoring();
    }

    private void updateMonitoring() {
        if (!mSpiritLevelListeners.isEmpty()) {
            startMonitoring();
        } else {
            stopMonitoring();
        }
    }

    /**
     * Sensor callbacks are delivered through a Handler on a dedicated thread, so filtering and
     * listener calls never run on the registering thread.
     */
    private void startMonitoring() {
        if (!mIsMonitoring.get()) {
            mHandlerThread = new HandlerThread("SpiritLevelMonitor");
            mHandlerThread.start();

            Handler handler = new Handler(mHandlerThread.getLooper());
            mSensorManager.registerListener(mSensorEventListener,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI, handler);

            mIsMonitoring.set(true);

            // The pose listener is attached only if a fetcher is set at this moment; one set later
            // is not picked up until monitoring restarts.
            if (mPoseRotationFetcher != null) {
                mPoseRotationFetcher.setPoseRotationListener(mPoseRotationListener);
                mPoseRotationFetcher.startMonitorPoseRotation();
            }

            if (mCameraCalibrationAccessor != null) {
                mCameraCalibrationAccessor.setPoseRotationResultListener(mPoseRotationListener);
            }
        }
    }

    private void stopMonitoring() {
        if (mIsMonitoring.get()) {
            // Undoes everything startMonitoring set up and detaches the pose listener, so pose
            // results stop updating the roll offset.
            mHandlerThread.quit();
            mHandlerThread = null;
            mSensorManager.unregisterListener(mSensorEventListener);

            mIsMonitoring.set(false);

            if (mPoseRotationFetcher != null) {
                mPoseRotationFetcher.setPoseRotationListener(null);
                mPoseRotationFetcher.stopMonitorPoseRotation();
            }

            if (mCameraCalibrationAccessor != null) {
                mCameraCalibrationAccessor.setPoseRotationResultListener(null);
            }
        }
    }

    /**
     * Callers receive one of the ROTATION_ constants, then pitch and roll in degrees, despite the
     * parameter names.
     */
    public interface SpiritLevelListener {

        /**
         * SpiritLevelの変化を通知する.
         *
         * @param rotationMode 角度の情報
         * @param rotateDegree 回転角度[°]
         * @param diffDegree   ブレ角度[°]
         */
        void onSpiritLevelChanged(int rotationMode, float rotateDegree, float diffDegree);
    }

    /**
     * Converts raw accelerometer samples into an orientation constant plus pitch and roll; the
     * state lives in instance arrays reused on every event, so a single instance must only be
     * driven from one thread.
     */
    private static abstract class SensorEventListenerImpl implements SensorEventListener {

        /**
         * ローパスフィルターの重み.
         */
        private final float LOW_PASS_ALPHA = 0.8f;

        /**
         * 1辺の要素数が3である3*3の行列.
         */
        private static final int MATRIX_SIZE = 9;

        /**
         * 回転行列の変換前の行列格納.
         */
        private final float[] mRotationMatrix = new float[MATRIX_SIZE];

        /**
         * 回転行列の変換後の行列格納.
         */
        private final float[] mTempRotationMatrix = new float[MATRIX_SIZE];

        /**
         * 角度の格納用.
         */
        private final float[] mRotationAngle = new float[AXIS_NUM];

        /**
         * いまのデバイスの向き.
         */
        private int mOrientation = 0;

        /**
         * 重力加速度の格納用.
         */
        private final float[] mGravity = {0.0f, 0.0f, SensorManager.GRAVITY_EARTH};

        /**
         * 重力加速度からオイラー角を計算するのに使用する.
         */
        private double[] mAngle = new double[AXIS_NUM];

        /**
         * ピッチ角の回転可能範囲.
         */
        private static final double PITCH_ROTATION_RANGE_RAD = Math.toRadians(45);

        /**
         * 45°のラジアン角.
         */
        private static final double _45_DEGREES_RAD = Math.toRadians(45);

        /**
         * 135°のラジアン角.
         */
        private static final double _135_DEGREES_RAD = Math.toRadians(135);

        /**
         * ロール角の回転可能範囲.
         */
        private static final double ROLL_ROTATION_RANGE_RAD = Math.toRadians(52);

        /**
         * 軸の数.
         */
        private static final int AXIS_NUM = 3;

        public SensorEventListenerImpl() {
            for (int i = 0; i < MATRIX_SIZE; i++) {
                mRotationMatrix[i] = 0.0f;
                mTempRotationMatrix[i] = 0.0f;
            }
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

                // 加速度センサの値を反映
                mGravity[0] = LOW_PASS_ALPHA * mGravity[0] +
                        (1.0f - LOW_PASS_ALPHA) * sensorEvent.values[0];
                // Low-pass filter: new = 0.8 * old + 0.2 * sample; starting from (0, 0, 9.81), one
                // sample with x = 5 moves x to 1.0.
                mGravity[1] = LOW_PASS_ALPHA * mGravity[1] +
                        (1.0f - LOW_PASS_ALPHA) * sensorEvent.values[1];
                mGravity[2] = LOW_PASS_ALPHA * mGravity[2] +
                        (1.0f - LOW_PASS_ALPHA) * sensorEvent.values[2];

                // オイラー角の算出
                mAngle[0] = -Math.atan2(mGravity[1], mGravity[2]);
                // Tilt about x comes from y against z, and tilt about y from x against the y-z
                // magnitude; a flat device with gravity (0, 0, 9.81) gives 0 for both.
                mAngle[1] = -Math.atan2(-mGravity[0],
                        Math.sqrt(Math.pow(mGravity[1], 2) + Math.pow(mGravity[2], 2)));
                mAngle[2] = 0.0f;

                // 3*3の行列に変換
                mRotationMatrix[0] = (float) Math.cos(mAngle[1]);
                // The matrix is built from the two tilts with yaw fixed at 0; for a flat device
                // every cosine is 1 and every sine 0, giving the identity matrix.
                mRotationMatrix[1] = (float) (Math.sin(mAngle[0]) * Math.sin(mAngle[1]));
                mRotationMatrix[2] = (float) (-Math.sin(mAngle[1]) * Math.cos(mAngle[0]));
                mRotationMatrix[3] = 0.0f;
                mRotationMatrix[4] = (float) Math.cos(mAngle[0]);
                mRotationMatrix[5] = (float) Math.sin(mAngle[0]);
                mRotationMatrix[6] = (float) Math.sin(mAngle[1]);
                mRotationMatrix[7] = (float) (-Math.sin(mAngle[0]) * Math.cos(mAngle[1]));
                mRotationMatrix[8] = (float) (Math.cos(mAngle[0]) * Math.cos(mAngle[1]));

            }

            // orientationの判定
            mOrientation = getOrientation(mOrientation, mRotationMatrix, mRotationAngle);

            // The previous orientation is passed in, so once known it is kept and only the angles
            // are recomputed in its frame; mRotationAngle[1] is pitch and [2] is roll, in radians.
            boolean isPitchInRotationRange;
            boolean isRollOutOfRange;
            isPitchInRotationRange =
                    mRotationAngle[1] <= PITCH_ROTATION_RANGE_RAD &&
                            mRotationAngle[1] >= -PITCH_ROTATION_RANGE_RAD;

            isRollOutOfRange = mRotationAngle[2] > ROLL_ROTATION_RANGE_RAD ||
                    mRotationAngle[2] < -ROLL_ROTATION_RANGE_RAD;

            // Pitch within ±45° combined with roll beyond ±52° means the device has been turned
            // past the current frame, so the orientation is detected again from ROTATION_UNKNOWN;
            // for example, turning a device held at ROTATION_0 sideways pushes roll toward 90°.
            if (isPitchInRotationRange && isRollOutOfRange) {
                mOrientation =
                        getOrientation(ROTATION_UNKNOWN, mRotationMatrix, mRotationAngle);
                // The static nested class has no outer reference, so the pose roll offset is read
                // through the singleton.
                float pitch = (float) Math.toDegrees(mRotationAngle[1]);
                float roll = (float) Math.toDegrees(mRotationAngle[2])
                        + SpiritLevelMonitor.sInstance.mPoseRotationRoll;
                notifySpiritLevelChanged(mOrientation, pitch, roll);
            } else {
                float pitch = (float) Math.toDegrees(mRotationAngle[1]);
                float roll = (float) Math.toDegrees(mRotationAngle[2])
                        + SpiritLevelMonitor.sInstance.mPoseRotationRoll;
                notifySpiritLevelChanged(mOrientation, pitch, roll);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
            // do nothing
        }

        /**
         * With ROTATION_UNKNOWN, picks the orientation from the raw angles: pitch in [-135°, -45°]
         * gives ROTATION_0, pitch in [45°, 135°] gives ROTATION_180, and otherwise the sign of
         * roll chooses 90 or 270. A flat device gives pitch and roll of exactly 0, stays UNKNOWN,
         * and its angles remain in the raw frame.
         */
        private int getOrientation(int rotation, float[] rotationMatrix, float[] rotationAngle) {

            int remappingRotation = rotation;

            if (remappingRotation == ROTATION_UNKNOWN) {
                SensorManager.getOrientation(rotationMatrix, rotationAngle);
                if (rotationAngle[1] <= -_45_DEGREES_RAD
                        && rotationAngle[1] >= -_135_DEGREES_RAD) {
                    remappingRotation = ROTATION_0;
                } else if (rotationAngle[1] >= _45_DEGREES_RAD
                        && rotationAngle[1] <= _135_DEGREES_RAD) {
                    remappingRotation = ROTATION_180;
                } else if (rotationAngle[2] > 0) {
                    remappingRotation = ROTATION_90;
                } else if (rotationAngle[2] < 0) {
                    remappingRotation = ROTATION_270;
                }
            }

            if (remappingRotation == ROTATION_UNKNOWN) {
                return remappingRotation;
            }

            int worldAxisX;
            int worldAxisY;

            // Each orientation maps to a remapping that makes that holding position the reference
            // frame, so pitch and roll are measured relative to how the device is held.
            switch (remappingRotation) {
                case ROTATION_0:
                    worldAxisX = SensorManager.AXIS_X;
                    worldAxisY = SensorManager.AXIS_Z;
                    break;
                case ROTATION_90:
                    worldAxisX = SensorManager.AXIS_MINUS_Z;
                    worldAxisY = SensorManager.AXIS_X;
                    break;
                case ROTATION_180:
                    worldAxisX = SensorManager.AXIS_MINUS_X;
                    worldAxisY = SensorManager.AXIS_MINUS_Z;
                    break;
                case ROTATION_270:
                    worldAxisX = SensorManager.AXIS_Z;
                    worldAxisY = SensorManager.AXIS_MINUS_X;
                    break;
                default:
                    return remappingRotation;
            }

            SensorManager.remapCoordinateSystem(
                    rotationMatrix, worldAxisX, worldAxisY, mTempRotationMatrix);
            // Overwrites rotationAngle with the angles in the remapped frame, which is what the
            // caller reports.
            SensorManager.getOrientation(mTempRotationMatrix, rotationAngle);

            return remappingRotation;
        }

        protected abstract void notifySpiritLevelChanged(int orientation,
                                                         float pitch, float roll);
    }

    /**
     * Start and stop are driven by the monitor's own start and stop, and the listener is set
     * before start and cleared before stop.
     */
    public interface PoseRotationFetcher {
        void setPoseRotationListener(CameraStatusNotifier.PoseRotationResultListener listener);

        void startMonitorPoseRotation();

        void stopMonitorPoseRotation();
    }

    private class PoseRotationListenerImpl
            implements CameraStatusNotifier.PoseRotationResultListener {
        @Override
        public void onPoseRotationResultChanged(
                CaptureResultNotifier.PoseRotationResult result, String sensorType) {
            // Null results are ignored and leave the previous offset in place.
            if (result != null) {
                float deviceOrientation = PlatformCapability.getCameraOrientation(sensorType);
                float[] q = result.getPoseRotation();
                float qa = q[3]; // w
                float qb = q[0]; // x
                float qc = q[1]; // y
                float qd = q[2]; // z
                // atan rather than atan2 confines the angle to (-90°, 90°); for the identity
                // quaternion (0, 0, 0, 1) the numerator is 0 and the denominator 1, so roll is 0.
                float roll = (float) (180 * Math.atan(2 * (qa * qd + qb * qc)
                        / (qa * qa + qb * qb - qc * qc - qd * qd)) / Math.PI);
                // The camera orientation for the sensor type is subtracted from non-negative
                // angles and added to negative ones; with roll 0 and an orientation of 90 the
                // offset becomes -90.
                if (roll >= 0) {
                    mPoseRotationRoll = roll - deviceOrientation;
                } else {
                    mPoseRotationRoll = roll + deviceOrientation;
                }
            }
        }
    }
}
