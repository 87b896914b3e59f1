package com.velnenor.photopro.view.contentsview

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.velnenor.photopro.storage.Storage
import com.velnenor.photopro.util.CamLog
import com.velnenor.photopro.util.ThreadUtil
import com.velnenor.photopro.view.contentsview.contents.Content
import java.util.LinkedList
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingDeque

/**
 * This class is used to load content info and create its thumbnail in background thread.
 * Only the latest request is kept; a pending older one is canceled when a new one comes.
 */
class ThumbnailManager(context: Context) {

    /**
     * Capacity 1: only the most recent future is held.
     */
    private val mDataLoaderTaskQueue = LinkedBlockingDeque<Future<Long>>(1)
    private val mDataLoadExecutor: ExecutorService = ThreadUtil.buildExecutor("ContentQueryLoader")
    private val mRequestLock = Any()
    private val mContext = context

    /**
     * Request to load data and make thumbnail.
     *
     * @param requestId The parameter to identify the request.
     *
     * @param volumes The volume names to query on [MediaStore]
     *
     * @param isRegisterToCache To register loaded content info to cache if it is true.
     *
     * @param listener The listener to notify the result. Nothing is loaded if it is null.
     */
    fun requestDataLoad(requestId: Int,
                        volumes: List<String>,
                        isRegisterToCache: Boolean,
                        listener: Storage.OnLoadCompletedListener?) {
            if (CamLog.VERBOSE) {
                CamLog.d("requestDataLoad")
            }
            // With a null listener no task is submitted, and a request already queued is not
            // canceled.
            if (listener == null) {
                return
            }
            loadData(ThumbnailLoadTask(mContext, volumes, requestId, isRegisterToCache, object : ThumbnailLoadTask.QueryCompleteListener {
                override fun onQueryCompleted(requestId: Int, isRegisterCache: Boolean, contentInfoList: LinkedList<Content.ContentInfo>) {
                    // A failed thumbnail decode is reported as a failure even though the query
                    // succeeded.
                    val bitmap = createBitmap(contentInfoList = contentInfoList)
                    if (bitmap != null) {
                        listener.onDataLoadCompleted(requestId, isRegisterCache, contentInfoList, bitmap)
                    } else {
                        listener.onDataLoadFailed(requestId)
                    }
                }

                override fun onQueryFailed(requestId: Int) {
                    listener.onDataLoadFailed(requestId)
                }
            }))
    }

    /**
     * Request to load data and make thumbnail.
     *
     * @param requestId The parameter to identify the request.
     *
     * @param uri The uri to query on [MediaStore]
     *
     * @param isRegisterToCache To register loaded content info to cache if it is true.
     *
     * @param listener The listener to notify the result. Nothing is loaded if it is null.
     */
    fun requestDataLoad(requestId: Int,
                        uri: Uri,
                        isRegisterToCache: Boolean,
                        listener: Storage.OnLoadCompletedListener?) {
        if (CamLog.VERBOSE) {
            CamLog.d("requestDataLoad")
        }
        if (listener == null) {
            return
        }
        loadData(ThumbnailLoadTask(requestId, uri, mContext, isRegisterToCache, object : ThumbnailLoadTask.QueryCompleteListener {
            override fun onQueryCompleted(requestId: Int, isRegisterCache: Boolean, contentInfoList: LinkedList<Content.ContentInfo>) {
                val bitmap = createBitmap(contentInfoList = contentInfoList)
                if (bitmap != null) {
                    listener.onDataLoadCompleted(requestId, isRegisterCache, contentInfoList, bitmap)
                } else {
                    listener.onDataLoadFailed(requestId)
                }
            }

            override fun onQueryFailed(requestId: Int) {
                listener.onDataLoadFailed(requestId)
            }
        }))
    }

    /**
     * Submit the task to the executor. If another task is already queued, it is canceled.
     *
     * @param task The [ThumbnailLoadTask] to load contents.
     */
    fun loadData(task: Callable<Long>) {
        if (CamLog.VERBOSE) {
            CamLog.d("loadData")
        }
        // The task is submitted before the lock is taken. A superseded task is canceled with
        // interrupt: if it has not started, it never runs; if it is already running, it is
        // interrupted.
        val future = mDataLoadExecutor.submit(task)
        synchronized(mRequestLock) {
            // offerLast() fails only when the deque is full. In that case the older future is
            // taken out and canceled, and then this one is added.
            if (!mDataLoaderTaskQueue.offerLast(future)) {
                val removedFuture = mDataLoaderTaskQueue.pollFirst()
                removedFuture?.cancel(true)
                mDataLoaderTaskQueue.addLast(future)
            }
        }
    }

    /**
     * Cancel loading with specific key.
     *
     * @param requestId The id whose finished load is removed from the queue.
     */
    fun cancelDataLoad(requestId: Long) {
        if (CamLog.VERBOSE) {
            CamLog.d("cancelDataLoad")
        }
        // Only finished, uncanceled futures whose result equals requestId are removed. Queued or
        // running loads are left alone.
        removeFuture(requestId)

    }

    /**
     * Cancel all loading.
     *
     * @param isForce The boolean value whether cancel executing load future or not.
     */
    fun cancelDataLoad(isForce: Boolean) {
        if (CamLog.VERBOSE) {
            CamLog.d("cancelDataLoad")
        }
        synchronized(mRequestLock) {
            for (future in mDataLoaderTaskQueue) {
                // isForce decides whether running tasks are interrupted. Tasks that have not
                // started are canceled either way.
                future.cancel(isForce)
            }
            mDataLoaderTaskQueue.clear()
        }

    }

    /**
     * Release the resources. When instance of this class should be destroyed, this method must
     * be called.
     */
    fun release() {
        // Pending loads are canceled before shutdown, so shutdown() does not wait on them. Without
        // this, queued tasks would still run.
        cancelDataLoad(true)
        mDataLoadExecutor.shutdown()
    }

    /**
     * Remove finished [Future] whose result equals the id.
     *
     * @param indexId The id to compare with the result of each finished future.
     */
    private fun removeFuture(indexId: Long) {
        if (CamLog.VERBOSE) {
            CamLog.d("removeFuture")
        }
        synchronized(mRequestLock) {
            val iterator = mDataLoaderTaskQueue.iterator()
            while (iterator.hasNext()) {
                val future = iterator.next()
                // get() is only called on a finished, uncanceled future, so it does not block. If
                // it throws, id stays 0 and is compared as 0.
                if (future.isDone && !future.isCancelled) {
                    var id: Long = 0
                    try {
                        id = future.get()
                    } catch (e: InterruptedException) {
                        if (CamLog.VERBOSE) {
                            CamLog.d("InterruptedException at future.get().")
                        }
                    } catch (e: ExecutionException) {
                        if (CamLog.VERBOSE) {
                            CamLog.d("ExecutionException at future.get().")
                        }
                    }
                    if (id == indexId) {
                        if (CamLog.VERBOSE) {
                            CamLog.d("remove queue. id = $id")
                        }
                        iterator.remove()
                    }
                }
            }
        }
    }

    /**
     * Create the thumbnail of the last content in the list, if it contains details.
     *
     * @param contentInfoList The latest [ContentInfo] when load data has succeeded.
     */
    private fun createBitmap(contentInfoList: LinkedList<Content.ContentInfo>): Bitmap? {
        // Only the last entry is decoded, and only when it contains details. An empty list gives
        // null.
        return if (!contentInfoList.isEmpty() && contentInfoList[contentInfoList.size - 1].mIsContainDetails) {
            val bitmap = decodeThumbnail(contentInfoList[contentInfoList.size - 1])
            if (bitmap != null) {
                // The entry is marked as verified only when a thumbnail was actually decoded.
                contentInfoList[contentInfoList.size - 1].mIsMediaDataVerified = true
            }
            bitmap
        } else {
            null
        }
    }

    /**
     * Decode the micro thumbnail of the content.
     */
    private fun decodeThumbnail(info: Content.ContentInfo?): Bitmap? {
        if (CamLog.VERBOSE) {
            CamLog.d("decodeThumbnail() has been called.")
        }
        var bitmap: Bitmap? = null
        if (info != null) {
            if (info.mOriginalPath ==  null) {
                // A missing path is looked up and written back into the shared info object, so
                // later users of that object see it.
                info.mOriginalPath = PhotoStackQueryHelper.getMediaPath(mContext.contentResolver, info.mId, info.mType)
            }
            bitmap = ThumbnailFactory.createMicroThumbnail(info, mContext)
            if (bitmap != null) {
                // A width × width square is copied from the top-left corner with filtering. For
                // example, a thumbnail 96 pixels wide gives 96×96.
                bitmap = createAntiAliasBitmap(bitmap, bitmap.width)
            }
            if (CamLog.VERBOSE) {
                CamLog.d("decodeThumbnail(): thumbnail = $bitmap")
            }
        }
        return bitmap
    }

    private fun createAntiAliasBitmap(bm: Bitmap?, size: Int): Bitmap? {
        return if (bm == null || bm.isRecycled) {
            null
        } else Bitmap.createBitmap(bm, 0, 0, size, size, null, true)
    }

    /**
     * The interface to receive result when data load has succeeded or failed.
     */
    interface DataLoadCallback {
        /**
         * Method to handle result whether data load has succeeded or not.
         *
         * @param result Whether data load has succeeded or not.
         * @param infoList The latest [ContentInfo] when load data has succeeded.
         * @param requestId It distinguished from other request.
         * @param isRegisterCache To register loaded content info to cache if it is true.
         * @param bitmap The bitmap created by [ThumbnailFactory]
         */
        fun onDataLoaded(result: Boolean,
                         infoList: LinkedList<Content.ContentInfo>,
                         requestId: Int,
                         isRegisterCache: Boolean,
                         bitmap: Bitmap?)
    }
}
