/*
 * Fetches one page of the site's per-letter listing on each getEntries call and turns every anchor
 * in it into an entry through ReyParser, dropping anchors it cannot parse. The URL is built from
 * the inherited query and page, and after each fetch lastPage is set from the page's pagination
 * controls.
 */
package pw.ioob.animedroid.providers.reyanime;

import com.telratro.mediadroid.models.MdEntry;
import com.telratro.mediadroid.parser.DocumentParser;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pw.ioob.animedroid.providers.IProvider;
import pw.ioob.animedroid.providers.ListPager;

/**
 * Pager over the per-letter listing.
 */
public class ReyListProvider extends ListPager {

    private RequestSession session = new RequestSession();



    public ReyListProvider(IProvider provider, String query) {
        super(provider, query);
    }



    @Override
    public boolean isSearch() {
        return true;
    }

    protected String buildUrl() throws Exception {
        String letter = query.toUpperCase();
        // The letter is uppercased, and "0-9" maps to "numeros", e.g. "a" on page 3 gives
        // /lista-A?page=3 and "0-9" gives /lista-numeros?page=3.
        letter = letter.equals("0-9") ? "numeros" : letter;
        return "http://reyanime.com/lista-" + letter + "?page=" + page;
    }

    @Override
    public List<MdEntry> getEntries() throws Exception {
        List<MdEntry> entries = new ArrayList<>();

        String url = buildUrl();
        Document document = DocumentParser.parse(session, url);
        // Each entry is an anchor directly inside ".paginacion-alta".
        Elements elements = document.select(".paginacion-alta > a");

        for (Element element : elements) {
            MdEntry entry;

            // An anchor without an img or a span makes parseListEntry throw, and that anchor is
            // skipped.
            try {
                entry = ReyParser.parseListEntry(provider, element);
            } catch (Exception ignored) {
                continue;
            }

            entries.add(entry);
        }

        Elements nextElements = document.select(".pagination .next");
        // lastPage is true when there is no ".next" control, or when one of them has the "disabled"
        // class.
        lastPage = nextElements.isEmpty() || nextElements.hasClass("disabled");
        return entries;
    }
}
