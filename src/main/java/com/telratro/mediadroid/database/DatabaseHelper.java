/*
 * Opens a SQLite database whose schema is a fixed list of table objects from createTables.
 * Creation, upgrade and downgrade each go to every table in list order. Tables that also implement
 * JsonTable are the ones the exporter and importer handle.
 */
package com.telratro.mediadroid.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telratro.mediadroid.db.json.JsonTable;

import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseHelper extends SQLiteOpenHelper {

    private final List<DatabaseTable> tables;

    public DatabaseHelper(Context context, String dbName, int dbVersion) {
        super(context, dbName, null, dbVersion);
        // createTables runs inside this constructor, before a subclass constructor body, so it
        // must not use subclass fields.
        tables = new ArrayList<>();
        tables.addAll(createTables());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // List order is creation order, which matters if one table depends on another.
        for (DatabaseTable table : tables) {
            table.createTable(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (DatabaseTable table : tables) {
            table.upgradeTable(db, oldVersion, newVersion);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (DatabaseTable table : tables) {
            table.downgradeTable(db, oldVersion, newVersion);
        }
    }

    protected abstract List<DatabaseTable> createTables();

    public List<JsonTable> getExportableTables() {
        final List<JsonTable> exportList = new ArrayList<>();

        for (DatabaseTable table : getTables()) {
            // Only JsonTable instances take part in backup and restore.
            if (table instanceof JsonTable) {
                exportList.add((JsonTable) table);
            }
        }

        return exportList;
    }

    public DatabaseTable getTable(Class<?> cls) {
        for (DatabaseTable table : tables) {
            // The match is on the exact class, so a subclass of cls is not found; null when no
            // table matches.
            if (table.getClass().equals(cls)) {
                return table;
            }
        }

        return null;
    }

    public List<DatabaseTable> getTables() {
        // Returns the live list, not a copy.
        return tables;
    }

}
