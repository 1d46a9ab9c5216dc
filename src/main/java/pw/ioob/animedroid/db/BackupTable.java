/*
 * Creates a table from a name and a column list, and moves its rows to and from JSON for a backup.
 * readJson reads the table through CursorJsonMapper.queryAll. writeJson inserts each JSON object
 * as a row, and a row that clashes with a unique or primary key replaces the stored one. Both get
 * the database from the helper passed to the constructor.
 */
package pw.ioob.animedroid.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.telratro.mediadroid.database.DatabaseHelper;
import com.telratro.mediadroid.database.DatabaseTable;
import com.telratro.mediadroid.db.cursor.CursorJsonMapper;
import com.telratro.mediadroid.db.json.JsonTable;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A table that a backup carries: its rows are read as JSON, and rows read back replace the ones
 * with the same key.
 */
public class BackupTable extends DatabaseTable implements JsonTable {

    /**
     * Table name, used in the CREATE statement and in every read and insert.
     */
    private final String name;
    /**
     * Everything that goes between the parentheses of CREATE TABLE, constraints included, e.g.
     * "query TEXT PRIMARY KEY NOT NULL".
     */
    private final String columns;

    public BackupTable(DatabaseHelper helper, String name, String columns) {
        super(helper);
        this.name = name;
        this.columns = columns;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // For example, name "queries" with the column list above gives CREATE TABLE queries (query
        // TEXT PRIMARY KEY NOT NULL);
        db.execSQL("CREATE TABLE " + name + " (" + columns + ");");
    }

    @Override
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void downgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public JSONArray readJson() throws Exception {
        return new CursorJsonMapper(helper.getReadableDatabase(), name).queryAll();
    }

    @Override
    public void writeJson(JSONArray jsonArray) throws Exception {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (int i = 0; i < jsonArray.length(); i++) {
            // getJSONObject throws if an element is not an object, and rows inserted before it
            // stay in the table.
            JSONObject row = jsonArray.getJSONObject(i);
            ContentValues values = new ContentValues();
            for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Every value goes in through its string form, e.g. episode 3 becomes "3";
                // SQLite's column affinity stores it as an integer again in an INTEGER column.
                values.put(key, row.getString(key));
            }
            // With CONFLICT_REPLACE a stored row with the same unique key is deleted before the
            // insert, so restoring one backup twice leaves a single copy of each row.
            db.insertWithOnConflict(name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    @Override
    public String getTableName() {
        return name;
    }
}
