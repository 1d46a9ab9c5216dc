/*
 * Provider for one anime site, read by HTTP scraping through a WebClient owned by each instance.
 * Entries come from the letter and search pagers. loadDetails and getEpisodes then parse the page
 * whose address the entry keeps in subtitle. getLinks reads the episode page's inline videos
 * script into one link per server, and a failure on one episode or server is swallowed so the
 * others are still returned.
 */
package pw.ioob.animedroid.providers.animeflv;

import android.os.Parcel;
import android.os.Parcelable;

import com.telratro.mediadroid.models.Episode;
import com.telratro.mediadroid.models.Link;
import com.telratro.mediadroid.models.MdEntry;
import com.telratro.mediadroid.parser.DocumentParser;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pw.ioob.animedroid.R;
import pw.ioob.animedroid.providers.IProvider;
import pw.ioob.animedroid.providers.ListPager;

public class Provider extends IProvider {

    /**
     * A parcel carries no fields, so a fresh provider with its own client stands in for the
     * parcelled one.
     */
    public static final Parcelable.Creator<Provider> CREATOR = new Parcelable.Creator<Provider>() {
        @Override
        public Provider createFromParcel(Parcel parcel) {
            return new Provider();
        }

        @Override
        public Provider[] newArray(int length) {
            return new Provider[length];
        }
    };

    private WebClient scraper;

    public Provider() {
        this.scraper = new WebClient();
    }

    @Override
    public String getId() {
        return "AnimeFLV";
    }

    @Override
    public String getName() {
        return "AnimeFLV";
    }

    @Override
    public int getLanguage() {
        return R.string.spa;
    }

    @Override
    public void loadDetails(MdEntry entry) throws Exception {
        // The synopsis goes into entry.name; with no synopsis block, name keeps its earlier value.
        Document doc = DocumentParser.parse(scraper, entry.subtitle);
        Elements synopsis = doc.select(".sinopsis");

        if (!synopsis.isEmpty()) {
            entry.name = synopsis.text();
        }
    }

    @Override
    public List<Episode> getEpisodes(MdEntry entry) throws Exception {
        List<Episode> episodes = new ArrayList<>();
        Document doc = DocumentParser.parse(scraper, entry.subtitle);
        // Only anchors that are direct children of the episode list's items are read.
        Elements elements = doc.select("#listado_epis > li > a");

        for (Element element : elements) {
            try {
                episodes.add(EntryParser.parseEpisode(entry, element));
            } catch (Exception e) {
                //Ignore episode
            }
        }

        return episodes;
    }

    @Override
    public List<Link> getLinks(Episode episode) throws Exception {
        List<Link> links = new ArrayList<>();
        String html = scraper.getBody(episode.subtitle);
        // A page without the videos variable, or with unparsable JSON, fails the whole call; a
        // single bad server is just skipped.
        Matcher matcher = RegexUtils.findOrThrow(Patterns.VIDEOS_VAR, html);
        JSONObject json = new JSONObject(matcher.group(1));
        Iterator<String> iterator = json.keys();

        while (iterator.hasNext()) {
            String key = iterator.next();

            try {
                links.add(EntryParser.parseServerLink(episode, json, key));
            } catch (Exception e) {
                //Ignore server link
            }
        }

        return links;
    }

    @Override
    public ListPager createLetterPager(String letter) {
        return new LetterPager(this, letter);
    }

    @Override
    public ListPager createSearchPager(String query) {
        return new SearchPager(this, query);
    }

    /**
     * Returning true also makes isEndless true, so the catalogue is browsed through the pagers
     * instead of getEntries, which the base class leaves throwing.
     */
    @Override
    public boolean supportsSearch() {
        return true;
    }
}
