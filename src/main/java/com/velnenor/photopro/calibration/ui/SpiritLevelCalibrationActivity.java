package com.velnenor.photopro.calibration.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velnenor.photopro.R;

/**
 * Hosts SpiritLevelCalibrationFragment. Its result carries the measured offset in
 * EXTRA_CALIBRATION_OFFSET, which the settings screens store as LEVEL_CALIBRATION_OFFSET.
 */
public class SpiritLevelCalibrationActivity extends AppCompatActivity {

    public static final String EXTRA_CALIBRATION_OFFSET = "EXTRA_CALIBRATION_OFFSET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spirit_level_calibration);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, new SpiritLevelCalibrationFragment())
                    .commit();
        }
    }
}
