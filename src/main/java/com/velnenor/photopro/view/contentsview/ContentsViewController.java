/*
 * Owns one ContentPallet inside the screen's contents container and feeds it from a ContentLoader,
 * for which it is the load listener. A capture calls createEmptyContentFrame with a request id,
 * may pass a temporary thumbnail for the same id, and calls addContent once a uri exists. The
 * result arrives in onDataLoadCompleted, joins the cache when the loader asks, and is shown on the
 * main thread. setup can move the pallet to another root's container, and remove and release undo
 * what setup and the loader hold.
 */
package com.velnenor.photopro.view.contentsview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenor.photopro.R;
import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.view.contentsview.contents.Content;
import com.velnenor.photopro.view.contentsview.contents.ContentFactory;

import java.util.LinkedList;

/**
 * The thumbnail of the latest taken content on an operation screen. A capture first shows an
 * empty frame (or the temporary thumbnail the camera made), then the saved content once
 * MediaStore has it; a tap opens it. Saved contents join the content cache.
 */
public class ContentsViewController implements Storage.OnLoadCompletedListener {

    private static final long HIDE_ANIMATION_MILLIS = 300;

    private final Context mContext;
    private final ContentLoader mLoader;
    private final ContentPallet.ThumbnailStateListener mListener;
    private final ContentCache mContentCache;
    private final boolean mIsExternalDisplay;
    /**
     * Loader callbacks can arrive off the main thread, so every pallet update is posted through
     * this handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ContentPallet mPallet;
    private ViewGroup mContainer;
    /**
     * -1 means no capture is pending. Only the latest capture's id is kept, so temporary
     * thumbnails and failures for older ids are ignored.
     */
    private int mPendingRequestId = -1;
    /**
     * Remembered so that a pallet made later by setup starts with the same click state.
     */
    private boolean mIsClickEnabled = true;

    public ContentsViewController(View root, LayoutInflater inflater, Storage storage,
            ContentLoader.SecurityLevel securityLevel, boolean isCoreCameraApp,
            boolean isExternalDisplay, ContentPallet.ThumbnailStateListener listener,
            Context context, ContentCache contentCache) {
        mContext = context;
        mListener = listener;
        mContentCache = contentCache;
        mIsExternalDisplay = isExternalDisplay;
        mLoader = new ContentLoader(context, storage, securityLevel, contentCache);
        if (root != null) {
            setup(root, inflater);
        }
    }

    /**
     * Puts the thumbnail into the contents container of root.
     */
    public void setup(View root, LayoutInflater inflater) {
        ViewGroup container = root.findViewById(R.id.contents_container);
        // If root has no container, or it is the same container again, the current pallet and what
        // it shows are kept.
        if (container == null || container == mContainer) {
            return;
        }
        // The old cell is taken out of its previous container before a new one is made.
        remove();
        mContainer = container;
        mPallet = new ContentPallet(mContext, container, mListener);
        // On an external display, clicks never reach the listener, whatever enableClick says.
        mPallet.setClickEnabled(mIsClickEnabled && !mIsExternalDisplay);
    }

    /**
     * Shows the latest content again, as after a return to the screen.
     */
    public void reload() {
        // The boolean result is not used; when there is nothing to load, the pallet keeps what it
        // shows.
        mLoader.loadLatest(this);
    }

    public void createEmptyContentFrame(int requestId) {
        mPendingRequestId = requestId;
        if (mPallet != null) {
            mPallet.setEmptyFrame();
        }
    }

    public void createProvisionalContentFrame(int requestId) {
        createEmptyContentFrame(requestId);
    }

    public void setTemporaryThumbnail(int requestId, Bitmap thumbnail) {
        if (mPallet != null && requestId == mPendingRequestId) {
            mPallet.setTemporaryThumbnail(thumbnail);
        }
    }

    /**
     * Loads the saved content of a capture.
     */
    public void addContent(int requestId, Uri uri) {
        // With a null uri nothing is loaded, and the empty frame stays.
        if (uri != null) {
            mLoader.load(requestId, uri, this);
        }
    }

    @Override
    public void onDataLoadCompleted(int requestId, boolean isRegisterCache,
            LinkedList<Content.ContentInfo> contentInfoList, Bitmap bitmap) {
        if (isRegisterCache) {
            // The cache is given a new list object rather than the loader's own.
            mContentCache.addContent(new LinkedList<>(contentInfoList));
        }
        // The last entry of the list is the one shown. It is resolved before posting, so the main
        // thread only sets views.
        final Content content = ContentFactory.create(contentInfoList.getLast());
        // No request-id check: any completed load replaces what is shown.
        mHandler.post(() -> {
            if (mPallet != null) {
                mPallet.setContent(content, bitmap);
            }
        });
    }

    @Override
    public void onDataLoadFailed(int requestId) {
        mHandler.post(() -> {
            // Clears only for the pending capture, and only while nothing has been set since its
            // empty frame, which nulls the content.
            if (mPallet != null && requestId == mPendingRequestId && mPallet.getContent() == null) {
                mPallet.clear();
            }
        });
    }

    public void enableClick() {
        setClickEnabled(true);
    }

    public void disableClick() {
        setClickEnabled(false);
    }

    private void setClickEnabled(boolean enabled) {
        mIsClickEnabled = enabled;
        if (mPallet != null) {
            mPallet.setClickEnabled(enabled && !mIsExternalDisplay);
        }
    }

    public void show() {
        if (mContainer != null) {
            // A running fade is cancelled so its end action can't hide the container after this
            // show, and the alpha it lowered is put back.
            mContainer.animate().cancel();
            mContainer.setAlpha(1f);
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (mContainer != null) {
            mContainer.setVisibility(View.INVISIBLE);
        }
    }

    public void startHideAnimation() {
        if (mContainer != null) {
            // Fades to transparent, then hide makes it INVISIBLE; the alpha stays 0 until show.
            mContainer.animate().alpha(0f).setDuration(HIDE_ANIMATION_MILLIS)
                    .withEndAction(this::hide);
        }
    }

    /**
     * Takes the thumbnail out of its container.
     */
    public void remove() {
        if (mContainer != null && mPallet != null) {
            mContainer.removeView(mPallet.getView());
        }
        // Cleared even when there was nothing to take out, so the next setup always builds a fresh
        // cell.
        mPallet = null;
        mContainer = null;
    }

    public void clearContents() {
        if (mPallet != null) {
            mPallet.clear();
        }
    }

    public void release() {
        // Queued posts are dropped, so no pallet update runs after release.
        mHandler.removeCallbacksAndMessages(null);
        mLoader.release();
    }
}
