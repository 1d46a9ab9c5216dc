/*
 * Scrapes a second anime site, sharing one request session across detail, episode and link
 * requests. Each entry keeps its page address in subtitle. loadDetails takes the synopsis from it,
 * and getEpisodes parses each anchor in the episode box. getLinks scans the raw episode page text,
 * not the parsed DOM, for iframe sources, and FrameLinkResolver resolves those links later.
 */
package pw.ioob.animedroid.providers.reyanime;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.telratro.mediadroid.loader.base.AbstractLinkLoader;
import com.telratro.mediadroid.models.Episode;
import com.telratro.mediadroid.models.Link;
import com.telratro.mediadroid.models.MdEntry;
import com.telratro.mediadroid.parser.DocumentParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pw.ioob.animedroid.R;
import pw.ioob.animedroid.providers.IProvider;
import pw.ioob.animedroid.providers.ListPager;

public class Provider extends IProvider {

    private RequestSession session = new RequestSession();



    @Override
    public String getName() {
        return "ReyAnime";
    }

    @Override
    public ListPager createLetterPager(String letter) {
        // Letter browsing uses its own list pager, separate from the search pager.
        return new ReyListProvider(this, letter);
    }

    @Override
    public int getLanguage() {
        return R.string.spa;
    }

    @Override
    public String getDisplayName() {
        return "ReyAnime";
    }

    @Override
    public ListPager createSearchPager(String query) {
        return new ReySearchProvider(this, query);
    }

    @Override
    public boolean supportsSearch() {
        return true;
    }

    @Override
    public void loadDetails(MdEntry entry) throws Exception {
        Document doc = DocumentParser.parse(session, entry.subtitle);

        Elements synopsisEls = doc.select(".sinopsis");
        if (!synopsisEls.isEmpty()) {
            // The synopsis text goes into name; without a .sinopsis element, name is left as it
            // was.
            entry.name = synopsisEls.text();
        }
    }

    @Override
    public List<Episode> getEpisodes(MdEntry entry) throws Exception {
        List<Episode> episodes = new ArrayList<>();

        Document doc = DocumentParser.parse(session, entry.subtitle);
        Elements elements = doc.select("#box-cap > a");

        for (Element element : elements) {
            Episode episode;

            try {
                // Anchors whose href holds no episode number are skipped by catching the parse
                // failure.
                episode = ReyParser.parseEpisode(entry, element);
            } catch (Exception ignored) {
                continue;
            }

            episodes.add(episode);
        }

        return episodes;
    }

    @Override
    public List<Link> getLinks(Episode episode) throws Exception {
        List<Link> links = new ArrayList<>();

        // Players sit inside a tabsArray assignment in the page source instead of as elements, so
        // the raw body is matched with a regex.
        String content = session.getBody(episode.subtitle);
        Matcher m = ReyPatterns.iframePattern.matcher(content);

        // Each match yields one link, in page order; repeated sources are kept as separate links.
        while (m.find()) {
            String url = m.group(1);
            Link link;

            try {
                link = ReyParser.createLink(episode, url);
            } catch (Exception ignored) {
                continue;
            }

            links.add(link);
        }

        return links;
    }

    @Override
    public AbstractLinkLoader createLinkLoader(Fragment fragment) {
        return new FrameLinkResolver(fragment);
    }

    public static final Parcelable.Creator<Provider> CREATOR = new Parcelable.Creator<Provider>() {
        @Override
        public Provider createFromParcel(Parcel source) {
            // No fields are read back; the new provider starts with its own fresh session.
            return new Provider();
        }

        @Override
        public Provider[] newArray(int size) {
            return new Provider[size];
        }
    };

}
