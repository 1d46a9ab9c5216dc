/*
 * One table's part of the schema lifecycle; DatabaseHelper calls each hook for every registered
 * table on create, upgrade and downgrade.
 */
package com.telratro.mediadroid.database;

import android.database.sqlite.SQLiteDatabase;

public abstract class DatabaseTable {

    /**
     * The owning helper, given at construction.
     */
    protected DatabaseHelper helper;

    public DatabaseTable(DatabaseHelper database) {
        this.helper = database;
    }

    public abstract void createTable(SQLiteDatabase db);

    public abstract void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion);

    public abstract void downgradeTable(SQLiteDatabase db, int oldVersion, int newVersion);
}
