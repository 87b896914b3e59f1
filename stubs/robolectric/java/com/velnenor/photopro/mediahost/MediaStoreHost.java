/*
 * Stand-in for the platform's media provider. Robolectric's FakeMediaProvider stores rows and
 * files but leaves two columns empty that the real provider fills on insert and that the app's
 * queries select on: media_type (from the collection inserted into) and volume_name (from the
 * Uri). This provider passes everything to a FakeMediaProvider and fills those two columns; as
 * the real one, it serves each collection its own rows (images, video, and all in files). It
 * transcodes nothing, so it has no original format to give for a file descriptor.
 * A test or the start calls MediaStoreHost.install() to serve authority "media" with it.
 */
package com.velnenor.photopro.mediahost;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.fakes.FakeMediaProvider;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreHost extends ContentProvider {

    private FakeMediaProvider mProvider;

    /** Serves authority "media" with a new, empty media store. */
    public static MediaStoreHost install() {
        return ContentProviderController.of(new MediaStoreHost()).create(MediaStore.AUTHORITY).get();
    }

    @Override
    public boolean onCreate() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        mProvider = ContentProviderController.of(new FakeMediaProvider()).create(info).get();
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues filled = new ContentValues(values);
        String volume = uri.getPathSegments().get(0);
        filled.put(MediaStore.MediaColumns.VOLUME_NAME, MediaStore.VOLUME_EXTERNAL.equals(volume)
                ? MediaStore.VOLUME_EXTERNAL_PRIMARY : volume);
        Uri inserted = mProvider.insert(uri, filled);
        // The fake drops media_type on insert, so it is set on the new row afterwards.
        ContentValues mediaType = new ContentValues();
        if (mediaType(uri) != MediaStore.Files.FileColumns.MEDIA_TYPE_NONE) {
            mediaType.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mediaType(uri));
        }
        if (inserted != null && mediaType.size() > 0) {
            mProvider.update(inserted, mediaType, null, null);
        }
        return inserted;
    }

    /** The media type of a collection's rows: images or video, none for files. */
    private static int mediaType(Uri uri) {
        String collection = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "";
        if ("images".equals(collection)) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else if ("video".equals(collection)) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        }
        return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return query(uri, projection,
                ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder), null);
    }

    /** The fake keeps one table: the images and video collections serve their own rows of it. */
    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs,
            CancellationSignal cancellationSignal) {
        Bundle args = queryArgs != null ? new Bundle(queryArgs) : new Bundle();
        if (mediaType(uri) != MediaStore.Files.FileColumns.MEDIA_TYPE_NONE) {
            String selection = args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION);
            String[] selectionArgs = args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS);
            List<String> scopedArgs = new ArrayList<>();
            scopedArgs.add(String.valueOf(mediaType(uri)));
            if (selectionArgs != null) {
                scopedArgs.addAll(Arrays.asList(selectionArgs));
            }
            args.putString(ContentResolver.QUERY_ARG_SQL_SELECTION,
                    MediaStore.Files.FileColumns.MEDIA_TYPE + " = ?"
                            + (selection != null ? " AND (" + selection + ")" : ""));
            args.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                    scopedArgs.toArray(new String[0]));
        }
        return mProvider.query(uri, projection, args, cancellationSignal);
    }

    @Override
    public String getType(Uri uri) {
        return mProvider.getType(uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mProvider.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mProvider.update(uri, values, selection, selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return mProvider.openFile(uri, mode);
    }

    /**
     * The platform asks this for a file descriptor's original media format
     * (MediaStore.getOriginalMediaFormatFileDescriptor, extra "file_descriptor"), e.g. when
     * ExifInterface opens a file. Nothing is transcoded here, so there is none: the caller reads
     * its own descriptor. Any other request is served as usual.
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        if (opts != null && opts.containsKey("file_descriptor")) {
            throw new FileNotFoundException("No transcoded original for " + uri);
        }
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
    }
}
