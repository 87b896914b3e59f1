package com.velnenor.photopro.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velnenor.photopro.R;
import com.velnenor.photopro.idd.event.IddThumbnailTransitedEvent;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The review of a picture just taken, over the viewfinder; a tap on it opens the picture in the
 * album viewer and closes the review. The album viewer is another app: it is reached by a view
 * intent (this stands in for the album host).
 */
public class InstantViewer extends FrameLayout {

    public static final String EXTRA_MEDIA_IDS = "com.velnenor.photopro.extra.MEDIA_IDS";
    private static final int REVIEW_SIZE = 512;

    private ImageView mImage;
    private boolean mIsAlbumBitmapSetting;
    private ReviewWindowListener mListener;
    private Uri mUri;
    private String mMimeType;

    public InstantViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Opens one item in the album viewer.
     */
    public static void launchViewer(Activity activity, Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent);
    }

    /**
     * Opens the items taken since the app started, and only those, as on a locked device.
     */
    public static void launchViewerSecure(Activity activity, ArrayList<Uri> uris,
            ArrayList<String> mimeTypes, long[] mediaIds) {
        if (uris.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uris.get(0), mimeTypes.get(0));
        ClipData clip = ClipData.newRawUri(null, uris.get(0));
        for (int i = 1; i < uris.size(); i++) {
            clip.addItem(new ClipData.Item(uris.get(i)));
        }
        intent.setClipData(clip);
        intent.putExtra(EXTRA_MEDIA_IDS, mediaIds);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent);
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            new IddThumbnailTransitedEvent().send();
        } catch (ActivityNotFoundException e) {
            // No album viewer is installed; the tap does nothing.
        }
    }

    public void setup() {
        mImage = findViewById(R.id.instant_viewer_image);
        setVisibility(View.GONE);
        setOnClickListener(v -> {
            if (mUri != null && getContext() instanceof Activity) {
                launchViewer((Activity) getContext(), mUri, mMimeType);
            }
            close();
        });
    }

    /**
     * Shows the picture at uri, as MediaStore's thumbnail of it.
     *
     * @return false when it has none.
     */
    public boolean setAlbumBitmap(Uri uri) {
        try {
            Bitmap bitmap = getContext().getContentResolver().loadThumbnail(uri,
                    new Size(REVIEW_SIZE, REVIEW_SIZE), null);
            mImage.setImageBitmap(bitmap);
            mUri = uri;
            mIsAlbumBitmapSetting = true;
        } catch (IOException | RuntimeException e) {
            mIsAlbumBitmapSetting = false;
        }
        return mIsAlbumBitmapSetting;
    }

    public boolean isAlbumBitmapSetting() {
        return mIsAlbumBitmapSetting;
    }

    /**
     * @param uri the item a tap opens; when null, the picture set by setAlbumBitmap is shown and
     *            nothing new is loaded.
     */
    public void open(Uri uri, String mimeType, int animation, int lastFrontOrientation,
            boolean isFront, ReviewWindowListener listener, int orientation) {
        if (uri != null) {
            mUri = uri;
            setAlbumBitmap(uri);
        }
        mMimeType = mimeType;
        mListener = listener;
        mImage.setScaleX(isFront ? -1f : 1f);
        mImage.setRotation(orientation);
        setVisibility(View.VISIBLE);
        listener.onReviewWindowOpen();
    }

    public void close() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        setVisibility(View.GONE);
        mIsAlbumBitmapSetting = false;
        if (mListener != null) {
            mListener.onReviewWindowClose();
        }
    }
}
