/*
 * Runs the screen that pairs a new Bluetooth remote control through the application's shared
 * RemoconManager. Each resume starts a two-minute timeout, then either registers the device and
 * key callbacks and starts pairing at once, or starts the manager and leaves that work to
 * onBluetoothAvailable. Pairing ends in a message dialog (problem, Bluetooth off, already paired
 * or timeout), and onDismiss then pops this fragment or opens the system Bluetooth settings.
 * Touches restart the timeout, and the screen is kept on while it runs. onPause unregisters every
 * callback, stops pairing and the manager, and applies the remote control setting.
 */
package com.velnenor.photopro.view.setting.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velnenor.camera.bleremotecontrol.RemoconManager;
import com.velnenor.photopro.PhotoProApplication;
import com.velnenor.photopro.R;
import com.velnenor.photopro.configuration.parameters.RemoteControl;
import com.velnenor.photopro.idd.event.IddBtDevicePairedEvent;
import com.velnenor.photopro.idd.event.IddCloseDialogEvent;
import com.velnenor.photopro.idd.event.IddDeviceConnectedEvent;
import com.velnenor.photopro.idd.event.IddPhotoEvent;
import com.velnenor.photopro.idd.event.IddRecordingEvent;
import com.velnenor.photopro.idd.value.IddAccessaryType;
import com.velnenor.photopro.idd.value.IddBtDevicePairedType;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.view.messagedialog.DialogId;
import com.velnenor.photopro.view.messagedialog.MessageDialogRequest;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the dismiss listener so that SettingMessageDialogFragment, when its activity is not
 * itself a dismiss listener, finds this fragment among the activity's fragments and reports button
 * presses here.
 */
public class RemoconPairFragment extends Fragment implements SettingMessageDialogFragment.OnMessageDialogDismissListener {
    public static final String FRAGMENT_REMOCON_PAIR = "remocon_pair_fragment";

    /**
     * onActivityResult pops this fragment for any result carrying this code, so coming back from
     * Bluetooth settings also closes the pairing screen.
     */
    private static final int REQUEST_REMOTE_CONTROL_PROBLEM = 1000;

    /**
     * 2 * 60 * 1000 = 120000 ms, the delay handed to Timer.schedule in PairTimeoutTimer.start.
     */
    private static final int REMOTE_CONTROL_PAIRING_TIMEOUT = 2 * 60 * 1000;
    private PairTimeoutTimer mPairTimeoutTimer = new PairTimeoutTimer();

    private TextView mAnyProblemButton;
    private RemoconManager mRemoconManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remocon_pair_layout, container, false);

        mAnyProblemButton = (TextView) view.findViewById(R.id.any_problem);

        // Stops the timeout and pairing before any dialog appears. The dialog check keeps a second
        // message dialog from stacking, and the setting is switched OFF only when this click shows
        // the dialog; the analytics event is sent either way.
        mAnyProblemButton.setOnClickListener(anyProblemButton -> {
            mPairTimeoutTimer.stop();
            mRemoconManager.stopPairing();
            if (!isDialogShowing()) {
                showDialog(DialogId.REMOTE_CONTROL_PROBLEM);
                updateSetting(RemoteControl.OFF);
            }
            new IddBtDevicePairedEvent().type(IddBtDevicePairedType.ANY_PROBLEM).send();
        });

        // The listener above reads mRemoconManager only when clicked, so assigning it after the
        // listener is set still gives the click a manager.
        mRemoconManager = ((PhotoProApplication) getActivity().getApplication()).getRemoconManager();

        /**
         * Restart the pairing timeout whenever the screen is touched.
         */
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // restart does nothing once the timer has been stopped, so touches after a timeout
                // or a dialog do not revive it.
                mPairTimeoutTimer.restart();
                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Keep the status bar hidden in sticky immersive mode.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.getSupportActionBar().setTitle(R.string.ble_remote_control_pair_new_controller_txt);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.photopro_common_back);

        }

        // start is a no-op while a timer already exists, so a repeated resume does not schedule a
        // second timeout.
        mPairTimeoutTimer.start();
        mRemoconManager.registerAvailbilityCallback(mBluetoothAvailabilityCallback);

        // An already started manager gets the callbacks and startPairing here; otherwise start()
        // is called and the same three steps are left to onBluetoothAvailable.
        if (mRemoconManager.isStarted()) {
            mRemoconManager.registerDeviceStateCallback(mDeviceStateCallback);
            mRemoconManager.registerKeyCallback(mKeyCallback);
            mRemoconManager.startPairing();
        } else {
            mRemoconManager.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPairTimeoutTimer.stop();
        // Registering null in place of each callback means a paused fragment receives no further
        // Bluetooth, device or key callbacks.
        mRemoconManager.registerAvailbilityCallback(null);
        mRemoconManager.registerDeviceStateCallback(null);
        mRemoconManager.registerKeyCallback(null);
        mRemoconManager.stopPairing();
        mRemoconManager.stop();

        // During a configuration change the dialog fragment is left in place so it can come back
        // with the recreated activity; any other pause dismisses it.
        if (!requireActivity().isChangingConfigurations()) {
            dismissDialog();
        }

        // Applies the value written by updateSetting while this screen was active.
        CameraProSetting.getInstance().apply();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REMOTE_CONTROL_PROBLEM) {
            finishPairFragment();
        }
    }

    private RemoconManager.AvailabilityCallback mBluetoothAvailabilityCallback =
            new RemoconManager.AvailabilityCallback() {

        @Override
        public void onBluetoothAvailable() {
            // Mirrors the already-started branch of onResume, so pairing begins only once
            // Bluetooth is reported available.
            mRemoconManager.registerDeviceStateCallback(mDeviceStateCallback);
            mRemoconManager.registerKeyCallback(mKeyCallback);
            mRemoconManager.startPairing();
        }

        @Override
        public void onBluetoothUnavailable() {
            // Tears down pairing and the manager completely; the BT_OFF dialog's dismissal then
            // pops this fragment through onDismiss.
            updateSetting(RemoteControl.OFF);
            mPairTimeoutTimer.stop();
            mRemoconManager.stopPairing();
            mRemoconManager.stop();
            if (!isDialogShowing()) {
                showDialog(DialogId.REMOTE_CONTROL_BT_OFF);
            }
        }
    };

    private RemoconManager.DeviceStateCallback mDeviceStateCallback =
            new RemoconManager.DeviceStateCallback() {

        @Override
        public void onDisconnected() {
            // Both photo and recording event contexts carry the accessory flag, so both are
            // cleared and later events report no accessory.
            IddPhotoEvent.Context.getEnv().setBtAccessaryConnected(false);
            IddRecordingEvent.Context.getEnv().setBtAccessaryConnected(false);
        }

        @Override
        public void onConnected() {
            // A connection turns the remote control setting ON; onPause applies it.
            updateSetting(RemoteControl.ON);
            IddPhotoEvent.Context.getEnv().setBtAccessaryConnected(true);
            IddRecordingEvent.Context.getEnv().setBtAccessaryConnected(true);

            new IddDeviceConnectedEvent().accessary(IddAccessaryType.BT_COMMANDER).send();
        }
    };

    private RemoconManager.KeyCallback mKeyCallback = new RemoconManager.KeyCallback() {
        @Override
        public void onKeyDown(RemoconManager.BleRemoteKeyEvents keyCode, Integer repeatCount) {
            // showDialog runs fragment transactions, so the key handling is posted to the UI
            // thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any non-null key from a remote means a controller is already paired and
                    // working, so pairing stops and ALREADY_PAIRED is shown; that dialog's
                    // dismissal pops this fragment.
                    if (keyCode != null) {
                        if (!isDialogShowing()) {
                            mPairTimeoutTimer.stop();
                            mRemoconManager.stopPairing();
                            showDialog(DialogId.REMOTE_CONTROL_ALREADY_PAIRED);
                        }
                    }
                }
            });
        }

        @Override
        public void onKeyUp(RemoconManager.BleRemoteKeyEvents keyCode, Integer reclicks) {
        }
    };

    /**
     * Only writes the value into CameraProSetting; it is applied later in onPause.
     */
    private void updateSetting(RemoteControl remoteControl) {
        CameraProSetting setting = CameraProSetting.getInstance();
        setting.set(CommonSettings.REMOTE_CONTROL, remoteControl);
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the activity saved its state,
     * for example when the timeout fires. executePendingTransactions makes the fragment findable
     * by tag at once, so an isDialogShowing call right after sees it and adds no duplicate.
     */
    private void showDialog(DialogId dialogId) {
        MessageDialogRequest request = new MessageDialogRequest();
        request.mDialogId = dialogId;
        SettingMessageDialogFragment fragment = SettingMessageDialogFragment.newInstance(request, true);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(fragment, "SettingMessageDialogFragment");
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /**
     * The message dialog is found by its fixed tag; a fragment under that tag counts only while
     * getShowsDialog is true.
     */
    private boolean isDialogShowing() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager != null) {
            final DialogFragment dialogFragment = (DialogFragment) fragmentManager
                    .findFragmentByTag("SettingMessageDialogFragment");
            if (dialogFragment != null && dialogFragment.getShowsDialog()) {
                return true;
            }
        }
        return false;
    }

    private void dismissDialog() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager != null) {
            final DialogFragment dialogFragment = (DialogFragment) fragmentManager
                    .findFragmentByTag("SettingMessageDialogFragment");
            if (dialogFragment != null && dialogFragment.getShowsDialog()) {
                dialogFragment.dismiss();
            }
        }
    }

    @Override
    public void onDismiss(MessageDialogRequest request, int button) {
        // For REMOTE_CONTROL_PROBLEM, a positive press opens Bluetooth settings, while a negative
        // press or a cancel (reported as BUTTON_NEUTRAL) leaves the screen. For example, back on
        // the dialog gives button = BUTTON_NEUTRAL, so the else branch pops the fragment and sends
        // CANCEL.
        switch (request.mDialogId) {
            case REMOTE_CONTROL_PROBLEM:
                if (button == DialogInterface.BUTTON_POSITIVE) {
                    if (getActivity() != null) {
                        // The result comes back through onActivityResult with
                        // REQUEST_REMOTE_CONTROL_PROBLEM, which pops this fragment.
                        startActivityForResult(new Intent(
                                Settings.ACTION_BLUETOOTH_SETTINGS), REQUEST_REMOTE_CONTROL_PROBLEM);
                    }
                    new IddBtDevicePairedEvent().type(IddBtDevicePairedType.GO_TO_SETTING).send();
                } else {
                    finishPairFragment();
                    new IddBtDevicePairedEvent().type(IddBtDevicePairedType.CANCEL).send();
                }
                break;
            case REMOTE_CONTROL_ALREADY_PAIRED:
            case REMOTE_CONTROL_TIMEOUT:
            case REMOTE_CONTROL_BT_OFF:
                finishPairFragment();
                break;
            default:
        }

        // Sent for every dialog id, including ids that take no action above.
        new IddCloseDialogEvent(request.mDialogId).send();
    }

    /**
     * Pops only when this fragment's tag is registered and the back stack holds more than one
     * entry; with a count of 1 nothing is popped.
     */
    private void finishPairFragment() {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            if (fragmentManager.findFragmentByTag(FRAGMENT_REMOCON_PAIR) != null
                    && fragmentManager.getBackStackEntryCount() > 1) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * mTimer is non-null exactly while the timeout is enabled, and FLAG_KEEP_SCREEN_ON is set and
     * cleared together with it, so the screen stays on only while pairing can still time out.
     */
    private class PairTimeoutTimer {
        private Timer mTimer;
        private boolean mIsTimeoutTimerEnabled = false;

        private void restart() {
            if (!mIsTimeoutTimerEnabled) {
                return;
            }
            stop();
            start();
        }

        private void stop() {
            if (mTimer != null) {
                mTimer.cancel();
                // A cancelled Timer cannot schedule again, so the reference is dropped and start
                // creates a fresh Timer.
                mTimer.purge();
                mTimer = null;
                mIsTimeoutTimerEnabled = false;

                // clear FLAG_KEEP_SCREEN_ON
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        private void start() {
            if (mTimer == null) {
                mTimer = new Timer();
                mTimer.schedule(new TimeoutTask(), REMOTE_CONTROL_PAIRING_TIMEOUT);
                mIsTimeoutTimerEnabled = true;

                // set FLAG_KEEP_SCREEN_ON
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        private class TimeoutTask extends TimerTask {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the dialog and pairing work
                // is posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Stopping first clears the keep-screen-on flag and disables restart, so
                        // later touches do not start another timeout.
                        stop();

                        mRemoconManager.stopPairing();

                        // As with the other triggers, the dialog and the OFF setting are skipped
                        // when a dialog is already shown; the FAILED event is always sent.
                        if (!isDialogShowing()) {
                            showDialog(DialogId.REMOTE_CONTROL_TIMEOUT);
                            updateSetting(RemoteControl.OFF);
                        }
                        new IddBtDevicePairedEvent().type(IddBtDevicePairedType.FAILED).send();
                    }
                });
            }
        }
    }
}
