/*
 * Builds a Content from its info, attaching the play icon PlayIconResources picks for its type.
 */
package com.velnenor.photopro.view.contentsview.contents;

import com.velnenor.photopro.util.CamLog;

public class ContentFactory {

    public static final String TAG = "ContentFactory";

    public static Content create(Content.ContentInfo contentInfo) {
        if (CamLog.VERBOSE) CamLog.d("create() has been called. Content type = " + contentInfo.mContentType);
        // Any type other than VIDEO receives -1 from PlayIconResources.get.
        return new Content(contentInfo, PlayIconResources.get(contentInfo.mContentType));
    }

}
