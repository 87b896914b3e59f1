/*
 * Walks the user through a chain of consent dialogs: a permissions list, then a privacy-policy
 * dialog whose links either open a personal-data notice in-app or launch an external viewer. One
 * RotatableDialog field holds whichever dialog is on screen. Each showConsentDialog call dismisses
 * the previous dialog before building the next, and an orientation observer keeps the current one
 * rotated. Accepting or declining the policy stores the choice in CameraProSetting, marks the
 * consent message as never to show again, and finishes with RESULT_OK. Quitting the permissions
 * dialog finishes with RESULT_CANCELED_BY_DIALOG_BUTTON. While the keyguard is locked, a policy
 * answer is not recorded; the activity asks to dismiss the keyguard and shows the policy dialog
 * again.
 */
package com.velnenor.photopro;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velnenor.photopro.configuration.parameters.PrivacyPolicy;
import com.velnenor.photopro.controller.OrientationController;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.setting.MessageType;
import com.velnenor.photopro.setting.SettingsFactory;
import com.velnenor.photopro.setting.StoredSettings;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.view.rotatableview.RotatableDialog;

/**
 * Shows consent dialogs to the user.
 */
public class DataConsentActivity extends AppCompatActivity {

    /** If this activity returns this value in its result, the activity was canceled by
     * user action.
     */
    public static final int RESULT_CANCELED_BY_DIALOG_BUTTON = 1;

    /**
     * Boolean intent extra read in onCreate and again in onNewIntent. When true, the activity may
     * appear over the lock screen; when absent, it defaults to false.
     */
    public static final String SHOW_WHEN_LOCK = "ShowWhenLock";

    /**
     * Permission groups listed in the permission dialog.
     */
    private enum PermissionGroup {
        CAMERA(Manifest.permission_group.CAMERA, R.string.photopro_strings_runtime_permission_rationale_camera_txt),
        /**
         * Uses the camera rationale string as its description, just as READ_AUDIO_SOUND below uses
         * the microphone one.
         */
        READ_IMAGES_VIDEOS(Manifest.permission_group.READ_MEDIA_VISUAL, R.string.photopro_strings_runtime_permission_rationale_camera_txt),
        MICROPHONE(Manifest.permission_group.MICROPHONE, R.string.photopro_strings_runtime_permission_rationale_microphone_txt),
        READ_AUDIO_SOUND(Manifest.permission_group.READ_MEDIA_AURAL, R.string.photopro_strings_runtime_permission_rationale_microphone_txt),
        STORAGE(Manifest.permission_group.STORAGE, R.string.photopro_strings_runtime_permission_rationale_storage_cta_txt);

        /**
         * Framework permission-group name, passed to PackageManager to look up the group's display
         * label.
         */
        String mPermissionName;
        int mPermissionDescriptionId;

        PermissionGroup(String permissionName, int permissionDescriptionId) {
            mPermissionName = permissionName;
            mPermissionDescriptionId = permissionDescriptionId;
        }

        /**
         * Returns the row title for this group, or an empty string when the group is unknown to
         * PackageManager or has an empty label.
         */
        private String getPermissionGroupLabel(Context context) {
            if (CamLog.VERBOSE) {
                CamLog.d("getPermissionGroupLabel() start");
            }
            String label = "";
            // The two media groups take app-defined titles instead of querying PackageManager for
            // a system label.
            if (this == READ_IMAGES_VIDEOS) {
                label = context.getString(R.string.photopro_strings_runtime_permission_title_read_images_videos_txt);
            } else if (this == READ_AUDIO_SOUND) {
                label = context.getString(R.string.photopro_strings_runtime_permission_title_read_audio_sound_txt);
            } else {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    PermissionGroupInfo info = packageManager.getPermissionGroupInfo(mPermissionName, PackageManager.GET_META_DATA);
                    if (info != null) {
                        final CharSequence charSequence = info.loadLabel(context.getPackageManager());
                        if (!TextUtils.isEmpty(charSequence)) {
                            label = charSequence.toString();
                            if (CamLog.VERBOSE) {
                                CamLog.d("getPermissionGroupLabel label :" + mPermissionName);
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // An unknown group is only logged, so the row shows an empty title rather than
                    // failing.
                    CamLog.e("getPermissionGroupLabel(): " + e);
                }
            }
            if (CamLog.VERBOSE) {
                CamLog.d("getPermissionGroupLabel() end");
            }
            return label;
        }
    }

    /**
     * Each constant carries the title, positive-button and negative-button string ids;
     * showConsentDialog omits any part whose id is -1. None is cancelable, so the back key or an
     * outside touch does not close the dialog.
     */
    private enum DialogId {
        CTA_PERMISSIONS(R.string.photopro_strings_title_permissions_txt,
                R.string.photopro_strings_button_continue_txt,
                R.string.photopro_strings_button_quit_txt, false),
        CTA_PRIVACY_POLICY(R.string.photopro_strings_privacy_policy_txt,
                R.string.photopro_strings_term_of_use_accept_txt,
                R.string.photopro_strings_term_of_use_decline_txt, false),
        /**
         * Has no negative button, so the user's only choice is OK, which returns to the
         * privacy-policy dialog.
         */
        CTA_PERSONAL_DATA(R.string.photopro_strings_personal_data_txt,
                R.string.photopro_strings_ok_txt,
                -1, false),
        ;

        final int titleResourceID;
        final int positiveButtonResourceID;
        final int negativeButtonResourceID;
        final boolean isCancelable;

        DialogId(int titleResId, int positiveId, int negativeId, boolean isCancelable) {
            this.titleResourceID = titleResId;
            this.positiveButtonResourceID = positiveId;
            this.negativeButtonResourceID = negativeId;
            this.isCancelable = isCancelable;
        }
    }

    /**
     * Shows every PermissionGroup constant, one row each, in declaration order.
     */
    private static class PermissionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return PermissionGroup.values().length;
        }

        @Override
        public Object getItem(int position) {
            return PermissionGroup.values()[position];
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row is disabled, so the list is purely informational and rows cannot be tapped
            // or selected.
            return false;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is given; a recycled row gets this
            // position's label and description written over it.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_item_permission, null);
            }
            // Set label and description
            PermissionGroup permissionGroup = (PermissionGroup) getItem(position);

            TextView textViewName = (TextView) convertView.findViewById(R.id.name);
            TextView textViewDescription = (TextView) convertView.findViewById(R.id.description);

            // The label is looked up again each time a row is bound, with no caching.
            textViewName.setText(permissionGroup.getPermissionGroupLabel(parent.getContext()));
            textViewDescription.setText(permissionGroup.mPermissionDescriptionId);

            return convertView;
        }
    }

    /**
     * Keeps the displayed dialog instance.
     */
    private RotatableDialog mDialog = null;
    /**
     * Last orientation reported by the observer, portrait until the first report. It is used when
     * building a dialog and pushed to the dialog already showing.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When settings are not prepared, the activity finishes without showing any dialog and
        // without setting a result.
        if (!CameraProSetting.getInstance().isPrepared()) {
            finish();
            return;
        }

        setShowWhenLocked(getIntent().getBooleanExtra(SHOW_WHEN_LOCK, false));

        final OrientationController orientationController = new OrientationController(this);
        // Only SCREEN_ORIENTATION_LANDSCAPE maps to landscape; every other requested value,
        // including reverse landscape or unspecified, maps to portrait.
        orientationController.getRequestedOrientation().observe(this, requestedOrientation -> {
            // Follow the requested orientation with the dialog
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mOrientation = Configuration.ORIENTATION_LANDSCAPE;
            } else {
                mOrientation = Configuration.ORIENTATION_PORTRAIT;
            }
            if (mDialog != null) {
                mDialog.setOrientation(mOrientation);
            }
        });

        // savedInstanceState is not consulted, so a recreated activity restarts the flow at the
        // permissions dialog.
        showConsentDialog(DialogId.CTA_PERMISSIONS);
    }

    @Override
    protected void onResume() {
        // Hide the status bar in sticky immersive mode
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                   | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Lay out the window fullscreen
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // These window flags are applied on every resume, so fullscreen is restored after the
        // activity returns to the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the new one; otherwise the
        // lock-screen flag would still be read from the old intent.
        setIntent(intent);
        setShowWhenLocked(getIntent().getBooleanExtra(SHOW_WHEN_LOCK, false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any remaining dialog so its window does not outlive the activity.
        dismissDialog();
    }

    /**
     * Show consent dialog corresponding the given dialog id.
     *
     * @param id Dialog Id to show a corresponding dialog.
     */
    private void showConsentDialog(DialogId id) {
        // Closes the current dialog first so that mDialog refers to at most one dialog on screen.
        dismissDialog(); // close an existing dialog on the screen

        RotatableDialog.Builder builder = new RotatableDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        // All three dialogs use this layout. Only the permissions dialog sets an adapter, so the
        // list stays empty in the other two.
        ViewGroup dialogView = (ViewGroup) inflater.inflate(R.layout.cta_permission_dialog, null);
        TextView headerView = (TextView) dialogView.findViewById(R.id.alert_dialog_header_txt);
        ListView listView = (ListView) dialogView.findViewById(R.id.permission_list);
        if (id == DialogId.CTA_PERMISSIONS) {
            // Dialog list creation
            headerView.setText(R.string.photopro_strings_runtime_permission_dialog2_message1_txt);
            listView.setAdapter(new PermissionAdapter());
        } else if (id == DialogId.CTA_PRIVACY_POLICY) {
            // The policy text is HTML. getLinkText swaps its links for in-app spans, and
            // LinkMovementMethod is needed so taps on those spans reach their onClick.
            headerView.setText(getLinkText(getString(R.string.photopro_strings_dialog_user_data_collection_txt)));
            headerView.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (id == DialogId.CTA_PERSONAL_DATA) {
            // The personal-data dialog shows two plain strings joined by a newline, with no links.
            headerView.setText(getString(R.string.photopro_strings_device_id_txt) + "\n" + getString(R.string.photopro_strings_anonymous_analytics_txt));
        }
        builder.setView(dialogView);
        // -1 marks a title or button that this dialog omits; only CTA_PERSONAL_DATA uses it, for
        // its missing negative button.
        if (id.titleResourceID != -1) {
            builder.setTitle(id.titleResourceID);
        }
        if (id.positiveButtonResourceID != -1) {
            builder.setPositiveButton(id.positiveButtonResourceID, new OnClickPositiveListener(id));
        }
        if (id.negativeButtonResourceID != -1) {
            builder.setNegativeButton(id.negativeButtonResourceID, new OnClickNegativeListener(id));
        }
        builder.setCancelable(id.isCancelable);
        builder.setOrientation(mOrientation);
        // From here on, the orientation observer rotates this new instance.
        mDialog = builder.createRotatableDialog();
        // Returns true for the camera, focus and menu keys, so the dialog consumes them while it
        // is showing; all other keys go through normal handling.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                // Consume camera, focus and menu keys
                return keyCode == KeyEvent.KEYCODE_CAMERA
                        || keyCode == KeyEvent.KEYCODE_FOCUS
                        || keyCode == KeyEvent.KEYCODE_MENU;
            }
        });
        // Show the dialog fullscreen
        mDialog.addWindowFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        mDialog.show();
    }

    /**
     * Dismiss dialog if exists.
     */
    private void dismissDialog() {
        // mDialog is cleared only when the dialog was showing; otherwise the reference is kept.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Positive button listener.
     */
    private class OnClickPositiveListener implements DialogInterface.OnClickListener {

        private DialogId mDialogId;

        public OnClickPositiveListener(DialogId dialogId) {
            mDialogId = dialogId;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Positive button flow: from permissions, the next step is the policy dialog; the
            // policy dialog records acceptance; the personal-data notice goes back to the policy
            // dialog.
            switch (mDialogId) {
                case CTA_PERMISSIONS:
                    showConsentDialog(DialogId.CTA_PRIVACY_POLICY);
                    break;
                case CTA_PRIVACY_POLICY:
                    // While the keyguard is locked, the answer is not stored. The activity
                    // requests unlock and reshows the policy dialog, so the user must answer again
                    // once the device is unlocked.
                    if (isKeyguardLocked()) {
                        dismissKeyguard();
                        showConsentDialog(DialogId.CTA_PRIVACY_POLICY);
                    } else {
                        // Stores the acceptance before setupCompleted finishes the activity.
                        CameraProSetting.getInstance().set(CommonSettings.PRIVACY_POLICY, PrivacyPolicy.ACCEPT);
                        setupCompleted();
                    }
                    break;
                case CTA_PERSONAL_DATA:
                    showConsentDialog(DialogId.CTA_PRIVACY_POLICY);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Negative button listener.
     */
    private class OnClickNegativeListener implements DialogInterface.OnClickListener {

        private DialogId mDialogId;

        public OnClickNegativeListener(DialogId dialogId) {
            mDialogId = dialogId;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Negative button flow. There is no CTA_PERSONAL_DATA case because that dialog has no
            // negative button.
            switch (mDialogId) {
                case CTA_PERMISSIONS:
                    // Quitting at the permissions step records no policy choice and leaves the
                    // consent message still eligible to show.
                    setResult(RESULT_CANCELED_BY_DIALOG_BUTTON);
                    finish();
                    break;
                case CTA_PRIVACY_POLICY:
                    if (isKeyguardLocked()) {
                        dismissKeyguard();
                        showConsentDialog(DialogId.CTA_PRIVACY_POLICY);
                    } else {
                        // A decline is stored the same way as an acceptance, and it also leads to
                        // setupCompleted.
                        CameraProSetting.getInstance().set(CommonSettings.PRIVACY_POLICY, PrivacyPolicy.DECLINE);
                        setupCompleted();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Task completion.
     */
    private void setupCompleted() {
        // Accept and decline both end here, so RESULT_OK means the policy was answered, not that
        // it was accepted. The never-show flag is saved before the activity finishes.
        final StoredSettings messageSetting = SettingsFactory.create(getApplicationContext(), null);
        messageSetting.getMessageSettings().setNeverShow(MessageType.CTA_DATA_CONSENT, true);
        messageSetting.getMessageSettings().save();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Takes the place of each URLSpan from the policy HTML so that link taps are handled inside
     * this activity.
     */
    private class CustomClickUrlSpan extends ClickableSpan {

        private String mUrl;

        public CustomClickUrlSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(final View widget) {
            if (mUrl == null) {
                return;
            }
            // Any URL containing "personal-data" opens the in-app notice dialog, replacing the
            // policy dialog. Every other URL is sent to an ACTION_VIEW intent.
            if(mUrl.contains("personal-data")) {
                showConsentDialog(DialogId.CTA_PERSONAL_DATA); // Personal data information popup
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mUrl));
                startActivity(intent);
            }
        }
    }

    /**
     * Parses the HTML and replaces each URLSpan with a CustomClickUrlSpan over the same range. If
     * the input is empty, or parsing does not return a SpannableStringBuilder, the raw string is
     * wrapped unchanged, with no links.
     */
    private SpannableStringBuilder getLinkText(String html) {
        if (!TextUtils.isEmpty(html)) {
            Spanned htmlSpan = Html.fromHtml(html, Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING
                    | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST
                    | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                    | Html.FROM_HTML_MODE_COMPACT);
            if (htmlSpan instanceof SpannableStringBuilder) {
                final SpannableStringBuilder ssb = (SpannableStringBuilder) htmlSpan;
                int len = ssb.length();
                URLSpan[] urls = ssb.getSpans(0, len, URLSpan.class);
                if (urls != null) {
                    for (URLSpan span : urls) {
                        // The start and end offsets are read before removeSpan, because once a
                        // span is removed its positions can no longer be queried.
                        int start = ssb.getSpanStart(span);
                        int end = ssb.getSpanEnd(span);
                        if (span instanceof URLSpan) {
                            String url = span.getURL();
                            ssb.removeSpan(span);
                            // The span is inclusive at its start and exclusive at its end. Text
                            // inserted at its start would join the link; text inserted at its end
                            // would not.
                            ssb.setSpan(new CustomClickUrlSpan(url), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                return ssb;
            }
        }
        // Return as-is form
        return new SpannableStringBuilder(html);
    }

    /**
     * Reports the device as unlocked when the keyguard service is unavailable.
     */
    private boolean isKeyguardLocked() {
        boolean isKeyguardLocked = false;
        final KeyguardManager keyguardService = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardService != null) {
            isKeyguardLocked = keyguardService.isKeyguardLocked();
        }
        return isKeyguardLocked;
    }

    private void dismissKeyguard() {
        final KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // Passes a null callback, so the outcome of the unlock request is not observed; the caller
        // reshows the policy dialog either way.
        keyguardManager.requestDismissKeyguard(this, null);
    }
}
