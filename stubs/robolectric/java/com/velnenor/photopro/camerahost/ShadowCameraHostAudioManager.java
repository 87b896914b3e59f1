/*
 * Stand-in for the audio host: the parameters the camera hands to the device's audio system
 * (the selfie accessory's "somc_selfie_accessary"). A Robolectric shadow of AudioManager that,
 * as a device does, accepts key=value pairs with or without a closing ';' and keeps each value.
 */
package com.velnenor.photopro.camerahost;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

@Implements(AudioManager.class)
public class ShadowCameraHostAudioManager extends ShadowAudioManager {

    @Implementation
    @Override
    protected void setParameters(String keyValuePairs) {
        super.setParameters(keyValuePairs.endsWith(";") ? keyValuePairs : keyValuePairs + ";");
    }
}
