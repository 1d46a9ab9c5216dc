/*
 * Scrapes one anime site, wiring listing, search, details, episodes and links over a shared
 * request session. Each entry keeps its page address in subtitle. loadDetails reads the synopsis
 * from that page. getEpisodes takes the show's numeric id from the same page and walks a paged
 * JSON endpoint. getLinks parses each video block of an episode page, and the FlashLinkResolver
 * returned by createLinkLoader resolves those links later.
 */
package pw.ioob.animedroid.providers.jkanime;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.telratro.mediadroid.loader.base.AbstractLinkLoader;
import com.telratro.mediadroid.models.Episode;
import com.telratro.mediadroid.models.Link;
import com.telratro.mediadroid.models.MdEntry;
import com.telratro.mediadroid.parser.DocumentParser;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pw.ioob.animedroid.R;
import pw.ioob.animedroid.providers.IProvider;
import pw.ioob.animedroid.providers.ListPager;

public class Provider extends IProvider {

    /**
     * One session per provider instance, reused for every page and JSON request it makes.
     */
    private RequestSession session = new RequestSession();
    
    
    
    @Override
    public String getName() {
        return "JkAnime";
    }

    @Override
    public ListPager createLetterPager(String letter) {
        return new JkLetterProvider(this, letter);
    }

    @Override
    public int getLanguage() {
        return R.string.spa;
    }

    @Override
    public String getDisplayName() {
        return "JkAnime";
    }

    @Override
    public ListPager createSearchPager(String query) {
        return new JkSearchProvider(this, query);
    }

    @Override
    public boolean supportsSearch() {
        return true;
    }

    @Override
    public void loadDetails(MdEntry entry) throws Exception {
        Document document = DocumentParser.parse(session, entry.subtitle);

        Elements synopsisEls = document.select(".sinoptext > p:first-child");
        if (!synopsisEls.isEmpty()) {
            // The synopsis is stored in name; a page without it leaves name unchanged.
            entry.name = synopsisEls.text();
        }
    }

    @Override
    public List<Episode> getEpisodes(MdEntry entry) throws Exception {
        List<Episode> episodes = new ArrayList<>();

        String html = session.getBody(entry.subtitle);
        // Throws when the page has no pagination link, so getEpisodes fails as a whole instead of
        // returning an empty list.
        String id = RegexUtils.findOrThrow(JkPatterns.paginationPattern, html).group(1);
        int current = 1;

        // Episodes are served page by page until an empty or invalid page is returned
        while (true) {
            // current starts at 1 and is incremented after use, so requests go to pages 1, 2, 3
            // and so on.
            String ajax = "http://jkanime.net/ajax/pagination_episodes/" + id + "/" + current++;
            String json = session.getBody(ajax);

            JSONArray jsonArray;

            try {
                // A body that is not a JSON array ends the loop, as does an empty array below.
                jsonArray = new JSONArray(json);
            } catch (Exception ignored) {
                break;
            }

            if (jsonArray.length() == 0) {
                break;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                Episode episode;

                try {
                    // Records missing a number or title are skipped without stopping the page.
                    episode = JkParser.parseEpisode(entry, jsonArray, i);
                } catch (Exception ignored) {
                    continue;
                }

                episodes.add(episode);
            }
        }

        return episodes;
    }

    @Override
    public List<Link> getLinks(Episode episode) throws Exception {
        List<Link> links = new ArrayList<>();
        Document document = DocumentParser.parse(session, episode.subtitle);

        for (Element element : document.select(".the_video")) {
            Link link;

            try {
                // The whole document is passed so that parseLink can find each block's button
                // outside the block.
                link = JkParser.parseLink(episode, document, element);
            } catch (Exception ignored) {
                continue;
            }

            links.add(link);
        }

        return links;
    }

    @Override
    public AbstractLinkLoader createLinkLoader(Fragment fragment) {
        return new FlashLinkResolver(fragment);
    }

    public static final Parcelable.Creator<Provider> CREATOR = new Parcelable.Creator<Provider>() {
        @Override
        public Provider createFromParcel(Parcel source) {
            // Nothing is read from the parcel; a fresh provider with a new session is returned.
            return new Provider();
        }

        @Override
        public Provider[] newArray(int size) {
            return new Provider[size];
        }
    };

}
