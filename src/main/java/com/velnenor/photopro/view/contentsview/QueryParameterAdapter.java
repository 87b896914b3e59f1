package com.velnenor.photopro.view.contentsview;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * MediaStore places that the content queries use beyond the platform's own constants.
 */
public class QueryParameterAdapter {

    /**
     * MPO (3D) pictures live among the external files.
     */
    public static final Uri MPO_3DPICTURES_CONTENT_URI = MediaStore.Files.getContentUri("external");

    private QueryParameterAdapter() {
    }
}
