/*
 * Stand-in for the camera hardware: the video encoder's input surface. A Robolectric shadow of
 * MediaCodec whose persistent input surface (the one the recorder and the camera session
 * share) exists, so a recording session can be configured.
 */
package com.velnenor.photopro.camerahost;

import android.media.MediaCodec;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaCodec.class)
public class ShadowCameraHostMediaCodec extends ShadowMediaCodec {

    @Implementation
    protected static Surface createPersistentInputSurface() {
        try {
            return (Surface) ReflectionHelpers.callConstructor(
                    Class.forName("android.media.MediaCodec$PersistentSurface"));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
