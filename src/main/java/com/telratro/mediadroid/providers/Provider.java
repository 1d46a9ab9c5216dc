package com.telratro.mediadroid.providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.telratro.mediadroid.AppAuthority;
import com.telratro.mediadroid.database.DatabaseHelper;
import com.telratro.mediadroid.db.tables.MediaDatabase;

public class Provider extends ContentProvider {

    /**
     * Created in onCreate and used by every operation; createDbHelper can be overridden to supply
     * another helper.
     */
    private DatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = createDbHelper();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = getTable(uri);
        int rowCount = 0;
        if (!TextUtils.isEmpty(table)) {
            rowCount = db.delete(table, selection, whereArgs);
            notifyUriChanged(uri);
        }
        return rowCount;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri returnUri = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = getTable(uri);
        if (!TextUtils.isEmpty(table)) {
            long rowId = db.insert(table, null, values);
            notifyUriChanged(uri);
            returnUri = Uri.withAppendedPath(uri, String.valueOf(rowId));
        }
        return returnUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentResolver contentResolver = getContext().getContentResolver();
        String table = getTable(uri);
        if (!TextUtils.isEmpty(table)) {
            cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
            cursor.setNotificationUri(contentResolver, uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = getTable(uri);
        int rowCount = 0;
        if (!TextUtils.isEmpty(table)) {
            rowCount = db.update(table, values, selection, selectionArgs);
            notifyUriChanged(uri);
        }
        return rowCount;
    }

    // The first path segment of the uri names the table
    private String getTable(Uri uri) {
        String table = null;
        try {
            // An empty path makes get(0) throw, which is caught so the caller sees null.
            table = uri.getPathSegments().get(0);
        } catch (Exception ignored) {
        }
        return table;

    }


    private void notifyUriChanged(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    protected DatabaseHelper createDbHelper() {
        return MediaDatabase.getInstance(getContext());
    }

    public static Uri getContentUri() {
        return Uri.parse(getAuthorityUri());
    }

    public static Uri buildUri(String path) {
        return Uri.withAppendedPath(getContentUri(), path);
    }

    public static String getAuthorityUri() {
        return "content://" + AppAuthority.getAuthority();
    }

}
