package com.sonyericsson.album.common.util.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

/**
 * Media store helpers.
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    /**
     * @param uri the Uri.
     * @return true if the Uri is a content Uri of the media store.
     */
    public static boolean isMediaUri(Uri uri) {
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    /**
     * Reads the media store data of a video. Never null: an item that can't be read gives data
     * with a null relative path.
     */
    public static VideoMediaItemData getVideoMediaItems(Context context, Uri uri) {
        return new VideoMediaItemData(queryString(context, uri,
                MediaStore.Video.VideoColumns.RELATIVE_PATH));
    }

    /**
     * @return the display name of the item, such as "clip.mp4", or null if it can't be read.
     */
    public static String getDisplayNameMediaItem(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getLastPathSegment();
        }
        return queryString(context, uri, OpenableColumns.DISPLAY_NAME);
    }

    private static String queryString(Context context, Uri uri, String column) {
        Cursor cursor = context.getContentResolver().query(uri, new String[] {column}, null,
                null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int index = cursor.getColumnIndex(column);
            return cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : null;
        } finally {
            cursor.close();
        }
    }
}
