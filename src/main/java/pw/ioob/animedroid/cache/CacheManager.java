/*
 * Exports the app's shared SQLite database and imports one from a content Uri, through two static
 * calls. Each call hands the DatabaseHelper singleton to a library exporter or importer under the
 * same "animedroid" label.
 */
package pw.ioob.animedroid.cache;

import android.content.Context;
import android.net.Uri;

import com.telratro.mediadroid.database.DatabaseExporter;
import com.telratro.mediadroid.database.DatabaseImporter;

import pw.ioob.animedroid.db.DatabaseHelper;

/*
 * Database import/export.
 */

public class CacheManager {

    public static void exportDatabase(Context context) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        DatabaseExporter exporter = new DatabaseExporter(context, helper, "animedroid");
        // The file name pattern is passed unformatted, so any %s substitution happens inside the
        // exporter.
        exporter.exportDatabase("AnimeDroid.%s.db");
    }

    public static void importDatabase(Context context, Uri uri) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        DatabaseImporter importer = new DatabaseImporter(context, helper, "animedroid");
        importer.importFromUri(uri);
    }

}
