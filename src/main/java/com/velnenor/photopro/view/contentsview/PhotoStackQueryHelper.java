/*
 * Builds MediaStore queries over the external files collection and turns the resulting rows into
 * Content.ContentInfo objects for the content viewer. Every query is described by a
 * CrQueryParameter and goes through crQuery, which serializes calls on the class lock and turns
 * any failure into a null cursor that each caller checks. setupQueryParam builds a one-row,
 * newest-first page over DCIM photos and videos on the given volumes. The single-lookup methods
 * (latest, cover, burst cover, id range) return a cursor already positioned on its first row, and
 * the caller must close it. createContentInfo reads such a row and classifies it into numeric type
 * codes 1, 2 or 3 by MIME type or file extension; when details are requested it runs further
 * bucket queries to count grouped items and collect burst member ids.
 */
package com.velnenor.photopro.view.contentsview;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.velnenor.photopro.mediasaving.updator.CrQueryParameter;
import com.velnenor.photopro.storage.ManualBurstPathBuilder;
import com.velnenor.photopro.util.CamLog;
import com.velnenor.photopro.util.CommonUtility;
import com.velnenor.photopro.view.contentsview.contents.Content;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helper class for performing database operations.
 */
public class PhotoStackQueryHelper {

    public static final String TAG = "PhotoStackQueryHelper";

    /**
     * Display-name suffixes the gallery query accepts; each storage volume contributes one
     * selection term per entry, so four OR-ed terms per volume.
     */
    private static final String[] CONTENT_EXTENSIONS = new String[] {
            ".JPG", ".3gp", ".mp4", ".DNG"
    };

    /**
     * Query the CR (Content Resolver) with the given parameters.
     * @param contentResolver the input argument contentResolver.
     * @param queryUri the input argument queryUri.
     * @param param the input argument param.
     * @return the returned value cursor.
     */
    public synchronized static Cursor crQuery(ContentResolver contentResolver,
            Uri queryUri, CrQueryParameter param) {
        if (CamLog.VERBOSE) {
            CamLog.d("crQuery() is called");
        }
        Cursor cursor = null;
        try {
            // Selection, selection arguments and sort order are passed as query-argument keys
            // because this ContentResolver.query overload takes a Bundle instead of separate SQL
            // parameters.
            Bundle queryBundle = new Bundle();
            queryBundle.putCharSequence(ContentResolver.QUERY_ARG_SQL_SELECTION, param.where);
            queryBundle.putCharSequenceArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                    param.selectionArgs);
            queryBundle.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
                    param.sortOrder);
            // Limit and offset are sent only together and only for a positive limit, so an offset
            // without a limit is ignored; setupQueryParam sets limit 1 with offset mediaIndex to
            // fetch exactly one row.
            if (param.limit > 0) {
                queryBundle.putInt(ContentResolver.QUERY_ARG_LIMIT, param.limit);
                queryBundle.putInt(ContentResolver.QUERY_ARG_OFFSET, param.offset);
            }
            // The returned cursor belongs to the caller, who must close it.
            cursor = contentResolver.query(queryUri, param.projection,
                    queryBundle, null);
        } catch (Exception e) {
            // Any exception, including one caused by a bad selection string, is swallowed and only
            // logged in verbose mode, so the method returns null and every caller treats null as
            // no result.
            if (CamLog.VERBOSE) {
                CamLog.w("crQuery: failed:", e);
            }
        }
        return cursor;
    }

    /**
     * Set up the query parameter (see @CrQueryParameter)
     * @param storages the input argument storages.
     * @param mediaIndex the input argument mediaIndex
     * @return the returned value.
     */
    public static CrQueryParameter setupQueryParam(List<String> storages, int mediaIndex) {
        if (CamLog.VERBOSE) {
            CamLog.d("setupQueryParam() has been called. offset = " + mediaIndex);
        }
        // Collects one selection term per storage and extension pair; for example, two storages
        // give eight terms, which appendWhere joins with OR.
        List<String> dateTakenSelection = new ArrayList<>();
        generateQueryPathForEachStorage(dateTakenSelection, storages);
        CrQueryParameter param = new CrQueryParameter();

        // createContentInfo looks up each of these columns by name, so a column dropped from this
        // projection makes its lookup return -1 there.
        param.projection = new String[] {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.RELATIVE_PATH,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.VOLUME_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATE_TAKEN,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.ORIENTATION,
                MediaStore.Files.FileColumns.BUCKET_ID
        };
        // Offset plus limit 1 picks a single row by its position in the sorted result: mediaIndex
        // 0 is the newest item and mediaIndex 2 the third newest. _ID as the second sort key
        // orders items that share a DATE_TAKEN, so a given position maps to a fixed row.
        param.offset = mediaIndex;
        param.limit = 1;
        // Show most recent file
        param.sortOrder = String.format(Locale.US, "%s DESC, %s DESC",
                MediaStore.Files.FileColumns.DATE_TAKEN,
                MediaStore.Files.FileColumns._ID);

        StringBuilder where = new StringBuilder();
        // The volume and path terms open the clause without a leading AND, so the final string has
        // the shape "(t1 OR t2 ...) AND (image OR video) AND (exclusions)".
        appendWhere(where, dateTakenSelection, false);
        // Select Photo, Panorama or Video.
        where.append(" AND (media_type==" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
            + " OR media_type==" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")");
        // The exclusion list holds one pre-joined item, so no OR is inserted and all three of its
        // NOT REGEXP conditions must hold.
        appendWhere(where, excludeFileSelection());
        param.where = where.toString();
        return param;
    }

    /**
     * Always prefixes " AND ", for clauses that follow an earlier one, and joins the items with OR
     * inside one pair of parentheses; an empty list yields " AND ()".
     */
    private static void appendWhere(StringBuilder sb, List<String> items) {
        sb.append(" AND (");
        for (int i = 0; i < items.size(); i++) {
            if (i != 0) {
                sb.append(" OR ");
            }
            sb.append(items.get(i));
        }
        sb.append(")");
    }

    /**
     * Same joining as the other overload, but the caller decides whether the group opens with "
     * AND "; setupQueryParam passes false because this group is the first clause.
     */
    private static void appendWhere(StringBuilder sb, List<String> items, boolean andAtFirst) {
        if (andAtFirst) {
            sb.append(" AND (");
        } else {
            sb.append("(");
        }
        for (int i = 0; i < items.size(); i++) {
            if (i != 0) {
                sb.append(" OR ");
            }
            sb.append(items.get(i));
        }
        sb.append(")");
    }

    /**
     * Appends into and returns the same list it was given, so the caller may ignore the return
     * value, as setupQueryParam does.
     */
    private static List<String> generateQueryPathForEachStorage(List<String> dateTakenSelection,
                                                                List<String> storages) {
        for (String s : storages) {
            generateQueryPathForOneStorage(dateTakenSelection, s);
        }
        return dateTakenSelection;
    }

    /**
     * Adds one term for this volume per entry of CONTENT_EXTENSIONS, in array order.
     */
    private static List<String> generateQueryPathForOneStorage(List<String> dateTaken,
        String storage) {
        for (String extension : CONTENT_EXTENSIONS) {
            dateTaken.add(generatePathSelection(storage, extension));
        }
        return dateTaken;
    }

    /**
     * Builds one term matching files on the given volume, under DCIM, whose display name ends with
     * the extension. For volume "external_primary" and ".JPG" it yields "(volume_name like
     * 'external_primary' AND relative_path like 'DCIM/%' AND relative_path NOT LIKE '%/.%' AND
     * _display_name like '%.JPG')".
     */
    private static String generatePathSelection(String volumeName, String ex) {
        String volumeSel = " like '" + volumeName + "'";
        String pathSel = " like '" + Environment.DIRECTORY_DCIM + "/%'";
        String extSel = " like '%" + ex + "'";
        //excluding the path that starts with. For example, /dcim/.Trashes/
        String excludingHiddenFile = " AND " + MediaStore.Files.FileColumns.RELATIVE_PATH +
                " NOT LIKE '%/.%'";

        // The NOT LIKE '%/.%' part rejects any relative path containing a slash followed by a dot,
        // so a folder whose name starts with a dot at any depth drops out, while "DCIM/Camera/"
        // stays.
        return "("
                + MediaStore.Files.FileColumns.VOLUME_NAME + volumeSel + " AND "
                + MediaStore.Files.FileColumns.RELATIVE_PATH + pathSel + excludingHiddenFile
                + " AND " + MediaStore.Files.FileColumns.DISPLAY_NAME + extSel
                + ")";
    }

    /**
     * Reads the cursor's current row without moving or closing it and returns null for a MIME type
     * it does not recognize. containDetails decides whether the extra bucket queries run.
     */
    private static Content.ContentInfo createContentInfo(
            ContentResolver contentResolver, Cursor cursor, boolean containDetails) {
        Uri uri;
        int type;
        String mime;

        int mediaId = getMediaId(cursor);
        mime = cursor.getString(cursor.getColumnIndex(
            MediaStore.Files.FileColumns.MIME_TYPE));
        String relativePath = cursor.getString(cursor.getColumnIndex(
            MediaStore.Files.FileColumns.RELATIVE_PATH));
        String myName = cursor.getString(cursor.getColumnIndex(
            MediaStore.Files.FileColumns.DISPLAY_NAME));
        String volumeName = cursor.getString(cursor.getColumnIndex(
                MediaStore.Files.FileColumns.VOLUME_NAME));

        int width = cursor.getInt(cursor.getColumnIndex(
            MediaStore.Files.FileColumns.WIDTH));
        int height = cursor.getInt(cursor.getColumnIndex(
            MediaStore.Files.FileColumns.HEIGHT));
        int bucketId = cursor.getInt(cursor.getColumnIndex(
            MediaStore.Files.FileColumns.BUCKET_ID));
        int orientation = 0;
        // fileType is the fallback used when the MIME type alone does not match; each branch
        // compares it case-insensitively with one known extension.
        String fileType = CommonUtility.getFileExtension(myName);

        // Branches are tried in order JPEG, DNG, video, MPO. Code 1 marks still images addressed
        // through the Images collection, 2 videos through the Video collection, and 3 MPO through
        // QueryParameterAdapter's URI. Example: mime "image/jpeg" with id 57 gives the Images
        // content URI with "/57" appended and type 1.
        if (mime.equals("image/jpeg") || isSupportedFileExtension(
            ".JPG", fileType)) {
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                Integer.toString(mediaId));
            type = 1;

        } else if (mime.equals("image/x-adobe-dng") || isSupportedFileExtension(
            ".DNG", fileType)) {
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                Integer.toString(mediaId));
            type = 1;

        } else if (mime.equals("video/mp4") || isSupportedFileExtension(
                ".mp4", fileType) ||
                mime.equals("video/3gpp") || isSupportedFileExtension(
                ".3gp", fileType)) {
            uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    Integer.toString(mediaId));
            type = 2;

        } else if (mime.equals("image/mpo")) {
            uri = Uri.withAppendedPath(QueryParameterAdapter.MPO_3DPICTURES_CONTENT_URI,
                    Integer.toString(mediaId));
            type = 3;
        } else {
            // Any other MIME type without a matching extension ends here, so callers must handle a
            // null ContentInfo.
            if (CamLog.VERBOSE) {
                CamLog.d("query error : mime = " + mime);
            }
            return null;
        }

        // Orientation is read only for type 1; videos and MPO keep orientation 0.
        if (type == 1) {
            orientation = cursor.getInt(cursor.getColumnIndex(
                MediaStore.Files.FileColumns.ORIENTATION));
        }

        Content.ContentInfo contentInfo = new Content.ContentInfo();
        contentInfo.mId = mediaId;
        contentInfo.mOriginalUri = uri;
        // The stored path is relative path plus display name: "DCIM/Camera/" and "DSC_0001.JPG"
        // give "DCIM/Camera/DSC_0001.JPG", which getContentType then tests for burst naming.
        contentInfo.mOriginalPath = relativePath + myName;
        contentInfo.mType = type;
        contentInfo.mWidth = width;
        contentInfo.mHeight = height;
        contentInfo.mOrientation = orientation;
        contentInfo.mMimeType = mime;
        contentInfo.mBucketId = bucketId;
        contentInfo.mIsContainDetails = containDetails;
        contentInfo.mVolumeName = volumeName;
        // The detail queries run only here; the false variant leaves group count, content type and
        // media-store ids unset. mContentType must be assigned before the burst check, and
        // getContentType depends on mType and mOriginalPath being filled in above.
        if (containDetails) {
            contentInfo.mGroupedImage = getGroupedImageCount(contentResolver, bucketId);
            contentInfo.mContentType = getContentType(contentInfo);
            if (contentInfo.mContentType == Content.ContentsType.BURST) {
                contentInfo.mMediaStoreIds = getGroupedImageMediaID(
                        contentResolver, bucketId, contentInfo);
            }
        }
        return contentInfo;
    }

    /**
     * Lists the ids of every image or video in the bucket, newest first by DATE_TAKEN and then
     * _ID.
     */
    private static List<Long> getGroupedImageMediaID(
            ContentResolver contentResolver, int bucketId, Content.ContentInfo contentInfo) {
        List<Long> retList = new ArrayList<>();
        CrQueryParameter param = new CrQueryParameter();
        param.projection = new String[] {
                MediaStore.Files.FileColumns.BUCKET_ID,
                MediaStore.Files.FileColumns._ID
        };
        param.sortOrder = String.format(Locale.US, "%s DESC, %s DESC",
                MediaStore.Files.FileColumns.DATE_TAKEN,
                MediaStore.Files.FileColumns._ID);
        String selection = "(" + MediaStore.Files.FileColumns.BUCKET_ID + " like '" + bucketId + "')";
        selection += " AND (media_type==" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                + " OR media_type==" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
        param.where = selection;

        Cursor cursor = crQuery(contentResolver,
                MediaStore.Files.getContentUri("external"), param);
        // If the query fails, the list falls back to this item's own id, so the result still holds
        // one member.
        if (cursor == null) {
            retList.add(Long.valueOf(contentInfo.mId));
            return retList;
        }
        while (cursor.moveToNext()) {
            String mediastoreIdStr = cursor.getString(cursor.getColumnIndex(
                    MediaStore.Files.FileColumns._ID));
            // _ID is read as a string and parsed, and Long.valueOf throws NumberFormatException if
            // the value is not numeric.
            long mediastoreId = Long.valueOf(mediastoreIdStr);
            retList.add(mediastoreId);
        }
        // Closed here because this cursor never leaves the method.
        cursor.close();
        return retList;
    }

    /**
     * Create ContentInfo based on the given cursor.
     * @param contentResolver the input argument contentResolver.
     * @param cursor the input argument cursor.
     * @return the returned value.
     */
    public static Content.ContentInfo createContentInfo(
            ContentResolver contentResolver, Cursor cursor) {
        // Full variant: besides the row's own columns it runs the bucket count, content-type and
        // burst-id lookups.
        return createContentInfo(contentResolver, cursor, true);
    }

    /**
     * Create content info for the given uris.
     *
     * @param contentResolver The input param contentResolver.
     * @param cursor The cursor.
     * @return ContentInfo The query results.
     */
    public static Content.ContentInfo createContentInfoForMediaUris(ContentResolver contentResolver,
                                                            Cursor cursor) {
        // Light variant: fills only the row's own columns, so no further queries are made per row.
        return createContentInfo(contentResolver, cursor, false);
    }

    private static int getMediaId(Cursor cursor) {
        int id;
        // _ID is read as an int here, while getGroupedImageMediaID keeps ids as long values.
        id = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        if (CamLog.VERBOSE) {
            CamLog.d("getMediaId: " + id);
        }
        return id;
    }

    /**
     * Counts the image and video rows sharing the bucket, which with no limit set is the full
     * result size. It returns 1 when the query fails, so a failed lookup reads as a single item
     * rather than an empty group.
     */
    private static int getGroupedImageCount(ContentResolver contentResolver, int bucketId) {
        int groupedImage = 1;
        if (CamLog.VERBOSE) {
            CamLog.d("getGroupedImageCount bucketId : " + bucketId);
        }
        CrQueryParameter param = new CrQueryParameter();
        param.projection = new String[] {
                MediaStore.Files.FileColumns.BUCKET_ID,
        };
        param.sortOrder = String.format(Locale.US, "%s DESC, %s DESC",
                MediaStore.Files.FileColumns.DATE_TAKEN,
                MediaStore.Files.FileColumns._ID);
        String selection = "(" + MediaStore.Files.FileColumns.BUCKET_ID + " like '" + bucketId + "')";
        selection += " AND (media_type==" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
            + " OR media_type==" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
        param.where = selection;

        Cursor cursor = crQuery(contentResolver,
                MediaStore.Files.getContentUri("external"), param);
        if (cursor == null) {
            return groupedImage;
        }
        groupedImage = cursor.getCount();
        cursor.close();
        return groupedImage;
    }

    /**
     * Maps type codes to content types: 1 becomes BURST when ManualBurstPathBuilder recognizes the
     * path as a burst capture and PHOTO otherwise, 2 becomes VIDEO, and 3 or any other code
     * becomes NONE.
     */
    private static Content.ContentsType getContentType(
            Content.ContentInfo contentInfo) {
        if (contentInfo.mType == 1) {
            if (ManualBurstPathBuilder.isBurstCaptureImage(contentInfo.mOriginalPath)) {
                return Content.ContentsType.BURST;
            } else {
                return Content.ContentsType.PHOTO;
            }
        } else if (contentInfo.mType == 2) {
            return Content.ContentsType.VIDEO;
        } else {
            if (CamLog.VERBOSE) {
                CamLog.d("Unsupported file type");
            }
            return Content.ContentsType.NONE;
        }
    }

    /**
     * Get the media path based on the given parameter.
     * mimeType is a constant for a specific type of file.
     * @param contentResolver the input argument contentResolver.
     * @param targetId the input argument targetId.
     * @param mimeType the input argument mimeType.
     * @return the found media path.
     */
    public static String getMediaPath(ContentResolver contentResolver, long targetId, int mimeType) {
        Uri queryUri;
        CrQueryParameter param = new CrQueryParameter();
        StringBuilder sb = new StringBuilder();

        // mimeType takes the same codes as ContentInfo.mType: 1 and 3 search the Images
        // collection, 2 searches the Video collection, and any other value returns null without
        // querying.
        switch (mimeType) {
            case 1:
            case 3:
                queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                param.projection = new String[] {
                    MediaStore.Files.FileColumns.RELATIVE_PATH,
                    MediaStore.Files.FileColumns.DISPLAY_NAME
                };
                // Matching on _ID with limit 1 yields at most one row; the media_type term also
                // rejects an id that belongs to the other kind of media.
                sb.append("(" + MediaStore.Files.FileColumns._ID + "=" + targetId + ")");
                sb.append(" AND (media_type==" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + ")");
                param.where = sb.toString();
                param.offset = 0;
                param.limit = 1;
                break;
            case 2:
                queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                param.projection = new String[]{
                    MediaStore.Files.FileColumns.RELATIVE_PATH,
                    MediaStore.Files.FileColumns.DISPLAY_NAME
                };
                sb.append("(" + MediaStore.Files.FileColumns._ID + "=" + targetId + ")");
                sb.append(" AND (media_type==" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")");
                param.where = sb.toString();
                param.offset = 0;
                param.limit = 1;
                break;
            default:
                return null;
        }
        // Once a non-null cursor is obtained, every exit passes through the finally block, which
        // closes it.
        Cursor cursor = crQuery(contentResolver, queryUri, param);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result, such as an id absent from the chosen collection, returns null.
            if (!cursor.moveToPosition(0)) {
                return null;
            }

            String relativePath = cursor.getString(
                    cursor.getColumnIndex(MediaStore.Files.FileColumns.RELATIVE_PATH));
            String mediaPath = cursor.getString(
                    cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
            // For example, "DCIM/Camera/" and "DSC_0001.JPG" give "DCIM/Camera/DSC_0001.JPG".
            return relativePath + mediaPath;
        } catch (RuntimeException re) {
            // A column missing from the cursor gives index -1, the getString call then throws, and
            // that is reported here as null.
            CamLog.e("The specified column isn't found.");
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Get info for the burst capture image cover
     *
     * @param contentResolver The input param contentResolver.
     * @param targetId The input param target id.
     * @return cursor with the matched burst capture cover.
     */
    public static Cursor getBurstCaptureImageInfo(ContentResolver contentResolver, int targetId) {
        String queryGroup;
        // The pattern accepts names made of "DSC_", four digits, "_BURST", seventeen digits,
        // "_COVER", any single character, then jpg or jpeg in any letter case, and only rows
        // within the given bucket.
        queryGroup = "(" + MediaStore.Files.FileColumns.DISPLAY_NAME + " REGEXP '"
                + "DSC_\\d{4}_BURST\\d{17}_COVER.[jJ][pP][eE]?[gG]" + "')"
                + " AND (" + MediaStore.Files.FileColumns.BUCKET_ID +
                "==" + targetId + ")";
        queryGroup += " AND (media_type==" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + ")";
        CrQueryParameter param = new CrQueryParameter();
        param.projection = new String[] {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.RELATIVE_PATH,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.VOLUME_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATE_TAKEN,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.ORIENTATION,
                MediaStore.Files.FileColumns.BUCKET_ID,
        };
        // Sorting by TITLE descending puts the cover whose title sorts last first when several
        // covers match.
        param.sortOrder = String.format(Locale.US, "%s DESC", MediaStore.Files.FileColumns.TITLE);
        param.where = queryGroup;
        Cursor cursor = PhotoStackQueryHelper.crQuery(contentResolver,
                MediaStore.Files.getContentUri("external"), param);
        // A null cursor falls through to the final return null; an empty cursor is closed before
        // returning null; only a cursor positioned on its first row is returned, and the caller
        // must close it.
        if (cursor == null) {
            if (CamLog.VERBOSE) {
                CamLog.d("getBurstCaptureImageInfo: null");
            }
        } else if (!cursor.moveToFirst()) {
            if (CamLog.VERBOSE) {
                CamLog.d("getBurstCaptureImageInfo: row: 0");
            }
            cursor.close();
            return null;
        } else {
            return cursor;
        }
        return null;
    }

    /**
     * Returns one item holding three AND-ed conditions: the display name must not contain CINEMA
     * or Screenshot followed by a dot and three characters at the end, and the relative path must
     * not contain the VIDEOGRAPHY_PRO folder under DCIM.
     */
    private static List<String> excludeFileSelection() {
        List<String> dn = new ArrayList<>();

        dn.add(
                " ("
                + MediaStore.MediaColumns.DISPLAY_NAME + " NOT "
                + " REGEXP '.*CINEMA[^/]*\\....\\z') AND "
                + " ("
                + MediaStore.MediaColumns.DISPLAY_NAME + " NOT "
                + " REGEXP '.*Screenshot[^/]*\\....\\z') AND "
                + " ("
                + MediaStore.MediaColumns.RELATIVE_PATH + " NOT "
                + " REGEXP '" + Environment.DIRECTORY_DCIM + "/VIDEOGRAPHY_PRO/')"
        );

        return dn;
    }

    /**
     * Get latest image info.
     * @param contentResolver the input argument contentResolver.
     * @param param the input argument param.
     * @return the latest image info
     */
    public static Cursor getLatestImageInfo(ContentResolver contentResolver,
                                            CrQueryParameter param) {
        // Runs the caller's parameter unchanged against the external files collection; with a
        // parameter from setupQueryParam this yields at most one row.
        Cursor cursor = PhotoStackQueryHelper.crQuery(contentResolver,
            MediaStore.Files.getContentUri("external"), param);
        // Same contract as the other lookups: null on failure, null with the cursor closed when
        // empty, otherwise a cursor on its first row that the caller closes.
        if (cursor == null) {
            if (CamLog.VERBOSE) {
                CamLog.d("getLatestImageInfo: null");
            }
        } else if (!cursor.moveToFirst()) {
            if (CamLog.VERBOSE) {
                CamLog.d("getLatestImageInfo: row: 0");
            }
            cursor.close();
            return null;
        } else {
            return cursor;
        }
        return null;
    }

    /**
     * Get cover cursor information.
     * @param contentResolver The input value content resolver.
     * @param targetId The input value target id.
     * @return The cursor.
     */
    public static Cursor getCoverImageInfo(ContentResolver contentResolver, int targetId) {
        CrQueryParameter param = new CrQueryParameter();
        param.projection = new String[] {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.RELATIVE_PATH,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.VOLUME_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATE_TAKEN,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.ORIENTATION,
                MediaStore.Files.FileColumns.BUCKET_ID,
        };
        // targetId is compared with _ID through LIKE, and no limit is set, so the returned cursor
        // holds every matching image or video row, positioned on the first.
        String selection = "(" + MediaStore.Files.FileColumns._ID +
            " like '" + targetId + "')";
        selection += " AND (media_type==" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
            + " OR media_type==" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
        param.where = selection;
        Cursor cursor = PhotoStackQueryHelper.crQuery(contentResolver,
            MediaStore.Files.getContentUri("external"), param);
        if (cursor == null) {
            if (CamLog.VERBOSE) {
                CamLog.d("getCoverImageInfo: null");
            }
        } else if (!cursor.moveToFirst()) {
            if (CamLog.VERBOSE) {
                CamLog.d("getCoverImageInfo: row: 0");
            }
            cursor.close();
            return null;
        } else {
            return cursor;
        }

        return null;
    }

    /**
     * Get image requested image info.
     * @param contentResolver the input argument contentResolver.
     * @param imageUris the input argument imageUris.
     * @return the requested image info.
     */
    public static Cursor getImagesInfo(ContentResolver contentResolver,
                                       ArrayList<Uri> imageUris) {
        // Only the first and last URIs are read, and their last path segments must parse as ints;
        // an empty list throws IndexOutOfBoundsException because lastidIdx is -1.
        int lastidIdx = imageUris.size() - 1;
        int lastId = Integer.parseInt(imageUris.get(lastidIdx).getLastPathSegment());
        int firstIdx = 0;
        int firstId = Integer.parseInt(imageUris.get(firstIdx).getLastPathSegment());
        int minId;
        int maxId;
        // The two ids are ordered so the range works either way round: URIs ending in 40 and 25
        // give minId 25 and maxId 40.
        if (lastId < firstId) {
            minId = lastId;
            maxId = firstId;
        } else {
            minId = firstId;
            maxId = lastId;
        }
        CrQueryParameter param = new CrQueryParameter();
        param.projection = new String[] {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.RELATIVE_PATH,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.VOLUME_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATE_TAKEN,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.ORIENTATION,
                MediaStore.Files.FileColumns.BUCKET_ID,
        };
        // Every image or video whose id lies between minId and maxId inclusive is returned,
        // including ids that were not in imageUris, and no sort order is set.
        String selection = "(" + MediaStore.Files.FileColumns._ID +
            " >= '" + minId + "'" +
            " AND " +
            MediaStore.Files.FileColumns._ID +
            " <= '" + maxId + "')";
        selection += " AND (media_type==" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                + " OR media_type==" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
        param.where = selection;
        Cursor cursor = PhotoStackQueryHelper.crQuery(contentResolver,
                MediaStore.Files.getContentUri("external"), param);
        // Null on failure, null with the cursor closed when empty, otherwise a cursor positioned
        // on its first row that the caller must close.
        if (cursor == null) {
            if (CamLog.VERBOSE) {
                CamLog.d("getImagesInfo: null");
            }
        } else if (!cursor.moveToFirst()) {
            if (CamLog.VERBOSE) {
                CamLog.d("getImagesInfo: row: 0");
            }
            cursor.close();
            return null;
        } else {
            return cursor;
        }
        return null;
    }

    /**
     * Compares the two extensions after upper-casing both, so ".jpg" and ".JPG" match; a null
     * targetExtension returns false before any comparison.
     */
    private static boolean isSupportedFileExtension(
            String fileExtension, String targetExtension) {
        if (targetExtension == null) {
            return false;
        }
        String expectedExtension = fileExtension.toUpperCase();
        String fileExtensionUpperCased = targetExtension.toUpperCase();
        if (expectedExtension.equals(fileExtensionUpperCased)) {
            return true;
        }
        return false;
    }
}
