/*
 * Hosts the feature list. It finishes at once unless CameraProSetting is prepared. On first
 * creation it adds FeatureListFragment with a back stack entry, which later back handling counts
 * on. It also sets the toolbar, follows OrientationController's requested orientation, and
 * registers a screen-off receiver that may close the activity. The finish-on-screen-off flag comes
 * from the intent on first creation and from saved state after recreation.
 */
package com.velnenor.photopro;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velnenor.photopro.controller.OrientationController;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.util.ActivityExtensionsKt;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.ViewExtensionsKt;
import com.velnenor.photopro.view.LayoutDependencyResolver;

public class FeatureListActivity extends AppCompatActivity {

    public static final String EXTRA_FINISH_WHEN_SCREEN_OFF_FLAG = "extra_key_finish_when_screen_off";
    private static final String STATE_FINISH_WHEN_SCREEN_OFF = "finish_when_screen_off";
    /**
     * Result given to the caller when the activity closes because of the focus key.
     */
    public static final int RESULT_CAMERA_HW_KEY_BACK = 2;

    private ScreenOffReceiver mScreenOffReceiver;

    private boolean mIsFinishWhenScreenOff = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning here skips the receiver setup, which is why onDestroy checks
        // mScreenOffReceiver for null.
        if (!CameraProSetting.getInstance().isPrepared()) {
            finish();
            return;
        }

        // requestFeature must come before setContentView.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        setContentView(R.layout.activity_feature_list_main);
        ViewExtensionsKt.reserveSystemBarMargin(ActivityExtensionsKt.getActivityRootView(this));

        // Only a fresh start adds the list; after recreation the FragmentManager restores it and
        // the flag comes from saved state.
        if (savedInstanceState == null) {
            mIsFinishWhenScreenOff = getIntent().getBooleanExtra(
                    EXTRA_FINISH_WHEN_SCREEN_OFF_FLAG, false);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.contents, new FeatureListFragment(), FeatureListFragment.FRAGMENT_NAME_FEATURE_LIST);
            // This entry makes the list count as one back stack entry, so other code pops only
            // when the count is above 1.
            transaction.addToBackStack(null);
            transaction.commit();

        } else {
            mIsFinishWhenScreenOff = savedInstanceState.getBoolean(
                    STATE_FINISH_WHEN_SCREEN_OFF, false);
        }

        Toolbar actionBar = findViewById(R.id.feature_list_action_bar);
        setSupportActionBar(actionBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mScreenOffReceiver = new ScreenOffReceiver();
        mScreenOffReceiver.registerTo(this);

        LayoutDependencyResolver.requestToRemoveSystemUi(getWindow().getDecorView());

        // SENSOR is ignored, so the current requested orientation stays in place.
        new OrientationController(this).getRequestedOrientation().observe(this, (orientation) -> {
            if (orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                setRequestedOrientation(orientation);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_FINISH_WHEN_SCREEN_OFF, mIsFinishWhenScreenOff);
    }

    @Override
    protected void onDestroy() {
        if (mScreenOffReceiver != null) {
            mScreenOffReceiver.unregisterFrom(this);
            mScreenOffReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up button behaves like back.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (CamLog.VERBOSE) {
            CamLog.d("onBackPressed()");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first press, not to auto-repeat while the key is
        // held.
        if (keyCode == KeyEvent.KEYCODE_FOCUS && event.getRepeatCount() == 0) {
            setResult(RESULT_CAMERA_HW_KEY_BACK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class ScreenOffReceiver extends ScreenOffReceiverBase {
        @Override
        public void onScreenOff() {
            if (CamLog.VERBOSE) {
                CamLog.d("invoked");
            }

            // Stops the activity from showing over the lock screen or turning the screen on, then
            // finishes it only if the flag is set and it is not already closing.
            setShowWhenLocked(false);
            setTurnScreenOn(false);

            if (!isFinishing() && !isDestroyed()) {
                if (mIsFinishWhenScreenOff) {
                    finish();
                }
            }
        }
    }
}
