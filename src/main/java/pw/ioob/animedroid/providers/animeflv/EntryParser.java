/*
 * Turns scraped markup into the app's models: catalogue cards into entries, episode anchors into
 * numbered episodes, and one server record of an episode's video table into a link. Each parser
 * throws on anything it cannot read, and its caller catches that and skips the item, so one bad
 * element never aborts a whole list.
 */
package pw.ioob.animedroid.providers.animeflv;

import com.telratro.mediadroid.models.Episode;
import com.telratro.mediadroid.models.Link;
import com.telratro.mediadroid.models.MdEntry;
import com.telratro.mediadroid.models.VideoLink;
import com.telratro.mediadroid.util.HostUtils;
import com.telratro.mediadroid.util.FileExtensions;
import com.telratro.vihosts.HostValidator;
import com.telratro.vihosts.regex.RegexUtils;

import java.net.URLDecoder;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pw.ioob.animedroid.providers.IProvider;

public class EntryParser {

    /**
     * The link kind comes from the embed markup. An iframe or a proxy.link parameter gives a page
     * link whose validated, decoded address goes in subtitle. A hyperion player gives a direct
     * video link built from its URL-decoded file parameter. Any other markup throws.
     */
    private static Link parseLink(Episode episode, String markup) throws Exception {
        Link link;

        if (markup.startsWith("<iframe")) {
            Matcher matcher = RegexUtils.findOrThrow(Patterns.IFRAME_SRC, markup);
            String url = matcher.group(1);
            HostValidator.validate(url);

            link = new Link(episode);
            link.subtitle = url;

        } else if (markup.contains("hyperion")) {
            Matcher matcher = RegexUtils.findOrThrow(Patterns.FILE_URL, markup);
            String file = matcher.group(1);
            String url = "http://animeflv.net/" + URLDecoder.decode(file, "UTF-8");

            link = new VideoLink(episode, url);

        } else if (markup.contains("proxy.link")) {
            Matcher matcher = RegexUtils.findOrThrow(Patterns.PROXY_LINK, markup);
            String proxyLink = URLDecoder.decode(matcher.group(1), "UTF-8");
            HostValidator.validate(proxyLink);

            link = new Link(episode);
            link.subtitle = proxyLink;

        } else {
            throw new Exception();
        }

        return link;
    }

    public static MdEntry parseEntry(IProvider provider, Element element) throws Exception {
        MdEntry entry = new MdEntry(provider);

        Elements img = element.select(".portada");
        Elements anchor = element.select(".titulo");

        // A card needs both a cover and a title anchor; a card missing either throws.
        if (anchor.isEmpty() || img.isEmpty()) {
            throw new Exception();
        }

        String url = anchor.attr("href");
        String thumbnail = img.attr("data-original");
        String title = anchor.text();

        entry.id = FileExtensions.splitExtension(url)[0];
        entry.title = title;
        entry.image = thumbnail;
        entry.subtitle = "http://animeflv.net/" + url;

        return entry;
    }

    public static Episode parseEpisode(MdEntry entry, Element element) throws Exception {
        Episode episode = new Episode(entry);

        String title = element.text();
        String url = element.attr("href");

        // The number is the digits just before .html, so an href ending in -12.html gives 12. An
        // href without them, or too many digits for an int, throws.
        Matcher matcher = RegexUtils.findOrThrow(Patterns.EPISODE_ID, url);
        String id = matcher.group(1);

        episode.title = title;
        episode.number = Integer.parseInt(id);
        episode.subtitle = "http://animeflv.net/" + url;

        return episode;
    }

    public static Link parseServerLink(Episode episode, JSONObject json, String key) throws Exception {
        JSONArray array = json.getJSONArray(key);

        // The array is read by position: element 9 is the host, 10 the embed markup. A shorter
        // array throws a JSONException.
        String host = array.getString(9);
        String markup = array.getString(10);

        Link link = parseLink(episode, markup);
        // The server's key in the videos object becomes the link id.
        link.id = key;
        link.fileName = HostUtils.format(host);
        return link;
    }
}
