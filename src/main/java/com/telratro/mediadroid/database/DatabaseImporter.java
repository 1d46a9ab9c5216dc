/*
 * Restores a gzipped JSON backup from a content URI. The JSON's "_tag" must equal this importer's
 * tag, and then each exportable table present in it gets its array through writeJson. Success, a
 * tag mismatch and any other failure each show a different toast.
 */
package com.telratro.mediadroid.database;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.db.json.JsonTable;
import com.telratro.mediadroid.util.IoUtils;

import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseImporter {

    private Context context;
    private String tag;
    private DatabaseHelper database;

    public DatabaseImporter(Context context, DatabaseHelper database, String tag) {
        this.context = context;
        this.database = database;
        this.tag = tag;
    }

    private boolean hasMatchingTag(JSONObject jsonObject) {
        // A missing tag becomes null, which never equals tag, so untagged files are rejected.
        final String jsonTag = jsonObject.optString("_tag", null);

        return tag.equals(jsonTag);
    }

    public void importJson(JSONObject jsonObject) throws InvalidBackupException {
        final List<JsonTable> exportableTables = database.getExportableTables();

        if (!hasMatchingTag(jsonObject)) {
            // Checked before any table is written, so a foreign backup changes nothing.
            throw new InvalidBackupException();
        }

        for (JsonTable table : exportableTables) {
            final String tableName = table.getTableName();

            try {
                JSONArray jsonArray = jsonObject.getJSONArray(tableName);
                // An exception here skips only this table, and tables already written stay
                // written.
                table.writeJson(jsonArray);
            } catch (Exception ex) {
                //Ignore tables missing from the backup.
            }
        }
    }

    public void importFromUri(Uri uri) {
        final ContentResolver cr = context.getContentResolver();

        // Input that is not gzip fails here and ends in the generic failure toast.
        try (InputStream is = cr.openInputStream(uri);
             GZIPInputStream zis = new GZIPInputStream(is)) {
            final String jsonString = IoUtils.toText(zis);
            final JSONObject jsonObject = new JSONObject(jsonString);

            importJson(jsonObject);

            Toast.makeText(context, R.string.db_import_success, Toast.LENGTH_LONG).show();
        } catch (InvalidBackupException ex) {
            Toast.makeText(context, R.string.database_not_valid, Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            Toast.makeText(context, R.string.db_import_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Separates a wrong-tag backup from read or parse errors in importFromUri.
     */
    private class InvalidBackupException extends Exception {
    }

}
