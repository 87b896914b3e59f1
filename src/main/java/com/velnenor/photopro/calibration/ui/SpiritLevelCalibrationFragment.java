/*
 * Displays the live roll while the screen is in the foreground and turns it into a calibration
 * result. The listener is registered in onResume and removed in onPause, so sensor callbacks
 * arrive only while the screen is resumed. Each callback stores the roll in mRoll and posts
 * showAngle to the UI thread. The calibrate button reads the latest mRoll, sets it as the activity
 * result and finishes the host.
 */
package com.velnenor.photopro.calibration.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velnenor.photopro.CameraStatusNotifier;
import com.velnenor.photopro.R;
import com.velnenor.photopro.idd.event.IddLevelCalibrationEvent;
import com.velnenor.photopro.idd.value.IddLevelCalibrateAction;
import com.velnenor.photopro.util.SpiritLevelMonitor;

import java.util.Locale;

/**
 * Shows the tilt that the accelerometer reports through SpiritLevelMonitor. Calibrate returns
 * the current roll as the level offset to the caller, in EXTRA_CALIBRATION_OFFSET.
 */
public class SpiritLevelCalibrationFragment extends Fragment
        implements SpiritLevelMonitor.SpiritLevelListener {

    /**
     * Lets the monitor follow the camera's pose rotation result while the level is measured.
     */
    public interface CameraCalibrationAccessor {
        void setPoseRotationResultListener(CameraStatusNotifier.PoseRotationResultListener listener);
    }

    /**
     * Null until onCreateView runs, which is why showAngle checks it.
     */
    private TextView mAngleView;

    /** The last roll in degrees; written on the sensor thread, read on the UI thread. */
    private volatile float mRoll = 0.0f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_spirit_level_calibration, container, false);
        mAngleView = root.findViewById(R.id.calibration_angle);
        root.findViewById(R.id.calibration_button).setOnClickListener(v -> calibrate());
        // Shows the last stored roll, 0.0° on first creation, before any sensor update arrives.
        showAngle();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        SpiritLevelMonitor.getInstance().registerSpiritLevelListener(this);
    }

    @Override
    public void onPause() {
        SpiritLevelMonitor.getInstance().unregisterSpiritLevelListener(this);
        super.onPause();
    }

    @Override
    public void onSpiritLevelChanged(int rotationMode, float rotateDegree, float diffDegree) {
        // Only diffDegree is used; rotationMode and rotateDegree are ignored.
        mRoll = diffDegree;
        // Null once the fragment is detached, and then this update is not drawn.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(this::showAngle);
        }
    }

    private void showAngle() {
        if (mAngleView != null) {
            // Locale.US keeps a dot as the decimal separator; a roll of -2.36 shows as "-2.4°".
            mAngleView.setText(String.format(Locale.US, "%.1f°", mRoll));
        }
    }

    private void calibrate() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent result = new Intent();
        result.putExtra(SpiritLevelCalibrationActivity.EXTRA_CALIBRATION_OFFSET, mRoll);
        // The result is set before finish so that the caller receives it; the offset travels as a
        // float extra.
        activity.setResult(Activity.RESULT_OK, result);
        new IddLevelCalibrationEvent().action(IddLevelCalibrateAction.CALIBRATE).send();
        activity.finish();
    }
}
