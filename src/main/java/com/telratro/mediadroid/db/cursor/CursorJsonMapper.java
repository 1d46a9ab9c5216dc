/*
 * Converts SQLite cursor rows into JSON: each row becomes a JSONObject of column name to string
 * value, with names optionally renamed through an alias map. queryAll reads every row of the
 * mapper's table into a JSONArray and closes the cursor.
 */
package com.telratro.mediadroid.db.cursor;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CursorJsonMapper {

    /**
     * Column-to-key renames applied in toJsonObject; a column with no entry keeps its own name.
     */
    private Map<String, String> aliases;
    private SQLiteDatabase database;
    private String table;

    public CursorJsonMapper(SQLiteDatabase database, String table) {
        this.aliases = new HashMap<>();
        this.database = database;
        this.table = table;
    }

    public JSONArray toJsonArray(Cursor cursor) throws Exception {
        JSONArray jsonArray = new JSONArray();
        // A row whose conversion throws is skipped instead of failing the whole array; the cursor
        // is closed after the loop, so callers must not reuse it.
        while (cursor.moveToNext()) {
            JSONObject node;
            try {
                node = toJsonObject(cursor);
            } catch (Exception e) {
                continue;
            }
            jsonArray.put(node);
        }
        cursor.close();
        return jsonArray;
    }

    public JSONObject toJsonObject(Cursor cursor) throws Exception {
        JSONObject jsonObject = new JSONObject();
        int total = cursor.getColumnCount();
        for (int i = 0; i < total; i++) {
            String key = cursor.getColumnName(i);
            // Every value is read as a string, so a number 42 comes out as "42"; with org.json,
            // putting a null value removes the key, so NULL columns are left out of the object.
            String value = cursor.getString(i);
            if (aliases.containsKey(key)) {
                key = aliases.get(key);
            }
            jsonObject.put(key, value);
        }
        return jsonObject;
    }

    public JSONArray queryAll() throws Exception {
        // Reads all columns and all rows, with no filter or ordering.
        Cursor cursor = database.query(table, null, null, null, null, null, null);
        if (cursor != null) {
            return toJsonArray(cursor);
        }
        // A null cursor is reported as a plain Exception with no message.
        throw new Exception();
    }

}
