/*
 * Builds a standard AlertDialog for the settings screen from a MessageDialogRequest, choosing the
 * title, message, buttons and a custom body by dialog id. When the id has a layout, that layout
 * with its checkbox is inflated and kept in mCheckBoxView. Both buttons then report the box's
 * state through OnCheckStateConfirmedListener before calling the caller's own listener.
 * attachCheckBoxIfNeeded must later be called on the created dialog to replace the platform
 * message area with that view. Other ids get their own bodies: the NOTICE asset text, HTML text
 * with link spans, or an image-and-title layout. Cancel behaviour follows the id's Cancelable
 * values.
 */
package com.velnenor.photopro.view.messagedialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnenor.photopro.CameraSettingsActivity;
import com.velnenor.photopro.R;
import com.velnenor.photopro.configuration.parameters.PrivacyPolicy;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.view.rotatableview.RotatableDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * A class to build a setting message dialog.
 */
public class SettingMessageDialogBuilder {

    /**
     * Name of the asset file read for the software license body.
     */
    private static final String NOTICE_FILE_NAME = "NOTICE";
    /**
     * Checkbox layout inflated by a create call whose id has a layout. attachCheckBoxIfNeeded
     * reads it, which ties the two calls to the same builder instance.
     */
    private View mCheckBoxView = null;

    /**
     * Create a setting message dialog. Set the dialog content and button.
     *
     * @param context                     The Context this is associated with.
     * @param messageDialogRequest        The request of message dialog.
     * @param localListenerPositive       Event handler when positive button is clicked.
     * @param localListenerNegative       Event handler when negative button is clicked.
     * @param localListenerCancel         Event handler when cancel the dialog.
     * @param localListenerDismiss        Event handler when dismiss the dialog.
     * @param onCheckStateConfirmedListener listener to notify the status of checkbox.
     * @return AlertDialog object.
     */
    public AlertDialog create(Context context,
            MessageDialogRequest messageDialogRequest, DialogInterface.OnClickListener localListenerPositive,
            DialogInterface.OnClickListener localListenerNegative, DialogInterface.OnCancelListener localListenerCancel,
            DialogInterface.OnDismissListener localListenerDismiss,
            final OnCheckStateConfirmedListener onCheckStateConfirmedListener) {

        final LayoutInflater inflater = LayoutInflater.from(context);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // ENDURANCE_MODE_TITLE_ATTENTION draws its own title and message inside a custom view
        // further down, so the platform title and message are left unset for it.
        if (messageDialogRequest.mDialogId != DialogId.ENDURANCE_MODE_TITLE_ATTENTION) {
            if (isValid(messageDialogRequest.mDialogId.titleResourceID)) {
                alertDialogBuilder.setTitle(messageDialogRequest.mDialogId.titleResourceID);
            }
            if (isValid(messageDialogRequest.mDialogId.messageResourceID)) {
                alertDialogBuilder.setMessage(messageDialogRequest.mDialogId.messageResourceID);
            } else if (messageDialogRequest.mDialogId == DialogId.TO_CONNECT_NEARLY_DEVICES) {
                StringBuilder msgBuilder = new StringBuilder();
                msgBuilder.append(context.getString(R.string.photopro_strings_runtime_permission_dialog2_message1_txt));
                msgBuilder.append("\n\n");
                msgBuilder.append(getPermissionGroupLabel("android.permission-group.NEARBY_DEVICES", context));
                msgBuilder.append("\n");
                msgBuilder.append(context.getString(R.string.photopro_strings_runtime_permission_rationale_nearby_devices_txt));
                msgBuilder.append("\n\n");
                msgBuilder.append(context.getString(R.string.photopro_strings_runtime_permission_dialog2_message2_txt));
                alertDialogBuilder.setMessage(msgBuilder.toString());
            }
        }

        final OnSettingMessageDialogCheckBoxChangeListener checkBoxListener;
        boolean newDefaultCancelOnTouchOutside = false;
        // A valid layout id selects the checkbox variant. Any dialog message set above is later
        // replaced by this view in attachCheckBoxIfNeeded.
        if (isValid(messageDialogRequest.mDialogId.layoutResourceID)) {
            checkBoxListener = new OnSettingMessageDialogCheckBoxChangeListener();
            mCheckBoxView = inflater.inflate(messageDialogRequest.mDialogId.layoutResourceID, null);
            TextView headerText = (TextView) mCheckBoxView.findViewById(R.id.header_text);
            // The header inside the custom layout shows the same message resource as the dialog
            // message.
            headerText.setText(messageDialogRequest.mDialogId.messageResourceID);

            CheckBox checkBox = (CheckBox) mCheckBoxView.findViewById(R.id.check_box);
            // Attached before setChecked so that setting the state from hasOnCheckBox updates the
            // cached value whenever it changes the box.
            checkBox.setOnCheckedChangeListener(checkBoxListener);
            checkBox.setChecked(messageDialogRequest.mDialogId.hasOnCheckBox);

            if (isValid(messageDialogRequest.mDialogId.positiveButtonResourceID)) {
                alertDialogBuilder.setPositiveButton(messageDialogRequest.mDialogId.positiveButtonResourceID,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The checkbox state is read at click time and delivered before
                                // the caller's positive listener runs.
                                // onCheckStateConfirmedListener is called without a null check on
                                // this path.
                                onCheckStateConfirmedListener.onCheckedStateConfirmed(checkBoxListener.isItemChecked());
                                localListenerPositive.onClick(dialog, which);
                            }
                        });
            }
            if (isValid(messageDialogRequest.mDialogId.negativeButtonResourceID)) {
                alertDialogBuilder.setNegativeButton(messageDialogRequest.mDialogId.negativeButtonResourceID,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same order for the negative button: the checkbox state is
                                // reported first, then the caller's listener runs.
                                onCheckStateConfirmedListener.onCheckedStateConfirmed(checkBoxListener.isItemChecked());
                                localListenerNegative.onClick(dialog, which);
                            }
                        });
            }
        } else {
            // Without a layout, the caller's listeners are attached directly and no checkbox state
            // is reported.
            if (isValid(messageDialogRequest.mDialogId.positiveButtonResourceID)) {
                alertDialogBuilder.setPositiveButton(messageDialogRequest.mDialogId.positiveButtonResourceID, localListenerPositive);
            }
            if (isValid(messageDialogRequest.mDialogId.negativeButtonResourceID)) {
                alertDialogBuilder.setNegativeButton(messageDialogRequest.mDialogId.negativeButtonResourceID, localListenerNegative);
            }
            // The id-specific blocks below each test a different id, so at most one of them adds a
            // body.
            if (messageDialogRequest.mDialogId == DialogId.SOFTWARE_LICENSE) {
                View base = LayoutInflater.from(context).inflate(R.layout.dialog_message_common, null);
                TextView messageText = (TextView) base.findViewById(R.id.message_text);
                // Linkify.ALL together with LinkMovementMethod makes web addresses, email
                // addresses and phone numbers in the license text tappable.
                messageText.setAutoLinkMask(Linkify.ALL);
                messageText.setMovementMethod(LinkMovementMethod.getInstance());
                // The whole NOTICE asset becomes the message text, or an empty string if it can't
                // be read.
                messageText.setText(getSoftwareLicensesFromAssets(context, NOTICE_FILE_NAME));
                View finalView = adjustPadding(context, base, messageDialogRequest);
                alertDialogBuilder.setView(finalView);
            }
            if (messageDialogRequest.mDialogId == DialogId.ACCESSIBILITY_COMPLIANCE) {
                View base = inflater.inflate(R.layout.dialog_message, null);
                TextView messageText = (TextView) base.findViewById(R.id.message_text);
                messageText.setAutoLinkMask(Linkify.ALL);
                messageText.setMovementMethod(LinkMovementMethod.getInstance());
                // The compliance message is a format string that takes the URL string as its
                // argument. getLinkText then turns its HTML anchors into CustomClickUrlSpan, so
                // taps are handled by this class.
                messageText.setText(getLinkText(context, context.getResources().getString(R.string.photopro_strings_accessibility_compliance_message_txt, context.getResources().getString(R.string.photopro_strings_accessibility_dialog_message_url))));
                // The message text gets its own top padding from accessibility_dialog_padding_top
                // before adjustPadding sets the padding of the outer view.
                messageText.setPadding(messageText.getPaddingLeft(), context.getResources()
                                .getDimensionPixelSize(R.dimen.accessibility_dialog_padding_top),
                        messageText.getPaddingRight(), messageText.getPaddingBottom());
                View finalView = adjustPadding(context, base, messageDialogRequest);
                alertDialogBuilder.setView(finalView);
            }
            if (messageDialogRequest.mDialogId == DialogId.PERSONAL_DATA) {
                // Personal data shows two strings on separate lines as a plain dialog message.
                alertDialogBuilder.setMessage(context.getString(R.string.photopro_strings_device_id_txt)
                        + "\n"
                        + context.getString(R.string.photopro_strings_anonymous_analytics_txt));
            }
            if (messageDialogRequest.mDialogId == DialogId.PRIVACY_POLICY) {
                View titleView = inflater.inflate(R.layout.cta_permission_dialog, null);
                TextView titleCheckBox = (TextView) titleView.findViewById(R.id.alert_dialog_header_txt);
                // The current privacy-policy setting decides the first line: the accept text when
                // it is ACCEPT, the decline text for any other value.
                PrivacyPolicy checked = CameraProSetting.getInstance().get(CommonSettings.PRIVACY_POLICY);
                String message;
                message = (checked == PrivacyPolicy.ACCEPT) ? context.getString(R.string.photopro_strings_accept_privacy_policy_txt) : context.getString(R.string.photopro_strings_decline_privacy_policy_txt);
                // "<br>" is used because getLinkText parses the combined text as HTML, where it
                // becomes a line break.
                message += "<br>" + context.getString(R.string.photopro_strings_dialog_user_data_collection_txt);

                titleCheckBox.setText(getLinkText(context, message));
                // LinkMovementMethod is needed for the clickable spans to receive taps.
                titleCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
                alertDialogBuilder.setView(titleView);
            }
            if (messageDialogRequest.mDialogId == DialogId.ENDURANCE_MODE_TITLE_ATTENTION) {
                View titleView = LayoutInflater.from(context).inflate(R.layout.dialog_message_common, null);
                // The common layout's checkbox is hidden and its image shown with the id's
                // drawable, giving a centered title above the message in place of the platform
                // title.
                CheckBox titleCheckBox = (CheckBox) titleView.findViewById(R.id.check_box);
                titleCheckBox.setVisibility(View.GONE);
                ImageView image = (ImageView) titleView.findViewById(R.id.image);
                image.setVisibility(View.VISIBLE);
                image.setImageDrawable(context.getDrawable(messageDialogRequest.mDialogId.drawableResourceID));
                TextView titleText = (TextView) titleView.findViewById(R.id.title_text);
                titleText.setText(messageDialogRequest.mDialogId.titleResourceID);
                titleText.setGravity(Gravity.CENTER);
                TextView messageText = (TextView) titleView.findViewById(R.id.message_text);
                messageText.setText(messageDialogRequest.mDialogId.messageResourceID);
                View finalView = adjustPadding(context, titleView, messageDialogRequest);
                alertDialogBuilder.setView(finalView);
            }
        }

        alertDialogBuilder.setOnKeyListener(new KeyEventKiller());
        alertDialogBuilder.setOnCancelListener(localListenerCancel);
        alertDialogBuilder.setOnDismissListener(localListenerDismiss);
        // USE_DEFAULT leaves AlertDialog's own default. Any value other than TRUE makes the dialog
        // not cancelable.
        if (messageDialogRequest.mDialogId.isCancelable != RotatableDialog.Cancelable.USE_DEFAULT) {
            alertDialogBuilder.setCancelable(messageDialogRequest.mDialogId.isCancelable == RotatableDialog.Cancelable.TRUE);
        }
        final AlertDialog createdDialog = alertDialogBuilder.create();
        // Touch-outside cancelling is a property of the created Dialog rather than of
        // AlertDialog.Builder, so it is set after create().
        if (messageDialogRequest.mDialogId.isCancelableOnTouchOutside != RotatableDialog.Cancelable.USE_DEFAULT) {
            boolean cancelOnTouchOutside = (messageDialogRequest.mDialogId.isCancelableOnTouchOutside == RotatableDialog.Cancelable.TRUE) || newDefaultCancelOnTouchOutside;
            createdDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        }
        return createdDialog;
    }

    /**
     * Parses message as HTML and swaps each URLSpan for a CustomClickUrlSpan over the same range,
     * so link taps go through this class instead of the default handler. For "See <a
     * href=\"p\">policy</a>" the text becomes "See policy" and the new span covers 4 to 10. An
     * empty message, or a parse result that is not a SpannableStringBuilder, falls back to an
     * unparsed copy of the raw string, tags included.
     */
    private SpannableStringBuilder getLinkText(Context context, String message) {
        if (!TextUtils.isEmpty(message)) {
            final Spanned spannedMsg = Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT);
            if (spannedMsg instanceof SpannableStringBuilder) {
                SpannableStringBuilder builder = (SpannableStringBuilder) spannedMsg;
                final Object[] spans = builder.getSpans(0, builder.length(), URLSpan.class);
                if (spans != null && spans.length != 0) {
                    for (final Object span : spans) {
                        final int start = builder.getSpanStart(span);
                        final int end = builder.getSpanEnd(span);
                        if (span instanceof URLSpan) {
                            final String url = ((URLSpan) span).getURL();
                            // The old span is removed first so that only the custom handler reacts
                            // to the tap.
                            builder.removeSpan(span);
                            builder.setSpan(new CustomClickUrlSpan(context, url), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                return builder;
            }
        }
        return new SpannableStringBuilder(message);
    }

    /**
     * Opens a link on tap. URLs containing "personal-data" are handled inside the app, and any
     * other URL is sent out as an ACTION_VIEW intent. The span holds the Context it was built
     * with.
     */
    private class CustomClickUrlSpan extends ClickableSpan {
        private String mUrl;
        private Context mContext;

        public CustomClickUrlSpan(Context context, String url) {
            mUrl = url;
            mContext = context;
        }

        @Override
        public void onClick(View arg0) {
            if (mUrl == null) {
                return;
            }
            // The in-app route runs only from CameraSettingsActivity: it closes the setting
            // dialog, then shows the personal data information. From any other context the tap
            // does nothing.
            if (mUrl.contains("personal-data")) {
                if (mContext instanceof CameraSettingsActivity) {
                    CameraSettingsActivity settingsActivity = (CameraSettingsActivity) mContext;
                    settingsActivity.dismissSettingMessageDialog();
                    settingsActivity.showPersonDataInformation();
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mUrl));
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Receives the checkbox state from the positive and negative buttons of a checkbox dialog.
     */
    public interface OnCheckStateConfirmedListener {
        /**
         * Called when you click the positive or negative button after confirmed the checkbox status.
         *
         * @param isChecked True if the checkbox is checked. false if is is not.
         */
        void onCheckedStateConfirmed(boolean isChecked);
    }

    /**
     * Called when in case of the setting message dialog is displayed.
     * @param messageDialog created alertDialog instance by create().
     */
    public void attachCheckBoxIfNeeded(Context context, AlertDialog messageDialog) {
        // No checkbox layout was inflated, so the dialog keeps its platform message.
        if (mCheckBoxView == null) {
            return;
        }

        // Clears the platform message text. Its view is then taken out of the scroll view and the
        // checkbox layout is put in its place; if the view isn't found, nothing is attached.
        messageDialog.setMessage("");
        View messageTextView = messageDialog.findViewById(android.R.id.message);
        if (messageTextView != null) {
            // wrap checkbox layer and original parent view.
            FrameLayout frameLayout = new FrameLayout(context);
            // The frame copies the message view's padding so the checkbox layout lines up where
            // the message text sat.
            frameLayout.setPadding(messageTextView.getPaddingLeft(), messageTextView.getPaddingTop(),
                    messageTextView.getPaddingRight(), messageTextView.getPaddingBottom());
            frameLayout.addView(mCheckBoxView);
            ViewParent messageTextParentView = messageTextView.getParent();
            ScrollView scrollView;
            // The message view sits either directly in a ScrollView or in a LinearLayout inside
            // one. In the second case the whole LinearLayout is the view that gets removed.
            if (messageTextParentView instanceof LinearLayout) {
                scrollView = (ScrollView) messageTextParentView.getParent();
                messageTextView = (View) messageTextParentView;
            } else {
                scrollView = (ScrollView) messageTextParentView;
            }
            scrollView.removeView(messageTextView);
            // -1 is MATCH_PARENT, used for both width and height.
            scrollView.addView(frameLayout, -1, -1);
        }
    }

    /**
     * Joins the asset's lines with "\n" and adds no trailing newline, so lines "a" and "b" give
     * "a\nb". result is refreshed after each line, so a read error part-way through returns the
     * lines read so far, and a missing file gives an empty string.
     */
    private String getSoftwareLicensesFromAssets(Context context, String fileName) {
        StringBuilder buf = null;
        String result = "";
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getResources().getAssets().open(fileName)));) {
            String str;
            while ((str = reader.readLine()) != null) {
                if (buf == null) {
                    buf = new StringBuilder();
                } else {
                    buf.append("\n");
                }
                buf.append(str);
                result = buf.toString();
            }
        } catch (IOException e) {
            CamLog.e("Can not load assets file.");
        }

        return result;
    }

    /**
     * Top and bottom both default to customized_dialog_padding_vertical. A checkbox dialog gets no
     * bottom padding, and the license dialog uses scrollable_text_dialog_padding_top on top. Left
     * and right padding are kept.
     */
    private View adjustPadding(Context context, View base, MessageDialogRequest messageDialogParam) {
        final Resources resources = context.getResources();
        int paddingTop = resources.getDimensionPixelSize(R.dimen.customized_dialog_padding_vertical);
        int paddingBottom = resources.getDimensionPixelSize(R.dimen.customized_dialog_padding_vertical);

        if (messageDialogParam.mDialogId.hasOnCheckBox) {
            paddingBottom = 0;
        }

        if (messageDialogParam.mDialogId == DialogId.SOFTWARE_LICENSE) {
            paddingTop = resources.getDimensionPixelSize(R.dimen.scrollable_text_dialog_padding_top);
        }

        base.setPadding(base.getPaddingLeft(), paddingTop, base.getPaddingRight(), paddingBottom);
        return base;
    }

    /**
     * Loads a permission group's label from the package manager. It returns an empty string when
     * the group isn't found or has no label, so the caller's message still builds.
     */
    private String getPermissionGroupLabel(String permissionGroup, Context context) {
        if (CamLog.VERBOSE) {
            CamLog.d("getPermissionGroupLabel() start");
        }

        String label = "";
        try {
            PackageManager pm = context.getPackageManager();
            PermissionGroupInfo info = pm.getPermissionGroupInfo(permissionGroup, PackageManager.GET_META_DATA);
            if (info != null) {
                CharSequence labelSeq = info.loadLabel(pm);
                if (!TextUtils.isEmpty(labelSeq)) {
                    label = labelSeq.toString();
                    if (CamLog.VERBOSE) {
                        CamLog.d("getPermissionGroupLabel label :" + label);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException nnfe) {
            CamLog.e("getPermissionGroupLabel(): " + nnfe);
        }

        if (CamLog.VERBOSE) {
            CamLog.d("getPermissionGroupLabel() end");
        }

        return label;
    }

    /**
     * Determine whether res is a valid resource id.
     *
     * @param resId A resource id to check.
     * @return true if res is valid. Otherwise false.
     */
    private boolean isValid(int resId) {
        return resId != -1;
    }

    /**
     * Caches the latest checkbox state so the button handlers can read it when clicked. It starts
     * false until the box reports a change.
     */
    private static class OnSettingMessageDialogCheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
        private boolean mIsItemChecked = false;

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            mIsItemChecked = isChecked;
        }

        public boolean isItemChecked() {
            return mIsItemChecked;
        }
    }
}
