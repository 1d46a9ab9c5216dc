/*
 * Fetches one page of search results and turns each result block into an entry, skipping blocks
 * that fail to parse. Subclasses change only buildUrl. query and page come from the pager base,
 * and getEntries records in lastPage whether another page follows.
 */
package pw.ioob.animedroid.providers.jkanime;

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

public class JkSearchProvider extends ListPager {

    private RequestSession session = new RequestSession();



    public JkSearchProvider(IProvider provider, String query) {
        super(provider, query);
    }



    @Override
    public boolean isSearch() {
        return true;
    }

    protected String buildUrl() throws Exception {
        // The query is URL-encoded as UTF-8, so spaces become plus signs; for example, one piece
        // becomes one+piece.
        return "http://jkanime.net/buscar/" + URLEncoder.encode(query, "UTF-8") + "/" + page + "/";
    }

    @Override
    public List<MdEntry> getEntries() throws Exception {
        List<MdEntry> entries = new ArrayList<>();

        String url = buildUrl();
        Document document = DocumentParser.parse(session, url);
        Elements elements = document.select(".listpage .search");

        for (Element element : elements) {
            MdEntry entry;

            // A malformed block is dropped instead of failing the whole page.
            try {
                entry = JkParser.parseEntry(provider, element);
            } catch (Exception ignored) {
                continue;
            }

            entries.add(entry);
        }

        // lastPage is true exactly when the page has no ".listsiguiente" element.
        lastPage = document.select(".listsiguiente").isEmpty();
        return entries;
    }
}
