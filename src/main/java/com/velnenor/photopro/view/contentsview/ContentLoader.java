package com.velnenor.photopro.view.contentsview;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.velnenor.photopro.storage.Storage;
import com.velnenor.photopro.view.contentsview.contents.Content;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Finds the content to show as the thumbnail: the latest in MediaStore, or, on a locked device,
 * only what was taken since the app started (the cache), so that older pictures stay private.
 */
public class ContentLoader {

    public enum SecurityLevel {
        NORMAL,
        NEWLY_ADDED_CONTENT_ONLY
    }

    /**
     * The latest content: the request id of a volume query is its offset from the newest item.
     */
    public static final int LATEST_REQUEST_ID = 0;

    private final Context mContext;
    private final Storage mStorage;
    private final SecurityLevel mSecurityLevel;
    private final ContentCache mContentCache;
    private final ThumbnailManager mThumbnailManager;

    public ContentLoader(Context context, Storage storage, SecurityLevel securityLevel,
            ContentCache contentCache) {
        mContext = context;
        mStorage = storage;
        mSecurityLevel = securityLevel;
        mContentCache = contentCache;
        mThumbnailManager = new ThumbnailManager(context);
    }

    /**
     * Loads the latest content; nothing is loaded when there is none to show.
     *
     * @return false when nothing is requested.
     */
    public boolean loadLatest(Storage.OnLoadCompletedListener listener) {
        if (mSecurityLevel == SecurityLevel.NEWLY_ADDED_CONTENT_ONLY) {
            LinkedList<Content.ContentInfo> cached = mContentCache.getContentList();
            if (cached.isEmpty() || cached.getFirst().mOriginalUri == null) {
                return false;
            }
            mThumbnailManager.requestDataLoad(LATEST_REQUEST_ID, cached.getFirst().mOriginalUri, false, listener);
            return true;
        }
        if (mStorage != null && mStorage.getAvailableStorage().isEmpty()) {
            return false;
        }
        List<String> volumes = new ArrayList<>(MediaStore.getExternalVolumeNames(mContext));
        mThumbnailManager.requestDataLoad(LATEST_REQUEST_ID, volumes, false, listener);
        return true;
    }

    /**
     * Loads a content just saved; it joins the cache once loaded.
     */
    public void load(int requestId, Uri uri, Storage.OnLoadCompletedListener listener) {
        mThumbnailManager.requestDataLoad(requestId, uri, true, listener);
    }

    public void release() {
        mThumbnailManager.release();
    }
}
