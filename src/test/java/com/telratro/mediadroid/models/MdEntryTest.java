/*
 * Covers two parts of MdEntry: filtering, where a filter matches when its normalized form is
 * contained in the entry's sort key, and parceling, where the name and image fields survive a
 * write and read.
 */
package com.telratro.mediadroid.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.telratro.mediadroid.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MdEntryTest {

    private static boolean matches(MdEntry entry, String filter) {
        // Normalizing the filter lets case and accents drop out on both sides, so POKEMON matches
        // the title Pokémon.
        return entry.getSortKey().contains(StringUtils.normalize(filter));
    }

    @Test
    public void aFilterMatchesTheTitleWhateverItsCaseAndAccents() {
        MdEntry entry = new MdEntry();
        // The title has two spaces, yet "mon xy" with one space still matches, so the sort key
        // collapses the run of spaces.
        entry.title = "Pokémon  XY";

        assertTrue(matches(entry, "POKEMON"));
        assertTrue(matches(entry, "mon xy"));
        assertFalse(matches(entry, "digimon"));
    }

    @Test
    public void keepsPosterAndSynopsisThroughAParcel() {
        MdEntry entry = new MdEntry();
        entry.title = "Show";
        entry.name = "<b>Synopsis</b>";
        entry.image = "http://site.test/poster.jpg";

        Parcel parcel = Parcel.obtain();
        entry.writeToParcel(parcel, 0);
        // Rewinding is required before reading, or createFromParcel would start at the end of the
        // written data.
        parcel.setDataPosition(0);
        MdEntry copy = MdEntry.CREATOR.createFromParcel(parcel);

        assertEquals("<b>Synopsis</b>", copy.name);
        assertEquals("http://site.test/poster.jpg", copy.image);
    }
}
