/*
 * Maps a picked image's URI to a filesystem path. File URIs give their decoded path, and three
 * document-provider authorities are resolved from their document id. Anything else is queried
 * through the content resolver for the media DATA column. Returns null when the query gives no
 * cursor or no row.
 */
package com.fenrevex.app.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the URI that a gallery or document picker returns into a file path.
 */
public class ImageFilePath {

    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            // "primary:Pictures/a.jpg"
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            // Only the first colon splits, so colons in the file name survive:
            // "primary:Pictures/a:b.jpg" gives <external>/Pictures/a:b.jpg, and the volume name
            // before the colon is never looked at.
            return Environment.getExternalStorageDirectory() + "/" + split[1];
        }
        if ("com.android.providers.downloads.documents".equals(authority)) {
            // The downloads document id must be a plain number, or Long.parseLong throws
            // NumberFormatException.
            Uri contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"),
                    Long.parseLong(DocumentsContract.getDocumentId(uri)));
            return getDataColumn(context, contentUri, null, null);
        }
        if ("com.android.providers.media.documents".equals(authority)) {
            // "image:42"
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            // Looks up the id after "image:" in the images table by _ID, so "image:42" selects
            // _ID=42.
            return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            cursor.close();
        }
    }
}
