/*
 * Shows one CameraSettingItem's options as a single-choice alert dialog with the selected option
 * pre-checked. A tapped option is reported to the activity when the activity implements
 * OnItemSelectedListener. newInstance hands the item over in a field, the saved-state bundle keeps
 * it across recreation, and onCreateDialog reads it again. The listener is attached in onResume
 * and cleared in onPause. Tapping a clickable option or pressing the focus or camera key closes
 * the dialog.
 */
package com.velnenor.photopro.view.setting.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.velnenor.photopro.R;
import com.velnenor.photopro.configuration.parameters.UserSettingValue;
import com.velnenor.photopro.setting.SettingAppearance;
import com.velnenor.photopro.setting.SettingKey;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem;
import com.velnenor.photopro.view.setting.settingitem.CameraSettingItem.CameraSettingValueItem;

import java.util.List;

public class CameraSettingsDialogFragment extends RotatableDialogFragment {
    private static final String STATE_ITEM_KEY = "CameraSettingItem";

    public interface OnItemSelectedListener {
        void onItemSelected(@NonNull SettingKey.Key key, @NonNull UserSettingValue value, @NonNull SettingAppearance appearance);
    }

    private OnItemSelectedListener mOnItemSelectedListener;

    @Nullable private CameraSettingItem mCameraSettingItem;

    /**
     * Only the rotatable flag goes into the arguments; the item is kept in the field and survives
     * recreation only through onSaveInstanceState.
     */
    public static CameraSettingsDialogFragment newInstance(@NonNull CameraSettingItem settingItem,boolean isRotatable) {
        CameraSettingsDialogFragment fragment = new CameraSettingsDialogFragment();
        fragment.mCameraSettingItem = settingItem;
        Bundle args = new Bundle();
        args.putBoolean("isRotatable",isRotatable);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A missing activity is treated as an error because the builder and the adapter both need
        // it as their context.
        if (getActivity() == null) {
            throw new IllegalStateException("create with no activity.");
        }
        if (savedInstanceState != null) {
            mCameraSettingItem = savedInstanceState.getSerializable(STATE_ITEM_KEY, CameraSettingItem.class);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        // The dialog holds only the title and the option list: no custom view, and the button
        // texts are null.
        builder.setView(null);
        builder.setTitle(mCameraSettingItem.getTitleResId());
        // The checked index comes from getSelectedValuePos, and taps go to mOnItemClickListener
        // with the tapped row's index.
        builder.setSingleChoiceItems(new ValueArrayAdapter(getActivity(), mCameraSettingItem.getOptions()), getSelectedValuePos(), mOnItemClickListener);
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);
        builder.setOnKeyListener(mOnKeyListener);
        AlertDialog dialog = builder.create();
        // Touching outside the dialog cancels it as well as the back key.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        @Nullable FragmentActivity activity = getActivity();
        if (activity instanceof OnItemSelectedListener) {
            mOnItemSelectedListener = (OnItemSelectedListener)activity;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mOnItemSelectedListener = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable(STATE_ITEM_KEY, mCameraSettingItem);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns the index of the first selected option; for options [A, B selected, C] it returns 1,
     * and with none selected it returns the option count.
     */
    private int getSelectedValuePos() {
        int pos = 0;
        for (CameraSettingValueItem valueItem : mCameraSettingItem.getOptions()) {
            if (valueItem.isSelected()) {
                break;
            }
            ++pos;
        }
        return pos;
    }

    private final DialogInterface.OnClickListener mOnItemClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(@NonNull DialogInterface dialog, int which) {
            // which is the tapped row's index in the same option list the adapter was built on, so
            // it indexes the item's options directly.
            CameraSettingValueItem item = mCameraSettingItem.getOptions().get(which);
            switch (item.getAppearance()) {
                // DISABLED_WITH_DIALOG_MESSAGE values are forwarded just like ENABLED ones, with
                // their appearance passed along so the receiver can tell them apart. Both close
                // the dialog, and any other appearance leaves it open. dismissAllowingStateLoss
                // lets the dialog close even after state has been saved.
                case ENABLED:
                case DISABLED_WITH_DIALOG_MESSAGE:
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onItemSelected(item.getValue().getSettingKey(), item.getValue(), item.getAppearance());
                    }
                    dismissAllowingStateLoss();
                    return;
                default:
            }
        }
    };

    private final DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(@NonNull DialogInterface dialog, int keyCode, @NonNull KeyEvent event) {
            // Only key presses are handled, not releases. The focus and camera keys close the
            // dialog and are passed on to the activity's onKeyDown, whose result says whether the
            // key was consumed. Every other key returns false, so the dialog handles it as usual.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                switch (keyCode) {
                    case KeyEvent.KEYCODE_FOCUS:
                    case KeyEvent.KEYCODE_CAMERA:
                        dismissAllowingStateLoss();
                        if (getActivity() != null) {
                            return getActivity().onKeyDown(keyCode, event);
                        }
                        break;
                    default:
                }
            }
            return false;
        }
    };

    private static class ValueArrayAdapter extends ArrayAdapter<CameraSettingValueItem> {
        ValueArrayAdapter(@NonNull Context context, @NonNull List<CameraSettingValueItem> values) {
            super(context, R.layout.fragment_setting_list_dialog_item, R.id.checked_text, values);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View root = convertView;
            if (root == null) {
                root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_setting_list_dialog_item, parent, false);
            }

            CameraSettingValueItem valueItem = getItem(position);
            if (valueItem == null) {
                CamLog.w("lost CameraSettingValueItem");
                return root;
            }

            CheckedTextView checkedTextView = root.findViewById(R.id.checked_text);
            checkedTextView.setText(valueItem.getNameResId());
            checkedTextView.setChecked(valueItem.isSelected());
            // Only ENABLED values are drawn enabled, but isEnabled below keeps
            // DISABLED_WITH_DIALOG_MESSAGE rows clickable, so the click listener still receives
            // them.
            checkedTextView.setEnabled(valueItem.getAppearance() == SettingAppearance.ENABLED);
            root.setContentDescription(valueItem.getAdditionalTextForAccessibility());
            return root;
        }

        @Override
        public boolean isEnabled(int position) {
            CameraSettingValueItem item = getItem(position);
            return (item != null) && ((item.getAppearance() == SettingAppearance.ENABLED) || (item.getAppearance() == SettingAppearance.DISABLED_WITH_DIALOG_MESSAGE));
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
