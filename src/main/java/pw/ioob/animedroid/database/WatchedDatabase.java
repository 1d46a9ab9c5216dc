/*
 * Records which episodes the user has watched in the "watched" table, through one lazily built
 * instance that shares the app's DatabaseHelper. Rows are keyed by episode id, provider URL and
 * episode number. markWatched inserts only when isWatched finds no matching row, and markUnwatched
 * deletes by the same three values.
 */
package pw.ioob.animedroid.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telratro.mediadroid.models.Episode;

import pw.ioob.animedroid.db.DatabaseHelper;

public class WatchedDatabase {

    private DatabaseHelper database;
    private static WatchedDatabase instance = null;

    /*
     * Constructors
     */

    private WatchedDatabase(Context context) {
        database = DatabaseHelper.getInstance(context);
    }

    /*
     * Miscellaneous
     */

    public void markWatched(Episode episode) {
        SQLiteDatabase db;
        ContentValues values;

        values = new ContentValues();
        // Marking an episode that is already watched writes nothing, so each key has at most one
        // row.
        if (!isWatched(episode)) {
            db = database.getWritableDatabase();
            values.put("id", episode.id);
            // This table keys on the provider URL, unlike the favourites table, which stores the
            // provider name.
            values.put("provider", episode.getProviderUrl());
            values.put("episode", episode.number);
            db.insert("watched", null, values);
        }
    }

    public void markUnwatched(Episode episode) {
        SQLiteDatabase db;
        String whereClause;
        String[] whereArgs;
        db = database.getWritableDatabase();
        String providerUrl = episode.getProviderUrl();
        // Selection arguments must be strings, so the number is converted before it is matched.
        String episodeNumber = String.valueOf(episode.number);
        whereClause = "id = ? AND provider = ? AND episode = ?";
        whereArgs = new String[]{episode.id, providerUrl, episodeNumber};
        // Unmarking an episode that was never marked deletes nothing.
        db.delete("watched", whereClause, whereArgs);
    }

    public boolean isWatched(Episode episode) {
        boolean isWatched = false;
        SQLiteDatabase db = database.getReadableDatabase();
        String providerUrl = episode.getProviderUrl();
        String episodeNumber = String.valueOf(episode.number);

        Cursor cursor = db.query(
                "watched",
                null,
                "id = ? AND provider = ? AND episode = ?",
                new String[]{episode.id, providerUrl, episodeNumber},
                null,
                null,
                null);

        // A null cursor is reported as not watched.
        if (cursor != null) {
            isWatched = cursor.getCount() > 0;
            cursor.close();
        }

        return isWatched;
    }

    /*
     * Singleton
     */

    public static WatchedDatabase getInstance(Context context) {
        // Only the Context from the first call is used; later calls return the same instance.
        if (instance == null) {
            instance = new WatchedDatabase(context);
        }

        return instance;
    }

}
