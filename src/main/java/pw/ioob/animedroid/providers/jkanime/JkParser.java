/*
 * Turns scraped page pieces into model objects: listing blocks into entries, JSON episode records
 * into episodes, and video blocks into links. parseLink pairs each video block with its button
 * through the number in the block's id. createLink then decides by tag name whether the block
 * holds an iframe address to resolve later or a flash object whose video URL is read at once.
 */
package pw.ioob.animedroid.providers.jkanime;

import android.net.Uri;

import com.telratro.mediadroid.models.Episode;
import com.telratro.mediadroid.models.Link;
import com.telratro.mediadroid.models.MdEntry;
import com.telratro.mediadroid.models.VideoLink;
import com.telratro.vihosts.regex.RegexUtils;

import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pw.ioob.animedroid.providers.IProvider;

public class JkParser {

    private static Link createLink(Episode episode, Element element) throws Exception {
        Link link;

        String tagName = element.tagName();

        // An iframe's src is stored in subtitle unresolved; the link loader validates or fetches
        // it later.
        if (tagName.equals("iframe")) {
            String url = element.attr("src");
            link = new Link(episode);
            link.subtitle = url;
        } else if (tagName.equals("object")) {
            String url = FlashVarsParser.getVideoUrl(element);
            VideoLink videoLink = new VideoLink(episode, url);
            link = videoLink;
            videoLink.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.2145.4 Safari/537.36");
        } else {
            throw new Exception();
        }

        return link;
    }

    public static MdEntry parseEntry(IProvider provider, Element element) throws Exception {
        MdEntry entry = new MdEntry(provider);

        Elements imgEls = element.select("img");
        Elements tilEls = element.select(".titl");

        if (tilEls.isEmpty() || imgEls.isEmpty()) {
            throw new Exception();
        }

        String href = tilEls.attr("href");
        String background = imgEls.attr("src");
        String title = tilEls.text();

        Uri uri = Uri.parse(href);
        // The id is the last path segment of the title link; an href ending in /some-show/ gives
        // some-show, because empty segments are dropped. parseEpisode builds episode addresses
        // from this id.
        String id = uri.getLastPathSegment();

        entry.id = id;

        entry.image = background.replace("thumbnail", "image");
        entry.title = title;
        entry.subtitle = href;

        return entry;
    }

    public static Episode parseEpisode(MdEntry entry, JSONArray array, int i) throws Exception {
        Episode episode = new Episode(entry);
        JSONObject object = array.getJSONObject(i);

        int number = object.getInt("number");

        episode.number = number;
        episode.title = object.getString("title");
        // With id some-show and number 5, this gives an address ending in some-show/5/, which
        // getLinks later parses.
        episode.subtitle = String.format("http://jkanime.net/%s/%d/", entry.id, number);

        return episode;
    }

    public static Link parseLink(Episode episode, Document document, Element element) throws Exception {
        // An element id such as the_video-3 gives videoId 3, so the button looked up is
        // btn-show-3, searched in the whole document.
        Matcher m = RegexUtils.findOrThrow(JkPatterns.videoIdPattern, element.id());

        String videoId = m.group(1);
        String selector = String.format("btn-show-%s", videoId);

        Element btnGenEl = document.getElementById(selector);
        Element contentEl = element.select(".player_conte").first();

        // A block missing its button or player container throws, and getLinks catches that to skip
        // the block.
        if (btnGenEl == null || contentEl == null) {
            throw new Exception();
        }

        Link link = createLink(episode, contentEl);
        link.fileName = btnGenEl.text();

        return link;
    }

}
