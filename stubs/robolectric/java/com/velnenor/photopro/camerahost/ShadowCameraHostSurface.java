/*
 * Stand-in for the display host (the window compositor): in native graphics, a Surface made from a
 * SurfaceTexture (the buffer behind the stand-in's SurfaceView, see ShadowCameraHostSurfaceView)
 * holds a buffer until it is released, as it does on a device and in legacy graphics. Native
 * graphics here has no buffer queue for a SurfaceTexture, so such a Surface would never be valid and
 * the viewfinder would never get its preview surface. Other Surfaces are left as Robolectric has them.
 */
package com.velnenor.photopro.camerahost;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowNativeSurface;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(value = Surface.class, shadowPicker = ShadowCameraHostSurface.Picker.class)
public class ShadowCameraHostSurface extends ShadowNativeSurface {

    @RealObject
    private Surface mRealSurface;

    private boolean mHostBuffer;

    @Implementation
    protected void __constructor__(SurfaceTexture surfaceTexture) {
        Shadow.invokeConstructor(Surface.class, mRealSurface,
                ClassParameter.from(SurfaceTexture.class, surfaceTexture));
        mHostBuffer = true;
    }

    @Implementation
    protected boolean isValid() {
        return mHostBuffer || reflector(SurfaceReflector.class, mRealSurface).isValid();
    }

    @Implementation
    @Override
    protected void release() {
        mHostBuffer = false;
        super.release();
    }

    /** Legacy graphics keeps Robolectric's own Surface shadow. */
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowSurface.class, ShadowCameraHostSurface.class);
        }
    }

    @ForType(Surface.class)
    interface SurfaceReflector {
        @Direct
        boolean isValid();
    }
}
