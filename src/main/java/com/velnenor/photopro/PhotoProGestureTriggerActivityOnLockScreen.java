/*
 * Adds no behavior of its own, inheriting lock-screen display and suspend handling.
 */
package com.velnenor.photopro;

public class PhotoProGestureTriggerActivityOnLockScreen extends PhotoProGestureTriggerActivity {
}
