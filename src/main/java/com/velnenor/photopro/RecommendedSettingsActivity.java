/*
 * Shows the recommended-settings fragment while the shared CameraProSetting singleton is
 * temporarily switched to a target capturing mode and camera. onCreate waits for settings to load,
 * resolves the target from intent extras or the current setting, and records the previous pair for
 * restoring when it switches. onResume re-applies the target and onPause restores the recorded
 * pair, so the switch holds only while this screen is in the foreground. A first focus-key press
 * closes the screen with a dedicated result code.
 */
package com.velnenor.photopro;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowInsets;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.controller.OrientationController;
import com.velnenor.photopro.device.CameraInfo;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.MessageSettings;
import com.velnenor.photopro.setting.MessageType;
import com.velnenor.photopro.setting.SettingsFactory;
import com.velnenor.photopro.util.ActivityExtensionsKt;
import com.velnenor.photopro.util.ViewExtensionsKt;
import com.velnenor.photopro.util.capability.PlatformCapability;
import com.velnenor.photopro.view.setting.fragment.RecommendedSettingsFragment;

public class RecommendedSettingsActivity extends AppCompatActivity {
    /**
     * Result code returned to the caller when the screen is closed by the focus key.
     */
    private static final int RESULT_CAMERA_HW_KEY_BACK = 2;

    private MessageSettings mMessageSettings = null;
    private CameraProSetting mSettings = CameraProSetting.getInstance();
    /**
     * Mode and camera the screen edits, from the intent or the current setting.
     */
    private CapturingMode mTargetCapturingMode = null;
    private CameraInfo.CameraId mTargetCameraId = null;
    /**
     * Pair to restore on pause; both stay null unless onCreate had to switch settings.
     */
    private CapturingMode mRestoreCapturingMode = null;
    private CameraInfo.CameraId mRestoreCameraId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without prepared settings the screen cannot work, so it closes, and the return skips all
        // setup below.
        if (!CameraProSetting.getInstance().isPrepared()) {
            finish();
            return;
        }

        // Window features must be requested before setContentView adds content, or the framework
        // throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        setContentView(R.layout.activity_recommended_settings);

        ViewExtensionsKt.reserveSystemBarMargin(ActivityExtensionsKt.getActivityRootView(this));

        // Loading must finish before the current mode and camera are read just below.
        CameraProSetting.getInstance().awaitCameraSettingsLoaded();

        Pair<CapturingMode, CameraInfo.CameraId> currentSetting = new Pair<>(
                mSettings.getCurrentCapturingMode(),
                mSettings.getCurrentCameraId());
        CameraProSetting.getInstance().prepareCameraSetting(currentSetting);

        mMessageSettings = SettingsFactory.create(getApplicationContext(), null).getMessageSettings();

        // Marks the cooling-mode notification as never shown, saving only when the flag actually
        // changes.
        if (!mMessageSettings.isNeverShow(MessageType.RECOMMENDED_SETTINGS_NOTIFICATION_COOLING_MODE)) {
            mMessageSettings.setNeverShow(MessageType.RECOMMENDED_SETTINGS_NOTIFICATION_COOLING_MODE, true);
            mMessageSettings.save();
        }

        // A present extra is converted with VIDEO as its fallback value; an absent one keeps the
        // current mode.
        if (getIntent().getStringExtra("extra_capturing_mode") != null) {
            mTargetCapturingMode = CapturingMode.convertFrom(
                    getIntent().getStringExtra("extra_capturing_mode"),
                    CapturingMode.VIDEO);
        } else {
            mTargetCapturingMode = mSettings.getCurrentCapturingMode();
        }

        if (getIntent().getStringExtra("extra_camera_id") != null) {
            mTargetCameraId = CameraInfo.CameraId.convertFrom(
                    getIntent().getStringExtra("extra_camera_id"),
                    CameraInfo.CameraId.BACK);
        } else {
            mTargetCameraId = mSettings.getCurrentCameraId();
        }

        // A switch happens only when the target differs from the current pair; example: current
        // PHOTO/BACK with target VIDEO/BACK records PHOTO/BACK for restoring.
        if (mTargetCapturingMode != mSettings.getCurrentCapturingMode()
                || mTargetCameraId != mSettings.getCurrentCameraId()) {
            mRestoreCapturingMode = mSettings.getCurrentCapturingMode();
            mRestoreCameraId = mSettings.getCurrentCameraId();
            mSettings.changeCameraSetting(mTargetCapturingMode, mTargetCameraId);
        }

        // On recreation the fragment manager restores the fragment, so adding it again would
        // duplicate it. Putting the root on the back stack gives a count of 1, which onBackPressed
        // treats as the last page.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_frame, new RecommendedSettingsFragment(),
                    "recommended_settings_fragment");
            transaction.addToBackStack(null);
            transaction.commit();
        }

        getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.statusBars());

        // SENSOR values are ignored, so the activity keeps the last fixed orientation it
        // requested.
        new OrientationController(this).getRequestedOrientation().observe(this, orientation -> {
            if (orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                setRequestedOrientation(orientation);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_FOCUS) {
            // Only the initial press closes the screen; held-key repeats fall through to the
            // default handling.
            if (event.getRepeatCount() == 0) {
                setResult(RESULT_CAMERA_HW_KEY_BACK);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without prepared platform capabilities the target is not re-applied.
        if (!PlatformCapability.isPrepared()) {
            return;
        }

        // Re-applies the target because onPause may have restored the previous pair.
        if (mTargetCapturingMode != mSettings.getCurrentCapturingMode()
                || mTargetCameraId != mSettings.getCurrentCameraId()) {
            mSettings.changeCameraSetting(mTargetCapturingMode, mTargetCameraId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Both fields are set together in onCreate, so this runs only when that switch happened.
        if ((mRestoreCapturingMode != null) && (mRestoreCameraId != null)) {
            if (mRestoreCapturingMode != mSettings.getCurrentCapturingMode()
                    || mRestoreCameraId != mSettings.getCurrentCameraId()) {
                mSettings.changeCameraSetting(mRestoreCapturingMode, mRestoreCameraId);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With two pages the top one is popped; with only the root page left the activity finishes
        // instead of showing an empty frame.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
