package com.velnenor.photopro.qrdetection;

import com.velnenor.photopro.view.messagedialog.DialogId;

/**
 * What a QR detection result needs from the camera screen: scanning started again, and a dialog
 * shown.
 */
public interface QrCodeScanner {

    /**
     * Starts scanning the preview for the next QR code.
     */
    void start();

    void requestShowDialog(DialogId dialogId);
}
