/*
 * Contract for a table that can be exported to and restored from a JSON array under a table name.
 */
package com.telratro.mediadroid.db.json;

import org.json.JSONArray;

public interface JsonTable {

    JSONArray readJson() throws Exception;

    void writeJson(JSONArray jsonArray) throws Exception;

    String getTableName();

}
