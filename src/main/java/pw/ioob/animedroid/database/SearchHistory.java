/*
 * Keeps the user's past search queries in the "queries" table of the app's content provider,
 * reached through a ContentResolver. add inserts a query only when contains finds no exact match.
 * search returns a cursor of stored queries that start with the typed text.
 */
package pw.ioob.animedroid.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import pw.ioob.animedroid.Provider;

public class SearchHistory {

    private static final Uri uri = Provider.buildUri("queries");

    /*
     * Miscellaneous
     */

    private static void logError(String message, Exception cause) {
        // Errors are ignored
    }

    /*
     * Helpers
     */

    public static void add(Context context, String query) {
        ContentResolver resolver = context.getContentResolver();

        // Exact duplicates are skipped, so each distinct query string is stored at most once.
        if (!contains(context, query)) {
            ContentValues values = new ContentValues();
            values.put("query", query);

            try {
                resolver.insert(uri, values);
            } catch (Exception ex) {
                // Insert failures are passed to logError, which discards them, so add never throws
                // for a failed insert.
                logError("The query \"" + query + "\" could not be added", ex);
            }
        }
    }

    public static boolean contains(Context context, String query) {
        boolean contains = false;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri,
                null,
                "query = ?",
                new String[]{query},
                null);

        if (cursor != null) {
            contains = cursor.getCount() > 0;
            cursor.close();
        }

        return contains;
    }

    /**
     * The caller owns and must close the returned cursor.
     */
    public static Cursor search(Context context, CharSequence query) {
        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[]{
                "query AS _id"
        };

        String selection = "query LIKE ?";
        // Typing "nar" selects "nar%", matching every stored query that begins with "nar"; a % or
        // _ typed by the user also acts as a LIKE wildcard.
        String[] selectionArgs = new String[]{query + "%"};
        return resolver.query(uri, projection, selection, selectionArgs, null);
    }

}
