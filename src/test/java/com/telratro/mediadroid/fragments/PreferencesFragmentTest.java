/*
 * Shows PreferencesFragment in an activity and lays out its list so rows exist. It then checks
 * that the expected preference keys are all present, in any order and among any others. It clicks
 * the download folder row, browses the folder dialog to the external storage root, picks Movies
 * and confirms, and expects that path to be stored as the download folder.
 */
package com.telratro.mediadroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telratro.mediadroid.dialogs.BrowseDialog;
import com.telratro.mediadroid.preferences.PrefsHelper;
import com.telratro.mediadroid.widget.BrowseView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesFragmentTest {

    @Test
    public void showsThePreferencesAndStoresThePickedDownloadFolder() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PreferencesFragment fragment = new PreferencesFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getListView();
        // The list has no child views until it is measured and laid out. The 4000-pixel height
        // makes room for every row, so the visible child index equals the adapter position used
        // below.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);

        List<String> keys = new ArrayList<>();
        // Stays -1 if no row has the prefDownloadFolder key.
        int folderRow = -1;
        for (int i = 0; i < list.getCount(); i++) {
            Preference preference = (Preference) list.getItemAtPosition(i);
            keys.add(preference.getKey());
            if ("prefDownloadFolder".equals(preference.getKey())) {
                folderRow = i;
            }
        }
        assertTrue(keys.toString(), keys.containsAll(java.util.Arrays.asList("categoryApp", "prefDownloadFolder",
                "prefDownloadAndroid", "prefDisableHw", "prefDisableSl", "prefCastCaptions")));

        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        // The Movies folder must exist so that the browser lists it as an entry.
        movies.mkdirs();
        list.performItemClick(list.getChildAt(folderRow), folderRow, folderRow);
        shadowOf(Looper.getMainLooper()).idle();
        BrowseDialog dialog = (BrowseDialog) activity.getSupportFragmentManager().findFragmentByTag(BrowseDialog.class.getName());
        assertNotNull(dialog);
        Dialog shown = dialog.getDialog();
        BrowseView browser = findBrowseView(shown.getWindow().getDecorView());
        browser.setPath(Environment.getExternalStorageDirectory().getPath());
        @SuppressWarnings("unchecked")
        int moviesRow = ((android.widget.ArrayAdapter<String>) browser.getAdapter()).getPosition("Movies");
        browser.performItemClick(null, moviesRow, moviesRow);
        ((MaterialDialog) shown).getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(movies.getPath(), PrefsHelper.getDownloadFolder(activity));
    }

    /**
     * Searches the view tree depth first and returns the first BrowseView found, or null if there
     * is none.
     */
    private static BrowseView findBrowseView(android.view.View view) {
        if (view instanceof BrowseView) {
            return (BrowseView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BrowseView found = findBrowseView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
