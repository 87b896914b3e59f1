/*
 * Shows one message dialog, described by a MessageDialogRequest in the fragment arguments and
 * built by SettingMessageDialogBuilder. Each onResume collects listeners, taking the activity when
 * it implements an interface and otherwise every fragment of the activity that does, and notifies
 * open listeners at once; onPause clears them all. Positive clicks, negative clicks and cancels
 * reach dismiss listeners as BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL, and checkbox
 * confirmation goes only to the activity. Listeners are read through the fragment when each event
 * happens, so events while paused reach no one.
 */
package com.velnenor.photopro.view.setting.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.view.messagedialog.DialogId;
import com.velnenor.photopro.view.messagedialog.MessageDialogRequest;
import com.velnenor.photopro.view.messagedialog.SettingMessageDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class SettingMessageDialogFragment extends RotatableDialogFragment {

    private static final String ARGS_MESSAGE_DIALOG_REQUEST = "message_dialog_request";

    private SettingMessageDialogBuilder mBuilder;

    /**
     * Filled in onResume and emptied in onPause; without the clear, a second resume would add each
     * listener again and every event would be delivered twice.
     */
    private List<OnMessageDialogOpenListener> mOnMessageDialogOpenListeners
            = new ArrayList<OnMessageDialogOpenListener>();

    private List<OnMessageDialogDismissListener> mOnMessageDialogDismissListeners
            = new ArrayList<OnMessageDialogDismissListener>();

    private MessageDialogRequest mRequest;

    /**
     * Set only when the activity implements the interface; fragments are never searched for it.
     */
    private OnMessageDialogCheckConfirmedListener mOnMessageDialogCheckConfirmedListener;

    public interface OnMessageDialogOpenListener {
        void onOpen(MessageDialogRequest request);
    }

    public interface OnMessageDialogDismissListener {
        void onDismiss(MessageDialogRequest request, int button);
    }

    public interface OnMessageDialogCheckConfirmedListener {
        void onCheckConfirmed(DialogId dialogId, boolean checked);
    }

    /**
     * The request is stored as a Serializable so onCreateDialog can rebuild it from the arguments.
     * The rotatable flag goes under the literal key isRotatable, which this class never reads
     * itself.
     */
    public static SettingMessageDialogFragment newInstance(
            MessageDialogRequest request, boolean isRotatable) {
        SettingMessageDialogFragment fragment = new SettingMessageDialogFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable(ARGS_MESSAGE_DIALOG_REQUEST, request);
        arguments.putBoolean("isRotatable", isRotatable);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mRequest = getArguments().getSerializable(ARGS_MESSAGE_DIALOG_REQUEST, MessageDialogRequest.class);
        if (CamLog.DEBUG) {
            CamLog.d("create setting message dialog : " + mRequest.mDialogId);
        }

        // The listeners keep the request and this fragment rather than the lists, so each click
        // reads whichever listeners are registered at that moment.
        DialogInterface.OnClickListener clickPositiveListener = new OnClickPositiveListener(mRequest, this);
        DialogInterface.OnClickListener clickNegativeListener = new OnClickNegativeListener(mRequest, this);
        DialogInterface.OnCancelListener cancelListener = new OnCancelListener(mRequest, this);
        // Only logs; dismiss listeners are told through the button listeners and onCancel instead.
        DialogInterface.OnDismissListener dismissListener = new OnDismissListener();

        SettingMessageDialogBuilder.OnCheckStateConfirmedListener checkStateConfirmedListener
                = new OnCheckStateConfirmedListener(mRequest, this);

        mBuilder = new SettingMessageDialogBuilder();

        return mBuilder.create(getActivity(), mRequest, clickPositiveListener, clickNegativeListener,
                cancelListener, dismissListener, checkStateConfirmedListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // mBuilder is set only in onCreateDialog, so the checkbox is attached only to a dialog
        // this fragment built.
        if (mBuilder != null) {
            mBuilder.attachCheckBoxIfNeeded(getActivity(), (AlertDialog) getDialog());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // For OnMessageDialogOpenListener
        if (activity instanceof OnMessageDialogOpenListener) {
            mOnMessageDialogOpenListeners.add((OnMessageDialogOpenListener) activity);
        } else {
            for (Fragment fragment : fragments) {
                if (fragment instanceof OnMessageDialogOpenListener) {
                    mOnMessageDialogOpenListeners.add((OnMessageDialogOpenListener) fragment);
                }
            }
        }

        // Runs on every resume, so open listeners hear again after the app returns from the
        // background.
        for (OnMessageDialogOpenListener listener : mOnMessageDialogOpenListeners) {
            listener.onOpen(mRequest);
        }

        // For OnMessageDialogDismissListener
        if (activity instanceof OnMessageDialogDismissListener) {
            mOnMessageDialogDismissListeners.add((OnMessageDialogDismissListener) activity);
        } else {
            for (Fragment fragment : fragments) {
                if (fragment instanceof OnMessageDialogDismissListener) {
                    mOnMessageDialogDismissListeners.add((OnMessageDialogDismissListener) fragment);
                }
            }
        }

        // For  OnMessageDialogCheckConfirmedListener
        if (activity instanceof OnMessageDialogCheckConfirmedListener) {
            mOnMessageDialogCheckConfirmedListener = (OnMessageDialogCheckConfirmedListener) activity;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listeners were added in onResume and are dropped here, which keeps repeated resumes
        // from registering them twice.
        mOnMessageDialogOpenListeners.clear();
        mOnMessageDialogDismissListeners.clear();
        mOnMessageDialogCheckConfirmedListener = null;
    }

    private List<OnMessageDialogDismissListener> getOnMessageDialogDismissListener() {
        return mOnMessageDialogDismissListeners;
    }

    private OnMessageDialogCheckConfirmedListener getOnMessageDialogCheckConfirmedListener() {
        return mOnMessageDialogCheckConfirmedListener;
    }

    private static class OnClickPositiveListener implements DialogInterface.OnClickListener {

        private final MessageDialogRequest mParameter;

        private final SettingMessageDialogFragment mFragment;

        OnClickPositiveListener(MessageDialogRequest request, SettingMessageDialogFragment fragment) {
            mParameter = request;
            mFragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (CamLog.DEBUG) {
                CamLog.d("onClickPositiveListener onClick()");
            }

            List<OnMessageDialogDismissListener> onMessageDialogDismissListeners
                    = mFragment.getOnMessageDialogDismissListener();

            for (OnMessageDialogDismissListener listener : onMessageDialogDismissListeners) {
                listener.onDismiss(mParameter, Dialog.BUTTON_POSITIVE);
            }
        }
    }

    private static class OnClickNegativeListener implements DialogInterface.OnClickListener {

        private final MessageDialogRequest mParameter;

        private final SettingMessageDialogFragment mFragment;

        OnClickNegativeListener(MessageDialogRequest request, SettingMessageDialogFragment fragment) {
            mParameter = request;
            mFragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (CamLog.DEBUG) {
                CamLog.d("OnClickNegativeListener onClick()");
            }

            List<OnMessageDialogDismissListener> onMessageDialogDismissListeners
                    = mFragment.getOnMessageDialogDismissListener();

            for (OnMessageDialogDismissListener listener : onMessageDialogDismissListeners) {
                listener.onDismiss(mParameter, Dialog.BUTTON_NEGATIVE);
            }
        }
    }

    private static class OnCheckStateConfirmedListener
            implements SettingMessageDialogBuilder.OnCheckStateConfirmedListener {

        private final MessageDialogRequest mParameter;

        private final SettingMessageDialogFragment mFragment;

        OnCheckStateConfirmedListener(MessageDialogRequest request,
                                      SettingMessageDialogFragment fragment) {
            mParameter = request;
            mFragment = fragment;
        }

        @Override
        public void onCheckedStateConfirmed(boolean isChecked) {
            if (CamLog.DEBUG) {
                CamLog.d("OnCheckStateConfirmedListener onCheckedStateConfirmed()");
            }
            OnMessageDialogCheckConfirmedListener listener =
                    mFragment.getOnMessageDialogCheckConfirmedListener();
            // Null while paused or when the activity does not implement the interface, in which
            // case the check state is dropped.
            if (listener != null) {
                listener.onCheckConfirmed(mParameter.mDialogId, isChecked);
            }
        }
    }

    private static class OnDismissListener implements DialogInterface.OnDismissListener {

        OnDismissListener() {
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (CamLog.DEBUG) {
                CamLog.d("OnDismissListener onDismiss()");
            }
        }
    }

    /**
     * Only logs; listeners are notified of a cancel by the fragment's own onCancel override.
     */
    private static class OnCancelListener implements DialogInterface.OnCancelListener {

        private final MessageDialogRequest mParameter;

        private final SettingMessageDialogFragment mFragment;

        OnCancelListener(MessageDialogRequest request, SettingMessageDialogFragment fragment) {
            mParameter = request;
            mFragment = fragment;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (CamLog.DEBUG) {
                CamLog.d("OnCancelListener onCancel()");
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        List<OnMessageDialogDismissListener> onMessageDialogDismissListeners
                = getOnMessageDialogDismissListener();
        for (OnMessageDialogDismissListener listener : onMessageDialogDismissListeners) {
            listener.onDismiss(mRequest, DialogInterface.BUTTON_NEUTRAL);
        }
    }
}
