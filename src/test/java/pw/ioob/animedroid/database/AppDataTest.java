/*
 * Exercises the app's local stores without any screen: favorites, watched episodes, search history
 * through the content provider, and a backup exported and imported by CacheManager. A bare
 * Activity supplies the Context, and entries come from one helper that derives every field from id
 * and title, so values read back can be checked field by field.
 */
package pw.ioob.animedroid.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.models.Episode;
import com.telratro.mediadroid.models.MdEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pw.ioob.animedroid.cache.CacheManager;
import pw.ioob.animedroid.providers.IProvider;
import pw.ioob.animedroid.providers.ProviderRegistry;

@RunWith(RobolectricTestRunner.class)
public class AppDataTest {

    /**
     * A plain Activity is enough for the databases and also records the share intent that export
     * starts.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static MdEntry entry(String providerId, String id, String title) {
        MdEntry entry = new MdEntry(ProviderRegistry.findProvider(providerId));
        entry.id = id;
        entry.title = title;
        entry.name = "Synopsis of " + title;
        entry.image = "http://site.test/" + id + ".jpg";
        entry.subtitle = "http://site.test/" + id;
        return entry;
    }

    /**
     * Linear search by id; gives null when nothing matches, which the caller's assertNotNull
     * reports.
     */
    private static MdEntry find(List<MdEntry> entries, String id) {
        for (MdEntry entry : entries) {
            if (entry.id.equals(id)) {
                return entry;
            }
        }
        return null;
    }

    @Test
    public void favoritesAreAddedListedWithTheirProviderAndRemoved() {
        FavoritesDatabase favorites = FavoritesDatabase.getInstance(activity);
        IProvider animeId = ProviderRegistry.findProvider("AnimeID");
        MdEntry entry = entry("AnimeID", "fav-1", "Favorite one");

        favorites.add(entry);
        // The second add of the same entry must not make a copy: AnimeID still counts one
        // favorite.
        favorites.add(entry);
        // The same id under JkAnime is a separate favorite, so it survives removing the AnimeID
        // one.
        favorites.add(entry("JkAnime", "fav-1", "Same id elsewhere"));

        assertTrue(favorites.isFavorite(entry));
        assertEquals(1, favorites.getFavorites(animeId).size());
        // A null provider lists favorites from all providers.
        MdEntry stored = find(favorites.getFavorites(null), "fav-1");
        assertNotNull(stored);
        assertEquals("Synopsis of Favorite one", stored.name);
        assertEquals("http://site.test/fav-1.jpg", stored.image);
        // The stored row gets back the very provider object held by the registry.
        assertSame(animeId, stored.getProvider());

        favorites.remove(stored);
        assertFalse(favorites.isFavorite(entry));
        assertTrue(favorites.isFavorite(entry("JkAnime", "fav-1", "Same id elsewhere")));
    }

    @Test
    public void episodesAreMarkedAndUnmarkedWatched() {
        WatchedDatabase watched = WatchedDatabase.getInstance(activity);
        // The two episodes differ only in the last argument, so watched state is kept per episode.
        Episode second = new Episode(entry("ReyAnime", "show-w", "Watched show"), 1, 2);
        Episode third = new Episode(entry("ReyAnime", "show-w", "Watched show"), 1, 3);

        watched.markWatched(second);
        // Marking twice and then unmarking once must clear it, so repeated marks are not counted.
        watched.markWatched(second);
        assertTrue(watched.isWatched(second));
        assertFalse(watched.isWatched(third));

        watched.markUnwatched(second);
        assertFalse(watched.isWatched(second));
    }

    @Test
    public void queriesAreKeptAndSuggestedThroughTheContentProvider() {
        SearchHistory.add(activity, "naruto");
        SearchHistory.add(activity, "naruto");
        SearchHistory.add(activity, "nana");
        SearchHistory.add(activity, "bleach");

        assertTrue(SearchHistory.contains(activity, "nana"));
        Cursor suggestions = SearchHistory.search(activity, "na");
        // 'naruto' was added twice but is returned once, and 'bleach' does not match 'na', leaving
        // two rows.
        assertEquals(2, suggestions.getCount());
        suggestions.close();
    }

    @Test
    public void aBackupIsExportedAndImportedBackAndAnotherAppsBackupIsRefused() throws Exception {
        FavoritesDatabase favorites = FavoritesDatabase.getInstance(activity);
        MdEntry entry = entry("AnimeFLV", "backup-1", "Backed up");
        favorites.add(entry);
        SearchHistory.add(activity, "backed up query");

        CacheManager.exportDatabase(activity);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri backup = share.getParcelableExtra(Intent.EXTRA_STREAM);

        favorites.remove(entry);
        // Queries are cleared through the content provider so only the import can bring the saved
        // one back.
        activity.getContentResolver().delete(pw.ioob.animedroid.Provider.buildUri("queries"), null, null);
        CacheManager.importDatabase(activity, backup);

        assertEquals(activity.getString(R.string.db_import_success), ShadowToast.getTextOfLatestToast());
        assertTrue(favorites.isFavorite(entry));
        assertTrue(SearchHistory.contains(activity, "backed up query"));

        favorites.remove(entry);
        // A gzip backup with a different _tag is refused: the toast reports an invalid database
        // and the favorite it lists stays absent.
        File other = new File(activity.getCacheDir(), "other.db");
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(other))) {
            out.write("{\"favorites\":[{\"id\":\"backup-1\",\"provider\":\"AnimeFLV\"}],\"_tag\":\"other\"}".getBytes());
        }
        CacheManager.importDatabase(activity, Uri.fromFile(other));

        assertEquals(activity.getString(R.string.database_not_valid), ShadowToast.getTextOfLatestToast());
        assertFalse(favorites.isFavorite(entry));
    }
}
