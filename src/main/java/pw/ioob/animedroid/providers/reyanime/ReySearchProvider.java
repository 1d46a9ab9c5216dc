/*
 * Runs a title search through the site's AJAX endpoint and turns each returned anchor into an
 * entry, skipping anchors without a result title. All results come in one response, so getEntries
 * always marks the last page.
 */
package pw.ioob.animedroid.providers.reyanime;

import com.telratro.mediadroid.models.MdEntry;
import com.telratro.mediadroid.parser.DocumentParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pw.ioob.animedroid.providers.IProvider;
import pw.ioob.animedroid.providers.ListPager;

public class ReySearchProvider extends ListPager {

    private RequestSession session = new RequestSession();



    public ReySearchProvider(IProvider provider, String query) {
        super(provider, query);
    }



    @Override
    public boolean isSearch() {
        return false;
    }

    protected String buildUrl() throws Exception {
        // The current time in milliseconds is appended as an extra parameter, so each request URL
        // differs.
        return "http://reyanime.com/buscar/anime/ajax/?title=" + URLEncoder.encode(query, "UTF-8") + "&_="
                + System.currentTimeMillis();
    }

    @Override
    public List<MdEntry> getEntries() throws Exception {
        List<MdEntry> entries = new ArrayList<>();

        String url = buildUrl();
        Document document = DocumentParser.parse(session, url);
        // Every anchor in the response is tried; parseSearchEntry rejects those without a
        // .result-titulo child.
        Elements elements = document.select("a");

        for (Element element : elements) {
            MdEntry entry;

            try {
                entry = ReyParser.parseSearchEntry(provider, element);
            } catch (Exception ignored) {
                continue;
            }
            entries.add(entry);
        }

        this.lastPage = true;
        return entries;
    }
}
