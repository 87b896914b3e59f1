package com.velnenor.photopro.util;

import android.view.KeyEvent;

import com.velnenor.photopro.configuration.parameters.VolumeKey;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;

/**
 * Translates hardware key codes into the camera's key roles.
 * <p>
 * The volume keys follow the VOLUME_KEY setting: zoom, the shutter (as focus-and-shutter keys),
 * or the volume. One key is handled at a time: from a key's first down until its up, other keys
 * that take part in handling translate to IGNORED; the release of the handled key is reported to
 * the {@link KeyEventMonitorListener}. Volume (as volume) and untranslated keys take no part.
 * The shutter key while the focus key is held is the two-stage shutter's second stage: its down
 * and up translate as SHUTTER, and the focus key stays the handled key.
 */
public class KeyEventTranslator {

    public enum TranslatedKeyCode {
        SHUTTER,
        FOCUS,
        FOCUS_AND_SHUTTER_UP_KEY,
        FOCUS_AND_SHUTTER_DOWN_KEY,
        ZOOM_UP_KEY,
        ZOOM_DOWN_KEY,
        VOLUME,
        BACK,
        MENU,
        ENTER,
        /** A key consumed without effect, e.g. while another key is being handled. */
        IGNORED,
        /** A key the camera does not use; it is left to the system. */
        NONE
    }

    /**
     * Told when the handled key is released, or its handling is cleared.
     */
    public interface KeyEventMonitorListener {
        void onReleasedKeyEventHandling();
    }

    private static final int NO_KEY = KeyEvent.KEYCODE_UNKNOWN;

    private int mKeyCodeInHandling = NO_KEY;
    private KeyEventMonitorListener mListener;

    public static TranslatedKeyCode translateKeyCode(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_MEDIA_RECORD:
                return TranslatedKeyCode.SHUTTER;
            case KeyEvent.KEYCODE_FOCUS:
                return TranslatedKeyCode.FOCUS;
            case KeyEvent.KEYCODE_ZOOM_IN:
                return TranslatedKeyCode.ZOOM_UP_KEY;
            case KeyEvent.KEYCODE_ZOOM_OUT:
                return TranslatedKeyCode.ZOOM_DOWN_KEY;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return translateVolumeKey(keyCode == KeyEvent.KEYCODE_VOLUME_UP);
            case KeyEvent.KEYCODE_BACK:
                return TranslatedKeyCode.BACK;
            case KeyEvent.KEYCODE_MENU:
                return TranslatedKeyCode.MENU;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                return TranslatedKeyCode.ENTER;
            default:
                return TranslatedKeyCode.NONE;
        }
    }

    private static TranslatedKeyCode translateVolumeKey(boolean isUp) {
        VolumeKey volumeKey = CameraProSetting.getInstance().get(CommonSettings.VOLUME_KEY);
        if (volumeKey == VolumeKey.ZOOM) {
            return isUp ? TranslatedKeyCode.ZOOM_UP_KEY : TranslatedKeyCode.ZOOM_DOWN_KEY;
        } else if (volumeKey == VolumeKey.HW_CAMERA_KEY) {
            return isUp ? TranslatedKeyCode.FOCUS_AND_SHUTTER_UP_KEY
                    : TranslatedKeyCode.FOCUS_AND_SHUTTER_DOWN_KEY;
        }
        return TranslatedKeyCode.VOLUME;
    }

    private static boolean isHandled(TranslatedKeyCode code) {
        return code != TranslatedKeyCode.NONE && code != TranslatedKeyCode.VOLUME;
    }

    public synchronized void setKeyEventMonitorListener(KeyEventMonitorListener listener) {
        mListener = listener;
    }

    /**
     * The first down of a key starts its handling; its repeats translate as usual.
     */
    public synchronized TranslatedKeyCode translateKeyCodeOnDown(int keyCode) {
        TranslatedKeyCode code = translateKeyCode(keyCode);
        if (!isHandled(code)) {
            return code;
        }
        if (mKeyCodeInHandling == NO_KEY) {
            mKeyCodeInHandling = keyCode;
            return code;
        }
        return (mKeyCodeInHandling == keyCode || isSecondStage(code)) ? code : TranslatedKeyCode.IGNORED;
    }

    private boolean isSecondStage(TranslatedKeyCode code) {
        return code == TranslatedKeyCode.SHUTTER && mKeyCodeInHandling == KeyEvent.KEYCODE_FOCUS;
    }

    /**
     * The up of the handled key ends its handling.
     */
    public synchronized TranslatedKeyCode translateKeyCodeOnUp(int keyCode) {
        TranslatedKeyCode code = translateKeyCode(keyCode);
        if (!isHandled(code)) {
            return code;
        }
        if (mKeyCodeInHandling != keyCode) {
            return isSecondStage(code) ? code : TranslatedKeyCode.IGNORED;
        }
        release();
        return code;
    }

    public synchronized TranslatedKeyCode translateKeyCodeOnLongPress(int keyCode) {
        TranslatedKeyCode code = translateKeyCode(keyCode);
        if (isHandled(code) && mKeyCodeInHandling != keyCode) {
            return TranslatedKeyCode.IGNORED;
        }
        return code;
    }

    /**
     * Ends the handling of a key that is still held, e.g. when the screen pauses.
     */
    public synchronized void clearKeyEventIfInHandling() {
        if (mKeyCodeInHandling != NO_KEY) {
            release();
        }
    }

    private void release() {
        mKeyCodeInHandling = NO_KEY;
        if (mListener != null) {
            mListener.onReleasedKeyEventHandling();
        }
    }
}
