/*
 * Stores favourite entries in the "favorites" table, keyed by entry id plus provider name, through
 * one lazily built instance that shares the app's DatabaseHelper. add checks isFavorite before
 * inserting, so repeated calls keep a single row. getFavorites queries either one provider's rows
 * or all rows and hands the cursor to readEntries. readEntries turns the rows into sorted MdEntry
 * objects and closes the cursor. remove deletes by the same id and provider key that add writes.
 */
package pw.ioob.animedroid.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telratro.mediadroid.models.IProvider;
import com.telratro.mediadroid.models.MdEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pw.ioob.animedroid.db.DatabaseHelper;
import pw.ioob.animedroid.providers.ProviderRegistry;

public class FavoritesDatabase {

    private DatabaseHelper database;
    /**
     * Built on the first getInstance call and kept for the life of the process.
     */
    private static FavoritesDatabase instance;

    /*
     * Constructors
     */

    private FavoritesDatabase(Context context) {
        database = DatabaseHelper.getInstance(context);
    }

    /*
     * Miscellaneous
     */

    private List<MdEntry> readEntries(IProvider provider, Cursor cursor) {
        // Takes ownership of the cursor: it reads every remaining row and then closes it.
        List<MdEntry> models = new ArrayList<MdEntry>();
        // Column positions are looked up once, before the loop, rather than once per row.
        int idColumnIndex = cursor.getColumnIndex("id");
        int titleColumnIndex = cursor.getColumnIndex("title");
        int providerColumnIndex = cursor.getColumnIndex("provider");
        int descriptionColumnIndex = cursor.getColumnIndex("description");
        int imageColumnIndex = cursor.getColumnIndex("image");
        int urlColumnIndex = cursor.getColumnIndex("url");

        // A fresh query cursor sits before the first row, so the first moveToNext lands on row
        // one; an empty result gives an empty list.
        while (cursor.moveToNext()) {
            // Without a given provider, each row resolves its own
            IProvider entryProvider = provider;
            // With getFavorites(null), a table holding rows from two providers yields entries that
            // each get the provider registered under that row's stored name.
            if (entryProvider == null) {
                String providerName = cursor.getString(providerColumnIndex);
                entryProvider = ProviderRegistry.findProvider(providerName);
            }

            MdEntry entry = new MdEntry(entryProvider);
            entry.id = cursor.getString(idColumnIndex);
            entry.title = cursor.getString(titleColumnIndex);
            // The column mapping mirrors add: description holds entry.name and url holds
            // entry.subtitle, so a round trip restores the same fields.
            entry.name = cursor.getString(descriptionColumnIndex);
            entry.image = cursor.getString(imageColumnIndex);
            entry.subtitle = cursor.getString(urlColumnIndex);
            models.add(entry);
        }

        cursor.close();
        // The order comes from MdEntry's natural ordering, not from the table's row order.
        Collections.sort(models);
        return models;
    }

    public void add(MdEntry entry) {
        SQLiteDatabase db;
        ContentValues values;

        values = new ContentValues();
        // Adding an entry that is already a favourite, matched by id and provider name, writes
        // nothing.
        if (!isFavorite(entry)) {
            db = database.getWritableDatabase();
            values.put("id", entry.id);
            // The provider name is part of the key that isFavorite and remove match on.
            values.put("provider", entry.getProviderName());
            values.put("title", entry.title);
            values.put("description", entry.name);
            values.put("image", entry.image);
            values.put("url", entry.subtitle);
            db.insert("favorites", null, values);
        }
    }

    public boolean isFavorite(MdEntry entry) {
        boolean isFavorite = false;
        SQLiteDatabase db = database.getReadableDatabase();
        String whereClause = "id = ? AND provider = ?";
        String[] whereArgs = new String[]{
                entry.id,
                entry.getProviderName()
        };
        Cursor cursor = db.query(
                "favorites",
                null,
                whereClause,
                whereArgs,
                null,
                null,
                null);

        // A null cursor is reported as not favourite.
        if (cursor != null) {
            isFavorite = cursor.getCount() > 0;
            cursor.close();
        }

        return isFavorite;
    }

    /**
     * Returns null only when the query yields no cursor; a table with no matching rows gives an
     * empty list.
     */
    public List<MdEntry> getFavorites(IProvider provider) {
        List<MdEntry> models = null;
        Cursor cursor;
        String[] selectionArgs;
        String whereClause;
        SQLiteDatabase db = database.getReadableDatabase();

        // Select query
        if (provider != null) {
            whereClause = "provider = ?";
            selectionArgs = new String[]{
                    provider.getName()
            };

            cursor = db.query(
                    "favorites",
                    null,
                    whereClause,
                    selectionArgs,
                    null,
                    null,
                    null);
        } else {
            cursor = db.query(
                    "favorites",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);
        }

        if (cursor != null) {
            // The provider is passed through, so a filtered query tags every entry with it and
            // skips the per-row registry lookup.
            models = readEntries(provider, cursor);
        }

        return models;
    }

    public void remove(MdEntry entry) {
        SQLiteDatabase db;
        String whereClause;
        String[] whereArgs;

        db = database.getWritableDatabase();
        whereClause = "id = ? AND provider = ?";
        whereArgs = new String[]{
                entry.id,
                entry.getProviderName()
        };
        // Deleting an entry that is not stored matches no rows and changes nothing.
        db.delete("favorites", whereClause, whereArgs);
    }

    /*
     * Singleton
     */

    public static FavoritesDatabase getInstance(Context context) {
        // Only the Context from the first call is used; later calls return the same instance and
        // ignore their argument.
        if (instance == null) {
            instance = new FavoritesDatabase(context);
        }

        return instance;
    }

}
