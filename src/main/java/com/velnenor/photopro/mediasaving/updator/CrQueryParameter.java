package com.velnenor.photopro.mediasaving.updator;

/**
 * The parts of one ContentResolver query, as PhotoStackQueryHelper.crQuery() sends them.
 * A limit of 0 or less means no limit (and the offset is then not sent).
 */
public class CrQueryParameter {
    public String[] projection;
    public String where;
    public String[] selectionArgs;
    public String sortOrder;
    public int limit;
    public int offset;
}
