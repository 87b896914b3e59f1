/*
 * Checks key translation in two forms. The static mapping sends volume keys wherever the
 * VOLUME_KEY setting of the shared CameraProSetting instance says, while other keys map the same
 * way whatever the setting. The per-instance down/up translation handles one key sequence at a
 * time and calls the monitor listener when that sequence ends.
 */
package com.velnenor.photopro.util;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.velnenor.photopro.configuration.parameters.VolumeKey;
import com.velnenor.photopro.setting.CameraProSetting;
import com.velnenor.photopro.setting.CommonSettings;
import com.velnenor.photopro.util.KeyEventTranslator.TranslatedKeyCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyEventTranslatorTest {

    @Test
    public void volumeKeysFollowTheVolumeKeySetting() {
        CameraProSetting setting = CameraProSetting.getInstance();
        // Each set changes what the next static translation returns, so every call must follow its
        // setting.
        setting.set(CommonSettings.VOLUME_KEY, VolumeKey.HW_CAMERA_KEY);
        assertEquals(TranslatedKeyCode.FOCUS_AND_SHUTTER_UP_KEY,
                KeyEventTranslator.translateKeyCode(KeyEvent.KEYCODE_VOLUME_UP));
        setting.set(CommonSettings.VOLUME_KEY, VolumeKey.ZOOM);
        assertEquals(TranslatedKeyCode.ZOOM_DOWN_KEY,
                KeyEventTranslator.translateKeyCode(KeyEvent.KEYCODE_VOLUME_DOWN));
        setting.set(CommonSettings.VOLUME_KEY, VolumeKey.VOLUME);
        assertEquals(TranslatedKeyCode.VOLUME,
                KeyEventTranslator.translateKeyCode(KeyEvent.KEYCODE_VOLUME_DOWN));
        // The camera key and an unrelated key do not depend on the setting.
        assertEquals(TranslatedKeyCode.SHUTTER,
                KeyEventTranslator.translateKeyCode(KeyEvent.KEYCODE_CAMERA));
        assertEquals(TranslatedKeyCode.NONE,
                KeyEventTranslator.translateKeyCode(KeyEvent.KEYCODE_A));
    }

    @Test
    public void oneKeyIsHandledAtATime() {
        int[] releases = {0};
        KeyEventTranslator translator = new KeyEventTranslator();
        // The listener counts how often the handling of a key ends.
        translator.setKeyEventMonitorListener(() -> releases[0]++);

        assertEquals(TranslatedKeyCode.SHUTTER,
                translator.translateKeyCodeOnDown(KeyEvent.KEYCODE_CAMERA));
        // While the camera key is held, the focus key's down and up are IGNORED, yet a repeated
        // camera down is still SHUTTER, and the listener stays silent until the camera key goes
        // up.
        assertEquals(TranslatedKeyCode.IGNORED,
                translator.translateKeyCodeOnDown(KeyEvent.KEYCODE_FOCUS));
        assertEquals(TranslatedKeyCode.IGNORED,
                translator.translateKeyCodeOnUp(KeyEvent.KEYCODE_FOCUS));
        assertEquals(TranslatedKeyCode.SHUTTER,
                translator.translateKeyCodeOnDown(KeyEvent.KEYCODE_CAMERA));
        assertEquals(0, releases[0]);
        assertEquals(TranslatedKeyCode.SHUTTER,
                translator.translateKeyCodeOnUp(KeyEvent.KEYCODE_CAMERA));
        assertEquals(1, releases[0]);

        assertEquals(TranslatedKeyCode.FOCUS,
                translator.translateKeyCodeOnDown(KeyEvent.KEYCODE_FOCUS));
        // The first clear ends the focus handling and notifies; the second finds nothing in
        // handling, so the count goes from 1 to 2 only, and a new camera key is accepted
        // afterwards.
        translator.clearKeyEventIfInHandling();
        translator.clearKeyEventIfInHandling();
        assertEquals(2, releases[0]);
        assertEquals(TranslatedKeyCode.SHUTTER,
                translator.translateKeyCodeOnDown(KeyEvent.KEYCODE_CAMERA));
    }

    @Test
    public void cameraKeyWhileFocusIsHeldIsTheSecondStage() {
        int[] releases = {0};
        KeyEventTranslator translator = new KeyEventTranslator();
        translator.setKeyEventMonitorListener(() -> releases[0]++);

        assertEquals(TranslatedKeyCode.FOCUS,
                translator.translateKeyCodeOnDown(KeyEvent.KEYCODE_FOCUS));
        // Unlike focus after camera, camera after focus is accepted, and the listener fires only
        // when the focus key that began the handling is released.
        assertEquals(TranslatedKeyCode.SHUTTER,
                translator.translateKeyCodeOnDown(KeyEvent.KEYCODE_CAMERA));
        assertEquals(TranslatedKeyCode.SHUTTER,
                translator.translateKeyCodeOnUp(KeyEvent.KEYCODE_CAMERA));
        assertEquals(0, releases[0]);
        assertEquals(TranslatedKeyCode.FOCUS,
                translator.translateKeyCodeOnUp(KeyEvent.KEYCODE_FOCUS));
        assertEquals(1, releases[0]);
    }
}
