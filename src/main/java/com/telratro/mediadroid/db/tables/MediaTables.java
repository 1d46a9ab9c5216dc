/*
 * Defines the media_entries and media_files tables, both keyed by path.
 */
package com.telratro.mediadroid.db.tables;

import android.database.sqlite.SQLiteDatabase;

import com.telratro.mediadroid.database.DatabaseHelper;
import com.telratro.mediadroid.database.DatabaseTable;

public class MediaTables extends DatabaseTable {

    public MediaTables(DatabaseHelper helper) {
        super(helper);
    }

    @Override
    public void createTable(SQLiteDatabase database) {
        // media_entries holds a title and duration per path; media_files holds a lastModified
        // value per path; the path primary key allows one row per path.
        database.execSQL("CREATE TABLE media_entries (path TEXT PRIMARY KEY NOT NULL, title TEXT NOT NULL, duration INTEGER NOT NULL);");
        database.execSQL("CREATE TABLE media_files (path TEXT PRIMARY KEY NOT NULL, lastModified INTEGER NOT NULL);");
    }

    @Override
    public void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 adds the tables; e.g. 1 to 2 runs both CREATE statements,
        // while any other starting version leaves the schema unchanged.
        if (oldVersion == 1) {
            createTable(database);
        }
    }

    @Override
    public void downgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        // NOP
    }

}
