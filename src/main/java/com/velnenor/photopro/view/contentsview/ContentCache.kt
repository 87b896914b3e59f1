package com.velnenor.photopro.view.contentsview

import android.content.Context
import com.velnenor.photopro.util.ThreadUtil
import com.velnenor.photopro.view.contentsview.contents.Content
import java.util.LinkedList

/**
 * The class to hold ContentInfo and manage insertion of content info.
 */
class ContentCache {
    private val contentList = LinkedList<Content.ContentInfo>()

    fun clear() {
        synchronized(this) {
            contentList.clear()
        }
    }

    /**
     * Returns a copy made under the lock, so callers can iterate or change it without holding the
     * lock or affecting the cache.
     */
    fun getContentList(): LinkedList<Content.ContentInfo> {
        synchronized(this) {
            return LinkedList(contentList)
        }
    }

    fun removeInvalidContent(context: Context,
                                 callback: (LinkedList<Content.ContentInfo>) -> Unit) {
        val executor = ThreadUtil.buildExecutor("removeInvalidContent")
        val snapshot = getContentList()
        executor.submit(RemoveInvalidCacheTask(context, LinkedList(snapshot),
                object : RemoveInvalidCacheTask.TaskCompleteListener {
                    override fun complete(result: LinkedList<Content.ContentInfo>) {
                        // The cache is replaced with the entries added while the task ran, then
                        // the filtered list, before the caller's callback runs, so the callback
                        // already sees the updated cache.
                        synchronized(this@ContentCache) {
                            val added = contentList.filter { info -> snapshot.none { it === info } }
                            updateCache(LinkedList(added + result.filter { info ->
                                added.none { it.mId == info.mId }
                            }))
                        }
                        callback(result)
                    }
                }
        ))
        // shutdown() lets the submitted task run to completion and then ends this one-off
        // executor's thread.
        executor.shutdown()
    }

    private fun updateCache(list: LinkedList<Content.ContentInfo>): Boolean {
        synchronized(this) {
            contentList.clear()
            return contentList.addAll(list)
        }
    }

    fun addContent(infoList: LinkedList<Content.ContentInfo>) {
        synchronized(this) {
            // When a single info has the same mId as the newest entry, that entry is replaced in
            // place so the same content is not put at the head twice.
            if (!contentList.isEmpty() && infoList.size == 1 && infoList.first().mId == contentList.first().mId) {
                contentList[0] = infoList.first()
            } else {
                infoList.forEach {
                    contentList.add(0, it)
                    // The newest entry is at index 0, so trimming after each insert drops the
                    // oldest. For example, 390 single entries plus a burst of 20 grouped images
                    // count as 410, which is over 400, so the last entries are removed until
                    // the total is within the limit.
                    while (overLimitSize(contentList)) {
                        contentList.removeLast()
                    }
                }
            }
        }
    }

    // A burst content counts as the number of its grouped images.
    private fun overLimitSize(list: LinkedList<Content.ContentInfo>): Boolean {
        if (list.size > MAX_LOCAL_CACHE_NUM) {
            return true
        }

        var totalCount = 0
        list.forEach {
            if (it.mContentType == Content.ContentsType.BURST
                    && it.mGroupedImage > 0) {
                totalCount += it.mGroupedImage
            } else {
                totalCount++
            }
        }
        return totalCount > MAX_LOCAL_CACHE_NUM
    }

    companion object {
        private const val MEDIA_ID_COUNT_MAX = 400

        private const val MAX_LOCAL_CACHE_NUM = MEDIA_ID_COUNT_MAX
    }
}
