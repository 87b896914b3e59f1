/*
 * Hosts the remote-control menu fragment and closes on the first focus-key press or when back
 * leaves the root page. It routes activity and permission results to listeners stored by request
 * code in a lazily created SparseArray, and each listener decides whether it is removed after
 * handling a result. Setting changes reported by the detail fragment are forwarded to registered
 * listeners, each through a separate post to the main thread. It requests a fixed orientation when
 * one is observed and releases it to SENSOR on pause once the screen already matches it.
 */
package com.velnenor.photopro;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.velnenor.photopro.configuration.parameters.UserSettingValue;
import com.velnenor.photopro.controller.OrientationController;
import com.velnenor.photopro.idd.event.IddCustomKeyChangedEvent;
import com.velnenor.photopro.idd.value.IddCustomKey;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingAppearance;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.ActivityExtensionsKt;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.PermissionsUtil;
import com.velnenor.photopro.util.ViewExtensionsKt;
import com.velnenor.photopro.view.setting.fragment.CameraSettingsDetailFragment;
import com.velnenor.photopro.view.setting.fragment.RemoconMenuFragment;

import java.util.concurrent.CopyOnWriteArrayList;

public class RemoconMenuActivity extends AppCompatActivity
        implements CameraSettingsDetailFragment.OnDetailChangedListener {

    /**
     * Result code returned to the caller when the focus key closes the screen.
     */
    private static final int RESULT_CAMERA_HW_KEY_BACK = 2;
    /**
     * Copy-on-write iteration uses a snapshot, so listeners may register or unregister while a
     * change is being dispatched.
     */
    private final CopyOnWriteArrayList<DetailChangedListener>
            mDetailChangedListeners = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null while no result listener is registered; created on the first add and cleared once the
     * last one is removed.
     */
    private SparseArray<OnActivityResultListener> mActivityResultListeners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!CameraProSetting.getInstance().isPrepared()) {
            finish();
            return;
        }

        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        setContentView(R.layout.activity_remocon_menu);

        ViewExtensionsKt.reserveSystemBarMargin(ActivityExtensionsKt.getActivityRootView(this));

        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_frame, new RemoconMenuFragment(),
                    "remocon_menu_fragment");
            transaction.addToBackStack(null);
            transaction.commit();
        }

        new OrientationController(this).getRequestedOrientation().observe(this, orientation -> {
            if (orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                setRequestedOrientation(orientation);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Navigation bar visibility follows whether the activity is currently portrait.
        ActivityExtensionsKt.setNavigationBarVisibility(this, ActivityExtensionsKt.isActivityPortrait(this));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A fixed orientation is released to SENSOR only when the screen already matches it.
        // Example: PORTRAIT requested while portrait gives SENSOR; PORTRAIT requested while
        // landscape keeps the lock; any other fixed value is released only while not portrait.
        int orientation = getRequestedOrientation();
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            boolean isActivityPortrait = ActivityExtensionsKt.isActivityPortrait(this);
            boolean isRegulePortrait = (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (isActivityPortrait == isRegulePortrait) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (CamLog.VERBOSE) {
            CamLog.d("invoked");
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }

        // popBackStack is asynchronous, so the custom-key fragment being left can still be found
        // by tag here; the event then reports the current custom remote button value.
        if (getSupportFragmentManager()
                .findFragmentByTag("remocon_custom_fragment") != null) {
            new IddCustomKeyChangedEvent().key(IddCustomKey.BT_C1)
                    .after(CameraProSetting.getInstance().get(CommonSettings.REMOTE_BUTTON_CUSTOM))
                    .send();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_FOCUS) {
            // Repeats of a held focus key are passed on; only the first press closes the screen
            // with the result code.
            if (event.getRepeatCount() == 0) {
                setResult(RESULT_CAMERA_HW_KEY_BACK);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Check self permission, request to user permission dialog if not.
     *
     * @param permissionsCode request permission code.
     * @param permissions     permissions.
     * @param listener        activity result listener.
     **/
    public boolean checkAndRequestSelfPermissions(final int permissionsCode,
            final String[] permissions, OnActivityResultListener listener) {
        // A listener is registered only when the helper returns true, and under the permission
        // code so the matching result reaches it.
        boolean result = PermissionsUtil.checkAndRequestSelfPermissions(this,
                0, permissionsCode, permissions);
        if (result) {
            addActivityResultListener(permissionsCode, listener);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        notifyActivityResultListeners(requestCode, resultCode, data);
    }

    /**
     * Start activity.
     *
     * @param intent      Intent.
     * @param requestCode int.
     * @param listener    OnActivityResultListener.
     * @return boolean(True:Successfully, False:Code is duplicated).
     */
    public boolean startActivityForResult(Intent intent, int requestCode,
            OnActivityResultListener listener) {
        // A request code that already has a listener is rejected, and no activity is started, so
        // results cannot go to the wrong listener.
        if (!addActivityResultListener(requestCode, listener)) {
            return false;
        }
        startActivityForResult(intent, requestCode);

        return true;
    }

    /**
     * The listener stored for the request code is called; returning true removes it as finished,
     * false keeps it for later results. Codes with no listener are ignored.
     */
    private void notifyActivityResultListeners(int requestCode, int resultCode, Intent data) {
        if (mActivityResultListeners == null) {
            // No OnActivityResultListeners are registered.
            return;
        }
        OnActivityResultListener listener = mActivityResultListeners
                .get(requestCode);
        if (listener != null) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                mActivityResultListeners.remove(requestCode);
            }
        }

        // Dropping the empty array restores the null state that addActivityResultListener checks.
        if (mActivityResultListeners.size() == 0) {
            mActivityResultListeners = null;
        }
    }

    private boolean addActivityResultListener(int requestCode, OnActivityResultListener listener) {
        if (mActivityResultListeners == null) {
            mActivityResultListeners = new SparseArray<>();
        }
        // An existing listener under the same code is kept and false is returned.
        if (mActivityResultListeners.get(requestCode) != null) {
            return false;
        }
        mActivityResultListeners.put(requestCode, listener);
        return true;
    }

    public void registerDetailChangedListener(DetailChangedListener listener) {
        // addIfAbsent keeps a listener from being stored, and notified, twice.
        mDetailChangedListeners.addIfAbsent(listener);
    }

    public void unregisterDetailChangedListener(DetailChangedListener listener) {
        mDetailChangedListeners.remove(listener);
    }

    @Override
    public void onValueChanged(SettingKey.Key key, UserSettingValue changedValue,
            SettingAppearance settingAppearance) {
        // Each listener gets its own post, so it runs later on the main thread even when this is
        // called there.
        for (DetailChangedListener mDetailChangedListener : mDetailChangedListeners) {
            mMainHandler.post(() -> mDetailChangedListener.settingValueChanged
                    (key, changedValue, settingAppearance));
        }
    }

    public interface DetailChangedListener {
        /**
         * Called on the main thread when a setting value is changed from the setting detail view.
         *
         * @param key    key of the changed setting.
         * @param value  new value of key.
         * @param result appearance of the setting.
         */
        void settingValueChanged(SettingKey.Key key, UserSettingValue value,
                SettingAppearance result);
    }
}
