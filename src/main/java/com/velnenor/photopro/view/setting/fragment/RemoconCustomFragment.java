/*
 * Shows the detail settings screen for the remote control's custom button inside a
 * RemoconMenuActivity. When its view is created it gets the storage from the application, builds a
 * setting-item builder for the current capturing mode and embeds a detail fragment in its content
 * frame. While resumed, it listens for Bluetooth turning off, which pops the activity's back
 * stack, and for detail-change callbacks from the activity. Each change is written into the shared
 * CameraProSetting instance, and the embedded fragment then gets a freshly generated item.
 * onCreateView must run before onResume, because it sets the activity reference and the builder
 * that later callbacks use.
 */
package com.velnenor.photopro.view.setting.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.R;
import com.velnenor.photopro.RemoconMenuActivity;
import com.velnenor.photopro.configuration.parameters.CapturingMode;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.SettingAppearance;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.view.setting.ContextualSettingList;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItemBuilder;

public class RemoconCustomFragment extends Fragment {

    /**
     * Public tag for callers that add this fragment; nothing inside this class reads it.
     */
    public static final String FRAGMENT_REMOCON_CUSTOM = "remocon_custom_fragment";

    /**
     * Stays null until setUpSettingsItemBuilder runs in onCreateView; getRemoconCustomSettingItem
     * dereferences it, so item generation must not happen earlier.
     */
    private CameraSettingItemBuilder mCameraSettingItemBuilder = null;

    /**
     * Kept in a final field so the same listener object is passed to register in onResume and to
     * unregister in onPause.
     */
    private final RemoconMenuActivity.DetailChangedListener mDetailChangedListener = this::onSettingValueChanged;

    private RemoconMenuActivity mRemoconMenuActivity;

    private Storage mStorage;

    /**
     * Registered on the activity only between onResume and onPause, so Bluetooth changes during
     * other phases are not seen.
     */
    private BroadcastReceiver mBluetoothStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Falls back to 0 when the extra is absent; only an exact STATE_OFF match leads to the
            // pop below.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                if (BluetoothAdapter.STATE_OFF == state) {
                    // Bluetooth was turned off, so go back.
                    final FragmentManager fragmentManager = mRemoconMenuActivity.getSupportFragmentManager();
                    fragmentManager.popBackStack();
                }
            }
        }
    };

    public RemoconCustomFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View rootView = inflater.inflate(R.layout.fragment_remocon_custom, container, false);

        // The cast requires the host to be a RemoconMenuActivity; the reference is kept for the
        // action bar and registration calls in later callbacks.
        mRemoconMenuActivity = (RemoconMenuActivity) getActivity();
        final PhotoProApplication application = (PhotoProApplication) mRemoconMenuActivity.getApplication();
        mStorage = application.getStorage();
        // Order matters: the builder is constructed with mStorage set just above, and showFragment
        // needs the builder to generate the item.
        setUpSettingsItemBuilder();
        showFragment();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The action bar is used without a null check, so the host activity must supply one.
        mRemoconMenuActivity.getSupportActionBar().setTitle(R.string.ble_remote_control_c1_button_custom_title_txt);
        mRemoconMenuActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRemoconMenuActivity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.photopro_common_back);

        //register the BroadcastReceiver to intercept the Bluetooth state event.
        final IntentFilter bluetoothState = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        mRemoconMenuActivity.registerReceiver(mBluetoothStateChangedReceiver, bluetoothState);

        mRemoconMenuActivity.registerDetailChangedListener(mDetailChangedListener);

        // Refreshes the embedded fragment on every resume, picking up setting values that changed
        // while this screen was paused.
        updateSetting();
    }

    @Override
    public void onPause() {
        super.onPause();
        mRemoconMenuActivity.unregisterDetailChangedListener(mDetailChangedListener);
        mRemoconMenuActivity.unregisterReceiver(mBluetoothStateChangedReceiver);
    }

    private void showFragment() {

        final FragmentManager fragmentManager = getChildFragmentManager();
        // After recreation the child manager may already hold a restored fragment in
        // content_frame; returning here avoids adding a second one.
        if (fragmentManager.findFragmentById(R.id.content_frame) != null) {
            return;
        }
        final CameraSettingItem item = getRemoconCustomSettingItem();

        final CameraSettingsDetailFragment baseFragment = getImageDetailFragment(item);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag is the simple class name, which updateSetting later looks up as a literal
        // string; the two must stay equal.
        transaction.replace(R.id.content_frame, baseFragment, baseFragment.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
        // Runs the transaction at once, so the child fragment is findable by tag when onResume
        // calls updateSetting.
        fragmentManager.executePendingTransactions();
    }

    private CameraSettingsDetailFragment getImageDetailFragment(CameraSettingItem item) {
        return BasicModeCameraSettingsImageDetailFragment.Companion.newInstance(item);
    }

    private void setUpSettingsItemBuilder() {
        final CameraProSetting setting = CameraProSetting.getInstance();
        final CapturingMode capturingMode = setting.get(CommonSettings.CAPTURING_MODE);
        final boolean isBasicLayoutMode = capturingMode.isBasicLayoutMode();
        // In basic layout mode the builder also gets a contextual setting list computed for
        // BASIC_PHOTO with the current camera id; other modes use the shorter constructor.
        if (isBasicLayoutMode) {
            mCameraSettingItemBuilder = new CameraSettingItemBuilder(mRemoconMenuActivity,
                    setting.get(CommonSettings.CAPTURING_MODE),
                    setting.get(CommonSettings.CAMERA_ID),
                    setting,
                    mStorage,
                    false,
                    new ContextualSettingList(false).get(
                            CapturingMode.BASIC_PHOTO,
                            setting.get(CommonSettings.CAMERA_ID),
                            false));
        } else {
            mCameraSettingItemBuilder = new CameraSettingItemBuilder(mRemoconMenuActivity,
                    setting.get(CommonSettings.CAPTURING_MODE),
                    setting.get(CommonSettings.CAMERA_ID),
                    setting,
                    mStorage,
                    false);
        }
    }

    private CameraSettingItem getRemoconCustomSettingItem() {
        // The item is always generated as ENABLED, whatever the remote control state.
        return mCameraSettingItemBuilder.generateKeyItem(
                CommonSettings.REMOTE_BUTTON_CUSTOM,
                SettingAppearance.ENABLED, mStorage);
    }

    /**
     * The type parameter ties the value's type to the key's, so the set call below stays
     * type-checked.
     */
    private <T> void onSettingValueChanged(final SettingKey.Key<T> key,
                                           final T value,
                                           final SettingAppearance appearance) {

        if (CamLog.DEBUG) {
            CamLog.d("onSettingValueChanged: key: " + key + ", value: " + value + ", appearance: " + appearance);
        }

        // This is a reference comparison: when the stored value is the same object as the new one,
        // nothing is written and no refresh happens.
        if (CameraProSetting.getInstance().get(key) == value) {
            return;
        }

        final CameraProSetting setting = CameraProSetting.getInstance();
        setting.set(key, value);

        updateSetting();
    }

    private void updateSetting() {
        final FragmentManager fragmentManager = getChildFragmentManager();
        final BasicModeCameraSettingsImageDetailFragment customFragment =
                (BasicModeCameraSettingsImageDetailFragment)fragmentManager.findFragmentByTag("BasicModeCameraSettingsImageDetailFragment");
        // Null when the child fragment is not attached yet, for example if the tag no longer
        // matches; the refresh is then skipped.
        if (customFragment != null) {
            final CameraSettingItem item = getRemoconCustomSettingItem();
            customFragment.onItemChanged(item);
        }
    }
}
