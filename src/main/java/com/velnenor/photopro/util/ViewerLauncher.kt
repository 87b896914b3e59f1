/*
 * Opens a viewer for a fragment's content, but only while the fragment is resumed, its activity is
 * a PhotoProActivity and the content has non-null contentInfo. In security lock it gathers URIs,
 * MIME types and IDs from every local content info and calls launchViewerSecure. Otherwise it
 * opens just the content's own original URI through launchViewer.
 */
package com.velnenor.photopro.util

import android.net.Uri

import androidx.fragment.app.Fragment

import com.velnenor.photopro.PhotoProActivity
import com.velnenor.photopro.view.InstantViewer
import com.velnenor.photopro.view.contentsview.contents.Content

/**
 * Throws if the fragment is detached (requireActivity) or if its activity is not a
 * PhotoProActivity (cast).
 */
fun Fragment.isDeviceInSecurityLock() = (requireActivity() as PhotoProActivity).isDeviceInSecurityLock

fun Fragment.startExternalViewer(content: Content, localContentInfo: List<Content.ContentInfo>) {
    // This guard lets the cast inside isDeviceInSecurityLock succeed.
    if (requireActivity() !is PhotoProActivity) return

    if (isResumed) {
        content.contentInfo?.let {
            if (isDeviceInSecurityLock()) {
                // An empty list launches nothing, even though content is present.
                if (localContentInfo.isEmpty()) return
                val uriList = ArrayList<Uri>()
                val mimeTypeList = ArrayList<String>()
                val idList = ArrayList<Long>()

                localContentInfo.forEach { info ->
                    uriList.add(info.mOriginalUri)
                    mimeTypeList.add(info.mMimeType)

                    // A burst group contributes all of its media-store IDs, so ids can outnumber
                    // URIs: one burst info with 3 IDs plus one single info gives 2 URIs and 4 IDs.
                    if (info.mContentType == Content.ContentsType.BURST && info.mGroupedImage > 0) {
                        info.mMediaStoreIds.forEach { id ->
                            idList.add(id)
                        }
                    } else {
                        idList.add(info.mId)
                    }
                }

                val ids = LongArray(idList.size)
                for (i in ids.indices) {
                    ids[i] = idList[i]
                }

                InstantViewer.launchViewerSecure(
                    activity,
                    uriList,
                    mimeTypeList,
                    ids
                )
            } else {
                // The unlocked path ignores localContentInfo entirely.
                InstantViewer.launchViewer(
                    activity,
                    it.mOriginalUri,
                    it.mMimeType
                )
            }
        }
    }
}

/**
 * [startExternalViewer] in the plain call form that Kotlin callers use.
 */
@JvmName("startExternalViewerOf")
fun startExternalViewer(fragment: Fragment, content: Content,
        localContentInfo: List<Content.ContentInfo>) =
    fragment.startExternalViewer(content, localContentInfo)
