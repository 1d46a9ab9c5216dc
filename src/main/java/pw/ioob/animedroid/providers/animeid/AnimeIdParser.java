/*
 * Turns scraped AnimeID HTML and JSON into the app's entry, episode and link models. Provider and
 * SearchProvider call these parse methods once per item and drop any item whose parse throws, so a
 * bad item is signalled by an exception rather than by a null. Link parsing reads a JSON blob
 * embedded in the page and hands its "v" HTML to extractLink, which pulls out the player address.
 */
package pw.ioob.animedroid.providers.animeid;

import android.net.Uri;
import android.text.TextUtils;

import com.telratro.mediadroid.models.Episode;
import com.telratro.mediadroid.models.Link;
import com.telratro.mediadroid.models.MdEntry;
import com.telratro.vihosts.regex.RegexUtils;

import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pw.ioob.animedroid.providers.IProvider;

public class AnimeIdParser {


    /**
     * Takes capture group 1 from the match RegexUtils.findFirst returns for the iframe and proxy
     * patterns. For two known wrapper hosts it returns only their id or q query value in place of
     * the full address. A netu.php address throws, so getLinks skips that mirror.
     */
    private static String extractLink(String base) throws Exception {
        String link = RegexUtils.findFirst(base, AnimeIdPatterns.iframePattern, AnimeIdPatterns.proxyPattern).group(1);
        Uri uri = Uri.parse(link);

        if (link.contains("peliculasm3.com")) {
            return uri.getQueryParameter("id");
        } else if (link.contains("narutokakashit.com")) {
            return uri.getQueryParameter("q");
        } else if (link.contains("netu.php")) {
            throw new Exception();
        }

        return link;
    }


    /**
     * Expects an anchor whose href is a relative path. The last path segment becomes the id, and
     * the absolute page address goes into subtitle, which loadDetails and getEpisodes fetch later.
     */
    public static MdEntry parseEntry(IProvider provider, Element base) throws Exception {
        MdEntry result = new MdEntry(provider);
        Elements images = base.select("figure > img");
        Elements title = base.select("header");

        // A result missing either its cover or its header throws, so the search loop leaves it
        // out.
        if (title.isEmpty() || images.isEmpty()) {
            throw new Exception();
        }

        String href = base.attr("href");
        String image = images.attr("src");
        String name = title.text();

        result.id = Uri.parse(href).getLastPathSegment();
        result.title = name;
        result.image = image;
        result.subtitle = "http://www.animeid.tv/" + href;

        return result;
    }

    public static Episode parseEpisode(MdEntry entry, JSONObject base) throws Exception {
        Episode result = new Episode(entry);
        int number = base.getInt("numero");
        String href = base.getString("href");
        String title = base.getString("nombre");

        // For example, numero 5 with nombre "Foo" gives "5 - Foo", while an empty or "-" name
        // leaves just "5".
        if (!TextUtils.isEmpty(title) && !title.equals("-")) {
            title = number+" - "+title;
        } else {
            title = String.valueOf(number);
        }

        result.number = number;
        result.title = title;
        // href is relative, so the site root is prepended to give the page that getLinks fetches.
        result.subtitle = "http://www.animeid.tv/" + href;

        return result;
    }

    public static Link parseLink(Episode episode, Element base, Document document) throws Exception {
        Link result = new Link(episode);
        String tabId = base.attr("data-tab-id");

        // The tab id sits on the li itself, but the data attribute is on its first child, so base
        // is swapped only after the tab id has been read.
        base = base.child(0);

        // The language label comes from the tab that shares this mirror's data-tab-id; if no tab
        // matches, fileName stays null.
        Elements lang = document.select(".tab[data-tab-id="+tabId+"]");
        String data = base.attr("data");

        String v = new JSONObject(data).getString("v");

        result.fileName = !lang.isEmpty()? lang.text() : null;
        result.subtitle = extractLink(v);

        return result;
    }
}
