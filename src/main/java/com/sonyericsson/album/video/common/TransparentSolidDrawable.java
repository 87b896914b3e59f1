package com.sonyericsson.album.video.common;

import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;

/**
 * A drawable that paints nothing. Once set solid, its outline is opaque, so a view with it as
 * background casts an elevation shadow.
 */
public class TransparentSolidDrawable extends ColorDrawable {

    private boolean mIsSolid;

    public TransparentSolidDrawable() {
        super(Color.TRANSPARENT);
    }

    public void setSolid() {
        mIsSolid = true;
        invalidateSelf();
    }

    @Override
    public void getOutline(Outline outline) {
        outline.setRect(getBounds());
        outline.setAlpha(mIsSolid ? 1.0f : 0.0f);
    }
}
