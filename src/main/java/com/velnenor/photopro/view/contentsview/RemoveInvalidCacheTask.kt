/*
 * Checks a snapshot of cached content entries against MediaStore on a worker thread and drops the
 * entries whose rows are gone. For each entry, isRemovedFromDataBase looks the id up. A missing
 * burst-capture image is swapped for the newest image left in its bucket, found by
 * getLatestBurstImageInfo. Any other missing entry is removed. The list passed in is edited in
 * place and then handed to TaskCompleteListener.complete on the thread that runs call().
 */
package com.velnenor.photopro.view.contentsview

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import com.velnenor.photopro.mediasaving.updator.CrQueryParameter
import com.velnenor.photopro.storage.ManualBurstPathBuilder
import com.velnenor.photopro.util.CamLog
import com.velnenor.photopro.view.contentsview.contents.Content
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.Callable

class RemoveInvalidCacheTask(context: Context,
                                 contentList: LinkedList<Content.ContentInfo>,
                                 callback: TaskCompleteListener) : Callable<Long> {
    private val mContentList = contentList
    private val mContext = context
    private val mCallback = callback

    /**
     * The iterator walks the constructor's list directly, so removals and swaps change that same
     * list object.
     */
    override fun call(): Long {
        val iterator = mContentList.iterator()

        while (iterator.hasNext()) {
            val contentInfo = iterator.next()
            if (isRemovedFromDataBase(mContext,
                            contentInfo.mId,
                            contentInfo.mType)) {

                if (ManualBurstPathBuilder.isBurstCaptureImage(contentInfo.mOriginalPath)) {
                    val burstInfo = getLatestBurstImageInfo(mContext, contentInfo.mBucketId)
                    if (burstInfo == null) {
                        iterator.remove()
                    } else {
                        // LinkedList.set replaces the element without a structural change, so the
                        // iterator stays valid after the swap. The iterator has already moved past
                        // this position, so the replacement entry is not checked again.
                        mContentList[mContentList.indexOf(contentInfo)] = burstInfo
                    }
                } else {
                    iterator.remove()
                }
            }
        }

        // The listener runs before call() returns. If a query throws, call() exits without calling
        // it. The return value is always 0.
        mCallback.complete(mContentList)
        return 0
    }

    private fun isRemovedFromDataBase(context: Context, mId: Long, mType: Int): Boolean {
        val param = CrQueryParameter()
        param.projection = arrayOf(MediaStore.MediaColumns._ID)
        param.sortOrder = java.lang.String.format(Locale.US, "%s DESC, %s DESC",
                MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media._ID)
        // The id goes into a like pattern without wildcards, so only a row with exactly that id
        // matches.
        param.where = java.lang.String.format(Locale.US, "%s like '%s'",
                MediaStore.MediaColumns._ID, mId)

        // Type 2 is queried as a video, types 1 and 3 as images.
        val cursor: Cursor? = when (mType) {
            // Types 1 and 3 both query the images table and type 2 the video table. Any other type
            // runs no query and leaves the cursor null.
            1 -> PhotoStackQueryHelper.crQuery(context.contentResolver,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, param)
            2 -> PhotoStackQueryHelper.crQuery(context.contentResolver,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, param)
            3 -> PhotoStackQueryHelper.crQuery(context.contentResolver,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, param)
            else -> null
        }

        // Starts true, so an unknown type or a null cursor counts as removed. Only a cursor with
        // at least one row keeps the entry.
        var isRemoved = true
        if (cursor != null) {
            if (cursor.count != 0) {
                isRemoved = false
            }
            cursor.close()
        }
        return isRemoved
    }

    private fun getLatestBurstImageInfo(context: Context, bucketId: Int): Content.ContentInfo? {
        val param = CrQueryParameter()
        param.projection = arrayOf(MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.RELATIVE_PATH,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.VOLUME_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATE_TAKEN,
                MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.ORIENTATION,
                MediaStore.MediaColumns.BUCKET_ID)
        // Together with the sort order, the limit of 1 yields the newest image by date taken, with
        // ties going to the larger id.
        param.limit = 1
        param.sortOrder = java.lang.String.format(Locale.US, "%s DESC, %s DESC",
                MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media._ID)

        // Restricts the query to image rows in the same bucket as the missing burst entry.
        var selection = "(" + MediaStore.Images.Media.BUCKET_ID + " like '" + bucketId + "')"
        selection += " AND " + "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "==" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + ")"
        param.where = selection

        val cursor = PhotoStackQueryHelper.getLatestImageInfo(context.contentResolver, param)
                ?: return null
        // The finally block closes the cursor on every exit from try. This includes the early
        // return for an empty result and the RuntimeException path that logs and returns null.
        return try {
            if (!cursor.moveToFirst()) {
                return null
            }

            // Build the information of a content
            PhotoStackQueryHelper.createContentInfo(context.contentResolver, cursor)
        } catch (e: RuntimeException) {
            CamLog.e("The specified column isn't found.")
            null
        } finally {
            cursor.close()
        }
    }

    /**
     * Receives the same list object the task was built with, after its in-place edits.
     */
    interface TaskCompleteListener {
        fun complete(result: LinkedList<Content.ContentInfo>)
    }
}
