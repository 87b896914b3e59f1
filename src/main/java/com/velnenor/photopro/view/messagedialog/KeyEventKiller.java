/*
 * Consumes camera, focus and menu key presses while a dialog is showing by returning true for
 * them; every other key passes on.
 */
package com.velnenor.photopro.view.messagedialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyEventKiller implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_CAMERA
            || keyCode == KeyEvent.KEYCODE_FOCUS
            || keyCode == KeyEvent.KEYCODE_MENU;
    }
}
