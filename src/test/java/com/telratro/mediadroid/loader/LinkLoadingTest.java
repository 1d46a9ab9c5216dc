/*
 * Checks how DialogLinkLoader turns an episode link into dialogs on a bare FragmentActivity. A
 * direct video link opens the actions dialog, while a host link is resolved first and, when it
 * yields two qualities, opens the quality chooser instead. Links come from registered providers,
 * picked by index from the first episode of the first entry under a letter. await pumps the main
 * looper until the expected dialog fragment is showing, a toast appears or time runs out. A link
 * that can't be resolved ends with the not-retrieved toast and no dialog.
 */
package com.telratro.mediadroid.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telratro.mediadroid.R;
import com.telratro.mediadroid.actions.ActionRegistry;
import com.telratro.mediadroid.dialogs.ActionsDialog;
import com.telratro.mediadroid.dialogs.ChooserDialog;
import com.telratro.mediadroid.models.Episode;
import com.telratro.mediadroid.models.Link;
import com.telratro.mediadroid.models.MdEntry;
import com.telratro.mediadroid.models.VideoLink;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pw.ioob.animedroid.providers.IProvider;
import pw.ioob.animedroid.providers.ProviderRegistry;
import standin.WebStandInRule;

@RunWith(RobolectricTestRunner.class)
public class LinkLoadingTest {

    @Rule
    public WebStandInRule web = new WebStandInRule();

    private FragmentActivity activity;
    private Fragment fragment;

    @Before
    public void showScreen() {
        // setup() takes the activity through create, start and resume; actions are loaded before
        // any test starts a loader, and the headless fragment, committed synchronously, is what
        // each loader is started from.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActionRegistry.loadActions(activity);
        fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "links").commitNow();
    }

    /**
     * Runs the main thread until the dialog shows, a toast appears or ten seconds pass.
     */
    private MaterialDialog await(Class<? extends DialogFragment> type) throws Exception {
        // A wall-clock deadline is used because the loaders work off the main thread: each round
        // advances the main looper 50 ms, then sleeps 20 ms so background work can post its
        // result.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            // Dialog fragments are looked up with their class name as the tag.
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName());
            if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                return (MaterialDialog) dialog.getDialog();
            }
            // A toast ends the wait with null; the failure test relies on this and then checks the
            // toast text.
            if (ShadowToast.getLatestToast() != null) {
                return null;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private List<Link> linksOf(String providerId, String letter) throws Exception {
        IProvider provider = ProviderRegistry.findProvider(providerId);
        // Takes the first entry of the letter's pager and its first episode; which index is direct
        // or hosted depends on the pages that provider reads.
        MdEntry entry = provider.createLetterPager(letter).getEntries().get(0);
        Episode episode = provider.getEpisodes(entry).get(0);
        return provider.getLinks(episode);
    }

    private int actionCount(MaterialDialog actions) {
        ListAdapter adapter = (ListAdapter) actions.getListView().getAdapter();
        return adapter.getCount();
    }

    @Test
    public void aDirectLinkGoesStraightToTheActions() throws Exception {
        // Index 1 of this provider's links must be a VideoLink, which needs no resolving.
        Link direct = linksOf("AnimeFLV", "n").get(1);
        assertTrue(direct instanceof VideoLink);

        DialogLinkLoader.start(fragment, direct);

        MaterialDialog actions = await(ActionsDialog.class);
        assertNotNull(actions);
        // The actions dialog is titled with the play_video string and lists at least one action.
        assertEquals(activity.getString(R.string.play_video), actions.getTitleView().getText().toString());
        assertTrue(actionCount(actions) > 0);
    }

    @Test
    public void aHostLinkResolvesToTheActionsOrFirstToTheQualityChooser() throws Exception {
        Link oneVideo = linksOf("AnimeID", "n").get(0);
        // The subtitle holds the link's host URL; this host yields a single video, so the actions
        // dialog opens directly.
        assertTrue(oneVideo.subtitle.startsWith("http://tumi.tv/"));
        DialogLinkLoader.start(fragment, oneVideo);
        assertNotNull(await(ActionsDialog.class));

        Link twoQualities = linksOf("AnimeFLV", "n").get(0);
        assertTrue(twoQualities.subtitle.startsWith("http://uptostream.com/"));
        DialogLinkLoader.start(fragment, twoQualities);
        // Two qualities lead to the chooser, whose second item reads 720.
        MaterialDialog chooser = await(ChooserDialog.class);
        ListAdapter qualities = (ListAdapter) chooser.getListView().getAdapter();
        assertEquals(2, qualities.getCount());
        assertEquals("720", qualities.getItem(1).toString());
    }

    @Test
    public void theSitesLinkLoadersHandOnTheVideoTheirPagesPointAt() throws Exception {
        Link framed = linksOf("ReyAnime", "n").get(1);
        DialogLinkLoader.start(fragment, framed);
        assertNotNull(await(ActionsDialog.class));
        // The first actions dialog is removed so the next await can't find it under the same tag
        // and must see a new one for the second link.
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentByTag(ActionsDialog.class.getName())).commitNow();

        Link flash = linksOf("JkAnime", "n").get(2);
        assertTrue(flash.subtitle.startsWith("http://jkanime.net/jk.php"));
        DialogLinkLoader.start(fragment, flash);
        assertNotNull(await(ActionsDialog.class));
    }

    @Test
    public void aLinkThatFailsEndsInTheNotRetrievedMessage() throws Exception {
        // A hand-built link on a bare entry of a registered provider, pointing at an embed page
        // that resolving can't turn into a video.
        Link broken = new Link(new Episode(entry()));
        broken.subtitle = "http://vidup.me/embed-missing1-910x405.html";

        DialogLinkLoader.start(fragment, broken);

        assertEquals(null, await(ActionsDialog.class));
        assertEquals(activity.getString(R.string.video_not_retrieved), ShadowToast.getTextOfLatestToast());
    }

    private static MdEntry entry() {
        MdEntry entry = new MdEntry(ProviderRegistry.findProvider("AnimeFLV"));
        entry.title = "Show";
        return entry;
    }
}
