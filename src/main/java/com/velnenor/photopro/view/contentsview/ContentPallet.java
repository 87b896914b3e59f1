/*
 * Builds one thumbnail cell in code and adds it to the given container: a centre-cropped picture
 * filling a FrameLayout, with a centred play icon above it. The content field decides what a click
 * does. setContent fills it and tells the listener, while setEmptyFrame and clear empty it, so
 * clicks then do nothing. setTemporaryThumbnail changes only the picture and leaves the content as
 * it was.
 */
package com.velnenor.photopro.view.contentsview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velnenor.photopro.R;
import com.velnenor.photopro.view.contentsview.contents.Content;

/**
 * The thumbnail of one content in a container: the picture, an icon over it for videos, and an
 * empty frame while a capture is being saved. A click on a loaded content goes to the listener.
 */
public class ContentPallet {

    public interface ThumbnailStateListener {
        void onThumbnailCreated(Content content);

        void onThumbnailClicked(Content content);
    }

    private final FrameLayout mRoot;
    private final ImageView mThumbnail;
    private final ImageView mPlayIcon;
    private final ThumbnailStateListener mListener;
    private Content mContent;
    /**
     * On by default; the controller turns it off for an external display or on request.
     */
    private boolean mIsClickEnabled = true;

    public ContentPallet(Context context, ViewGroup container, ThumbnailStateListener listener) {
        mListener = listener;
        mRoot = new FrameLayout(context);
        mThumbnail = new ImageView(context);
        mThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mThumbnail.setContentDescription(context.getString(R.string.photopro_strings_accessibility_thumbnail_txt));
        mRoot.addView(mThumbnail, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPlayIcon = new ImageView(context);
        mPlayIcon.setVisibility(View.GONE);
        // Added after the picture so the icon draws above it.
        mRoot.addView(mPlayIcon, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRoot.setOnClickListener(v -> {
            // Clicks are ignored while disabled and while no loaded content is set.
            if (mIsClickEnabled && mContent != null) {
                mListener.onThumbnailClicked(mContent);
            }
        });
        container.addView(mRoot, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getView() {
        return mRoot;
    }

    /**
     * An empty frame stands for a content that is still being saved.
     */
    public void setEmptyFrame() {
        mContent = null;
        mThumbnail.setImageDrawable(null);
        // The image drawable is cleared, so this grey background is what shows as the empty frame.
        mThumbnail.setBackgroundResource(R.drawable.photopro_af_square_gray_icn);
        mPlayIcon.setVisibility(View.GONE);
    }

    /**
     * A thumbnail of a content that is not in MediaStore yet.
     */
    public void setTemporaryThumbnail(Bitmap bitmap) {
        // Drops the empty frame's grey background.
        mThumbnail.setBackground(null);
        mThumbnail.setImageBitmap(bitmap);
    }

    public void setContent(Content content, Bitmap thumbnail) {
        mContent = content;
        mThumbnail.setBackground(null);
        mThumbnail.setImageBitmap(thumbnail);
        // -1 means the content has no play icon; any other value is used as a drawable id.
        if (content.getPlayIconResId() != -1) {
            mPlayIcon.setImageResource(content.getPlayIconResId());
            mPlayIcon.setVisibility(View.VISIBLE);
        } else {
            mPlayIcon.setVisibility(View.GONE);
        }
        // The listener is called after the views are updated, on the thread that called
        // setContent.
        mListener.onThumbnailCreated(content);
    }

    public Content getContent() {
        return mContent;
    }

    public void clear() {
        mContent = null;
        mThumbnail.setImageDrawable(null);
        // Unlike setEmptyFrame, no grey background is set, so the cell goes blank.
        mThumbnail.setBackground(null);
        mPlayIcon.setVisibility(View.GONE);
    }

    public void setClickEnabled(boolean enabled) {
        mIsClickEnabled = enabled;
    }
}
