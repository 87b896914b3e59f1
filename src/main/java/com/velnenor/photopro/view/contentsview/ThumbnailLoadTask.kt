/*
 * Runs one MediaStore query on a worker thread and turns the rows into content info entries for a
 * QueryCompleteListener. One constructor sets up a media id taken from a URI. The other builds a
 * query parameter from volume names and an index. call() picks the query from whichever input is
 * set. A burst-capture result is replaced by its bucket's cover info. call() then reports either
 * onQueryCompleted with a non-empty list or onQueryFailed, tagged with the request id.
 */
package com.velnenor.photopro.view.contentsview

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.velnenor.photopro.mediasaving.updator.CrQueryParameter
import com.velnenor.photopro.storage.ManualBurstPathBuilder
import com.velnenor.photopro.util.CamLog
import com.velnenor.photopro.view.contentsview.contents.Content
import java.util.LinkedList
import java.util.concurrent.Callable

/**
 * The class to load contents info in background thread.
 */
class ThumbnailLoadTask : Callable<Long> {
    private val TAG = "ThumbnailLoadTask"
    private var mParam: CrQueryParameter? = null

    private var mMediaId: Int = 0

    private lateinit var mContext: Context
    private lateinit var mResolver: ContentResolver
    private lateinit var mDataLoadCallback: QueryCompleteListener

    private var mMediaUris: ArrayList<Uri>? = null

    private var mIsRegisterCache: Boolean = true

    private var mRequestId = -1

    fun getTAG(): String {
        return TAG
    }

    constructor(requestId: Int, uri: Uri, context: Context, isRegisterCache: Boolean, callback: QueryCompleteListener) {
        mRequestId = requestId
        try {
            // If the last path segment is missing or not an integer, the warning is logged and
            // mMediaId stays 0. The cover-image query then runs with that 0.
            mMediaId = uri.lastPathSegment!!.toInt()
        } catch (e: Exception) {
            CamLog.w("mediaId is not corrected.")
        }
        mContext = context
        mResolver = context.contentResolver
        mDataLoadCallback = callback
        mIsRegisterCache = isRegisterCache
    }

    constructor(context: Context, volumes: List<String>?, index: Int, isRegisterCache: Boolean, callback: QueryCompleteListener) {
        // The index doubles as the request id reported to the listener.
        mRequestId = index
        mParam = PhotoStackQueryHelper.setupQueryParam(volumes, index)
        mContext = context
        mResolver = context.contentResolver
        mDataLoadCallback = callback
        mIsRegisterCache = isRegisterCache
    }

    override fun call(): Long {
        if (CamLog.VERBOSE) CamLog.d("call() has been called.")

        val resultInfoList: LinkedList<Content.ContentInfo> = LinkedList<Content.ContentInfo>()
        var cursor: Cursor? = null

        try {
            val param = mParam
            val mediaUris = mMediaUris
            // A query parameter takes priority. Without one, the cover image for mMediaId is
            // queried unless a URI list is set, in which case those URIs are queried.
            cursor = if(param != null) {
                PhotoStackQueryHelper.getLatestImageInfo(mResolver, param)
            } else {if (mediaUris == null){
                PhotoStackQueryHelper.getCoverImageInfo(mResolver, mMediaId)
                } else {
                PhotoStackQueryHelper.getImagesInfo(mResolver, mediaUris)
                }
            }
            if (cursor != null) {
                if (CamLog.VERBOSE) CamLog.d("cursor count = ${cursor.count}")

                // For a URI list, every row up to past-the-last becomes an entry. Rows for which
                // no info can be built are skipped, so the list may be shorter than the cursor
                // count.
                if (mediaUris != null) {
                    while (!cursor.isAfterLast) {
                        val info = PhotoStackQueryHelper.createContentInfoForMediaUris(mResolver, cursor)
                        if (info != null) {
                            resultInfoList.add(info)
                        }
                        cursor.moveToNext()
                    }
                } else {
                    // The other paths yield at most one entry, built from the cursor's current
                    // row.
                    var info = PhotoStackQueryHelper.createContentInfo(mResolver, cursor)
                    if (info != null &&
                        ManualBurstPathBuilder.isBurstCaptureImage(info.mOriginalPath)) {
                        // For a manual burst capture image, query the cover info from DB again.
                        val burstCursor = PhotoStackQueryHelper.getBurstCaptureImageInfo(mResolver, info.mBucketId)
                        if (burstCursor != null) {
                            // use closes the burst cursor after reading. The info it builds,
                            // possibly null, replaces the first result. When the burst query
                            // returns no cursor, the first result is kept.
                            info = burstCursor.use { c ->
                                PhotoStackQueryHelper.createContentInfo(mResolver, c)
                            }
                        }
                    }
                    if (info != null) {
                        resultInfoList.add(info)
                    }
                }
            }
        } finally {
            // Runs even when a query throws, so the cursor is closed. The query inputs are dropped
            // once the task has run.
            cursor?.close()
            mParam = null
            mMediaUris = null
        }

        // The listener is called on the thread running call(), after the cursor is closed. An
        // empty list, including a null or empty cursor, is reported as a failure with the same
        // request id.
        if(!resultInfoList.isEmpty()) {
            mDataLoadCallback.onQueryCompleted(mRequestId, mIsRegisterCache, resultInfoList)
        } else {
            mDataLoadCallback.onQueryFailed(mRequestId)
        }
        return 0
    }

    /**
     * The interface to notify the completion of content info load.
     */
    interface QueryCompleteListener {
        /**
         * Used to handle when the content info load is complete.
         *
         * @param requestId It distinguished from other request.
         * @param isRegisterCache To register loaded content info to cache if it is true.
         * @param contentInfoList The list of the content info which is successfully loaded.
         */
        fun onQueryCompleted(requestId: Int, isRegisterCache: Boolean, contentInfoList: LinkedList<Content.ContentInfo>)

        /**
         * Used to handle when the content info load gets failed.
         *
         * @param requestId It distinguished from other request.
         */
        fun onQueryFailed(requestId: Int)
    }
}
