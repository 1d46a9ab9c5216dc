/*
 * Builds entries, episodes and links from the second site's search results, listing tiles and
 * episode anchors. Both entry parsers take the id from the last path segment of the anchor's href.
 * They store that site-relative href, prefixed with the site root, in subtitle, which the provider
 * fetches later.
 */
package pw.ioob.animedroid.providers.reyanime;

import android.net.Uri;

import com.telratro.mediadroid.models.Episode;
import com.telratro.mediadroid.models.Link;
import com.telratro.mediadroid.models.MdEntry;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pw.ioob.animedroid.providers.IProvider;

public class ReyParser {


    public static MdEntry parseSearchEntry(IProvider provider, Element element) throws Exception {
        MdEntry entry = new MdEntry(provider);

        Elements elements = element.select(".result-titulo");
        if (elements.isEmpty()) {
            throw new Exception();
        }

        String href = element.attr("href");
        String title = elements.text();

        Uri uri = Uri.parse(href);
        String lastSegment = uri.getLastPathSegment();

        entry.id = lastSegment;
        entry.title = title;
        // Search results carry no image element, so the cover address is built from the id; id
        // naruto gives media/anime/naruto.jpg under the site root.
        entry.image = "http://reyanime.com//media/anime/" + lastSegment + ".jpg";
        entry.subtitle = "http://reyanime.com/" + href;

        return entry;
    }

    public static Episode parseEpisode(MdEntry entry, Element element) throws Exception {
        Episode episode = new Episode(entry);

        String title = element.text();
        String href = element.attr("href");

        // The number is the digits after the last hyphen that precedes a slash; an href like
        // /naruto-12/ gives 12. Integer.parseInt throws on values beyond int range.
        Matcher m = RegexUtils.findOrThrow(ReyPatterns.episodeIdPattern, href);




        episode.title = title;
        episode.number = Integer.parseInt(m.group(1));
        episode.subtitle = "http://reyanime.com/" + href;

        return episode;
    }

    public static MdEntry parseListEntry(IProvider provider, Element element) throws Exception {
        MdEntry entry = new MdEntry(provider);

        Elements imgEls = element.select("img");
        Elements spans = element.select("span");

        // Tiles lacking either an image or a title span throw, so callers can skip them.
        if (imgEls.isEmpty() || spans.isEmpty()) {
            throw new Exception();
        }

        String href = element.attr("href");
        String background = imgEls.attr("src");
        String title = spans.text();

        Uri uri = Uri.parse(href);
        String id = uri.getLastPathSegment();

        entry.id= id;
        entry.title = title;
        entry.image = background;
        entry.subtitle = "http://reyanime.com/" + href;

        return entry;
    }

    public static Link createLink(Episode episode, String url) throws Exception {
        // The URL is stored unresolved; FrameLinkResolver fetches it later.
        Link link = new Link(episode);
        link.subtitle = url;
        return link;
    }

}
