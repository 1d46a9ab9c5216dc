/*
 * Serialises every JsonTable of the helper into one JSONObject keyed by table name plus a "_tag"
 * entry. It writes that JSON gzipped to a backup file named after a CRC32 of the uncompressed text
 * and hands the file to an ACTION_SEND chooser. If building or writing fails, a toast is shown and
 * nothing is sent.
 */
package com.telratro.mediadroid.database;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.BackupStorage;
import com.telratro.mediadroid.db.json.JsonTable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class DatabaseExporter {

    private Context context;
    private String tag;
    private DatabaseHelper database;

    public DatabaseExporter(Context context, DatabaseHelper database, String tag) {
        this.context = context;
        this.database = database;
        this.tag = tag;
    }

    private File writeGzipFile(JSONObject jsonObject, String filePattern) throws Exception {
        // Uses the platform default charset; the checksum and the file contents share these bytes.
        final byte[] bytes = jsonObject.toString().getBytes();
        final File file = createBackupFile(bytes, filePattern);
        try (FileOutputStream fos = new FileOutputStream(file);
             GZIPOutputStream gos = new GZIPOutputStream(fos)) {
            gos.write(bytes);
        }

        return file;
    }

    private File createBackupFile(byte[] bytes, String filePattern) {
        final CRC32 crc = new CRC32();

        crc.update(bytes);

        // The pattern needs one %s for the checksum in lowercase hex without leading zeros;
        // "backup-%s.gz" with a CRC of 0x1a2b gives "backup-1a2b.gz", so identical data maps to
        // the same name.
        return BackupStorage.getFile(String.format(filePattern, Long.toHexString(crc.getValue())));
    }

    public JSONObject toJson() throws Exception {
        final JSONObject jsonObject = new JSONObject();

        for (JsonTable table : database.getExportableTables()) {
            final String tableName = table.getTableName();

            // ignore the error
            try {
                // A table whose readJson throws is left out, and the importer later skips it as
                // missing.
                jsonObject.put(tableName, table.readJson());
            } catch (Exception ex) {
                // silently fail
            }
        }

        // The importer rejects any backup whose "_tag" differs from its own tag.
        jsonObject.put("_tag", tag);

        return jsonObject;
    }

    public void exportDatabase(String filePattern) {
        final File file;

        try {
            file = writeGzipFile(toJson(), filePattern);
        } catch (Exception ex) {
            Toast.makeText(context, R.string.db_export_failed, Toast.LENGTH_LONG).show();
            return;
        }

        final Uri uri = Uri.fromFile(file);
        final Intent intent = new Intent(Intent.ACTION_SEND);

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Sent as opaque bytes, since the content is gzip.
        intent.setType("application/octet-stream");

        context.startActivity(intent);
    }

}
