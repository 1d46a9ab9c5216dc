/*
 * Fetches one page of catalogue cards for each getEntries call and parses each card into an entry
 * for the owning provider. Subclasses only override getUrl, which can read the page counter that
 * ListPager advances.
 */
package pw.ioob.animedroid.providers.animeflv;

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

public class SearchPager extends ListPager {

    private WebClient loader;

    public SearchPager(IProvider provider, String query) {
        super(provider, query);
        this.loader = new WebClient();
    }

    @Override
    public boolean isSearch() {
        return true;
    }

    protected String getUrl() throws Exception {
        return "http://animeflv.net/animes/?orden=nombre&buscar=" + URLEncoder.encode(query, "UTF-8");
    }

    @Override
    public List<MdEntry> getEntries() throws Exception {
        List<MdEntry> entries = new ArrayList<>();
        String url = getUrl();
        Document document = DocumentParser.parse(loader, url);
        Elements elements = document.select(".aboxy_lista");

        // A card that fails to parse is dropped and the rest of the page is still returned.
        for (Element element : elements) {
            try {
                entries.add(EntryParser.parseEntry(provider, element));
            } catch (Exception e) {
                //Ignore the entry
            }
        }

        // The page counts as last when its pagination block lacks the next-page marker character.
        // A page with no pagination block at all is also last, so hasNext turns false.
        lastPage = !document.select(".pagin").html().contains("\u00bb");
        return entries;
    }
}
