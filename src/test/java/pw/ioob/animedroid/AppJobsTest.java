/*
 * Runs whole user journeys through the app under Robolectric: launching from the splash, browsing
 * providers from the drawer, paging and searching lists, opening shows, marking episodes watched,
 * picking links, toggling favorites, backing up favorites and opening the menu dialogs. Each test
 * starts with AppScreens.launch and moves between screens with its drawer, menu and tapRow
 * helpers. It then polls with idleUntil, because lists and details fill in only after the looper
 * has run. Failures are provoked by calling web.drop with part of a URL, and drop(null) is called
 * before the retry that must succeed.
 */
package pw.ioob.animedroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telratro.mediadroid.dialogs.ActionsDialog;
import com.telratro.mediadroid.models.Link;
import com.telratro.mediadroid.models.MdEntry;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import pw.ioob.animedroid.adapters.EntryAdapter;
import pw.ioob.animedroid.adapters.LinksAdapter;
import pw.ioob.animedroid.adapters.SuggestionAdapter;
import pw.ioob.animedroid.database.FavoritesDatabase;
import pw.ioob.animedroid.dialogs.AboutDialog;
import pw.ioob.animedroid.dialogs.LegalDialog;
import pw.ioob.animedroid.drawer.ProviderDrawerItem;
import pw.ioob.animedroid.fragments.AnimeFragment;
import pw.ioob.animedroid.fragments.AnimeListFragment;
import pw.ioob.animedroid.fragments.DbInfoFragment;
import pw.ioob.animedroid.fragments.DbSearchFragment;
import pw.ioob.animedroid.fragments.EndlessSearchFragment;
import pw.ioob.animedroid.fragments.FavoritesFragment;
import pw.ioob.animedroid.fragments.ProvidersFragment;
import pw.ioob.animedroid.fragments.SearchFragment;
import pw.ioob.animedroid.fragments.interfaces.IFlavorAnimeListFragment;
import pw.ioob.animedroid.providers.ProviderRegistry;
import standin.WebStandInRule;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * The tests call its drop method before a step that must show a failure toast.
     */
    @Rule
    public WebStandInRule web = new WebStandInRule();

    /**
     * Collects the title of each row the adapter holds, in adapter order; an empty adapter gives
     * an empty list.
     */
    private static List<String> titles(EntryAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(((com.telratro.mediadroid.models.MdEntry) adapter.getItem(i)).title);
        }
        return titles;
    }

    @Test
    public void theLauncherReachesTheMainScreenWithTheProvidersInTheDrawer() throws Exception {
        AppScreens app = AppScreens.launch();

        List<String> drawer = new ArrayList<>();
        for (IDrawerItem item : app.main.getDrawer().getDrawerItems()) {
            drawer.add(((Nameable) item).getName().getText(app.main).toString());
        }
        // Only the first five items are compared, since the drawer also carries entries such as
        // Favorites and Database that other tests select.
        assertEquals(java.util.Arrays.asList("AnimeFLV", "AnimeID", "AnimeJoy", "JkAnime", "ReyAnime"), drawer.subList(0, 5));
        assertEquals("Spanish", ((ProviderDrawerItem) app.main.getDrawer().getDrawerItems().get(0)).getDescription().getText(app.main));
        ProvidersFragment providers = app.await(ProvidersFragment.class);
        assertTrue(providers.getListAdapter().getCount() == 5);
        // Row 2 of the providers list is AnimeJoy, matching its place in the drawer, and its
        // second text line holds the language.
        View animeJoy = providers.getListAdapter().getView(2, null, providers.getListView());
        assertEquals("English", ((TextView) animeJoy.findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void aWholeCatalogueLists() throws Exception {
        AppScreens app = AppScreens.launch();
        app.drawer("AnimeJoy");
        final AnimeListFragment list = app.await(AnimeListFragment.class);
        final EntryAdapter adapter = (EntryAdapter) list.getRecyclerView().getAdapter();

        // AnimeJoy is not endless (see ProvidersTest), so this screen shows its whole catalogue;
        // the wait ends when all nine rows are in, and row 3 is Naruto.
        AppScreens.idleUntil(() -> adapter.getItemCount() == 9);
        assertEquals("Naruto", titles(adapter).get(3));
        assertEquals("Shows", app.main.getSupportActionBar().getTitle());
    }

    /**
     * Reads the adapter afresh on each call, so polling lambdas see whatever adapter the
     * RecyclerView holds at that moment.
     */
    private static EntryAdapter entries(RecyclerView recycler) {
        return (EntryAdapter) recycler.getAdapter();
    }

    @Test
    public void aLetterListLoadsItsNextPageOnScrollAgainAfterAFailureAndStopsAfterTheLast() throws Exception {
        AppScreens app = AppScreens.launch();
        // From here on, requests containing 'p=2', the second page, fail, while the first page
        // still loads.
        web.drop("p=2");
        app.drawer("AnimeFLV");
        final RecyclerView recycler = app.await(EndlessSearchFragment.class).getRecyclerView();
        // Scrolling to the last row of the first page is what asks for the next one; the failure
        // must surface as this toast.
        AppScreens.idleUntil(() -> entries(recycler).getItemCount() >= 2);
        recycler.scrollToPosition(entries(recycler).getItemCount() - 1);
        AppScreens.idleUntil(() -> "The shows could not be retrieved".equals(ShadowToast.getTextOfLatestToast()));

        // Requests pass again before the retry.
        web.drop(null);
        // The user scrolls again at the end of the list
        ReflectionHelpers.callInstanceMethod(recycler, "dispatchOnScrolled",
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 1));
        // Three rows means the retry appended the second page to the first: ProvidersTest counts
        // two non-empty pages for AnimeFLV's letter 'n'.
        AppScreens.idleUntil(() -> entries(recycler).getItemCount() == 3);
        recycler.scrollToPosition(2);
        // A true condition still runs the looper once, so any load this last scroll set off
        // completes before the titles are checked; the list must stay at these three.
        AppScreens.idleUntil(() -> true);

        assertEquals(Arrays.asList("Akame ga Kill", "Angel Beats", "Ajin"), titles(entries(recycler)));
    }

    @Test
    public void aSearchKeepsItsQueryAndSuggestsItNextTime() throws Exception {
        AppScreens app = AppScreens.launch();
        app.drawer("JkAnime");
        SearchFragment search = app.await(EndlessSearchFragment.class);
        AutoCompleteTextView box = (AutoCompleteTextView) search.getView().findViewById(R.id.editSearch);
        box.setText("piece");
        // The keyboard's search action is what submits the typed query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView recycler = search.getRecyclerView();
        AppScreens.idleUntil(() -> entries(recycler).getItemCount() == 1);
        assertEquals("One Piece", titles(entries(recycler)).get(0));

        // Another provider's search box reads the same history, so the query saved under JkAnime
        // is suggested here.
        app.drawer("ReyAnime");
        SearchFragment next = app.await(EndlessSearchFragment.class);
        SuggestionAdapter suggestions = (SuggestionAdapter)
                ((AutoCompleteTextView) next.getView().findViewById(R.id.editSearch)).getAdapter();
        // runQuery is called directly with the start of the query; the first row must convert back
        // to the saved text.
        Cursor cursor = suggestions.runQuery("pi");
        assertTrue(cursor.moveToFirst());
        assertEquals("piece", suggestions.convertToString(cursor).toString());
        cursor.close();
    }

    /**
     * Selects the provider, waits until its list holds more than row entries, taps that row and
     * returns the show screen it opens.
     */
    private static AnimeFragment openShow(AppScreens app, String provider, int row) throws Exception {
        app.drawer(provider);
        // await matches with isInstance, so asking for the interface accepts whichever list
        // fragment the provider uses.
        final RecyclerView recycler = ((IFlavorAnimeListFragment<?>) app.await(IFlavorAnimeListFragment.class)).getRecyclerView();
        AppScreens.idleUntil(() -> entries(recycler).getItemCount() > row);
        AppScreens.tapRow(recycler, row);
        return app.await(AnimeFragment.class);
    }

    /**
     * Finds the episode list inside the show's pager and waits for items and at least one laid-out
     * child, so callers can use getChildAt(0).
     */
    private static ListView episodes(AnimeFragment show) throws Exception {
        final ListView list = (ListView) show.getView().findViewById(R.id.pagerView).findViewById(android.R.id.list);
        AppScreens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void aShowOpensWithEpisodesAndInfoTabsTheInfoShowingTheSynopsisOnceItLoads() throws Exception {
        AnimeFragment show = openShow(AppScreens.launch(), "AnimeJoy", 3);
        ViewPager pager = (ViewPager) show.getView().findViewById(R.id.pagerView);
        assertEquals("Episodes", pager.getAdapter().getPageTitle(0));
        assertEquals("Info", pager.getAdapter().getPageTitle(1));
        // AnimeJoy's Naruto has three episodes, as ProvidersTest also finds.
        assertEquals(3, episodes(show).getAdapter().getCount());

        // With '/' dropped, the details request made by the Info tab fails and shows this toast.
        web.drop("/");
        pager.setCurrentItem(1);
        AppScreens.idleUntil(() -> "The show's details could not be retrieved".equals(ShadowToast.getTextOfLatestToast()));
        web.drop(null);
        // Leaving the Info tab and returning to it loads the details again, now that requests
        // pass.
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        final TextView info = (TextView) show.getView().findViewById(R.id.textInfo);
        AppScreens.idleUntil(() -> info.getText().length() > 0);
        // The text starts like ProvidersTest's NARUTO synopsis.
        assertTrue(info.getText().toString().startsWith("A young ninja"));
    }

    @Test
    public void anEpisodeMarkedWatchedStaysSo() throws Exception {
        AppScreens app = AppScreens.launch();
        AnimeFragment show = openShow(app, "AnimeFLV", 0);
        // Episodes start unwatched; a click on the first one's check box marks it.
        CheckBox first = (CheckBox) episodes(show).getChildAt(0).findViewById(R.id.toggleWatched);
        assertFalse(first.isChecked());
        first.performClick();

        // Going back leaves the show, so openShow reopens it from the list and the checks read the
        // saved state, not the views just clicked.
        app.main.popBackStack();
        AnimeFragment again = openShow(app, "AnimeFLV", 0);
        assertTrue(((CheckBox) episodes(again).getChildAt(0).findViewById(R.id.toggleWatched)).isChecked());
        assertFalse(((CheckBox) episodes(again).getChildAt(1).findViewById(R.id.toggleWatched)).isChecked());
    }

    @Test
    public void anEpisodesLinksOpenTheActionsDialogNamedLinksFirst() throws Exception {
        final AppScreens app = AppScreens.launch();
        ListView list = episodes(openShow(app, "AnimeJoy", 3));
        // Tapping the first episode lists its links in a MaterialDialog; two are expected for this
        // episode.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppScreens.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        MaterialDialog links = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, links.getListView().getAdapter().getCount());

        // Tapping a link opens ActionsDialog, which is found by its class name used as fragment
        // tag.
        links.getListView().performItemClick(links.getListView().getChildAt(0), 0, 0);
        AppScreens.idleUntil(() -> app.main.getSupportFragmentManager().findFragmentByTag(ActionsDialog.class.getName()) != null);

        // Sorting is checked on hand-built links: named links come first in alphabetical order and
        // a null name goes last, so Vidup, null, Tumi becomes Tumi, Vidup, null.
        List<Link> mixed = new ArrayList<>();
        for (String name : new String[]{"Vidup", null, "Tumi"}) {
            mixed.add(new Link());
            mixed.get(mixed.size() - 1).fileName = name;
        }
        LinksAdapter sorted = new LinksAdapter(app.current());
        sorted.setLinks(mixed);
        assertEquals(Arrays.asList("Tumi", "Vidup", null),
                Arrays.asList(sorted.getLink(0).fileName, sorted.getLink(1).fileName, sorted.getLink(2).fileName));
    }

    @Test
    public void aFavoriteToggledOnARowAppearsInTheFavorites() throws Exception {
        AppScreens app = AppScreens.launch();
        app.drawer("AnimeJoy");
        final RecyclerView recycler = app.await(AnimeListFragment.class).getRecyclerView();
        // Row 1 of the catalogue is Angel Beats; its view holder must be bound before the toggle
        // inside it can be clicked.
        AppScreens.idleUntil(() -> recycler.findViewHolderForAdapterPosition(1) != null);
        ((ToggleButton) recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.toggleFavorite)).performClick();

        app.drawer("Favorites");
        final RecyclerView favorites = app.await(FavoritesFragment.class).getRecyclerView();
        // Passes once the favorites screen lists the title, and fails by timeout otherwise.
        AppScreens.idleUntil(() -> titles(entries(favorites)).contains("Angel Beats"));
    }

    @Test
    public void aBackupIsExportedAndImportedFromTheMenu() throws Exception {
        AppScreens app = AppScreens.launch();
        // The favorite is stored straight in the database, so only export and import go through
        // the menu.
        MdEntry entry = new MdEntry(ProviderRegistry.findProvider("AnimeID"));
        entry.id = "backed-up";
        entry.title = "Backed up";
        FavoritesDatabase.getInstance(app.main).add(entry);

        app.menu(R.id.itemExport);
        // Export starts a share intent whose stream extra is the backup's Uri.
        Uri backup = shadowOf(app.main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        // Removing the favorite first shows that the import is what brings it back.
        FavoritesDatabase.getInstance(app.main).remove(entry);
        app.menu(R.id.itemImport);
        Intent pick = shadowOf(app.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker is not run; its result carrying the backup Uri is handed straight to the
        // activity.
        shadowOf(app.main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(backup));

        assertEquals(app.main.getString(R.string.db_import_success), ShadowToast.getTextOfLatestToast());
        assertTrue(FavoritesDatabase.getInstance(app.main).isFavorite(entry));
    }

    @Test
    public void aboutAndLegalOpenFromTheMenu() throws Exception {
        AppScreens app = AppScreens.launch();
        app.menu(R.id.itemAbout);
        // Dialogs are found by their class name used as fragment tag.
        AboutDialog about = (AboutDialog) app.main.getSupportFragmentManager().findFragmentByTag(AboutDialog.class.getName());
        assertTrue(about.getDialog().isShowing());
        // The Twitter button starts an activity whose data is the profile URL.
        about.getDialog().findViewById(R.id.buttonTwitter).performClick();
        assertEquals("https://twitter.com/ioobpw", shadowOf(app.main).getNextStartedActivity().getDataString());
        about.dismiss();

        app.menu(R.id.itemLegal);
        LegalDialog legal = (LegalDialog) app.main.getSupportFragmentManager().findFragmentByTag(LegalDialog.class.getName());
        assertEquals(app.main.getString(R.string.legal_message),
                ((MaterialDialog) legal.getDialog()).getContentView().getText().toString());
    }

    @Test
    public void theDbSearchListsInOneColumnAndOpensTheInfo() throws Exception {
        AppScreens app = AppScreens.launch();
        app.drawer("Database");
        final RecyclerView recycler = app.await(DbSearchFragment.class).getRecyclerView();
        // The database search lays its rows out in a single column.
        assertEquals(1, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        AppScreens.idleUntil(() -> entries(recycler).getItemCount() >= 2);

        AppScreens.tapRow(recycler, 0);
        // Tapping the first result opens DbInfoFragment; the wait covers the details loading after
        // the screen appears.
        final TextView info = (TextView) app.await(DbInfoFragment.class).getView().findViewById(R.id.textInfo);
        AppScreens.idleUntil(() -> info.getText().length() > 0);
        assertTrue(info.getText().toString().startsWith("A country boy"));
    }
}
