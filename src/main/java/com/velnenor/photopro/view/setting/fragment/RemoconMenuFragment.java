/*
 * Runs the Bluetooth remote control settings screen. A switch turns the REMOTE_CONTROL setting on
 * or off, and the pair, endurance-mode and custom-button rows each open another fragment in
 * content_frame on the back stack. Turning the switch on or pairing first checks the two Bluetooth
 * permissions and then asks the system to enable Bluetooth. Permission and activity results call
 * the same request methods again until both conditions hold. The setting is written only through
 * updateSetting and drawn by updateView. The switch listener, the Bluetooth receiver and the
 * RemoconManager callbacks are attached in onResume or when a dialog opens, and released in
 * onPause or when it closes.
 */
package com.velnenor.photopro.view.setting.fragment;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velnenor.camera.bleremotecontrol.RemoconManager;
import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.R;
import com.velnenor.photopro.RemoconMenuActivity;
import com.velnenor.photopro.configuration.parameters.RemoteControl;
import com.velnenor.photopro.idd.event.IddBtDevicePairedEvent;
import com.velnenor.photopro.idd.event.IddCloseDialogEvent;
import com.velnenor.photopro.idd.event.IddSettingEvent;
import com.velnenor.photopro.idd.value.IddBtDevicePairedType;
import com.velnenor.photopro.idd.value.IddUserControl;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.CommonUtility;
import com.velnenor.photopro.util.PermissionsUtil;
import com.velnenor.photopro.view.messagedialog.DialogId;
import com.velnenor.photopro.view.messagedialog.MessageDialogRequest;

/**
 * Implements both dialog listeners so that SettingMessageDialogFragment reports back here which
 * dialog opened, which one closed and which button closed it.
 */
public class RemoconMenuFragment extends Fragment
        implements SettingMessageDialogFragment.OnMessageDialogOpenListener,
        SettingMessageDialogFragment.OnMessageDialogDismissListener {

    public static final String FRAGMENT_REMOCON_MENU = "remocon_menu_fragment";

    /**
     * Request code for the system enable-Bluetooth screen when it is launched from the pairing
     * path; onActivityResult uses it to tell that path from the switch path.
     */
    private static final int REQUEST_PAIR_NEW_CONTROLLER = 1001;

    private static final int REQUEST_REMOTE_CONTROL_SWITCH = 1000;

    /**
     * Cast from getActivity in onCreateView; every transaction and dialog in this class goes
     * through its support fragment manager.
     */
    private RemoconMenuActivity mRemoconMenuActivity;

    private Switch mSwitch;

    private TextView mPairNewController;

    private CameraProSetting mSettings;

    private LinearLayout mEnduranceModeLayout;
    private LinearLayout mEnduranceModeTextLayout;
    private TextView mEnduranceMode;
    private TextView mCustomButton;

    /**
     * Taken from the application object; it is started only while the ENDURANCE_MODE_TO_USE_REMOTE
     * dialog is open, and it is stopped again in onDismiss and onPause.
     */
    private RemoconManager mRemoconManager;

    /**
     * Registered in onResume and unregistered in onPause, so it only reacts while this screen is
     * in the foreground.
     */
    private final BroadcastReceiver mBluetoothStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Defaults to 0 when the extra is absent; only STATE_OFF triggers any work below.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                if (BluetoothAdapter.STATE_OFF == state) {
                    // A dialog is closed only when remote control was on, and the setting is then
                    // forced off so the switch and dimmed rows show that Bluetooth is gone.
                    if (mSettings.get(CommonSettings.REMOTE_CONTROL).getBooleanValue()) {
                        dismissDialog();
                    }
                    updateSetting(RemoteControl.OFF);
                    updateView();
                }
            }
        }
    };

    /**
     * Both runtime permissions must be granted; arePermissionsGranted is always called with the
     * whole array, never with one entry.
     */
    public static final String[] BLUETOOTH_PERMISSIONS = new String[] {
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE
    };

    /**
     * These two codes serve as permission request codes and are also reused as activity request
     * codes when the app-details screen is opened, so all four codes must stay distinct.
     */
    private static final int REQUEST_BLUETOOTH_PERMISSIONS_SWITCH = 1002;
    private static final int REQUEST_BLUETOOTH_PERMISSIONS_PAIR_NEW_CONTROLLER = 1003;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_remocon_layout, container, false);
        TextView description = (TextView) rootView.findViewById(R.id.description);
        Context context = rootView.getContext();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        PackageManager packageManager = context.getPackageManager();
        // The description text embeds the app label read from the package manager rather than a
        // fixed string.
        CharSequence appName = applicationInfo.loadLabel(packageManager);
        description.setText(getString(R.string.ble_remote_control_description_txt, appName));

        mSwitch = (Switch) rootView.findViewById(R.id.switch_button);
        mPairNewController = (TextView) rootView.findViewById(R.id.pair_new_controller);

        mEnduranceModeLayout = (LinearLayout) rootView.findViewById(R.id.endurance_mode_layout);
        mEnduranceModeTextLayout = (LinearLayout) rootView.findViewById(R.id.endurance_mode);
        mEnduranceMode = (TextView) rootView.findViewById(R.id.endurance_mode_txt);

        mCustomButton = (TextView) rootView.findViewById(R.id.custom_button);

        mSettings = CameraProSetting.getInstance();
        // The fragment must be hosted by RemoconMenuActivity, or this cast throws
        // ClassCastException.
        mRemoconMenuActivity = (RemoconMenuActivity) getActivity();

        mPairNewController.setOnClickListener(view -> {
            // Without permissions the request goes out with code 1003; onRequestPermissionsResult
            // then calls requestPairNewConroller once they are granted.
            if (!PermissionsUtil.arePermissionsGranted(mRemoconMenuActivity, BLUETOOTH_PERMISSIONS)) {
                requestPermissions(BLUETOOTH_PERMISSIONS,
                        REQUEST_BLUETOOTH_PERMISSIONS_PAIR_NEW_CONTROLLER);
            } else {
                requestPairNewConroller();
            }
        });

        mRemoconManager = ((PhotoProApplication) mRemoconMenuActivity.getApplication()).getRemoconManager();

        // When endurance mode is unavailable the whole row is hidden, and no click listener is
        // attached to it.
        if (!CommonUtility.isEnduranceModeAvailable(rootView.getContext())) {
            mEnduranceModeLayout.setVisibility(View.GONE);
        } else {
            mEnduranceModeTextLayout.setOnClickListener(view -> {
                // Three cases: with remote off, the enable-remote dialog appears; with remote on
                // but endurance mode off, the to-use-remote dialog appears, and its opening starts
                // RemoconManager so a connecting controller opens the endurance screen; with both
                // on, the screen opens directly.
                if (mSettings.get(CommonSettings.REMOTE_CONTROL).getBooleanValue()) {
                    if (mSettings.get(CommonSettings.ENDURANCE_MODE).getBooleanValue()) {
                        enduranceMode();
                    } else {
                        showDialog(DialogId.ENDURANCE_MODE_TO_USE_REMOTE);
                    }
                } else {
                    showDialog(DialogId.ENDURANCE_MODE_ENABLE_REMOTE);
                }
            });
        }

        mCustomButton.setOnClickListener(view -> {
            // The custom-button screen also needs remote control on; otherwise the same
            // enable-remote dialog is shown.
            if (mSettings.get(CommonSettings.REMOTE_CONTROL).getBooleanValue()) {
                FragmentTransaction transaction = mRemoconMenuActivity.getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.replace(R.id.content_frame,
                        new RemoconCustomFragment(),
                        "remocon_custom_fragment");
                // Adding to the back stack lets Back return to this menu instead of leaving the
                // activity.
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                showDialog(DialogId.ENDURANCE_MODE_ENABLE_REMOTE);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Permissions may have been revoked while the screen was away, so the setting is forced
        // off before the view is drawn.
        if (!PermissionsUtil.arePermissionsGranted(mRemoconMenuActivity, BLUETOOTH_PERMISSIONS)) {
            updateSetting(RemoteControl.OFF);
        }

        // updateView calls setChecked after this listener is attached, so drawing a changed value
        // also runs it. In that case requestRemoteControlSwitch finds the setting already ON and
        // writes nothing.
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (!PermissionsUtil.arePermissionsGranted(mRemoconMenuActivity, BLUETOOTH_PERMISSIONS)) {
                    requestPermissions(BLUETOOTH_PERMISSIONS,
                            REQUEST_BLUETOOTH_PERMISSIONS_SWITCH);
                } else {
                    requestRemoteControlSwitch();
                }
            } else {
                // Turning off needs neither permissions nor Bluetooth.
                updateSetting(RemoteControl.OFF);
                updateView();
            }
        });
        mRemoconMenuActivity.getSupportActionBar().setTitle(R.string.ble_remote_control_title_txt);
        mRemoconMenuActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRemoconMenuActivity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.photopro_common_back);
        mRemoconMenuActivity.registerReceiver(mBluetoothStateChangedReceiver,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth switched off while the screen was away also forces the setting off, because
        // the receiver was not registered then.
        if (!bluetoothAdapter.isEnabled()) {
            updateSetting(RemoteControl.OFF);
        }
        updateView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is detached first, so no setChecked call can start permission or Bluetooth
        // requests while the fragment is paused.
        mSwitch.setOnCheckedChangeListener(null);
        mRemoconMenuActivity.unregisterReceiver(mBluetoothStateChangedReceiver);

        // Clearing both callbacks before stopping keeps a controller that connects late from
        // opening the endurance screen after this fragment has left.
        mRemoconManager.registerAvailbilityCallback(null);
        mRemoconManager.registerDeviceStateCallback(null);
        mRemoconManager.stop();

        // An open dialog survives rotation but is dismissed on any other pause.
        if (!requireActivity().isChangingConfigurations()) {
            dismissDialog();
        }
    }

    /**
     * Callers ensure the permissions are granted. If Bluetooth is off, the system enable screen
     * returns through onActivityResult with code 1001, and on RESULT_OK that handler calls this
     * method again, which now reaches pairRemocon.
     */
    private void requestPairNewConroller() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            try {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                        REQUEST_PAIR_NEW_CONTROLLER);
            } catch (SecurityException e) {
                CamLog.d("Failed by SecurityException: ", e);
                // A SecurityException from launching the enable screen closes the whole activity
                // rather than leaving the screen half set up.
                mRemoconMenuActivity.finish();
            }
        } else {
            pairRemocon();
        }
    }

    /**
     * Same shape as requestPairNewConroller, but with Bluetooth already on it stores ON and
     * redraws; code 1000 re-enters here only on RESULT_OK.
     */
    private void requestRemoteControlSwitch() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            try {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                        REQUEST_REMOTE_CONTROL_SWITCH);
            } catch (SecurityException e) {
                CamLog.d("Failed by SecurityException: ", e);
                mRemoconMenuActivity.finish();
            }
        } else {
            updateSetting(RemoteControl.ON);
            updateView();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial shows the nearby-devices dialog with the request code as its option. For
        // example, after a denial from the pair row, the dialog carries 1003, the settings screen
        // is launched with 1003, and onActivityResult checks the permissions again.
        if (!PermissionsUtil.arePermissionsGranted(mRemoconMenuActivity,
                BLUETOOTH_PERMISSIONS)) {
            showDialog(DialogId.TO_CONNECT_NEARLY_DEVICES, requestCode);
        } else {
            // With the permissions granted, the request code decides which flow continues; any
            // other code does nothing.
            if (requestCode == REQUEST_BLUETOOTH_PERMISSIONS_SWITCH) {
                requestRemoteControlSwitch();
            } else if (requestCode == REQUEST_BLUETOOTH_PERMISSIONS_PAIR_NEW_CONTROLLER) {
                requestPairNewConroller();
            }
        }
    }

    @Override
    public void onOpen(MessageDialogRequest request) {
        // Only the to-use-remote dialog reacts. It registers the availability callback and then
        // starts the manager, and that callback registers the device-state callback once Bluetooth
        // is available.
        switch (request.mDialogId) {
            case ENDURANCE_MODE_TO_USE_REMOTE:
                mRemoconManager.registerAvailbilityCallback(mBluetoothAvailabilityCallback);
                mRemoconManager.start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(MessageDialogRequest request, int which) {
        switch (request.mDialogId) {
            // Reverses what onOpen set up, in the same order used by onPause.
            case ENDURANCE_MODE_TO_USE_REMOTE:
                mRemoconManager.registerAvailbilityCallback(null);
                mRemoconManager.registerDeviceStateCallback(null);
                mRemoconManager.stop();
            break;
            case TO_CONNECT_NEARLY_DEVICES:
                // Only the positive button opens the app-details settings so the user can grant
                // the permissions there.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                    try {
                        // The cast relies on this dialog always being shown with the permission
                        // request code as its first option.
                        startActivityForResult(intent, (Integer) request.mOptions[0]);
                    } catch (ActivityNotFoundException e) {
                        CamLog.d("onDismiss() launch ApplicationSettings: failed.", e);
                    }
                }
            break;
            default:
            break;
        }

        // A close event is sent for every dialog, including those handled by no case above.
        new IddCloseDialogEvent(request.mDialogId).send();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the two permission codes, which come back from the app-details screen, resultCode is
        // not checked; only whether the permissions are now granted matters.
        switch (requestCode) {
            case REQUEST_PAIR_NEW_CONTROLLER:
                if (resultCode == Activity.RESULT_OK) {
                    if (PermissionsUtil.arePermissionsGranted(mRemoconMenuActivity,
                            BLUETOOTH_PERMISSIONS)) {
                        requestPairNewConroller();
                    }
                }
                break;

            case REQUEST_BLUETOOTH_PERMISSIONS_SWITCH:
                if (PermissionsUtil.arePermissionsGranted(mRemoconMenuActivity,
                        BLUETOOTH_PERMISSIONS)) {
                    requestRemoteControlSwitch();
                }
                break;

            case REQUEST_BLUETOOTH_PERMISSIONS_PAIR_NEW_CONTROLLER:
                if (PermissionsUtil.arePermissionsGranted(mRemoconMenuActivity,
                        BLUETOOTH_PERMISSIONS)) {
                    requestPairNewConroller();
                }
                break;

            case REQUEST_REMOTE_CONTROL_SWITCH:
                // A declined enable request leaves the setting as it was; only RESULT_OK retries
                // the switch flow.
                if (resultCode == Activity.RESULT_OK) {
                    if (PermissionsUtil.arePermissionsGranted(mRemoconMenuActivity,
                            BLUETOOTH_PERMISSIONS)) {
                        requestRemoteControlSwitch();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void pairRemocon() {
        FragmentTransaction transaction = mRemoconMenuActivity.getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.content_frame,
                new RemoconPairFragment(),
                "remocon_pair_fragment");
        transaction.addToBackStack(null);
        transaction.commit();
        // The pairing-start event is sent after the commit is queued, once per entry into the
        // pairing screen.
        new IddBtDevicePairedEvent().type(IddBtDevicePairedType.START).send();
    }

    /**
     * Opens the endurance-mode screen both from the row click and from onConnected.
     */
    private void enduranceMode() {
        FragmentTransaction transaction = mRemoconMenuActivity.getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.content_frame,
                new RemoconEnduranceModeFragment(),
                "remocon_endurance_mode_fragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void updateSetting(RemoteControl value) {
        RemoteControl oldValue = mSettings.get(CommonSettings.REMOTE_CONTROL);
        // Nothing is written or logged when the value is unchanged, so the repeated OFF calls from
        // onResume, the receiver and the switch cost nothing.
        if (oldValue != value) {
            new IddSettingEvent()
                .setting(CommonSettings.REMOTE_CONTROL, oldValue, value)
                .changeLocation(IddUserControl.MENU).send();
            mSettings.set(CommonSettings.REMOTE_CONTROL, value);
            // apply stores the new value after set; the event records the old and new values with
            // MENU as the place of change.
            mSettings.apply();
        }
    }

    private void updateView() {
        boolean remoteControl = mSettings.get(CommonSettings.REMOTE_CONTROL).getBooleanValue();
        mSwitch.setChecked(remoteControl);
        // At 0.4 alpha the rows only look disabled; they stay clickable and lead to the
        // enable-remote dialog.
        if (remoteControl) {
            mEnduranceModeTextLayout.setAlpha(1.0f);
            mCustomButton.setAlpha(1.0f);
        } else {
            mEnduranceModeTextLayout.setAlpha(0.4f);
            mCustomButton.setAlpha(0.4f);
        }
        // The endurance label shows the current endurance setting's own text resource, whatever
        // the remote state.
        mEnduranceMode.setText(mSettings.get(CommonSettings.ENDURANCE_MODE).getTextId());
    }

    /**
     * Reacts to Bluetooth availability while the manager runs: when Bluetooth is available it
     * listens for a device, and when it is not, it clears that listener and stops.
     */
    private RemoconManager.AvailabilityCallback mBluetoothAvailabilityCallback =
            new RemoconManager.AvailabilityCallback() {

                @Override
                public void onBluetoothAvailable() {
                    mRemoconManager.registerDeviceStateCallback(mRemoconStateCallback);
                }

                @Override
                public void onBluetoothUnavailable() {
                    mRemoconManager.registerDeviceStateCallback(null);
                    mRemoconManager.stop();
                }
            };

    /**
     * A controller that connects while the to-use-remote dialog is open sends the user to the
     * endurance screen; a disconnect needs no action here.
     */
    private RemoconManager.DeviceStateCallback mRemoconStateCallback =
            new RemoconManager.DeviceStateCallback() {

                @Override
                public void onDisconnected() {
                }

                @Override
                public void onConnected() {
                    enduranceMode();
                }
            };

    /**
     * The options array is kept in the request, so callers such as onRequestPermissionsResult pass
     * data to onDismiss. A second request while a dialog is showing is dropped, not queued.
     */
    private void showDialog(DialogId dialogId, Object... options) {
        if (isDialogShowing()) {
            return;
        }

        MessageDialogRequest request = new MessageDialogRequest();
        request.mDialogId = dialogId;
        request.mOptions = options;

        DialogFragment dialog =
            SettingMessageDialogFragment.newInstance(request, true);
        FragmentManager manager = mRemoconMenuActivity.getSupportFragmentManager();

        // Allows adding the dialog even after 'onSaveInstanceState'.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(dialog, "SettingMessageDialogFragment");
        transaction.commitAllowingStateLoss();
        // Running pending transactions at once lets the next isDialogShowing call find this dialog
        // at its tag.
        manager.executePendingTransactions();
    }

    /**
     * Checks two tags, so a dialog under either one blocks showDialog.
     */
    private boolean isDialogShowing() {
        FragmentManager manager = mRemoconMenuActivity.getSupportFragmentManager();
        if (manager != null) {
            DialogFragment dialogFragment1 = (DialogFragment) manager
                    .findFragmentByTag("CameraSettingsDialogFragment");
            DialogFragment dialogFragment2 = (DialogFragment) manager
                    .findFragmentByTag("SettingMessageDialogFragment");
            return (dialogFragment1 != null && dialogFragment1.getShowsDialog())
                    || (dialogFragment2 != null && dialogFragment2.getShowsDialog());
        } else {
            return false;
        }
    }

    /**
     * Only the dialog under the SettingMessageDialogFragment tag is dismissed; the other tag
     * checked by isDialogShowing is left alone.
     */
    private void dismissDialog() {
        FragmentManager manager = mRemoconMenuActivity.getSupportFragmentManager();

        if (manager != null) {
            DialogFragment dialogFragment = (DialogFragment) manager
                    .findFragmentByTag("SettingMessageDialogFragment");
            if (dialogFragment != null && dialogFragment.getShowsDialog()) {
                dialogFragment.dismiss();
            }
        }
    }
}
