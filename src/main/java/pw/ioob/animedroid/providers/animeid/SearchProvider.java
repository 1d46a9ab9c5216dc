/*
 * Pages through AnimeID result listings for the app. buildSearchUrl gives the address, and
 * getEntries fetches it, parses each result anchor into an entry and records whether more pages
 * follow. LetterProvider overrides only the address.
 */
package pw.ioob.animedroid.providers.animeid;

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

public class SearchProvider extends ListPager {


    private AnimeIdClient client = new AnimeIdClient();


    public SearchProvider(IProvider provider, String query) {
        super(provider, query);
    }

    @Override
    public boolean isSearch() {
        return true;
    }

    protected String buildSearchUrl() throws Exception {
        // The query is URL-encoded as UTF-8, and unlike LetterProvider's address this one carries
        // no page number.
        return "http://www.animeid.tv/buscar?q="+ URLEncoder.encode(query, "UTF-8");
    }

    @Override
    public List<MdEntry> getEntries() throws Exception {
        List<MdEntry> list = new ArrayList<>();
        String url = buildSearchUrl();
        Document doc = DocumentParser.parse(client, url);

        Elements entries = doc.select("#result article > a");

        for(Element el : entries) {
            try {
                // Entries are tied to the pager's provider, not to this pager, so later detail and
                // episode calls reach the Provider.
                MdEntry entry = AnimeIdParser.parseEntry(provider, el);
                list.add(entry);
            } catch (Exception e) {
            }
        }

        // If there is no pager at all, or the pager's final item is marked current, this page is
        // treated as the last one.
        Element last = doc.select("#paginas ul > li").last();
        this.lastPage = last == null || last.hasClass("current");

        return list;
    }
}
