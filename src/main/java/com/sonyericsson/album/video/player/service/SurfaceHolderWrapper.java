package com.sonyericsson.album.video.player.service;

import android.view.SurfaceHolder;

/**
 * Carries the surface a created player shows its video on.
 */
public class SurfaceHolderWrapper {

    private final SurfaceHolder mSurfaceHolder;

    public SurfaceHolderWrapper(SurfaceHolder surfaceHolder) {
        mSurfaceHolder = surfaceHolder;
    }

    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }
}
