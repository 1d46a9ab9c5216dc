/*
 * Calls each provider directly and checks what it parses from the pages served through
 * WebStandInRule: listings, pagers, details, episodes and links. browse follows the order the
 * screens use: details, then episodes, then the links of the first episode, checking the shared
 * synopsis and the episode count on the way. The last tests walk pagers to their end and tie every
 * registered provider to its lookup by name.
 */
package pw.ioob.animedroid.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telratro.mediadroid.models.Episode;
import com.telratro.mediadroid.models.Link;
import com.telratro.mediadroid.models.MdEntry;
import com.telratro.mediadroid.models.VideoLink;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WebStandInRule;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    /**
     * Each provider's Naruto details page gives this same synopsis, which browse checks.
     */
    private static final String NARUTO = "A young ninja who seeks recognition from his peers dreams of becoming the leader of his village.";

    @Rule
    public WebStandInRule web = new WebStandInRule();

    private static IProvider provider(String id) {
        return ProviderRegistry.findProvider(id);
    }

    /**
     * Details, episodes and the links of the first episode listed, as the app's screens ask for them.
     */
    private static List<Link> browse(IProvider provider, MdEntry entry, int episodes) throws Exception {
        // loadDetails fills the passed entry itself, so name is read from the same object
        // afterwards.
        provider.loadDetails(entry);
        assertEquals(NARUTO, entry.name);
        List<Episode> list = provider.getEpisodes(entry);
        assertEquals(episodes, list.size());
        // Only the links of the first episode are returned, in the provider's order, which each
        // test's index-based checks depend on.
        return provider.getLinks(list.get(0));
    }

    @Test
    public void animeFlvListsShowsDetailsEpisodesAndLinks() throws Exception {
        IProvider provider = provider("AnimeFLV");
        // The first entry of the 'n' letter page is the Naruto entry the rest of the test browses.
        MdEntry entry = provider.createLetterPager("n").getEntries().get(0);
        assertEquals("Naruto", entry.title);
        assertEquals("http://animeflv.net/uploads/portadas/naruto.jpg", entry.image);
        assertEquals("One Piece", provider.createSearchPager("piece").getEntries().get(0).title);

        List<Link> links = browse(provider, entry, 3);

        assertEquals("Uptostream", links.get(0).fileName);
        // An embed link keeps its page address in subtitle, while a VideoLink gives a playable URL
        // straight away.
        assertEquals("http://uptostream.com/iframe/u7kq2xpa", links.get(0).subtitle);
        assertTrue(links.get(1) instanceof VideoLink);
        assertEquals("http://animeflv.net/media/naruto-3.mp4", links.get(1).toVideo().getPlayableUrl());
    }

    @Test
    public void animeIdListsShowsDetailsEpisodesAndLinks() throws Exception {
        IProvider provider = provider("AnimeID");
        MdEntry entry = provider.createSearchPager("naru").getEntries().get(0);
        // Search results keep the show's page address in subtitle.
        assertEquals("http://www.animeid.tv/naruto", entry.subtitle);

        List<Link> links = browse(provider, entry, 3);

        assertEquals("Subtitulado", links.get(0).fileName);
        assertEquals("http://tumi.tv/embed-t4m9wz.html", links.get(0).subtitle);
        assertEquals("http://vidup.me/embed-vd83lq2-910x405.html", links.get(1).subtitle);
    }

    @Test
    public void animeJoyListsItsWholeCatalogueWithDetailsEpisodesAndLinks() throws Exception {
        IProvider provider = provider("AnimeJoy");
        // Not endless: the whole catalogue comes from getEntries instead of a pager, and index 3
        // is Naruto.
        assertFalse(provider.isEndless());
        List<MdEntry> entries = provider.getEntries();
        assertEquals(9, entries.size());
        MdEntry naruto = entries.get(3);

        List<Link> links = browse(provider, naruto, 3);

        assertEquals("http://animejoy.tv/cover/naruto-large.jpg", naruto.image);
        assertEquals("HD Quality 2", links.get(1).fileName);
        assertEquals("http://animejoy.tv/media/naruto-1-hd.mp4", links.get(1).toVideo().getPlayableUrl());
    }

    @Test
    public void jkAnimeListsShowsDetailsEpisodesAndLinks() throws Exception {
        IProvider provider = provider("JkAnime");
        // JkAnime is endless, so it is browsed through letter and search pagers.
        assertTrue(provider.isEndless());
        assertEquals("JkAnime", provider.getTitle());
        MdEntry entry = provider.createLetterPager("n").getEntries().get(0);
        assertEquals("http://jkanime.net/assets/images/animes/image/naruto.jpg", entry.image);

        List<Link> links = browse(provider, entry, 3);

        assertEquals("http://tumi.tv/embed-t4m9wz.html", links.get(0).subtitle);
        assertEquals("http://jkanime.net/media/naruto-1.mp4", links.get(1).toVideo().getPlayableUrl());
        assertEquals("Opcion 3", links.get(2).fileName);
    }

    @Test
    public void reyAnimeListsShowsDetailsEpisodesAndLinks() throws Exception {
        IProvider provider = provider("ReyAnime");
        MdEntry entry = provider.createSearchPager("Naruto").getEntries().get(0);
        assertEquals("http://reyanime.com/anime/naruto", entry.subtitle);

        List<Link> links = browse(provider, entry, 3);

        // ReyAnime's first episode has exactly two links.
        assertEquals(2, links.size());
        assertEquals("http://reyanime.com/player/naruto-3/2", links.get(1).subtitle);
    }

    /**
     * Counts the opening page as 1 and adds one for each nextPage while hasNext holds; every page,
     * the first included, must be non-empty, so an empty trailing page fails instead of counting.
     */
    private static int pages(ListPager pager) throws Exception {
        int pages = 1;
        assertFalse(pager.getEntries().isEmpty());
        while (pager.hasNext()) {
            pager.nextPage();
            assertFalse(pager.getEntries().isEmpty());
            pages++;
        }
        return pages;
    }

    @Test
    public void pagersGoOnWhileThereIsANextPageAndStopAfterTheLast() throws Exception {
        assertEquals(4, pages(provider("JkAnime").createSearchPager("a")));
        assertEquals(2, pages(provider("JkAnime").createLetterPager("n")));
        assertEquals(2, pages(provider("AnimeFLV").createLetterPager("n")));
        assertEquals(2, pages(provider("AnimeID").createLetterPager("n")));
        assertEquals(2, pages(provider("ReyAnime").createLetterPager("n")));
        // A count of 1 means hasNext was false right after the first page.
        assertEquals(1, pages(provider("ReyAnime").createSearchPager("a")));
        assertEquals(1, pages(provider("AnimeFLV").createLetterPager("b")));
    }

    @Test
    public void everyProviderOfTheListIsFoundUnderItsId() {
        // Five providers are registered; each is found again by its name, and its id equals its
        // URL.
        List<IProvider> providers = ProviderRegistry.getProviders(RuntimeEnvironment.getApplication().getResources());
        assertEquals(5, providers.size());
        for (IProvider provider : providers) {
            assertEquals(provider, ProviderRegistry.findProvider(provider.getName()));
            assertEquals(provider.getId(), provider.getUrl());
        }
    }
}
