/*
 * Keeps one shared helper over the app's database file at schema version 1. It gives its super
 * class four tables to build: three BackupTable instances with their column lists, and
 * MediaTables.
 */
package pw.ioob.animedroid.db;

import android.content.Context;

import com.telratro.mediadroid.database.DatabaseTable;
import com.telratro.mediadroid.db.tables.MediaTables;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: favorites, watched episodes and search queries, which a backup carries, and
 * the local videos.
 */
public class DatabaseHelper extends com.telratro.mediadroid.database.DatabaseHelper {

    /**
     * The shared helper, set by the first getInstance call.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "animedroid.db", 1);
    }

    @Override
    protected List<DatabaseTable> createTables() {
        List<DatabaseTable> tables = new ArrayList<>();
        // UNIQUE (id, provider) lets the same id from two providers coexist, and a restored
        // favorite replaces the stored one with the same pair.
        tables.add(new BackupTable(this, "favorites",
                "id TEXT NOT NULL, provider TEXT NOT NULL, title TEXT, description TEXT, image TEXT, url TEXT,"
                        + " UNIQUE (id, provider)"));
        // The three-column key allows one row per episode number of a series, so marking an
        // episode twice still leaves one row.
        tables.add(new BackupTable(this, "watched",
                "id TEXT NOT NULL, provider TEXT NOT NULL, episode INTEGER NOT NULL, UNIQUE (id, provider, episode)"));
        // The query text is the primary key, so each text can be stored only once.
        tables.add(new BackupTable(this, "queries", "query TEXT PRIMARY KEY NOT NULL"));
        tables.add(new MediaTables(this));
        return tables;
    }

    /**
     * The first context passed builds the only instance.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept because this instance outlives any single activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }
}
