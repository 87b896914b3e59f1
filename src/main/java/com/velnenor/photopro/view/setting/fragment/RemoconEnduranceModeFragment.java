/*
 * Lets the user turn endurance mode on or off from the remote control menu. The switch mirrors
 * ENDURANCE_MODE in the shared CameraProSetting. Turning it off applies and logs the change at
 * once. Turning it on only opens a confirmation dialog, and onDismiss then stores ON on a positive
 * answer or leaves the screen otherwise. While resumed, Bluetooth turning off sets REMOTE_CONTROL
 * to OFF and leaves the screen. The views and settings reference are set in onCreateView and must
 * exist before onResume uses them.
 */
package com.velnenor.photopro.view.setting.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velnenor.photopro.R;
import com.velnenor.photopro.configuration.parameters.EnduranceMode;
import com.velnenor.photopro.configuration.parameters.RemoteControl;
import com.velnenor.photopro.idd.event.IddCloseDialogEvent;
import com.velnenor.photopro.idd.event.IddSettingEvent;
import com.velnenor.photopro.idd.value.IddEnduranceMode;
import com.velnenor.photopro.idd.value.IddSettingKey;
import com.velnenor.photopro.idd.value.IddUserControl;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.view.messagedialog.DialogId;
import com.velnenor.photopro.view.messagedialog.MessageDialogRequest;

public class RemoconEnduranceModeFragment extends Fragment
                                            implements SettingMessageDialogFragment.OnMessageDialogDismissListener {

    public static final String FRAGMENT_REMOCON_ENDURANCE_MODE = "remocon_endurance_mode_fragment";

    private TextView mEnduranceMode;

    private CameraProSetting mSettings;

    private Switch mSwitch;

    /**
     * Registered on the activity in onResume and unregistered in onPause.
     */
    private BroadcastReceiver mBluetoothStateChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                if (BluetoothAdapter.STATE_OFF == state) {
                    // The remote control setting is cleared before leaving, so the stored state
                    // already reflects the lost connection.
                    mSettings.set(CommonSettings.REMOTE_CONTROL, RemoteControl.OFF);
                    finishEnduranceModeFragment();
                }
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_remocon_endurance_mode_layout, container, false);
        final TextView description = (TextView) rootView.findViewById(R.id.description);
        // The description string is formatted with the app's label, which is read from the package
        // manager.
        description.setText(
                getString(R.string.ble_remote_control_endurance_mode_description_2_txt,
                        rootView.getContext().getApplicationInfo().loadLabel(
                                rootView.getContext().getPackageManager())));

        mSettings = CameraProSetting.getInstance();

        mEnduranceMode = (TextView) rootView.findViewById(R.id.endurance_mode_txt);
        mSwitch = (Switch) rootView.findViewById(R.id.switch_button);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Immersive fullscreen flags are applied again on every resume.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        // This is the only null check on the activity here; the receiver registration below calls
        // getActivity() directly.
        if (activity != null) {
            activity.getSupportActionBar().setTitle(R.string.ble_remote_control_endurance_mode_txt);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.photopro_common_back);
        }

        // Syncs the switch state and label text with the stored endurance mode each time the
        // screen becomes visible.
        updateView();

        //register the BroadcastReceiver to intercept the Bluetooth state event.
        final IntentFilter bluetoothState = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        getActivity().registerReceiver(mBluetoothStateChangedReceiver, bluetoothState);

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView,
                                         final boolean isChecked) {

                // The ON value is not stored here; it is written only from onDismiss after a
                // positive answer, so the switch shows checked ahead of the stored setting until
                // then.
                if (isChecked) {
                    // Turning on needs confirmation in a dialog first.
                    showDialog(DialogId.ENDURANCE_MODE_TITLE_ATTENTION);
                } else {
                    mSettings.set(CommonSettings.ENDURANCE_MODE, EnduranceMode.OFF);
                    updateView();
                    // Records the transition from ON to OFF as a menu-initiated change.
                    new IddSettingEvent()
                            .setting(IddSettingKey.ENDURANCE_MODE)
                            .before(new IddEnduranceMode(EnduranceMode.ON))
                            .after(new IddEnduranceMode(EnduranceMode.OFF))
                            .changeLocation(IddUserControl.MENU)
                            .send();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mBluetoothStateChangedReceiver);
        final FragmentActivity activity = requireActivity();
        // The dialog is dismissed only on a real pause, so a configuration change such as rotation
        // leaves the confirmation dialog in place.
        if (!activity.isChangingConfigurations()) {
            dismissDialog();
        }
    }

    @Override
    public void onDismiss(MessageDialogRequest request, int which) {
        switch (request.mDialogId) {
            case ENDURANCE_MODE_TITLE_ATTENTION:
                // Any button value other than BUTTON_POSITIVE leaves the screen, so endurance mode
                // stays as stored.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    mSettings.set(CommonSettings.ENDURANCE_MODE, EnduranceMode.ON);
                    updateView();
                    new IddSettingEvent()
                            .setting(IddSettingKey.ENDURANCE_MODE)
                            .before(new IddEnduranceMode(EnduranceMode.OFF))
                            .after(new IddEnduranceMode(EnduranceMode.ON))
                            .changeLocation(IddUserControl.MENU)
                            .send();
                } else {
                    finishEnduranceModeFragment();
                }
                break;
            default:
                break;
        }
        // A close event is sent for every dismissed dialog, including ids that have no case above.
        new IddCloseDialogEvent(request.mDialogId).send();
    }

    private void updateView() {
        // The checked state comes from the mode's boolean value, and the label from its text
        // resource.
        mSwitch.setChecked(mSettings.get(CommonSettings.ENDURANCE_MODE).getBooleanValue());
        mEnduranceMode.setText(mSettings.get(CommonSettings.ENDURANCE_MODE).getTextId());
    }

    /**
     * Finish EnduranceModeFragment.
     * Pops the activity's back stack if this fragment is registered there under its tag.
     */
    private void finishEnduranceModeFragment() {
        // Returns when the fragment is detached, or when no fragment is registered under this tag
        // in the activity's manager, so popBackStack never removes an unrelated entry.
        if (getActivity() == null || getActivity().getSupportFragmentManager().
                findFragmentByTag(RemoconEnduranceModeFragment.FRAGMENT_REMOCON_ENDURANCE_MODE) == null) {
            return;
        }
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Show setting dialog fragment
     */
    private void showDialog(DialogId dialogId) {
        final MessageDialogRequest request = new MessageDialogRequest();
        request.mDialogId = dialogId;
        // Passed as true to newInstance together with the request.
        final boolean cancelableOutside = true;
        final SettingMessageDialogFragment messageFragment
                = SettingMessageDialogFragment.newInstance(request, cancelableOutside);

        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag must match the literal that dismissDialog searches for.
        transaction.add(messageFragment, "SettingMessageDialogFragment");
        transaction.commitAllowingStateLoss();
        // The add is executed at once, so the dialog exists right after showDialog returns.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Dismiss setting dialog
     */
    private void dismissDialog() {
        final FragmentActivity activity = getActivity();
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager != null) {
            DialogFragment dialogFragment = (DialogFragment) manager.findFragmentByTag(
                    "SettingMessageDialogFragment");
            // Only a fragment currently acting as a dialog is dismissed; a missing fragment is
            // skipped.
            if (dialogFragment != null && dialogFragment.getShowsDialog()) {
                dialogFragment.dismiss();
            }
        }
    }
}
