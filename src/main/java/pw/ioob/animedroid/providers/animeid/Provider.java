/*
 * Plugs the AnimeID site into the app's provider interface. Search and letter browsing go through
 * SearchProvider and LetterProvider, while details, episodes and links are scraped here through
 * one AnimeIdClient. Each entry's subtitle holds its absolute page address, which both loadDetails
 * and getEpisodes fetch. Episodes come from a paged JSON endpoint keyed by an id read from that
 * page, and each episode's own subtitle page is then scanned for its links.
 */
package pw.ioob.animedroid.providers.animeid;

import android.os.Parcel;
import android.os.Parcelable;

import com.telratro.mediadroid.models.Episode;
import com.telratro.mediadroid.models.Link;
import com.telratro.mediadroid.models.MdEntry;
import com.telratro.mediadroid.parser.DocumentParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pw.ioob.animedroid.R;
import pw.ioob.animedroid.providers.IProvider;
import pw.ioob.animedroid.providers.ListPager;

public class Provider extends IProvider {


    /**
     * Reads nothing from the parcel; each restore builds a fresh Provider with a new client.
     */
    public static final Parcelable.Creator<Provider> CREATOR = new Parcelable.Creator<Provider>() {
        @Override
        public Provider createFromParcel(Parcel in) {
            return new Provider();
        }

        @Override
        public Provider[] newArray(int size) {
            return new Provider[size];
        }
    };


    private AnimeIdClient client = new AnimeIdClient();


    @Override
    public String getName() {
        return "AnimeID";
    }

    @Override
    public ListPager createLetterPager(String letter) {
        return new LetterProvider(this, letter);
    }

    @Override
    public int getLanguage() {
        return R.string.spa;
    }

    @Override
    public String getTitle() {
        return "AnimeID";
    }

    @Override
    public ListPager createSearchPager(String query) {
        return new SearchProvider(this, query);
    }

    @Override
    public boolean supportsSearch() {
        return true;
    }

    @Override
    public void loadDetails(MdEntry entry) throws Exception {
        Document doc = DocumentParser.parse(client, entry.subtitle);
        Elements synopsis = doc.select(".sinopsis");

        // The synopsis text is stored in name; when the page has no .sinopsis block, name keeps
        // its earlier value.
        if (!synopsis.isEmpty()) {
            entry.name = synopsis.text();
        }
    }

    @Override
    public List<Episode> getEpisodes(MdEntry entry) throws Exception {
        List<Episode> list = new ArrayList<>();
        Document doc = DocumentParser.parse(client, entry.subtitle);
        // The #ord element's data-id is the series key the AJAX episode endpoint needs, so a page
        // without it fails the whole call.
        Element episodesUrl = doc.getElementById("ord");

        if (episodesUrl == null) {
            throw new Exception();
        }

        String id = episodesUrl.attr("data-id");
        String url;
        String result;
        JSONObject json;
        JSONArray array;
        int page = 1;

        // Requests pages 1, 2, 3 and so on in descending order and appends every item. It stops
        // only when a response's list field is null or absent; the list gathered so far is then
        // returned.
        while (true) {
            url = String.format("http://www.animeid.tv/ajax/caps?id=%s&ord=DESC&pag=%d", id, page);
            result = client.getBody(url);
            json = new JSONObject(result);

            if (json.isNull("list")) {
                return list;
            }

            array = json.getJSONArray("list");

            for (int i = 0; i < array.length(); i++) {
                // An episode that fails to parse is dropped, and the rest of its page still loads.
                try {
                    Episode mdEpisode = AnimeIdParser.parseEpisode(entry, array.getJSONObject(i));
                    list.add(mdEpisode);
                } catch (Exception e) {
                }
            }

            page++;
        }
    }

    @Override
    public List<Link> getLinks(Episode episode) throws Exception {
        List<Link> list = new ArrayList<>();
        Document doc = DocumentParser.parse(client, episode.subtitle);

        // Each #partes li is one mirror. The whole document is passed along so parseLink can find
        // that mirror's language tab.
        for (Element el : doc.select("#partes li")) {
            try {
                Link mdLink = AnimeIdParser.parseLink(episode, el, doc);
                list.add(mdLink);
            } catch (Exception e) {
            }
        }

        return list;
    }
}
