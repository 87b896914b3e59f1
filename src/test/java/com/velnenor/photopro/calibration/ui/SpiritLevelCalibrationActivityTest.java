/*
 * Feeds a fixed accelerometer reading to the spirit level calibration screen through a shadow
 * sensor manager, presses calibrate and checks the tilt offset it returns.
 */
package com.velnenor.photopro.calibration.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;

import com.velnenor.photopro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SpiritLevelCalibrationActivityTest {

    @Test
    public void calibrateReturnsTheMeasuredTilt() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensorManager = shadowOf(sensorManager);
        // The accelerometer is added before the screen is built, so the screen can find it when it
        // starts.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensorManager.addSensor(accelerometer);

        SpiritLevelCalibrationActivity activity =
                Robolectric.buildActivity(SpiritLevelCalibrationActivity.class).setup().get();
        // The device stands upright, tilted to one side: gravity mostly along y, partly along x.
        for (int i = 0; i < 50; i++) {
            // Fifty identical readings of x 3, y 9.3, z 0, stamped 20 ms apart in nanoseconds,
            // from 0 to 980,000,000.
            SensorEvent event = SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer)
                    .setValues(new float[] {3f, 9.3f, 0f})
                    .setTimestamp(i * 20_000_000L)
                    .build();
            shadowSensorManager.sendSensorEventToListeners(event);
        }
        // Idling the main looper lets work posted from the sensor events run before the button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.calibration_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The NaN default makes a missing extra fail the assertion below rather than pass as zero.
        // The 0.5 tolerance accepts any offset from -18.4 to -17.4.
        float offset = shadowOf(activity).getResultIntent()
                .getFloatExtra(SpiritLevelCalibrationActivity.EXTRA_CALIBRATION_OFFSET, Float.NaN);
        // atan(3 / 9.3) is 17.9 degrees, to the negative side.
        assertEquals(-17.9f, offset, 0.5f);
    }
}
