/*
 * Stand-in for the platform media provider's thumbnails. On a device ContentResolver.loadThumbnail
 * asks the media provider for a thumbnail and decodes it with ImageDecoder, which Robolectric's
 * legacy graphics cannot run. This shadow decodes the stored image with BitmapFactory and scales
 * it to fit the size asked for, as the provider's thumbnail would.
 */
package com.velnenor.photopro.mediahost;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.CancellationSignal;
import android.util.Size;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.IOException;
import java.io.InputStream;

@Implements(ContentResolver.class)
public class ShadowMediaHostContentResolver extends ShadowContentResolver {

    @RealObject
    private ContentResolver mRealResolver;

    @Implementation
    protected Bitmap loadThumbnail(Uri uri, Size size, CancellationSignal signal) throws IOException {
        Bitmap image;
        try (InputStream in = mRealResolver.openInputStream(uri)) {
            image = in == null ? null : BitmapFactory.decodeStream(in);
        }
        if (image == null) {
            throw new IOException("No image at " + uri);
        }
        float scale = Math.min(1f, Math.min((float) size.getWidth() / image.getWidth(),
                (float) size.getHeight() / image.getHeight()));
        return Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                Math.max(1, Math.round(image.getHeight() * scale)), true);
    }
}
