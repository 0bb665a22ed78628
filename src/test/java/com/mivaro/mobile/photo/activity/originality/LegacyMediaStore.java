/*
 * Registers under the media store authority and keeps inserted rows in memory, so queries return
 * the _data paths that were written. Calls are answered with a file Uri for the given path.
 * install must run before the code under test uses the media store.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Stands in for the phone's media store as an app of the manifest's target SDK sees it: rows keep
 * the file path (_data) they are given, which Robolectric's own media store refuses as it does for
 * newer apps, and a file Uri handed to the camera is left as it is (no scan).
 */
public class LegacyMediaStore extends ContentProvider {
    /**
     * Rows are only ever added, never changed or removed.
     */
    private final List<ContentValues> rows = new ArrayList<>();

    public static void install() {
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(values);
        // The id is the row count after adding, so ids start at 1 and follow insertion order.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The cursor's columns are exactly the projection, and every stored row is returned
        // whatever the uri, selection, arguments or order. A column that a row lacks is null.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++)
                values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        // Whatever the method, the answer under EXTRA_STREAM is a file Uri for the path passed as
        // arg.
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri reports image/png.
        return "image/png";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updates and deletes change nothing and report 0 rows.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
