/*
 * Maps a content type to a play icon drawable, and only VIDEO maps to one.
 */
package com.velnenor.photopro.view.contentsview.contents;

import com.velnenor.photopro.R;

/**
 * Define the correspondence of type and play icon.
 */
/* package */ class PlayIconResources {

    public static int get(final Content.ContentsType type) {
        // -1 stays as the result for every type the switch does not list.
        int resId = -1;
        switch (type) {
            case VIDEO:
                resId = R.drawable.photopro_thumbnail_play_video_icn;
                break;
            default:
                break;
        }
        return resId;
    }

}
