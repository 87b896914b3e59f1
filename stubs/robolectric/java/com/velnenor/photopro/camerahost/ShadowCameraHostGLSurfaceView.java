/*
 * Stand-in for the display host behind a GLSurfaceView (the external display's mirrored
 * preview): its surface, as for any SurfaceView (ShadowCameraHostSurfaceView), and the GL
 * thread's calls to the renderer. No GL thread or context runs here and no frame is drawn, but,
 * as the GL thread does on a device once the holder reports the surface, the renderer hears
 * that its surface was created and changed.
 */
package com.velnenor.photopro.camerahost;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@Implements(GLSurfaceView.class)
public class ShadowCameraHostGLSurfaceView extends ShadowCameraHostSurfaceView {

    /** The renderer's calls, posted after the holder's callbacks as the GL thread makes them. */
    private final Handler mGlThread = new Handler(Looper.getMainLooper());
    /** No GL context: the renderer gets a GL that does nothing. */
    private final GL10 mGl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> null);
    private final EGLConfig mConfig = new EGLConfig() {
    };
    private GLSurfaceView.Renderer mRenderer;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        mRenderer = renderer;
    }

    /** No frame is drawn here, continuously or on request. */
    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
        if (mRenderer != null) {
            mGlThread.post(() -> mRenderer.onSurfaceCreated(mGl, mConfig));
        }
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mRenderer != null) {
            mGlThread.post(() -> mRenderer.onSurfaceChanged(mGl, width, height));
        }
    }

    @Implementation
    protected void surfaceDestroyed(SurfaceHolder holder) {
    }
}
