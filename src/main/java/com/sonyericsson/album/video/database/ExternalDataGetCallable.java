/*
 * Builds a VideoMetadata for one content Uri when call() or getDataSync() runs on the caller's
 * thread. The result always carries the content Uri. For media Uris, setVideoMetadata queries the
 * resolver with PROJECTION, reads only the first row and copies duration, title, MIME type,
 * dimensions, date taken, volume and relative path from it. It also adds a camera flag from the
 * item's folder, a frame rate read by MediaExtractor, and a MediaStore Uri built from the row id.
 * When no row can be read, only the title is filled in, from the display name without its
 * extension.
 */
package com.sonyericsson.album.video.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.sonyericsson.album.common.util.FileUtils;
import com.sonyericsson.album.common.util.media.MediaUtils;
import com.sonyericsson.album.common.util.media.VideoMediaItemData;
import com.sonyericsson.album.video.common.Logger;
import com.sonyericsson.album.video.metadata.common.VideoMetadata;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * A Callable that loads meta data for the specified Uri.
 */
public class ExternalDataGetCallable implements Callable<VideoMetadata> {

    /**
     * Video mime type.
     */
    public static final String MIMETYPE_VIDEO = "video/";

    /**
     * Columns queried from the media store.
     */
    private static final String[] PROJECTION = new String[] {
            BaseColumns._ID, // 0
            MediaStore.Video.VideoColumns.BOOKMARK, // 1
            MediaStore.Video.VideoColumns.TITLE, // 2
            MediaStore.Video.VideoColumns.MIME_TYPE, // 3
            OpenableColumns.SIZE, // 4 same as MediaStore.MediaColumns.SIZE;
            MediaStore.Video.VideoColumns.DURATION, // 5
            MediaStore.Video.VideoColumns.VOLUME_NAME, // 6
            MediaStore.Video.VideoColumns.RELATIVE_PATH, // 7
            MediaStore.Video.VideoColumns.DISPLAY_NAME, // 8
            MediaStore.Video.VideoColumns.DATE_TAKEN, // 9
            MediaStore.Video.VideoColumns.WIDTH, // 10
            MediaStore.Video.VideoColumns.HEIGHT, // 11
    };

    /**
     * No index.
     */
    private static final int NO_IX = -1;

    /**
     * The context.
     */
    private final Context mContext;

    /**
     * Convenience.
     */
    private final ContentResolver mResolver;

    /**
     * The Video URI.
     */
    private final Uri mContentUri;

    /**
     * Constructor.
     *
     * @param context of the calling application.
     * @param uri     for the video.
     */
    public ExternalDataGetCallable(Context context, Uri uri) {
        // Both arguments are required, because the resolver and the Uri are taken from them once
        // and kept for every later call.
        if (context == null || uri == null)
            throw new IllegalArgumentException("context, uri, should not be null");
        mContext = context;
        mResolver = mContext.getContentResolver();
        mContentUri = uri;
    }

    @Override
    public VideoMetadata call() {
        // Runs the whole lookup synchronously, so an executor that submits this callable does the
        // database and file work on its own thread.
        return getDataSync();
    }

    /**
     * Gets metadata for the Uri from the media store.
     */
    public VideoMetadata getDataSync() {
        // A Uri that MediaUtils does not treat as a media Uri gets back an object holding only its
        // content Uri.
        VideoMetadata videoData = new VideoMetadata();
        videoData.setContentUri(mContentUri);
        if (MediaUtils.isMediaUri(mContentUri)) {
            setVideoMetadata(mContentUri, videoData);
        }
        return videoData;
    }

    /**
     * Gets (Video) Media DB data for a media Uri.
     * <p>
     * actual method implementing and using Content provider.
     *
     * @param uri       the uri of the file to get data for.
     * @param videoData the VideoData object to set the result on.
     */
    private void setVideoMetadata(Uri uri, VideoMetadata videoData) {
        // Runs before the query and reads the content Uri already set in getDataSync, so it relies
        // on that order; it uses its own lookup rather than the cursor.
        boolean isCameraContent = isCameraContent(videoData);
        Cursor cursor = mResolver.query(uri, PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                // Only the first row is used; an empty cursor skips to the display-name fallback
                // below.
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow raises IllegalArgumentException for a missing column,
                    // and the catch below handles only SQLiteException, so that exception reaches
                    // the caller after the cursor is closed.
                    videoData.setDuration(cursor.getInt(
                            cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION)));
                    videoData.setTitle(cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE)));
                    videoData.setMimeType(cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MIME_TYPE)));
                    // getInt falls back to 0 when the column is absent, and the same value is
                    // stored as both the current and the original size.
                    int width = getInt(cursor, MediaStore.Video.VideoColumns.WIDTH, 0);
                    videoData.setWidth(width);
                    videoData.setOriginalWidth(width);
                    int height = getInt(cursor, MediaStore.Video.VideoColumns.HEIGHT, 0);
                    videoData.setHeight(height);
                    videoData.setOriginalHeight(height);
                    videoData.setDateTaken(cursor.getLong(
                            cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_TAKEN)));

                    // fields retrieved from the projection
                    long id = cursor.getLong(cursor
                            .getColumnIndexOrThrow(BaseColumns._ID));
                    videoData.setVolumeName(cursor.getString(cursor.getColumnIndex(
                            MediaStore.Video.VideoColumns.VOLUME_NAME)));
                    videoData.setRelativePath(cursor.getString(cursor.getColumnIndex(
                            MediaStore.Video.VideoColumns.RELATIVE_PATH)));
                    videoData.setIsCameraContent(isCameraContent);
                    videoData.setIsPreloadContent(false);
                    // Opens the file a second time, separately from the cursor; 0 is stored when
                    // no frame rate is found.
                    videoData.setVideoFrameRate(getVideoFrameRate(mResolver, uri));

                    // Derived
                    if (id > NO_IX) {
                        Uri mediaUri = ContentUris.withAppendedId(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                        videoData.setMediaStoreUri(mediaUri);
                    }
                    // Returning here skips the fallback title, while the finally block still
                    // closes the cursor.
                    return;
                }
            } catch (SQLiteException e) {
                // The failure is only logged, and control falls through to the fallback title
                // after the cursor is closed.
                Logger.w("Exception occurred while querying media store", e);
            } finally {
                cursor.close();
            }
        }
        // Reached when the query returned null, the cursor had no rows, or a SQLiteException was
        // caught.
        videoData.setTitle(getFileNameFromUri());
    }

    /**
     * Returns false when no content Uri is set; otherwise it checks whether the item's relative
     * path is a DCIM folder.
     */
    private boolean isCameraContent(VideoMetadata videoData) {
        boolean isCameraContent = false;
        Uri uri = videoData.getContentUri();
        if (uri != null) {
            VideoMediaItemData data = MediaUtils.getVideoMediaItems(mContext, uri);
            isCameraContent = FileUtils.isDcimFolder(mContext, data.getRelativePath());
        }
        return isCameraContent;
    }

    /**
     * Returns defaultValue when the cursor is closed or the column is not in the result, so
     * optional columns never throw here.
     */
    private int getInt(Cursor cursor, String column, int defaultValue) {
        int result = defaultValue;
        if (!cursor.isClosed()) {
            int index = cursor.getColumnIndex(column);
            if (index >= 0) {
                result = cursor.getInt(index);
            }
        }
        return result;
    }

    /**
     * Tries to get the file name from the Uri.
     *
     * @return The file name without the extension, or null if no file name could be generated.
     */
    private String getFileNameFromUri() {
        // The extension is everything after the last dot: "clip.mp4" gives "clip", "a.tar.gz"
        // gives "a.tar", and ".hidden" gives an empty string.
        String displayName = MediaUtils.getDisplayNameMediaItem(mContext, mContentUri);
        if (TextUtils.isEmpty(displayName)) {
            return null;
        }
        int lastIndexOfDot = displayName.lastIndexOf(".");
        // A name with no dot yields null rather than the whole name.
        if (lastIndexOfDot == NO_IX) {
            return null;
        }
        return displayName.substring(0, lastIndexOfDot);
    }

    /**
     * Gets the frame rate of the video at the supplied URI.
     *
     * @param resolver The content resolver.
     * @param uri      The Uri.
     * @return The frame rate of the video or 0 if it couldn't be determined.
     */
    private static int getVideoFrameRate(ContentResolver resolver, Uri uri) {
        AssetFileDescriptor afd = null;
        MediaExtractor extractor = null;
        try {
            afd = resolver.openAssetFileDescriptor(uri, "r");
            if (afd != null) {
                extractor = new MediaExtractor();
                // Passing the start offset and length makes the extractor read only the asset's
                // byte range, not the whole underlying file.
                extractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());

                // The first track whose MIME type begins with "video/" and that carries a frame
                // rate decides the result; audio tracks and video tracks without a rate are passed
                // over.
                for (int i = 0; i < extractor.getTrackCount(); ++i) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (mime.startsWith(MIMETYPE_VIDEO)
                            && format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        return format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            Logger.w("Fail to find file with Uri " + uri, e);
        } catch (IOException e) {
            Logger.w("Failed to set data source", e);
        } finally {
            // Runs on the early return as well, so the extractor is released and the descriptor
            // closed whichever way the method exits.
            if (extractor != null) {
                extractor.release();
            }
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    Logger.w("Failed to close asset file descriptor", e);
                }
            }
        }
        // Reached when no descriptor was opened, no video track reported a frame rate, or opening
        // or reading the file threw an IOException.
        return 0;
    }
}
