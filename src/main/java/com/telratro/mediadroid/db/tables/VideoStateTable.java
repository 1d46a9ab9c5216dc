/*
 * Stores the last playback position for each video URL in the video_state table of the shared
 * MediaDatabase. savePosition inserts or replaces the row for a URL, getPosition reads it back
 * with 0 for unknown URLs, and deletePosition removes it.
 */
package com.telratro.mediadroid.db.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telratro.mediadroid.database.DatabaseHelper;
import com.telratro.mediadroid.database.DatabaseTable;

public class VideoStateTable extends DatabaseTable {

    private static final String TABLE_NAME = "video_state";

    private static final String KEY_URL = "url";
    private static final String KEY_POSITION = "position";

    public VideoStateTable(DatabaseHelper helper) {
        super(helper);
    }

    @Override
    public void createTable(SQLiteDatabase database) {
        // url is the primary key, so each URL has at most one row; that is what lets replace in
        // savePosition overwrite instead of adding a second row.
        database.execSQL(String.format(
                "CREATE TABLE %s (url TEXT PRIMARY KEY NOT NULL, position LONG NOT NULL);",
                TABLE_NAME));
    }

    @Override
    public void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    @Override
    public void downgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public void savePosition(String url, long position) {
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_POSITION, position);
        contentValues.put(KEY_URL, url);
        // replace drops any row with the same url and inserts this one; e.g. saving 5000 and then
        // 8000 for one URL leaves only 8000.
        database.replace(TABLE_NAME, null, contentValues);
    }

    public long getPosition(String url) {
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query(TABLE_NAME, null, KEY_URL + " = ?",
                new String[] { url }, null, null, null);
        long position = 0;
        if (cursor != null) {
            // Index 1 is the position column, which depends on the CREATE TABLE order (url,
            // position) since the query selects all columns; a URL with no row gives 0.
            position = cursor.moveToFirst() ? cursor.getLong(1) : 0;
            cursor.close();
        }
        return position;
    }

    public void deletePosition(String url) {
        SQLiteDatabase database = helper.getWritableDatabase();
        database.delete(TABLE_NAME, KEY_URL + " = ?", new String[] { url });
    }

    /**
     * Looks this table up among those MediaDatabase registered; the cast depends on getTable
     * returning the VideoStateTable object created in createTables.
     */
    public static VideoStateTable getInstance(Context context) {
        return (VideoStateTable) MediaDatabase.getInstance(context).getTable(VideoStateTable.class);
    }

}
