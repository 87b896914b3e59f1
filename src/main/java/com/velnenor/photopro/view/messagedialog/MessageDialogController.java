/*
 * Queues message dialog requests and shows them one at a time on the given activity. request()
 * drops messages the settings mark never-show and ids already open or waiting, appends the rest to
 * mQueue and calls showDialogInList(). showDialogInList() polls the head, builds it with the
 * builder for its kind and records it as the current request and dialog. Each dialog's dismiss
 * callback runs onDismissed(), which clears that state and shows the next waiting request, so the
 * queue drains as dialogs close. removeDialogsInList() and clear() prune the queue before closing
 * the open dialog, so the dismissal cannot bring up a removed request.
 */
package com.velnenor.photopro.view.messagedialog;

import android.app.Activity;
import android.content.res.Configuration;

import com.velnenor.photopro.setting.MessageSettings;
import com.velnenor.photopro.setting.MessageType;
import com.velnenor.photopro.view.rotatableview.RotatableDialog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows message dialogs one at a time. A request made while a dialog is open waits in a queue and
 * is shown when that dialog is dismissed. A request for a dialog that is open or waiting already is
 * dropped, and so is one whose message the user chose never to see again.
 */
public class MessageDialogController {

    public interface MessageDialogOnOpenListener {
        void onOpen(MessageDialogRequest request);
    }

    public interface MessageDialogOnClickListener {
        void onClick(MessageDialogRequest request);
    }

    public interface MessageDialogOnCancelListener {
        void onCancel(MessageDialogRequest request);
    }

    public interface MessageDialogOnDismissListener {
        void onDismiss(MessageDialogRequest request);
    }

    private final Activity mActivity;
    private final MessageSettings mMessageSettings;
    /**
     * Each listener is called with the request of the dialog that raised the event: the two click
     * listeners from its positive and negative buttons, cancel and dismiss from the dialog itself,
     * open right after show().
     */
    private final MessageDialogOnClickListener mOnClickPositiveListener;
    private final MessageDialogOnClickListener mOnClickNegativeListener;
    private final MessageDialogOnCancelListener mOnCancelListener;
    private final MessageDialogOnDismissListener mOnDismissListener;
    private final MessageDialogOnOpenListener mOnOpenListener;

    /**
     * Requests waiting to be shown, oldest first; the open request is not in it.
     */
    private final LinkedList<MessageDialogRequest> mQueue = new LinkedList<>();
    /**
     * Null while no dialog is open; isOpened() and the one-at-a-time check in showDialogInList()
     * rest on this.
     */
    private MessageDialogRequest mCurrentRequest;
    private RotatableDialog mCurrentDialog;
    /**
     * Last value from setSensorOrientation(), UNDEFINED until then; each new dialog is created
     * with it.
     */
    private int mOrientation = Configuration.ORIENTATION_UNDEFINED;

    public MessageDialogController(Activity activity, MessageSettings messageSettings,
            MessageDialogOnClickListener onClickPositiveListener,
            MessageDialogOnClickListener onClickNegativeListener,
            MessageDialogOnCancelListener onCancelListener,
            MessageDialogOnDismissListener onDismissListener,
            MessageDialogOnOpenListener onOpenListener) {
        mActivity = activity;
        mMessageSettings = messageSettings;
        mOnClickPositiveListener = onClickPositiveListener;
        mOnClickNegativeListener = onClickNegativeListener;
        mOnCancelListener = onCancelListener;
        mOnDismissListener = onDismissListener;
        mOnOpenListener = onOpenListener;
    }

    public void request(MessageDialogRequest request) {
        // A null message type skips the never-show check, so such a request is dropped only as a
        // duplicate.
        MessageType type = request.mDialogId.getMessageType();
        if (type != null && mMessageSettings.isNeverShow(type)) {
            return;
        }
        if (isRequested(request.mDialogId)) {
            return;
        }
        mQueue.add(request);
        showDialogInList();
    }

    public boolean isOpened() {
        return mCurrentRequest != null;
    }

    public boolean isCurrentDialogInList(List<DialogId> list) {
        return mCurrentRequest != null && list.contains(mCurrentRequest.mDialogId);
    }

    /**
     * Drops the waiting requests in the list and closes the open dialog if it is in the list. The
     * next waiting dialog shows on showDialogInList(), or when the closed one is dismissed.
     */
    public void removeDialogsInList(List<DialogId> list) {
        Iterator<MessageDialogRequest> iterator = mQueue.iterator();
        while (iterator.hasNext()) {
            // Removal goes through the iterator, since removing from mQueue directly inside this
            // loop would throw ConcurrentModificationException.
            if (list.contains(iterator.next().mDialogId)) {
                iterator.remove();
            }
        }
        // The queue is pruned first so that the dismiss callback of the closed dialog cannot show
        // a request just removed.
        if (isCurrentDialogInList(list)) {
            closeCurrent();
        }
    }

    /**
     * Shows the first waiting dialog when none is open.
     */
    public void showDialogInList() {
        // While the activity is finishing, requests stay queued and nothing is shown.
        if (mCurrentRequest != null || mQueue.isEmpty() || mActivity.isFinishing()) {
            return;
        }
        final MessageDialogRequest request = mQueue.poll();
        // Every callback captures this request, so a late callback from an older dialog still
        // reports the request it belongs to.
        RotatableDialog dialog = createBuilder(request.mDialogId.kind).create(mActivity,
                mOrientation, mMessageSettings, request,
                (d, which) -> mOnClickPositiveListener.onClick(request),
                (d, which) -> mOnClickNegativeListener.onClick(request),
                d -> mOnCancelListener.onCancel(request),
                d -> onDismissed(request));
        // A null dialog drops this request and tries the next one; each call polls one request, so
        // the recursion ends at the latest when the queue is empty.
        if (dialog == null) {
            showDialogInList();
            return;
        }
        // State is set before show(), so a request() made from the open listener is queued instead
        // of opening a second dialog.
        mCurrentRequest = request;
        mCurrentDialog = dialog;
        dialog.show();
        mOnOpenListener.onOpen(request);
    }

    /**
     * Drops every waiting request and closes the open dialog.
     */
    public void clear() {
        mQueue.clear();
        closeCurrent();
    }

    public void setSensorOrientation(int orientation) {
        mOrientation = orientation;
        // The open dialog turns now; later ones get the value through mOrientation when created.
        if (mCurrentDialog != null) {
            mCurrentDialog.setOrientation(orientation);
        }
    }

    /**
     * Any kind not listed gets the plain OK builder; a null kind throws NullPointerException at
     * the switch.
     */
    private static MessageDialogBuilder createBuilder(DialogId.Kind kind) {
        switch (kind) {
            case OK_CANCEL:
                return new OkCancelDialogBuilder();
            case OK_AND_LIST:
                return new OkAndListDialogBuilder();
            case OK_WITH_CHECKBOX:
                return new OkWithCheckBoxDialogBuilder();
            case OK_CANCEL_WITH_CHECKBOX:
                return new OkCancelWithCheckBoxDialogBuilder();
            case NO_BUTTON:
                return new NoButtonDialogBuilder();
            default:
                return new OkDialogBuilder();
        }
    }

    /**
     * Compares ids with ==, by reference, against the open request and every waiting one.
     */
    private boolean isRequested(DialogId id) {
        if (mCurrentRequest != null && mCurrentRequest.mDialogId == id) {
            return true;
        }
        for (MessageDialogRequest waiting : mQueue) {
            if (waiting.mDialogId == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fields are cleared before dismiss(), so when onDismissed() later runs for this request it no
     * longer matches mCurrentRequest and leaves alone any dialog that is current by then.
     */
    private void closeCurrent() {
        RotatableDialog dialog = mCurrentDialog;
        mCurrentRequest = null;
        mCurrentDialog = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onDismissed(MessageDialogRequest request) {
        // Clears state only if this request is still current; after closeCurrent() it may not be,
        // and a newer dialog must stay recorded.
        if (mCurrentRequest == request) {
            mCurrentRequest = null;
            mCurrentDialog = null;
        }
        mOnDismissListener.onDismiss(request);
        showDialogInList();
    }
}
